package com.zenrivo.easysquare.usecases.navigation;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.zenrivo.easysquare.BuildConfig;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.imagefieldcontroller.viewpager.ImageViewPagerActivity;
import com.zenrivo.easysquare.controller.signaturefieldcontroller.SignatureActivity;
import com.zenrivo.easysquare.controller.signaturefieldcontroller.SimpleMapActivity;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.actions.SummaryActionType;
import com.zenrivo.easysquare.data.forms.GalleryField;
import com.zenrivo.easysquare.data.forms.ImageField;
import com.zenrivo.easysquare.editsession.FormSummaryFactory;
import com.zenrivo.easysquare.editsession.UrlHandler;
import com.zenrivo.easysquare.usecases.box.FormActivity;
import com.zenrivo.easysquare.usecases.common.EasysquareBrowser;
import com.zenrivo.easysquare.usecases.common.PDFActivity;
import com.zenrivo.easysquare.usecases.onboarding.OnBoardingActivity;
import com.zenrivo.easysquare.usecases.onboarding.deleteaccount.DeleteAccountActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.ActivateUserActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.ConfirmationActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.FscErrorActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.FscQrReaderActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.InputFSCActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.LoginActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.LogoutActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.PasswordChangeActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.ProfileActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.RegistrationActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.RequestFSCActivity;
import com.zenrivo.easysquare.usecases.onboarding.user.TermsAndPrivacyActivity;
import com.zenrivo.easysquare.usecases.service.StaggeredServicesActivity;
import com.zenrivo.easysquare.usecases.service.video.VideoViewActivity;

import java.util.Objects;

/**
 * Builds explicit intents for this app's screens. The extra keys set here must match the keys the
 * target activities read.
 */
public class IntentUtils {

    /**
     * Every explicit intent names this build's application ID, so setClassName only targets this
     * app's own activities.
     */
    private static final String PACKAGE_NAME = BuildConfig.APPLICATION_ID;

    public static Intent getOnBoardingActivityIntent(Uri uri) {
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_NAME, OnBoardingActivity.class.getName());
        // Clears the whole back stack so onboarding becomes the only activity in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        // update flag
        intent.putExtra("s_update", true);
        intent.setData(uri);
        return intent;
    }

    // LoginActivity
    public static Intent getLoginActivityIntent(Uri uri){
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_NAME, LoginActivity.class.getName());
        intent.setData(uri);
        return intent;
    }

    public static Intent getVideoViewIntent(Uri uri){
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_NAME, VideoViewActivity.class.getName());
        // The URI travels as a string extra, not as intent data. It must not be null because
        // toString is called on it.
        intent.putExtra("uri", uri.toString());
        return intent;
    }

    // DeleteAccountActivity
    public static Intent getDeleteActivityIntent(){
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_NAME, DeleteAccountActivity.class.getName());
        return intent;
    }

    // LogoutActivity
    public static Intent getLogoutActivityIntent(){
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_NAME, LogoutActivity.class.getName());
        return intent;
    }

    // RegistrationActivity
    public static Intent getRegistrationActivityIntent(){
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_NAME, RegistrationActivity.class.getName());
        return intent;
    }

    // TermsAndPrivacyActivity
    public static Intent getTermsAndPrivacyIntent(String[] infos, boolean[] terms, Uri jump_to){
        Intent intent = new Intent();
        intent.setData(jump_to);
        intent.putExtra("terms_strings", infos);
        intent.putExtra("terms_booleans", terms);
        intent.setClassName(PACKAGE_NAME, TermsAndPrivacyActivity.class.getName());
        return intent;
    }

    // ActivateUserActivity
    public static Intent getActivateUserActivity(Uri uri, String[] verifi_info){
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_NAME, ActivateUserActivity.class.getName());
        intent.putExtra("verifi_info", verifi_info);
        intent.setData(uri);
        return intent;
    }

    // RequestFSCActivity
    public static Intent getRequestFSCActivityIntent(String fsc_xcs){
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_NAME, RequestFSCActivity.class.getName());
        intent.putExtra("fsc_xcs", fsc_xcs);
        return intent;
    }

    // FscQrReaderActivity
    public static Intent getRequestFscQrReaderIntent(){
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_NAME, FscQrReaderActivity.class.getName());
        return intent;
    }

    // FscErrorActivity
    public static Intent getFscErrorIntent(int extra_fsc_activation_result){
        Intent intent = new Intent();
        intent.putExtra("extra_activation_result", extra_fsc_activation_result);
        intent.setClassName(PACKAGE_NAME, FscErrorActivity.class.getName());
        return intent;
    }

    // InputFSCActivity
    public static Intent getInputFSCActivityIntent(){
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_NAME, InputFSCActivity.class.getName());
        return intent;
    }

    // ProfileActivity
    public static Intent getProfileActivity(){
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_NAME, ProfileActivity.class.getName());
        return intent;
    }

    // PasswordChangeActivity
    public static Intent getPasswordChangeActivity(boolean su_flags){
        Intent intent = new Intent();
        // With su_flags, the password screen replaces the whole task and receives goToRootView.
        // Without it, the screen is pushed onto the current stack.
        if(su_flags) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("goToRootView", true);
        }
        intent.setClassName(PACKAGE_NAME, PasswordChangeActivity.class.getName());
        return intent;
    }

    // ConfirmationActivity
    public static Intent getConfirmationActivityIntent(String title, String message, String icon){
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_NAME, ConfirmationActivity.class.getName());
        intent.putExtra("c_ttl", title);
        intent.putExtra("c_txt", message);
        intent.putExtra("c_icn", icon);
        return intent;
    }

    // StaggeredServicesActivity
    public static Intent getTileActivityIntent(Uri uri){
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_NAME, StaggeredServicesActivity.class.getName());

        // update flag
        intent.putExtra("s_update", false);
        intent.setData(uri);

        return intent;
    }

    public static Intent getRootTileActivityIntent(Uri uri){
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(PACKAGE_NAME, StaggeredServicesActivity.class.getName());

        // update flag
        intent.putExtra("s_update", true);
        intent.setData(uri);

        return intent;
    }

    public static Intent getPDFActivityIntent(Uri uri, boolean isImprint, boolean needsPdfDownload) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK allows this intent to be started from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(PACKAGE_NAME, PDFActivity.class.getName());

        intent.putExtra("extra_pdf_impressum", isImprint);
        intent.putExtra("extra_need_pdf_download", needsPdfDownload);
        intent.setData(uri);
        return intent;
    }

    /*
    returns a view intent for the uri, optionally directed to the google maps app
     */
    public static Intent getActionViewIntent(Uri uri, boolean useGoogleMapsApp) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // Naming the maps activity makes the intent explicit, and startActivity throws
        // ActivityNotFoundException if that app is missing. Without the flag, any app that views
        // the URI may open it.
        if (useGoogleMapsApp) {
            intent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
        }
        return intent;

    }

    /*
    returns the intent to view the uri in the internal browser
     */
    public static Intent getInAppBrowserIntent(Uri uri) {
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_NAME, EasysquareBrowser.class.getName());
        intent.setData(uri);
        return intent;
    }

    /*
    returns the intent of the calendar
     */
    public static Intent getCalendarIntent(long dtstart){
        // Builds the calendar provider's time/<dtstart> URI, where dtstart is epoch milliseconds.
        // For example, 86400000 opens the calendar one day after the epoch.
        Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
        builder.appendPath("time");
        ContentUris.appendId(builder, dtstart);
        return new Intent(Intent.ACTION_VIEW).setData(builder.build());
    }

    public static Intent getDeepQueryHandlerIntent(Uri uri, String fsc_xcs){
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_NAME, DeepQueryHandler.class.getName());
        // DeepQueryHandler reads fsc_xcs back and passes it, together with the server's answer, to
        // ESQLinkUtil.getNavigationIntent.
        intent.putExtra("fsc_xcs", fsc_xcs);
        intent.setData(uri);
        return intent;
    }


    /**
     * Used to configure an intent to start the activity for showing a service box
     *
     * @param s_id              ID of the service where this box is linked to
     * @param b_id              ID of the box we want to navigate to
     * @param showMapFeature    whether the map feature is shown
     * @param box_fullscreen    use a full screen mode for the box
     * @param box_uri           url to config the view
     */
    public static Intent getFormActivityIntent(String s_id, String b_id, boolean showMapFeature, boolean box_fullscreen, Uri box_uri){
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_NAME, FormActivity.class.getName());
        intent.putExtra("s_id", s_id);
        intent.putExtra("b_id", b_id);
        intent.putExtra("m_show", showMapFeature);
        intent.putExtra("b_fs", box_fullscreen);
        intent.setData(box_uri);
        return intent;
    }


    public static Intent getSignatureActivityIntent(String serviceID, String boxID, String formID, String fieldUuid, String sessionId) {
        Intent intent = new Intent();
        // getCanonicalName can return null (for anonymous or local classes), hence requireNonNull.
        // For a top-level class it equals getName().
        intent.setClassName(PACKAGE_NAME, Objects.requireNonNull(SignatureActivity.class.getCanonicalName()));
        intent.putExtra("fieldUUID", fieldUuid);
        intent.putExtra("session_id", sessionId);
        intent.putExtra("s_id", serviceID);
        intent.putExtra("b_id", boxID);
        intent.putExtra("f_id", formID);
        return intent;
    }


    /**
     * creates the intent for the form summary configuration
     *
     * @param formId      uuid of the form
     * @param serviceId   uuid of the service
     * @param configOption option of the configuration
     * @return returns the intent
     */
    public static Intent getFormSummaryIntent(String formId, String serviceId, SummaryActionType.SummaryActionConfigurationOption configOption) {
        // Opens the same FormActivity as getFormActivityIntent, but with f_id instead of b_id and
        // always in full screen.
        Intent formActivityIntent = new Intent();
        formActivityIntent.setClassName(PACKAGE_NAME, FormActivity.class.getName());
        formActivityIntent.putExtra("f_id", formId);
        formActivityIntent.putExtra("s_id", serviceId);

        formActivityIntent.putExtra("b_fs", true);

        // Any option other than LONG gives SHORT. configOption must not be null because equals is
        // called on it.
        FormSummaryFactory.FormSummaryState sumState = FormSummaryFactory.FormSummaryState.SHORT;
        if(configOption.equals(SummaryActionType.SummaryActionConfigurationOption.LONG)) {
            sumState = FormSummaryFactory.FormSummaryState.LONG;
        }
        // The state's getValue() is stored, not the enum itself, so the reader has to map the
        // value back.
        formActivityIntent.putExtra("form_summary_state", sumState.getValue());

        return formActivityIntent;
    }


    /**
     * Intent to show a location on a map
     *
     * @param lat latitude value
     * @param lon longitude value
     * @return Intent for a new SimpleMapActivity
     */
    public static Intent getSimpleMapActivityIntent(float lat, float lon) {
        Intent intent = new Intent();
        // Both values are float extras and must be read with getFloatExtra.
        intent.putExtra("lon", lon);
        intent.putExtra("lat", lat);
        intent.setClassName(PACKAGE_NAME, Objects.requireNonNull(SimpleMapActivity.class.getCanonicalName()));
        return intent;
    }

    /**
     * returns an intent to show an image viewer for the provided field
     *
     * @param imageField  field that is currently edited
     * @param image       image that got clicked
     * @param mUrlHandler handler to handle the url
     * @param sessionId   id of the current session (for the current edit)
     * @return Intent for a new ImageViewPagerActivity, or null if none is needed
     */
    public static Intent getOpenImageOfImageFieldIntent(ImageField imageField, Image image, UrlHandler mUrlHandler, String sessionId) {
        // The checks run in this order. An image that is not in the field yields null before
        // anything else happens.
        int index = imageField.getImages().indexOf(image);

        if (index == -1) {
            return null;
        }

        // Galleries that cannot zoom return null here, so the URL handler is never invoked for
        // them.
        if (imageField instanceof GalleryField && !((GalleryField) imageField).canZoom()) {
            return null;
        }

        String url = image.getUrl();

        // An image with a URL is offered to the URL handler first, and the viewer opens only if
        // the handler reports it unhandled. A null or empty URL goes straight to the viewer.
        if (!TextUtils.isEmpty(url)) {
            boolean isHandled = mUrlHandler.handleUrl(url, false, R.string.form_errorbutton1);
            if (isHandled) {
                return null;
            }
        }

        return getImageViewPagerActivityIntent(imageField.getUuid(), index, sessionId);

    }

    /**
     * returns an intent to show an image viewer for the provided field
     *
     * @param fieldUuid uuid of the field that is currently edited
     * @param offset the index of the image which should be shown
     * @param sessionId   id of the current session (for the current edit)
     * @return Intent for a new ImageViewPagerActivity
     */
    public static Intent getImageViewPagerActivityIntent(String fieldUuid, int offset, String sessionId) {
        // The "image" extra holds the position in the field's image list, not the image itself.
        // The viewer receives the field UUID and session ID rather than the images.
        Intent imageViewIntent =  new Intent()
                .setClassName(PACKAGE_NAME, ImageViewPagerActivity.class.getName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("fieldUUID", fieldUuid)
                .putExtra("image", offset)
                .putExtra("session_id", sessionId);

        return imageViewIntent;
    }


}
