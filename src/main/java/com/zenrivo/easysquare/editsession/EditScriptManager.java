/*
 * Records the field edits of one form in an edit script, stores it as XML in a per-account folder
 * under the form id, and replays that script onto an opened form. Fields must be registered with
 * putFieldWithPath before resumeEditScript, because replay finds them only through the path map.
 * Each added edit gets the next editCounter value, a UTC timestamp and, when fine location
 * permission is granted, the last known position. The whole script is then rewritten
 * asynchronously after every edit. deleteEditScript removes the file and drops the in-memory
 * script.
 */
package com.zenrivo.easysquare.editsession;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.data.editscript.Edit;
import com.zenrivo.easysquare.data.editscript.EditChange;
import com.zenrivo.easysquare.data.editscript.EditChangeFieldContent;
import com.zenrivo.easysquare.data.editscript.EditScript;
import com.zenrivo.easysquare.data.forms.Field;
import com.zenrivo.easysquare.data.forms.Section;
import com.zenrivo.easysquare.data.forms.Sheet;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.util.FileUtils;
import com.zenrivo.easysquare.util.formatter.EasysquareDateFormatter;
import com.zenrivo.easysquare.util.simplexml.AsyncSerializer;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

import timber.log.Timber;

class EditScriptManager {

    private final AsyncSerializer asyncSerializer;
    private final HashMap<String, Field> pathToFieldMap;
    private final ESQAccount account;
    private final String formId;
    private final FormEditSession formEditSession;
    /**
     * Sequence number of the last edit. resumeEditScript restores it from the stored script;
     * otherwise it starts at 0, so the first new edit gets 1.
     */
    private int editCounter = 0;
    /**
     * Null after deleteEditScript, and addEdit then records nothing.
     */
    private EditScript editScript;

    /**
     * An existing file for this account and form id is loaded; otherwise a new script with version
     * "1.0" is started.
     */
    EditScriptManager(String formId, ESQAccount account, FormEditSession formEditSession) {
        asyncSerializer = AsyncSerializer.getInstance();
        pathToFieldMap = new HashMap<>();
        this.account = account;
        this.formId = formId;
        this.formEditSession = formEditSession;
        if (hasOpenEditScript()) {
            loadEditScript();
        } else {
            editScript = new EditScript(formId, "1.0");
        }
    }

    void putFieldWithPath(Field field) {
        // Keyed by the field's edit script path, so a second field with the same path replaces the
        // first and replay reaches only the later one.
        pathToFieldMap.put(field.getEditScriptPath(), field);
    }

    private void saveEditScript() {
        String filename = getEditScriptFileName();

        File file = new File(filename);
        // Runs asynchronously, so addEdit returns before the file is written, and a write failure
        // is only logged.
        asyncSerializer.write(editScript, file, new AsyncSerializer.AsyncSerializationCallback() {
            @Override
            public void onWriteXmlFinished() {

            }

            @Override
            public void onError(Exception ex) {
                Timber.e(ex, "Error while writing the edit script");
            }
        });

    }

    boolean hasOpenEditScript() {
        String fileName = getEditScriptFileName();
        return FileUtils.doesFileExist(fileName);
    }

    private void loadEditScript() {
        String filename = getEditScriptFileName();
        FileUtils.readStringFromFile(filename);
        File file = new File(filename);
        try {
            // Read synchronously because the constructor needs the script before it returns.
            editScript = asyncSerializer.getSyncSerializer().read(EditScript.class, file);
        } catch (Exception ex) {
            Timber.e(ex, "Error while loading edit script for form with id %s", formId);
            Timber.e(ex);
            // An unreadable file is deleted and replaced by an empty script, so the next saved
            // edit writes a new file over that name.
            FileUtils.deleteRecursive(file);
            editScript = new EditScript(formId, "1.0");
        }

    }

    void deleteEditScript() {
        // Without a file nothing happens, and the in-memory script stays set.
        if (hasOpenEditScript()) {
            String filename = getEditScriptFileName();
            FileUtils.deleteRecursive(new File(filename));
            editScript = null;
        }
    }

    /**
     * A change is replayed only if its path maps to a registered field with the same class
     * identifier. The first mismatch ends replay and skips all later changes; editCounter is still
     * restored from the last stored edit.
     */
    void resumeEditScript() {
        edits:
        for (Edit edit : editScript.getEdits()) {

            for (EditChange change : edit.getChanges()) {
                Field field = pathToFieldMap.get(change.getPath());
                if (field != null && Objects.equals(change.getClazz(), field.getEditScriptIdentifier())) {
                    switch (change.getChangeType()) {

                        case SET:
                            resumeSetEditChange(field, edit, change);
                            break;
                        case COPY_SECTION:
                            // Section changes are stored under the section's own path (see
                            // addEditContent), so the mapped field is cast to Section.
                            Section sectionToCopy = (Section) field;
                            Section newSection = sectionToCopy.makeCopyForSectionAdding();
                            Sheet sheet = (Sheet) sectionToCopy.getParent();
                            // The copy goes right after the original; for example, a section at
                            // index 2 gets its copy at index 3.
                            sheet.insertSubElementAtIndex(newSection, sheet.getIndexOfSection(sectionToCopy) + 1);
                            // Reports the sheet with a null change, then re-indexes the form after
                            // its structure changed.
                            formEditSession.fieldValueEdited(sheet, null);
                            formEditSession.reIndexParentForm();
                            break;

                        case REMOVE_SECTION:
                            Section sectionToBeRemoved = (Section) field;
                            sheet = (Sheet) sectionToBeRemoved.getParent();
                            sheet.removeSubElement(sectionToBeRemoved);
                            formEditSession.fieldValueEdited(sheet, null);
                            formEditSession.reIndexParentForm();
                            break;
                    }
                } else {
                    // stop resuming once a change no longer matches the form
                    break edits;
                }
            }
        }
        // The last stored edit sets editCounter, so new edits continue the numbering: after edits
        // 1 to 5, the next addEdit writes 6. This read needs the script to hold at least one edit.
        Edit edit = editScript.getEdits().get(editScript.getEdits().size() - 1);
        editCounter = edit.getCount();

    }

    private void resumeSetEditChange(Field field, Edit edit, EditChange editChange) {
        // Applies the stored value together with the edit's data, then reports the field as edited
        // with a null change.
        field.setValueFromEditScript(edit, (EditChangeFieldContent) editChange);
        formEditSession.fieldValueEdited(field, null);
    }

    void addEdit(Field field, EditChange editChange, LocationManager locationManager) {

        // Nothing is counted or saved when the script was deleted or when the field type is not
        // tracked by edit scripts.
        if (editScript == null || !field.isSupportedByEditScript()) {
            return;
        }

        // Incremented before the edit is built, so counts in a new script start at 1.
        editCounter++;
        Edit edit = new Edit();
        edit.setTimestamp(EasysquareDateFormatter.getUtcTimestamp());

        addLocation(locationManager, edit);

        edit.setCount(editCounter);

        addEditContent(edit, field, editChange);
        editScript.addEdit(edit);

        saveEditScript();
    }

    private void addLocation(LocationManager locationManager, Edit edit) {
        // The provider is chosen with default criteria, whether enabled or not. The position is
        // read only with fine location permission, and when none is known the coordinates are left
        // unset.
        String provider = locationManager.getBestProvider(new Criteria(), false);

        boolean hasFinePermission = EasysquareApplication.getInstance().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (hasFinePermission) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                edit.setLatitude(location.getLatitude());
                edit.setLongitude(location.getLongitude());
            }
        }
    }

    private void addEditContent(Edit edit, Field field, EditChange editChange) {
        // A change that carries a section is stored under the section's path and identifier rather
        // than the edited field's, so replay resolves it to the section.
        Field editScriptField = (editChange.getSection() != null) ? editChange.getSection() : field;
        editChange.setPath(editScriptField.getEditScriptPath());
        editChange.setClazz(editScriptField.getEditScriptIdentifier());
        edit.addChange(editChange);
    }

    private String getEditScriptFileName() {
        // Creates the editscript folder under the account's services directory when it is missing,
        // so even hasOpenEditScript can create it. The file is named by the form id alone.
        String dir = FileUtils.getServicesDirectoryUrlForAccount(EasysquareApplication.getInstance(), account.getAccountId(), true);
        dir += "editscript/";
        if (FileUtils.doesFileExist(dir)) {
            return dir + formId;
        } else {
            FileUtils.createFolder(dir);
            return dir + formId;
        }
    }
}
