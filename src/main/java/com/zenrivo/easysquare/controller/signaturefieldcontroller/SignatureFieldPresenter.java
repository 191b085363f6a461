/*
 * Presents a signature field inside a form: the line of text under it, the current image, a map
 * shortcut on the field icon, and the launch of SignatureActivity. attachView stores and
 * initialises the view before the first updateView, and the helpers all depend on the stored view.
 * Images are shown in two ways: a local dirty file is decoded at screen width by getSignBitmap,
 * and loadImageToView fetches a service resource when the image has a resource id.
 */
package com.zenrivo.easysquare.controller.signaturefieldcontroller;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.BaseFieldPresenter;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.forms.SignatureField;
import com.zenrivo.easysquare.usecases.box.FormActivity;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.util.ImageUtils;
import com.zenrivo.easysquare.util.formatter.EasysquareDateFormatter;

import java.io.File;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import static java.util.Objects.nonNull;

public class SignatureFieldPresenter extends BaseFieldPresenter<SignatureFieldView> {

    private final SignatureField fieldModel;
    private SignatureFieldView view;

    SignatureFieldPresenter(final SignatureField fieldModel,
            final String editSessionId) {
        super(fieldModel, editSessionId);
        this.fieldModel = fieldModel;
    }

    @Override
    public void attachView(final SignatureFieldView view) {
        this.view = view;
        this.view.initView();
        super.attachView(view);
        updateView();
    }

    private void updateTimeStamp() {
        // The text stays empty when the timestamp does not parse.
        String signNameText = "";
        LocalDateTime date = EasysquareDateFormatter.getDateFromString(fieldModel.getTimeStamp());
        if (nonNull(date)) {
            signNameText = fieldModel.getUsername();
            // With an image, the text is only the formatted date, replacing the username just
            // assigned. Without images, the signature_change template is filled with the date and
            // then the username recorded by a clear.
            if (!fieldModel.getImages().isEmpty()) {
                signNameText = DateTimeFormatter.ofPattern(view.getContext()
                        .getResources().getString(R.string.date_format_signature)).format(date);
            } else if (fieldModel.getImages().isEmpty()) {
                String dateString = DateTimeFormatter.ofPattern(view.getContext()
                        .getResources().getString(R.string.date_format_signature)).format(date);
                signNameText = String.format(view.getContext()
                        .getResources().getString(R.string.signature_change), dateString, signNameText);
            }
        }
        view.updateTimeStampTextView(signNameText);
    }

    private void updateSignImage() {
        Image image = null;
        // Only the first image is used. With no image, both arguments are null.
        if (!fieldModel.getImages().isEmpty()) {
            image = fieldModel.getImages().get(0);
        }
        view.updateSignImageView(image, nonNull(image) ? image.getLocalDirtyFilePath() : null);
    }

    @Override
    public void updateView() {
        // The lambda parameter shadows the view field, so this.view is used to clear focus before
        // opening the map at the stored latitude and longitude.
        view.initFieldIcon(fieldModel.getFieldIcon(), view -> {
            this.view.removeFocusFromAllViews();
            showLocationOnMap();
        });
        updateTimeStamp();
        updateSignImage();
        super.updateView();
    }

    private void showLocationOnMap() {
        view.getContext().startActivity(IntentUtils
                .getSimpleMapActivityIntent(fieldModel.getLatitude(), fieldModel.getLongitude()));
    }

    void openSigningActivity() {
        // The view's context must be a FormActivity. The service, box and form ids come from its
        // view models, together with the field uuid and the session id.
        view.getContext().startActivity(IntentUtils
                .getSignatureActivityIntent(((FormActivity) view.getContext()).boxViewModel.serviceID,
                        ((FormActivity) view.getContext()).boxViewModel.boxID,
                        ((FormActivity) view.getContext()).formViewModel.formID, fieldModel.getUuid(),
                        editSession.getSessionId()));
    }

    Bitmap getSignBitmap(Image image) {
        // The file path is resolved to an absolute path and scaled to the system display width,
        // not the width of the view.
        return ImageUtils.getScaledDownBitmap(new File(image.getLocalDirtyFilePath()).getAbsolutePath(),
                Resources.getSystem().getDisplayMetrics().widthPixels);
    }

    void loadImageToView(Image image, ImageView imageView) {
        // Images without a resource id are skipped here.
        if (image.getResourceId() != null) {
            ImageUtils.loadResourceToImageView(image, imageView, editSession.getServiceId());
        }
    }
}
