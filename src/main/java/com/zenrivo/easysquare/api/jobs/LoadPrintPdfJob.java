/*
 * Downloads the file at the given URL as a parallel job, passing that URL as the endpoint of
 * getImage on the RestClient singleton, built from an empty parameter builder. A 200–210 response
 * with a body goes to a LoadResourceJob.ResourceLoadedCallback, and the job finishes after every
 * response. A timeout triggers up to two repeats; any other failure reports the common network
 * message and finishes.
 */
package com.zenrivo.easysquare.api.jobs;

import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.api.EasysquareApi;
import com.zenrivo.easysquare.data.forms.ResourceResult;
import com.zenrivo.easysquare.user.ESQAccount;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Job that download PDF files to be printed.
 */
public class LoadPrintPdfJob extends BaseQueueJob {

    private String mUrl;

    public LoadPrintPdfJob(ESQAccount account, String url) {
        super(account);
        mUrl = url;
    }

    @Override
    public void execute(EasysquareApi api, String apiEndpoint) {
        super.execute(api, apiEndpoint);
        // The endpoint passed to execute is ignored, so every run, repeats included, uses mUrl.
        executeDownloadJob(mUrl);
    }

    private void executeDownloadJob(final String apiEndpoint) {
        final EasySquareCall easySquareCall = new EasySquareCallBuilder().build();

        currentCall = RestClient.getInstance().getApi().getImage(apiEndpoint, easySquareCall.getParameters(), easySquareCall.headerFields());
        currentCall.enqueue(new Callback<ResourceResult>() {
            @Override
            public void onResponse(Call<ResourceResult> call, Response<ResourceResult> response) {
                if (hasCallback()) {
                    if (handleResponseCode(response)) {
                        ((LoadResourceJob.ResourceLoadedCallback) callback).resourceLoaded(response.body());
                    }
                }
                // Runs whatever the status code; responses outside 200–210 are neither repeated
                // nor reported.
                finish();
            }

            @Override
            public void onFailure(Call<ResourceResult> call, Throwable t) {
                if (isTimeOutError(t)) {
                    tryRepeatRequestWithoutInputResponse(api, apiEndpoint);
                } else {
                    handleErrorWithMessage(errorMessageHandler.getCommonErrorMessageForNetworkErrors());
                    finish();
                }
            }
        });
    }

    @Override
    public QueueJobType getQueueJobType() {
        return QueueJobType.PARALLEL;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        return null;
    }


}
