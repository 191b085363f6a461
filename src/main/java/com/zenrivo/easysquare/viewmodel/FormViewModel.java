/*
 * Loads one form for display and prepares an edit session for it. init stores the ids and flags,
 * marks the form as read in Realm and opens a live query for the cached form or its summary. init
 * must run before startFormCall, which either posts the cached copy or asks FormRepository to
 * fetch the form. Each form that reaches setLiveDataForm gets a new FormEditSession, has its data
 * prepared and is then posted. Posting a URL form clears the regular form, and posting a regular
 * form clears the URL form. Many public fields carry view state for the activity and the adapter.
 */
package com.zenrivo.easysquare.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.data.FormRepository;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.FormElement;
import com.zenrivo.easysquare.data.forms.ImageField;
import com.zenrivo.easysquare.data.forms.UrlForm;
import com.zenrivo.easysquare.database.ServicesDAO;
import com.zenrivo.easysquare.database.data.FormData;
import com.zenrivo.easysquare.database.data.ReadFormData;
import com.zenrivo.easysquare.database.data.RealmLiveData;
import com.zenrivo.easysquare.editsession.EditSessionProvider;
import com.zenrivo.easysquare.editsession.FormEditSession;
import com.zenrivo.easysquare.editsession.FormSummaryFactory;
import com.zenrivo.easysquare.service.EsqService;
import com.zenrivo.easysquare.usecases.box.FormActivity;
import com.zenrivo.easysquare.usecases.sheet.SheetRecyclerViewAdapter;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.AppConstants;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;

import timber.log.Timber;

public class FormViewModel extends ViewModel {

    private MutableLiveData<Form> liveDataForm = new MutableLiveData<>();

    private MutableLiveData<UrlForm> liveDataUrlForm = new MutableLiveData<>();
    private FormEditSession formEditSession;
    public SheetRecyclerViewAdapter adapter;
    public EsqFieldViewGroup permissionListener;
    public ArrayList<String> subElementList = new ArrayList<>();
    public ArrayList<String> choiceNavList = new ArrayList<>();
    public ArrayList<String> topSeparatorList = new ArrayList<>();
    public ArrayList<String> leftSeparatorList = new ArrayList<>();
    public ArrayList<Integer> spanList = new ArrayList<>();
    public String errorMessage;
    public String scrollToUUID;
    public FormSummaryFactory.FormSummaryState summaryState;

    private FormActivity context;
    private String serviceID;
    private String boxID;
    public String formID;
    public FormHead formHead;
    private boolean deleteEditScript;
    private boolean resumeEditScript;

    public String formIdToCheckForScroll;
    public boolean isFormInBox;

    /**
     * Opened only when all three ids are given; closed in onCleared.
     */
    private Realm mRealm;

    /**
     * Stays false when init skipped the query because an id was null.
     */
    private boolean inCache;
    private RealmLiveData<FormData> results;

    public FormElement currentParent;

    public boolean isInit = false;
    public boolean isDeepJumpOrDeepLink = false;

    public FormViewModel() {
    }

    public void init(FormActivity context, String serviceID, String boxID, final String formID, FormHead formHead, boolean deleteEditScript, boolean resumeEditScript, FormSummaryFactory.FormSummaryState summaryState) {
        this.context = context;
        this.serviceID = serviceID;
        this.boxID = boxID;
        this.formID = formID;
        this.deleteEditScript = deleteEditScript;
        this.resumeEditScript = resumeEditScript;
        // A null summary state is treated as NONE, which later selects the plain form query.
        this.summaryState = (summaryState != null) ? summaryState : FormSummaryFactory.FormSummaryState.NONE;
        this.formHead = formHead;
        if (serviceID != null && boxID != null && formID != null) {
            //  we try to save that we read that form
            mRealm = Realm.getDefaultInstance();

            try {
                // The read marker key joins the ids with the platform file separator: service "s",
                // box "b" and form "f" give "s/b/f" on Android. insertOrUpdate overwrites an
                // existing marker with the same key. A failing transaction is only logged, and
                // init carries on.
                mRealm.executeTransaction(realm -> {

                    ReadFormData data = new ReadFormData();
                    data.realmSet$key(serviceID + File.separator + boxID + File.separator + formID);
                    data.realmSet$isRead(true);
                    realm.insertOrUpdate(data);
                });
            } catch (Exception ex) {
                Timber.e(ex);
            }

            // Summary mode queries by service and form only, without the box id.
            if (this.summaryState != FormSummaryFactory.FormSummaryState.NONE) {
                results = new ServicesDAO(mRealm).getLiveSummaryFormData(serviceID, formID);
            } else {
                results = new ServicesDAO(mRealm).getLiveFormData(serviceID, boxID, formID);
            }
            this.inCache = results.getResults() != null && !results.getResults().isEmpty();
        }
        // Set even when the ids were incomplete and no cache query was made.
        isInit = true;
    }

    public void setContext(FormActivity context) {
        this.context = context;
    }

    public void loadCurrentForm() {
        FormData formData = new FormData();
        // Without a cached row, the posted form comes from an empty FormData.
        if (results != null && results.getResults() != null && !results.getResults().isEmpty()) {
            FormData form = results.getResults().first();
            if (form != null) {
                formData.setFormAsString(form.getFormAsString());
                formData.realmSet$key(form.realmGet$key());
            }
        }
        setLiveDataForm(formData.getForm());
    }

    public void startFormCall(boolean hasConnectivity) {
        // The cache is used when offline or when cached, but the testing flag forces a fetch.
        // Online with no cache (true, false) fetches; offline with no cache (false, false) still
        // goes through the cache path.
        if ((!hasConnectivity || inCache) && !AppConstants.isIsTesting()) {
            loadCurrentForm();
        } else {
            FormRepository.getInstance().getForm(this, serviceID, boxID, formID, isDeepJumpOrDeepLink);
        }
    }

    public void informServerAboutOpenForm() {
        ESQAccount account = ESQAccountManager.getInstance().getCurrentAccount();
        if (account != null && formID != null) {
            EsqService service = account.getService(this.serviceID);
            if (service != null) {
                service.informServerAboutOpenForm(account, this.formID);
            }
        }
    }

    public MutableLiveData<Form> getLiveData() {
        return liveDataForm;
    }

    public void setLiveDataForm(Form form) {
        // Posted: also reached on OkHttp's thread (EsqServiceFormCache -> FormRepository).
        if (form == null) {
            // Null only clears the form for observers; the edit session and the URL form are left
            // as they are.
            liveDataForm.postValue(null);
            return;
        } else {
            liveDataUrlForm.postValue(null);
        }
        // A new session replaces any earlier one. Its id is also written to the static
        // ImageField.sessionID, which all ImageField instances share.
        formEditSession = EditSessionProvider.getInstance().createFormEditSession(context, formHead, form, true);
        formEditSession.setBoxID(boxID);
        ImageField.sessionID = formEditSession.getSessionId();
        // Delete and resume run once each and are cleared after use, so a later form posted to
        // this model does not repeat them. When both are set, delete runs before resume.
        if (deleteEditScript) {
            formEditSession.deleteEditScript();
            deleteEditScript = false;
        }
        if (resumeEditScript) {
            formEditSession.resumeEditScript();
            resumeEditScript = false;
        }

        // Runs before posting so observers receive prepared data.
        form.prepareData();

        liveDataForm.postValue(form);
    }

    public LiveData<UrlForm> getUrlFormLiveData() {
        return liveDataUrlForm;
    }

    public void setLiveDataUrlForm(UrlForm urlForm) {
        liveDataUrlForm.postValue(urlForm); // also reached on OkHttp's thread
        // A non-null URL form clears the regular form; a null one clears only the URL form.
        if (urlForm != null) {
            setLiveDataForm(null);
        }
    }

    public String getSessionID() {
        if (formEditSession != null) {
            return formEditSession.getSessionId();
        } else {
            return null;
        }
    }

    public FormEditSession getFormEditSession() {
        return formEditSession;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mRealm != null) {
            mRealm.close();
        }
    }

    public void showError(final String message) {
        errorMessage = message;
    }

    public void resetForm(){
        // The session is dropped after reset, so getSessionID returns null until the next form
        // arrives.
        if (formEditSession != null) {
            formEditSession.reset();
            formEditSession = null;
        }
    }

    public String getBoxID() {
        return boxID;
    }
}
