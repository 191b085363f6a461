/*
 * Works after the request has run. The shared predicates on the request text decide which
 * successful responses are handled and which cache type each one gets. The body stream goes to the
 * ResourceCache first, and only then is the response rebuilt around the key; other responses
 * return untouched.
 */
package com.zenrivo.easysquare.api.interceptorchain;

import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.cache.ResourceCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An interceptor that saves external resources of type image, audio, pdf and choice catalog from
 * GetResource requests to the cache and replaces body of original response with an xml document
 * containing the resource's key <ResourceResult>ResourceKey</ResourceResult>.
 */
public class GetResourceInterceptor implements Interceptor {

    /**
     * Store that handled bodies are written into, keyed by resource id.
     */
    private final ResourceCache diskLruCache;
    private static final String COMMAND_GET = "command=get";

    public GetResourceInterceptor(ResourceCache diskLruCache) {
        this.diskLruCache = diskLruCache;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response originalResponse = chain.proceed(request);

        ResponseBody body = originalResponse.body();
        if (isSupportedByResourceInterceptor(request, originalResponse, body)) {
            String resourceId = request.url().queryParameter("id");
            // A missing or empty id gets a random UUID key, so the body is still cached and the
            // caller gets the generated key back.
            if (resourceId == null || resourceId.isEmpty()) {
                resourceId = UUID.randomUUID().toString();
            }
            // The cache consumes this stream, and the body cannot be read again, which is why a
            // new body is built afterwards.
            InputStream inputStream = body.byteStream();
            APIConstants.ResourceType resourceType = getResourceCacheType(request.toString());
            saveResourceToCache(inputStream, resourceId, resourceType);
            return buildNewResponse(request, originalResponse, body, resourceId);
        } else {
            return originalResponse;
        }
    }

    private Response buildNewResponse(Request request, Response originalResponse, ResponseBody
            body, String resourceRelativePath) {
        // The original content type is kept; with an id of 42 the body becomes
        // <ResourceResult>42</ResourceResult>.
        String xml = getXmlStringForRequest(request.toString(), resourceRelativePath);
        return originalResponse.newBuilder()
                .body(ResponseBody.create(body.contentType(), xml != null ? xml : ""))
                .build();
    }

    private void saveResourceToCache(InputStream inputStream, String key, APIConstants
            .ResourceType cacheType) throws ResourceInterceptorException {
        diskLruCache.put(key, inputStream, cacheType);
    }

    /**
     * Called only after the same predicates have passed, so the ResourceResult branch is the one
     * taken.
     */
    private String getXmlStringForRequest(String request, String resourceRelativePath) {
        if (isGetImageRequest(request) || isGetChoiceCatalogRequest(request) || isGetPdfRequest
                (request) || isGetAudioRequest(request)) {
            return "<ResourceResult>" + resourceRelativePath + "</ResourceResult>";
        }
        return null;
    }


    private boolean isSupportedByResourceInterceptor(Request request, Response
            originalResponse, ResponseBody body) {
        // Only 200 and 201 responses that have a body qualify; other codes reach the caller as the
        // server sent them.
        if (body != null && (originalResponse.code() == 200 || originalResponse
                .code() == 201)) {
            if (isGetImageRequest(request.toString()))
                return true;
            else if (isGetPdfRequest(request.toString()))
                return true;
            else if (isGetAudioRequest(request.toString()))
                return true;
            return isGetChoiceCatalogRequest(request.toString());
        } else {
            return false;
        }
    }


    /**
     * The predicates match substrings of Request.toString(), which includes the full URL, so
     * parameter order does not matter.
     */
    private boolean isGetImageRequest(String request) {
        return request.contains("resourceType=Image") && request.contains(COMMAND_GET);
    }


    private boolean isGetChoiceCatalogRequest(String request) {
        return request.contains("resourceType=Choice") && request.contains(COMMAND_GET);
    }


    private boolean isGetPdfRequest(String request) {
        // Any request whose text contains pui_xmlpdf counts as pdf, even without command=get.
        return (request.contains("resourceType=Pdf") &&
                request.contains(COMMAND_GET)) || (request.contains("pui_xmlpdf"));
    }


    private boolean isGetAudioRequest(String request) {
        return request.contains("resourceType=Audio") && request.contains(COMMAND_GET);
    }


    /**
     * Checks run image, audio, choice, then pdf, so a request matching several types takes the
     * first; NOT_SUPPORTED is returned when none match.
     */
    private APIConstants.ResourceType getResourceCacheType(String request) {

        if (isGetImageRequest(request))
            return APIConstants.ResourceType.IMAGE;
        else if (isGetAudioRequest(request))
            return APIConstants.ResourceType.AUDIO;
        else if (isGetChoiceCatalogRequest(request))
            return APIConstants.ResourceType.CHOICE;
        else if (isGetPdfRequest(request))
            return APIConstants.ResourceType.PDF;
        else
            return APIConstants.ResourceType.NOT_SUPPORTED;
    }

}
