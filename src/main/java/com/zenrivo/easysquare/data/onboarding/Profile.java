package com.zenrivo.easysquare.data.onboarding;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The user's profile as returned by getprofile. The element names are those of the parameters the
 * profile is sent back with (see EasySquareCallBuilder.editProfile).
 */
@Root(name = "response", strict = false)
public class Profile {

    @Element(name = "user", required = false)
    private String username;

    /**
     * The name of a Gender constant; anything else counts as no title.
     */
    @Element(name = "titletx", required = false)
    private String title;

    @Element(name = "firstname", required = false)
    private String firstName;

    @Element(name = "lastname", required = false)
    private String lastName;

    @Element(name = "birthdt", required = false)
    private String birthDate;

    @Element(name = "street", required = false)
    private String street;

    @Element(name = "house_num", required = false)
    private String houseNumber;

    @Element(name = "city", required = false)
    private String city;

    @Element(name = "post_code", required = false)
    private String zipCode;

    @Element(name = "mail_notif", required = false)
    private String mailNotification;

    @Element(name = "tel", required = false)
    private String phoneNumber;

    @Element(name = "email", required = false)
    private String email;

    public Profile() {
    }

    public Profile(Profile source) {
        username = source.username;
        title = source.title;
        firstName = source.firstName;
        lastName = source.lastName;
        birthDate = source.birthDate;
        street = source.street;
        houseNumber = source.houseNumber;
        city = source.city;
        zipCode = source.zipCode;
        mailNotification = source.mailNotification;
        phoneNumber = source.phoneNumber;
        email = source.email;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Never null; a missing or unknown title gives NONE.
     */
    public Gender getTitle() {
        for (Gender gender : Gender.values()) {
            if (gender.name().equals(title)) {
                return gender;
            }
        }
        return Gender.NONE;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * "X" when the user wants mail notifications, otherwise null.
     */
    public String getMailNotification() {
        return mailNotification;
    }

    public void setMailNotification(String mailNotification) {
        this.mailNotification = mailNotification;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The form of address. The constant names are what the server sends and receives; the one at
     * ordinal 3 means no title and is sent as an empty value.
     */
    public enum Gender {
        MR, MS, DIVERSE, NONE
    }
}
