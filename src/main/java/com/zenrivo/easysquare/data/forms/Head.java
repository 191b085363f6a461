/*
 * Maps a head element that stores arbitrary metadata in the form XML. It holds an optional meta
 * attribute, the text body, and two namespaced attributes carrying an element name and an
 * attribute string. discardAndroidInternalValues moves those three attributes into shadow fields
 * and nulls them. restoreAndroidInternalValues moves them back, so the two calls are meant to be
 * used as a pair in that order.
 */
package com.zenrivo.easysquare.data.forms;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * strict = false lets parsing skip any attributes or children of the element that are not mapped
 * here.
 */
@Root(strict = false)
public class Head
{
    /* The following nested elements can be used to store arbitrary metaData inside form.xml:
     * <![CDATA[
     * <head meta="...">
     * Here's some data
     * </head>
     * ]]>
     */
    @Attribute(name = "meta", required = false)
    private String metaString;


    @Text(required = false)
    private String text;

    /* Example
        <head android_internal:formhead_name="a:name" android_internal:formhead_attr="[x=\"1\"]">Head Text</head>
    */
    @Attribute(name = "android_internal:formhead_attr", required = false)
    private String attributesString;

    @Attribute(name = "android_internal:formhead_name", required = false)
    private String elementName;

    /**
     * These hold the values set aside by discardAndroidInternalValues until
     * restoreAndroidInternalValues puts them back.
     */
    private String oldMetaString;
    private String oldAttributeString;
    private String oldElementName;

    @Nullable
    public String getMetaString() {
        return metaString;
    }

    @Nullable
    public String getAttributesString()
    {
        return attributesString;
    }

    @Nullable
    public String getText()
    {
        return text;
    }

    @Nonnull
    public String getElementName()
    {
        return elementName;
    }

    public void discardAndroidInternalValues()
    {
        // Calling this twice before a restore overwrites the saved values with the already-nulled
        // fields, so the originals are lost.
        oldMetaString = metaString;
        metaString = null;
        oldAttributeString = attributesString;
        attributesString = null;
        oldElementName = elementName;
        elementName = null;
    }

    public void restoreAndroidInternalValues()
    {
        // Only non-null saved values are copied back, and each shadow field is cleared afterwards.
        // A second restore without a discard in between therefore changes nothing.
        if(oldMetaString != null)
        {
            metaString = oldMetaString;
            oldMetaString = null;
        }
        if(oldAttributeString != null)
        {
            attributesString = oldAttributeString;
            oldAttributeString = null;
        }

        if(oldElementName != null)
        {
            elementName = oldElementName;
            oldElementName = null;
        }

    } 

}
