/*
 * Loads the service list from the current account's authentication server, or from the default
 * server when nobody is signed in, stores it in Realm and posts it to the DrawerViewModel. Storing
 * first deletes all carousel and widget rows, so only the new list's data remains. After a
 * successful load the imprint PDF is downloaded when its saved expiry time is zero or in the past.
 * The expiry is computed from the response's cache-control value and kept in the PrefImprint
 * preferences, and the bytes replace the cached imprint file. Failures fall back to
 * loadCurrentServices.
 */
package com.zenrivo.easysquare.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.OkSingleton;
import com.zenrivo.easysquare.RestClient;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.cache.CacheDirectoryUtil;
import com.zenrivo.easysquare.data.service.Carousel;
import com.zenrivo.easysquare.data.service.CarouselImage;
import com.zenrivo.easysquare.data.service.CarouselImageEntry;
import com.zenrivo.easysquare.data.service.ServiceFolder;
import com.zenrivo.easysquare.data.service.ServiceList;
import com.zenrivo.easysquare.data.service.WidgetData;
import com.zenrivo.easysquare.database.ServiceListData;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.util.ESQLinkUtil;
import com.zenrivo.easysquare.util.FileUtils;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.viewmodel.DrawerViewModel;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ServiceListRepository {

    private static ServiceListRepository instance;

    public static synchronized ServiceListRepository getInstance() {
        if(null == instance) {
            instance = new ServiceListRepository();
        }
        return instance;
    }

    public void getServiceList(final DrawerViewModel drawerViewModel) {

        ESQAccount account = ESQAccountManager.getInstance().getCurrentAccount();

        final String url;
        final EasySquareCall call;
        if(account != null) {
            url = account.getAuthenticationServerUrl()+APIConstants.SERVICES_PATH_SEGMENT;
            call = new EasySquareCallBuilder().username(account).build();

        } else {
            url = APIConstants.currentEasysquareServerUrl()+APIConstants.SERVICES_PATH_SEGMENT;
            call = new EasySquareCallBuilder().build();
        }

        RestClient.getInstance().getApi().getServiceList(url, call.getParameters(), call.headerFields()).enqueue(new Callback<ServiceList>() {
            @Override
            public void onResponse(Call<ServiceList> call, Response<ServiceList> response) {

                // Retrofit returns a null body for unsuccessful HTTP codes, so those responses
                // also take the fallback branch below.
                ServiceList sl = response.body();
                ServiceListData sld = new ServiceListData();
                RealmList<ServiceFolder> folderList= new RealmList<>();

                if(sl != null) {

                    sld.setHead(sl.getHead());
                    // Without an account, each response is stored under a new random key instead
                    // of a stable one.
                    sld.realmSet$key(account != null ? account.getAccountId() : Utils.createUUID());

                    if(sld.getHead() != null) {
                        // The head row shares the list's key.
                        sld.getHead().realmSet$key(sld.realmGet$key());
                    }

                    // A missing or empty folder section leaves an empty folder list.
                    if (sl.getServiceFolders() != null && !sl.getServiceFolders().getServiceFolders().isEmpty()) {
                        folderList.addAll(sl.getServiceFolders().getServiceFolders());
                    }
                    sld.setFolderList(folderList);
                    // The list is stored before it is posted. If the write fails, addToRealm
                    // already triggers loadCurrentServices, and the fresh list is still posted
                    // afterwards.
                    addToRealm(sld, drawerViewModel);
                    drawerViewModel.setLiveDataServiceList(sld);

                    SharedPreferences prefImprint = EasysquareApplication.getInstance().getSharedPreferences("PrefImprint", Context.MODE_PRIVATE);
                    long timeInMillisForSaveImprint = prefImprint.getLong("timeInMillisForSaveImprint", 0);

                    // Together the two branches fetch whenever a head exists and the saved expiry
                    // is 0 or earlier than now; for example, an expiry an hour ahead skips the
                    // download.
                    if(sl.getHead() != null && timeInMillisForSaveImprint == 0) {
                        getImprint(sl.getHead().getImprintUrl());
                    } else {
                        if(sl.getHead() != null && timeInMillisForSaveImprint < Calendar.getInstance().getTimeInMillis()) {
                            getImprint(sl.getHead().getImprintUrl());
                        }
                    }
                } else {
                    // A null list leaves Realm untouched; the transaction runs with nothing to do.
                    addToRealm(null, drawerViewModel);
                    drawerViewModel.loadCurrentServices();
                }
            }

            @Override
            public void onFailure(Call<ServiceList> call, Throwable t) {
                drawerViewModel.loadCurrentServices();
            }
        });
    }

    /**
     * All deletes and the insert run in one transaction, so Realm readers see either the old data
     * or the new data.
     */
    private void addToRealm(ServiceListData sld, DrawerViewModel drawerViewModel) {
        try(Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(transactionRealm -> {
                if(sld != null) {
                    transactionRealm.where(CarouselImageEntry.class).findAll().deleteAllFromRealm();
                    transactionRealm.where(CarouselImage.class).findAll().deleteAllFromRealm();
                    transactionRealm.where(Carousel.class).findAll().deleteAllFromRealm();
                    transactionRealm.where(WidgetData.class).findAll().deleteAllFromRealm();
                    transactionRealm.insertOrUpdate(sld);
                }
            });
        } catch(Exception exception) {
            // Any exception, including one from opening Realm, is logged, and the view model
            // reloads its current services.
            Timber.e(exception);
            drawerViewModel.loadCurrentServices();
        }
    }


    private void getImprint(String imprintUrl) {

        if(imprintUrl != null) {

            Uri uri = ESQLinkUtil.getUri(imprintUrl, null);

            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(uri.toString())
                    .build();

            // Runs asynchronously; the callbacks below run on an OkHttp worker thread, where the
            // blocking preference commit and file write take place.
            OkSingleton.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {

                    if (response.isSuccessful()) {

                        String okCacheControl = response.headers().get("cache-control");

                        if (okCacheControl != null && !okCacheControl.isEmpty()) {
                            // Takes everything after the first equals sign, so max-age=3600 gives
                            // 3600 and an expiry one hour from now. A value with other directives
                            // after it, or with no equals sign, fails to parse and leaves 0. The
                            // expiry is then now, and the next service list load downloads the PDF
                            // again.
                            String maxAge = okCacheControl.substring(okCacheControl.indexOf("=") + 1);
                            int currentCacheTime = 0;

                            try {
                                currentCacheTime = Integer.parseInt(maxAge);
                            } catch (NumberFormatException e) {
                            }

                            Calendar cal = Calendar.getInstance();
                            cal.add(Calendar.SECOND, currentCacheTime);

                            SharedPreferences prefImprint = EasysquareApplication.getInstance().getSharedPreferences("PrefImprint", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefImprint.edit();
                            editor.putLong("timeInMillisForSaveImprint", cal.getTimeInMillis());
                            // commit writes synchronously on this worker thread.
                            editor.commit();
                        }
                        // The PDF is saved even without a cache-control header, in which case the
                        // stored expiry is not changed; bytes() reads the whole body and closes
                        // it.
                        savePDF(response.body().bytes());
                    } else {
                        // Closing the unread response releases its connection.
                        response.close();
                    }
                }

                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    Timber.e(e);
                }
            });
        }
    }

    /**
     * Replaces the cached imprint file: the old file is deleted, the path is fetched again and the
     * bytes are copied into it. Errors are only logged.
     */
    private void savePDF(final byte[] stream) {

        try {
            File cacheFile = CacheDirectoryUtil.getDiskCacheDir(EasysquareApplication.getInstance().getBaseContext(), AppConstants.FILENAME_PDF_IMPRINT);
            if (cacheFile != null) {
                cacheFile.delete();
            }
            cacheFile = CacheDirectoryUtil.getDiskCacheDir(EasysquareApplication.getInstance().getBaseContext(), AppConstants.FILENAME_PDF_IMPRINT);
            InputStream inPdf = new ByteArrayInputStream(stream);
            FileUtils.copyInputStreamToFile(inPdf, cacheFile);
        } catch (Exception exception) {
            Timber.e(exception);
        }
    }
}
