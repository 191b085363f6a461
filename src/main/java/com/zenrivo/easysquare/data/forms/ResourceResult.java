package com.zenrivo.easysquare.data.forms;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * A resource reference: the cache key or server id in answers made by the resource
 * interceptors, or the local file path in an upload request.
 */
@Root(name = "ResourceResult")
public class ResourceResult {

    @Text(required = false)
    private String resourceUrl;

    public ResourceResult() {
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }
}
