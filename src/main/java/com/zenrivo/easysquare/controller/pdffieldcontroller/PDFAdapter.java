/*
 * Supplies a RecyclerView with one item per page image, each inflated from a layout holding one
 * ImageView. The constructor copies the incoming list into its own ArrayList, while updateFileList
 * later stores the caller's list itself. Binding loads each page through ImageUtils with the
 * presenter's edit-session service id. Each item view is tagged with its position so one shared
 * click listener can tell which page was tapped.
 */
package com.zenrivo.easysquare.controller.pdffieldcontroller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Pdf adapter.
 */
public class PDFAdapter extends RecyclerView.Adapter<PDFAdapter.ImageViewHolder> {

    /**
     * When false, each bound item is resized to wrap its content; when true, the item keeps the
     * size the inflated layout gave it.
     */
    private final boolean isFullScreen;
    private List<Image> pageList;
    private PDFFieldPresenter presenter;
    private View.OnClickListener listener;

    /**
     * Instantiates a new Pdf adapter.
     *
     * @param pageList     the page list
     * @param presenter    the presenter
     * @param isFullScreen the is full screen
     * @param listener     the listener
     */
    PDFAdapter(List<Image> pageList, PDFFieldPresenter presenter, boolean isFullScreen, View.OnClickListener listener) {
        // Copying means later edits to the caller's list do not change what this adapter shows
        // until updateFileList is called.
        this.pageList = new ArrayList<>();
        this.pageList.addAll(pageList);
        this.presenter = presenter;
        this.isFullScreen = isFullScreen;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.itemview_pdffield, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        Image image = pageList.get(position);
        if (image != null) {
            // With a null presenter or a layout lacking the image id, no image is loaded, but the
            // item is still tagged and made clickable.
            if (presenter != null && holder.imageView != null) {
                ImageUtils.loadImageToImageView(image, holder.imageView, presenter.editSession.getServiceId());
                holder.imageView.setVisibility(View.VISIBLE);
                if (!isFullScreen) {
                    // Replaces whatever layout parameters the inflated item had with plain
                    // wrap-content ones.
                    holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            // The tag is the boxed Integer position, e.g. 2 for the third page, which the view
            // group's listener reads back as the page index.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(listener);
        }
    }

    /**
     * Update file list.
     *
     * @param pageList the page list
     */
    public void updateFileList(List<Image> pageList) {
        // Stores the given reference rather than a copy, so later changes the caller makes to that
        // list feed getItemCount and binding directly.
        this.pageList = pageList;
    }

    @Override
    public int getItemCount() {
        return pageList.size();
    }

    /**
     * The type Image view holder.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Image view.
         */
        ImageView imageView;


        /**
         * Instantiates a new Image view holder.
         *
         * @param itemView the item view
         */
        ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.pdf_page_image);
        }
    }
}
