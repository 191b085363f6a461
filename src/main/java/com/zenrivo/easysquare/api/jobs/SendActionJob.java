/*
 * Sends a server action command for a pending transaction. An optional location string can be
 * attached as a geo-position header. On success the parent EsqService is told the transaction
 * finished, using the returned URL and content type, and then the callback receives the response
 * body. Read confirmations and close-form actions run in parallel; every other action runs
 * serially. That choice also decides whether a network failure is reported to the user. State
 * across restarts is the TransactionInfo plus the location string.
 */
package com.zenrivo.easysquare.api.jobs;

import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.api.EasysquareApi;
import com.zenrivo.easysquare.data.actions.CloseFormActionType;
import com.zenrivo.easysquare.data.forms.FormUrl;
import com.zenrivo.easysquare.service.EsqService;
import com.zenrivo.easysquare.user.ESQAccount;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendActionJob extends BaseQueueJob implements Serializable {

    private static final String JSON_JOB_LOCATION = "location";

    /**
     * Null when no location is known; an empty string is never kept after loading from JSON.
     */
    private String mLocationInformation;

    public SendActionJob(final ESQAccount pCurrentAccount,
                         final TransactionInfo pTransactionInfo,
                         final String pLocationInformation) {
        super(pCurrentAccount);
        this.transactionInfo = pTransactionInfo;
        this.mLocationInformation = pLocationInformation;
    }

    SendActionJob(final ESQAccount pCurrentAccount, JSONObject pJson) throws JSONException {
        super(pCurrentAccount);
        this.transactionInfo = new TransactionInfo(pJson.getJSONObject("transactionInfo"));
        // optString yields "" when the key is absent. Mapping that back to null mirrors
        // toJSONObject, which omits the key for a null location.
        this.mLocationInformation = pJson.optString(JSON_JOB_LOCATION);
        if(this.mLocationInformation.length() == 0)
            this.mLocationInformation = null;
    }

    /**
     * Returns PARALLEL when the action command equals "$BS_READCONFIRMED" or the action is a
     * CloseFormActionType. A null transactionInfo or null action type falls through to SERIAL.
     */
    @Override
    public QueueJob.QueueJobType getQueueJobType() {
        // read confirmations and close actions run in parallel
        if (transactionInfo != null
                && transactionInfo.serverActionType != null
                && (transactionInfo.serverActionType.getCommand().equals("$BS_READCONFIRMED")
                    || transactionInfo.serverActionType instanceof CloseFormActionType)) {
            return QueueJob.QueueJobType.PARALLEL;
        }
        return QueueJob.QueueJobType.SERIAL;
    }

    @Override
    public void execute(final EasysquareApi pApi, final String pBaseWebServiceURL) {
        super.execute(pApi, pBaseWebServiceURL);
        executeSendActionJob(pBaseWebServiceURL);
    }

    private void executeSendActionJob(final String pBaseWebServiceURL) {

        // Captured before the request so the response callback can use it. The null check on the
        // service is made only when the response arrives.
        final EsqService parentEsqService = parentQueueController.getParentEsqService();

        final EasySquareCallBuilder builder = new EasySquareCallBuilder()
                .command(APIConstants.Command.ACTION)
                .action(transactionInfo.serverActionType.getCommand())
                .resourceId(transactionInfo.newId)
                .originalId(transactionInfo.originalId)
                .paramQ(transactionInfo.serverActionType.getActionParams());
        if (mLocationInformation != null) {
            builder.addHeaderField(APIConstants.Parameter.GEO_POSITION, mLocationInformation);
        }

        final EasySquareCall call = builder.build();

        currentCall = api.invokeAction(pBaseWebServiceURL, call.getParameters(), call.headerFields());
        currentCall.enqueue(new Callback<FormUrl>() {
            @Override
            public void onResponse(final Call<FormUrl> call, final Response<FormUrl> response) {
                if (handleResponseCode(response)) {
                    if (parentEsqService != null
                            && transactionInfo != null) {
                        // The content-type response header is passed on together with the returned
                        // URL.
                        parentEsqService.transactionFinished(transactionInfo,
                            response.body().getOppcUrl(), response.headers().get("content-type"));
                    }
                    if (hasCallback()) {
                        ((ActionSentCallback)callback).actionCompleted(response.body());
                    }
                    finish();
                } else {
                    // The retry helper's result is ignored here, so a response that is neither
                    // handled nor retried is not logged.
                    tryRepeatRequestWithErrorMessage(response, api, pBaseWebServiceURL,
                            "SendAction " + transactionInfo.serverActionType.getCommand() +
                            " failed. Code: " + response.code());
                }
            }

            @Override
            public void onFailure(final Call<FormUrl> call, final Throwable t) {
                // Parallel actions fail without an error message; every job clears isExecuting and
                // none calls finish on this path.
                if (getQueueJobType().equals(QueueJob.QueueJobType.SERIAL)) {
                    handleErrorWithMessage(errorMessageHandler.getCommonErrorMessageForNetworkErrors());
                }
                isExecuting = false;
            }
        });
    }

    public interface ActionSentCallback extends EasysquareApiCallback {

        void actionCompleted(final FormUrl pFormUrl);
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("queueJobType", "SendActionJob");
        object.put("transactionInfo", transactionInfo.toJSONObject());

        if (mLocationInformation != null) {
            object.put(JSON_JOB_LOCATION, mLocationInformation);
        }

        return object;
    }
}
