/*
 * Drives a contact field: it shows the field's name and email as one line, records edits in the
 * edit session, and opens ContactPickerActivity to choose a contact. attachView initialises the
 * view, wires the field icon so a tap either plays the locked animation or opens the picker, then
 * hands over to the base presenter and refreshes the view. clearContent and the picker activity
 * both compare the old and new name and email and report an EditChange only when one of them
 * differs.
 */
package com.zenrivo.easysquare.controller.contactfieldcontroller;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zenrivo.easysquare.controller.BaseFieldPresenter;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.data.editscript.EditChange;
import com.zenrivo.easysquare.data.editscript.EditValue;
import com.zenrivo.easysquare.data.forms.ContactField;
import com.zenrivo.easysquare.util.widget.IconTextView;

public class ContactFieldPresenter extends BaseFieldPresenter<ContactFieldView> {

    private final ContactField fieldModel;
    private ContactFieldView view;

    ContactFieldPresenter(ContactField fieldModel, String sessionId) {
        super(fieldModel, sessionId);
        this.fieldModel = fieldModel;
    }

    @Override
    public void attachView(@NonNull ContactFieldView view){
        this.view = view;
        view.initView();
        this.view.initFieldIcon(fieldModel.getFieldIcon(), fieldIconView -> {
            view.removeFocusFromAllViews();
            if (!(fieldIconView instanceof IconTextView &&
                    ((IconTextView) fieldIconView).isEditable())) {
                ((EsqFieldViewGroup) this.view).showLockedAnimation();
            } else {
                showContactPicker();
            }
        });
        super.attachView(view);
        updateView();
    }

    @Override
    protected void updateView() {
        String name = fieldModel.getName();
        String email = fieldModel.getEmail();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(email)) {
            view.updateContactView(String.format("%s, %s", name, email));
        } else if (!TextUtils.isEmpty(name)) {
            view.updateContactView(name);
        } else {
            view.updateContactView(email);
        }
        view.updateClearIconVisibility();
        super.updateView();
    }

    public void clearContent() {
        String oldName = fieldModel.getName();
        String oldEmail = fieldModel.getEmail();
        // The old value is captured before clearData so the reported change holds both sides.
        EditValue oldValue = EditValue.editValueForContact(oldName, oldEmail);

        fieldModel.clearData();
        // Nothing is reported when the field was already empty; equals is called on the old
        // values, so they must not be null.
        if (!oldName.equals(fieldModel.getName()) || !oldEmail.equals(fieldModel.getEmail())) {
            EditValue newValue = EditValue.editValueForContact(fieldModel.getName(), fieldModel.getEmail());
            editSession.fieldValueEdited(fieldModel, EditChange.withChangeValue(oldValue, newValue));
        }

        updateView();
    }

    public void showContactPicker() {
        // The field uuid and session id let ContactPickerActivity find this same field in the same
        // edit session.
        Intent pickContactIntent = new Intent(view.getContext(), ContactPickerActivity.class);
        pickContactIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pickContactIntent.putExtra("fieldUUID", fieldModel.getUuid());
        pickContactIntent.putExtra("session_id", view.getSessionId());

        view.getContext().startActivity(pickContactIntent);
    }
}
