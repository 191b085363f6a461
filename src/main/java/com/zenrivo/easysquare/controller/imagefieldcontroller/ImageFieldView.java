package com.zenrivo.easysquare.controller.imagefieldcontroller;

import com.zenrivo.easysquare.controller.BaseFieldView;
import com.zenrivo.easysquare.data.Image;

import java.util.List;

/**
 * Contract the presenter uses to drive the image field. Every method is called only while the view
 * is attached.
 */
interface ImageFieldView extends BaseFieldView {

    /**
     * Show the field's images as thumbnails.
     */
    void updateImageList(List<Image> images);
}
