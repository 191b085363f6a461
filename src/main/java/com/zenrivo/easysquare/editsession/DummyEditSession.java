/*
 * Implements EditSession with inert behavior. Getters return null, false, an empty list or a
 * freshly built empty object, and every mutating call does nothing. EditSessionProvider hands out
 * an instance when a session id is not registered or when no session holds a given form element
 * UUID, so callers get an object they can call into instead of null. The class has no fields, so
 * nothing is kept between calls.
 */
package com.zenrivo.easysquare.editsession;

import com.zenrivo.easysquare.data.actions.Action;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.data.editscript.EditChange;
import com.zenrivo.easysquare.data.forms.Choice;
import com.zenrivo.easysquare.data.forms.DummyFormElement;
import com.zenrivo.easysquare.data.forms.Field;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.FormElement;
import com.zenrivo.easysquare.data.forms.ImageField;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DummyEditSession implements EditSession {


    /**
     * Package-private, so only classes in the editsession package can create one, as
     * EditSessionProvider does.
     */
    DummyEditSession() {

    }

    @Override
    public String getSessionId() {
        // No id, which matches that EditSessionProvider never puts this object into its session
        // map.
        return null;
    }

    @Override
    public void reset() {
    }

    @Override
    public void setShowInvalidIcon(boolean showInValidIcon) {

    }

    @Override
    public boolean isShowInValidIcon() {
        return false;
    }

    @Override
    public Form getParentForm() {
        // Each call builds a new empty Form, so changes made to it are not seen by later calls.
        return new Form();
    }

    @Override
    public Field getSourceWithUID(String UID) {
        // A new ImageField is returned whatever the UID.
        return new ImageField();
    }

    @Override
    public FormElement getFormElementWithUUID(String formElementUUID) {
        // Returns a fresh DummyFormElement instead of throwing the ElementNotFoundException that
        // the interface allows.
        return new DummyFormElement();
    }

    @Override
    public Choice getChoiceWithUUID(String choiceUUID) {
        return new Choice();
    }

    @Override
    public ActionExecutor actionExecutor() {
        // Each call creates a new anonymous executor that keeps no actions, so every lookup
        // returns null and every validation returns false.
        return new ActionExecutor() {
            @Override
            public void createActionsLookupTable(Form form, ActionExecutorImpl.ActionExecutorDelegate delegate) {

            }

            @Override
            public void addActions(ArrayList<Action> actions) {

            }

            @Override
            public ActionResponse processAction(Action action, boolean ignoreConfirmations) {
                Timber.e("DummyEditSession processAction");
                // Every action is rejected with an error log, so callers follow their
                // not-processed path.
                return ActionResponse.ACTION_COULD_NOT_BE_PROCESSED;
            }

            @Override
            public FormHead getFormHead() {
                return null;
            }

            @Override
            public void setFormHead(FormHead formHead) {

            }

            @Override
            public boolean isActionValid(Action action) {
                return false;
            }

            @Override
            public Action getAction(int index) {
                return null;
            }

            @Override
            public Action getActionWithIdHash(int index) {
                return null;
            }

            @Override
            public Action getAction(String actionId) {
                return null;
            }
        };
    }

    @Override
    public String getServiceId() {
        return null;
    }

    @Override
    public String getBoxID() {
        return null;
    }

    @Override
    public boolean isCurrentFormEdited() {
        return false;
    }

    @Override
    public void saveForm() {

    }

    @Override
    public void fieldValueEdited(Field field, EditChange editChange) {

    }

    @Override
    public void reIndexParentForm() {

    }

    @Override
    public List<FormElement> findFormElementByRefName(String refName, boolean saltedSearch, String saltId, boolean onSubElement) {
        // An empty, modifiable list, so callers can iterate over it without a null check.
        return new ArrayList<>();
    }

    /**
     * The callback is never invoked, so a caller waiting for onCloseFormAccepted or for a
     * confirmation request gets neither.
     */
    @Override
    public void canCloseForm(EndSessionCallback endSessionCallback) {

    }

    @Override
    public void closeFormAndPerformActions(boolean sendFormHeadToCloseFormBox, boolean sendFormHeadToReadConfirmation) {

    }

    @Override
    public void addSessionListener(EditSessionListener listener) {

    }

    @Override
    public void removeSessionListener(EditSessionListener listener) {

    }

    @Override
    public String createFlatSummaryFromForm(FormElement element) {
        return null;
    }

    @Override
    public File getFormAsXml(String filename) {
        // Only wraps the name in a File; nothing is written, so the file may not exist.
        return new File(filename);
    }

    @Override
    public void resumeEditScript() {

    }

    @Override
    public boolean hasOpenEditScript() {
        return false;
    }

    @Override
    public void deleteEditScript() {

    }
}
