/*
 * Adds one call that shows a list of images with scale type, height, alignment, zoom and carousel
 * options.
 */
package com.zenrivo.easysquare.controller.galleryfieldcontroller;

import com.zenrivo.easysquare.controller.BaseFieldView;
import android.widget.ImageView;

import com.zenrivo.easysquare.data.Image;

import java.util.List;

interface GalleryFieldView extends BaseFieldView {

    void updateImageList(List<Image> imageList, ImageView.ScaleType scale, int height, int alignment, boolean canZoom, boolean isCarousel);
}
