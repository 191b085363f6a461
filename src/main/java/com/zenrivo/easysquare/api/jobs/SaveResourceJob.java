/*
 * Uploads one resource that is embedded in a pending transaction's form, then writes the server's
 * resource URL back into that form. The ids and the local file path are kept in plain fields so
 * the job can be rebuilt from JSON. The Form and Resource objects are transient and are found
 * again on every execution through the parent EsqService. Execution finds the resource element by
 * its local XML id, sends a save action whose body carries the local dirty file path, and on
 * success updates and persists the form before notifying the callback.
 */
package com.zenrivo.easysquare.api.jobs;

import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.api.EasySquareCall;
import com.zenrivo.easysquare.api.EasySquareCallBuilder;
import com.zenrivo.easysquare.api.EasysquareApi;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.Resource;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.ResourceResult;
import com.zenrivo.easysquare.service.EsqService;
import com.zenrivo.easysquare.user.ESQAccount;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SaveResourceJob extends BaseQueueJob {
    // Required fields
    private APIConstants.ResourceType resourceType;

    // For storing to resume later
    private static final String JSON_RESOURCE_TYPE = "resourceType";
    /**
     * The JSON keys below are shared by toJSONObject and the JSON constructor, so renaming one
     * changes the stored format in both directions.
     */
    private static final String JSON_LOCAL_DIRTY_PATH = "localDirtyPath";
    private static final String JSON_NEW_RESOURCE_ID = "newResourceId";
    private static final String JSON_PREVIOUS_RESOURCE_ID = "previousResourceId";
    private static final String JSON_NEW_XML_ID = "newXmlId";

    /**
     * Id sent to the server as resourceId.
     */
    private String newResourceId;
    /**
     * Local id of the Resource element inside the form's sheet, taken from pResource.getId() and
     * used to find the element again.
     */
    private String newResourceXmlId;
    /**
     * An empty string means the resource has no previous id; it is never null when built by the
     * public constructor.
     */
    private String previousResourceId;
    /**
     * Local path of the modified file; it travels to the server as the resourceUrl of the request
     * body.
     */
    private String localDirtyFilePath;

    // transient variables, won't be required to resume
    transient private Form pendingForm;
    transient private Resource pendingResource;


    public SaveResourceJob(final Resource pResource,
                           final TransactionInfo pTransactionInfo,
                           final String pNewResourceId,
                           final APIConstants.ResourceType pResourceType,
                           final ESQAccount pAccount) {
        super(pAccount);

        this.resourceType = pResourceType;
        this.newResourceId = pNewResourceId;
        this.newResourceXmlId = pResource.getId();
        this.transactionInfo = pTransactionInfo;
        // A null resource id is normalized to "", which executeSaveResourceJob treats the same as
        // no previous id.
        this.previousResourceId = pResource.getResourceId() == null ? "" : pResource.getResourceId();
        this.localDirtyFilePath = pResource.getLocalDirtyFilePath();
    }

    SaveResourceJob(final ESQAccount account, final JSONObject pJsonObject) throws JSONException {
        super(account);

        // Every key is read with getString, so a record missing any of them makes this constructor
        // throw JSONException.
        this.resourceType = APIConstants.ResourceType.fromString(pJsonObject.getString(JSON_RESOURCE_TYPE));
        this.newResourceId = pJsonObject.getString(JSON_NEW_RESOURCE_ID);
        this.previousResourceId = pJsonObject.getString(JSON_PREVIOUS_RESOURCE_ID);
        this.localDirtyFilePath = pJsonObject.getString(JSON_LOCAL_DIRTY_PATH);
        this.newResourceXmlId = pJsonObject.getString(JSON_NEW_XML_ID);
        this.transactionInfo = new TransactionInfo(pJsonObject.getJSONObject("transactionInfo"));
    }

    /**
     * Succeeds only when a pending form exists for the transaction and its sheet holds a Resource
     * under newResourceXmlId. A missing element fails the instanceof test just like an element of
     * another type. Both transient fields are set together, and only on success.
     */
    private boolean findResourceForTransaction() {
        if (parentQueueController != null
                && parentQueueController.getParentEsqService() != null) {

            final EsqService parentEsqService = parentQueueController.getParentEsqService();
            final Form form = parentEsqService.getFormForPendingTransaction(transactionInfo.transactionId);
            if (form == null) {
                return false;
            }
            BaseElement element = form.getSheet().findElementByXmlId(newResourceXmlId);

            if (element instanceof Resource) {
                pendingForm = form;
                pendingResource = (Resource) element;
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when the controller, its service or pendingForm is missing, so a failed
     * write-back is silent.
     */
    private void updatePendingFormWithNewResourceId() {
        // Persist the pending form so that it keeps the new resource ID.
        if (parentQueueController != null
            && parentQueueController.getParentEsqService() != null 
            && pendingForm != null) {

            final EsqService parentEsqService = parentQueueController.getParentEsqService();
            parentEsqService.updateFormInPendingTransactionsFolder(pendingForm);
        }
    }

    @Override
    public QueueJob.QueueJobType getQueueJobType() {
        return QueueJob.QueueJobType.SERIAL;
    }

    @Override
    public void execute(final EasysquareApi pApi, final String pBaseWebServiceURL) {
        super.execute(pApi, pBaseWebServiceURL);
        executeSaveResourceJob(pBaseWebServiceURL);
    }

    private void executeSaveResourceJob(final String pBaseWebServiceURL) {
        if (!findResourceForTransaction()) {
            isExecuting = false;
            // Unlike SaveFormJob, isExecuting is cleared before the error is reported.
            handleErrorWithMessage("Could not find resource for Pending Transaction");
            return;
        }
        final EasySquareCallBuilder builder = new EasySquareCallBuilder()
                .command(APIConstants.Command.ACTION)
                .action(APIConstants.Command.SAVE.toString())
                .resourceId(newResourceId)
                .resourceType(resourceType);

        // pass the resource's previous ID along when it has one
        if (previousResourceId != null && !previousResourceId.isEmpty()) {
            builder.previousId(previousResourceId);
        }

        final EasySquareCall call = builder.build();
        // The request body is a ResourceResult whose URL field holds the local file path, not a
        // server URL.
        final ResourceResult result = new ResourceResult();
        result.setResourceUrl(localDirtyFilePath);

        currentCall = api.saveResource(pBaseWebServiceURL, call.getParameters(), result, call.headerFields());
        currentCall.enqueue(new Callback<ResourceResult>() {
            @Override
            public void onResponse(final Call<ResourceResult> call, final Response<ResourceResult> response) {
                if (handleResponseCode(response)) {
                    // The URL returned by the server becomes the resource's id. It must be set
                    // before updatePendingFormWithNewResourceId so that the persisted form
                    // contains it.
                    pendingResource.setResourceId(response.body().getResourceUrl());
                    updatePendingFormWithNewResourceId();
                    if (hasCallback()) {
                        ((ResourceSavedCallback)callback).resourceSaved(response.body().getResourceUrl());
                    }
                    finish();
                } else if (tryRepeatRequestWithErrorMessage(
                        response, api, pBaseWebServiceURL,
                        "Error saving form with error code = " + response.code())) {
                    Timber.e("SaveResourceJob retry");
                }
            }

            @Override
            public void onFailure(final Call<ResourceResult> call, final Throwable t) {
                // A transport failure reports a generic network error and clears isExecuting
                // without finishing the job.
                handleErrorWithMessage(errorMessageHandler.getCommonErrorMessageForNetworkErrors());
                isExecuting = false;
            }
        });
    }

    public interface ResourceSavedCallback extends EasysquareApiCallback {

        void resourceSaved(final String pResourceUrl);
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        final JSONObject object = new JSONObject();
        // The type tag is written here but not read back by this class's JSON constructor.
        object.put("queueJobType", "SaveResourceJob");
        object.put(JSON_RESOURCE_TYPE, resourceType.toString());
        object.put(JSON_LOCAL_DIRTY_PATH, localDirtyFilePath);
        object.put(JSON_NEW_RESOURCE_ID, newResourceId);
        object.put(JSON_NEW_XML_ID, newResourceXmlId);
        object.put(JSON_PREVIOUS_RESOURCE_ID, previousResourceId);
        object.put("transactionInfo", transactionInfo.toJSONObject());

        return object;
    }
}
