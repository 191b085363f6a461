/*
 * Post-processes responses once the server has answered. A 500 profile response has its body
 * parsed for a Status meta tag. A pdf reply to send_pdf is reduced to a text body; send_pdf is
 * detected by decoding the sap-ffield_b64 parameter, the form that Base64RequestInterceptor
 * produces.
 */
package com.zenrivo.easysquare.api.interceptorchain;

import android.net.Uri;
import android.util.Base64;

import com.zenrivo.easysquare.api.APIConstants;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ResponseInterceptor implements Interceptor {

    /**
     * Jsoup selector for a meta http-equiv="Status" element whose content attribute holds the
     * status number.
     */
    final String STATUS_HTML = "meta[http-equiv=\"Status\"]";

    /**
     * Replaces the code of a failed (500) profile response with the status given in the page's
     * Status meta tag, and turns a pdf answer to a send_pdf action into a plain "OK" response.
     * @param chain The interceptor chain
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        if (isProfileRequest(request) && response.code() == 500) {
            // The body is peeked twice, up to 1048576 bytes (1 MiB) each time. This copy becomes
            // the new body, and the second is consumed by string() for parsing, so closing the
            // original response afterwards does not lose the content.
            ResponseBody body = response.peekBody(1048576);
            Document document = Jsoup.parse(response.peekBody(1048576).string());
            if (document != null && document.select(STATUS_HTML).hasAttr("content")) {
                // Example: content="401" makes the response code 401, and the message is set to
                // the APIConstants value.
                int status = Integer.parseInt(document.select
                        (STATUS_HTML).attr("content"));
                response.close();
                return response.newBuilder()
                        .code(status)
                        .body(body)
                        .message(APIConstants.CHANGE_RESPONSE_CODE_FROM_500_TO_401)
                        .build();
            }
        } else if (isActionSendPdf(request) &&
                response.code() == 200 &&
                response.header("content-type", "").contains("pdf")) {
            ResponseBody body = ResponseBody.create("OK", MediaType.parse("text/plain"));
            response.close();
            response = response.newBuilder().code(response.code()).body(body).message("OK")
                    .build();
            return response;
        }
        return response;
    }

    private boolean isProfileRequest(Request request) {
        return request.url().toString().contains(APIConstants.GET_PROFILE);
    }

    private boolean isActionSendPdf(Request request) {
        String param = Uri.parse(request.url().toString()).getQueryParameter("sap-ffield_b64");
        if (param != null) {
            byte[] bytes = Base64.decode(param, Base64.DEFAULT);
            String queryParams = new String(bytes, StandardCharsets.UTF_8);
            // Matches the decoded query, e.g. one containing command=action&name=send_pdf.
            if (queryParams.contains("action&name=send_pdf")) {
                return true;
            }
        }
        return false;
    }

}
