/*
 * Keeps a signature image together with who signed it, when, and where, on top of the image field
 * it extends, with the extra settings read from optional XML attributes. The copy constructor
 * copies the settings, calls prepareData, and then takes over only the prototype's last image with
 * its user name, date and coordinates. Edit-script changes take the date from the first image and
 * the coordinates from the edit session, and clear all three once no image is left. Missing values
 * read back as defaults: empty strings, Float.MIN_VALUE for a coordinate, SHORT for the summary
 * option.
 */
package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.actions.SummaryActionType;
import com.zenrivo.easysquare.data.editscript.Edit;
import com.zenrivo.easysquare.data.editscript.EditChangeFieldContent;

import org.simpleframework.xml.Attribute;

public class SignatureField extends ImageField {

    // <editor-fold desc="Member">
    // =========================================================================
    // Member
    // =========================================================================

    // xml relevant values
    @Attribute(name = "date", required = false)
    private String dateString;

    @Attribute(name = "lat", required = false)
    private Float latitude;

    @Attribute(name = "lon", required = false)
    private Float longitude;

    @Attribute(name = "userName", required = false)
    private String username;

    @Attribute(name = "summary", required = false)
    private SummaryActionType.SummaryActionConfigurationOption summaryConfiguration;

    @Attribute(name = "locate", required = false)
    private boolean shouldLocate;

    @Attribute(name = "autolock", required = false)
    private Boolean autolock;

    // </editor-fold>

    // <editor-fold desc="Constructors">
    // =========================================================================
    // Constructors
    // =========================================================================

    /**
     * Instantiates a new Signature field.
     */
    public SignatureField() {
        super();
        type = "sigf";
    }

    /**
     * Instantiates a new Signature field.
     *
     * @param prototype the prototype
     */
    public SignatureField(BaseElement prototype) {
        super(prototype);

        SignatureField prototypeSignatureField = ((SignatureField) prototype);

        this.summaryConfiguration = prototypeSignatureField.summaryConfiguration;
        this.shouldLocate = prototypeSignatureField.shouldLocate;
        this.autolock = prototypeSignatureField.autolock;

        this.type = "sigf";

        this.prepareData();

        // Setting signature data with last image from prototype
        Image signatureToken = prototypeSignatureField.getImages().isEmpty() ? null : prototypeSignatureField.getImages().get(prototypeSignatureField.getImages().size() - 1);
        setSignatureImageWithUserNameDateAndLocation(signatureToken, prototypeSignatureField.username,
                prototypeSignatureField.dateString, prototypeSignatureField.latitude, prototypeSignatureField.longitude);

    }
    // </editor-fold>

    /**
     * Set signature with username and timestamp
     *
     * @param signature The signature image
     * @param username  The username
     * @param timeStamp The timestamp
     * @param lat       location latitude
     * @param lon       location longitude
     */
    public void setSignatureImageWithUserNameDateAndLocation(Image signature, String username, String timeStamp, Float lat, Float lon) {
        this.username = username;

        // A null signature keeps the current images. Otherwise all of them are replaced, so
        // exactly one image remains.
        if (signature != null) {
            getImages().clear();
            addResource(signature);
        }

        this.latitude = lat;
        this.longitude = lon;

        this.dateString = timeStamp;
    }

    public String getTimeStamp() {
        if (dateString == null)
            return "";
        else
            return dateString;
    }

    public Float getLatitude() {
        // Float.MIN_VALUE, the smallest positive float, means no latitude. A stored value equal to
        // it would also read as missing.
        return this.latitude != null ? this.latitude : Float.MIN_VALUE;
    }

    public Float getLongitude() {
        return this.longitude != null ? this.longitude : Float.MIN_VALUE;
    }

    public boolean hasLocation() {
        // Both coordinates must be set. A latitude alone still gives false.
        return (getLongitude() != Float.MIN_VALUE) && (getLatitude() != Float.MIN_VALUE);
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public SummaryActionType.SummaryActionConfigurationOption getSummaryConfiguration() {
        // With no summary attribute this gives SHORT.
        return summaryConfiguration == null ? SummaryActionType.SummaryActionConfigurationOption.SHORT : summaryConfiguration;
    }

    public boolean isShouldLocate() {
        return shouldLocate;
    }

    // <editor-fold desc="Scripting">
    @Override
    public void setValueFromEditScript(Edit session, EditChangeFieldContent changeFieldContent) {
        super.setValueFromEditScript(session, changeFieldContent);
        if (!getImages().isEmpty()) {
            // Unlike the copy constructor, this uses the first image, not the last.
            Image signature = getImages().get(0);
            dateString = signature.getTimestamp();

            // A session coordinate of exactly 0.0 means none. For example, a longitude of 0.0 is
            // stored as null, getLongitude then returns Float.MIN_VALUE, and hasLocation becomes
            // false.
            longitude = session.getLongitude().doubleValue() == 0.0 ? null : session.getLongitude().floatValue();
            latitude = session.getLatitude().doubleValue() == 0.0 ? null : session.getLatitude().floatValue();
        } else {
            // Signature deleted
            dateString = null;
            longitude = null;
            latitude = null;
        }
    }
    // </editor-fold>

    // <editor-fold desc="Implementation">

    @Override
    public boolean isAutoLock() {
        // A missing autolock attribute counts as false.
        return autolock != null && autolock;
    }

    @Override
    public String getFieldIcon() {
        // The location icon shows only when locating was requested and both coordinates are
        // present. Otherwise no icon name is returned.
        return (isShouldLocate() && hasLocation()) ? "location" : "";
    }

    @Override
    public String getEditScriptIdentifier() {
        return "OPSignatureField";
    }

    @Override
    public int getLayoutID() {
        return R.layout.viewgroup_formelement_signaturefield;
    }
    // </editor-fold>
}
