/*
 * Holds one widget tile as a Realm object, parsed from the child elements TITLE, SUBTITLE, VALUE,
 * UNIT, STYLE and an optional nested ICON. Each instance takes its primary key from
 * Utils.createUUID when it is constructed. Text getters return an empty string instead of null.
 * The icon accessors delegate to WidgetIcon and also cover the case where no ICON element was
 * parsed.
 */
package com.zenrivo.easysquare.data.service;

import static com.zenrivo.easysquare.database.RealmConstants.REALM_PRIMARY_KEY;

import com.zenrivo.easysquare.util.Utils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;

import java.io.Serializable;

import org.simpleframework.xml.Element;

@RealmClass(name = "WT")
public class WidgetTile extends RealmObject implements Serializable{

    /**
     * Uses the shared column name from RealmConstants.REALM_PRIMARY_KEY, so queries on that name
     * work the same way here as in the other keyed classes.
     */
    @PrimaryKey
    @RealmField(name = REALM_PRIMARY_KEY)
    public String key;

    @Element(name = "TITLE", required = false)
    private String title;
    @Element(name = "SUBTITLE", required = false)
    private String subtitle;
    @Element(name = "VALUE", required = false)
    private String value;
    @Element(name = "UNIT", required = false)
    private String unit;
    @Element(name = "STYLE", required = false)
    private String style;
    @Element(name = "ICON", required = false)
    private WidgetIcon icon;

    /**
     * XML carries no key, so a deserialized tile gets its key only here. Every parse calls
     * createUUID again, so a tile's identity does not come from its XML content.
     */
    public WidgetTile() {
        key = Utils.createUUID();
    }


    public void setIcon(WidgetIcon icon) {
        this.icon = icon;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getStyle() {
        return style != null ? style : "";
    }

    public String getTitle() {
        return title != null ? title : "";
    }

    public String getSubtitle() {
        return subtitle != null ? subtitle : "";
    }

    public String getUnit() {
        return unit != null ? unit : "";
    }

    public String getValue() {
        return value != null ? value : "";
    }

    public String getIconName() {
        return icon != null ? icon.getIconName() : "";
    }

    /**
     * Returns six-digit black when no ICON element was parsed, unlike WidgetIcon's zero-alpha
     * default for an icon that lacks a colour.
     */
    public String getIconBgColor() {
        return icon != null ? icon.getBgColor() : "#000000";
    }

    public WidgetIcon getIcon() {
        return icon;

    }
}
