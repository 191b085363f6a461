/*
 * The same predicate runs before and after proceeding, and the rebuilt request keeps its URL, so
 * both checks agree. If the file path cannot be read, the error is logged and the request is sent
 * with its original body instead of failing the call.
 */
package com.zenrivo.easysquare.api.interceptorchain;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.zenrivo.easysquare.data.forms.ResourceResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

import org.simpleframework.xml.Serializer;

import timber.log.Timber;

/**
 * For image or audio save requests, and for the save of a cached resource or device log a box list
 * query asks for, swaps the XML body naming a file for the file itself. A
 * success is answered with ResourceResult XML holding the request's id.
 */
public class SaveResourceInterceptor implements Interceptor {

    /**
     * Simple XML serializer that reads ResourceResult from the outgoing body.
     */
    private Serializer serializer;

    public SaveResourceInterceptor(Serializer serializer) {
        this.serializer = serializer;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (isSupportedByResourceInterceptor(request)) {
            try {
                String resourcePath = getResourcePathToSerializeFromRequest(request);
                request = buildRequestFromFile(request, resourcePath);
            } catch (ResourceInterceptorException e) {
                Timber.e(e);
            }
        }
        Response response = chain.proceed(request);
        // Failed responses keep the server's body.
        if (isSupportedByResourceInterceptor(request) && (response.code() == 200
                || response.code() == 201)) {
            response = buildNewResponse(request, response);
        }
        return response;
    }

    private Request buildRequestFromFile(Request request, String filePath) {
        File file = new File(filePath);
        // A missing file is only logged; the body is still built, and reading the file fails later
        // when the body is written.
        if (!file.exists()) {
            Timber.e(new ResourceInterceptorException("File " + filePath + " cannot be found " +
                    "during resource upload"));
        }
        Uri uri = Uri.fromFile(file);
        String filenameArray = uri.toString();
        // Example: a path ending in photo.JPG gives the extension JPG, which is looked up as jpg
        // and yields image/jpeg; an unknown extension falls back to application/octet-stream.
        String extension = MimeTypeMap.getFileExtensionFromUrl(filenameArray);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension
                .toLowerCase());
        MediaType mediaType = MediaType.parse(mimeType != null ? mimeType : "application/octet-stream");
        RequestBody fileRequestBody = RequestBody.create(mediaType, file);
        // post() also switches the method to POST, whatever the original method was.
        return request.newBuilder().post(fileRequestBody).build();
    }

    /**
     * Reads the request body and serializes the contained ResourceResult in order to get the
     * path to the file that needs to be uploaded
     *
     * @return the path to the file that needs to be uploaded
     */
    private String getResourcePathToSerializeFromRequest(Request request) {
        String resourcePath;
        try (ByteArrayOutputStream stream = new ByteArrayOutputStream();
           Sink sink = Okio.sink(stream)) {
            // Bytes written by writeTo are read back from this sink's buffer as UTF-8 text.
            BufferedSink bufferedSink = Okio.buffer(sink);
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                requestBody.writeTo(bufferedSink);
            }
            String xmlBody = bufferedSink.buffer().readUtf8();
            ResourceResult resourceResult = serializer.read(ResourceResult.class, xmlBody);
            resourcePath = resourceResult.getResourceUrl();
        } catch (Exception e) {
            Timber.e(e);
            throw new ResourceInterceptorException("Could not read resource path from " +
                    "ResourceUpload Request");
        }

        return resourcePath;
    }

    private Response buildNewResponse(Request request, Response originalResponse) {
        // The id query parameter becomes the result; a missing id is concatenated as the text
        // null.
        String xml = getXmlStringForRequest(request.toString(), request.url().queryParameter
                ("id"));
        // The body is always labelled application/xml, unlike GetResourceInterceptor, which keeps
        // the server's content type.
        return originalResponse.newBuilder()
                .body(ResponseBody.create(MediaType.parse("application/xml"), xml != null ? xml :
                        ""))
                .build();
    }


    private String getXmlStringForRequest(String request, String resourceRelativePath) {
        if (isPostImageRequest(request) || isPostAudioRequest(request) || isPostQueriedResourceRequest(request)) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<ResourceResult>" +
                    resourceRelativePath + "</ResourceResult>";
        }
        return null;
    }

    private boolean isSupportedByResourceInterceptor(Request request) {
        return isPostImageRequest(request.toString()) || isPostAudioRequest(request.toString())
                || isPostQueriedResourceRequest(request.toString());
    }

    private boolean isPostImageRequest(String request) {
        return request.contains("resourceType=Image") && request.contains("name=save");
    }

    private boolean isPostAudioRequest(String request) {
        return request.contains("resourceType=Audio") && request.contains("name=save");
    }

    /** SimpleResourceSaveJob sends command=save (not name=save), with the cached item's type. */
    private boolean isPostQueriedResourceRequest(String request) {
        // Form saves are excluded here; XmlCompletionInterceptor wraps those in SaveResult
        // instead.
        return request.contains("command=save") && !request.contains("resourceType=Form");
    }
}
