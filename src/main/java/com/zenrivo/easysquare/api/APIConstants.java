/*
 * Gathers the server addresses, URL path segments, request parameter names and value enums used to
 * talk to the backend. The default server URL is built at class load by joining the base URL, a
 * tenant alias and the API path. currentEasysquareServerUrl lets a URL stored in the default
 * shared preferences replace that default on each call. Each nested enum returns the exact string
 * exchanged with the server from toString, and ResourceType can also be built from server text or
 * from an attachment MIME type.
 */
package com.zenrivo.easysquare.api;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.data.forms.AttachedFile;

import java.util.Locale;

public class APIConstants {

    // Server one
    private static final String EASYSQUARE_BASE_URL_WITH_ALIAS =
            String.format(Locale.US, "%s://%s/%s", "https", "portal.example", "mytenant");

    /**
     * Scheme and host only, without the tenant alias that the private constant above adds.
     */
    public static final String EASYSQUARE_BASE_URL =
            String.format(Locale.US, "%s://%s", "https", "portal.example");

    /**
     * Must be declared after the alias constant, because static initialization reads that value in
     * textual order. The result is base, alias and "api5" joined by slashes. The field is not
     * final, so it can be reassigned at runtime.
     */
    public static String EASYSQUARE_SERVER_URL = String.format(Locale.US, "%s/%s", APIConstants.EASYSQUARE_BASE_URL_WITH_ALIAS, "api5");

    /**
     * Each segment starts with a slash so it can be appended directly to a server URL that has no
     * trailing slash.
     */
    public static String TERMS_PATH_SEGMENT = "/terms";
    public static String AUTHENTICATE_PATH_SEGMENT = "/authenticate";
    public static String ENDPOINT_DEEPQUERY = "/deepquery";
    public static String ACTIVATE_FSC_PATH_SEGMENT = "/activatefsc";
    public static String REQUEST_FSC_PATH_SEGMENT = "/requestfsc";
    public static String EDIT_PROFILE_PATH_SEGMENT = "/editprofile";
    public static String SERVICES_PATH_SEGMENT = "/services";
    public static String GET_PROFILE = "/getprofile";
    /**
     * A format pattern: String.format puts the query text in place of %s.
     */
    public static String SEARCH = "/search?q=%s";
    public static String GET_PASSWORD_POLICY = "/passwordpolicy";
    public static String LOG_OFF_PATH_SEGMENT = "/logoff";
    public static String FORGOT_PASSWORD_PATH_SEGMENT = "/forgotpassword";
    public static String REGISTER_PATH_SEGMENT = "/register";
    public static String SET_PASSWORD_PATH_SEGMENT = "/setpassword";
    public static String DELETE_PROFILE_PATH_SEGMENT = "/deleteprofile";

    public static String BRAND_SETTINGS_URL = "/brandparameter";

    public static String CHANGE_RESPONSE_CODE_FROM_500_TO_401 = "change statusCode 500 to 401";

    /**
     * Reads the "userserver" key on every call, so a changed preference applies to the next
     * request without a restart; a null or empty value falls back to EASYSQUARE_SERVER_URL.
     */
    public static String currentEasysquareServerUrl() {
        SharedPreferences sharedPreferences;
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(EasysquareApplication.getInstance()
                        .getBaseContext());
        String userServer = sharedPreferences.getString("userserver", null);
        if (!TextUtils.isEmpty(userServer)) {
            return userServer;
        }
        return EASYSQUARE_SERVER_URL;
    }

    /**
     * Both keys use the android_internal prefix declared below, which keeps them apart from names
     * in the default and meta namespaces.
     */
    public static final String FORMHEAD_NAMESPACE_ATTRIBUTES = "android_internal:formhead_attr";
    public static final String FORMHEAD_NAMESPACE_NAME = "android_internal:formhead_name";

    public static final String DEFAULT_NAMESPACE_REFERENCE = "http://www.zenrivo.com/OPPC/XMLForms";
    public static final String META_NAMESPACE_REFERENCE = "http://www.zenrivo.com/OPPC/XMLFormsMetaData";

    public static final String META_NAMESPACE_PREFIX = "meta";

    public static final String ANDROIDINTERNAL_NAMESPACE_PREFIX = "android_internal";
    public static final String ANDROIDINTERNAL_META_ATTRIBUTE = "meta";

    public static final String ENDPOINT_BACKJUMP = "backjump";
    public static final String ENDPOINT_DEEPJUMP = "deepjump";

    /**
     * The range is inclusive, so 200 and 210 pass while 199 and 211 fail; 3xx redirects count as
     * not ok.
     */
    public static boolean isResponseCodeOk(int responseCode) {
        return responseCode >= 200 && responseCode <= 210;
    }

    /**
     * Wire names for request parameters; toString returns the wire name, so a constant can be
     * concatenated or formatted directly into a request.
     */
    public enum Parameter {
        USERNAME("user"),
        PASSWORD("password"),
        LANGUAGE("sap-language"),
        COMMAND("command"),
        RESOURCE_TYPE("resourceType"),
        FROM_TEMPLATE("fromTemplate"),
        ID("id"),
        ORIGINAL_ID("originalId"),
        PREVIOUS_RESOURCE_ID("previousResourceId"),
        ACTION_NAME("name"),
        API_VERSION("API"),
        OLD_PASSWORD("oldpassword"),
        NEW_PASSWORD("newpassword"),
        OLD_MAIL("oldemail"),
        REG_ID("regid"),
        PROFILE_TITLE("titletx"),
        FSC_CODE_FIRST_NAME("name_first"),
        FSC_CODE_LAST_NAME("name_last"),
        PROFILE_STREET("street"),
        FSC_CODE_HOUSE_NUMBER("house_num1"),
        FSC_CODE_POSTAL_CODE("post_code1"),
        FSC_CODE_CITY("city1"),
        FSC_CODE_TELEFON("tefl1"),
        PROFILE_BIRTHDATE("birthdt"),

        XF_SERVICE("xfservice"),
        FS_CODE("fscode"),

        PROFILE_FIRST_NAME("firstname"),
        PROFILE_LAST_NAME("lastname"),
        PROFILE_HOUSE_NUMBER("house_num"),
        PROFILE_POST_CODE("post_code"),
        PROFILE_CITY("city"),
        PROFILE_TEL("tel"),
        PROFILE_MAIL_NOTIF("mail_notif"),
        PROFILE_EMAIL("email"),

        REASON("reason"),

        FCM_TOKEN("fcmToken"),

        /**
         * Unlike the other constants, this text already includes a value and not only a name.
         */
        MAX_AGE("max-age=0"),

        GEO_POSITION("Geo-Position");

        private final String text;

        Parameter(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public enum Command {
        BOXLIST("boxlist"),
        GET("get"),
        ACTION("action"),
        SAVE("save");

        private final String text;

        Command(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public enum ResourceType {

        NOT_SUPPORTED("NotSupported"),
        FORM("Form"),
        IMAGE("Image"),
        AUDIO("Audio"),
        CHOICE("Choice"),
        PDF("Pdf"),
        LOG("Log");

        private final String text;

        ResourceType(final String text) {
            this.text = text;
        }

        /**
         * Checks if there is a ResourceType with the same name as the provided resourceType
         *
         * @param resourceType , the resourceType to check for
         * @return ResourceType, the matching ResourceType. If no ResourceType is found the
         * NOT_SUPPORTED type is returned.
         */
        public static ResourceType fromString(String resourceType) {
            // Matches case-insensitively, so "image" and "IMAGE" both give IMAGE; null matches no
            // constant and yields NOT_SUPPORTED.
            for (ResourceType type : values()) {
                if (type.text.equalsIgnoreCase(resourceType)) {
                    return type;
                }
            }
            return ResourceType.NOT_SUPPORTED;
        }

        public static ResourceType fromMimeType(AttachedFile.MimeType mimeType) {
            // The three image types map to IMAGE and PDF maps to PDF; every other MIME type yields
            // NOT_SUPPORTED, and a null argument throws NullPointerException in the switch.
            switch (mimeType) {
                case MIME_TYPE_PDF:
                    return PDF;
                case MIME_TYPE_JPEG:
                case MIME_TYPE_JPG:
                case MIME_TYPE_PNG:
                    return IMAGE;
                default:
                    return NOT_SUPPORTED;
            }
        }

        @Override
        public String toString() {
            return text;
        }
    }

}
