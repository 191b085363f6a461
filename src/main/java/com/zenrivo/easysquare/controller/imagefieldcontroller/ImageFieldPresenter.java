package com.zenrivo.easysquare.controller.imagefieldcontroller;

import android.content.Context;
import android.content.Intent;

import com.zenrivo.easysquare.controller.BaseFieldPresenter;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.controller.attachmentcontroller.AttachmentFieldPresenter;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.editscript.EditChange;
import com.zenrivo.easysquare.data.editscript.EditValue;
import com.zenrivo.easysquare.data.forms.ImageField;
import com.zenrivo.easysquare.editsession.UrlHandler;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.util.widget.IconTextView;

import java.io.File;

/**
 * Presenter of the image field: the field icon adds a photo through ImagePickerActivity, a
 * thumbnail opens the image viewer. The viewer also builds one without a view to delete images.
 */
public class ImageFieldPresenter extends BaseFieldPresenter<ImageFieldView> {

    private final ImageField fieldModel;

    public ImageFieldPresenter(ImageField modelData, String sessionId) {
        super(modelData, sessionId);
        fieldModel = modelData;
    }

    @Override
    public void attachView(ImageFieldView view) {
        view.initView();
        view.initFieldIcon(fieldModel.getFieldIcon(), v -> {
            view.removeFocusFromAllViews();
            if (v instanceof IconTextView && ((IconTextView) v).isEditable()) {
                showImagePicker();
            } else {
                ((EsqFieldViewGroup) view).showLockedAnimation();
            }
        });
        super.attachView(view);
        updateView();
    }

    @Override
    public void updateView() {
        ifViewAttached(view -> {
            view.updateImageList(fieldModel.getImages());
            super.updateView();
        });
    }

    private void showImagePicker() {
        ifViewAttached(view -> AttachmentFieldPresenter.showImagePicker(view.getContext(), fieldModel, editSession));
    }

    /**
     * Opens the viewer at the given image. Nothing happens when no intent can be built.
     */
    void openImage(Image image) {
        ifViewAttached(view -> {
            Context context = view.getContext();
            Intent intent = IntentUtils.getOpenImageOfImageFieldIntent(fieldModel, image,
                    new UrlHandler(editSession.actionExecutor(), context), editSession.getSessionId());
            if (intent != null) {
                context.startActivity(intent);
            }
        });
    }

    /**
     * Removes the image from the field, records the edit and deletes its local file if it has one.
     */
    public void removeImageFile(Image image) {
        // The snapshot must be taken before the removal, or old and new value would be the same.
        EditValue oldImages = EditValue.editValueFromResources(fieldModel);
        fieldModel.deleteImage(image);
        editSession.fieldValueEdited(fieldModel, EditChange.withChangeValue(oldImages, EditValue.editValueFromResources(fieldModel)));
        if (image.getLocalDirtyFilePath() != null) {
            new File(image.getLocalDirtyFilePath()).delete();
        }
        updateView();
    }
}
