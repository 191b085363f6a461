/*
 * Resource whose resourceId is either a server id or, when marked dirty, a fixed prefix followed
 * by a local file path. getResourceId hides dirty values, and stripDirtyFlag reduces a dirty value
 * to the file's base name.
 */
package com.zenrivo.easysquare.data;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class Resource extends BaseElement implements Serializable {

    private static final long serialVersionUID = 2213076L;

    private static final String DIRTY_MARKER = "_DIRTY_FP_";

    /**
     * Not an XML attribute, so it is kept only in memory and by Java serialization.
     */
    private String fileName;

    @Attribute(name = "resourceId", required = false)
    public String resourceId;

    public String getResourceId() {
        if (isDirty()) {
            return null;
        }
        return resourceId;
    }

    /**
     * Example: _DIRTY_FP_/data/pics/abc.jpg splits on slashes to abc.jpg, then on dots to abc; a
     * name without a dot is kept whole.
     */
    public void stripDirtyFlag() {
        if (resourceId == null || resourceId.isEmpty()) {
            return;
        }
        if (isDirty()) {
            String[] tmp = resourceId.split("/");
            if (tmp.length > 0) {
                String str = tmp[tmp.length - 1];
                if (str != null) {
                    tmp = str.split("\\.");
                    if (tmp.length > 0) {
                        resourceId = tmp[0];
                    }
                }
            }
        }
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return this.fileName != null ? this.fileName : "";
    }

    public String getLocalDirtyFilePath() {
        if (isDirty()) {
            return resourceId.substring(DIRTY_MARKER.length());
        }
        return null;
    }

    public void setLocalDirtyFilePath(String filepath) {
        this.resourceId = DIRTY_MARKER + filepath;
    }

    /**
     * Sets the XML id, not resourceId.
     */
    public void setId(String resourceId) {
        xmlId = resourceId;
    }

    public boolean isDirty() {
        return (this.resourceId != null && this.resourceId.startsWith(DIRTY_MARKER));
    }
}
