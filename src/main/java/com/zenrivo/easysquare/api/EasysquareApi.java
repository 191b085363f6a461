/*
 * Retrofit endpoint declarations for the easysquare server, one method per kind of request. Every
 * method takes the target as a full or relative URL through @Url, so each call picks its own path
 * instead of one fixed in an annotation. Query parameters and headers arrive as ready-made maps;
 * Retrofit rejects a null key or value in them with an IllegalArgumentException. POST methods also
 * send a body, which the Retrofit converter serializes. Each method returns an unexecuted Call
 * that the caller runs synchronously or asynchronously.
 */
package com.zenrivo.easysquare.api;

import com.zenrivo.easysquare.data.SearchListResponse;
import com.zenrivo.easysquare.data.boxlist.Boxlist;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.FormUrl;
import com.zenrivo.easysquare.data.forms.ResourceResult;
import com.zenrivo.easysquare.data.forms.SaveResult;
import com.zenrivo.easysquare.data.notification.NotificationUpdates;
import com.zenrivo.easysquare.data.onboarding.AuthenticationResponse;
import com.zenrivo.easysquare.data.onboarding.BrandSettings;
import com.zenrivo.easysquare.data.onboarding.PasswordPolicyResponse;
import com.zenrivo.easysquare.data.onboarding.Profile;
import com.zenrivo.easysquare.data.service.ServiceList;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit REST interface for the easysquare server calls
 */
public interface EasysquareApi {

    /**
     * POST form of authentication that carries a prebuilt RequestBody as is; the GET overload
     * below sends no body.
     */
    @POST
    Call<AuthenticationResponse> authenticate(@Url String path, @QueryMap Map<String, String> Parameters, @Body RequestBody Body, @HeaderMap Map<String, String> Header);

    @GET
    Call<AuthenticationResponse> authenticate(@Url String path, @QueryMap Map<String, String> Parameters, @HeaderMap Map<String, String> Header);

    @GET
    Call<Profile> getProfile(@Url String path, @QueryMap Map<String, String> Parameters, @HeaderMap Map<String, String> Header);

    @GET
    Call<PasswordPolicyResponse> getPasswordPolicy(@Url String path, @QueryMap Map<String, String> Parameters, @HeaderMap Map<String, String> Header);

    @GET
    Call<Boxlist> getBoxlist(@Url String path, @QueryMap Map<String, String> Parameters, @HeaderMap Map<String, String> Header);

    /**
     * Returns the raw ResponseBody, so the caller reads and parses the form itself and must close
     * the body.
     */
    @GET
    Call<ResponseBody> openForm(@Url String path, @QueryMap Map<String, String> Parameters, @HeaderMap Map<String, String> Header);

    /**
     * Same raw ResponseBody handling as openForm; only the caller-supplied URL and parameters tell
     * the two apart.
     */
    @GET
    Call<ResponseBody> getForm(@Url String path, @QueryMap Map<String, String> Parameters, @HeaderMap Map<String, String> Header);

    /**
     * The Form object is converted into the request body, and the server's reply is parsed into a
     * SaveResult.
     */
    @POST
    Call<SaveResult> saveForm(@Url String path, @QueryMap Map<String, String> Parameters, @Body Form Body, @HeaderMap Map<String, String> Header);

    /**
     * Uploads a ResourceResult as the body and parses the reply back into the same type.
     */
    @POST
    Call<ResourceResult> saveResource(@Url String path, @QueryMap Map<String, String> Parameters, @Body ResourceResult Resource, @HeaderMap Map<String, String> Header);

    @GET
    Call<ResourceResult> getImage(@Url String path, @QueryMap Map<String, String> Parameters, @HeaderMap Map<String, String> Header);

    @GET
    Call<FormUrl> invokeAction(@Url String path, @QueryMap Map<String, String> Parameters, @HeaderMap Map<String, String> Header);

    @GET
    Call<ServiceList> getServiceList(@Url String path, @QueryMap Map<String, String> Parameters, @HeaderMap Map<String, String> Header);

    /**
     * Declared as Call<String>, so it needs a converter that can produce a plain String.
     */
    @GET
    Call<String> getDeepQuery(@Url String path, @QueryMap Map<String, String> Parameters, @HeaderMap Map<String, String> Header);

    @GET
    Call<NotificationUpdates> getNotificationUpdates(@Url String path, @QueryMap Map<String, String> Parameters, @HeaderMap Map<String, String> Header);

    @GET
    Call<BrandSettings> getBrandSettings(@Url String path, @QueryMap Map<String, String> Parameters, @HeaderMap Map<String, String> Header);

     @GET
     Call<SearchListResponse> search(@Url String path, @QueryMap Map<String, String> Parameters, @HeaderMap Map<String, String> Header);
}
