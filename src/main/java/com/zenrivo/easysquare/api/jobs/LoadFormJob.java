/*
 * Fetches one form resource by id with a GET command of resource type FORM as a parallel job,
 * adding the geo position header when given. A 200–210 response with a body is read as text and
 * parsed with the application serializer, as a Form when the text contains "<form" and as a
 * UrlForm otherwise, and is then handed to the FormLoadedCallback. Read or parse errors are
 * reported as a parsing failure, and in both cases the job then finishes. Other status codes go
 * through the base repeat rule, and call failures report an error and finish.
 */
package com.zenrivo.easysquare.api.jobs;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.api.EasysquareApi;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.UrlForm;
import com.zenrivo.easysquare.user.ESQAccount;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.simpleframework.xml.Serializer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class LoadFormJob extends BaseQueueJob {
    private final String resourceId;
    private String locationInformation;

    public LoadFormJob(String resourceId, ESQAccount currentAccount, String locationInformation) {
        super(currentAccount);
        this.resourceId = resourceId;
        this.locationInformation = locationInformation;
    }

    @Override
    public QueueJobType getQueueJobType() {
        return QueueJobType.PARALLEL;
    }

    @Override
    public void execute(EasysquareApi api, String apiEndpoint) {
        super.execute(api, apiEndpoint);
        executeLoadFormJob(apiEndpoint);
    }

    private void executeLoadFormJob(final String apiEndpoint) {
        EasySquareCallBuilder callBuilder = new EasySquareCallBuilder();

        callBuilder.command(APIConstants.Command.GET);
        callBuilder.resourceType(APIConstants.ResourceType.FORM);
        callBuilder.resourceId(resourceId);

        if (locationInformation != null) {
            callBuilder.addHeaderField(APIConstants.Parameter.GEO_POSITION, locationInformation);
        }

        EasySquareCall easySquareCall = callBuilder.build();

        currentCall = api.getForm(apiEndpoint, easySquareCall.getParameters(), easySquareCall.headerFields());
        currentCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Without a callback the body is never read and the job simply finishes.
                if (hasCallback()) {
                    if (handleResponseCode(response)) {
                        try {
                            // string() reads the whole body and closes it, so the body can be
                            // consumed only once here.
                            String responseString = response.body().string();
                            Serializer serializer = EasysquareApplication.getSerializer();

                            // A plain substring test picks the type, so any body lacking "<form"
                            // is parsed as a UrlForm.
                            if (responseString.contains("<form")) { //resource is a form
                                Form form = serializer.read(Form.class, responseString);

                                //cache: Max-Age=0 -> forms should not be cached
                                if (form != null) {
                                    String cacheControlHeader = response.headers().get("cache-control");
                                    // OkHttp header lookup ignores the case of the header name.
                                    // Example: "no-cache, max-age=0" gives shouldCache false,
                                    // while a missing header or "max-age=600" gives true.
                                    form.shouldCache = cacheControlHeader == null || !cacheControlHeader.contains("max-age=0");
                                }

                                ((FormLoadedCallback) callback).formLoaded(form);
                            } else { //resource is a urlform
                                UrlForm urlForm = serializer.read(UrlForm.class, responseString);
                                ((FormLoadedCallback) callback).urlFormLoaded(urlForm);
                            }
                        } catch (Exception e) {
                            // Read or parse failures are logged and reported as a parsing failure,
                            // and the job still finishes below.
                            Timber.e(e);
                            handleErrorWithMessage(errorMessageHandler.getCommonErrorMessageForParsingFailed());
                        }
                        finish();
                    } else {
                        // Example: a 401 with repeats left re-authenticates and calls execute
                        // again; if a password change is required instead, the change screen opens
                        // and the job finishes.
                        tryRepeatRequestWithErrorMessage(response, api, apiEndpoint, "The requested form resource " + resourceId + " was empty.");
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Timber.e(t);
                String errorMessage = errorMessageHandler.getCommonErrorMessageForNetworkErrors();

                // A NumberFormatException gets the parsing-failed message instead of the network
                // one.
                if (t instanceof NumberFormatException) {
                    errorMessage = errorMessageHandler.getCommonErrorMessageForParsingFailed();
                }

                handleErrorWithMessage(errorMessage);
                finish();
            }
        });
    }

    @Override
    public void cancel() {
        // Requires that execute has already assigned currentCall; finish() calls this first.
        currentCall.cancel();
    }

    @Override
    public JSONObject toJSONObject() {
        // Returns null; fromJSONObject has no branch for this job type.
        return null;
    }

    public interface FormLoadedCallback extends EasysquareApiCallback {
        void formLoaded(Form form);

        void urlFormLoaded(UrlForm urlForm);
    }
}
