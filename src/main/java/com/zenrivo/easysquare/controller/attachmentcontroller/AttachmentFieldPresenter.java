/*
 * Drives an attachment field: it gives the view the model's file list and a validation message,
 * starts the picker to add files, removes files after the view confirms, and opens files for
 * viewing. attachView sets up the view and the field icon, then calls super.attachView and
 * updateView; updateView and the other view calls act only while a view is attached. A removal
 * records the field value from before and after the change with the edit session. Opening either
 * hands a local file to an external viewer, or fetches the resource for the current account and
 * then shows it as a JPEG copy in an external viewer (images) or in the PDF activity.
 */
package com.zenrivo.easysquare.controller.attachmentcontroller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.zenrivo.easysquare.ESQCallback;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.cache.ResourceCacheEntry;
import com.zenrivo.easysquare.cache.ResourceManager;
import com.zenrivo.easysquare.controller.BaseFieldPresenter;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.controller.imagefieldcontroller.imagepicker.ImagePickerActivity;
import com.zenrivo.easysquare.data.editscript.EditChange;
import com.zenrivo.easysquare.data.editscript.EditValue;
import com.zenrivo.easysquare.data.forms.AttachedFile;
import com.zenrivo.easysquare.data.forms.AttachmentField;
import com.zenrivo.easysquare.data.forms.ImageAddingField;
import com.zenrivo.easysquare.editsession.EditSession;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.FileUtils;
import com.zenrivo.easysquare.util.widget.IconTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

/**
 * Presenter class for dealing with the view attached to the repo layer while updating changes in the model.
 */
public class AttachmentFieldPresenter extends BaseFieldPresenter<AttachmentFieldView> {

    /**
     * This is the same object passed to super, kept with its concrete type for the
     * attachment-specific calls.
     */
    private final AttachmentField fieldModel;

    AttachmentFieldPresenter(AttachmentField modelData, String sessionId) {
        super(modelData, sessionId);
        fieldModel = modelData;
    }

    @Override
    public void attachView(AttachmentFieldView view) {
        view.initView();
        // A tap first clears focus; the picker opens only when the tapped view is an editable
        // IconTextView, otherwise the locked animation plays, which needs the view to be an
        // EsqFieldViewGroup.
        view.initFieldIcon(fieldModel.getFieldIcon(), v -> {
            view.removeFocusFromAllViews();
            if (v instanceof IconTextView && ((IconTextView) v).isEditable()) {
                showAttachmentPicker();
            } else {
                ((EsqFieldViewGroup) view).showLockedAnimation();
            }
        });
        super.attachView(view);
        // Renders the list and the error message as soon as the view is attached.
        updateView();
    }

    @Override
    public void updateView() {
        ifViewAttached(view -> {
            updateErrorMessage(view);
            view.updateFileList(fieldModel.getFiles());
            // Field-specific state is set first, then the base presenter updates the shared field
            // state.
            super.updateView();
        });
    }

    // Starts the image picker activity for adding a new attachment.
    private void showAttachmentPicker() {
        ifViewAttached(view -> showImagePicker(view.getContext(), fieldModel, editSession));
    }

    // Also adds an image to an image field (ImageFieldPresenter).
    public static void showImagePicker(Context context, ImageAddingField fieldModel, EditSession editSession) {
        // The method is static so image fields can reuse it. FLAG_ACTIVITY_NEW_TASK lets it start
        // from a context that is not an activity, and only the field UUID and session id travel as
        // extras, not the model.
        Intent intent = new Intent(context, ImagePickerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fieldUUID", fieldModel.getUuid());
        intent.putExtra("session_id", editSession.getSessionId());
        context.startActivity(intent);
    }

    void deleteIconTriggered(AttachedFile file) {
        ifViewAttached(view -> {
            // The model's editable flag decides this; a deletion goes through the view's
            // confirmation dialog, which then calls removeAttachedFile.
            if (fieldModel.isEditable()) {
                view.confirmFileDeletion(file);
            } else {
                ((EsqFieldViewGroup) view).showLockedAnimation();
            }
        });
    }

    void removeAttachedFile(AttachedFile file) {
        // The old value must be captured before removeFile, otherwise the recorded change would
        // hold the same value on both sides.
        EditValue oldAttachments = EditValue.editValueFromResources(fieldModel);
        fieldModel.removeFile(file);
        editSession.fieldValueEdited(fieldModel, EditChange.withChangeValue(oldAttachments, EditValue.editValueFromResources(fieldModel)));
        updateView();
    }

    private void updateErrorMessage(AttachmentFieldView view) {
        String errorMsg = "";
        // Only the first failing check sets the message, in this order: file count, total size,
        // then each file's size. For example, with at most 3 files allowed and 4 attached, the
        // count message shows even if sizes are also too large.
        if (fieldModel.getFiles().size() > fieldModel.getMaxFilesAllowed()) {
            errorMsg = String.format(view.getContext().getString(R.string.attachment_errormaxallowed), fieldModel.getMaxFilesAllowed());
        } else if (fieldModel.getCurrentTotalSize() > fieldModel.getMaxUploadSize()) {
            errorMsg = view.getContext().getString(R.string.attachment_errormaxupload);
        } else {
            for (AttachedFile file : fieldModel.getFiles()) {
                if (!fieldModel.isFileSizeValid(file)) {
                    // Each invalid file overwrites the message, so it names the last oversized
                    // file in the list.
                    errorMsg = String.format(view.getContext().getString(R.string.attachment_errormaxfilesize), file.getName());
                }
            }
        }
        // An empty string clears the message, and the view hides it.
        view.updateErrorMessageTextView(errorMsg);
    }

    /**
     * Open the attached file as file on the local device, or as PDF
     *
     * @param file the attached file
     */
    void openFile(final AttachedFile file, View v) {

        // Without a resource id only a non-null local path leads to a viewer; when the path is
        // null nothing opens, even for a dirty PDF.
        if (file.getResourceId() == null) {
            // No resource id yet: the file is only stored locally
            if (file.getLocalDirtyFilePath() != null || (file.getResourceType().equals(APIConstants.ResourceType.PDF) && file.isDirty())) {
                if (file.getLocalDirtyFilePath() != null) {
                    toExternalFileActivity(new File(file.getLocalDirtyFilePath()), file.getMimeType().toString(), v.getContext());
                }
            }
        } else {
            ESQCallback<ResourceCacheEntry> callback = new ESQCallback<ResourceCacheEntry>() {
                @Override
                public void onResponse(ResourceCacheEntry resourceTransferObject) {
                    // Images are written to a local JPEG and shown in an external viewer; any
                    // other type that reaches this callback opens in the PDF activity with the
                    // cached file name, the display name and the resource id as extras.
                    if (file.getResourceType() == APIConstants.ResourceType.IMAGE) {
                        File localFile = writeFileToLocalPath(resourceTransferObject, file.getResourceId());
                        if (localFile != null) {
                            toExternalFileActivity(localFile, file.getMimeType().toString(), v.getContext());
                        }
                    } else {
                        Intent pdfIntent = IntentUtils.getPDFActivityIntent(null, false, false);
                        pdfIntent.putExtra("r_path", resourceTransferObject.getFilename());
                        pdfIntent.putExtra("r_name", file.getName());
                        pdfIntent.putExtra("fieldUUID", resourceTransferObject.getResourceId());
                        v.getContext().startActivity(pdfIntent);
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    // A failed fetch is only logged, so the user sees no feedback.
                    Timber.e("Could not load image resource for attachment field.");
                }
            };
            // Without a current account no request is made and the tap does nothing.
            ESQAccount currentAccount = ESQAccountManager.getInstance().getCurrentAccount();
            if (currentAccount != null) {
                // Only PDF and IMAGE resources are fetched; any other type is ignored.
                switch (file.getResourceType()) {
                    case PDF:
                        ResourceManager.getInstance()
                                .getPdfResourceForPdfField(currentAccount,
                                        file.getResourceId(),
                                        editSession.getServiceId(), callback);
                        break;
                    case IMAGE:
                        ResourceManager.getInstance()
                                .getImageResourceForImage(currentAccount,
                                        file.getResourceId(),
                                        editSession.getServiceId(), callback);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private File writeFileToLocalPath(ResourceCacheEntry resourceTransferObject, String fileName) {
        // The file is named after the resource id in the downloads folder; an existing file is
        // returned without being rewritten.
        File localFile = new File(FileUtils.getDownloadsFilePath(), fileName);
        if (!localFile.exists()) {
            try (FileOutputStream out = new FileOutputStream(localFile)) {
                // The cast requires the cache entry for an image to hold a Bitmap.
                Bitmap bm = (Bitmap) resourceTransferObject.getResource();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                Timber.e(e);
                // Returning null tells the caller to skip opening the viewer.
                return null;
            }
        }
        return localFile;
    }

    private void toExternalFileActivity(File file, String fallbackMimeType, Context context) {

        Uri fileUri = Uri.fromFile(file);

        // The extension is taken from the lower-cased URI, so "scan.PNG" looks up "png"; when the
        // extension has no known MIME type, the model's type is used.
        String ext = fileUri.toString().toLowerCase();
        String mimeFromExt = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(ext));
        String resultMimeType = null;
        if (mimeFromExt != null) {
            resultMimeType = mimeFromExt;
        } else {
            resultMimeType = fallbackMimeType;
        }

        Uri imgUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imgUri = FileProvider.getUriForFile(context, "com.easysquare.live.dawonia.provider", file);
        } else {
            imgUri = fileUri;
        }

        Intent externalFileIntent = new Intent(Intent.ACTION_VIEW);
        externalFileIntent.setDataAndType(imgUri, resultMimeType);
        // Without this grant the receiving app could not read the content URI.
        externalFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(externalFileIntent);
    }
}
