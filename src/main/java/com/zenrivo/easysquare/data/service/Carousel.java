/*
 * Holds a carousel definition read from XML by Simple XML and stored as a Realm object: an icon, a
 * title, an optional interval and a nested CarouselImage that carries the image entries. Every
 * element is optional, so any of these fields may stay null after parsing. Each instance gets its
 * own primary key at construction, so copies are told apart by that key rather than by their
 * content.
 */
package com.zenrivo.easysquare.data.service;

import com.zenrivo.easysquare.util.Utils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;

@RealmClass(name="CD")
@Namespace(reference = "http://www.zenrivo.com/OPPC/XMLForms", prefix = "oppc")
public class Carousel extends RealmObject implements Serializable {

    @Element(name = "ICON", required = false)
    private String carouselIcon;

    @Element(name = "IMAGES", required = false)
    private CarouselImage carouselImages;

    @Element(name = "TITLE", required = false)
    private String carouselTitle;

    @Element(name = "INTERVAL", required = false)
    private Integer interval;

    @PrimaryKey
    @RealmField(name = "key")
    public String key;

    /**
     * Realm and Simple XML create instances through this no-argument constructor, so every
     * instance gets a fresh key from Utils.createUUID before any field is filled.
     */
    public Carousel() {
        super();
        key = Utils.createUUID();
    }

    public String getCarouselTitle() {
        return carouselTitle;
    }

    public void setCarouselTitle(String carouselTitle) {
        this.carouselTitle = carouselTitle;
    }

    public String getCarouselIcon() {
        return carouselIcon;
    }

    public void setCarouselIcon(String carouselIcon) {
        this.carouselIcon = carouselIcon;
    }

    public CarouselImage getCarouselImages() {
        return carouselImages;
    }

    public void setCarouselImages(CarouselImage carouselImages) {
        this.carouselImages = carouselImages;
    }

    /**
     * Null when the INTERVAL element was absent; the setter takes a primitive int, so null can't
     * be set back through it.
     */
    public Integer getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getKey() {
        return key;
    }
}
