/*
 * Uploads a Resource that is handed in directly, outside any pending transaction. The request body
 * carries the resource's local dirty file path, and the server's returned resource URL is passed
 * to the callback. Unlike SaveResourceJob, the returned URL is not written back into the Resource,
 * no previous id is sent, and the job has no JSON form because toJSONObject returns null. The job
 * always runs serially.
 */
package com.zenrivo.easysquare.api.jobs;

import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.api.EasysquareApi;
import com.zenrivo.easysquare.data.Resource;
import com.zenrivo.easysquare.data.forms.ResourceResult;
import com.zenrivo.easysquare.user.ESQAccount;

import java.io.Serializable;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SimpleResourceSaveJob extends BaseQueueJob implements Serializable {

    /**
     * Caller-chosen type sent as the resourceType parameter; it is not derived from the resource.
     */
    private final APIConstants.ResourceType resourceType;
    private final Resource simpleResource;

    public SimpleResourceSaveJob(final ESQAccount pCurrentAccount,
                                 final Resource pResource,
                                 final APIConstants.ResourceType pResourceType) {
        super(pCurrentAccount);
        this.simpleResource = pResource;
        this.resourceType = pResourceType;
    }

    @Override
    public QueueJob.QueueJobType getQueueJobType() {
        return QueueJob.QueueJobType.SERIAL;
    }

    @Override
    public void execute(final EasysquareApi pApi, final String pBaseWebServiceURL) {
        super.execute(pApi, pBaseWebServiceURL);
        executeSaveFormJob(pApi, pBaseWebServiceURL);
    }

    /**
     * Despite its name, this method builds a resource save: SAVE is the command, the resource's
     * getId() is the resource id, and fromTemplate is fixed to false.
     */
    private void executeSaveFormJob(final EasysquareApi pApi, final String pUrl) {

        final EasySquareCall call = new EasySquareCallBuilder()
                .command(APIConstants.Command.SAVE)
                .resourceId(simpleResource.getId())
                .resourceType(resourceType)
                .fromTemplate(false)
                .build();

        final ResourceResult result = new ResourceResult();
        // The body's URL field holds the local file path, which the server is expected to answer
        // with its own URL.
        result.setResourceUrl(simpleResource.getLocalDirtyFilePath());

        currentCall = pApi.saveResource(pUrl, call.getParameters(), result, call.headerFields());
        currentCall.enqueue(new Callback<ResourceResult>() {
            @Override
            public void onResponse(final Call<ResourceResult> call, final Response<ResourceResult> response) {
                if (handleResponseCode(response)) {
                    if (hasCallback()) {
                        ((ResourceSavedCallback)callback).resourceSaved(response.body().getResourceUrl());
                    }
                    finish();
                } else {
                    // The retry helper's result is ignored, so a response that is not retried
                    // leaves the job unfinished and no log line is written.
                    tryRepeatRequestWithErrorMessage(response, pApi, pUrl, "Error saving form with error code = " + response.code());
                }
            }

            @Override
            public void onFailure(final Call<ResourceResult> call, final Throwable t) {
                handleErrorWithMessage(errorMessageHandler.getCommonErrorMessageForNetworkErrors());
                // A transport failure reports the generic network error and clears isExecuting
                // without calling finish.
                isExecuting = false;
            }
        });
    }

    @Override
    public JSONObject toJSONObject() {
        return null;
    }

    public interface ResourceSavedCallback extends EasysquareApiCallback {

        void resourceSaved(final String pResourceUrl);
    }
}
