package com.zenrivo.easysquare.editsession;

import com.zenrivo.easysquare.data.actions.Action;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.data.forms.Form;

import java.util.ArrayList;

/**
 * Looks up the actions of one form and runs them.
 */
public interface ActionExecutor {

    /**
     * Result of processAction, which tells the UI what to show next.
     */
    enum ActionResponse {
        ACTION_PROCESSED,
        SERVER_ACTION_PROCESSED,
        ACTION_COULD_NOT_BE_PROCESSED,
        CONFIRMATION_DIALOG_REQUESTED,
        WAIT_FOR_SERVER_DIALOG_REQUESTED
    }

    void addActions(ArrayList<Action> actions);
    void createActionsLookupTable(final Form parentForm, final ActionExecutorImpl.ActionExecutorDelegate delegate);

    void setFormHead(FormHead formHead);
    FormHead getFormHead();

    boolean isActionValid(Action action);

    /**
     * Called from UI. Returns the action specified by the actionString.
     *
     * @param actionString URL of the actionString, which was sent by the form
     * @return the action with the id given in the actionString, otherwise null.
     */
    Action getAction(String actionString);

    /**
     * Passing didConfirm true skips the confirmation check.
     */
    ActionResponse processAction(Action action, boolean didConfirm);

    /**
     * Called from UI. Returns the action at the given index if it is valid according to the
     * {@link ActionExecutor#isActionValid(Action)}-method, otherwise null.
     */
    Action getAction(int actionIndex);

    /**
     * The key is the hashCode of an action id, as stored by addActions.
     */
    Action getActionWithIdHash(int actionIdHash);
}
