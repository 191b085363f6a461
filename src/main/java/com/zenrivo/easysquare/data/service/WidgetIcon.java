/*
 * Realm-stored icon of a widget tile, filled by Simple XML from the backgroundColor and src
 * attributes. Its getters never return null: a missing colour becomes an ARGB string with zero
 * alpha, and a missing name becomes an empty string.
 */
package com.zenrivo.easysquare.data.service;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

@RealmClass(name = "WI")
public class WidgetIcon extends RealmObject implements Serializable {

    @Attribute(name = "backgroundColor", required = false)
    private String bgColor;
    @Attribute(name = "src", required = false)
    private String iconName;

    public WidgetIcon() {}


    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getBgColor() {
        // WidgetTile.getIconBgColor uses a different, six-digit default when the whole icon is
        // absent. This zero-alpha value applies only when the icon exists but has no colour.
        return bgColor != null ? bgColor : "#00000000";
    }

    public String getIconName() {
        return iconName != null ? iconName : "";
    }

}
