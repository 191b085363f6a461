/*
 * Turns a URL from a form into an action, runs it through ActionExecutor, and shows the
 * confirmation dialog, waiting dialog or error screen that the executor's response asks for.
 */
package com.zenrivo.easysquare.editsession;

import android.content.Context;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.actions.Action;
import com.zenrivo.easysquare.data.actions.OpenURLActionType;
import com.zenrivo.easysquare.usecases.common.DialogManager;
import com.zenrivo.easysquare.usecases.error.ErrorActivity;

public class UrlHandler {
    private ActionExecutor executor;
    private Context context;

    public UrlHandler(ActionExecutor executor, Context context) {
        this.executor = executor;
        this.context = context;

    }

    /**
     * A URL with no registered action is wrapped in a new open-URL action. Confirming the dialog
     * calls handleUrl again with confirmed set to true, and cancelling does nothing. The method
     * returns true for an invalid action and for a valid one answered with a dialog or error. Any
     * other response returns false, as does a confirmation request on an action without
     * confirmation text.
     */
    public boolean handleUrl(final String url, final boolean confirmed, int validationFaultMessageId) {
        Action actionForUrl = executor.getAction(url);

        if (actionForUrl == null) {
            OpenURLActionType at = new OpenURLActionType();
            at.setUrl(url);
            actionForUrl = new Action();
            actionForUrl.setType(at);
        }

        if (executor.isActionValid(actionForUrl)) {
            ActionExecutor.ActionResponse response = executor.processAction(actionForUrl, confirmed);
            if (actionForUrl.getConfirmation() != null &&
                    response.equals(ActionExecutor.ActionResponse.CONFIRMATION_DIALOG_REQUESTED)) {
                final DialogManager dialogManager = new DialogManager(this.context);
                dialogManager.showConfirmationDialog(
                        actionForUrl.getConfirmation(),
                        (di, i) -> handleUrl(url, true, validationFaultMessageId),
                        (di, i) -> {
                        }
                );
            } else if (response.equals(ActionExecutor.ActionResponse.WAIT_FOR_SERVER_DIALOG_REQUESTED)) {
                final DialogManager dialogManager = new DialogManager(this.context);
                dialogManager.showWaitingForServerDialog();
            } else if (response.equals(ActionExecutor.ActionResponse.ACTION_COULD_NOT_BE_PROCESSED)) {
                ErrorActivity.showError(context, context.getResources().getString(validationFaultMessageId));
            } else {
                return false;
            }

        } else {
            // An invalid action shows a fixed validation message, not the caller's
            // validationFaultMessageId.
            ErrorActivity.showError(context, context.getResources().getString(R.string.form_errorvalid2));
        }
        return true;
    }
}
