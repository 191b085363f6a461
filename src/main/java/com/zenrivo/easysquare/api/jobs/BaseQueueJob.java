package com.zenrivo.easysquare.api.jobs;

import android.content.Intent;

import com.zenrivo.easysquare.ESQCallback;
import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.api.EasysquareApi;
import com.zenrivo.easysquare.api.QueueController;
import com.zenrivo.easysquare.data.onboarding.AuthenticationResponse;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;

import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Base Class for all Jobs which can be queued on the {@link QueueController}
 */
public abstract class BaseQueueJob implements QueueJob, Serializable {
    /**
     * Key under which a job's type name is stored in its JSON form. fromJSONObject compares this
     * value with the exact class-name strings it knows.
     */
    public static final String JSON_JOB_TYPE = "queueJobType";
    /**
     * Counts repeats, not attempts: with 2, a job sends at most three requests before giving up.
     */
    static final int MAX_REPEATS = 2;

    /**
     * Transient fields are runtime wiring and are lost on Java serialization; only transactionInfo
     * is kept. numRepeats and isExecuting come back as 0 and false.
     */
    transient EasysquareApi api;
    transient EasysquareApiCallback callback;
    transient ErrorMessageHandler errorMessageHandler;
    protected transient ESQAccount account;
    transient Call currentCall;
    transient QueueController parentQueueController;
    TransactionInfo transactionInfo;

    transient int numRepeats = 0;
    transient boolean isExecuting;

    BaseQueueJob(ESQAccount account) {
        this.account = account;
    }

    /**
     * Creates a queuejob from a json object.
     *
     * @param jsonObject the object to turn into a job
     * @return returns the job that has been in the jsonobject
     * @throws JSONException in case the object is malformed
     */
    public static QueueJob fromJSONObject(ESQAccount currentAccount, JSONObject jsonObject) throws JSONException {

        QueueJob newQueueJob = null;

        if (jsonObject == null) {
            return newQueueJob;
        }

        // A missing type key makes get() throw JSONException. An unknown type name falls through
        // and returns null. Only these four job types can be restored.
        if (Objects.equals(jsonObject.get(JSON_JOB_TYPE), "SendActionJob")) {
            newQueueJob = new SendActionJob(currentAccount, jsonObject);
        } else if (Objects.equals(jsonObject.get(JSON_JOB_TYPE), "SaveResourceJob")) {
            newQueueJob = new SaveResourceJob(currentAccount, jsonObject);
        } else if (Objects.equals(jsonObject.get(JSON_JOB_TYPE), "SaveFormJob")) {
            newQueueJob = new SaveFormJob(currentAccount, jsonObject);
        } else if (Objects.equals(jsonObject.get(JSON_JOB_TYPE), "OpenFormJob")) {
            newQueueJob = new OpenFormJob(currentAccount, jsonObject);
        }

        return newQueueJob;
    }

    /**
     * If set, this job will notify on {@link #finish()}.
     */
    @Override
    public void setQueueController(QueueController queueController) {
        // finish() calls the controller without a null check, so one must be set before the job
        // can reach finish().
        this.parentQueueController = queueController;
    }

    @Override
    public void setErrorMessageHandler(ErrorMessageHandler errorMessageHandler) {
        this.errorMessageHandler = errorMessageHandler;
    }

    @Override
    public ESQAccount getCurrentAccount() {
        return account;
    }

    @Override
    public void setCurrentAccount(ESQAccount currentAccount) {
        this.account = currentAccount;
    }

    public void setCallback(EasysquareApiCallback callback) {
        this.callback = callback;
    }

    boolean hasCallback() {
        return callback != null;
    }

    /**
     * Cancel the currently waiting Callback.
     */
    @Override
    public void cancel() {
        if (currentCall != null) {
            currentCall.cancel();
        }
    }

    /**
     * Called when the QueueController executes this Job.
     */
    @Override
    public void execute(EasysquareApi api, String apiEndpoint) {
        // Subclasses call this first. The stored api is what later repeats from inside network
        // callbacks reuse.
        this.api = api;
        isExecuting = true;
    }

    /**
     * Finish the job. If this job is a part of a {@link QueueController}, the Controller will delete it from the queue.
     * Also cancels the current call via {@link #cancel()}.
     */
    @Override
    public void finish() {
        // The pending call is cancelled before the controller is told, so no late callback arrives
        // for a job already removed from the queue.
        this.cancel();
        isExecuting = false;
        parentQueueController.finishJob(this);
    }

    @Override
    public boolean isExecuting() {
        return isExecuting;
    }

    void handleErrorWithMessage(String errorMessage) {
        if (hasCallback()) {
            callback.onError(errorMessage);
        }
    }

    boolean handleResponseCode(Response response) {
        // Success means a status from 200 to 210 inclusive and a non-null body. For example, a 204
        // with no body counts as a failure.
        return response.code() >= 200 && response.code() <= 210 && response.body() != null;
    }

    /**
     * Returns true only when a repeat was started. Otherwise the repeat count is reset, the error
     * goes to the callback, and only PARALLEL jobs are finished here.
     */
    boolean tryRepeatRequestWithErrorMessage(Response response, EasysquareApi api, String apiEndpoint, String errorMessage) {
        if (tryRepeatRequest(response, api, apiEndpoint)) {
            return true;
        } else {
            isExecuting = false;
            numRepeats = 0;
            handleErrorWithMessage(errorMessage);
            if (getQueueJobType() == QueueJobType.PARALLEL) {
                finish();
            }
        }
        return false;
    }

    void tryRepeatRequestWithoutInputResponse(EasysquareApi api, String apiEndpoint) {
        // Used for failures that have no response, such as timeouts. It repeats without
        // re-authenticating, and does nothing once the limit is reached.
        if (numRepeats < MAX_REPEATS) {
            ++numRepeats;
            execute(api, apiEndpoint);
        }
    }

    private boolean tryRepeatRequest(Response response, EasysquareApi api, String apiEndpoint) {
        // Without a response there is nothing to judge, so no repeat.
        if (response == null) {
            return false;
        }
        if (numRepeats < MAX_REPEATS) {
            // Repeat on server errors, 401, and 400 responses without an XML content type
            if (response.code() >= 500 || response.code() == 401
                    || response.code() == 400 && !hasXmlContentType(response)) {
                // Every repeat, including after a 5xx, goes through re-authentication first.
                // numRepeats is only increased once re-authentication answers.
                tryReAuthenticateUser(api, apiEndpoint, response.code());
                return true;
            }
        }
        return false;
    }


    /**
     * Re-authenticates the user and repeats the job afterwards,
     * unless privacy or terms still need to be accepted, in which case the current account is logged out.
     */
    void tryReAuthenticateUser(EasysquareApi api, String apiEndpoint) {
        // Repeats even when re-authentication fails. If privacy or terms must still be accepted,
        // the account is logged out and the job is neither repeated nor finished here.
        ESQAccountManager.getInstance().reAuthenticateUser(account, account.getOnlinePassword(), new ESQCallback<AuthenticationResponse>() {
            @Override
            public void onResponse(AuthenticationResponse data) {
                if (data != null && (data.shouldShowAcceptPrivacy() || data.shouldShowAcceptTerms())) {
                    ESQAccountManager.getInstance().logoutCurrentAccount();
                } else {
                    //repeat request
                    numRepeats++;
                    execute(api, apiEndpoint);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                //repeat request
                numRepeats++;
                Timber.e("Error when trying to relogin user.");
                execute(api, apiEndpoint);
            }
        });
    }

    /**
     * Same as above, but a 401 whose re-authentication reports a required password change opens
     * the password change screen and finishes the job instead of repeating it.
     */
    void tryReAuthenticateUser(EasysquareApi api, String apiEndpoint, int responseCode) {
        ESQAccountManager.getInstance().reAuthenticateUser(account, account.getOnlinePassword(), new ESQCallback<AuthenticationResponse>() {
            @Override
            public void onResponse(AuthenticationResponse data) {
                if (data != null && (data.shouldShowAcceptPrivacy() || data.shouldShowAcceptTerms())) {
                    ESQAccountManager.getInstance().logoutCurrentAccount();
                } else if (data != null && responseCode == 401 && data.isPasswordChangeRequired()) {
                    //show password change screen
                    ESQAccountManager.getInstance().getCurrentAccount().setForcedPassword(true);
                    Intent passwordChangeIntent = IntentUtils.getPasswordChangeActivity(true);
                    EasysquareApplication.getInstance().getApplicationContext().startActivity(passwordChangeIntent);

                    BaseQueueJob.this.finish();
                } else {
                    numRepeats++;
                    execute(api, apiEndpoint);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                numRepeats++;
                Timber.e("Error when trying to relogin user.");
                execute(api, apiEndpoint);
            }
        });
    }

    /**
     * @return true if this job's {@link TransactionInfo} is obsolete, so the job can be removed from the queue.
     */
    @Override
    public boolean isObsolete() {
        // A job without transactionInfo is never obsolete.
        return transactionInfo != null && transactionInfo.isObsolete();
    }

    /**
     * @return the transaction id if this is job contains server transactionInfo, null if not.
     */
    @Override
    public String getTransactionId() {
        return transactionInfo != null ? transactionInfo.transactionId : null;
    }

    private boolean hasXmlContentType(Response response) {
        // Compares only the media type, ignoring parameters such as charset.
        String contentType = response.headers().get("Content-Type");
        return contentType != null && contentType.split(";")[0].trim().equalsIgnoreCase("text/xml");
    }

    boolean isTimeOutError(Throwable throwable) {
        return throwable instanceof SocketTimeoutException;
    }
}
