/*
 * Resets cookies for brand-settings and services calls made while no account is signed in. If the
 * jar holds cookies for the URL, the whole jar is cleared; the request then proceeds, and the
 * response's cookies are written back into the application cookie jar. Other calls pass straight
 * through.
 */
package com.zenrivo.easysquare.api.interceptorchain;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.OkSingleton;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.user.ESQAccountManager;

import java.io.IOException;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpHeaders;

public class CookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        if (isUserLogout() && verifyUrlPath(request.url().toString())) {
            List<Cookie> cookies = EasysquareApplication.getCookieJar().loadForRequest(request.url());
            // Clearing runs only when the jar holds at least one cookie matching this URL.
            if (cookies.size() > 0) {
                OkSingleton.getInstance().clearCookies();
            }
            Response originalResponse = chain.proceed(builder.build());
            // Saves the response's Set-Cookie headers into the jar for this URL.
            HttpHeaders.receiveHeaders(EasysquareApplication.getCookieJar(), request.url(), originalResponse.headers());
            return originalResponse.newBuilder()
                    .request(request).build();
        } else {
            return chain.proceed(request);

        }
    }

    /**
     * Substring match on the full URL text, so matching text in the query also counts.
     */
    private boolean verifyUrlPath(String url) {
        return (url.contains(APIConstants.BRAND_SETTINGS_URL)) ||
                (url.contains(APIConstants
                        .SERVICES_PATH_SEGMENT));
    }

    private boolean isUserLogout() {
        return ESQAccountManager.getInstance().getCurrentAccount() == null;
    }
}
