/*
 * Address read from optional XML attributes. The coordinate getters turn absent values into 0,
 * hasLocation tells when both are present, and toString joins the text parts into one line through
 * join.
 */
package com.zenrivo.easysquare.data.boxlist;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * Postal address and optional coordinates of a form head.
 */
public class Address implements Serializable {

    private static final long serialVersionUID = 5903127L;

    @Attribute(name = "street", required = false)
    private String street;

    @Attribute(name = "postcode", required = false)
    private String postcode;

    @Attribute(name = "city", required = false)
    private String city;

    @Attribute(name = "lat", required = false)
    private Float lat;

    @Attribute(name = "lon", required = false)
    private Float lon;

    public String getStreet() {
        return street;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getCity() {
        return city;
    }

    /**
     * 0 when absent; check hasLocation() first.
     */
    public float getLat() {
        // Unboxing a null Float would throw, so an absent latitude gives 0 instead.
        return lat != null ? lat : 0f;
    }

    public float getLon() {
        return lon != null ? lon : 0f;
    }

    public boolean hasLocation() {
        // Both coordinates are needed; one alone counts as no location.
        return lat != null && lon != null;
    }

    /**
     * One line, e.g. "Main Street 1, 12345 Town"; empty parts are left out, so an address without
     * street, postcode and city gives "".
     */
    @Override
    public String toString() {
        // Postcode and city form the place first; for example, street null, postcode "12345" and
        // city null give place "12345" and then "12345" with no comma.
        String place = join(" ", postcode, city);
        return join(", ", street, place);
    }

    private static String join(String separator, String first, String second) {
        // An empty or null first part yields the second unchanged, or "" when it is null, so no
        // separator is ever left dangling.
        if (TextUtils.isEmpty(first)) {
            return second == null ? "" : second;
        }
        // Both parts present: "Main Street 1" and "12345 Town" with ", " give "Main Street 1,
        // 12345 Town".
        return TextUtils.isEmpty(second) ? first : first + separator + second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Address address = (Address) o;
        return Objects.equals(street, address.street) &&
                Objects.equals(postcode, address.postcode) &&
                Objects.equals(city, address.city) &&
                Objects.equals(lat, address.lat) &&
                Objects.equals(lon, address.lon);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal addresses hash alike.
        return Objects.hash(street, postcode, city, lat, lon);
    }
}
