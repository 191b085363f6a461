package com.zenrivo.easysquare.util;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;

import java.io.File;

/**
 * Shared keys, codes and sizes. The favourite icon strings read resources when the class loads, so
 * the application instance must already exist the first time any constant here is touched.
 */
public class AppConstants {

    /* Default server setup variables*/
    public static final String DEFAULT_SERVER = "http://192.168.0.140:8191/";

    /* Shared preference variables */
    public static final String PREFERENCES_USECACHE = "usecache";
    /**
     * Stored preference keys: changing a value orphans data saved under the old key.
     */
    public static final String PREFERENCES_CURRENT_ACCOUNT = "currentAccount";
    public static final String PREFERENCES_USERSERVER = "userserver";
    public static final String PREFERENCES_FCM_TOKEN = "FCM_TOKEN";

    /** Determines whether we are in test mode or not */
    private static boolean isTesting = false;

    public static final String PREFERENCES_IMPRINT = "PrefImprint";

    /**
     * Process-wide flag, held only in memory, so it is false again after a process restart.
     */
    public static boolean isIsTesting() {
        return isTesting;
    }

    public static void setIsTesting(boolean testing ) {
        isTesting = testing;
    }

    /* Deeplink variables */
    public static final String OPPC_SCHEME = "oppc";
    public static final String URI_KEY = "link";
    /**
     * These must match the maps app's own package and activity names exactly, or the external
     * launch finds nothing.
     */
    public static final String EXTERNAL_APP_GOOGLE_MAPS_ID = "comgooglemaps";
    public static final String EXTERNAL_APP_GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps";
    public static final String EXTERNAL_APP_GOOGLE_MAPS_ACTIVITY = "com.google.android.maps.MapsActivity";
    public static final String EXTERNAL_URL_SCHEME = "http";

    /* View size related variables */
    public static final int UNDEFINED = -1;
    /**
     * String form of UNDEFINED.
     */
    public static final String UNDEFINED_STRING = "-1";
    /**
     * Integer.MIN_VALUE cannot clash with a valid index or with UNDEFINED.
     */
    public static final int ELEMENT_NOT_FOUND = Integer.MIN_VALUE;
    public static final int FORM_WIDTH_FULL = 2048;
    public static final int FORM_WIDTH_LIMITED = 1096;
    /**
     * Full opacity when enabled, half when disabled.
     */
    public static final float BUTTON_ALPHA_ENABLED = 1.0f;
    public static final float BUTTON_ALPHA_DISABLED = 0.5f;
    public static final long DELAY_TIME = 150L;

    /* Name of some boxes (Id) */
    public static final String BOX_ID_ESQ_MESSAGES = "ESQ_MESSAGES";

    /** Deeplink extra name for service id */
    public static final String EXTRA_SERVICE_ID = "s_id";

    /** Deeplink extra name for session id */
    public static final String EXTRA_SESSION_ID = "session_id";

    public static final String EXTRA_FORM_SUMMARY_STATE = "form_summary_state";

    /** Deeplink extra name for box id */
    public static final String EXTRA_BOX_ID = "b_id";
    public static final String EXTRA_FSC_XUCLASS = "fsc_xcs";
    public static final String EXTRA_IS_FILTER_FORM = "is_filter";

    /** Deeplink extra name for form id */
    public static final String EXTRA_FORM_ID = "f_id";

    /** Has to do with fields on the full screen layout */
    public static final String EXTRA_UUID = "fieldUUID";

    /** Deeplink extra names for image position and previous form id */
    public static final String EXTRA_IMAGE_POSITION = "image";
    public static final String EXTRA_PREVIOUS_FORM_ID = "previousFormId";

    public static final String EXTRA_TOOLBAR_TITLE = "t_title";
    public static final String EXTRA_CONFIRMATION_TITLE = "c_ttl";
    public static final String EXTRA_CONFIRMATION_TEXT = "c_txt";
    public static final String EXTRA_CONFIRMATION_ICON = "c_icn";

    /** Deeplink extra name for short url */
    public static final String EXTRA_RESOURCE_NAME = "r_name";
    public static final String EXTRA_RESOURCE_PATH = "r_path";
    public static final String EXTRA_SERVICE_UPDATE = "s_update";
    public static final String EXTRA_VERIFY_REGID = "v_regid";
    public static final String EXTRA_VERIFY_USER = "v_username";
    public static final String EXTRA_VERIFY_SERVERURL = "v_serverurl";
    public static final String EXTRA_VERIFY_SHOWOLD = "v_showold";
    public static final String EXTRA_SHOW_MAP = "m_show";
    public static final String EXTRA_LAT = "lat";
    public static final String EXTRA_LON = "lon";

    /** If set, will cause a forced presentation of the Field Selection Card */
    public static final String EXTRA_USER_FSC_NEEDED = "fsc_stt";
    /** Allows overiding the user's preference for field selection card may or may not be shown */
    public static final String EXTRA_SHOW_USER_FSC_FIRST = "fsc_fst";

    /** Deeplink values for pdf interaction */
    public static final String PDF_EXTRA_NEEDS_PDFDL = "extra_need_pdf_download";
    public static final String PDF_EXTRA_IS_IMPRESSUM = "extra_pdf_impressum";
    public static final String EXTRA_PDF_PAGE = "p_page";

    /** Values needed for fetching the datatag in the queue (has to be the same as client side) */
    public static final String EXTRA_DATETAG = "datetag";

    /**
     * Extra key carrying the account username.
     */
    public static final String SYNCADAPTER_ACCOUNTUSERNAME = "accountusername";

    /* Scripting action values */
    public static final String ACTION_SCHEME = "action";

    public static final String ACTION_QUERY_TOAST = "toast";
    public static final String ACTION_QUERY_COPY = "copy";

    public static final String ACTION_COPY_TO_CLIPBOARD = "copytoclipboard";

    /**
     * Preference key parts starting with an underscore.
     */
    public static final String INFINITE_CAROUSEL_TOTAL_NUMBER_OF_PAGES = "_totalNumberOfPages";
    public static final String INFINITE_CAROUSEL_IS_AUTO_PLAY = "_isAutoPlay";
    public static final String INFINITE_CAROUSEL_ACTUAL_PAGE = "_actualPage";
    public static final String SHARED_PREFERENCES_NAME_INFINITE_CAROUSEL = "_infiniteCarousel";
    public static final int INFINITE_CAROUSEL_MINIMUM_INTERVAL_VALUE = 1500;


    /* Constant modes for enabling/disabling buttons */
    public static final String CONSIDERFILLEDOUT_ALWAYS = "always";
    /**
     * Allowed values for the consider-filled-out mode; any other value matches neither.
     */
    public static final String CONSIDERFILLEDOUT_NOTFORSHEET = "notForSheet";

    /* PDF Downloading values */
    public static final String FILENAME_PDF_IMPRINT = File.separator + "pdfImprint.pdf";

    /**
     * Each path starts with File.separator, so it is appended to a base directory without adding
     * one.
     */
    public static final String DIRECTORY_CACHEDIR = File.separator + "easysquare";
    public static final String DIRECTORY_EXTERNALDIR = File.separator + "tmpgallery";
    public static final String DIRECTORY_EXTERNALDIR_PDFIMG = File.separator + "pdfimg";
    public static final String DIRECTORY_EXTERNALDIR_TEMPPDF = File.separator + "temppdf";
    public static final String DIRECTORY_EXTERNALDIR_PDF = File.separator + "pdf";

    /** Scripting constants */
    public static final String SCRIPT_VERSION = "1.0";
    /**
     * Type names used by scripting; a field of any other type maps to SCRIPT_ID_DEFAULT.
     */
    public static final String SCRIPT_ID_SHEET = "OPSheet";
    public static final String SCRIPT_ID_SECTION = "OPSection";
    public static final String SCRIPT_ID_IMAGE = "OPImage";
    public static final String SCRIPT_ID_CHOICE = "OPChoice";
    public static final String SCRIPT_ID_TEXT_FIELD = "OPTextField";
    public static final String SCRIPT_ID_DATE_FIELD = "OPDateField";
    public static final String SCRIPT_ID_NOTE_FIELD = "OPNoteField";
    public static final String SCRIPT_ID_SIGNATURE_FIELD = "OPSignatureField";
    public static final String SCRIPT_ID_ATTACHMENT_FIELD = "OPAttachmentField";
    public static final String SCRIPT_ID_PROGRESS_FIELD = "OPProgressField";
    public static final String SCRIPT_ID_NUMBER_FIELD = "OPNumberField";
    public static final String SCRIPT_ID_BUTTON_FIELD = "OPButtonField";
    public static final String SCRIPT_ID_CHOICE_FIELD = "OPChoiceField";
    public static final String SCRIPT_ID_CHECKBOX_FIELD = "OPCheckboxField";
    public static final String SCRIPT_ID_IMAGE_FIELD = "OPImageField";
    public static final String SCRIPT_ID_GALLERY_FIELD = "OPGalleryField";
    public static final String SCRIPT_ID_PDF_FIELD = "OPPDFField";
    public static final String SCRIPT_ID_CONTACT_FIELD = "OPContactField";
    public static final String SCRIPT_ID_SEPARATOR_FIELD = "OPSeparatorField";
    public static final String SCRIPT_ID_AUDIO_FIELD = "OPAudioField";
    public static final String SCRIPT_ID_DEFAULT = "UnKnownField";

    /**
     * Takes a string and an integer; "a" and 3 give "a/3". Layer 0 gives the same suffix as
     * EDIT_SCRIPT_LAYER0_PATH_ID.
     */
    public static final String EDIT_SCRIPT_PATH_FORMAT = "%s/%d";
    public static final String EDIT_SCRIPT_LAYER0_PATH_ID = "/0";

    /**
     * A single character placed between attributes; a value containing it would split at that
     * point.
     */
    public static final String SEPARATOR_ATTRIBUTES = "♥";

    /* Module app constants */
    public static final String DEEP_QUERY_FORMAT = "/deepquery?q=";

    /* Internal method keys */
    public static final String FAVOURITE_ACTION = "$BS_MARKQUICK";
    /**
     * Internal action names start with "$".
     */
    public static final String UNFAVOURITE_ACTION = "$BS_UNMARKQUICK";
    /**
     * Read from string resources when the class loads, not fixed at compile time.
     */
    public static final String FAVOURITE_ICON_FILLED =
            EasysquareApplication.getInstance().getString(R.string.quickMarkedIcon);
    public static final String FAVOURITE_ICON_EMPTY =
            EasysquareApplication.getInstance().getString(R.string.unQuickMarkedIcon);
    public static final String READCONFIRM_ACTION = "$BS_READCONFIRMED";

    public static final String IS_FIRST_START = "is_first_start";

    /** Notification channel varibles */
    public static final String CHANNEL_ID = "channel_id";
    public static final String CHANNEL_NAME = "channel_name";

    /**
     * Prefix for form ids.
     */
    public static final String DUMMY_FORM = "dummy_";

    /** Values used for requesting audio recording permissions */
    public static final int RECORD_AUDIO_REQUEST_CODE = 701;

    /** Values used for requesting camera permissions */
    public static final int CAMERA_REQUEST_CODE = 700;

    /** Values used for requesting storage read write permissions */
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 777;

    /** Values used for requesting gps permissions */
    public static final int ACCESS_FINE_LOCATION_REQUEST_CODE = 702;

    /** Values used for requesting location permissions */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 9876;

    /** Minimum string length of an fs code */
    public static final int FS_CODE_MIN_LENGTH = 10;

    /**
     * Number of days a serial request is kept.
     */
    public static int getMaxDaysToKeepSerialRequest() {
        return 7;
    }

    /**
     * Tile height modes, each with the text that toString returns.
     */
    public enum ServiceTileHeight {
        NORMAL("normal"),
        SMALL("small");

        private final String text;

        ServiceTileHeight(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            // The texts are already lowercase, so NORMAL gives "normal", whereas name() would give
            // "NORMAL".
            return text.toLowerCase();
        }
    }
}
