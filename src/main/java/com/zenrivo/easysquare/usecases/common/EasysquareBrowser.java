/*
 * Full-screen web view that opens the URL from the launching Intent's data, with an optional title
 * from the t_title extra. While a page loads, the web view is hidden behind a progress bar. Back
 * steps through page history before leaving the screen. View handlers go back, go forward or hand
 * the current URL to an outside viewer.
 */
package com.zenrivo.easysquare.usecases.common;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrivo.easysquare.MainActivity;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;

public class EasysquareBrowser extends MainActivity {

    private ProgressBar browserLoading;

    private WebView easysquareBrowser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easysquare_browser);

        easysquareBrowser = findViewById(R.id.easysquare_browser);
        browserLoading = findViewById(R.id.easysquare_browser_loading_progressbar);

        TextView serviceTitleTextView = findViewById(R.id.easysquare_browser_service_title);

        // A missing or empty title hides the title view instead of leaving it blank.
        String serviceTitle = getIntent().getStringExtra("t_title");

        if (serviceTitle != null && !serviceTitle.isEmpty()) {
            serviceTitleTextView.setText(serviceTitle);
        } else {
            serviceTitleTextView.setVisibility(View.GONE);
        }

        // Settings are applied before loadUrl, so the first page already gets JavaScript, DOM
        // storage and the loading indicator.
        setBrowserSettings();

        // With no Intent data, nothing is loaded.
        if (getIntent().getData() != null) {
            String url = getIntent().getData().toString();
            easysquareBrowser.loadUrl(url);
        }
    }

    private void setBrowserSettings() {
        easysquareBrowser.getSettings().setJavaScriptEnabled(true);
        easysquareBrowser.getSettings().setDomStorageEnabled(true);
        easysquareBrowser.getSettings().setDatabaseEnabled(true);
        easysquareBrowser.setWebViewClient(new WebViewClient() {

            // Every page start, including followed links, swaps the web view for the progress bar;
            // onPageFinished swaps them back.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                easysquareBrowser.setVisibility(View.GONE);
                browserLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                browserLoading.setVisibility(View.GONE);
                easysquareBrowser.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Walks back through the web view's history first and closes the screen only when none is
     * left.
     */
    @Override
    public void onBackPressed() {
        if (easysquareBrowser.canGoBack()) {
            easysquareBrowser.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void goForward() {
        if (easysquareBrowser.canGoForward()) {
            easysquareBrowser.goForward();
        }
    }

    /**
     * The View parameter fits the onClick handler form and is unused; this shares the back-key
     * behaviour.
     */
    public void goPreviousPage(View view) {
        onBackPressed();
    }

    public void goNextPage(View view) {
        goForward();
    }

    /**
     * Returns when the web view has no URL yet; otherwise starts a view intent for the current
     * page.
     */
    public void openBrowser(View view) {
        String url = easysquareBrowser.getUrl();
        if (url == null) {
            return;
        }
        startActivityForwardAnimation(IntentUtils.getActionViewIntent(Uri.parse(url), false));
    }
}
