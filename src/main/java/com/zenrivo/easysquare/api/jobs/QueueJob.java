package com.zenrivo.easysquare.api.jobs;

import com.zenrivo.easysquare.api.EasysquareApi;
import com.zenrivo.easysquare.api.QueueController;
import com.zenrivo.easysquare.user.ESQAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A job that can be queued on the {@link QueueController}: SERIAL jobs run one after another,
 * PARALLEL jobs run at once.
 */
public interface QueueJob {

    enum QueueJobType {
        SERIAL,
        PARALLEL
    }

    /**
     * Base of the callbacks of the jobs; onError gets a message the user can read.
     */
    interface EasysquareApiCallback {
        void onError(String errorMessage);
    }

    void setQueueController(QueueController queueController);

    void setErrorMessageHandler(ErrorMessageHandler errorMessageHandler);

    ESQAccount getCurrentAccount();

    void setCurrentAccount(ESQAccount currentAccount);

    void cancel();

    void execute(EasysquareApi api, String apiEndpoint);

    void finish();

    boolean isExecuting();

    boolean isObsolete();

    String getTransactionId();

    QueueJobType getQueueJobType();

    JSONObject toJSONObject() throws JSONException;
}
