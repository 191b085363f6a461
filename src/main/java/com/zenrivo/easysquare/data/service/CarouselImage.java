/*
 * Wraps the image entries parsed from inline img elements in a Realm object with its own generated
 * key, and hands out that list without ever returning null.
 */
package com.zenrivo.easysquare.data.service;

import com.zenrivo.easysquare.util.Utils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;

import org.simpleframework.xml.ElementList;

@RealmClass(name="CDI")
public class CarouselImage extends RealmObject {

    @ElementList(name = "img", required = false, entry = "img", inline = true)
    private RealmList<CarouselImageEntry> entry;

    @PrimaryKey
    @RealmField(name = "key")
    public String key;

    public CarouselImage() {
        super();
        key = Utils.createUUID();
    }

    /**
     * With no parsed img elements this returns a new empty list that is not assigned to the field,
     * so items added to it are not kept.
     */
    public RealmList<CarouselImageEntry> getEntry() {
        if (entry != null) {
            return entry;
        } else {
            return new RealmList<>();
        }
    }

    public void setEntry(RealmList<CarouselImageEntry> entry) {
        this.entry = entry;
    }
}
