/*
 * Sends a single action command for a head resource, given by its id, and optionally attaches a
 * location as a geo-position header. The job keeps everything it needs in fields set by the
 * constructor. It is always serial, and on success it passes the returned form URL to the callback
 * and finishes. Failed responses go to the base-class retry logic, and transport failures report a
 * generic network error.
 */
package com.zenrivo.easysquare.api.jobs;

import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.api.EasysquareApi;
import com.zenrivo.easysquare.data.forms.FormUrl;
import com.zenrivo.easysquare.user.ESQAccount;

import java.io.Serializable;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *  Sends an action command for a head resource. This job is not persisted
 *  to JSON.
 */

public class SendFilterActionJob extends BaseQueueJob implements Serializable {

    public interface ActionSentCallback extends EasysquareApiCallback {
        void actionCompleted(final FormUrl pFormUrl);
    }

    /**
     * Action name sent as-is; there is no validation or mapping.
     */
    private final String command;
    private final String headId;
    /**
     * The header is added only when this is non-null.
     */
    private String locationInformation;

    public SendFilterActionJob(final ESQAccount pCurrentAccount,
                               final String pCommand,
                               final String pHeadId,
                               final String pLocationInformation) {
        super(pCurrentAccount);

        this.command = pCommand;
        this.headId = pHeadId;
        this.locationInformation = pLocationInformation;
    }

    @Override
    public QueueJob.QueueJobType getQueueJobType() {
        return QueueJob.QueueJobType.SERIAL;
    }

    @Override
    public void execute(final EasysquareApi pApi, final String pBaseWebServiceURL) {
        super.execute(pApi, pBaseWebServiceURL);

        final EasySquareCallBuilder builder = new EasySquareCallBuilder()
                .command(APIConstants.Command.ACTION)
                .action(command)
                .resourceId(headId);
        if (locationInformation != null) {
            builder.addHeaderField(APIConstants.Parameter.GEO_POSITION, locationInformation);
        }
        EasySquareCall call = builder.build();

        // Uses the pApi argument directly rather than the inherited api field, unlike
        // SendActionJob.
        currentCall = pApi.invokeAction(pBaseWebServiceURL,
                                       call.getParameters(),
                                       call.headerFields());

        currentCall.enqueue(new Callback<FormUrl>() {
            @Override
            public void onResponse(final Call<FormUrl> call, final Response<FormUrl> response) {
                if (handleResponseCode(response)) {
                    if (hasCallback()) {
                        ((ActionSentCallback)callback).actionCompleted(response.body());
                    }
                    finish();
                } else {
                    // The retry helper receives the same pApi and URL, and its boolean result is
                    // ignored.
                    tryRepeatRequestWithErrorMessage(response, pApi, pBaseWebServiceURL,
                            "SendAction failed. Code: " + response.code());
                }
            }

            @Override
            public void onFailure(final Call<FormUrl> call, final Throwable t) {
                handleErrorWithMessage(errorMessageHandler.getCommonErrorMessageForNetworkErrors());
                // The job is left unfinished but no longer executing after a transport failure.
                isExecuting = false;
            }
        });
    }

    @Override
    public JSONObject toJSONObject() {
        return null;
    }
}
