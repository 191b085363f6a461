/*
 * Declares what a form editing session offers: lookups of fields, form elements and choices, an
 * action executor, saving, change notification, closing with user confirmation, listener
 * registration and edit script handling. FormEditSession and DummyEditSession both implement it,
 * and EditSessionProvider returns one of them from getEditSession.
 */
package com.zenrivo.easysquare.editsession;

import com.zenrivo.easysquare.data.actions.Action;
import com.zenrivo.easysquare.data.editscript.EditChange;
import com.zenrivo.easysquare.data.forms.Choice;
import com.zenrivo.easysquare.data.forms.Field;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.FormElement;
import com.zenrivo.easysquare.editsession.exceptions.ElementNotFoundException;

import java.io.File;
import java.util.List;

public interface EditSession {

    String getSessionId();

    void reset();

    void setShowInvalidIcon(boolean showInValidIcon);

    boolean isShowInValidIcon();

    Form getParentForm();

    Field getSourceWithUID(String UID);

    /**
     * DummyEditSession never throws the declared exception, so catching it does not prove the
     * session is real.
     */
    FormElement getFormElementWithUUID(String formElementUUID) throws ElementNotFoundException;

    Choice getChoiceWithUUID(String choiceUUID) throws ElementNotFoundException;

    ActionExecutor actionExecutor();

    String getServiceId();

    String getBoxID();

    boolean isCurrentFormEdited();

    void saveForm();

    void fieldValueEdited(Field field, EditChange editChange);


    void reIndexParentForm();

    List<FormElement> findFormElementByRefName(String refName, boolean saltedSearch, String saltId, boolean onSubElement);

    /**
     * The result arrives through the callback rather than as a return value.
     */
    void canCloseForm(EndSessionCallback endSessionCallback);

    void closeFormAndPerformActions(boolean sendFormHeadToCloseFormBox, boolean sendFormHeadToReadConfirmation);

    void addSessionListener(EditSessionListener listener);
    void removeSessionListener(EditSessionListener listener);

    String createFlatSummaryFromForm(FormElement element);

    File getFormAsXml(String filename) throws Exception;

    void resumeEditScript();
    boolean hasOpenEditScript();
    void deleteEditScript();

    /**
     * Reports the outcome of canCloseForm: either a request for user confirmation, giving a reason
     * and an action, or acceptance of the close.
     */
    interface EndSessionCallback {

        enum ConfirmationReason {
            DISCARD_CHANGES,
            READ_CONFIRMATION,
            ACTION_CONFIRMATION
        }

        void onNeedUserConfirmation(ConfirmationReason reason, Action action);

        void onCloseFormAccepted();

    }

}
