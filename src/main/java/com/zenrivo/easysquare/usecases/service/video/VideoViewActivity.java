/*
 * Shows one video full screen: it picks a video id from the launching intent's "uri" extra and
 * loads a generated HTML page with an embedded player into a WebView. onCreate hides the status
 * bar, configures the WebView, and resolves the id and requested orientation before it loads the
 * page, because both the view field and the id must be set first. The id depends on which query
 * parameters are present and on the current orientation. The WebView is paused with the activity
 * and destroyed before the activity is torn down.
 */
package com.zenrivo.easysquare.usecases.service.video;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrivo.easysquare.AuthenticatedBaseActivity;
import com.zenrivo.easysquare.R;

import java.util.HashMap;
import java.util.Map;

public class VideoViewActivity extends AuthenticatedBaseActivity {

    /**
     * Stays empty when no usable id is found, so the page is still built, with an empty id in the
     * embed path.
     */
    private String videoId = "";
    private String uriString = "";

    /**
     * Assigned in setWebViewSettings, which onCreate calls before anything else here touches this
     * field.
     */
    private WebView mContentView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        // Must run before loadData below, since it is what assigns mContentView.
        setWebViewSettings();

        // Sets videoId and the requested orientation; the page is built after this so that it
        // embeds the chosen id.
        extractVideoIdAndSetScreenOrientation();

        mContentView.loadData(getVideoUrlString(videoId), "text/html", "UFT-8");

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViewSettings() {

        mContentView = findViewById(R.id.webViewVideo);
        mContentView.setBackgroundColor(getResources().getColor(R.color.black, null));
        // JavaScript is needed for the page's script, which loads the player API and starts
        // playback.
        mContentView.getSettings().setJavaScriptEnabled(true);
        mContentView.setHorizontalScrollBarEnabled(false);
        mContentView.setVerticalScrollBarEnabled(false);
        mContentView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mContentView.getSettings().setBuiltInZoomControls(false);
        mContentView.getSettings().setAppCacheEnabled(false);
        // With no cache and no DOM storage, each load fetches the player afresh and keeps no page
        // storage between visits.
        mContentView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mContentView.getSettings().setDomStorageEnabled(false);
        // Scale 0 leaves the initial zoom to the WebView, which with the wide viewport and
        // overview mode below fits the page to the screen.
        mContentView.setInitialScale(0);
        mContentView.getSettings().setLoadWithOverviewMode(true);
        mContentView.getSettings().setUseWideViewPort(true);
        // Lets the page start the video without a tap, which the autoplay parameter and the
        // playVideo call in the page depend on.
        mContentView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mContentView.setWebChromeClient(new WebChromeClient());
        mContentView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView load every URL it navigates to itself rather
                // than handing it to another app.
                return false;
            }
        });
        mContentView.getSettings().setAllowContentAccess(true);
    }

    /**
     * Builds the page as one string. It holds an iframe sized to the display's pixel width and
     * height, whose src is the youtube-nocookie embed URL for the encoded id. It also holds a
     * script that loads the iframe player API and calls playVideo once the player attached to that
     * iframe reports ready.
     */
    private String getVideoUrlString(String videoId) {

        DisplayMetrics metrics = new DisplayMetrics();
        // Pixel size of the whole default display, not of the WebView; the iframe uses these exact
        // numbers.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        return "<!DOCTYPE html>\n" +
                "<html>\n" +
                "  <body>\n" +
                "    <!-- 1. The <iframe> (and video player) will replace this <div> tag. -->\n" +
                "    <iframe id=\"existing-iframe\"\n" +
                "        width='" + width + "'" +
                "height='" + height + "'\n" +
                "        src='https://www.youtube-nocookie.com/embed/" + Uri.encode(videoId) + "?enablejsapi=1&autoplay=1&rel=0&modestbranding=1&showinfo=0&autohide=0' \n" +
                "        frameborder=\"0\"\n" +
                "></iframe>\n" +
                "\n" +
                "    <script>\n" +
                "      // 2. This code loads the IFrame Player API code asynchronously.\n" +
                "      var tag = document.createElement('script');\n" +
                "\n" +
                "      tag.src = \"https://www.youtube.com/iframe_api\";\n" +
                "      var firstScriptTag = document.getElementsByTagName('script')[0];\n" +
                "      firstScriptTag.parentNode.insertBefore(tag, firstScriptTag);\n" +
                "\n" +
                "      // 3. This function creates an <iframe> (and YouTube player)\n" +
                "      //    after the API code downloads.\n" +
                "      var player;\n" +
                "      function onYouTubeIframeAPIReady() {\n" +
                "        player = new YT.Player('existing-iframe', {\n" +
                "          events: {\n" +
                "            'onReady': onPlayerReady,\n" +
                "          }\n" +
                "        });\n" +
                "      }\n" +
                "\n" +
                "      // 4. The API will call this function when the video player is ready.\n" +
                "      function onPlayerReady(event) {\n" +
                "        player.playVideo();\n" +
                "      }\n" +
                "\n" +
                "    </script>\n" +
                "  </body>\n" +
                "</html>";
    }

    /**
     * Reads the "uri" extra and picks videoId from its videoID and portraitID query parameters,
     * also requesting the screen orientation that suits the chosen video. Missing extras or an
     * empty uri leave videoId empty and the orientation unchanged.
     */
    private void extractVideoIdAndSetScreenOrientation() {
        Bundle b = getIntent().getExtras();

        if (b != null) {
            uriString = b.getString("uri", "");

            // Encoded ampersands become separators before parsing, so "a?videoID=x%26portraitID=y"
            // yields two parameters, videoID=x and portraitID=y, instead of one.
            if (uriString.contains("%26")) {
                uriString = uriString.replaceAll("%26", "&");
            }

            if (!uriString.isEmpty()) {
                Uri uri = Uri.parse(uriString);
                Map<String, String> m = new HashMap<>();

                // Each parameter name maps to its first value, so a name given twice keeps only
                // its first occurrence.
                for (String key : uri.getQueryParameterNames()) {
                    m.put(key, uri.getQueryParameter(key));
                }

                boolean isCodeSetAndCorrect = false;

                // both, portrait and landscape url link is available
                if (((m.containsKey("videoID") && !m.get("videoID").isEmpty()) &&
                        (m.containsKey("portraitID") && !m.get("portraitID").isEmpty()))) {

                    //if portrait mode reformat the view
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // Sensor portrait still allows both portrait directions, whereas the
                        // landscape request below is one fixed direction.
                        videoId = m.get("portraitID");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

                        isCodeSetAndCorrect = true;
                        // device is in landscape, use the landscape video
                    } else {
                        videoId = m.get("videoID");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                        isCodeSetAndCorrect = true;
                    }
                }

                // only landscape link is available
                if (!isCodeSetAndCorrect && (m.containsKey("videoID") && !m.get("videoID").isEmpty() &&
                        (!m.containsKey("portraitID")))) {

                    // Reached only when portraitID is absent altogether. A present but empty
                    // portraitID alongside a videoID matches neither this branch nor the next,
                    // leaving videoId empty.
                    videoId = m.get("videoID");

                    // force landscape orientation
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    isCodeSetAndCorrect = true;
                }

                // only portrait link is available, used when the device is portrait only
                if (!isCodeSetAndCorrect && m.containsKey("portraitID") &&
                        !m.get("portraitID").isEmpty()) {

                    // Only portrait-only builds use the portrait id here; otherwise videoId stays
                    // empty and no orientation is requested.
                    if (getResources().getBoolean(R.bool.portrait_only)) {
                        videoId = m.get("portraitID");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and the reference dropped before super.onDestroy, so the page
        // and its playback end with the activity.
        mContentView.destroy();
        mContentView = null;

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses extra WebView processing, such as JavaScript and plugins, along with the
        // activity.
        mContentView.onPause();
    }

}
