/*
 * Binds a list of images into a horizontal RecyclerView for a gallery field. Each item loads its
 * image through ImageUtils and gets a click action: video links open a player, deeplink URLs open
 * an in-app screen, other non-empty URLs go to ACTION_VIEW, and zoomable galleries open a pager.
 * Item size follows the height the presenter resolved. A height of 0 means "derive 16:9 from the
 * window width", and start or end alignment applies only when the height is fixed. All layout
 * settings are fixed when the adapter is built.
 */
package com.zenrivo.easysquare.controller.galleryfieldcontroller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.util.ESQLinkUtil;
import com.zenrivo.easysquare.util.ImageUtils;
import com.zenrivo.easysquare.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ImageViewHolder> {

    /**
     * Holds its own copy of the caller's list, so later changes to that list do not reach the
     * adapter.
     */
    private List<Image> imageList = new ArrayList<>();
    private GalleryFieldPresenter presenter;
    private ImageView.ScaleType scale;
    private int height;
    private int alignment;
    private boolean canZoom;
    private boolean isCaoursel;
    private Context context;

    GalleryAdapter(List<Image> imageList,  GalleryFieldPresenter presenter, ImageView.ScaleType scale, int height, int alignment, boolean canZoom, boolean isCarousel, Context context){
        this.imageList.addAll(imageList);
        this.presenter = presenter;
        this.scale = scale;
        this.height = height;
        this.alignment = alignment;
        this.canZoom = canZoom;
        isCaoursel = isCarousel;
        this.context = context;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_gallery, parent, false);

        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        // - get element from your dataset at this position

        // replace the contents of the view with that element
        final Image currentImage = imageList.get(position);
        if (currentImage != null && holder.imageView != null) {
            // Needs the presenter's edit session, so a null presenter fails here.
            ImageUtils.loadImageToImageView(currentImage, holder.imageView, presenter.editSession.getServiceId());

            if (canZoom) {
                holder.imageView.setOnClickListener(v -> presenter.openImageInViewPager(currentImage));
            }

            if (isCaoursel) {
                if (holder.itemView instanceof FrameLayout) {
                    holder.itemView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }

            if ((currentImage.getUrl().contains("videoID") || currentImage.getUrl().contains("portraitID"))) {
                // setOnClickListener keeps only the last listener. A video URL or any non-empty
                // URL therefore replaces the zoom listener set above; zooming stays active only
                // for images with an empty URL.
                holder.imageView.setOnClickListener(v -> presenter.openVideoFromGalleryFieldImage(currentImage));
            } else {
                if (!currentImage.getUrl().isEmpty()) {
                    holder.imageView.setOnClickListener(v -> {
                        //we should check if it is deeplink and navigate internally
                        if (currentImage.getUrl().contains("deeplink") || currentImage.getUrl().contains("deepjump")){
                            Intent navigationIntent = ESQLinkUtil.getNavigationIntent(currentImage.getUrl(), null);
                            context.startActivity(navigationIntent);
                        }else {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(currentImage.getUrl()))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                    });
                }
            }

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.imageView.getLayoutParams();
            if (this.height == 0) {
                // The item's context must be an Activity, because it is cast here to reach the
                // window.
                Activity activity = (Activity) holder.itemView.getContext();
                int dim = (int) activity.getResources().getDimension(R.dimen.form_primary_margin);
                dim *= 2;
                Window w = activity.getWindow();

                int width = 0;
                if (w != null) {
                    // Subtracts a form margin on each side. For example, a decor width of 1080 px
                    // with a 16 px margin gives 1080 - 32 = 1048, and 1048 * 9 / 16 = 589 px in
                    // integer division. Before the first layout the decor width may be 0.
                    width = w.getDecorView().getWidth() - dim;
                }
                lp.height = width * 9 / 16;
            } else {
                lp.height = this.height;
            }

            // Alignment only applies when the height is fixed; with a 16:9 height the image is
            // always constrained to both parent edges.
            if(this.alignment == Gravity.START && this.height != 0) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.startToStart = ConstraintSet.PARENT_ID;
                lp.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            } else if(this.alignment == Gravity.END && this.height != 0) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.endToEnd = ConstraintSet.PARENT_ID;
                lp.startToStart = ConstraintLayout.LayoutParams.UNSET;
            } else {
                lp.startToStart = ConstraintSet.PARENT_ID;
                lp.endToEnd = ConstraintSet.PARENT_ID;
            }

            if (this.height == 0) {
                // Lets ConstraintLayout size the height from the width as 16:9, which gives a
                // height even when the computed pixel height was 0.
                lp.dimensionRatio = "H,16:9";
            }

            holder.imageView.setScaleType(scale);
            holder.imageView.setLayoutParams(lp);
        }
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return imageList.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.image);
        }
    }
}
