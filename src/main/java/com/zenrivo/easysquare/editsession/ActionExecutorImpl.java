/*
 * Turns the actions of a form into effects: launching activities for summaries, mail, URLs and
 * maps, resetting the edit session, or sending the form to the server. Its action list is filled
 * asynchronously by createActionsLookupTable from the form's actions, or the containing box's
 * actions when the form has none. A separate id-hash map is filled by addActions. getAction by
 * index reads the list, getActionWithIdHash reads the map, and getAction by URL searches the list
 * and then the map. processAction asks for a confirmation dialog first when needed, then
 * dispatches on the action type. The edit session is held weakly, and most paths fail soft or
 * report a failure once it is gone.
 */
package com.zenrivo.easysquare.editsession;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.zenrivo.easysquare.BuildConfig;
import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.data.actions.Action;
import com.zenrivo.easysquare.data.actions.CloseFormActionType;
import com.zenrivo.easysquare.data.actions.MailActionType;
import com.zenrivo.easysquare.data.actions.OpenMapActionType;
import com.zenrivo.easysquare.data.actions.OpenURLActionType;
import com.zenrivo.easysquare.data.actions.ServerActionType;
import com.zenrivo.easysquare.data.actions.SummaryActionType;
import com.zenrivo.easysquare.data.boxlist.Box;
import com.zenrivo.easysquare.data.boxlist.Boxlist;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.Sheet;
import com.zenrivo.easysquare.service.EsqService;
import com.zenrivo.easysquare.usecases.box.FormActivity;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.ESQLinkUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import timber.log.Timber;

public class ActionExecutorImpl implements ActionExecutor {

    /**
     * Either set directly by setFormHead or replaced by the boxlist's head for the parent form
     * once the lookup table is built. Map actions and server sends read it.
     */
    private FormHead formHead;
    /**
     * Null until the boxlist callback has run, so index and URL lookups find nothing from this
     * list before then.
     */
    private List<Action> actions;
    /**
     * Keyed by String.hashCode of each action id. Two ids with equal hashes share a key, and the
     * later one added wins.
     */
    private HashMap<Integer,Action> actionHashMap = new HashMap<>();
    /**
     * Only set by the activity constructor; when present, activities start with the activity's
     * forward animation.
     */
    private Context context;

    private final WeakReference<FormEditSession> editSession ;

    /**
     * Without a context, every launched activity goes through the application context.
     */
    ActionExecutorImpl(FormEditSession editSession) {
        this.editSession = new WeakReference<>(editSession);
    }

    // for activity usage
    ActionExecutorImpl(FormActivity context, FormEditSession editSession) {
        this.context = context;
        this.editSession = new WeakReference<>(editSession);
    }

    private String getServiceId() {
       // Null once the weakly held session has been collected, which makes every service lookup
       // below yield null.
       return (editSession.get() != null ? editSession.get().getServiceId() : null);
   }

    private void startActivity(Intent intent)  {
        if(intent != null) {
            // NEW_TASK is needed because starting from the application context, not an activity,
            // requires it. It is also added on the activity path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                if (context != null && context instanceof FormActivity) {
                    (((FormActivity) context)).startActivityForwardAnimation(intent);
                } else {
                    EasysquareApplication.getInstance().getApplicationContext().startActivity(intent);
                }
            } catch (Exception e) {
                // Launch failures such as no matching app are only logged, so callers still report
                // their action as processed.
                Timber.e(e);
            }
        }
    }

    @Override
    public void addActions(ArrayList<Action> actions) {
        // Replaces the previous set; actions without an id are skipped and cannot be found by
        // hash.
        actionHashMap.clear();
        for (Action action : actions) {
            if(action.getId() != null) {
                actionHashMap.put(action.getId().hashCode(), action);
            }
        }
    }

    @Override
    public Action getActionWithIdHash(int actionIdHash) {
        Action action = actionHashMap.get(actionIdHash);
        // isActionValid can save the form and toggles the invalid icon, so this lookup has those
        // side effects too.
        if(action != null && isActionValid(action)){
            return action;
        }
        return null;

    }

    @Override
    public void setFormHead(FormHead formHead) {
        this.formHead = formHead;
    }

    @Override
    public FormHead getFormHead() {
        return formHead;
    }

    @Override
    public void createActionsLookupTable(final Form parentForm, final ActionExecutorDelegate delegate) {
        // Without a session or service nothing is requested, and the delegate is never called.
        EsqService esqService = (getServiceId() == null ? null : ESQAccountManager.getInstance().getService(getServiceId()));

        if(esqService != null) {
            esqService.getBoxList(new EsqService.BoxlistReceivedCallback() {
                @Override
                public void onBoxlistReceived(Boxlist boxlist, boolean isChanged) {
                    // Runs when the boxlist arrives, possibly after this method has returned.
                    createActionsLookupTable(parentForm, boxlist, delegate);
                }

                @Override
                public void onError(String error) {
                    Timber.e(error);
                }
            });
        }
    }

    private void createActionsLookupTable(Form parentForm, Boxlist boxlist, ActionExecutorDelegate delegate) {
        // May become null when the boxlist has no head for this form id.
        this.formHead = boxlist.formHeadWithResourceId(parentForm.getId());
        Box box = boxlist.getBoxContainingFormHead(formHead);
        // if parent actions is empty, then use the box's actions
        if(parentForm.getActions().isEmpty()){
            if (box != null) {
                actions = createActionsFromParentActions(box.getActions());
            }
        }
        else{
            actions = createActionsFromParentActions(parentForm.getActions());
        }
        if(delegate != null){
            delegate.onActionsCollected(actions);
        }
    }

    private List<Action> createActionsFromParentActions(List<Action> parentActions) {
        // Keeps the parent's order and drops only the map actions that filterMapActions rejects.
        List<Action> actions = new ArrayList<>();
        for (Action action : parentActions) {
            if(filterMapActions(action)) {
                actions.add(action);
            }
        }
        return actions;
    }

    @Override
    public boolean isActionValid(Action action) {
        FormEditSession formEditSession = editSession.get();
        // A collected session makes every action invalid, so index and hash lookups return null.
        if(formEditSession == null){
            return false;
        }
        // Save the form before attempting a server action
        if (action.getType() instanceof ServerActionType) {
            // Checking validity is therefore not side-effect free: asking about a server action
            // saves the form.
            formEditSession.saveForm();
        }
        Sheet formSheet = formEditSession.getParentForm().getSheet();
        // An action that does not require a valid form passes even when the sheet is invalid.
        boolean isActionValid = (!action.isRequiresValidForm() || formSheet.isValid());

        // Show an error icon in the tab if the action is not valid
        formEditSession.setShowInvalidIcon(!isActionValid);
        return isActionValid;
    }

    private boolean isActionWithIndexValid(int actionIndex) {
        // Only the upper bound is checked, so the index must be non-negative. A missing list or an
        // index past the end yields false.
        if(this.actions != null && actionIndex < this.actions.size()) {
            return isActionValid(this.actions.get(actionIndex));
        }
        return false;
    }

    @Override
    public Action getAction(int actionIndex) {
        return isActionWithIndexValid(actionIndex) ? this.actions.get(actionIndex) : null;
    }

    @Override
    public Action getAction(String actionUrl) {
        // check if its a valid ESQ action url
        Action action = null;
        if (actionUrl.startsWith("oppc://")) {
            Uri actionUri = Uri.parse(actionUrl);
            if(actionUri != null) {
                String actionUrlId = actionUri.getQueryParameter("id");
                if(actionUrlId != null) {

                    // search actions
                    if(this.actions != null) {
                        // The list from the lookup table is searched first, and the first id match
                        // wins. The hash map is only a fallback for actions added through
                        // addActions.
                        for (Action a : this.actions) {
                            if (Objects.equals(a.getId(), actionUrlId)) {
                                action = a;
                                break;
                            }
                        }
                    }
                    // look up action in hashmap if not found in actions
                    if (action == null && actionHashMap != null) {
                        for (Action a : actionHashMap.values()) {
                            if (Objects.equals(a.getId(), actionUrlId)) {
                                action = a;
                                break;
                            }
                        }
                    }
                    if(action != null) {
                        // The params are set on the shared action type object, replacing earlier
                        // ones. They become null when the URL has no q.
                        if(action.getType() instanceof ServerActionType) {
                            ((ServerActionType)action.getType()).setActionParams(actionUri.getQueryParameter("q"));
                        }
                    }
                }
            }
        }
        return action;
    }

    @Override
    public ActionResponse processAction(Action action, boolean didConfirm) {
        // Stays the result for a null action and for types that match none of the branches below.
        ActionResponse actionResponse = ActionResponse.ACTION_COULD_NOT_BE_PROCESSED;
        if(action != null) {
            FormEditSession session = editSession.get();
            // Check whether a confirmation dialog needs to be displayed
            if (!didConfirm && action.isConfirmationRequired() &&
                    ((action.getConfirmation().getVisibility().equals("dirty") && session != null && session.isCurrentFormEdited()) ||
                            action.getConfirmation().getVisibility().equals("true") ||
                            action.getConfirmation().getVisibility().equals(""))) {

                // Visibility dirty asks only when the session has unsaved edits; true or an empty
                // string always asks; any other value skips the dialog. Visibility must be
                // non-null when a confirmation is required. A second call with didConfirm true
                // passes this check.
                return ActionResponse.CONFIRMATION_DIALOG_REQUESTED;
            }
            // Build up the right response to the action
            if (action.getType() instanceof ServerActionType) {
                // Returns at once; the server work is only queued, see serverActionSelected.
                return serverActionSelected((ServerActionType) action.getType());
            }
            else if (action.getType() instanceof OpenMapActionType) {
                actionResponse = openMapActionSelected((OpenMapActionType) action.getType());
            } else if (action.getType() instanceof OpenURLActionType) {
                actionResponse = openUrlActionSelected((OpenURLActionType) action.getType());
            } else if (action.getType() instanceof MailActionType) {
                actionResponse = createMailActionWithXml((MailActionType) action.getType());
            } else if (action.getType() instanceof SummaryActionType) {
                actionResponse = createSummary((SummaryActionType) action.getType());
            }
        }
        return actionResponse;
    }

    // ------------------------------------------------------------------------------
    // region Action execution
    // ------------------------------------------------------------------------------

    private ActionResponse createSummary(SummaryActionType summaryActionType) {
        EditSession editSession = this.editSession.get();
        ActionResponse response = ActionResponse.ACTION_COULD_NOT_BE_PROCESSED;
        if(summaryActionType != null && editSession != null) {
            // A null summary means nothing is launched and the result is a failure.
            String summary = editSession.createFlatSummaryFromForm(null);
            if(summary != null) {
                Intent summaryIntent = IntentUtils.getFormSummaryIntent(summary, getServiceId(), summaryActionType.getConfiguration());
                // Adds the box id to the summary screen's intent under b_id.
                summaryIntent.putExtra("b_id", editSession.getBoxID());

                startActivity(summaryIntent);
                response = ActionResponse.ACTION_PROCESSED;
            }
        }

        return response;
    }

    /**
     * This sends an email with the current form as attached file.
     */
    private ActionResponse createMailActionWithXml(MailActionType mailActionType) {
        EditSession editSession = this.editSession.get();
        ActionResponse response = ActionResponse.ACTION_COULD_NOT_BE_PROCESSED;
        if(mailActionType != null && editSession != null) {
            Sheet formSheet = editSession.getParentForm().getSheet();
            String title = formSheet.getTitle();
            File formAsXml;
            try {
                // Any failure writing the XML file is logged and turned into a
                // could-not-be-processed result.
                formAsXml = editSession.getFormAsXml(title);
            } catch (Exception e) {
                Timber.e(e);
                return response;
            }
            sendXmlWithEMail(formAsXml, mailActionType.getRecipient());
            // Reported as processed once the chooser is launched, whether or not a mail is
            // actually sent.
            response = ActionResponse.ACTION_PROCESSED;
        }
        return response;
    }

    private void sendXmlWithEMail(File formAsXml, String emailTo) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        // EXTRA_EMAIL takes an array of addresses; with no recipient, the mail app asks the user
        // for one.
        if (!TextUtils.isEmpty(emailTo))
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
        // A content URI with a read grant: a file URI in an intent that leaves the app throws.
        emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(EasysquareApplication.getInstance(), BuildConfig.APPLICATION_ID + ".provider", formAsXml));
        // Lets the chosen app read the file through the provider URI. The authority must match the
        // app's declared FileProvider, or getUriForFile throws.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(emailIntent, "Email:"));
    }

    /**
     * Open a url action via the ESQ-Link mechanism. Internal navigation links reset the form.
     */
    private ActionResponse openUrlActionSelected(OpenURLActionType openURLActionType) {
        String actionUrl = openURLActionType.getUrl();
        if(actionUrl == null) return ActionResponse.ACTION_COULD_NOT_BE_PROCESSED;

        // A navigation intent is preferred. Only when the link yields none is its link type
        // examined.
        Intent intent = ESQLinkUtil.getNavigationIntent(actionUrl, (editSession.get() != null ? editSession.get().getCurrentXuClass() : null));
        if(intent != null) {
            startActivity(intent);
            return ActionResponse.ACTION_PROCESSED;
        }
        else {
            // These link types reset the current session in place instead of navigating; all
            // others, or a collected session, fail.
            switch (ESQLinkUtil.getLinkNavigationType(Uri.parse(actionUrl))) {
                case oppc:
                case openform:
                case resetForm:
                    FormEditSession session = editSession.get();
                    if (session == null) {
                        return ActionResponse.ACTION_COULD_NOT_BE_PROCESSED;
                    }
                    session.reset();
                    return ActionResponse.ACTION_PROCESSED;
                default:
                    return ActionResponse.ACTION_COULD_NOT_BE_PROCESSED;
            }
        }
    }

    /**
     * Open the working address in a map app, in Google Maps if the action asks for it.
     */
    private ActionResponse openMapActionSelected(OpenMapActionType mapActionType) {
        // Needs a form head whose address has a location; otherwise nothing is launched.
        if(formHead != null && formHead.getAddress() != null && formHead.getAddress().hasLocation()) {
            float lat = formHead.getAddress().getLat();
            float lon = formHead.getAddress().getLon();
            // Locale.ENGLISH keeps a dot as the decimal separator, and %f prints six places. For
            // example, lat 52.52 and lon 13.405 give geo:0,0?q=52.520000,13.405000(street).
            Uri mapsUri = Uri.parse(String.format(Locale.ENGLISH, "geo:0,0?q=%f,%f(%s)", lat, lon, formHead.getAddress().getStreet()));
            // Any application value other than comgooglemaps leaves the choice of map app to the
            // generic view intent.
            boolean useGoogleMaps = Objects.equals(mapActionType.getApplication(), "comgooglemaps");

            Intent mapsIntent = IntentUtils.getActionViewIntent(mapsUri, useGoogleMaps);
                startActivity(mapsIntent);
            return ActionResponse.ACTION_PROCESSED;
        }
        return ActionResponse.ACTION_COULD_NOT_BE_PROCESSED;
    }

    private ActionResponse serverActionSelected(final ServerActionType serverActionType) {

        // The work runs later on the main thread, so the result returned below reflects only the
        // action's wait flag, not the outcome of the send. The exceptions thrown in here are
        // raised on the main thread, not to the caller.
        new Handler(Looper.getMainLooper()).post(() -> {
            FormEditSession formEditSession = editSession.get();
            if (formEditSession == null) {
                throw new IllegalStateException("ActionExecutorImpl needs its formEditSession");
            }
            EsqService esqService = getServiceId() == null ? null : ESQAccountManager.getInstance().getService(getServiceId());

            if (esqService == null) {
                throw new IllegalStateException("There must always be a esqService for a selected form.");
            }

            boolean isRestoreAction = false;
            // Close-form actions save only when forceSave is set; every other server action saves
            // before sending.
            if (serverActionType instanceof CloseFormActionType) {
                if (((CloseFormActionType) serverActionType).forceSave()) {
                    formEditSession.saveForm();
                }
            } else {
                formEditSession.saveForm(); // save form
            }
            // The command must be non-null, since switching on a null string throws. These two
            // commands are sent without form data.
            switch (serverActionType.getCommand()) {
                case "$BS_READCONFIRMED":
                    isRestoreAction = true;
                    break;
                case "restore":
                    isRestoreAction = true;
                    break;

            }


            if(isRestoreAction) {
                esqService.sendActionWithoutForm(formEditSession, serverActionType);
            }
            else if (serverActionType instanceof CloseFormActionType) {
                if (((CloseFormActionType) serverActionType).forceSave()) {
                    // Recalculates expressions after the save so the sent form carries current
                    // computed values. standard is used as the form type when there is no head.
                    formEditSession.getParentForm().getSheet().calculateAllExpressions(); // re-calc expressions manually after the form was saved.
                    esqService.sendFormWithAction(formEditSession, (formHead != null ? formHead.getType() : "standard"), serverActionType);
                }
                else {
                    esqService.sendActionWithoutForm(formEditSession, serverActionType);
                }
            }
            else {
                formEditSession.getParentForm().getSheet().calculateAllExpressions(); // re-calc expressions manually after the form was saved.
                esqService.sendFormWithAction(formEditSession, (formHead != null ? formHead.getType() : "standard"), serverActionType);
            }
        });

        // WAIT_FOR_SERVER_DIALOG_REQUESTED tells the caller to show a waiting dialog while the
        // queued send runs.
        return serverActionType.isWaitForResponse() ? ActionResponse.WAIT_FOR_SERVER_DIALOG_REQUESTED : ActionResponse.SERVER_ACTION_PROCESSED;
    }

    // endregion

    /**
     * Returns true if an action can be processed by the app.
     */
    private boolean filterMapActions(Action action) {
        // Non-map actions and map actions with no application always pass. comgooglemaps passes
        // only if the Maps package is installed. Any other application, such as another map app
        // name, is rejected.
        boolean actionFound = true;
        if (action.getType() instanceof OpenMapActionType) {
            String application = ((OpenMapActionType) action.getType()).getApplication();
            if ("comgooglemaps".equals(application)) {
                if (!isAppInstalled("com.google.android.apps.maps")) {
                    return false;
                }
            }
            if (application != null && !"comgooglemaps".equals(application)) {
                // Only google maps is supported at the moment.
                actionFound = false;
            }
        }
        return actionFound;
    }

    private boolean isAppInstalled(String uri) {
        boolean app_installed;
        try {
            PackageManager packageManager = EasysquareApplication.getInstance().getApplicationContext().getPackageManager();
            // getPackageInfo throws NameNotFoundException when the package is not found, which is
            // the only case that yields false.
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public interface ActionExecutorDelegate {
        /**
         * Receives the collected list after the boxlist arrives; it may be null when neither the
         * form nor a box supplied actions.
         */
        void onActionsCollected(List<Action> actions);
    }

}
