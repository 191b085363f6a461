/*
 * Holds an icon name from the "icon" attribute and a caption from the element text, both optional
 * and so possibly null. Equality and hash use both fields, so two boxes with the same icon and
 * caption count as one.
 */
package com.zenrivo.easysquare.data.boxlist;

import java.io.Serializable;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

/**
 * An icon with a short caption, shown in the generic style form head.
 */
public class IconBox implements Serializable {

    private static final long serialVersionUID = 8064412L;

    @Attribute(name = "icon", required = false)
    private String iconName;

    @Text(required = false)
    private String text;

    public String getIconName() {
        return iconName;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IconBox iconBox = (IconBox) o;
        // Objects.equals treats two null names or two null texts as equal, so two empty boxes are
        // equal.
        return Objects.equals(iconName, iconBox.iconName) && Objects.equals(text, iconBox.text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(iconName, text);
    }
}
