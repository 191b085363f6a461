/*
 * Classifies links the app receives or opens and turns them into Android intents. getUri first
 * turns a raw link string into a full Uri against the base or current server URL.
 * getLinkNavigationType then classifies it, using getAppEntryType and isOnBoardingLink for entry
 * links and the current account for deep links. getNavigationIntent switches on that type to build
 * the matching intent. Each classifier runs ordered substring, path-segment and query checks, and
 * the first match wins; the backjump helpers turn a backjump parameter into a deepjump query
 * string.
 */
package com.zenrivo.easysquare.util;

import android.content.Intent;
import android.net.Uri;

import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.service.EsqService;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.formatter.EasysquareDateFormatter;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeParseException;

public class ESQLinkUtil {
    public static final String BASE_URL_PARAM = "baseurl";
    public static final String APPLICATION_PARAM = "application";
    public static final String ID_PARAM = "id";
    public static final String GENERAL_PARAM = "q";
    public static final String LINK_TARGET_PARAM = "apptarget";
    public static final String SERVICES_CHANGED_PARAM = "servicesChanged";
    /**
     * Its length is cut from the front of a calShow link to get the date text, so such links are
     * expected to start with exactly this prefix.
     */
    public static final String CALENDAR_LINK_FORMAT = "?calShow=";
    public static final String DEMOLOGIN_PARAM = "demologin";

    private static final String MAILTO_LINK_FORMAT = "mailto:";
    private static final String TELNUMBER_LINK_FORMAT = "tel:";
    private static final String URL_PREFIX = "url:";
    private static final String PDF_TYPE = ".pdf";
    private static final String APP_TARGET_SELF = "_self";
    private static final String PATH_DELIMITER = "/";

    /**
     * Navigation actions a link can lead to; names are matched case-sensitively against link text,
     * path segments and query values, so renaming a constant changes which links match.
     */
    public enum LinkNavigationType {
        calShow,
        resetForm,
        mailto,
        tel,
        openform,
        oppc,
        pdf,
        downloadAndShowPdf,
        deeplink,
        deepjump,
        deepquery,
        sso,
        onboarding,
        video,
        unknown;

        /**
         * Exact, case-sensitive name test; null returns false since equals(null) is false. Callers
         * use it to guard valueOf, which throws IllegalArgumentException for a name not in the
         * enum.
         */
        public static boolean contains(String name) {
            LinkNavigationType[] values = values();
            for (LinkNavigationType element : values) {
                if (element.name().equals(name)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Kinds of entry link that bring a user into the app, such as activation, login or deep links;
     * matched by name the same way as LinkNavigationType.
     */
    public enum LinkEntryType {
        fbsuccess,
        fbfailed,
        verifi,
        deeplink,
        deepjump,
        deepquery,
        changebaseurl,
        useractivate,
        login,
        registration,
        debugmode,
        video,
        unknown;

        public static boolean contains(String name) {
            LinkEntryType[] values = values();
            for (LinkEntryType element : values) {
                if (element.name().equals(name)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static LinkEntryType getAppEntryType(Uri uri) {
        if (uri.toString().contains(LinkEntryType.useractivate.toString())) {
            return LinkEntryType.useractivate;
        } else if (uri.toString().contains(LinkEntryType.login.toString())) {
            return LinkEntryType.login;
        } else if (uri.toString().contains(LinkEntryType.registration.toString())) {
            return LinkEntryType.registration;
        } else if (uri.toString().contains(LinkEntryType.debugmode.toString())) {
            return LinkEntryType.debugmode;
        } else if (uri.toString().contains(LinkEntryType.video.toString())) {
            return LinkEntryType.video;
        } else if (LinkEntryType.contains(uri.getLastPathSegment())) {
            return LinkEntryType.valueOf(uri.getLastPathSegment());
        } else if (!uri.isOpaque()) {
            for (String name : uri.getQueryParameterNames()) {
                if (LinkEntryType.contains(name)) {
                    return LinkEntryType.valueOf(name);
                } else if( LinkEntryType.contains(uri.getQueryParameter(name))){
                    return LinkEntryType.valueOf(uri.getQueryParameter(name));
                }
            }
        }

        return LinkEntryType.unknown;
    }

    /**
     * True for every entry type except deeplink, deepjump, deepquery, video and unknown, that is
     * fbsuccess, fbfailed, verifi, changebaseurl, useractivate, login, registration and debugmode.
     */
    public static boolean isOnBoardingLink(Uri uri) {
        switch (getAppEntryType(uri)) {
            case deeplink:
            case deepjump:
            case deepquery:
            case video:
            case unknown:
                return false;
            default:
                return true;
        }
    }

    /**
     * Onboarding entry links win first; the remaining branches are ordered, so "mailto:a@b" gives
     * mailto before any query check is made. Each getQueryParameter call is preceded by
     * isHierarchical because it throws on opaque URIs.
     */
    public static LinkNavigationType getLinkNavigationType(Uri uri) {

        LinkEntryType appEntryType = getAppEntryType(uri);

        if (isOnBoardingLink(uri)) {
            return LinkNavigationType.onboarding;
        } else if (uri.toString().contains(LinkNavigationType.calShow.toString())) {
            return LinkNavigationType.calShow;
        } else if (uri.toString().contains(LinkNavigationType.resetForm.toString())) {
            return LinkNavigationType.resetForm;
        } else if (uri.toString().contains(MAILTO_LINK_FORMAT)) {
            return LinkNavigationType.mailto;
        } else if (uri.toString().contains(TELNUMBER_LINK_FORMAT)) {
            return LinkNavigationType.tel;
        } else if (uri.getLastPathSegment() != null && uri.getLastPathSegment().contains(PDF_TYPE)) {
            return LinkNavigationType.pdf;
        } else if (uri.toString().contains("pui_xmlpdf")) {
            return LinkNavigationType.downloadAndShowPdf;
        } else if (LinkNavigationType.contains(uri.getLastPathSegment())) {
            return LinkNavigationType.valueOf(uri.getLastPathSegment());
        } else if (uri.isHierarchical() && LinkNavigationType.contains(uri.getQueryParameter(GENERAL_PARAM))) {
            return LinkNavigationType.valueOf(uri.getQueryParameter(GENERAL_PARAM));
        } else if ((uri.isHierarchical() && LinkNavigationType.contains(uri.getQueryParameter(LinkNavigationType.deeplink.toString()))) ||
                appEntryType == LinkEntryType.deeplink) {
            return ESQAccountManager.getInstance().getCurrentAccount() != null ? LinkNavigationType.deeplink : LinkNavigationType.onboarding;
        } else if ((uri.isHierarchical() && LinkNavigationType.contains(uri.getQueryParameter(LinkNavigationType.deepjump.toString()))) ||
                appEntryType == LinkEntryType.deepjump) {
            return ESQAccountManager.getInstance().getCurrentAccount() != null ? LinkNavigationType.deepjump : LinkNavigationType.onboarding;
        } else if ((uri.isHierarchical() && LinkNavigationType.contains(uri.getQueryParameter(LinkNavigationType.deepquery.toString()))) ||
                appEntryType == LinkEntryType.deepquery) {
            return ESQAccountManager.getInstance().getCurrentAccount() != null ? LinkNavigationType.deepquery : LinkNavigationType.onboarding;
        } else if (uri.isHierarchical() && LinkNavigationType.contains(uri.getQueryParameter(LinkNavigationType.sso.toString()))) {
            return LinkNavigationType.sso;
        } else if (uri.toString().contains(LinkNavigationType.openform.toString())) {
            return LinkNavigationType.openform;
        } else if (LinkNavigationType.oppc.toString().equals(uri.getScheme())) {
            return LinkNavigationType.oppc;
        } else if (uri.toString().contains(LinkNavigationType.video.toString())) {
            return LinkNavigationType.video;
        }
        return LinkNavigationType.unknown;
    }

    private static boolean isAppTargetLink(Uri uri) {
        return uri.isHierarchical() && APP_TARGET_SELF.equals(uri.getQueryParameter(LINK_TARGET_PARAM));
    }

    /**
     * Builds the intent for a raw link; application names the service the link belongs to and
     * feeds deepquery URLs and the browser title. Returns null for resetForm, openform and oppc,
     * which have no case, and for a calShow link whose date does not parse.
     */
    public static Intent getNavigationIntent(String link, String application) {

        Uri uri = getUri(link, application);
        Intent intent = null;
        switch (getLinkNavigationType(uri)) {
            case downloadAndShowPdf:
                // apptarget=_self selects the in-app PDF intent, any other or missing value the
                // action-view intent; downloadAndShowPdf passes true as the last flag where plain
                // pdf passes false.
                if (isAppTargetLink(uri)) {

                    intent = IntentUtils.getPDFActivityIntent(uri, false, true);
                } else {
                    intent = IntentUtils.getActionViewIntent(uri, false);
                }
                break;
            case pdf:
                if (isAppTargetLink(uri)) {
                    intent = IntentUtils.getPDFActivityIntent(uri, false, false);
                } else {
                    intent = IntentUtils.getActionViewIntent(uri, false);
                }
                break;
            case onboarding:
                intent = IntentUtils.getOnBoardingActivityIntent(uri);
                break;
            case mailto:
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(link.startsWith("mailto://") ? MAILTO_LINK_FORMAT + link.substring("mailto://".length()) : link));
                break;
            case tel:
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse(link));
                break;
            case deepquery:
                intent = IntentUtils.getDeepQueryHandlerIntent(uri, application);
                break;
            case deepjump:
                intent = IntentUtils.getRootTileActivityIntent(uri);
                // Default for deepjump; the servicesChanged check after the switch can overwrite
                // it with true.
                intent.putExtra("s_update", false);
                break;
            case deeplink:
                intent = IntentUtils.getTileActivityIntent(uri);
                break;
            case calShow:
                // Uses the raw link, not the normalized uri: for "?calShow=<iso text>" this keeps
                // the text after the nine-character prefix.
                String calendarDateString = link.substring(CALENDAR_LINK_FORMAT.length());
                LocalDateTime date;
                try {
                    date = EasysquareDateFormatter.getLocalDateTimeFromIsoString(calendarDateString);
                } catch (DateTimeParseException e) {
                    date = null;
                }
                if (date != null) {
                    // The parsed local date-time is read at offset zero to get epoch milliseconds,
                    // so no device time zone shift is applied.
                    intent = IntentUtils.getCalendarIntent(date.toInstant(ZoneOffset.ofTotalSeconds(0)).toEpochMilli());
                }
                break;
            case video:
                intent = IntentUtils.getVideoViewIntent(uri);
                break;
            case sso:
            case unknown:
                // sso and unknown links open in the in-app browser when apptarget=_self, otherwise
                // through the action-view intent.
                if (isAppTargetLink(uri)) {
                    intent = IntentUtils.getInAppBrowserIntent(uri);
                } else {
                    intent = IntentUtils.getActionViewIntent(uri, false);
                }

                // t_title carries the display name of the account's service for application, or an
                // empty string when application is null or has no service.
                if (application != null) {
                    EsqService service = ESQAccountManager.getInstance().getService(application);
                    if (service != null) {
                        intent.putExtra("t_title", service.getDisplayName());
                    } else {
                        intent.putExtra("t_title", "");
                    }
                } else {
                    intent.putExtra("t_title", "");
                }
                break;
        }

        if (intent != null) {
            // A servicesChanged flag (missing, "false" or "0" count as false in
            // getBooleanQueryParameter) sets s_update to true, overriding the deepjump default.
            if (uri.isHierarchical() && uri.getBooleanQueryParameter(SERVICES_CHANGED_PARAM, false)) {
                intent.putExtra("s_update", true);
            }
        }
        return intent;
    }

    /**
     * Strips a leading "url:". Any URI with a path is rebuilt: absolute ones keep scheme, host and
     * port, so user info is not carried over. Each query name is re-added with its first
     * value only, so repeated keys collapse to one.
     */
    public static Uri getUri(String entryUrlString, String application) {
        // replaceFirst takes a regular expression, but "url:" holds no special characters, so only
        // the leading prefix is removed.
        if (entryUrlString.startsWith(URL_PREFIX)) {
            entryUrlString = entryUrlString.replaceFirst(URL_PREFIX, "");
        }

        Uri entryUri = Uri.parse(entryUrlString);

        if (entryUri.getLastPathSegment() != null) {
            Uri.Builder builder;
            if (entryUri.isAbsolute()) {
                builder = new Uri.Builder()
                        .scheme(entryUri.getScheme())
                        .encodedAuthority(Uri.encode(entryUri.getHost()) + (entryUri.getPort() == -1 ? "" : ":" + entryUri.getPort()));
            } else {
                // relative "/sap" paths resolve against the base URL, others against the current server
                if (entryUri.toString().startsWith("/sap")) {
                    builder = Uri.parse(APIConstants.EASYSQUARE_BASE_URL).buildUpon();
                } else {
                    builder = Uri.parse(APIConstants.currentEasysquareServerUrl()).buildUpon();
                }
            }
            // appendPath encodes each decoded segment again and adds it after any path the base
            // URL already has.
            for (String segment : entryUri.getPathSegments()) {
                builder.appendPath(segment);
            }
            for (String param : entryUri.getQueryParameterNames()) {
                builder.appendQueryParameter(param, entryUri.getQueryParameter(param));
            }

            String fragment = entryUri.getEncodedFragment();
            if (fragment != null) {
                builder.encodedFragment(fragment);
                builder.encodedFragment(fragment);
            }

            return builder.build();
        } else if (entryUri.isHierarchical() && entryUri.getQueryParameter(LinkNavigationType.deepquery.toString()) != null) {
            Uri.Builder builder = Uri.parse(APIConstants.currentEasysquareServerUrl() + APIConstants.ENDPOINT_DEEPQUERY).buildUpon();
            builder.appendQueryParameter(APPLICATION_PARAM, application);
            builder.appendQueryParameter(GENERAL_PARAM, entryUri.getQueryParameter(LinkNavigationType.deepquery.toString()));
            entryUri = builder.build();
        }

        return entryUri;
    }

    /**
     * Case-insensitive substring test over the whole URI, so "backjump" inside a path or value
     * also counts.
     */
    public static boolean hasEntryUriBackjumpParameter(Uri entryUri) {
        return entryUri.toString().toLowerCase().contains("backjump");
    }

    public static String getBackJumpUrlString(Uri entryUri) {
        // Turning "%26" into "&" lifts parameters nested inside an encoded value to top level, so
        // the loop below can find a backjump hidden there.
        String entryString = entryUri.toString().replace("%26", "&"); // decode encoded '&' separators
        Uri backUri = Uri.parse(entryString);

        for (String key : backUri.getQueryParameterNames()) {
            if (key.toLowerCase().equals("backjump")) {
                String value = backUri.getQueryParameter(key);
                value = "?deepjump=" + value;
                value = value.replace(":", "%3A"); // re-encode colons
                return value;
            }
        }

        return null;
    }
}
