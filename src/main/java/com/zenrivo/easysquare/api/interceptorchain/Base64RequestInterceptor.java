/*
 * Rewrites each outgoing request so its query string travels as one Base64 value, which becomes
 * the URL's only parameter. The method and body are passed on unchanged, and requests without a
 * query keep their URL.
 */
package com.zenrivo.easysquare.api.interceptorchain;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Moves the whole query into one Base64 parameter, sap-ffield_b64. POST requests keep their body
 * too.
 */
public class Base64RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String queryString;
        String nameParam = request.url().queryParameter("name");
        // Only the $BS_CALL_LINK call keeps its percent-escapes; every other query is decoded
        // before it is encoded.
        if (nameParam != null && nameParam.equals("$BS_CALL_LINK")) {
            queryString = request.url().encodedQuery();
        } else {
            queryString = request.url().query();
        }
        String url;
        RequestBody requestBody = request.body();
        if (queryString != null && !TextUtils.isEmpty(queryString)) {
            // Example: the query a=1 encodes to YT0x, plus the line feed that Base64.DEFAULT
            // appends.
            String encodedBinary = Base64.encodeToString(queryString.getBytes(StandardCharsets.ISO_8859_1), Base64.DEFAULT);
            url = request.url().toString();
            int indexOfQueryParams = url.indexOf('?');
            // Keeps everything up to and including '?', dropping the old parameters.
            url = url.substring(0, indexOfQueryParams + 1);
            url += "sap-ffield_b64=" + encodedBinary;
            if (request.method().equals("POST")) {
                requestBody = request.body();
            }
        } else {
            url = request.url().toString();
        }
        Request newRequestBuilder = request.newBuilder().url(url).method(request.method(), requestBody).build();
        return chain.proceed(newRequestBuilder);
    }
}
