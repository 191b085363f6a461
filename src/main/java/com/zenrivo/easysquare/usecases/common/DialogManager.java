/*
 * Shows the app's alert dialogs and keeps at most one on screen by storing it in a static field
 * that every static and instance method shares. Each show method returns quietly if the Activity
 * is null, destroyed or finishing. Otherwise it dismisses the stored dialog, builds a new one and
 * stores it. Static methods take a Context per call, and instance methods use the constructor's;
 * either must be an Activity, since it is cast to one. All block outside taps, and several also
 * block the back key.
 */
package com.zenrivo.easysquare.usecases.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.actions.Confirmation;

public class DialogManager {

    /**
     * Must be an Activity for the cast in isActivityFinish to succeed.
     */
    private final Context mContext;
    /**
     * The one dialog the show and dismiss methods act on; being static, a dialog opened by one
     * instance or static call is closed by the next show from any other.
     */
    private static AlertDialog mAlertDialog = null;

    public DialogManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Does nothing when no dialog has been shown yet or it is already closed.
     */
    public static void dismissShowDialog() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * Generic dialog: a null or empty title, message or button text leaves that part out, and a
     * button with text but no listener just dismisses the dialog.
     */
    public static void showDialog(Context context, String title, String message,
                                  String textPositiveButton, String textNegativeButton,
                                  DialogInterface.OnClickListener positiveClickListener,
                                  DialogInterface.OnClickListener negativeClickListener) {

        // A null context casts to null and is caught by the check below; a non-Activity context
        // makes this cast throw.
        Activity mActivity = (Activity) context;

        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        // Closes the previous dialog so only the new one stays on screen.
        dismissShowDialog();
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        if (!TextUtils.isEmpty(title)) {
            alert.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            alert.setMessage(message);
        }

        if (!TextUtils.isEmpty(textPositiveButton)) {
            if (positiveClickListener != null) {
                alert.setPositiveButton(textPositiveButton, positiveClickListener);
            } else {
                alert.setPositiveButton(textPositiveButton, (dialog, which) -> dismissShowDialog());
            }
        }

        if (!TextUtils.isEmpty(textNegativeButton)) {
            if (negativeClickListener != null) {
                alert.setNegativeButton(textNegativeButton, negativeClickListener);
            } else {
                alert.setNegativeButton(textNegativeButton, (dialog, which) -> dismissShowDialog());
            }
        }
        mAlertDialog = alert.create();
        // With both flags off, neither an outside tap nor the back key closes the dialog; only a
        // button does.
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    public static void showBasicDialog(Context context, DialogInterface.OnClickListener clickListener, int dialogText) {
        showBasicDialog(context, clickListener, context.getString(dialogText));
    }

    /**
     * Message with a single OK button placed in the negative slot; that button is the only way to
     * close it.
     */
    public static void showBasicDialog(Context context, DialogInterface.OnClickListener clickListener, String dialogText) {
        Activity mActivity = (Activity) context;

        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        dismissShowDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(dialogText);
        builder.setNegativeButton(R.string.general_ok, clickListener);
        mAlertDialog = builder.create();
        mAlertDialog.show();
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Content comes from the Confirmation, and a null title or message is left out. A button
     * appears when its title or its listener is given, and a missing title falls back to the OK or
     * Cancel string. For example, a null accept title with a listener gives an OK button, while
     * both null gives no positive button.
     */
    public static void showConfirmationDialog(Context context, Confirmation confirmation, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener) {
        Activity mActivity = (Activity) context;

        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        dismissShowDialog();
        String cTitle = confirmation.getTitle();
        String cMessage = confirmation.getMessage();

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        if (cMessage != null)
            alert.setMessage(cMessage);
        if (cTitle != null)
            alert.setTitle(cTitle);

        String acceptButtonTitle = confirmation.getAcceptButtonTitle();
        if (acceptButtonTitle != null || positiveClickListener != null) {
            alert.setPositiveButton(acceptButtonTitle == null ? context.getString(R.string.general_ok) : acceptButtonTitle, positiveClickListener);
        }
        String cancelButtonTitle = confirmation.getCancelButtonTitle();
        if (cancelButtonTitle != null || negativeClickListener != null) {
            alert.setNegativeButton(cancelButtonTitle == null ? context.getString(R.string.general_cancel) : cancelButtonTitle, negativeClickListener);
        }
        mAlertDialog = alert.create();
        mAlertDialog.show();
        // Only outside taps are blocked here, so the back key can still close this dialog.
        mAlertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the dialog_waiting layout with no buttons; only outside taps are blocked, so back can
     * still cancel it.
     */
    public static void showWaitingForServerDialog(Context context) {
        Activity mActivity = (Activity) context;

        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        dismissShowDialog();
        mAlertDialog = new AlertDialog.Builder(context).setView(R.layout.dialog_waiting).create();
        if (mAlertDialog != null) {
            mAlertDialog.show();
            mAlertDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Same as the variant below with the default Cancel behaviour.
     */
    public static void showDiscardChangesDialog(Context context, DialogInterface.OnClickListener clickListener) {
        showDiscardChangesDialogWithNegative(context, clickListener, null);
    }

    /**
     * Asks whether to discard changes: the positive button runs clickListener, and Cancel runs
     * nClickListener or, when that is null, dismisses the stored dialog.
     */
    public static void showDiscardChangesDialogWithNegative(Context context,
                                                            DialogInterface.OnClickListener clickListener,
                                                            DialogInterface.OnClickListener nClickListener) {

        Activity mActivity = (Activity) context;

        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        dismissShowDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.form_dialogdiscardtitle);
        builder.setMessage(R.string.form_dialogdiscardtext);
        // The default handler reads mAlertDialog at click time, which is this dialog unless a
        // later show has replaced it.
        builder.setNegativeButton(R.string.general_cancel, (nClickListener == null) ? (dialog, which) -> mAlertDialog.dismiss() : nClickListener);
        builder.setPositiveButton(R.string.form_dialogdiscardButton, clickListener);
        mAlertDialog = builder.create();
        mAlertDialog.show();
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Two-stage prompt picked by secondConfirmationDialog. Both buttons of a stage share
     * clickListener, so the listener must tell them apart by its which argument, BUTTON_POSITIVE
     * or BUTTON_NEGATIVE.
     */
    public static void showEditScriptDialog(Context context, DialogInterface.OnClickListener clickListener, boolean secondConfirmationDialog) {
        Activity mActivity = (Activity) context;

        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        dismissShowDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!secondConfirmationDialog) {
            builder.setTitle(R.string.form_dialogeditscripttitle1);
            builder.setMessage(R.string.form_dialogeditscripttext1);
            builder.setPositiveButton(R.string.form_dialogeditscriptrestore, clickListener);
            builder.setNegativeButton(R.string.form_dialogeditscriptdelete1, clickListener);
        } else {
            builder.setTitle(R.string.form_dialogeditscripttitle2);
            builder.setMessage(R.string.form_dialogeditscripttext2);
            builder.setPositiveButton(R.string.form_dialogeditscriptdelete2, clickListener);
            builder.setNegativeButton(R.string.form_dialogeditscriptcancel, clickListener);
        }
        mAlertDialog = builder.create();
        mAlertDialog.show();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
    }

    /**
     * Instance form of dismissShowDialog, acting on the same static field.
     */
    public void dismissDialog() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }


    /**
     * Like the static showBasicDialog, but adds the error title and leaves the back key able to
     * close it.
     */
    public void showBasicDialog(DialogInterface.OnClickListener clickListener, String dialogText) {
        if (isActivityFinish()) {
            return;
        }
        dismissDialog();
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(dialogText);
        builder.setTitle(R.string.general_error_title);
        builder.setNegativeButton(R.string.general_ok, clickListener);
        mAlertDialog = builder.create();
        mAlertDialog.show();
        mAlertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Same two-stage prompt as the static showEditScriptDialog, built on the constructor's
     * Context.
     */
    public void showEditScriptRestoreDialog(DialogInterface.OnClickListener clickListener, boolean secondConfirmationDialog) {
        if (isActivityFinish()) {
            return;
        }
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (!secondConfirmationDialog) {
            builder.setTitle(R.string.form_dialogeditscripttitle1);
            builder.setMessage(R.string.form_dialogeditscripttext1);
            builder.setPositiveButton(R.string.form_dialogeditscriptrestore, clickListener);
            builder.setNegativeButton(R.string.form_dialogeditscriptdelete1, clickListener);
        } else {
            builder.setTitle(R.string.form_dialogeditscripttitle2);
            builder.setMessage(R.string.form_dialogeditscripttext2);
            builder.setPositiveButton(R.string.form_dialogeditscriptdelete2, clickListener);
            builder.setNegativeButton(R.string.form_dialogeditscriptcancel, clickListener);
        }
        mAlertDialog = builder.create();
        mAlertDialog.show();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
    }


    public synchronized void showWaitingForServerDialog() {
        if (isActivityFinish()) {
            return;
        }
        dismissDialog();
        mAlertDialog = new AlertDialog.Builder(mContext).setView(R.layout.dialog_waiting).create();
        if (mAlertDialog != null) {
            mAlertDialog.show();
            mAlertDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Offers four resolution labels, indexed 0 for low to 3 for original, with idx checked at
     * start. Tapping an item reports nothing, so clickListener on OK is the only callback. Back
     * cannot close it because the builder is made non-cancelable.
     */
    public synchronized void showImageResolutionDialog(DialogInterface.OnClickListener clickListener, int idx) {
        if (isActivityFinish()) {
            return;
        }
        dismissDialog();
        final String[] resolutions = new String[4];
        resolutions[0] = mContext.getResources().getString(R.string.general_low);
        resolutions[1] = mContext.getResources().getString(R.string.general_medium);
        resolutions[2] = mContext.getResources().getString(R.string.general_high);
        resolutions[3] = mContext.getResources().getString(R.string.general_original);
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.image_dialogtitleresolution);
        builder.setSingleChoiceItems(resolutions, idx, null);
        builder.setPositiveButton(R.string.general_ok, clickListener);
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Discard-changes prompt whose Cancel dismisses the stored dialog; the back key can still
     * close it.
     */
    public void showDiscardChangesDialog(DialogInterface.OnClickListener clickListener) {
        if (isActivityFinish()) {
            return;
        }
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.form_dialogdiscardtitle);
        builder.setMessage(R.string.form_dialogdiscardtext);
        builder.setNegativeButton(R.string.general_cancel, (dialog, which) -> mAlertDialog.dismiss());
        builder.setPositiveButton(R.string.form_dialogdiscardButton, clickListener);
        mAlertDialog = builder.create();
        mAlertDialog.show();
        mAlertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Instance copy of the static showConfirmationDialog, with the same button rules.
     */
    public void showConfirmationDialog(Confirmation confirmation,
                                       DialogInterface.OnClickListener positiveClickListener,
                                       DialogInterface.OnClickListener negativeClickListener) {
        if (isActivityFinish()) {
            return;
        }
        dismissDialog();
        String cTitle = confirmation.getTitle();
        String cMessage = confirmation.getMessage();

        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        if (cMessage != null)
            alert.setMessage(cMessage);
        if (cTitle != null)
            alert.setTitle(cTitle);

        String acceptButtonTitle = confirmation.getAcceptButtonTitle();
        if (acceptButtonTitle != null || positiveClickListener != null) {
            alert.setPositiveButton(acceptButtonTitle == null ? mContext.getString(R.string.general_ok) : acceptButtonTitle, positiveClickListener);
        }
        String cancelButtonTitle = confirmation.getCancelButtonTitle();
        if (cancelButtonTitle != null || negativeClickListener != null) {
            alert.setNegativeButton(cancelButtonTitle == null ? mContext.getString(R.string.general_cancel) : cancelButtonTitle, negativeClickListener);
        }
        mAlertDialog = alert.create();
        mAlertDialog.show();
        mAlertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * True when the constructor's Context is null or its Activity is destroyed or finishing.
     */
    private boolean isActivityFinish() {
        Activity mActivity = (Activity) mContext;

        return mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing();
    }
}
