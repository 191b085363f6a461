/*
 * Serves forms for one account either from XML files in that account's forms folder or from the
 * server through a queued LoadFormJob, as the caching strategy allows. getFormWithId reads the
 * cached file when caching is on and the file exists, and otherwise downloads it. An unreadable
 * cached file is deleted and the form is fetched again. After a download, the form is written to
 * the cache first when the strategy and the form permit, and only then handed to the caller;
 * CACHING_AND_SYNC also starts loading the resources the form references. A static list of form
 * IDs with queued jobs lets prefetch calls, which have no callback, skip forms already queued or
 * cached.
 */
package com.zenrivo.easysquare.service;

import com.zenrivo.easysquare.ESQCallback;
import com.zenrivo.easysquare.api.QueueController;
import com.zenrivo.easysquare.api.jobs.LoadFormJob;
import com.zenrivo.easysquare.api.jobs.LoadFormJob.FormLoadedCallback;
import com.zenrivo.easysquare.cache.ResourceCacheEntry;
import com.zenrivo.easysquare.cache.ResourceManager;
import com.zenrivo.easysquare.data.Resource;
import com.zenrivo.easysquare.data.actions.Action;
import com.zenrivo.easysquare.data.actions.ServerActionType;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.UrlForm;
import com.zenrivo.easysquare.service.EsqService.CachingStrategy;
import com.zenrivo.easysquare.service.EsqService.FormReceivedCallback;
import com.zenrivo.easysquare.service.EsqService.ResourceReceivedCallback;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.PendingTransactionsJournal;
import com.zenrivo.easysquare.util.FileUtils;
import com.zenrivo.easysquare.util.simplexml.AsyncSerializer;
import com.zenrivo.easysquare.util.simplexml.AsyncSerializer.AsyncDeserializationCallback;
import com.zenrivo.easysquare.util.simplexml.AsyncSerializer.AsyncSerializationCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EsqServiceFormCache {

    /**
     * Form IDs whose load job has been queued but not yet answered. Because the list is static,
     * every instance shares it, whatever its account. An ID is added just before its job is
     * queued, and each of the three job callbacks removes one occurrence.
     */
    private static List<String> loadFormJobQueuedList = new ArrayList<String>();

    private final AsyncSerializer asyncSerializer = AsyncSerializer.getInstance();

    private ESQAccount account;
    private QueueController queueController;
    private PendingTransactionsJournal pendingTransactionsJournal;
    private CachingStrategy cachingStrategy;

    EsqServiceFormCache(final ESQAccount account,
                                final QueueController queueController,
                                final PendingTransactionsJournal pendingTransactionsJournal,
                                final CachingStrategy cachingStrategy) {
        this.cachingStrategy = cachingStrategy;
        this.account = account;
        this.queueController = queueController;
        this.pendingTransactionsJournal = pendingTransactionsJournal;
    }

    /**
     * The job callbacks read this field when they run, so a change also affects downloads that are
     * already in flight.
     */
    void setCachingStrategy(CachingStrategy cachingStrategy) {
        this.cachingStrategy = cachingStrategy;
    }

    /**
     * When NO_CACHING is set or the form must not be cached, this returns without calling back.
     * Its only caller checks both conditions first and delivers the form itself in those cases.
     */
    private void writeFormToFilePath(final Form form,
                                     final String filePath,
                                     final FormReceivedCallback callback) {

        if (cachingStrategy == CachingStrategy.NO_CACHING) {
            return;
        }

        if (!form.shouldCache) {
            return;
        }

        // An existing file is left untouched, and the caller still receives the form it has just
        // downloaded.
        if (FileUtils.doesFileExist(filePath)) {
            if (callback != null) {
                callback.onFormReceived(form);
            }
            return;
        }

        // Delivery waits until the XML write has finished; if the write fails, the caller gets
        // only the exception message and not the form.
        asyncSerializer.write(form, new File(filePath), new AsyncSerializationCallback() {
            @Override
            public void onWriteXmlFinished() {
                if (callback != null) {
                    callback.onFormReceived(form);
                }
            }

            @Override
            public void onError(final Exception e) {
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
            }
        });
    }

    /**
     * An ID that names a cached form file is answered with that form through
     * isWantedResourceAForm; any other ID is resolved by ResourceManager.
     */
    void getRequestedResource(
            final String resourceId,
            final ResourceReceivedCallback resourceReceivedCallback
    ) {
        if (isWantedResourceAForm(resourceReceivedCallback, resourceId)) {
            return;
        }
        ResourceManager.getInstance().getResourceWithId(resourceId, new ESQCallback<ResourceCacheEntry>() {
            @Override
            public void onResponse(final ResourceCacheEntry response) {
                // A cache entry without a filename ends the lookup without calling either callback
                // method.
                if (response.getFilename() == null) {
                    return;
                }

                final Resource resource = new Resource();
                resource.setId(resourceId);
                resource.setLocalDirtyFilePath(response.getFilename());
                resourceReceivedCallback.onResourceReceived(resource, response.getType());
            }

            @Override
            public void onFailure(final String errorMessage) {
                // The manager's error message is dropped and replaced by the fixed text "Error".
                resourceReceivedCallback.onError("Error");
            }
        });
    }

    void getFormWithId(
            final String formId,
            final FormReceivedCallback callback,
            final String locationInformation
    ) {
        // The cache path is the forms folder name with the form ID appended directly; the same
        // rule is used when writing, when deduplicating and when resolving resources.
        final String formFilePath = FileUtils.getFormsFolderName(account.getAccountId()) + formId;
        if (cachingStrategy == CachingStrategy.NO_CACHING || !FileUtils.doesFileExist(formFilePath)) {
            loadFormFromApi(formId, callback, locationInformation);
        } else {
            // The catch only covers exceptions thrown while the read is being started; failures of
            // the asynchronous read arrive in its onError instead.
            try {
                readFormFromFilePath(formId, formFilePath, callback, locationInformation);
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
            }
        }
    }

    private void readFormFromFilePath(
            final String formId,
            final String filePath,
            final FormReceivedCallback callback,
            final String locationInformation
    ) {
        // This is checked again because the file may be gone by now; in that case no callback
        // fires.
        if (!FileUtils.doesFileExist(filePath)) {
            return;
        }

        asyncSerializer.read(Form.class, new File(filePath), new AsyncDeserializationCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> void onReadXmlFinished(final T result) {
                final Form form = (Form) result;
                // A null deserialization result delivers nothing to the callback.
                if (form != null) {
                    // Forms waiting for a server response are delivered without updating their locked status
                    for (final Action action : form.getActions()) {
                        if (action.getType() instanceof ServerActionType) {
                            final ServerActionType serverActionType = (ServerActionType) action.getType();
                            if (serverActionType.isWaitForResponse()) {
                                callback.onFormReceived(form);
                                return;
                            }
                        }
                    }
                    // Reached only when no action's server type waits for a response. The journal
                    // may change the form's locked state before it is delivered.
                    pendingTransactionsJournal.updateLockedStatusOnPendingForm(form);
                    callback.onFormReceived(form);
                }
            }

            @Override
            public void onError(final Exception e) {
                // The damaged file is removed so later reads don't hit it again. The form is then
                // downloaded with the same callback and location information.
                FileUtils.deleteRecursive(new File(filePath));
                loadFormFromApi(formId, callback, locationInformation);
            }
        });
    }

    void loadFormFromApi(
            final String formId,
            final FormReceivedCallback callback,
            final String locationInformation
    ) {

        // Only calls without a callback are deduplicated. For example, a second prefetch of "A"
        // returns here while "A" is queued or cached, but a call for "A" that has a callback still
        // queues another job.
        if (callback == null && formWithIdAlreadyDownloadedOrInQueue(formId)) {
            return;
        }

        final String formsFolderName = FileUtils.getFormsFolderName(account.getAccountId());
        final String formFileName = formsFolderName + formId;
        // The folder is created in advance so the later write has a target; with NO_CACHING no
        // folder is created.
        if (cachingStrategy != CachingStrategy.NO_CACHING && !FileUtils.doesFileExist(formsFolderName)) {
            FileUtils.createFolder(formsFolderName);
        }

        final LoadFormJob job = queueController.createLoadFormJob(account, formId, locationInformation);
        // The list accepts duplicates. Two jobs for "A" put it in twice, and each completion
        // removes one copy, so "A" stays listed until both jobs are done.
        loadFormJobQueuedList.add(formId);

        job.setCallback(new FormLoadedCallback() {
            @Override
            public void formLoaded(final Form form) {
                // The ID is removed before the caching work, so an exception below cannot leave it
                // listed.
                loadFormJobQueuedList.remove(formId);
                try {
                    if (cachingStrategy == CachingStrategy.CACHING_AND_SYNC) {
                        ResourceManager.getInstance().loadAllResourcesReferencedInForm(
                                account,
                                form,
                                queueController.getParentEsqService().getServiceId());
                    }

                    // When caching applies, delivery goes through writeFormToFilePath, which calls
                    // back once the file exists. Otherwise the form goes straight to the caller.
                    if (cachingStrategy != CachingStrategy.NO_CACHING && form.shouldCache) {
                        writeFormToFilePath(form, formFileName, callback);
                    } else if (callback != null) {
                        callback.onFormReceived(form);
                    }
                }
                catch (Exception e) {
                    if (callback != null) {
                        callback.onError(e.getMessage());
                    }
                }

            }

            @Override
            public void urlFormLoaded(final UrlForm urlForm) {
                loadFormJobQueuedList.remove(formId);
                if (callback != null) {
                    callback.onUrlFormReceived(urlForm);
                }
            }

            @Override
            public void onError(final String message) {
                loadFormJobQueuedList.remove(formId);
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
        queueController.addJob(job);
    }

    /**
     * This counts a form as present once its file exists, whatever the current caching strategy.
     */
    private boolean formWithIdAlreadyDownloadedOrInQueue(final String formId) {
        final String formFilePath = FileUtils.getFormsFolderName(account.getAccountId()) + formId;
        return loadFormJobQueuedList.contains(formId) || FileUtils.doesFileExist(formFilePath);
    }

    /**
     * When the file exists, this returns true at once and the form arrives later through the
     * callback. If the cached read fails, the wrapper callback receives a fresh download,
     * requested with no location information.
     */
    private boolean isWantedResourceAForm(
            final ResourceReceivedCallback callback,
            final String resourceId
    ) {
        final String formFilePath = FileUtils.getFormsFolderName(account.getAccountId()) + resourceId;
        if (FileUtils.doesFileExist(formFilePath)) {
            try {
                readFormFromFilePath(resourceId, formFilePath, new FormReceivedCallback() {
                    @Override
                    public void onFormReceived(Form form) {
                        callback.onFormReceived(form);
                    }

                    @Override
                    public void onUrlFormReceived(final UrlForm form) {

                    }

                    @Override
                    public void onError(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                }, null);
            } catch (Exception e) {
                callback.onError(e.getMessage());
            }
            return true;
        }
        return false;
    }

}
