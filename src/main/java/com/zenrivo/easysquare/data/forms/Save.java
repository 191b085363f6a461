package com.zenrivo.easysquare.data.forms;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * One entry of a form's id history: the id change, who made it and when (UTC).
 */
public class Save implements Serializable {

    private static final long serialVersionUID = 5527301L;

    @Attribute(name = "oldId", required = false)
    String oldId;

    @Attribute(name = "newId")
    String newId;

    @Attribute(name = "userName", required = false)
    String userName;

    @Attribute(name = "timestamp", required = false)
    String timestamp;
}
