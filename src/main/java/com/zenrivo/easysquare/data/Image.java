/*
 * Image resource parsed from XML attributes and text, carrying the uploader name, a timestamp
 * string, the position of the change and a description. Getters for type, url and timestamp return
 * an empty string instead of null, and getLocalDateTime turns the timestamp into local time.
 * equals and hashCode compare the identifying attributes and ignore url, content and the
 * description.
 */
package com.zenrivo.easysquare.data;

import com.zenrivo.easysquare.util.Utils;

import java.io.Serializable;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeParseException;

public class Image extends Resource implements Serializable {

    private static final long serialVersionUID = 8876685L;

    @Attribute(name = "type", required = false)
    private String type;

    @Attribute(name = "url", required = false)
    private String url;

    @Attribute(name = "userName", required = false)
    private String userName;

    @Attribute(name = "timestamp", required = false)
    private String timestamp;

    @Attribute(name = "lat", required = false)
    private Float modificationLat;

    @Attribute(name = "lon", required = false)
    private Float modificationLon;

    @Text(required = false)
    private String content;

    @Attribute(name = "descriptionTitle", required = false)
    private String descriptionTitle;

    @Attribute(name = "descriptionText", required = false)
    private String descriptionText;

    public Image() {
    }

    /**
     * Builds a locally created image: it gets a new random xmlId through setId, while type, url
     * and content stay null until set.
     */
    public Image(String resourceId, String userName, String timestamp, Float modificationLat, Float modificationLon, String descriptionTitle, String descriptionText) {
        this.setId(Utils.createUUID());
        this.resourceId = resourceId;
        this.userName = userName;
        this.timestamp = timestamp;
        this.modificationLat = modificationLat;
        this.modificationLon = modificationLon;
        this.descriptionTitle = descriptionTitle;
        this.descriptionText = descriptionText;
    }

    public String getContent() {
        return content;
    }

    public String getTimestamp() {
        return timestamp != null ? timestamp : "";
    }

    /**
     * Instant.parse expects an ISO-8601 instant in UTC, the form ending in Z. The result is
     * shifted to the device time zone, and a missing or unparsable timestamp yields null.
     */
    public LocalDateTime getLocalDateTime(){
        if(this.timestamp == null){
            return null;
        }

        Instant instant = null;
        try {
            instant = Instant.parse(timestamp);
            return instant.atZone(ZoneId.systemDefault()).toLocalDateTime();
        } catch (DateTimeParseException e){
            return null;
        }
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getType() {
        return type != null ? type : "";
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url != null ? url : "";
    }

    public String getDescriptionTitle() {
        return descriptionTitle;
    }

    public void setDescriptionTitle(String descriptionTitle) {
        this.descriptionTitle = descriptionTitle;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    /**
     * Equality uses resourceId, type, userName, timestamp and both coordinates. The raw resourceId
     * field is compared, with any dirty marker included.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Image image = (Image) o;

        if (!Objects.equals(resourceId, image.resourceId)) return false;
        if (!Objects.equals(type, image.type)) return false;
        if (!Objects.equals(userName, image.userName)) return false;
        if (!Objects.equals(timestamp, image.timestamp)) return false;
        // Float objects compare through Float.equals, so 0.0 and -0.0 differ and NaN equals NaN.
        if (!Objects.equals(modificationLat, image.modificationLat)) return false;
        return Objects.equals(modificationLon, image.modificationLon);

    }

    /**
     * Combines the equals fields except resourceId, so equal images still get equal hashes; with
     * all fields null the result is 0.
     */
    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        result = 31 * result + (modificationLat != null ? modificationLat.hashCode() : 0);
        result = 31 * result + (modificationLon != null ? modificationLon.hashCode() : 0);
        return result;
    }


    /**
     * Overrides the base identifier UnKnownField for this element type.
     */
    @Override
    public String getEditScriptIdentifier() {
        return "OPImage";
    }
}
