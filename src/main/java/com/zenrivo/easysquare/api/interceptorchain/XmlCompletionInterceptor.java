/*
 * Wraps the results of form saves, actions, deep queries, notifications and authentication calls
 * in XML. Only 200 or 201 responses that have a body are touched. The template for the request is
 * filled with the status code when the body is empty, or with the escaped body otherwise;
 * authentication and notification replies that already have content pass through.
 */
package com.zenrivo.easysquare.api.interceptorchain;

import android.text.Html;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class XmlCompletionInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response originalResponse = chain.proceed(request);

        ResponseBody body = originalResponse.body();
        String requestString = request.toString();
        if (!isSupportedBycompletionInterceptor(requestString) || body == null ||
                (originalResponse.code() != 200 && originalResponse.code()
                        != 201)) {
            return originalResponse;
        }

        // Templates are checked in the order save, action, deep query, authentication,
        // notifications, so a request matching several takes the earliest.
        String xml = getXmlStringForRequest(requestString);

        if (!hasBody(originalResponse)) {
            // Example: an empty 201 reply to a form save becomes <SaveResult>201</SaveResult>,
            // while templates without %s, such as <response />, come out unchanged.
            xml = String.format(xml, originalResponse.code());
        } else if (isAuthenticationRequest(requestString) ||
                isNotificationsRequest(requestString)) {  // these keep their own body
            return originalResponse;
        } else {
            // The body is escaped to sit inside the element, e.g. "a<b" becomes "a&lt;b". string()
            // consumes it, so a new body is required.
            xml = String.format(xml, Html.escapeHtml(body.string()));
        }
        return originalResponse.newBuilder()
                .body(ResponseBody.create(body.contentType(), xml))
                .build();
    }

    private boolean hasBody(Response response) {
        String contentLength = response.header("Content-Length");
        // A Content-Length of "0" means empty; any other value counts as a body.
        if (contentLength != null) {
            return !contentLength.equals("0");
        } else {
            // Without the header the body is treated as present, since null bodies have already
            // returned early in intercept.
            return !(response.body() == null);
        }
    }

    private String getXmlStringForRequest(String request) {
        if (isSaveFormRequest(request))
            return "<SaveResult>%s</SaveResult>";
        else if (isAction(request))
            return "<FormUrl>%s</FormUrl>";
        else if (isDeepQuery(request))
            return "<FormUrl>%s</FormUrl>";
        else if (isAuthenticationRequest(request))
            return "<response />";
        else if (isNotificationsRequest(request))
            return "<updates xmlns=\"http://www.zenrivo.com/OPPC/XMLForms\"> </updates>";
        else
            return "";
    }


    private boolean isSupportedBycompletionInterceptor(String request) {
        return isAction(request) ||
                isDeepQuery(request) ||
                isNotificationsRequest(request) ||
                isSaveFormRequest(request) ||
                isAuthenticationRequest(request);
    }

    private boolean isAction(String request) {

        return request.contains("command=action");
    }

    private boolean isDeepQuery(String request) {
        // Matches only when q is the first query parameter of a deepquery path.
        return request.contains("/deepquery?q=");
    }

    private boolean isSaveFormRequest(String request) {
        return request.contains("resourceType=Form") && request.contains("command=save");
    }

    private boolean isNotificationsRequest(String request) {
        // Matches "notifications" anywhere in the request text, host and path included.
        return request.contains("notifications");
    }

    private boolean isAuthenticationRequest(String request) {
        return request.contains("authenticate") || request.contains("register") || request.contains
                ("forgotpassword") || request.contains("setpassword");
    }

}
