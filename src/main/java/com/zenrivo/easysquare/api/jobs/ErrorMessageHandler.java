package com.zenrivo.easysquare.api.jobs;

import android.content.Context;

import com.zenrivo.easysquare.R;

/**
 * Gives the localized messages that the jobs pass to their callbacks when a call fails.
 */
public class ErrorMessageHandler {

    private final Context context;

    public ErrorMessageHandler(Context context) {
        this.context = context;
    }

    public String getCommonErrorMessageForNetworkErrors() {
        return context.getString(R.string.confirmation_errorconnection);
    }

    public String getCommonErrorMessageForParsingFailed() {
        return context.getString(R.string.form_errorform);
    }
}
