/*
 * Holds the widget content of a ServiceItem: title, subtitle, date, image, abstract text and
 * tiles. Each value is read from an optional XML element and stored by Realm.
 */
package com.zenrivo.easysquare.data.service;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

import org.simpleframework.xml.Element;

@RealmClass(name = "W")
public class WidgetData extends RealmObject implements Serializable {

    @Element(name = "TILES", required = false)
    private WidgetTiles tiles;
    @Element(name = "TITLE", required = false)
    private String title;
    @Element(name = "SUBTITLE", required = false)
    private String subTitle;
    @Element(name = "DATE", required = false)
    private String date;
    @Element(name = "IMAGE", required = false)
    private String image;
    @Element(name = "ABSTRACT", required = false)
    private String abstractText;
    /**
     * Static, so Realm stores no column for it.
     */
    @Ignore
    public static final int TYPE = 3;

    public WidgetData() {
    }

    public void setTiles(WidgetTiles tiles) {
        this.tiles = tiles;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAbstractText() {
        return abstractText;
    }

    public void setAbstractText(String abstractText) {
        this.abstractText = abstractText;
    }

    public WidgetTiles getTiles() {
        // When no tiles were parsed, each call returns a new empty WidgetTiles that is not stored
        // back, so changes made to it are lost; use setTiles to keep tiles.
        return tiles != null ? tiles : new WidgetTiles();
    }
}
