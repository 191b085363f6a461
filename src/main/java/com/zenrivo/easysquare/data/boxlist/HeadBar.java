package com.zenrivo.easysquare.data.boxlist;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * Coloured bar on top of a generic style form head with up to three icons and a text.
 */
public class HeadBar implements Serializable {

    private static final long serialVersionUID = 1947706L;

    @Attribute(name = "color", required = false)
    private String headBarColor;

    @Attribute(name = "text", required = false)
    private String headBarText;

    @Attribute(name = "textColor", required = false)
    private String headBarTextColor;

    @ElementList(entry = "icon", inline = true, required = false, type = HeadBarIcon.class)
    private ArrayList<HeadBarIcon> headBarIcons;

    public String getHeadBarColor() {
        return headBarColor;
    }

    public String getHeadBarText() {
        return headBarText;
    }

    public String getHeadBarTextColor() {
        return headBarTextColor;
    }

    /**
     * Null when the bar has no icons.
     */
    public ArrayList<HeadBarIcon> getHeadBarIconArrayList() {
        return headBarIcons;
    }
}
