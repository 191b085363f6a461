/*
 * Requests the boxlist with the BOXLIST command as a parallel job, adding the geo position header
 * when location text was given. With a callback attached, a 200–210 response with a body goes to
 * the BoxlistCallback; an empty list then leads to a delayed re-authentication and repeat, and a
 * non-empty one finishes the job. Without a callback the response is not read; a SyncDataWorker
 * request for the account is queued instead. Call failures report the common network message and
 * finish.
 */
package com.zenrivo.easysquare.api.jobs;

import android.os.Handler;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.api.EasysquareApi;
import com.zenrivo.easysquare.data.boxlist.Boxlist;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.workers.SyncDataWorker;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class LoadBoxlistJob extends BaseQueueJob {

    private String mLocationInformation;

    public LoadBoxlistJob(ESQAccount currentAccount, String locationInformation) {
        super(currentAccount);
        mLocationInformation = locationInformation;
    }

    @Override
    public QueueJobType getQueueJobType() {
        return QueueJobType.PARALLEL;
    }

    @Override
    public void execute(EasysquareApi api, String apiEndpoint) {
        super.execute(api, apiEndpoint);

        executeLoadBoxListJob(apiEndpoint);
    }

    private void executeLoadBoxListJob(final String apiEndpoint) {
        final EasySquareCallBuilder callBuilder = new EasySquareCallBuilder().command(APIConstants.Command.BOXLIST);

        if (mLocationInformation != null) {
            callBuilder.addHeaderField(APIConstants.Parameter.GEO_POSITION, mLocationInformation);
        }

        final EasySquareCall easySquareCall = callBuilder.build();

        // Kept in currentCall so that cancel(), and so finish(), can abort the request while it is
        // pending.
        currentCall = api.getBoxlist(apiEndpoint, easySquareCall.getParameters(), easySquareCall.headerFields());
        currentCall.enqueue(new Callback<Boxlist>() {
            @Override
            public void onResponse(Call<Boxlist> call, Response<Boxlist> response) {
                if (callback != null) {
                    // Only codes 200–210 with a non-null body pass. Anything else goes through the
                    // base repeat rule, which re-authenticates on 5xx, 401 or a non-XML 400 while
                    // repeats remain, and otherwise reports the message and finishes because this
                    // job is parallel.
                    if (handleResponseCode(response)) {
                        ((BoxlistCallback) callback).boxlistLoaded(response.body());

                        // The callback receives the list before this check, so an empty list is
                        // delivered on every attempt. Example: three empty replies give numRepeats
                        // 0, 1 and 2; the third fails the numRepeats < MAX_REPEATS test and
                        // finishes.
                        if (isBoxlistEmpty(response.body())) {
                            retryBecauseOfEmptyBoxlist(apiEndpoint);
                        } else {
                            finish();
                        }
                    } else {
                        tryRepeatRequestWithErrorMessage(response, api, apiEndpoint, "The requested boxlist resource was empty.");
                    }
                } else {
                    // The work waits for a connected network and carries the account id both as
                    // input data under KEY_RESOURCE_URI and as its tag.
                    Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

                    Data dataBuilder =  new Data.Builder().putString("KEY_RESOURCE_URI", account.getAccountId()).build();

                    OneTimeWorkRequest syncDataRequest = new OneTimeWorkRequest.Builder(SyncDataWorker.class).setConstraints(constraints)
                            .setInputData(dataBuilder)
                            .addTag(account.getAccountId())
                            .build();

                    Timber.e("OneTimeWorkRequest SyncDataWorker");

                    WorkManager.getInstance().enqueue(syncDataRequest);

                    finish();
                }
            }

            @Override
            public void onFailure(Call<Boxlist> call, Throwable t) {
                handleErrorWithMessage(errorMessageHandler.getCommonErrorMessageForNetworkErrors());
                finish();
            }
        });
    }

    private boolean isBoxlistEmpty(Boxlist boxlist) {
        return boxlist == null || boxlist.getSections().isEmpty();
    }

    private void retryBecauseOfEmptyBoxlist(String apiEndpoint) {
        if (numRepeats < MAX_REPEATS) {
            // Re-authenticate and repeat the request after a delay
            Handler handler = new Handler();
            // new Handler() binds to the looper of the thread running this callback. After 1000 ms
            // the re-authentication raises numRepeats and calls execute again, or it logs the
            // account out when privacy or terms must be accepted.
            handler.postDelayed(() -> tryReAuthenticateUser(api, apiEndpoint), 1000);
        } else {
            finish();
        }
    }

    @Override
    public JSONObject toJSONObject() {
        // Returns null; fromJSONObject has no branch for this job type.
        return null;
    }

    public interface BoxlistCallback extends EasysquareApiCallback {
        void boxlistLoaded(Boxlist boxlist);
    }
}
