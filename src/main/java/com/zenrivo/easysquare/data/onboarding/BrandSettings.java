/*
 * Stores brand configuration parsed from XML and persisted through Realm with key as primary key.
 * The XML fields sit under asx:values/CONFIGURATION, and the public getters and setters go through
 * the realmGet$/realmSet$ methods, which here read and write the fields directly. Getters supply
 * defaults for values that were not sent: immediate registration, editable phone number and
 * allowed account deletion.
 */
package com.zenrivo.easysquare.data.onboarding;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;
import io.realm.annotations.Required;
import io.realm.com_zenrivo_easysquare_data_onboarding_BrandSettingsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@RealmClass(name = "BS")
@Root(name = "asx:abap", strict = false)
public class BrandSettings extends RealmObject implements Serializable,
        com_zenrivo_easysquare_data_onboarding_BrandSettingsRealmProxyInterface {

    /**
     * Constant names are stored as strings in regMethod and must match the XML value exactly for
     * valueOf to resolve them.
     */
    public enum RegistrationMethods {
        onDemand,
        immediate
    }

    /**
     * As primary key and required field, key must be non-null and unique for each stored instance.
     */
    @PrimaryKey
    @RealmField(name="key")
    @Required
    public String key;

    public BrandSettings() {
        // When the instance is a Realm proxy, its object context is injected at construction.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Element(name="REGISTRATIONMETHOD", required = false)
    @Path("asx:values/CONFIGURATION")
    private String regMethod;

    @Element(name="PROFILEPHONENUMBEREDITABLE", required = false)
    @Path("asx:values/CONFIGURATION")
    private Boolean phoneNumberEditable;

    @Element(name="ALLOWACCOUNTDELETION", required = false)
    @Path("asx:values/CONFIGURATION")
    private Boolean allowAccountDeletion;

    public RegistrationMethods getRegMethod() {
        // A missing value maps to immediate; a stored string such as "onDemand" maps to its
        // constant, while a string matching no constant makes valueOf throw
        // IllegalArgumentException.
        return realmGet$regMethod() != null ? RegistrationMethods.valueOf(realmGet$regMethod()) : RegistrationMethods.immediate;
    }

    public void setRegMethod(RegistrationMethods regMethod) {
        // Passing null clears the stored method, so getRegMethod falls back to immediate.
        realmSet$regMethod(regMethod != null ? regMethod.toString() : null);
    }

    public Boolean isPhoneNumberEditable() {
        return realmGet$phoneNumberEditable() == null ? true : realmGet$phoneNumberEditable();
    }

    public void setPhoneNumberEditable(boolean phoneNumberEditable) {
        realmSet$phoneNumberEditable(phoneNumberEditable);
    }

    public boolean isAllowDeleteAccount() {
        return realmGet$allowAccountDeletion() == null ? true : realmGet$allowAccountDeletion();
    }

    public void setAllowAccountDeletion(Boolean allowAccountDeletion) {
        realmSet$allowAccountDeletion(allowAccountDeletion);
    }

    public String getKey() {
        return realmGet$key();
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    /**
     * Unlike isAllowDeleteAccount, this returns the raw value, which is null when the XML omitted
     * it.
     */
    public Boolean getAllowAccountDeletion() {
        return realmGet$allowAccountDeletion();
    }

    @Override
    public Boolean realmGet$allowAccountDeletion() {
        return allowAccountDeletion;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public Boolean realmGet$phoneNumberEditable() {
        return phoneNumberEditable;
    }

    @Override
    public String realmGet$regMethod() {
        return regMethod;
    }

    @Override
    public void realmSet$allowAccountDeletion(Boolean allowAccountDeletion) {
        this.allowAccountDeletion = allowAccountDeletion;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$phoneNumberEditable(Boolean phoneNumberEditable) {
        this.phoneNumberEditable = phoneNumberEditable;
    }

    @Override
    public void realmSet$regMethod(String regMethod) {
        this.regMethod = regMethod;
    }
}
