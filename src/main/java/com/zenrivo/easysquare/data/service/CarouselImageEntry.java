/*
 * Stores one carousel image as read from the src and href attributes of an img element, persisted
 * in Realm under a key generated in the constructor.
 */
package com.zenrivo.easysquare.data.service;

import com.zenrivo.easysquare.util.Utils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;

import org.simpleframework.xml.Attribute;

@RealmClass(name="CIE")
public class CarouselImageEntry extends RealmObject {

    @Attribute(name = "src", required = false)
    private String src;

    @Attribute(name = "href", required = false)
    private String link;

    @PrimaryKey
    @RealmField(name = "key")
    public String key;

    public CarouselImageEntry() {
        super();
        key = Utils.createUUID();
    }

    public String getLink() {
        return link;
    }

    /**
     * The href attribute is kept in the link field, so the XML name and the accessor name differ.
     */
    public void setLink(String href) {
        this.link = href;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

}
