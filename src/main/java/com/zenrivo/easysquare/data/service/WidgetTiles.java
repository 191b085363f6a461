/*
 * Wraps the list of widget tiles as a Realm object, filled by Simple XML from TILE elements placed
 * directly inside the parent element with no wrapping list element.
 */
package com.zenrivo.easysquare.data.service;

import com.zenrivo.easysquare.database.RealmConstants;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

import org.simpleframework.xml.ElementList;

@RealmClass(name = RealmConstants.REALM_DATA_WIDGETTILES)
public class WidgetTiles extends RealmObject implements Serializable{

    @Ignore
    public static final int TYPE = 4;

    /**
     * Stays null when no TILE element was parsed, because required is false and the getter does
     * not substitute an empty list.
     */
    @ElementList(name = "TILE", inline = true, entry = "TILE", required = false)
    private RealmList<WidgetTile> widgetTiles;

    public WidgetTiles() {}

    public void setWidgetTiles(RealmList<WidgetTile> widgetTiles) {
        this.widgetTiles = widgetTiles;
    }

    public RealmList<WidgetTile> getWidgetTiles() {
        return widgetTiles;
    }
}
