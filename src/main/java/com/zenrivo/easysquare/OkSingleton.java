package com.zenrivo.easysquare;

import com.zenrivo.easysquare.api.interceptorchain.Base64RequestInterceptor;
import com.zenrivo.easysquare.api.interceptorchain.CookieInterceptor;
import com.zenrivo.easysquare.api.interceptorchain.GetResourceInterceptor;
import com.zenrivo.easysquare.api.interceptorchain.ResponseInterceptor;
import com.zenrivo.easysquare.api.interceptorchain.SaveResourceInterceptor;
import com.zenrivo.easysquare.api.interceptorchain.XmlCompletionInterceptor;

import java.io.File;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

/**
 * Holds the two OkHttp clients of the app: one with the session cookies of the persistent cookie
 * jar, one without. Both share one HTTP cache (cleared on logout and in developer mode).
 *
 * The interceptors run in this order, outermost first:
 * Cookie (logged-out brand settings/services calls), SaveResource and GetResource (they match the
 * plain query and its id, and their ResourceResult replies must not be wrapped by
 * XmlCompletion), XmlCompletion, Base64Request (packs the query into sap-ffield_b64) and Response
 * (reads sap-ffield_b64).
 * Must not use ESQAccountManager while being built: the account manager builds the RestClient,
 * which builds this.
 */
public class OkSingleton {

    private static final long HTTP_CACHE_SIZE = 10 * 1024 * 1024;

    private static OkSingleton instance;

    private final OkHttpClient okHttpClient;
    private final OkHttpClient okHttpClientWithoutAuth;

    public static synchronized OkSingleton getInstance() {
        if (instance == null) {
            instance = new OkSingleton();
        }
        return instance;
    }

    private OkSingleton() {
        Cache cache = new Cache(new File(EasysquareApplication.getInstance().getCacheDir(), "okhttp"), HTTP_CACHE_SIZE);
        okHttpClient = buildClient(cache, true);
        okHttpClientWithoutAuth = buildClient(cache, false);
    }

    private static OkHttpClient buildClient(Cache cache, boolean withAuth) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().cache(cache);
        if (withAuth) {
            builder.cookieJar(EasysquareApplication.getCookieJar())
                    .addInterceptor(new CookieInterceptor());
        } else {
            builder.cookieJar(CookieJar.NO_COOKIES);
        }
        return builder
                .addInterceptor(new SaveResourceInterceptor(EasysquareApplication.getSerializer()))
                .addInterceptor(new GetResourceInterceptor(EasysquareApplication.getResourceCache()))
                .addInterceptor(new XmlCompletionInterceptor())
                .addInterceptor(new Base64RequestInterceptor())
                .addInterceptor(new ResponseInterceptor())
                .build();
    }

    /** The client with the session cookies. */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** The client that sends and keeps no cookies (public URLs). */
    public OkHttpClient getOkHttpClientWithoutAuth() {
        return okHttpClientWithoutAuth;
    }

    /** Drops all session cookies, persisted ones included. */
    public void clearCookies() {
        EasysquareApplication.getCookieJar().clear();
    }
}
