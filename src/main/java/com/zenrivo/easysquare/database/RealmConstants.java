/*
 * Central names shared by Realm model classes and DAOs: short schema class names given to
 * @RealmClass, and the field names that queries filter on.
 */
package com.zenrivo.easysquare.database;

public class RealmConstants {
    /**
     * Changing any of these values renames a class in the stored schema. WidgetIcon and WidgetTile
     * pass the literals "WI" and "WT" directly, so they must stay equal to the matching constants
     * here.
     */
    public static final String REALM_DATA_SERVICELISTDATA = "SLD";
    public static final String REALM_DATA_SERVICELISTHEAD = "SLH";
    public static final String REALM_DATA_CAROUSEL = "CD";
    public static final String REALM_DATA_CAROUSELIMAGE = "CDI";
    public static final String REALM_DATA_CAROUSELIMAGEENTRY = "CIE";
    public static final String REALM_DATA_SERVICEFOLDER = "SF";
    public static final String REALM_DATA_SERVICEITEM = "SI";
    public static final String REALM_DATA_WIDGET = "W";
    public static final String REALM_DATA_WIDGETTILES = "WTS";
    public static final String REALM_DATA_WIDGETTILE = "WT";
    public static final String REALM_DATA_WIDGETICON = "WI";
    public static final String REALM_DATA_FORMDATA = "FD";
    public static final String REALM_DATA_READFORMSDATA = "RFD";
    public static final String REALM_DATA_BOXLISTDATA = "BLD";
    public static final String REALM_DATA_BRAND_SETTINGS = "BS";

    public static final String REALM_PRIMARY_KEY = "key";
    public static final String REALM_ISREAD = "isRead";

    public static final double VERSION = 1.0;
}
