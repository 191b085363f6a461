package com.zenrivo.easysquare.data.actions;

import java.io.Serializable;
import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * Opens a URL, either given in XML or set by the UrlHandler for a link tapped in a form.
 */
public class OpenURLActionType extends ActionType implements Serializable {

    private static final long serialVersionUID = 5106623L;

    @Attribute(name = "url", required = false)
    private String url;

    public OpenURLActionType() {
        super();
        setType("ouat");
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(url, ((OpenURLActionType) o).url);
    }

    @Override
    public int hashCode() {
        return url != null ? url.hashCode() : 0;
    }
}
