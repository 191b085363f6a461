/*
 * Holds the header of a service list: the user's names, a continuous-refresh flag and link
 * addresses for legal, support and other pages. Simple XML fills the optional fields from
 * elements. Realm persists the object under its own key, which the XML does not supply.
 */
package com.zenrivo.easysquare.data.service;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;

import java.io.Serializable;

import org.simpleframework.xml.Element;

@RealmClass(name = "SLH")
public class ServiceListHead extends RealmObject implements Serializable {

    /**
     * Has no XML mapping, so it stays null after parsing until it is assigned. As the primary key
     * it is stored in the column named key.
     */
    @PrimaryKey
    @RealmField(name = "key")
    public String key;

    /**
     * Every element here is optional, so any of these fields can be null after parsing.
     */
    @Element(name = "USER_FIRSTNAME", required = false)
    private String firstname;

    @Element(name = "USER_LASTNAME", required = false)
    private String lastname;

    @Element(name = "USER_FULLNAME", required = false)
    private String fullname;

    /**
     * Boxed so that an absent element stays null; getContinuousRefresh reads null as false.
     */
    @Element(name = "CONTINUOUSREFRESH", required = false)
    private Boolean continuousRefresh;

    @Element(name = "IMPRINT_URL", required = false)
    private String imprintUrl;

    @Element(name = "TERMS_URL", required = false)
    private String termsUrl;

    @Element(name = "PRIVACY_URL", required = false)
    private String privacyUrl;

    /**
     * Filled from the DSGVO_URL element.
     */
    @Element(name = "DSGVO_URL", required = false)
    private String privacyEuUrl;

    @Element(name = "SUPPURL", required = false)
    private String supportUrl;

    @Element(name = "DELIVERY_URL", required = false)
    private String deliveryUrl;

    @Element(name = "CLAIM_URL", required = false)
    private String claimUrl;

    @Element(name = "REQUIRES_URL", required = false)
    private String requiresUrl;

    @Element(name = "SETTINGS_URL", required = false)
    private String settingsUrl;

    public ServiceListHead() {
    }

    /**
     * These readers are package-private, while the matching setters are public.
     */
    String getFirstname() {
        return firstname;
    }

    String getLastname() {
        return lastname;
    }

    public String getFullname() {
        return fullname;
    }

    /**
     * Returns false for null, otherwise the parsed value.
     */
    public boolean getContinuousRefresh() {
        return continuousRefresh == null ? false : continuousRefresh;
    }

    public String getImprintUrl() {
        return imprintUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getPrivacyEuUrl() {
        return privacyEuUrl;
    }

    public String getSupportUrl() {
        return supportUrl;
    }

    public String getDeliveryUrl() {
        return deliveryUrl;
    }

    public String getClaimUrl() {
        return claimUrl;
    }

    public String getRequiresUrl() {
        return requiresUrl;
    }

    public String getSettingsUrl() {
        return settingsUrl;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setContinuousRefresh(Boolean continuousRefresh) {
        this.continuousRefresh = continuousRefresh;
    }

    public void setImprintUrl(String imprintUrl) {
        this.imprintUrl = imprintUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setPrivacyEuUrl(String privacyEuUrl) {
        this.privacyEuUrl = privacyEuUrl;
    }

    public void setSupportUrl(String supportUrl) {
        this.supportUrl = supportUrl;
    }

    public void setDeliveryUrl(String deliveryUrl) {
        this.deliveryUrl = deliveryUrl;
    }

    public void setClaimUrl(String claimUrl) {
        this.claimUrl = claimUrl;
    }

    public void setRequiresUrl(String requiresUrl) {
        this.requiresUrl = requiresUrl;
    }

    public void setSettingsUrl(String settingsUrl) {
        this.settingsUrl = settingsUrl;
    }

    /**
     * Reads and writes the public key field directly.
     */
    public String realmGet$key() { return key; }

    public void realmSet$key(String key) { this.key = key; }
}
