/*
 * Finds the contact field named in its intent, launches the system picker over email entries, and
 * writes the chosen name and email into the field. onCreate resolves the edit session and field
 * from the "session_id" and "fieldUUID" extras, then starts the picker. onActivityResult reads the
 * display name and email from the returned row, updates the field, records an EditChange when
 * either value differs, and finishes whether or not a contact was chosen.
 */
package com.zenrivo.easysquare.controller.contactfieldcontroller;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.zenrivo.easysquare.BaseActivity;
import com.zenrivo.easysquare.data.editscript.EditChange;
import com.zenrivo.easysquare.data.editscript.EditValue;
import com.zenrivo.easysquare.data.forms.ContactField;
import com.zenrivo.easysquare.editsession.EditSession;
import com.zenrivo.easysquare.editsession.EditSessionProvider;

public class ContactPickerActivity extends BaseActivity {

    /**
     * Request code that ties the picker result to this activity; a result with any other code only
     * leads to finish.
     */
    private static final int PICK_CONTACT = 178;
    /**
     * Columns read from the picked email row: contact id, display name and email address.
     */
    private static final String[] PROJECTION = {ContactsContract.CommonDataKinds.Email.CONTACT_ID,
            ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.DATA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the picker so that updateContactField has its field and session when the
        // result arrives.
        retrieveContactFieldFromIntent();
        showContactPicker();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_CONTACT && resultCode == RESULT_OK) {
            Uri contactUri = data.getData();
            Cursor cursor = getContentResolver().query(contactUri, PROJECTION, null, null, null);
            // The returned URI names a single email row, so the first row holds the picked
            // contact.
            cursor.moveToFirst();

            int displayNameColumn = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int emailColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
            String displayName = cursor.getString(displayNameColumn);
            String email = cursor.getString(emailColumn);

            cursor.close();

            updateContactField(displayName, email);
        }
        // Finishes on every result, including a cancelled pick.
        finish();
    }

    private ContactField contactField;
    private EditSession editSession;

    private void updateContactField(String displayName, String email) {
        String oldName = contactField.getName();
        String oldEmail = contactField.getEmail();
        EditValue oldValue = EditValue.editValueForContact(oldName, oldEmail);

        contactField.setName(displayName);
        contactField.setEmail(email);


        // An edit is recorded only on a change, so picking the same contact again adds nothing to
        // the session.
        if (!oldName.equals(contactField.getName()) || !oldEmail.equals(contactField.getEmail())) {
            EditValue newValue = EditValue.editValueForContact(displayName, email);
            editSession.fieldValueEdited(contactField, EditChange.withChangeValue(oldValue, newValue));
        }
    }

    private void showContactPicker() {
        // Picking from the email content URI limits the choice to entries that have an email
        // address.
        Intent pickContact = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI);
        startActivityForResult(pickContact, PICK_CONTACT);
    }

    private void retrieveContactFieldFromIntent() {
        Intent intent = getIntent();
        String sessionId = intent.getStringExtra("session_id");
        editSession = EditSessionProvider.getInstance()
                .getEditSession(sessionId);
        String fieldUUID = intent.getStringExtra("fieldUUID");
        // The element found by this uuid must be a ContactField for the cast to succeed.
        this.contactField = (ContactField) this.editSession.getFormElementWithUUID(fieldUUID);
    }
}
