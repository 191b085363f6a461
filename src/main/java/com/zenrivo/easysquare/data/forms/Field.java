/*
 * Base type for form elements that hold a value, adding layout spans and modification-recording
 * metadata read from XML attributes by Simple XML. getSpan picks the span for phone or tablet with
 * fallbacks. getModificationRecording both reports the recording mode and clears the stored
 * metadata that mode does not keep, so it changes state as well as reading it. The copy
 * constructor carries over every span and modification value unchanged, and subclasses supply the
 * layout and may override isAutoLock.
 */
package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.data.BaseElement;

import org.simpleframework.xml.Attribute;

/**
 * This is a type of FormElement, which contains some actual value to be filled out.
 */
public abstract class Field extends FormElement {
    /**
     * Span used when neither the screen-specific nor the general span attribute is set.
     */
    public static final int DEFAULT_SPAN = 12;

    @Attribute(required = false)
    private Integer span;

    @Attribute(required = false, name = "span.s")
    private Integer spanS;

    @Attribute(required = false, name = "span.m")
    private Integer spanM;

    @Attribute(required = false, name = "span.l")
    private Integer spanL;

    /**
     * Type code, "f" here; subclasses overwrite it, as DateField sets "df".
     */
    public String type = "f";

    /**
     * Raw mode string, interpreted only through getModificationRecording.
     */
    @Attribute(required = false, name = "modificationRecording")
    private String modificationRecording;

    /**
     * Stores the modification count of this field.
     */
    @Attribute(required = false)
    private Integer modificationCount;

    /**
     * Stores the geographical latitude and longitude of the modification.
     */
    @Attribute(required = false)
    private Float modificationLat;

    /**
     * Longitude counterpart of modificationLat; both are always cleared together.
     */
    @Attribute(required = false)
    private Float modificationLon;

    /**
     * Contains the name of the user that performed the last modification.
     */
    @Attribute(required = false, name = "modificationUserName")
    private String modificationUsername;

    /**
     * Stores the timestamp of the last modification.
     */
    @Attribute(required = false)
    private String modificationTimestamp;


    public Field() {
        // clears the modification values the recording mode does not keep
        getModificationRecording();
    }

    Field(BaseElement clone) {
        super(clone);

        Field clc = (Field) clone;
        span = clc.span;
        spanS = clc.spanS;
        spanM = clc.spanM;
        spanL = clc.spanL;

        modificationRecording = clc.modificationRecording;
        modificationCount = clc.modificationCount;
        modificationLat = clc.modificationLat;
        modificationLon = clc.modificationLon;
        modificationUsername = clc.modificationUsername;
        modificationTimestamp = clc.modificationTimestamp;
    }


    public int getSpan(boolean isTablet) {
        Integer span;

        // Tablets read span.m and phones read span.s.
        if (isTablet) {
            span = spanM;
        } else {
            span = spanS;
        }

        // Falls back to the general span, then to DEFAULT_SPAN: a phone with only span=6 gets 6,
        // and with no span attributes at all it gets 12.
        if (span == null) {
            span = this.span;
        }

        if (span == null) {
            span = DEFAULT_SPAN;
        }

        return span;
    }

    public enum ModificationRecordingType {
        NONE,
        FALSE,
        EXCLUDE_LOCATION,
        ALL,
        TRUE
    }

    public ModificationRecordingType getModificationRecording() {
        // Matching is exact and case-sensitive; "true" and "all" both give ALL, and anything else,
        // including null or "false", gives NONE.
        if ("all".equals(modificationRecording) || "true".equals(modificationRecording)) {
            return ModificationRecordingType.ALL;
        } else if ("excludeLocation".equals(modificationRecording)) {
            // Keeping only non-location data means the coordinates are cleared on every call in
            // this mode.
            modificationLat = null;
            modificationLon = null;
            return ModificationRecordingType.EXCLUDE_LOCATION;
        } else {
            // With recording off, all five stored values are cleared, so later getters return 0,
            // 0f or null.
            modificationLat = null;
            modificationLon = null;

            modificationCount = null;
            modificationTimestamp = null;
            modificationUsername = null;

            return ModificationRecordingType.NONE;
        }
    }

    String getModificationUsername() {
        return modificationUsername;
    }

    public void setModificationUsername(String modificationUsername) {
        this.modificationUsername = modificationUsername;
    }

    public int getModificationCount() {
        // An unset count reads as 0, so it cannot be told apart from an explicit 0.
        if (modificationCount == null) {
            return 0;
        }

        return modificationCount;
    }

    public void setModificationCount(Integer modificationCount) {
        this.modificationCount = modificationCount;
    }

    public Float getModificationLat() {
        // Unset coordinates read as 0f, indistinguishable from a real zero coordinate.
        if (modificationLat == null) {
            return 0f;
        }

        return modificationLat;
    }

    public void setModificationLat(Float modificationLat) {
        this.modificationLat = modificationLat;
    }

    public Float getModificationLon() {
        if (modificationLon == null) {
            return 0f;
        }

        return modificationLon;
    }

    public void setModificationLon(Float modificationLon) {
        this.modificationLon = modificationLon;
    }

    public String getModificationTimestamp() {
        return modificationTimestamp;
    }

    public void setModificationTimestamp(String modificationTimestamp) {
        this.modificationTimestamp = modificationTimestamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Raw attribute, possibly null, unlike getSpan(boolean), which always resolves a value.
     */
    public Integer getSpan() {
        return span;
    }

    public abstract int getLayoutID();

    /**
     * DateField skips today-preselection when this returns true.
     */
    public boolean isAutoLock() {
        return false;
    }
}
