/*
 * Uploads a form that belongs to a pending transaction. Only the TransactionInfo survives a
 * restart, through toJSONObject and the JSON constructor; the Form is fetched again from the
 * parent EsqService each time the job executes. Execution finds the form, stamps it with the
 * transaction's new id, and sends a save action. The outcome is then one of three: the job
 * finishes, the base-class retry logic takes over, or a network error is reported.
 */
package com.zenrivo.easysquare.api.jobs;

import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.api.EasysquareApi;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.SaveResult;
import com.zenrivo.easysquare.service.EsqService;
import com.zenrivo.easysquare.user.ESQAccount;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SaveFormJob extends BaseQueueJob implements Serializable {

    /**
     * Transient and filled only by findFormForPendingTransaction, so it is null before execute
     * runs and after deserialization.
     */
    transient private Form pendingForm;

    public SaveFormJob(final TransactionInfo transactionInfo, final ESQAccount pCurrentAccount) {
        super(pCurrentAccount);
        this.transactionInfo = transactionInfo;
    }

    SaveFormJob(final ESQAccount account, final JSONObject pJson) throws JSONException {
        super(account);
        // getJSONObject throws JSONException when the "transactionInfo" key is missing, so a
        // stored record without it cannot be restored.
        this.transactionInfo = new TransactionInfo(pJson.getJSONObject("transactionInfo"));
    }

    @Override
    public QueueJob.QueueJobType getQueueJobType() {
        return QueueJob.QueueJobType.SERIAL;
    }

    @Override
    public void execute(final EasysquareApi pApi, final String pBaseWebServiceURL) {
        super.execute(pApi, pBaseWebServiceURL);
        executeSaveFormJob(pBaseWebServiceURL);
    }

    /**
     * Returns false without touching pendingForm when the queue controller or its service is
     * absent. Otherwise it stores the service's result for the transaction id and reports whether
     * that result was non-null.
     */
    private boolean findFormForPendingTransaction() {
        if (parentQueueController != null
                && parentQueueController.getParentEsqService() != null) {

            final EsqService parentEsqService = parentQueueController.getParentEsqService();
            pendingForm = parentEsqService.getFormForPendingTransaction(this.transactionInfo.transactionId);
            return pendingForm != null;
        }
        return false;
    }

    private void executeSaveFormJob(final String pUrl) {
        if (!findFormForPendingTransaction()) {
            // A missing form ends the attempt with an error and clears isExecuting; no request is
            // sent and finish is not called.
            handleErrorWithMessage("There is no form with that id that can be saved");
            isExecuting = false;
            return;
        }

        // Done before the call is built so the uploaded form body carries the same id that is sent
        // as resourceId.
        pendingForm.setId(transactionInfo.newId, account.getUsername());

        final EasySquareCall call = new EasySquareCallBuilder()
                .command(APIConstants.Command.ACTION)
                .action(APIConstants.Command.SAVE.toString())
                .resourceId(transactionInfo.newId)
                .resourceType(APIConstants.ResourceType.FORM)
                .fromTemplate(transactionInfo.fromTemplate)
                .build();

        currentCall = api.saveForm(pUrl, call.getParameters(), pendingForm, call.headerFields());
        currentCall.enqueue(new Callback<SaveResult>() {
            @Override
            public void onResponse(final Call<SaveResult> call, final Response<SaveResult> response) {
                if (handleResponseCode(response)) {
                    // The callback receives the transaction id, not the new form id.
                    if (hasCallback()) {
                        ((FormSavedCallback)callback).formSaved(transactionInfo.transactionId);
                    }
                    finish();
                } else if (tryRepeatRequestWithErrorMessage(response, api, pUrl, "Error while trying to save form")) {
                    Timber.e("SaveFormJob retry");
                }
            }

            @Override
            public void onFailure(final Call<SaveResult> call, final Throwable t) {
                // A transport failure reports a generic network error and clears isExecuting
                // without calling finish.
                handleErrorWithMessage(errorMessageHandler.getCommonErrorMessageForNetworkErrors());
                isExecuting = false;
            }
        });
    }

    public interface FormSavedCallback extends EasysquareApiCallback {

        void formSaved(final String formId);
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {

        final JSONObject object = new JSONObject();
        // The type tag is written into the record, but this class's JSON constructor reads only
        // transactionInfo.
        object.put("queueJobType", "SaveFormJob");
        object.put("transactionInfo", transactionInfo.toJSONObject());

        return object;
    }
}
