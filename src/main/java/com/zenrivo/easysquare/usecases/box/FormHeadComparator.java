/*
 * Orders form heads for FormHeadAdapter.sortData. sortCriterionValue picks a built-in field
 * (title, subtitle, date, city, street, postcode or distance). Any other value, or null, compares
 * the value each head stores under sortCriterion in its own sort-criteria list. Missing data lands
 * differently per branch: null strings sort after present ones, while missing dates, addresses,
 * locations and criteria lists sort before. The adapter reverses the whole comparator for
 * descending order, which also flips where missing data lands.
 */
package com.zenrivo.easysquare.usecases.box;

import android.location.Location;

import com.zenrivo.easysquare.data.boxlist.Address;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.data.boxlist.SortCriterion;

import java.util.ArrayList;
import java.util.Comparator;

class FormHeadComparator implements Comparator<FormHead> {

    private final String sortCriterion;
    private final Location currentLocation;
    private final String sortCriterionValue;

    FormHeadComparator(final String sortCriterion, final String sortCriterionValue, final Location currentLocation) {
        this.sortCriterion = sortCriterion;
        this.sortCriterionValue = sortCriterionValue;
        this.currentLocation = currentLocation;
    }


    @Override
    public int compare(FormHead formHead1, FormHead formHead2) {
        int result;
        if(sortCriterionValue!=null) {
            switch (sortCriterionValue) {
                case "titleVal":
                    result =  nullSafeStringCompare(formHead1.getTitle(), formHead2.getTitle());
                    break;
                case "subtitleVal":
                    result = nullSafeStringCompare(formHead1.getSubtitle(), formHead2.getSubtitle());
                    break;
                case "dateVal":
                    // When exactly one date is missing, the head with a date sorts after the one
                    // without; when both are missing they compare equal.
                    if(formHead1.getDateString()==null ^ formHead2.getDateString()==null) {
                        return formHead1.getDateString()!=null ? 1 : -1;
                    }
                    if(formHead1.getDateString()==null && formHead2.getDateString()==null) {
                        return 0;
                    }
                    result = (formHead1.getDateTime()).compareTo(formHead2.getDateTime());
                    break;
                case "cityVal":
                case "streetVal":
                case "postcodeVal":
                    result = getAddressComparison(formHead1,formHead2);
                    break;
                case "distanceVal":
                    // Without a current location every pair compares equal, so the stable sort
                    // keeps the previous order.
                    if(currentLocation==null) {
                        return 0;
                    }
                    if(formHead1.hasLocation() ^ formHead2.hasLocation()) {
                        return formHead1.hasLocation() ? 1 : -1;
                    }
                    if(!formHead1.hasLocation() && !formHead2.hasLocation()) {
                        return 0;
                    }
                    // Compares the float distances from the current location, nearest first.
                    result = Float.compare(formHead1.getDistanceToPoint(currentLocation), formHead2.getDistanceToPoint(currentLocation));
                    break;
                default:
                    // Comparison for custom sort criteria
                    result = getCustomCriteriaResult(formHead1, formHead2);
                    break;
            }
        } else {
            // Comparison for custom sort criteria
           result = getCustomCriteriaResult(formHead1, formHead2);
        }
        return result;
    }

    private int getAddressComparison(FormHead formHead1, FormHead formHead2) {
        int result = 0;
        Address address1 = formHead1.getAddress(), address2 = formHead2.getAddress();
        if(address1==null ^ address2==null) {
            return address1 == null ? -1 : 1;
        } else if(address1!=null) {
            // Only the address part named by sortCriterionValue is compared, with null parts after
            // present ones.
            if (sortCriterionValue.equals("cityVal")) {
                result = nullSafeStringCompare(address1.getCity(), address2.getCity());
            }
            if (sortCriterionValue.equals("postcodeVal")) {
                result =  nullSafeStringCompare(address1.getPostcode(), address2.getPostcode());
            }
            if (sortCriterionValue.equals("streetVal")) {
                result = nullSafeStringCompare(address1.getStreet(), address2.getStreet());
            }
        }
        return result;
    }

    private int getCustomCriteriaResult(FormHead formHead1, FormHead formHead2) {
        int result = 0;
        ArrayList<SortCriterion> sortCriterionArrayList1 = formHead1.getSortCriteria(), sortCriterionArrayList2 = formHead2.getSortCriteria();
        // A head without a criteria list sorts first; when both have lists, a head lacking the
        // criterion sorts after one that has it.
        if(sortCriterionArrayList1==null ^ sortCriterionArrayList2==null) {
            return sortCriterionArrayList1==null ? -1 : 1;
        } else if(sortCriterionArrayList1!=null) {
            result = nullSafeStringCompare(findValue(sortCriterionArrayList1), findValue(sortCriterionArrayList2));
        }
        return result;
    }

    /**
     * The first entry whose criterion equals sortCriterion wins; returns null when none matches.
     */
    private String findValue(ArrayList<SortCriterion> sortCriterionArrayList) {
        for (SortCriterion sortCriterionElem : sortCriterionArrayList) {
            if (sortCriterionElem.getCriterion().equals(this.sortCriterion)) {
                return sortCriterionElem.getValue();
            }
        }
        return null;
    }

    /**
     * Case-insensitive, so apple sorts before Banana; null sorts after any string, and two nulls
     * are equal.
     */
    private int nullSafeStringCompare(final String s1, final String s2) {
        if ( (s1 == null) ^ (s2 == null)) {
            return (s1 == null) ? 1 : -1;
        } else if(s1==null) {
            return 0;
        }
        return s1.compareToIgnoreCase(s2);
    }



}
