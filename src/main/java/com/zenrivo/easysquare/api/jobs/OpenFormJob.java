/*
 * Sends the "openform" action for one resource id as a parallel job and finishes on any HTTP
 * response without reading it or calling a callback. Timeouts are re-executed up to twice; other
 * failures finish without an error report. Unlike the other load jobs here, it writes itself to
 * JSON with the type and resource id that BaseQueueJob.fromJSONObject reads back through the
 * package-private constructor.
 */
package com.zenrivo.easysquare.api.jobs;

import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.api.EasysquareApi;
import com.zenrivo.easysquare.user.ESQAccount;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A basic job that sends the openform action for a resourceId
 */
public class OpenFormJob extends BaseQueueJob {

    public static final String JSON_JOB_RESID = "resourceId";

    private final String mResourceId;

    public OpenFormJob(ESQAccount account, String resourceId) {
        super(account);
        this.mResourceId = resourceId;
    }

    OpenFormJob(ESQAccount account, JSONObject jsonObject) throws JSONException {
        super(account);
        // getString throws JSONException when the key is missing, so a saved job without a
        // resource id cannot be restored.
        this.mResourceId = jsonObject.getString(JSON_JOB_RESID);
    }

    @Override
    public QueueJobType getQueueJobType() {
        return QueueJobType.PARALLEL;
    }

    @Override
    public void execute(EasysquareApi api, String apiEndpoint) {
        super.execute(api, apiEndpoint);
        executeOpenFormJob(apiEndpoint);
    }

    private void executeOpenFormJob(final String apiEndpoint) {
        EasySquareCallBuilder easySquareCallBuilder = new EasySquareCallBuilder();
        easySquareCallBuilder.command(APIConstants.Command.ACTION).action("openform").resourceId(mResourceId);
        EasySquareCall easySquareCall = easySquareCallBuilder.build();

        currentCall = api.openForm(apiEndpoint, easySquareCall.getParameters(), easySquareCall.headerFields());
        currentCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call call, Response response) {
                // The status code is not checked, so an error response also ends the job.
                finish();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (isTimeOutError(t)) {
                    tryRepeatRequestWithoutInputResponse(api, apiEndpoint);
                } else {
                    finish();
                }
            }
        });
    }


    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject returnValue = new JSONObject();
        // This type string must match the "OpenFormJob" branch in BaseQueueJob.fromJSONObject for
        // the job to be restored.
        returnValue.put(JSON_JOB_TYPE, "OpenFormJob");
        returnValue.put(JSON_JOB_RESID, mResourceId);

        return returnValue;
    }
}
