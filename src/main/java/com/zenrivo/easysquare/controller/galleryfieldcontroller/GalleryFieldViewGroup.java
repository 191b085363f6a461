/*
 * Android view for a gallery field: it shows the images in a horizontal RecyclerView backed by a
 * GalleryAdapter. Callers must set the model data before createPresenter, which builds the
 * presenter from it and then keeps one instance. The adapter is built only on the first
 * updateImageList call after initView, and it gets the presenter for callbacks. A page indicator
 * is drawn only when there is more than one image. Touches on the field itself do nothing.
 */
package com.zenrivo.easysquare.controller.galleryfieldcontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.forms.GalleryField;
import com.zenrivo.easysquare.usecases.service.folder.CirclePagerIndicatorDecoration;

import java.util.List;

public class GalleryFieldViewGroup extends EsqFieldViewGroup<GalleryFieldView, GalleryFieldPresenter> implements GalleryFieldView {

    /**
     * Filled only by createPresenter, and the adapter keeps this reference for click callbacks and
     * image loading, so createPresenter must run before the first updateImageList.
     */
    private GalleryFieldPresenter presenter;
    private GalleryField modelData;
    private RecyclerView fileList;
    private GalleryAdapter adapter;

    public GalleryFieldViewGroup(Context context) {
        // The shorter constructors chain into the three-argument one with a null attribute set and
        // a zero default style.
        this(context, null);
    }

    public GalleryFieldViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryFieldViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public GalleryFieldPresenter createPresenter() {
        if (presenter == null){
            presenter = new GalleryFieldPresenter(modelData, getSessionId());
        }
        return presenter;
    }

    @Override
    public void setModelData(BaseElement modelData) {
        this.modelData = (GalleryField) modelData;
    }

    @Override
    public void initView() {
        super.initView();
        fileList = findViewById(R.id.file_list);
    }

    @Override
    public void updateImageList(List<Image> imageList, ImageView.ScaleType scale, int height, int alignment, boolean canZoom, boolean isCarousel) {
        // The adapter is only set up once
        if (fileList != null && adapter == null) {
            this.adapter = new GalleryAdapter(imageList, this.presenter, scale, height, alignment, canZoom, isCarousel, getContext());
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            fileList.setLayoutManager(horizontalLayoutManager);

            fileList.setAdapter(adapter);

            // A single image gets no indicator, and the check happens only once, so images added
            // later will not add one.
            if (imageList.size() > 1) {
                int mExpandedIndicatorColor = ContextCompat.getColor(context, R.color.colorGreyTransparent);
                int mCollapsedIndicatorColor = ContextCompat.getColor(context, R.color.color_on_surface);
                fileList.addItemDecoration(new CirclePagerIndicatorDecoration(mCollapsedIndicatorColor, mExpandedIndicatorColor));
            }
        }
    }

    @Override
    public void onTouchExecuteMainTask() {

    }
}
