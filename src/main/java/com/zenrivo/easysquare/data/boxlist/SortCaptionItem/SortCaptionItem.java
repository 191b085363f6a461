package com.zenrivo.easysquare.data.boxlist.SortCaptionItem;

import java.io.Serializable;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

/**
 * Caption of one built-in sort field; the subclass says which field. The type code is not mapped
 * to XML (the element name picks the subclass there); the Gson adapters use it to restore the
 * subclass.
 */
public abstract class SortCaptionItem implements Serializable {

    private static final long serialVersionUID = 2760194L;

    protected String type;

    @Attribute(name = "position", required = false)
    private Integer position;

    @Text(required = false)
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public Integer getPosition() {
        return position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SortCaptionItem that = (SortCaptionItem) o;
        return Objects.equals(value, that.value) && Objects.equals(position, that.position);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass().getName(), value, position);
    }
}
