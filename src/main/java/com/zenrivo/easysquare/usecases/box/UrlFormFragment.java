/*
 * Shows a URL-based form inside a WebView hosted by FormActivity and lets the loaded page send
 * JSON messages back to the app. On each resume, updateContent reads the current UrlForm from the
 * activity's form view model, registers a JavaScript bridge, loads the form's content URL and sets
 * the toolbar title. In full-screen mode the tab bar is hidden while the page shows, and on view
 * destruction it returns only if the map feature is shown. Messages of type "easysquarelink"
 * become a navigation intent started through the activity.
 */
package com.zenrivo.easysquare.usecases.box;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.forms.UrlForm;
import com.zenrivo.easysquare.util.ESQLinkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlFormFragment extends Fragment {

    static final String TAG = "uff";

    private WebView content;
    private FormActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        // The cast requires the host to be a FormActivity; any other host throws
        // ClassCastException here.
        activity = (FormActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        content = view.findViewById(R.id.webview_content);
        content.getSettings().setJavaScriptEnabled(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Content loads only once the host's form view model exists; until then the WebView stays
        // empty.
        if (activity.formViewModel != null) {
            updateContent();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(activity!=null
                && activity.formViewModel!=null
                && activity.boxViewModel!=null){
            if(activity.boxViewModel.isFullScreen){
                activity.tabLayout.setVisibility(activity.boxViewModel.showMapFeature ?
                        View.VISIBLE : View.GONE);
            }
        }
    }

    void updateContent() {
        // The live data is read once, not observed, so it must already hold a form when this runs.
        UrlForm urlForm = activity.formViewModel.getUrlFormLiveData().getValue();
        content.getSettings().setJavaScriptEnabled(true);

        // add interface for content
        content.addJavascriptInterface(new JSBridge(), "JSBridge");

        // loading content
        content.loadUrl(urlForm.getContent());

        if (activity.boxViewModel.isFullScreen) {
            activity.tabLayout.setVisibility(View.GONE);
        }
        activity.initView(null);
        activity.updateToolBarTextViews(urlForm.getTitle(), null);
    }


    public void openIntent(Intent intent) {
        activity.startActivityForwardAnimation(intent);
    }

    class JSBridge {
        /**
         * Methods marked JavascriptInterface run on the WebView's own background thread, not the
         * UI thread.
         */
        @JavascriptInterface
        public void showMessageInNative(String msg) {
            try {
                JSONObject message = new JSONObject(msg);

                // The type is lowercased before the compare, so a message like
                // {"type":"EasySquareLink","data":"..."} matches; any other type is silently
                // ignored.
                if(message.getString("type").toLowerCase().equals("easysquarelink")){
                    // ESQ local links trigger other show actions within ESQ.
                    // These links always have 'type' and 'data'
                    Intent intent = ESQLinkUtil.getNavigationIntent(message.getString("data"), null);
                    openIntent(intent);
                }


            } catch (JSONException e) {
                // Malformed JSON or a missing "type" or "data" key is only logged, and the page
                // gets no reply.
                e.printStackTrace();
            }
        }
    }
}
