/*
 * Models one file attached to a form: a Resource whose name, byte size, MIME type and date string
 * are read from optional XML attributes. fromResource turns any local resource into a new
 * attachment. It gets a fresh UUID and derives the MIME type from the file path's extension. The
 * date is taken from an Image timestamp or from another AttachedFile, and the size is measured
 * from the file on disk. The getters replace missing values with an empty string or zero.
 * getMimeType maps the stored string onto the nested MimeType enum, and getResourceType and
 * getTypeIconName build on that.
 */
package com.zenrivo.easysquare.data.forms;

import android.webkit.MimeTypeMap;

import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.Resource;
import com.zenrivo.easysquare.util.Utils;

import java.io.File;

import org.simpleframework.xml.Attribute;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeParseException;

public class AttachedFile extends Resource {

    @Attribute(name = "name", required = false)
    private String name;

    @Attribute(name = "size", required = false)
    private Integer size;

    @Attribute(name = "mimeType", required = false)
    private String mimeType;

    @Attribute(name = "date", required = false)
    private String date;

    /**
     * The object is new, so mimeType and date are null when checked. Example: a local path ending
     * in "scan.pdf" gives the extension "pdf", the MIME type "application/pdf" and the name
     * "<uuid>.pdf". With no extension, the name ends in a bare dot.
     */
    static AttachedFile fromResource(Resource resource) {
        AttachedFile newFile = new AttachedFile();
        String extension = "";
        newFile.setId(Utils.createUUID());

        if (newFile.mimeType == null) {
            extension = MimeTypeMap.getFileExtensionFromUrl(resource.getLocalDirtyFilePath());
            newFile.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        if (resource instanceof Image && newFile.date == null) {
            newFile.date = ((Image)resource).getTimestamp();
        }

        if (resource instanceof AttachedFile && newFile.date == null) {
            newFile.date = ((AttachedFile)resource).date;
        }

        newFile.setLocalDirtyFilePath(resource.getLocalDirtyFilePath());
        if (resource.getLocalDirtyFilePath() != null) {
            // File.length gives bytes, or 0 for a missing file, and is capped at Integer.MAX_VALUE
            // so the cast to int cannot wrap.
            newFile.size = (int) Math.min(new File(resource.getLocalDirtyFilePath()).length(), Integer.MAX_VALUE);
        }
        newFile.name = newFile.getId() + "." + extension;

        return newFile;
    }

    public MimeType getMimeType() {
        return MimeType.fromString(mimeType);
    }

    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public APIConstants.ResourceType getResourceType() {
        return APIConstants.ResourceType.fromMimeType(getMimeType());
    }

    public String getTypeIconName() {
        switch (getResourceType()) {
            case PDF:
                return "pdf";
            case IMAGE:
                return "camera";
            default:
                return "draft-processed";
        }
    }

    public Integer getSize() {
        return size != null ? size : 0;
    }

    /**
     * The date must be an ISO-8601 instant in UTC, as Instant.parse requires. It is shown in the
     * device's zone, and text that does not parse yields null instead of an exception.
     */
    public LocalDateTime getLocalDateTime() {
        if (date == null) {
            return null;
        }

        try {
            Instant instant = Instant.parse(date);
            return instant.atZone(ZoneId.systemDefault()).toLocalDateTime();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public void setTimestamp(String timeStamp) {
        date = timeStamp;
    }



    public enum MimeType {
        MIME_TYPE_UNKNOWN("unknown"),
        MIME_TYPE_PDF("application/pdf"),
        MIME_TYPE_JPEG("image/jpeg"),
        MIME_TYPE_JPG("image/jpg"),
        MIME_TYPE_PNG("image/png");

        private final String text;

        MimeType(final String text) {
            this.text = text;
        }

        /**
         * The comparison ignores case, so "IMAGE/PNG" gives MIME_TYPE_PNG. A null or unlisted
         * string gives MIME_TYPE_UNKNOWN, because equalsIgnoreCase(null) is false.
         */
        public static MimeType fromString(String text) {
            for (MimeType item : values()) {
                if (item.text.equalsIgnoreCase(text)) {
                    return item;
                }
            }
            return MIME_TYPE_UNKNOWN;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
