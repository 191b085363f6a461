package com.zenrivo.easysquare.data.forms;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * Names another image field, by uid, whose images an image field shows as well.
 */
public class SourceField implements Serializable {

    private static final long serialVersionUID = 6690137L;

    @Attribute(name = "source")
    String source;
}
