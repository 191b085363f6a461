/*
 * Serves form resources such as images, audio notes, choice catalogs and PDFs from the resource
 * cache, and on a cache miss queues a load job on the account's service queue. Every download goes
 * through queueResourceDownload, which keeps one list of waiting callbacks per resource id, so
 * repeated requests for an id still loading join the running job instead of starting another. When
 * the job reports back, the entry is read from the cache and handed to each waiting callback, or
 * each gets onFailure, and the id is dropped so a later miss starts a fresh download. The class
 * also queues upload jobs for dirty images, audio and attachments, and walks a whole form to
 * preload what it references.
 */
package com.zenrivo.easysquare.cache;

import android.text.TextUtils;

import com.zenrivo.easysquare.ESQCallback;
import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.api.QueueController;
import com.zenrivo.easysquare.api.jobs.LoadResourceJob;
import com.zenrivo.easysquare.api.jobs.SaveResourceJob;
import com.zenrivo.easysquare.api.jobs.TransactionInfo;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.Resource;
import com.zenrivo.easysquare.data.forms.AttachedFile;
import com.zenrivo.easysquare.data.forms.AttachmentField;
import com.zenrivo.easysquare.data.forms.Audio;
import com.zenrivo.easysquare.data.forms.AudioField;
import com.zenrivo.easysquare.data.forms.ChoiceField;
import com.zenrivo.easysquare.data.forms.Field;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.ImageField;
import com.zenrivo.easysquare.data.forms.PDFField;
import com.zenrivo.easysquare.data.forms.ResourceResult;
import com.zenrivo.easysquare.data.forms.Section;
import com.zenrivo.easysquare.data.forms.Sheet;
import com.zenrivo.easysquare.service.EsqService;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.util.EsqLocationManager;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.util.functional.Consumer;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * This singleton is responsible for loading a resource either from server or from resource cache
 **/
public class ResourceManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ResourceManager instance;
    /**
     * Maps a resource id to the callbacks waiting for its download. A present key means a download
     * is in flight. Its list may be empty when every requester passed no callback.
     */
    private HashMap<String, List<ESQCallback<ResourceCacheEntry>>> resourceCallbacks;
    private ResourceCache resourceCache;

    private ResourceManager() {
        resourceCallbacks = new HashMap<>();
        // The cache is fetched once here, so the manager keeps using the instance it saw at
        // creation.
        resourceCache = EasysquareApplication.getResourceCache();
    }

    /**
     * Synchronized so two threads asking at once cannot build two managers with separate callback
     * maps.
     */
    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    /**
     * Preload only: no callback is registered, so the result just lands in the cache.
     */
    public void loadAudioResourceForAudioField(final ESQAccount account, AudioField audioField, final String clientId) {
        final Audio audio = audioField.getAudio();
        if (audio == null || audio.getResourceId() == null || audio.getResourceId().isEmpty()) {
            return;
        }
        // Presence in the cache is enough here; the entry itself is not read.
        if (resourceCache.contains(audio.getResourceId())) {
            return;
        }
        final String resourceId = audio.getResourceId();
        queueResourceDownload(resourceId, null, () ->
                startAudioQueueJob(resourceId, account, clientId));
    }

    public void loadImageResourcesForImageField(final ESQAccount account, ImageField imageField, final String clientId) {
        // A set, so images sharing one resource id queue a single download.
        Set<String> resourcesToLoad = new HashSet<>();
        for (Image image : imageField.getImages()) {
            // Images without a resource id are skipped; if their dirty path points to a file
            // that no longer exists, the leftover flag is stripped first.
            if (image.getResourceId() == null || image.getResourceId().isEmpty()) {
                String localDirtyPath = image.getLocalDirtyFilePath();
                if (localDirtyPath != null && !new File(localDirtyPath).exists()) {
                    // we have a dirty path in the image field but it is just a leftover as the file does not exist anymore
                    image.stripDirtyFlag();
                    // After stripping, the image goes on only when it reports not dirty and has a
                    // resource id; otherwise it is skipped.
                    if (image.isDirty() || TextUtils.isEmpty(image.getResourceId())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            if (resourceCache.contains(image.getResourceId())) {
                continue;
            }
            resourcesToLoad.add(image.getResourceId());
        }
        for (final String resourceId : resourcesToLoad) {
            queueResourceDownload(resourceId, null, () ->
                    startImageQueueJob(resourceId, account, clientId));
        }
    }

    /**
     * Serves only from the cache. A miss starts no download and is reported through onFailure.
     */
    public void getResourceWithId(final String resourceId, final ESQCallback<ResourceCacheEntry> callback) {
        // An empty id returns without calling the callback, so the caller gets neither a response
        // nor a failure.
        if (resourceId.isEmpty()) {
            return;
        }
        if (resourceCache.contains(resourceId)) {
            final ResourceCacheEntry resource = resourceCache.get(resourceId);
            if (resource != null) {
                callback.onResponse(resource);
                return;
            }
        }
        // Reached both when the id is absent and when contains is true but get returns null.
        callback.onFailure(null);
    }

    public void getImageResourceForImage(final ESQAccount account, final String resourceId, final String clientId, final ESQCallback<ResourceCacheEntry> callback) {
        // A null or empty id returns without notifying the callback.
        if (TextUtils.isEmpty(resourceId)) {
            return;
        }
        if (resourceCache.contains(resourceId)) {
            final ResourceCacheEntry resource = resourceCache.get(resourceId);
            if (resource != null) {
                callback.onResponse(resource);
                return;
            }
        }
        // The callback joins the waiting list and fires once the image job reports back.
        queueResourceDownload(resourceId, callback, () ->
                startImageQueueJob(resourceId, account, clientId));
    }

    public void synchronizeDirtyImagesForImageField(ESQAccount account, ImageField imageField, String clientId, TransactionInfo transactionInfo, SaveResourceJob.ResourceSavedCallback callback) {
        for (final Image image : imageField.getImages()) {
            synchronizeResourceWithApi(image, account, clientId, transactionInfo, callback);
        }
    }

    public void synchronizeDirtyAudiosForAudioField(ESQAccount currentAccount, AudioField formElement, String clientId, TransactionInfo transactionInfo, SaveResourceJob.ResourceSavedCallback callback) {
        Audio audio = formElement.getAudio();
        if (audio == null) {
            return;
        }
        synchronizeResourceWithApi(audio, currentAccount, clientId, transactionInfo, callback);
    }

    public void synchronizeDirtyImagesForAttachmentField(ESQAccount account, AttachmentField attachmentField, String clientId, TransactionInfo transactionInfo, SaveResourceJob.ResourceSavedCallback callback) {
        for (final AttachedFile attachedFile : attachmentField.getFiles()) {
            synchronizeResourceWithApi(attachedFile, account, clientId, transactionInfo, callback);
        }
    }

    /**
     * Clean resources are skipped. Each upload gets a fresh UUID, so calling this twice for the
     * same dirty resource queues two jobs.
     */
    private void synchronizeResourceWithApi(final Resource resource, ESQAccount account, String clientId, TransactionInfo transactionInfo, SaveResourceJob.ResourceSavedCallback callback) {
        if (resource.isDirty()) {
            final QueueController controller = getQueueController(account, clientId);
            // Audio notes go up as Audio; images and attached files as Image.
            final SaveResourceJob job = controller.createSaveResourceJob(account, transactionInfo, resource, Utils.createUUID(), resource instanceof Audio ? APIConstants.ResourceType.AUDIO : APIConstants.ResourceType.IMAGE);
            if (callback != null) {
                job.setCallback(callback);
            }
            controller.addJob(job);
        }
    }

    public void getAudioResourceForAudioField(final ESQAccount account, final AudioField audioField, final String clientId, ESQCallback<ResourceCacheEntry> callback) {
        // Missing audio, an empty resource id or no account ends the call without notifying the
        // callback.
        if (audioField.getAudio() == null || TextUtils.isEmpty(audioField.getAudio().getResourceId()) || account == null) {
            return;
        }
        final Audio audio = audioField.getAudio();
        if (resourceCache.contains(audio.getResourceId())) {
            ResourceCacheEntry resource = resourceCache.get(audio.getResourceId());
            if (callback != null && resource != null) {
                callback.onResponse(resource);
                return;
            }
        }
        final Audio audioField1 = audioField.getAudio();
        if (audioField1 != null && audioField1.getResourceId() != null) {
            queueResourceDownload(audioField1.getResourceId(), callback, () ->
                    startAudioQueueJob(audio.getResourceId(), account, clientId));
        }
    }

    public void getCatalogResourceForChoiceField(final ESQAccount account, final ChoiceField choiceField,
                                                 final String clientId, ESQCallback<ResourceCacheEntry> callback) {
        if (choiceField.getResourceId().isEmpty()) {
            return;
        }
        if (resourceCache.contains(choiceField.getResourceId())) {
            ResourceCacheEntry resource = resourceCache.get(choiceField.getResourceId());
            if (callback != null && resource != null) {
                callback.onResponse(resource);
                return;
            }
        }
        queueResourceDownload(choiceField.getResourceId(), callback, () ->
                startCatalogQueueJob(choiceField.getResourceId(), account, clientId));
    }

    /**
     * resultId serves as the resource id for both the cache lookup and the PDF job.
     */
    public void getPdfResourceForPdfField(final ESQAccount account, final String resultId, final String clientId, ESQCallback<ResourceCacheEntry> callback) {
        if (resultId == null || resultId.isEmpty()) {
            return;
        }
        if (resourceCache.contains(resultId)) {
            ResourceCacheEntry resource = resourceCache.get(resultId);
            if (callback != null && resource != null) {
                callback.onResponse(resource);
                return;
            }
        }
        queueResourceDownload(resultId, callback, () ->
                startPDFQueueJob(resultId, account, clientId));
    }

    /**
     * Fetches a PDF by public URL outside the cache and the job queue. It uses the unauthenticated
     * API with the default parameters and headers of a bare EasySquareCallBuilder, and the result
     * is not stored in the cache.
     */
    public void getPrintPdfFromUrl(String publicUrl, final LoadResourceJob.ResourceLoadedCallback callback) {
        EasySquareCall call = new EasySquareCallBuilder()
                .build();
        Call<ResourceResult> pdfCall;
        pdfCall = RestClient.getInstance().getApiWithoutAuth().getImage(publicUrl, call.getParameters(), call.headerFields());
        pdfCall.enqueue(new Callback<ResourceResult>() {

            @Override
            public void onResponse(Call<ResourceResult> call, Response<ResourceResult> response) {
                if (callback != null) {
                    // A non-2xx reply is reported through onError with the HTTP status message.
                    // The body is passed on only for successful replies.
                    if (response.isSuccessful()) {
                        callback.resourceLoaded(response.body());
                    } else {
                        callback.onError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResourceResult> call, Throwable t) {
                if (callback != null) {
                    // Network and conversion failures arrive here and are reported with the
                    // throwable's message.
                    callback.onError(t.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Each preload registers no callback, so this only fills the cache in the background.
     */
    public void loadAllResourcesReferencedInForm(ESQAccount account, Form form, String clientId) {
        loadResourcesForSheet(account, form.getSheet(), clientId);
    }

    private void loadResourcesForSheet(ESQAccount account, Sheet sheet, String clientId) {
        for (Section section : sheet.getSections()) {
            loadAllResourcesForSection(account, section, clientId);
        }
    }

    private void loadAllResourcesForSection(ESQAccount account, Section section, String clientId) {
        for (Field field : section.getSubElements()) {
            loadAllResourcesForField(account, field, clientId);
        }
    }

    /**
     * The checks are separate ifs, not else-if, so a field matching several types is handled for
     * each. Sheets nested as fields are walked recursively.
     */
    private void loadAllResourcesForField(ESQAccount account, Field field, String clientId) {
        if (field instanceof ImageField) {
            loadImageResourcesForImageField(account, (ImageField) field, clientId);
        }
        if (field instanceof Sheet) {
            loadResourcesForSheet(account, (Sheet) field, clientId);
        }
        if (field instanceof ChoiceField) {
            getCatalogResourceForChoiceField(account, (ChoiceField) field, clientId, null);
        }
        if (field instanceof PDFField) {
            getPdfResourceForPdfField(account, ((PDFField) field).getResourceId(), clientId, null);
        }
        if (field instanceof AudioField) {
            loadAudioResourceForAudioField(account, (AudioField) field, clientId);
        }
    }

    /**
     * The manager's lock is held for the whole check-and-register step and for triggerCall, so two
     * requests for one id cannot both start a job. The list is stored before triggerCall runs, so
     * the id already counts as in flight while the job is built. Example: two image requests for
     * "A" with cb1 and cb2. The first stores [cb1] and starts the job; the second finds the key,
     * appends cb2 and returns. On success both receive the same entry.
     */
    private synchronized void queueResourceDownload(String resourceId, ESQCallback<ResourceCacheEntry> callback, Consumer triggerCall) {
        if (resourceCallbacks.containsKey(resourceId)) {
            if (callback != null) {
                List<ESQCallback<ResourceCacheEntry>> callbackList = resourceCallbacks.get(resourceId);
                if (callbackList != null) {
                    callbackList.add(callback);
                }
            }// else: no need to enqueue the callback
            // No job starts for an id already in flight, even when callback is null.
            return;
        }
        List<ESQCallback<ResourceCacheEntry>> callbacks = new ArrayList<>();
        if (callback != null) {
            callbacks.add(callback);
        }

        resourceCallbacks.put(resourceId, callbacks);
        triggerCall.accept();
    }

    /**
     * Location information for the request comes from the account's service. Success and failure
     * both come back keyed by the resourceId captured here.
     */
    private synchronized void startImageQueueJob(final String resourceId, ESQAccount account, String clientId) {
        QueueController controller = getQueueController(account, clientId);
        final LoadResourceJob job = controller.createLoadImageResourceJob(
                account,
                resourceId,
                EsqLocationManager.createLocationInformationForRequest(getService(account, clientId), EasysquareApplication.getInstance().getApplicationContext())
        );
        job.setCallback(new LoadResourceJob.ResourceLoadedCallback() {
            public void resourceLoaded(ResourceResult result) {
                handleResourceResultFromApi(resourceId, result);
            }

            @Override
            public void onError(String errorMessage) {
                clearCallbacksOnError(resourceId);
            }
        });
        controller.addJob(job);
    }

    /**
     * Same flow as the image job, using the choice-catalog loader.
     */
    private synchronized void startCatalogQueueJob(final String resourceId, ESQAccount account, String clientId) {
        QueueController queueController = getQueueController(account, clientId);
        LoadResourceJob job = queueController.createLoadChoiceCatalogResourceJob(
                account,
                resourceId,
                EsqLocationManager.createLocationInformationForRequest(getService(account, clientId), EasysquareApplication.getInstance().getApplicationContext())
        );
        job.setCallback(new LoadResourceJob.ResourceLoadedCallback() {
            @Override
            public void resourceLoaded(ResourceResult resourceResult) {
                handleResourceResultFromApi(resourceId, resourceResult);
            }

            @Override
            public void onError(String errorMessage) {
                clearCallbacksOnError(resourceId);
            }
        });
        queueController.addJob(job);
    }

    /**
     * Same flow as the image job with the PDF loader; the error message is also logged.
     */
    private synchronized void startPDFQueueJob(final String resourceId, ESQAccount account, String clientId) {
        QueueController queueController = getQueueController(account, clientId);
        LoadResourceJob job = queueController.createLoadPdfResourceJob(
                account,
                resourceId,
                EsqLocationManager.createLocationInformationForRequest(getService(account, clientId), EasysquareApplication.getInstance().getApplicationContext())
        );
        job.setCallback(new LoadResourceJob.ResourceLoadedCallback() {
            public void resourceLoaded(ResourceResult result) {
                handleResourceResultFromApi(resourceId, result);
            }

            @Override
            public void onError(String errorMessage) {
                Timber.e(errorMessage);
                clearCallbacksOnError(resourceId);
            }
        });
        queueController.addJob(job);
    }

    /**
     * Same flow as the image job with the audio loader.
     */
    private void startAudioQueueJob(final String resourceId, ESQAccount account, String clientId) {
        QueueController queueController = getQueueController(account, clientId);
        LoadResourceJob job = queueController.createLoadAudioResourceJob(
                account,
                resourceId,
                EsqLocationManager.createLocationInformationForRequest(getService(account, clientId), EasysquareApplication.getInstance().getApplicationContext())
        );
        job.setCallback(new LoadResourceJob.ResourceLoadedCallback() {
            public void resourceLoaded(ResourceResult result) {
                handleResourceResultFromApi(resourceId, result);
            }

            @Override
            public void onError(String errorMessage) {
                clearCallbacksOnError(resourceId);
            }
        });
        queueController.addJob(job);
    }

    private void handleResourceResultFromApi(final String resourceId, final ResourceResult resourceResult) {
        // The entry is looked up by the result's resource URL, not by resourceId. If the cache
        // holds nothing under that key, the download counts as failed.
        final ResourceCacheEntry resource = resourceCache.get(resourceResult.getResourceUrl());
        if (resource == null) {
            clearCallbacksOnError(resourceId);
            return;
        }
        // The callback list is removed after success as well, so a later request starts a new download.
        List<ESQCallback<ResourceCacheEntry>> callbackList = resourceCallbacks.remove(resourceId);
        // The key may already be gone, for example after an earlier result for the same id.
        if (callbackList == null) {
            // no callbacks are registered for this resource
            return;
        }
        for (ESQCallback<ResourceCacheEntry> callback : callbackList) {
            callback.onResponse(resource);
        }
    }

    /**
     * Each waiting callback gets onFailure(null). Removing the key matters: otherwise later
     * requests for this id would only append to the list and never start a job.
     */
    private void clearCallbacksOnError(String resourceId) {
        List<ESQCallback<ResourceCacheEntry>> callbackList = resourceCallbacks.get(resourceId);
        if (callbackList == null) {
            return;
        }
        for (ESQCallback<ResourceCacheEntry> callback : callbackList) {
            callback.onFailure(null);
        }
        callbackList.clear();
        resourceCallbacks.remove(resourceId);
    }

    private QueueController getQueueController(ESQAccount account, String clientId) {
        EsqService service = getService(account, clientId);
        return service.getQueueController();
    }

    /**
     * Throws IllegalStateException when the account has no service for clientId. Both the queue
     * controller and the location information come from that service.
     */
    private EsqService getService(ESQAccount account, String clientId) {
        EsqService service = account.getService(clientId);
        if (service == null) {
            throw new IllegalStateException("There must be a service to load the requested resource from");
        }
        return service;
    }

    /**
     * Writes a stream straight into the cache under the given id and type, bypassing the callback
     * map.
     */
    public void putToResourceCache(final String resourceId, final InputStream inputStream, APIConstants.ResourceType type) {
        resourceCache.put(resourceId, inputStream, type);
    }
}
