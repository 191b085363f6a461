package com.zenrivo.easysquare.controller.buttonfieldcontroller;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.BaseFieldPresenter;
import com.zenrivo.easysquare.data.forms.ButtonField;
import com.zenrivo.easysquare.editsession.ActionExecutorImpl;
import com.zenrivo.easysquare.editsession.EditSessionProvider;
import com.zenrivo.easysquare.editsession.UrlHandler;
import com.zenrivo.easysquare.util.Utils;

import timber.log.Timber;

public class ButtonFieldPresenter extends BaseFieldPresenter<ButtonFieldView> {

    private final ButtonField fieldModel;
    private ButtonFieldView view;

    ButtonFieldPresenter(@NonNull ButtonField model, @NonNull String sessionId) {
        super(model, sessionId);
        fieldModel = model;
    }

    @Override
    public void attachView(ButtonFieldView view) {
        // The view must be stored before initView, initAlignment and updateView, because
        // updateView dereferences this field.
        this.view = view;
        this.view.initView();
        this.view.initAlignment(fieldModel.getAlignment());
        super.attachView(view);
        updateView();
    }

    @Override
    protected void updateView() {
        super.updateView();
        view.updateButtonColor(fieldModel.getColor(), fieldModel.getStyle());
    }

    boolean hasDirectButtonAction(String url) {
        // in case of a valid button action execute it...
        if (url == null || !url.startsWith("action://")) return false;

        Context context = view.getContext();
        Uri uri = Uri.parse(url);
        // A URL that cannot be parsed still counts as handled.
        if (uri == null) return true;

        // Without a '?' the name stays "invalid", so the URL is consumed with no action.
        String path = "invalid";
        int lastSlash, firstQuestionMark;
        // the action name is the segment between the last slash and the first question mark
        if ((firstQuestionMark = url.indexOf("?")) >= 0 &&
                (lastSlash = url.lastIndexOf("/", firstQuestionMark) + 1) >= 0 &&
                lastSlash < firstQuestionMark &&
                firstQuestionMark < url.length()) {
            path = url.substring(lastSlash, firstQuestionMark);
        }
        // do different actions depending on the redirecturl
        if (path.equals("copytoclipboard")) {
            String copyMe = uri.getQueryParameter("copy");  //content to be copied to the clipboard
            if (copyMe != null) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    ClipData clipVoucherCode = ClipData.newPlainText("voucher code", copyMe);
                    clipboard.setPrimaryClip(clipVoucherCode);
                    // if the url does contain a toast parameter, a the toast text is derived from it and displayed
                    String toastText = uri.getQueryParameter("toast");
                    if (toastText != null && !toastText.isEmpty()) {
                        // Casts the context to Activity and anchors the snackbar on the content
                        // view. The toast text is shown only after the clipboard was set and only
                        // if the text is not empty.
                        Snackbar.make(((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content),
                                toastText,
                                Snackbar.LENGTH_LONG).show();
                    }
                }
            }
            return true;
        }

        return true;
    }

    /**
     * Drives a tap: inline actions first, otherwise the session's UrlHandler, and in both cases it
     * ends by hiding the keyboard and clearing focus.
     */
    void buttonClicked() {
        // no response for button without url
        String url = fieldModel.getUrl();
        // An empty URL returns before the keyboard and focus handling, so the tap has no effect at
        // all.
        if (url.isEmpty()) return;

        Context context = view.getContext();

        if (!hasDirectButtonAction(url)) {
            try {
                // Looks up the session by this presenter's id. Any exception from the lookup, the
                // cast or the URL handling is logged at verbose level and swallowed, so the
                // keyboard and focus steps still run.
                ActionExecutorImpl actionExecutor = (ActionExecutorImpl) EditSessionProvider.getInstance().getEditSession(editSession.getSessionId()).actionExecutor();
                UrlHandler urlHandler;
                urlHandler = new UrlHandler(actionExecutor, context);
                boolean updateView = urlHandler.handleUrl(url, false, R.string.form_errorbutton1);
                // The boolean returned by handleUrl becomes the new editable state of the button.
                view.updateEditableState(updateView);
            } catch (Exception e) {
                Timber.v(e);
            }
        }
        // Requires the view's context to be an Activity.
        Utils.hideSoftKeyboard((Activity) context);
        view.removeFocusFromAllViews();
    }
}
