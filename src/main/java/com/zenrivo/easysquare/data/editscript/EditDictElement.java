/*
 * One entry read from XML, with key and timestamp as optional attributes and the value as element
 * text. Any of the three may be null; the class does no checks of its own.
 */
package com.zenrivo.easysquare.data.editscript;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

/**
 * One key/value entry of an EditDict, with an optional timestamp.
 */
public class EditDictElement {

    @Attribute(name = "key", required = false)
    private String key;

    @Attribute(name = "timestamp", required = false)
    private String timestamp;

    /**
     * This is element text rather than an attribute, so the value is written between the tags.
     */
    @Text(required = false)
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
