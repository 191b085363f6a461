/*
 * Loads one resource of a given type and id with a GET command as a parallel job, adding the geo
 * position header when given; the result arrives as a ResourceResult through getImage. A 200–210
 * response with a body goes to the ResourceLoadedCallback before the job finishes. Other codes use
 * the base repeat rule, timeouts are re-executed without re-authentication, and other failures
 * report the common network message and finish.
 */
package com.zenrivo.easysquare.api.jobs;

import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.api.EasysquareApi;
import com.zenrivo.easysquare.data.forms.ResourceResult;
import com.zenrivo.easysquare.user.ESQAccount;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadResourceJob extends BaseQueueJob {

    private final String resourceId;
    private final APIConstants.ResourceType resourceType;

    private String locationInformation;

    public LoadResourceJob(String resourceId, APIConstants.ResourceType resourceType, ESQAccount currentAccount, String locationInformation) {
        super(currentAccount);
        this.resourceId = resourceId;
        this.resourceType = resourceType;
        this.locationInformation = locationInformation;
    }

    @Override
    public QueueJobType getQueueJobType() {
        return QueueJobType.PARALLEL;
    }

    @Override
    public void execute(EasysquareApi api, String apiEndpoint) {
        super.execute(api, apiEndpoint);
        executeLoadResourceJob(apiEndpoint);
    }

    private void executeLoadResourceJob(final String apiEndpoint) {
        EasySquareCallBuilder callBuilder = new EasySquareCallBuilder();
        callBuilder.command(APIConstants.Command.GET);
        callBuilder.resourceId(resourceId);
        callBuilder.resourceType(resourceType);

        if (locationInformation != null) {
            callBuilder.addHeaderField(APIConstants.Parameter.GEO_POSITION, locationInformation);
        }

        EasySquareCall easySquareCall = callBuilder.build();
        currentCall = api.getImage(apiEndpoint, easySquareCall.getParameters(), easySquareCall.headerFields());
        currentCall.enqueue(new Callback<ResourceResult>() {
            @Override
            public void onResponse(Call<ResourceResult> call, Response<ResourceResult> response) {
                if (hasCallback()) {
                    if (handleResponseCode(response)) {
                        ((ResourceLoadedCallback) callback).resourceLoaded(response.body());
                        finish();
                    } else {
                        // Example: a 503 with numRepeats 0 re-authenticates and repeats with 1,
                        // and a second 503 repeats with 2. A third 503 reports this message,
                        // resets numRepeats to 0 and finishes.
                        tryRepeatRequestWithErrorMessage(response, api, apiEndpoint, "The requested resource" + resourceId + " was empty.");
                    }
                } else {
                    // Without a callback the result is dropped and the job finishes.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ResourceResult> call, Throwable t) {
                if (isTimeOutError(t)) {
                    // Re-executes only while numRepeats is below MAX_REPEATS (2), raising it
                    // first; no re-authentication happens on this path.
                    tryRepeatRequestWithoutInputResponse(api, apiEndpoint);
                } else {
                    handleErrorWithMessage(errorMessageHandler.getCommonErrorMessageForNetworkErrors());
                    finish();
                }
            }
        });
    }

    @Override
    public JSONObject toJSONObject() {
        // Returns null; fromJSONObject has no branch for this job type.
        return null;
    }

    public interface ResourceLoadedCallback extends EasysquareApiCallback {
        void resourceLoaded(ResourceResult resourceResult);
    }
}
