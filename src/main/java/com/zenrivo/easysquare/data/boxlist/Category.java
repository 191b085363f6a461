package com.zenrivo.easysquare.data.boxlist;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

/**
 * Groups form heads of a box under a headline. The id orders the groups, the text is shown.
 */
public class Category implements Serializable {

    private static final long serialVersionUID = 4402718L;

    @Attribute(name = "id", required = false)
    private String id;

    @Text(required = false)
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
