/*
 * Holds a title attribute and element text read from XML. The getters turn null into "", but
 * equality and hashing use the raw fields.
 */
package com.zenrivo.easysquare.data.boxlist;

import java.io.Serializable;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

/**
 * A title/text line of a form head's details. Neither getter returns null.
 */
public class Row implements Serializable {

    private static final long serialVersionUID = 2231790L;

    @Attribute(name = "title", required = false)
    private String title;

    @Text(required = false)
    private String text;

    public String getTitle() {
        return title != null ? title : "";
    }

    public String getText() {
        return text != null ? text : "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Row row = (Row) o;
        // A row with a null title is not equal to one with an empty title, even though getTitle
        // returns "" for both.
        return Objects.equals(title, row.title) && Objects.equals(text, row.text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, text);
    }
}
