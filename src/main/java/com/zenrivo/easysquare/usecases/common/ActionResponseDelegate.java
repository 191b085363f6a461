/*
 * Declares the view callbacks a presenter uses to report action results. They cover a waiting
 * dialog, an error dialog or plain error message, a confirmation dialog, the edit-script prompt,
 * dismissal, and opening a form by id.
 */
package com.zenrivo.easysquare.usecases.common;

import android.content.DialogInterface;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.zenrivo.easysquare.data.actions.Confirmation;

public interface ActionResponseDelegate extends MvpView {

    void showWaitingDialog(DialogInterface.OnClickListener clickListener);
    void dismissDialog();
    void showEditScriptDialog(DialogInterface.OnClickListener clickListener, boolean secondConfirmation);
    void showErrorDialog(final DialogInterface.OnClickListener clickListener, String typeOfError);
    void displayErrorMessage(final String message);
    void showConfirmationDialog(Confirmation confirmation, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener);
    void openFormWithId(final String formId, final String title);

}
