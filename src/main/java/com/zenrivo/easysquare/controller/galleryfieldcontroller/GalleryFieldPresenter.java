/*
 * Presenter for a gallery field. It turns the model's height setting into pixels, passes the image
 * list and display options to the view, and handles the two click actions the adapter calls back
 * into. On phones the 16:9 flag overrides the stored height; on tablets the stored height is used.
 * The image pager and the video player are opened only when IntentUtils returns a non-null intent.
 */
package com.zenrivo.easysquare.controller.galleryfieldcontroller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.BaseFieldPresenter;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.forms.GalleryField;
import com.zenrivo.easysquare.editsession.UrlHandler;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;

public class GalleryFieldPresenter extends BaseFieldPresenter<GalleryFieldView> {

    /**
     * Set in attachView; resolveHeight and both open methods read its context, so they must run
     * after attach.
     */
    private GalleryFieldView view;
    private GalleryField fieldModel;

    GalleryFieldPresenter(GalleryField fieldModel, String sessionId) {
        super(fieldModel, sessionId);
        this.fieldModel = fieldModel;
    }

    @Override
    public void attachView(GalleryFieldView view) {
        this.view = view;
        this.view.initView();
        super.attachView(view);

        updateView();
    }

    @Override
    protected void updateView() {
        // The ratio flag only wins on non-tablets. A tablet with the flag set falls back to the
        // model's own height setting.
        int resolvedHeight = resolveHeight(fieldModel.isRatio169() && !EasysquareApplication.getInstance().isTablet() ? GalleryField.GALLERY_HEIGHT.ratio16by9 : fieldModel.getHeight());
        view.updateImageList(this.fieldModel.getImages(), this.fieldModel.getScale(), resolvedHeight, this.fieldModel.getAlignment(), this.fieldModel.canZoom(), this.fieldModel.isCarousel());
        super.updateView();
    }

    // 0 lets the adapter derive the height from the screen width
    private int resolveHeight(GalleryField.GALLERY_HEIGHT height){
        // Large and small map to their own dimension resources. Any other value, apart from
        // ratio16by9, uses the regular height.
        switch (height) {
            case large:
                return view.getContext().getResources().getDimensionPixelSize(R.dimen.galleryfield_resource_height_large);
            case small:
                return view.getContext().getResources().getDimensionPixelSize(R.dimen.galleryfield_resource_height_small);
            case ratio16by9:
                return 0;
            default:
                return view.getContext().getResources().getDimensionPixelSize(R.dimen.galleryfield_resource_height_regular);
        }
    }

    void openImageInViewPager(Image currentImage) {
        Context context = view.getContext();
        // The URL handler is built on each call from the edit session's action executor, so the
        // opened pager can run the session's actions.
        UrlHandler urlHandler = new UrlHandler(editSession.actionExecutor(), context);
        Intent intent = IntentUtils.getOpenImageOfImageFieldIntent(fieldModel, currentImage, urlHandler, editSession.getSessionId());
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    void openVideoFromGalleryFieldImage(Image currentImage) {
        Context context = view.getContext();
        Intent intent = IntentUtils.getVideoViewIntent(Uri.parse(currentImage.getUrl()));
        if (intent != null) {
            context.startActivity(intent);
        }
    }


}
