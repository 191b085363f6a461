/*
 * A plain holder of five optional XML attributes in public fields, which callers fill directly.
 * Any field left unset stays null.
 */
package com.zenrivo.easysquare.data.forms;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * The app and device that saved a form, sent with the form.
 */
public class Client implements Serializable {

    private static final long serialVersionUID = 4786120L;

    @Attribute(name = "editorName", required = false)
    public String editorName;

    @Attribute(name = "editorVersion", required = false)
    public String editorVersion;

    @Attribute(name = "deviceName", required = false)
    public String deviceName;

    @Attribute(name = "deviceVersion", required = false)
    public String deviceVersion;

    @Attribute(name = "deviceIdentifier", required = false)
    public String deviceIdentifier;

    /**
     * The no-argument constructor lets Simple XML create an empty instance before it fills the
     * fields.
     */
    public Client() {
    }
}
