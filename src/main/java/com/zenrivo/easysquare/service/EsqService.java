/*
 * Holds the per-account state of one service (display and icon data, API endpoint, caching
 * strategy, cached boxlist) and routes its network work through QueueController jobs whose
 * callbacks update that state and notify listeners. Boxlists reach callers through getBoxList,
 * which picks the in-memory copy, boxlist.xml or the API; fetched boxlists are compared with the
 * cached one, written through AsyncSerializer and, with CACHING_AND_SYNC, have their forms
 * prefetched. sendFormWithAction records a transaction in PendingTransactionsJournal and then
 * queues resource-save, form-save and action jobs in that order. Queries carried in a boxlist
 * trigger uploads that are tracked in queryArrayList. updateFromServiceItem dereferences
 * esqServiceFormCache, so the form cache must exist first, as createServiceFromServiceItem
 * arranges.
 */
package com.zenrivo.easysquare.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.QueueController;
import com.zenrivo.easysquare.api.jobs.LoadBoxlistJob;
import com.zenrivo.easysquare.api.jobs.OpenFormJob;
import com.zenrivo.easysquare.api.jobs.SaveFormJob;
import com.zenrivo.easysquare.api.jobs.SaveResourceJob;
import com.zenrivo.easysquare.api.jobs.SendActionJob;
import com.zenrivo.easysquare.api.jobs.SendFilterActionJob;
import com.zenrivo.easysquare.api.jobs.SimpleFormSaveJob;
import com.zenrivo.easysquare.api.jobs.SimpleResourceSaveJob;
import com.zenrivo.easysquare.api.jobs.TransactionInfo;
import com.zenrivo.easysquare.cache.ResourceManager;
import com.zenrivo.easysquare.data.Resource;
import com.zenrivo.easysquare.data.actions.ServerActionType;
import com.zenrivo.easysquare.data.boxlist.Box;
import com.zenrivo.easysquare.data.boxlist.Boxlist;
import com.zenrivo.easysquare.data.boxlist.BoxlistSection;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.data.boxlist.Query;
import com.zenrivo.easysquare.data.forms.Client;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.FormUrl;
import com.zenrivo.easysquare.data.forms.UrlForm;
import com.zenrivo.easysquare.data.service.ServiceItem;
import com.zenrivo.easysquare.editsession.FormEditSession;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.PendingTransactionsJournal;
import com.zenrivo.easysquare.util.EsqLocationManager;
import com.zenrivo.easysquare.util.FileUtils;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.util.simplexml.AsyncSerializer;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import timber.log.Timber;

public class EsqService {

    /**
     * Filled in updateFromServiceItem by looking up the service item's status string by constant
     * name, so the string must match one of these lowercase names exactly; anything else becomes
     * unknown.
     */
    public enum FS_CODE_STATUS {
        needed,
        requested,
        activated,
        unknown
    }

    /**
     * In this class only NO_CACHING and CACHING_AND_SYNC are tested: NO_CACHING skips boxlist.xml
     * and always fetches from the API, CACHING_AND_SYNC also prefetches every form of a newly
     * written boxlist, and both CACHING_WITHOUT_SYNC and UNDEFINED take the file-cache path
     * without prefetching.
     */
    public enum CachingStrategy {
        UNDEFINED,
        NO_CACHING,
        CACHING_WITHOUT_SYNC,
        CACHING_AND_SYNC
    }

    /**
     * The boxlist handed over is the user view built by pendingTransactionsJournal, not the raw
     * cached object; didBoxlistChange is true only when a fetched boxlist was written and differed
     * from the cached one, or always under NO_CACHING.
     */
    public interface BoxlistReceivedCallback {
        void onBoxlistReceived(Boxlist boxlist, boolean didBoxlistChange);

        void onError(String msg);
    }

    public interface FormReceivedCallback {
        void onFormReceived(Form form);

        void onUrlFormReceived(UrlForm urlForm);

        void onError(String msg);
    }

    /**
     * Used by saveJobResource: the form cache answers a requested id with either a resource of a
     * given type or a whole form, and the two are uploaded by different job types.
     */
    public interface ResourceReceivedCallback {
        void onResourceReceived(Resource resource, APIConstants.ResourceType resourceType);

        void onFormReceived(Form form);

        void onError(String msg);
    }

    /**
     * Listeners are held by the EsqServiceTransactionListenerManager obtained from getInstance(),
     * not by this object, and are notified from the job callbacks below.
     */
    public interface TransactionPerformedCallback {
        void onActionCompleted(String oppcUrl);

        void onError(TransactionInfo transactionInfo, String errMsg);

        void onFormSaved(String formId);

        void onTransactionFinished(TransactionInfo transactionInfo, String responseUrl, String contentType);
    }

    private final Context applicationContext;
    private final ESQAccount account;
    private String serviceId;
    private String displayName;
    private String serviceURL;
    private String iconFontName;
    private String iconName;
    private int iconBackgroundColor;
    private int iconColor;
    /**
     * Stays null when the plain constructor is used until setEsqServiceFormCache is called;
     * updateFromServiceItem and every form lookup dereference it.
     */
    private EsqServiceFormCache esqServiceFormCache;

    /**
     * Last boxlist read from or written to boxlist.xml; under NO_CACHING it is assigned straight
     * from the API result, since no file is written.
     */
    private Boxlist cachedBoxlist;
    /**
     * Assigned in sendFormWithAction just before queueSaveDirtyResourceJobs reads it, so that
     * method only works during a send.
     */
    private FormEditSession currentFormController;

    private FS_CODE_STATUS fsCodeStatus = FS_CODE_STATUS.unknown;

    private QueueController queueController;

    private PendingTransactionsJournal pendingTransactionsJournal;

    /**
     * Default until updateFromServiceItem replaces it with the service item's strategy.
     */
    private CachingStrategy cachingStrategy = CachingStrategy.CACHING_WITHOUT_SYNC;
    private final AsyncSerializer serializer = AsyncSerializer.getInstance();

    private boolean shouldUpdateBoxlistInBackground;
    private boolean needsLocation;
    private String xuClass;

    /**
     * Queries currently being handled; see checkBoxListForResourceRequest for when entries are
     * added and removed.
     */
    private final ArrayList<Query> queryArrayList;
    private final EsqServiceTransactionListenerManager esqServiceTransactionListenerManager = EsqServiceTransactionListenerManager.getInstance();

    /**
     * Action names sent by sendFilterActionForm: the first marks a form as filtered, the second
     * unmarks it.
     */
    private static final String BS_MARKQUICK = "$BS_MARKQUICK";
    private static final String BS_UNMARKQUICK = "$BS_UNMARKQUICK";

    /**
     * Creates only the queue controller and query list; the journal and form cache are left null
     * for the caller to supply through the factory or the setters.
     */
    public EsqService(ESQAccount account, Context applicationContext) {
        this.applicationContext = applicationContext;
        this.account = account;
        this.queueController = new QueueController(applicationContext, this);
        this.queryArrayList = new ArrayList<>();
    }

    /**
     * Order matters: the journal is built first because the form cache takes it, the form cache
     * must exist before updateFromServiceItem pushes the strategy into it, and queued jobs are
     * restored only after the service fields and endpoint are set.
     */
    public static EsqService createServiceFromServiceItem(ServiceItem serviceItem, ESQAccount account, Context application) {
        EsqService esqService = new EsqService(account, application);
        esqService.pendingTransactionsJournal = new PendingTransactionsJournal(application, account);
        esqService.esqServiceFormCache = new EsqServiceFormCache(account, esqService.queueController, esqService.pendingTransactionsJournal, serviceItem.getCachingStrategy(application));

        esqService.updateFromServiceItem(serviceItem);

        esqService.getQueueController().restoreQueuesFromServiceData();

        return esqService;
    }

    public void setEsqServiceFormCache(EsqServiceFormCache esqServiceFormCache) {
        this.esqServiceFormCache = esqServiceFormCache;
    }

    public PendingTransactionsJournal getPendingTransactionsJournal() {
        return pendingTransactionsJournal;
    }

    public void setPendingTransactionsJournal(PendingTransactionsJournal pendingTransactionsJournal) {
        this.pendingTransactionsJournal = pendingTransactionsJournal;
    }

    public void setQueueController(QueueController queueController) {
        this.queueController = queueController;
    }

    public void updateFromServiceItem(ServiceItem serviceItem) {
        this.serviceId = serviceItem.getServiceId();
        this.displayName = serviceItem.getTitle();
        this.iconName = serviceItem.getIconName();
        // Falls back to the default bubble background colour when the item's colour cannot be
        // parsed; the icon colour below always uses the default resource.
        this.iconBackgroundColor = Utils.parseColor(applicationContext, serviceItem.getIconBackgroundColor(), applicationContext.getResources().getColor(R.color.colorServiceBubbleBGIconDefault));
        this.iconColor = applicationContext.getResources().getColor(R.color.colorServiceBubbleIconDefault);
        this.serviceURL = serviceItem.getService();
        this.iconFontName = serviceItem.getFontName();
        this.cachingStrategy = serviceItem.getCachingStrategy(applicationContext);
        this.esqServiceFormCache.setCachingStrategy(cachingStrategy);

        // A relative path starting with "/" is appended to the plain base server URL, any other
        // value to the alias-qualified base URL; for "/svc" the endpoint becomes base + "/svc". A
        // null service URL leaves the previous endpoint unchanged.
        if (serviceURL != null) {
            if (serviceURL.startsWith("/")) {
                queueController.setApiEndpoint(account.getBaseServerUrl() + getServiceURL());
            } else {
                queueController.setApiEndpoint(account.getBaseServerUrlWithAlias() + getServiceURL());
            }
        }

        // valueOf throws for an unknown name and for null; both are caught and mapped to unknown.
        try {
            this.fsCodeStatus = FS_CODE_STATUS.valueOf(serviceItem.getFscStatus());
        } catch (Exception e) {
            this.fsCodeStatus = FS_CODE_STATUS.unknown;
        }

        this.xuClass = serviceItem.getXuClass();
        this.needsLocation = serviceItem.isNeedsLocation();
        this.shouldUpdateBoxlistInBackground = serviceItem.shouldUpdateBoxlistInBackground();
    }

    public void registerTransactionListener(TransactionPerformedCallback callback) {
        esqServiceTransactionListenerManager.addTransactionListener(callback);
    }

    public void unregisterTransactionListener(TransactionPerformedCallback callback) {
        esqServiceTransactionListenerManager.removeTransactionListener(callback);
    }

    /**
     * An edited form or a template delivery is sent as a new form: it gets a new UUID and a client
     * tag, is journaled, then its dirty resources and the form itself are queued for upload.
     * Otherwise only the action is queued, against the parent's existing id. Nothing is queued
     * when the journal yields no TransactionInfo.
     */
    public void sendFormWithAction(FormEditSession controller, String deliverySource, ServerActionType action) {
        Form currentForm = controller.getParentForm();
        String formToSendId;

        if (controller.isCurrentFormEdited() || deliverySource.equals("template")) {
            formToSendId = Utils.createUUID(); // new form to send always gets a new id
            addClientTagToCurrentForm(currentForm);
        } else {
            formToSendId = controller.getParentForm().getId(); // use parent formId for a "free" action without form
        }

        // The edit script is dropped before journaling, so the journal and the upload carry the
        // form as it stands now.
        controller.deleteEditScript();

        // The journal stores the form under formToSendId; the last flag records whether it came
        // from a template. The returned id is looked up again to get the TransactionInfo the jobs
        // share.
        String transactionId = pendingTransactionsJournal.putTransactionForForm(currentForm, controller.getSessionId(), formToSendId, action, deliverySource.equals("template"));
        TransactionInfo transactionInfo = pendingTransactionsJournal.getTransaction(transactionId);
        currentFormController = controller;
        // The parent form is renamed only after journaling; for an unedited, non-template form
        // this sets the id it already had.
        controller.getParentForm().setId(formToSendId, account.getUsername()); // ensure that submitted form has the new Id

        if (transactionInfo != null) {
            if (controller.isCurrentFormEdited() || deliverySource.equals("template")) {
                queueSaveDirtyResourceJobs(transactionInfo); // saves all dirty resources
                queueSaveFormJob(transactionInfo);  // final Form with all modifications is saved at this point
            }

            // A null action means the form is only saved; no action job is queued.
            if (action != null) {
                queueSendActionJob(transactionInfo);    // after form upload
            }
            // The edits are on their way: leaving the form no longer asks to discard them.
            controller.resetEdited();
        }
    }

    /**
     * Describes the sending client: app name and version, platform "Android", the SDK level as a
     * string (e.g. 33 gives "33") and the device's ANDROID_ID. If the package lookup fails,
     * editorVersion is left unset and the tag is still attached.
     */
    private void addClientTagToCurrentForm(Form form) {
        Client client = new Client();
        client.editorName = applicationContext.getResources().getString(R.string.app_name);
        try {
            PackageInfo pInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
            client.editorVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
        }
        client.deviceName = "Android";
        client.deviceVersion = Build.VERSION.SDK_INT + "";
        client.deviceIdentifier = Settings.Secure.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        form.setClient(client);
    }

    /**
     * The action is queued directly, with a fresh transaction id and the parent form's id; unlike
     * sendFormWithAction it is not recorded in pendingTransactionsJournal.
     */
    public void sendActionWithoutForm(FormEditSession controller, ServerActionType action) {
        TransactionInfo transactionInfo = new TransactionInfo(Utils.createUUID(), controller.getSessionId(), controller.getParentForm(), controller.getParentForm().getId(), action, false);
        queueSendActionJob(transactionInfo);
    }

    public void sendFilterActionForm(boolean isFiltered, String formId) {
        String locationInformation = EsqLocationManager.createLocationInformationForRequest(this, applicationContext);
        // isFiltered true sends the mark action, false the unmark action.
        String filterActionName = isFiltered ? BS_MARKQUICK : BS_UNMARKQUICK;
        SendFilterActionJob filterActionJob = queueController.createSendFilterActionJob(account, filterActionName, formId, locationInformation);
        // Completion is ignored and errors are only logged, so callers get no feedback from a
        // filter action.
        filterActionJob.setCallback(new SendFilterActionJob.ActionSentCallback() {
            @Override
            public void actionCompleted(FormUrl oppcUrl) {

            }

            @Override
            public void onError(String errMsg) {
                Timber.e(errMsg);
            }
        });
        queueController.addJob(filterActionJob);
    }

    /**
     * The journal entry is removed before listeners are told, so a user view they build afterwards
     * no longer shows the transaction as pending.
     */
    public void transactionFinished(TransactionInfo transactionInfo, String noCopyFormId, String serverResponse) {
        pendingTransactionsJournal.removeTransactionForId(transactionInfo.transactionId);
        esqServiceTransactionListenerManager.notifyTransactionListenerOnFinished(transactionInfo, noCopyFormId, serverResponse);
    }

    /**
     * Depends on currentFormController having been set by sendFormWithAction; each failed resource
     * save is reported as an error of the whole transaction.
     */
    private void queueSaveDirtyResourceJobs(TransactionInfo transactionInfo) {
        currentFormController.synchronizeDirtyResources(transactionInfo, new SaveResourceJob.ResourceSavedCallback() {
            @Override
            public void resourceSaved(String resourceId) {
            }

            @Override
            public void onError(String errMsg) {
                Timber.e(errMsg);
                esqServiceTransactionListenerManager.notifyTransactionListenersOnError(transactionInfo, errMsg);
            }
        });
    }

    private void queueSaveFormJob(TransactionInfo transactionInfo) {
        SaveFormJob saveFormJob = queueController.createSaveFormJob(account, transactionInfo);
        saveFormJob.setCallback(new SaveFormJob.FormSavedCallback() {
            @Override
            public void formSaved(String formId) {
                esqServiceTransactionListenerManager.notifyTransactionListenersFormSaved(formId);
            }

            @Override
            public void onError(String errMsg) {
                Timber.e(errMsg);
                esqServiceTransactionListenerManager.notifyTransactionListenersOnError(transactionInfo, errMsg);
            }
        });
        queueController.addJob(saveFormJob);
    }

    private void queueSendActionJob(TransactionInfo transactionInfo) {
        String locationInformation = EsqLocationManager.createLocationInformationForRequest(this, applicationContext);
        SendActionJob actionJob = queueController.createServerActionJob(account, transactionInfo, locationInformation);
        actionJob.setCallback(new SendActionJob.ActionSentCallback() {
            @Override
            public void actionCompleted(FormUrl form) {
                // Listeners get null instead of an URL when the job completes without a FormUrl.
                esqServiceTransactionListenerManager.notifyTransactionListenersOnAction((form != null) ? form.getOppcUrl() : null);
            }

            @Override
            public void onError(String errMsg) {
                Timber.e(errMsg);
                esqServiceTransactionListenerManager.notifyTransactionListenersOnError(transactionInfo, errMsg);
            }
        });
        queueController.addJob(actionJob);
    }

    /**
     * A form counts as obsolete only when a user view of the cached boxlist exists and neither a
     * form head nor a filter form in it has this id; a null id or no user view yields false, so
     * nothing is treated as obsolete without data.
     */
    public boolean isFormIdObsolete(String formId) {
        if (formId == null) {
            return false;
        }

        Boxlist viewBoxlist = pendingTransactionsJournal.createUserViewForBoxList(cachedBoxlist);
        return viewBoxlist != null && (viewBoxlist.formHeadWithResourceId(formId) == null && !viewBoxlist.hasFilterFormWithId(formId));
    }

    /**
     * Always goes to the API, unlike getBoxList, which may answer from memory or the file.
     */
    public void updateBoxList(BoxlistReceivedCallback callback) {
        String boxListFile = getServiceFolderName() + "boxlist.xml";
        loadBoxListForService(boxListFile, callback);
    }

    /**
     * On success the boxlist's queries are handled first; an unchanged boxlist is answered from
     * cachedBoxlist with didBoxlistChange false and not rewritten, a changed one goes through
     * writeBoxlistToFilePath. On failure the caller gets an error only when nothing is cached;
     * otherwise it gets the cached view flagged unchanged.
     */
    private void loadBoxListForService(String filename, BoxlistReceivedCallback callback) {
        String locationInformation = EsqLocationManager.createLocationInformationForRequest(this, applicationContext);
        LoadBoxlistJob boxlistJob = queueController.createLoadBoxlistJob(account, locationInformation);
        boxlistJob.setCallback(new LoadBoxlistJob.BoxlistCallback() {
            @Override
            public void boxlistLoaded(Boxlist boxlist) {
                checkBoxListForResourceRequest(boxlist.getQueries());
                if (Objects.equals(cachedBoxlist, boxlist)) {
                    if (callback != null) {
                        callback.onBoxlistReceived(pendingTransactionsJournal.createUserViewForBoxList(cachedBoxlist), false);
                    }
                } else {
                    writeBoxlistToFilePath(boxlist, filename, callback);
                    // Under NO_CACHING the write above already answered the callback with the new
                    // boxlist, so the cache is updated afterwards here rather than in the write
                    // callback.
                    if (cachingStrategy == CachingStrategy.NO_CACHING) {
                        cachedBoxlist = boxlist;
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                if (callback != null && cachedBoxlist == null) {
                    callback.onError(errMsg);
                } else if (callback != null) {
                    callback.onBoxlistReceived(pendingTransactionsJournal.createUserViewForBoxList(cachedBoxlist), false);
                }
            }
        });
        queueController.addJob(boxlistJob);
    }

    /**
     * queryArrayList keeps a query from being handled twice while its upload is in flight. A query
     * is dropped when nothing is cached under its id, on save failure or after the follow-up boxlist
     * refresh, so a later boxlist can trigger it again.
     */
    private void checkBoxListForResourceRequest(ArrayList<Query> queries) {
        // A query already in the list is skipped, so one that reappears in later boxlists while
        // its upload runs is not sent twice.
        for (Query query : queries) {
            if (queryArrayList.contains(query)) {
                continue;
            }
            queryArrayList.add(query);

            // Log queries upload a logcat dump; every other send type uploads whatever the form
            // cache holds under the query's resource id.
            if (query.getSendType().equals(Query.SendTypType.log)) {
                saveLogcatJobResource(query);
            } else {
                saveJobResource(query);
            }
        }
    }

    /**
     * Runs on its own thread because starting logcat and draining its output block. "-d" makes
     * logcat dump the current log and exit, so the stream ends; the dump is cached under the
     * query's resource id and then uploaded through saveJobResource from this thread. A failure is
     * only logged and leaves the query in queryArrayList.
     */
    private void saveLogcatJobResource(Query query) {
        new Thread(() -> {
            try {
                Process process;
                process = Runtime.getRuntime().exec(new String[]{"logcat", "-d"});
                ResourceManager.getInstance().putToResourceCache(query.getResourceId(), process.getInputStream(), APIConstants.ResourceType.LOG);
                saveJobResource(query);
            } catch (Exception e) {
                Timber.e(e);
            }
        }).start();
    }

    /**
     * The form cache decides the job type: a cached resource becomes a SimpleResourceSaveJob, a
     * cached form a SimpleFormSaveJob. Nothing cached under the id removes the query so a later
     * boxlist can retry it.
     */
    private void saveJobResource(Query query) {
        QueueController qCon = getQueueController();
        esqServiceFormCache.getRequestedResource(query.getResourceId(), new ResourceReceivedCallback() {
            @Override
            public void onResourceReceived(Resource resource, APIConstants.ResourceType resourceType) {
                SimpleResourceSaveJob simpleResourceSaveJob = qCon.createSimpleResourceJob(getAccount(), resource, resourceType);
                setCallbackToSimpleResourceSaveJob(simpleResourceSaveJob, query);
                queueController.addJob(simpleResourceSaveJob);
            }

            @Override
            public void onFormReceived(Form form) {
                SimpleFormSaveJob simpleFormSaveJob = qCon.createSimpleFormJob(getAccount(), form);
                setCallbackToSimpleFormSaveJob(simpleFormSaveJob, query);
                queueController.addJob(simpleFormSaveJob);
            }

            @Override
            public void onError(String errMsg) {
                Timber.e(errMsg);
                queryArrayList.remove(query);
            }
        });
    }

    private void setCallbackToSimpleResourceSaveJob(SimpleResourceSaveJob simpleResourceSaveJob, Query query) {
        simpleResourceSaveJob.setCallback(new SimpleResourceSaveJob.ResourceSavedCallback() {
            // A successful resource save leaves the query in queryArrayList, so it is not sent
            // again while this object lives.
            @Override
            public void resourceSaved(String resourceId) {
                esqServiceTransactionListenerManager.notifyTransactionListenersFormSaved(resourceId);
            }

            @Override
            public void onError(String errMsg) {
                Timber.e(errMsg);
                queryArrayList.remove(query);
            }
        });
    }

    private void setCallbackToSimpleFormSaveJob(SimpleFormSaveJob simpleFormSaveJob, Query query) {
        simpleFormSaveJob.setCallback(new SimpleFormSaveJob.FormSavedCallback() {
            @Override
            public void formSaved(String formId) {
                // The boxlist is refreshed before listeners are told; the refresh's callback is
                // what removes the query.
                updateBoxListAfterResource(query);
                esqServiceTransactionListenerManager.notifyTransactionListenersFormSaved(formId);
            }

            @Override
            public void onError(String errMsg) {
                Timber.e(errMsg);
                queryArrayList.remove(query);
            }
        });
    }

    /**
     * Both outcomes remove the query. Because boxlistLoaded handles queries before answering this
     * callback, a refreshed boxlist that still lists the same query skips it on this pass and only
     * a later boxlist can trigger it again.
     */
    private void updateBoxListAfterResource(Query query) {
        updateBoxList(new BoxlistReceivedCallback() {
            @Override
            public void onBoxlistReceived(Boxlist boxlist, boolean b) {
                queryArrayList.remove(query);
            }

            @Override
            public void onError(String errMsg) {
                Timber.e(errMsg);
                queryArrayList.remove(query);
            }
        });
    }

    /**
     * Forms are prefetched only when the service's strategy is CACHING_AND_SYNC.
     */
    private void loadFormsForBoxList(Boxlist boxlist) {
        String locationInformation = EsqLocationManager.createLocationInformationForRequest(this, applicationContext);
        for (BoxlistSection section : boxlist.getSections()) {
            for (Box box : section.getBoxes()) {
                for (FormHead head : box.getForms()) {
                    if (cachingStrategy == CachingStrategy.CACHING_AND_SYNC) {
                        esqServiceFormCache.loadFormFromApi(head.getId(), null, locationInformation);
                    }
                }
            }
        }
    }

    /**
     * Uses the account passed in rather than this service's account.
     */
    public void informServerAboutOpenForm(ESQAccount account, String formId) {
        OpenFormJob openFormJob = queueController.createOpenFormJob(account, formId);
        queueController.addJob(openFormJob);
    }

    public void getBoxList(final BoxlistReceivedCallback callback) {
        getBoxList(callback, false);
    }

    /**
     * The API is used when caching is off, when boxlist.xml is missing or when reload is set;
     * otherwise the in-memory boxlist is returned at once, or the file is read asynchronously. For
     * example CACHING_WITHOUT_SYNC, existing file, reload false and nothing in memory reads the
     * file.
     */
    public void getBoxList(final BoxlistReceivedCallback callback, boolean reload) {
        String boxList = getServiceFolderName() + "boxlist.xml";
        if (cachingStrategy == CachingStrategy.NO_CACHING || !FileUtils.doesFileExist(boxList) || reload) {
            loadBoxListForService(boxList, callback);
        } else {
            if (cachedBoxlist != null) {
                // Unlike the API paths, this branch calls the callback without a null check, so
                // callers must pass one.
                callback.onBoxlistReceived(pendingTransactionsJournal.createUserViewForBoxList(cachedBoxlist), false);
            } else {
                try {
                    // This catch covers only failures thrown synchronously. Read errors reported
                    // through the async callback are logged and then fetched from the API.
                    readBoxListFromFilePath(boxList, callback);
                } catch (Exception e) {
                    Timber.e(e, "Error while reading corrupt boxlist file from service folder. Trying to fetch it from API");
                    loadBoxListForService(boxList, callback);
                }
            }
        }
    }

    public void getFormWithId(String formId, FormReceivedCallback callback) {
        String locationInformation = EsqLocationManager.createLocationInformationForRequest(this, applicationContext);
        esqServiceFormCache.getFormWithId(formId, callback, locationInformation);
    }

    public Form getFormForPendingTransaction(String transactionId) {
        return pendingTransactionsJournal.getFormForPendingTransactionId(transactionId);
    }

    public void updateFormInPendingTransactionsFolder(Form form) {
        pendingTransactionsJournal.updateFormInPendingTransactionsFolder(form);
    }

    public CachingStrategy getCachingStrategy() {
        return cachingStrategy;
    }

    public String getIconFontName() {
        return iconFontName;
    }

    public String getIconName() {
        return iconName;
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getIconBackgroundColor() {
        return iconBackgroundColor;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getDisplayName() {
        return displayName;
    }

    private String getServiceURL() {
        return serviceURL;
    }

    public FS_CODE_STATUS getFsCodeStatus() {
        return fsCodeStatus;
    }

    public String getXuClass() {
        return xuClass;
    }

    public QueueController getQueueController() {
        return queueController;
    }

    public ESQAccount getAccount() {
        return account;
    }

    public boolean shouldUpdateBoxlistInBackground() {
        return shouldUpdateBoxlistInBackground;
    }

    public boolean needsLocation() {
        return needsLocation;
    }

    /**
     * Builds "<services dir>/<serviceId>/" and creates the folder when missing, so the name is
     * always ready for appending "boxlist.xml"; calling it has that side effect even for read-only
     * lookups.
     */
    private String getServiceFolderName() {
        String dirUrl = FileUtils.getServicesDirectoryUrlForAccount(applicationContext, account.getAccountId(), true) + getServiceId() + "/";
        if (!FileUtils.doesFileExist(dirUrl)) {
            FileUtils.createFolder(dirUrl);
        }
        return dirUrl;
    }

    /**
     * Under NO_CACHING nothing is written and the boxlist is reported as changed. Otherwise the
     * file is written asynchronously, and only after the write finishes does cachedBoxlist change,
     * prefetching start and the callback fire.
     */
    private void writeBoxlistToFilePath(Boxlist boxlist, String filename, BoxlistReceivedCallback callback) {
        if (cachingStrategy == CachingStrategy.NO_CACHING) {
            callback.onBoxlistReceived(pendingTransactionsJournal.createUserViewForBoxList(boxlist), true);
        } else {
            serializer.write(boxlist, new File(filename), new AsyncSerializer.AsyncSerializationCallback() {
                @Override
                public void onWriteXmlFinished() {
                    // Compared before cachedBoxlist is replaced; comparing afterwards would always
                    // report an unchanged boxlist.
                    boolean isBoxlistEqual = Objects.equals(cachedBoxlist, boxlist);
                    cachedBoxlist = boxlist;
                    loadFormsForBoxList(cachedBoxlist);
                    if (callback != null) {
                        callback.onBoxlistReceived(pendingTransactionsJournal.createUserViewForBoxList(boxlist), !isBoxlistEqual);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (callback != null) {
                        callback.onError(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Asynchronous: cachedBoxlist is set only when the read finishes. A read error falls back to
     * an API fetch only when a callback is given; with a null callback the error is only logged.
     */
    private void readBoxListFromFilePath(String pathname, BoxlistReceivedCallback callback) {
        serializer.read(Boxlist.class, new File(pathname), new AsyncSerializer.AsyncDeserializationCallback() {
            @Override
            public <T> void onReadXmlFinished(T item) {
                cachedBoxlist = (Boxlist) item;
                if (callback != null) {
                    callback.onBoxlistReceived(pendingTransactionsJournal.createUserViewForBoxList(cachedBoxlist), false);
                }
            }

            @Override
            public void onError(Exception e) {
                Timber.e(e, "Error while reading corrupt boxlist file from service folder. Trying to fetch it from API");
                if (callback != null) {
                    loadBoxListForService(pathname, callback);
                }
            }
        });
    }

    /**
     * The file read started here is asynchronous, so the first call with nothing in memory returns
     * null and later calls return the boxlist once the read has finished.
     */
    public Boxlist getCachedBoxlist() {
        if (cachedBoxlist == null) {
            String filename = getServiceFolderName() + "boxlist.xml";
            if (FileUtils.doesFileExist(filename)) {
                readBoxListFromFilePath(filename, null);
            }
        }
        return cachedBoxlist;
    }
}
