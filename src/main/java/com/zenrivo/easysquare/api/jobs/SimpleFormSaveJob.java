/*
 * Saves a Form object that is handed in directly, without any pending transaction. The save is
 * sent as a plain SAVE command rather than an ACTION with a SAVE action, and it is never marked as
 * built from a template. The form is held as a normal field and toJSONObject returns null, so the
 * job is not stored as JSON. On success the callback receives the form's resource id and the job
 * finishes.
 */
package com.zenrivo.easysquare.api.jobs;

import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.api.EasysquareApi;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.SaveResult;
import com.zenrivo.easysquare.user.ESQAccount;

import java.io.Serializable;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SimpleFormSaveJob extends BaseQueueJob implements Serializable {

    private final Form simpleForm;

    public SimpleFormSaveJob(final ESQAccount pCurrentAccount, final Form form) {
        super(pCurrentAccount);
        this.simpleForm = form;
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

    private void executeSaveFormJob(final EasysquareApi pApi, final String pUrl) {

        // resourceId comes from getId(), while the callback below reports getResourceId(); the two
        // getters are kept distinct.
        final EasySquareCall call = new EasySquareCallBuilder()
                .command(APIConstants.Command.SAVE)
                .resourceId(simpleForm.getId())
                .resourceType(APIConstants.ResourceType.FORM)
                .fromTemplate(false)
                .build();

        currentCall = pApi.saveForm(pUrl, call.getParameters(), simpleForm, call.headerFields());
        currentCall.enqueue(new Callback<SaveResult>() {
            @Override
            public void onResponse(final Call<SaveResult> call, final Response<SaveResult> response) {
                if (handleResponseCode(response)) {
                    if (hasCallback()) {
                        ((FormSavedCallback)callback).formSaved(simpleForm.getResourceId());
                    }
                    finish();
                } else {
                    // The retry helper's result is ignored, so no retry log line is written.
                    tryRepeatRequestWithErrorMessage(response, pApi, pUrl, "Error while trying to save form");
                }
            }

            @Override
            public void onFailure(final Call<SaveResult> call, final Throwable t) {
                handleErrorWithMessage(errorMessageHandler.getCommonErrorMessageForNetworkErrors());
                // A transport failure reports the generic network error and clears isExecuting
                // without finishing.
                isExecuting = false;
            }
        });
    }

    public interface FormSavedCallback extends EasysquareApiCallback {
        void formSaved(final String formId);
    }

    @Override
    public JSONObject toJSONObject() {
        return null;
    }
}
