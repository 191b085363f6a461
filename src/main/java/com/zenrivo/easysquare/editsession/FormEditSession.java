/*
 * Holds the editing state of one open form. It walks the form tree (sheet, sections, fields,
 * nested sheets, choices) and indexes every element by uuid, by ref name and, for image fields, by
 * uid. It gives each element an edit-script path such as "/0/1/2". Edits flow in through
 * fieldValueEdited, which records them with the EditScriptManager, updates the field's
 * modification data and tells session listeners. On close, canCloseForm decides whether a
 * discard-changes or read-confirmation prompt is needed before the close-form or read-confirmation
 * action runs. The factories must create the script manager before setParentForm, because paths
 * are registered only when scriptManager is non-null.
 */
package com.zenrivo.easysquare.editsession;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zenrivo.easysquare.ESQCallback;
import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.api.jobs.SaveResourceJob;
import com.zenrivo.easysquare.api.jobs.TransactionInfo;
import com.zenrivo.easysquare.cache.ResourceCacheEntry;
import com.zenrivo.easysquare.cache.ResourceManager;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.actions.Action;
import com.zenrivo.easysquare.data.actions.CloseFormActionType;
import com.zenrivo.easysquare.data.boxlist.Box;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.data.editscript.EditChange;
import com.zenrivo.easysquare.data.editscript.EditCopySection;
import com.zenrivo.easysquare.data.editscript.EditRemoveSection;
import com.zenrivo.easysquare.data.forms.AttachmentField;
import com.zenrivo.easysquare.data.forms.AudioField;
import com.zenrivo.easysquare.data.forms.Choice;
import com.zenrivo.easysquare.data.forms.ChoiceField;
import com.zenrivo.easysquare.data.forms.ChoicesCatalog;
import com.zenrivo.easysquare.data.forms.Field;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.FormElement;
import com.zenrivo.easysquare.data.forms.ImageField;
import com.zenrivo.easysquare.data.forms.Section;
import com.zenrivo.easysquare.data.forms.Sheet;
import com.zenrivo.easysquare.editsession.exceptions.ElementNotFoundException;
import com.zenrivo.easysquare.service.EsqService;
import com.zenrivo.easysquare.usecases.box.FormActivity;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.FileUtils;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.util.formatter.EasysquareDateFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * The raw Class parameter of getFormElementListWithType and the unchecked casts are why these
 * warnings are suppressed.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class FormEditSession implements EditSession {

    // Generated once per instance and never changed, so every session has its own id.
    private final String sessionId = Utils.createUUID();

    private final String serviceId;

    // Every indexed sheet, section and field, keyed by uuid. As a ConcurrentHashMap it rejects
    // null keys and values, so indexing an element with a null uuid, or looking one up, throws
    // NullPointerException.
    private Map<String, FormElement> formElementLookupTable = new ConcurrentHashMap<>();

    // Holds every choice, including nested subchoices and catalog choices that are added later
    // from the asynchronous catalog callback.
    private Map<String, Choice> choicesLookupTable = new ConcurrentHashMap<>();

    // Caches search results for ref names that are not unique, keyed by the hash from getCacheKey.
    // Entries are removed only when reIndexParentForm clears the table.
    private SparseArray<List<FormElement>> redundantRefNameLookUpTable = new SparseArray<>();

    // Maps a ref name to its element while exactly one element with that name has been indexed.
    private HashMap<String, FormElement> uniqueRefNameLookUpTable = new HashMap<>();

    // Only image fields with a non-null uid are stored here.
    private HashMap<String, Field> uidLookUpTable = new HashMap<>();

    // Ref names seen more than once. A name that lands here never goes back into the unique table
    // until the next reindex.
    private HashSet<String> redundantRefNames = new HashSet<>();

    private FormListenerManager currentFormListenerManager = new FormListenerManager();

    private EditScriptManager scriptManager;

    private ActionExecutor actionExecutor;

    // Set by fieldValueEdited, or by setParentForm for a dirty form with an unsaved script loaded.
    // Only reset and resetEdited clear it.
    private boolean isCurrentFormEdited = false;

    private Form parentForm;

    private ResourceManager resourceManager;

    private ESQAccountManager accountManager;

    private LocationManager locationManager;

    private boolean showInValidIcon;

    // Used to find the box in the cached box list when the form itself does not supply a close or
    // read-confirmation action.
    private String boxID;

    public String getBoxID() {
        return boxID;
    }

    public void setBoxID(String boxID) {
        this.boxID = boxID;
    }

    // Returns null when there is no account manager, no current account, or no service registered
    // under this session's serviceId.
    public String getCurrentXuClass(){
        if (accountManager != null){
            ESQAccount account = accountManager.getCurrentAccount();
            if (account != null && account.getService(serviceId) != null){
                return account.getService(serviceId).getXuClass();
            }
        }
        return null;
    }

    // Indexes the form at once. This constructor sets no script manager, action executor or
    // location manager, so no paths are registered with a script and location is never recorded on
    // edits.
    public FormEditSession(final Form form, final String serviceId, ResourceManager resourceManager, ESQAccountManager accountManager, final boolean loadResources) {
        this.resourceManager = resourceManager;
        this.accountManager = accountManager;
        this.serviceId = serviceId;
        setParentForm(form, loadResources);
    }

    // Only the factories use this constructor, and they set the same singletons again right after.
    private FormEditSession(String serviceId){
        accountManager = ESQAccountManager.getInstance();
        resourceManager = ResourceManager.getInstance();
        this.serviceId = serviceId;
    }

    // Order matters here: inject creates the action executor and location manager, and the script
    // manager must exist before setParentForm so each element's path is registered with it during
    // indexing.
    public static FormEditSession withForm(final Form form, final String serviceId, final boolean isUnsavedEditScriptLoaded) {
        FormEditSession result = new FormEditSession(serviceId);

        result.accountManager = ESQAccountManager.getInstance();
        result.resourceManager = ResourceManager.getInstance();
        result.inject();
        result.scriptManager = new EditScriptManager(form.getId(), result.accountManager.getCurrentAccount(), result);
        result.setParentForm(form, isUnsavedEditScriptLoaded);

        return result;
    }

    // Takes the service id and form id from the activity's view models rather than from the form.
    // The FormHead goes to the action executor, where canCloseForm later reads its read-confirm
    // flag.
    public static FormEditSession withActivityContext(FormActivity activityContext, FormHead formHead, Form form, final boolean isUnsavedEditScriptLoaded) {
        FormEditSession result = new FormEditSession(activityContext.boxViewModel.serviceID);

        result.accountManager = ESQAccountManager.getInstance();
        result.resourceManager = ResourceManager.getInstance();
        result.inject(activityContext,formHead);
        result.scriptManager = new EditScriptManager(activityContext.formViewModel.formID, activityContext.mainViewModel.getAccountManager().getCurrentAccount(), result);
        result.setParentForm(form, isUnsavedEditScriptLoaded);

        return result;
    }

    private void inject(){
        this.actionExecutor = new ActionExecutorImpl(this);
        this.locationManager = (LocationManager) EasysquareApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }

    // The cast holds because the previous line assigned an ActionExecutorImpl.
    private void inject(FormActivity formContext,FormHead formHead){
        this.actionExecutor = new ActionExecutorImpl(formContext,this);
        ((ActionExecutorImpl)actionExecutor).setFormHead(formHead);
        this.locationManager = (LocationManager) EasysquareApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }
    @Override
    public void addSessionListener(EditSessionListener listener) {
        currentFormListenerManager.addModelChangedListener(listener);
    }

    @Override
    public void removeSessionListener(EditSessionListener listener) {
        currentFormListenerManager.removeModelChangedListener(listener);
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getServiceId() {
        return serviceId;
    }

    @Override
    public Form getParentForm() {
        return parentForm;
    }

    @Override
    public void saveForm() {
        currentFormListenerManager.updateListenersOnSaveFormAction();
    }

    @Override
    public ActionExecutor actionExecutor() {
        return actionExecutor;
    }

    @Override
    public boolean isCurrentFormEdited() {
        return isCurrentFormEdited;
    }

    @Override
    public void deleteEditScript() {
        scriptManager.deleteEditScript();
    }

    @Override
    public boolean hasOpenEditScript() {
        return scriptManager.hasOpenEditScript();
    }

    @Override
    public void resumeEditScript() {
        scriptManager.resumeEditScript();
    }

    // Clears all six tables, including the redundant-name result cache, so no lookup returns
    // elements from the old tree shape, for example after sections are copied or removed.
    // Rebuilding passes false, so no resources are reloaded, and isCurrentFormEdited keeps its
    // value because setParentForm only ORs into it. Expressions are then recomputed against the
    // new index.
    @Override
    public void reIndexParentForm() {
        formElementLookupTable.clear();
        choicesLookupTable.clear();
        redundantRefNameLookUpTable.clear();
        uniqueRefNameLookUpTable.clear();
        uidLookUpTable.clear();
        redundantRefNames.clear();

        setParentForm(parentForm, false);

        createExpressionInitialState();
    }

    // Notifies listeners without a full redraw. Nothing is recorded in the edit script and the
    // sheet is not marked dirty.
    public void onRequestRedrawOf(final Field field) {
        updateListenersFieldEdited(field, false);
    }

    // Steps run in order: flag the form as edited, append the command to the script, update the
    // field's modification data, dirty the sheet, then notify. A null command skips only the
    // script step; the other steps still run.
    @Override
    public void fieldValueEdited(final Field editedField, final EditChange editCommand) {
        isCurrentFormEdited = true;
        if (editCommand != null) {
            scriptManager.addEdit(editedField, editCommand, locationManager);
        }

        updateModificationRecordingForField(editedField);
        parentForm.getSheet().setDirty();
        // True only when sections were removed or copied; every other command repaints just the
        // edited field.
        boolean needsRedraw = editCommand instanceof EditRemoveSection || editCommand instanceof EditCopySection;
        // sections were removed or copied, repaint all visible sections
        updateListenersFieldEdited(editedField, needsRedraw);
    }

    // Throws ElementNotFoundException instead of returning null, so callers must know the uuid was
    // indexed; hasFormElementWithUUID checks first.
    @Override
    public FormElement getFormElementWithUUID(final String uuid) {
        if (!formElementLookupTable.containsKey(uuid)) {
            throw new ElementNotFoundException("FormElement with uuid = " + uuid + "not found");
        } else {
            return formElementLookupTable.get(uuid);
        }
    }

    @Override
    public Choice getChoiceWithUUID(final String uuid) {
        if (!choicesLookupTable.containsKey(uuid)) {
            throw new ElementNotFoundException("Choice with uuid = " + uuid + "not found");
        } else {
            return choicesLookupTable.get(uuid);
        }
    }

    // Unlike the uuid lookups, this returns null when nothing matches. Only image fields with a
    // uid are found here.
    @Override
    public Field getSourceWithUID(final String uid) {
        return uidLookUpTable.get(uid);
    }

    // Goes through every indexed element and hands each image, attachment and audio field to the
    // resource manager with the same transaction and callback. The current account is checked per
    // element, and nothing is sent while no account is signed in.
    public void synchronizeDirtyResources(final TransactionInfo transactionInfo, final SaveResourceJob.ResourceSavedCallback saveResourceCallback) {
        for (String uuid : formElementLookupTable.keySet()) {
            FormElement formElement = formElementLookupTable.get(uuid);
                if (formElement instanceof ImageField && accountManager.getCurrentAccount() != null) {
                    resourceManager.synchronizeDirtyImagesForImageField(accountManager.getCurrentAccount(), (ImageField) formElement, serviceId, transactionInfo, saveResourceCallback);
                }
                if (formElement instanceof AttachmentField && accountManager.getCurrentAccount() != null) {
                    resourceManager.synchronizeDirtyImagesForAttachmentField(accountManager.getCurrentAccount(), (AttachmentField) formElement, serviceId, transactionInfo, saveResourceCallback);
                }
                if (formElement instanceof AudioField && accountManager.getCurrentAccount() != null) {
                    resourceManager.synchronizeDirtyAudiosForAudioField(accountManager.getCurrentAccount(), (AudioField) formElement, serviceId, transactionInfo, saveResourceCallback);
                }
        }
    }

    // The root sheet gets path "/0". The edited flag only turns on here, never off: dirty form
    // with unsaved script loaded gives true; dirty form without it keeps the previous value. The
    // same boolean also decides whether resources load during indexing.
    private void setParentForm(final Form parentForm, final boolean isUnsavedEditScriptLoaded) {
        this.parentForm = parentForm;
        boolean isParentFormDirty = parentForm.isDirty();

        isCurrentFormEdited = (isParentFormDirty && isUnsavedEditScriptLoaded) || isCurrentFormEdited;
        addSheetToLookupTable(parentForm.getSheet(), "/0", isUnsavedEditScriptLoaded);
    }

    // Marks the sheet dirty before recalculating so that calculateAllExpressions runs over the
    // whole sheet.
    void createExpressionInitialState() {
        parentForm.getSheet().setDirty();
        parentForm.getSheet().calculateAllExpressions();

    }

    // Mode NONE returns before anything changes. Any other mode bumps the count and sets the UTC
    // timestamp, and sets the username when an account exists. Location is added only for mode ALL
    // or TRUE, when a location manager exists and the useLocation resource flag is true.
    private void updateModificationRecordingForField(final Field editedField) {
        Field.ModificationRecordingType modificationRecording = editedField.getModificationRecording();

        if (modificationRecording == Field.ModificationRecordingType.NONE) {
            return;
        }

        editedField.setModificationCount(editedField.getModificationCount() + 1);

        if (accountManager.getCurrentAccount() != null) {
            editedField.setModificationUsername(accountManager.getCurrentAccount().getUsername());
        }

        editedField.setModificationTimestamp(EasysquareDateFormatter.getUtcTimestamp());

        if (modificationRecording != Field.ModificationRecordingType.EXCLUDE_LOCATION && locationManager != null &&
                EasysquareApplication.getInstance().getResources().getBoolean(R.bool.useLocation) && (
                modificationRecording == Field.ModificationRecordingType.ALL || modificationRecording == Field.ModificationRecordingType.TRUE)) {
            updateGeoPositionModificationRecordingForField(editedField);
        }
    }

    // Clears the old coordinates first, so a field never keeps a previous edit's position when
    // permission is missing or no fix is known. getBestProvider with enabledOnly false may name a
    // disabled provider, in which case the last known location can be null. Only fine-location
    // permission is checked, and coordinates are narrowed from double to float.
    private void updateGeoPositionModificationRecordingForField(final Field editedField) {
        editedField.setModificationLat(null);
        editedField.setModificationLon(null);

        String bestProvider = locationManager.getBestProvider(new Criteria(), false);
        if (EasysquareApplication.getInstance().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location lastknownLocation = locationManager.getLastKnownLocation(bestProvider);

            if (lastknownLocation != null) {
                editedField.setModificationLat((float) lastknownLocation.getLatitude());
                editedField.setModificationLon((float) lastknownLocation.getLongitude());
            }
        }
    }

    private void updateListenersFieldEdited(BaseElement baseElement, boolean needsRedraw) {
        currentFormListenerManager.updateListenersOnBaseElementChanged(baseElement, needsRedraw);
    }

    void removeAllListeners() {
        currentFormListenerManager.removeAllListeners();
    }

    // Recurses sheet to sections to fields, and from a sheet field back into this method. Example:
    // the root is "/0", its second section "/0/1", that section's third field "/0/1/2". If that
    // field is a sheet, the sheet keeps "/0/1/2" and its first section becomes "/0/1/2/0".
    private void addSheetToLookupTable(final Sheet sheet, final String path, final boolean loadResources) {
        formElementLookupTable.put(sheet.getUuid(), sheet);
        buildUniqueRefNameTable(sheet);
        sheet.setEditScriptPath(path);
        if (scriptManager != null) {
            scriptManager.putFieldWithPath(sheet);
        }
        addSectionsToLookupTable(sheet.getSections(), path, loadResources);
    }

    private void addSectionsToLookupTable(final List<Section> sections, final String path, final boolean loadResources) {
        int sectionIndex = 0;
        final String format = "%s/%d";
        for (Section section : sections) {
            String sectionPath = String.format(Locale.getDefault(), format, path, sectionIndex);
            section.setEditScriptPath(sectionPath);
            if (scriptManager != null) {
                scriptManager.putFieldWithPath(section);
            }
            // Lock flag and index are reset on every indexing, so after a reindex sibling indices
            // run from 0 with no gaps.
            section.setIsLockedByField(false);
            section.setIndexInParent(sectionIndex++);
            formElementLookupTable.put(section.getUuid(), section);
            buildUniqueRefNameTable(section);
            addFieldsToLookupTable(section.getSubElements(), sectionPath, loadResources);
        }
    }

    private void addFieldsToLookupTable(final List<Field> fields, final String path, final boolean loadResources) {
        int fieldIndex = 0;
        final String format = "%s/%d";
        for (Field field : fields) {
            String fieldPath = String.format(Locale.getDefault(), format, path, fieldIndex);
            field.setEditScriptPath(fieldPath);
            if (scriptManager != null) {
                scriptManager.putFieldWithPath(field);
            }
            field.setIsLockedByField(false);
            field.setIndexInParent(fieldIndex++);
            formElementLookupTable.put(field.getUuid(), field);
            // Only image fields go into the uid table; other fields with a uid are not reachable
            // through getSourceWithUID.
            if (field.getUid() != null && field instanceof ImageField) {
                uidLookUpTable.put(field.getUid(), field);
            }
            buildUniqueRefNameTable(field);
            if (field instanceof ImageField) {
                if (resourceManager != null && loadResources && accountManager.getCurrentAccount() != null) {
                    resourceManager.loadImageResourcesForImageField(accountManager.getCurrentAccount(), (ImageField) field, serviceId);
                }
            }
            // A sheet field is indexed as a field and again as a sheet. It therefore passes
            // through buildUniqueRefNameTable twice, which moves its ref name into the redundant
            // set, and lookups for it take the tree search in findFormElementByRefName.
            if (field instanceof Sheet) {
                addSheetToLookupTable((Sheet) field, fieldPath, loadResources);
            }

            // The field's own choices are always indexed; the external catalog is fetched only
            // when resources are being loaded.
            if (field instanceof ChoiceField) {
                addChoiceFieldToLookupTable((ChoiceField) field, loadResources);
            }

            // Audio is loaded only when resources are requested. Unlike image fields, audio fields
            // are not put in the uid table.
            if (field instanceof AudioField) {
                if (loadResources) {
                    addAudioFieldToTable((AudioField) field);
                }
            }
        }
    }

    // Example for ref name "a": the first element adds it as unique; the second removes it and
    // marks it redundant; a third is ignored. HashMap and HashSet accept null, so a null ref name
    // is handled like any other name.
    private void buildUniqueRefNameTable(FormElement formElementToAdd) {
        if (uniqueRefNameLookUpTable.containsKey(formElementToAdd.getRefName())) {
            uniqueRefNameLookUpTable.remove(formElementToAdd.getRefName());
            redundantRefNames.add(formElementToAdd.getRefName());
        } else if (!redundantRefNames.contains(formElementToAdd.getRefName())) {
            uniqueRefNameLookUpTable.put(formElementToAdd.getRefName(), formElementToAdd);
        }
    }

    // Loads only when the field has audio with a non-empty resource id and an account is signed
    // in.
    private void addAudioFieldToTable(final AudioField field) {
        if (resourceManager != null && field.getAudio() != null && accountManager.getCurrentAccount() != null && !TextUtils.isEmpty(field.getAudio().getResourceId())) {
            resourceManager.loadAudioResourceForAudioField(accountManager.getCurrentAccount(), field, serviceId);
        }
    }

    // The catalog arrives through a callback, possibly after indexing has returned. Its choices
    // are indexed and attached to the field only then. On failure only a log line is written, and
    // the field's built-in choices stay indexed.
    private void addChoiceFieldToLookupTable(final ChoiceField choiceField, boolean loadResources) {
        for (Choice choice : choiceField.getChoiceList()) {
            addChoiceToLookupTable(choice);
        }
        if (loadResources && resourceManager != null && accountManager.getCurrentAccount() != null && !TextUtils.isEmpty(choiceField.getResourceId())) {
            resourceManager.getCatalogResourceForChoiceField(accountManager.getCurrentAccount(), choiceField, serviceId, new ESQCallback<ResourceCacheEntry>() {
                @Override
                public void onResponse(ResourceCacheEntry response) {
                    for (Choice choice : ((ChoicesCatalog) response.getResource()).getChoices()) {
                        addChoiceToLookupTable(choice);
                    }

                    choiceField.setExternalChoiceList((ChoicesCatalog) response.getResource());
                }

                @Override
                public void onFailure(final String errorMessage) {
                    Timber.e("Could not load choice catalog for choice field.");
                }
            });
        }
    }

    // Depth-first, so every level of subchoices is indexed under its own uuid.
    private void addChoiceToLookupTable(final Choice choice) {
        choicesLookupTable.put(choice.getUuid(), choice);
        for (Choice subchoice : choice.getSubchoices()) {
            addChoiceToLookupTable(subchoice);
        }
    }

    boolean hasFormElementWithUUID(final String uuid) {
        return formElementLookupTable.containsKey(uuid);
    }

    // Matches the exact runtime class, so subclasses of classType are excluded. A null title
    // matches any title. Results follow map iteration order, not form order.
    public List<FormElement> getFormElementListWithType(final Class classType,String title) {
        List<FormElement> result = new ArrayList<>();

        for (String uuid : formElementLookupTable.keySet()) {
            FormElement formElement = formElementLookupTable.get(uuid);

            if (formElement.getClass() == classType && (title == null || Objects.equals(title, formElement.getTitle()))) {
                result.add(formElement);
            }
        }
        return result;
    }

    // Unique names return a one-element list at once, ignoring the start element, singleLookup and
    // onlyDownwards. Other names are looked up in the cache under the full query, then searched
    // from the start element and cached.
    @Override
    public List<FormElement> findFormElementByRefName(final String refName, final boolean singleLookup, final String startElementUuid, final boolean onlyDownwards) {
        if (uniqueRefNameLookUpTable.containsKey(refName)) {
            List<FormElement> result = new ArrayList<>();
            FormElement element = uniqueRefNameLookUpTable.get(refName);
            result.add(element);

            return result;
        }
        int lookupHash = getCacheKey(refName, singleLookup, startElementUuid, onlyDownwards);
        if (redundantRefNameLookUpTable.get(lookupHash) != null) {
            return redundantRefNameLookUpTable.get(lookupHash);
        } else if (singleLookup) {
            // Throws ElementNotFoundException when the start uuid is not indexed.
            FormElement formElement = getFormElementWithUUID(startElementUuid);
            List<FormElement> result = new ArrayList<>();
            FormElement element = formElement.findElementByRefName(refName, null, onlyDownwards);
            // The found element is added even when null, so a cached single-lookup result can be a
            // list holding null.
            result.add(element);
            redundantRefNameLookUpTable.append(lookupHash, result);

            return result;
        } else {
            FormElement formElement = getFormElementWithUUID(startElementUuid);
            List<FormElement> result = new ArrayList<>();
            // The list object is cached before the search and passed in as the accumulator, so the
            // cache holds whatever findElementsByRefName adds to it.
            redundantRefNameLookUpTable.append(lookupHash, result);

            return formElement.findElementsByRefName(refName, null, result, onlyDownwards);

        }
    }

    // Writes to <external cache>/easysquare/formxml/<id>.xml and replaces any earlier file with
    // that name. getExternalCacheDir returns null when external storage is not available, which
    // makes the folder lookup throw. Serializer errors reach the caller.
    @Override
    public File getFormAsXml(final String id) throws Exception {
        EasysquareApplication easysquareApplication = EasysquareApplication.getInstance();
        File formXmlFileHolderFolder = getFormXmlFileHolderFolder(easysquareApplication.getApplicationContext());
        File formXml = new File(formXmlFileHolderFolder, id + ".xml");

        if (FileUtils.doesFileExist(formXml.getPath())) {
            FileUtils.deleteRecursive(formXml);
            formXml = new File(formXmlFileHolderFolder, id + ".xml");
        }

        EasysquareApplication.getSerializer().write(getParentForm(), formXml);
        return formXml;
    }

    @Override
    public String createFlatSummaryFromForm(FormElement parentElement) {
        // Expressions are recomputed first so calculated values in the summary are current.
        parentForm.getSheet().calculateAllExpressions();
        FormSummaryFactory formSummaryFactory = new FormSummaryFactory(this, parentElement);
        return formSummaryFactory.createFlatDuplicate();

    }

    // Deletes the script and clears the edited flag before resetting the sheet. Listeners get a
    // full redraw, then the reindex rebuilds the tables and recomputes expressions.
    @Override
    public void reset() {
        deleteEditScript();
        isCurrentFormEdited = false;
        parentForm.getSheet().reset();
        parentForm.getSheet().setDirty();
        updateListenersFieldEdited(parentForm.getSheet(), true);
        reIndexParentForm();
    }

    @Override
    public void setShowInvalidIcon(boolean showInvalidIcon) {
        this.showInValidIcon = showInvalidIcon;
    }

    @Override
    public boolean isShowInValidIcon() {
        return showInValidIcon;
    }

    // Builds a key such as "name-true-uuidX-false" and takes its hash. A null start uuid formats
    // as "null".
    private int getCacheKey(final String refName, final boolean singleLookup, final String startElementUuid, final boolean onlyDownwards) {
        return String.format(Locale.getDefault(), "%s-%b-%s-%b", refName, singleLookup, startElementUuid, onlyDownwards).hashCode();
    }

    // Creates the easysquare folder and its formxml subfolder under the app's external cache
    // directory.
    private File getFormXmlFileHolderFolder(final Context context) {
        File cacheFolder = FileUtils.createFolder(context.getExternalCacheDir().getAbsolutePath().concat("/easysquare/"));
        File formXMLCacheFolder = FileUtils.createFolder(cacheFolder.getAbsolutePath() + "/formxml");

        return formXMLCacheFolder;
    }

    // Three outcomes. Edited, with no close action or one that asks the discard question, gives
    // DISCARD_CHANGES with the close action, which may be null. Otherwise a read-confirmation
    // action plus a form head flagged readconfirm gives READ_CONFIRMATION. Otherwise the form
    // closes at once, running the close action if one exists, and the callback is told the close
    // was accepted.
    @Override
    public void canCloseForm(final EndSessionCallback endSessionCallback) {
        Action closeFormAction = getCloseFormAction();
        CloseFormActionType closeFormActionType = closeFormAction != null ? (CloseFormActionType) closeFormAction.getType() : null;
        Action readConfirmationAction = getReadConfirmationAction();

        boolean discardQuestionNeeded = closeFormActionType == null || closeFormActionType.showDiscardQuestion();
        if (isCurrentFormEdited && discardQuestionNeeded) {
            endSessionCallback
                    .onNeedUserConfirmation(
                            EndSessionCallback
                                    .ConfirmationReason.DISCARD_CHANGES,
                            closeFormAction
                    );
        } else {
            // A session without a form head, such as one built by withForm, never asks for read
            // confirmation.
            boolean readConfirmIgnored = this.actionExecutor.getFormHead() == null ||
                    !this.actionExecutor.getFormHead().isReadconfirm();

            if (readConfirmationAction != null && !readConfirmIgnored) {
                endSessionCallback.onNeedUserConfirmation(EndSessionCallback.ConfirmationReason.READ_CONFIRMATION, readConfirmationAction);
            } else {
                closeFormAndPerformActions(closeFormAction != null ? true : false, false);
                endSessionCallback.onCloseFormAccepted();
            }
        }
    }

    // The close action discards the edit script before it runs unless its type forces a save. The
    // read-confirm flag on the form head is cleared before that action runs.
    @Override
    public void closeFormAndPerformActions(boolean performCloseAction, boolean performReadConfirmationAction) {
        Action closeFormAction = getCloseFormAction();
        CloseFormActionType closeFormActionType = closeFormAction != null ? (CloseFormActionType) closeFormAction.getType() : null;

        if (closeFormAction != null && performCloseAction) {
            if (!closeFormActionType.forceSave()) {
                deleteEditScript();
            }

            actionExecutor().processAction(closeFormAction, true);
        }

        Action readConfirmationAction = getReadConfirmationAction();

        if (readConfirmationAction != null && performReadConfirmationAction) {
            if (this.actionExecutor.getFormHead() != null) {
                this.actionExecutor.getFormHead().setReadconfirm(false);
            }

            actionExecutor().processAction(readConfirmationAction, true);
        }
    }

    public void resetEdited() {
        isCurrentFormEdited = false;
    }

    // The form's own actions take priority. If the form defines actions but none closes the form,
    // the box is not consulted. Only a form with no actions falls back to the box found by boxID
    // in the cached box list.
    private Action getCloseFormAction() {
        for (Action action : parentForm.getActions()) {
            if (action.getType() instanceof CloseFormActionType) {
                return action;
            }
        }

        // If the form has actions defined and we couldn't find a close-form action then there is no close action we want to get from the box.
        if (parentForm.getActions().size() > 0) {
            return null;
        }

        EsqService service = ESQAccountManager.getInstance().getService(serviceId);
        if (service != null && service.getCachedBoxlist() != null) {
            Box box = service.getCachedBoxlist().getBoxWithId(boxID);
            if (box != null) {
                for (Action action : box.getActions()) {
                    if (action.getType() instanceof CloseFormActionType) {
                        return action;
                    }
                }
            }
        }

        return null;
    }

    // Matches by action id rather than type. Unlike getCloseFormAction, it falls back to the box
    // even when the form defines other actions.
    private Action getReadConfirmationAction() {
        for (Action action : parentForm.getActions()) {
            if ("$BS_READCONFIRMED".equals(action.getId())) {
                return action;
            }
        }

        EsqService service = ESQAccountManager.getInstance().getService(serviceId);
        if (service != null && service.getCachedBoxlist() != null) {
            Box box = service.getCachedBoxlist().getBoxWithId(boxID);
            if (box != null) {
                for (Action action : box.getActions()) {
                    if ("$BS_READCONFIRMED".equals(action.getId())) {
                        return action;
                    }
                }
            }
        }

        return null;
    }
}
