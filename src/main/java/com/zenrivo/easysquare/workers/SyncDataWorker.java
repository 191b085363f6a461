/*
 * Fetches notification updates for one account in a WorkManager job and stores the service, box
 * and form keys they list as ReadFormData in both Realm and a Room database. doWork runs the
 * request synchronously, then calls addToRealm and, only if that succeeds, addToRoomDatBase. Realm
 * errors become a retry and network errors a failure; every other outcome, including a missing
 * account id, is a success.
 */
package com.zenrivo.easysquare.workers;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.data.notification.NotificationBox;
import com.zenrivo.easysquare.data.notification.NotificationForm;
import com.zenrivo.easysquare.data.notification.NotificationService;
import com.zenrivo.easysquare.data.notification.NotificationUpdates;
import com.zenrivo.easysquare.database.data.ReadFormData;
import com.zenrivo.easysquare.database.roomdatabase.AppDatabase;
import com.zenrivo.easysquare.user.ESQAccount;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class SyncDataWorker extends Worker {
    /**
     * The account id travels under the same key string that DownloadWorker uses for its resource
     * URI.
     */
    public static final String ACCOUNT_ID = "KEY_RESOURCE_URI"; //TODO: Alter name for KEY_ACCOUNT_ID???

    private ESQAccount account;

    public SyncDataWorker(
            @NonNull Context appContext,
            @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        String accountId = getInputData().getString(ACCOUNT_ID);

        // A missing or empty id ends as success rather than failure, so WorkManager does not run
        // it again.
        if (accountId == null || TextUtils.isEmpty(accountId)) {
            Timber.e("ACCOUNT_ID == null");
            return Result.success();
        }

        account = new ESQAccount(accountId, null);

        String url = account.getBaseServerUrlWithAlias() + "/api5/notifications";

        EasySquareCall call = new EasySquareCallBuilder()
                .username(account)
                .build();

        Call<NotificationUpdates> notificationUpdateCall = RestClient.getInstance()
                .getApi()
                .getNotificationUpdates(url, call.getParameters(), call.headerFields());

        try {
            Response<NotificationUpdates> response =  notificationUpdateCall.execute();

            // Only a successful response with a body is stored; an error status or empty body
            // still returns success without touching either store.
            if (response.body() != null && response.isSuccessful()) {
                // Returning before addToRoomDatBase keeps Room from being rewritten when the Realm
                // write failed.
                try {
                    addToRealm(response.body());
                } catch (RuntimeException e) {
                    return Result.retry();
                }
                addToRoomDatBase(response.body());
            }
        } catch (IOException e) {
            Timber.e(e);
            return Result.failure();
        }

        return Result.success();
    }

    private void addToRealm(NotificationUpdates updatesResponseObject) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {

                // Clearing the table inside the same transaction replaces the stored keys rather
                // than merging them, and a null service list leaves Realm empty.
                r.delete(ReadFormData.class);

                if (updatesResponseObject.notificationServiceList == null) {
                    return;
                }

                Set<ReadFormData> readFormDataSet = new HashSet<>();

                for (NotificationService notificationService : updatesResponseObject.notificationServiceList) {
                    for (NotificationBox box : notificationService.getBoxes()) {
                        for (NotificationForm form : box.getForms()) {
                            ReadFormData object = new ReadFormData();
                            // Each key joins the service, box and form ids with the file
                            // separator, e.g. s1/b2/f3.
                            object.realmSet$key(notificationService.serviceId + File.separator + box.boxId + File.separator + form.formId);
                            readFormDataSet.add(object);
                        }
                    }
                }
                r.insertOrUpdate(readFormDataSet);
            });
        } catch (Exception e) {
            Timber.e(e);
            // Rethrown unchecked so doWork turns any Realm problem into Result.retry.
            throw new RuntimeException(e);
        }
    }


    private void addToRoomDatBase(NotificationUpdates updatesResponseObject) {
        // Unlike the Realm path, a null list or an empty key set returns before the Room table is
        // cleared, so earlier rows stay.
        if (updatesResponseObject.notificationServiceList == null) {
            return;
        }

        HashSet<ReadFormData> dataSet = new HashSet<>();

        for (NotificationService notificationService : updatesResponseObject.notificationServiceList) {
            for (NotificationBox box : notificationService.getBoxes()) {
                for (NotificationForm form : box.getForms()) {
                    ReadFormData readFormData = new ReadFormData();
                    readFormData.realmSet$key(notificationService.serviceId + File.separator + box.boxId + File.separator + form.formId);
                    dataSet.add(readFormData);
                }
            }
        }

        if (dataSet.isEmpty()) {
            return;
        }

        // The delete and insert run on a new single-thread executor, so doWork can return success
        // before they finish, and their errors never reach the Result.
        Executors.newSingleThreadExecutor().execute(() -> {
            AppDatabase db = (AppDatabase) AppDatabase.getInstance(getApplicationContext());
            db.notificationsDao().deleteAll();
            db.notificationsDao().insert(dataSet);
        });
    }
}
