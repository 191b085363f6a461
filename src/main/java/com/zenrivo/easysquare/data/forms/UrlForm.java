/*
 * Maps a namespaced "url" XML element to an optional text content and an optional title attribute.
 * Because strict is false, unknown XML parts are skipped, and missing parts leave the getters
 * returning null.
 */
package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.data.BaseElement;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@NamespaceList({
        @Namespace(reference = "http://www.zenrivo.com/OPPC/XMLForms")
})
@Root(name = "url", strict = false)
public class UrlForm extends BaseElement {
    @Text(required = false)
    private String content;

    @Attribute(required = false)
    private String title;

    public UrlForm() {
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
