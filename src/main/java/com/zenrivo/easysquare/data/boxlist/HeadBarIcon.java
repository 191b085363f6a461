package com.zenrivo.easysquare.data.boxlist;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * One icon of a head bar. Both getters return "" when the attribute is absent.
 */
public class HeadBarIcon implements Serializable {

    private static final long serialVersionUID = 7315528L;

    @Attribute(name = "name", required = false)
    private String icon;

    @Attribute(name = "color", required = false)
    private String color;

    public String getIcon() {
        return icon != null ? icon : "";
    }

    public String getColor() {
        return color != null ? color : "";
    }
}
