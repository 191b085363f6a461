/*
 * Feeds an image slider for one form head. Each page shows one Image loaded through ImageUtils
 * with the owning FormHeadAdapter's service id, and tapping a page reports this slider's item id
 * through that adapter's listener. The image list is held by reference, so RecyclerView's rule
 * applies: changes to it must be reported to this adapter.
 */
package com.zenrivo.easysquare.usecases.box;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.util.ImageUtils;

import java.util.List;

public class ImageSlideAdapter extends RecyclerView.Adapter<ImageSlideAdapter.ImageSlide_ViewHolder> {

    private final List<Image> images;
    private final FormHeadAdapter formHeadAdapter;
    /**
     * A label card outside the pages; each new view holder re-applies its rounded background.
     */
    private final CardView cardViewImageLabel;
    private final String itemId;

    ImageSlideAdapter(List<Image> images, FormHeadAdapter formHeadAdapter, CardView cardViewImageLabel, String itemId) {
        this.images = images;
        this.formHeadAdapter = formHeadAdapter;
        this.cardViewImageLabel = cardViewImageLabel;
        this.itemId = itemId;
    }

    @NonNull
    @Override
    public ImageSlide_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageSlide_ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.generic_style_viewpager_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageSlide_ViewHolder holder, int position) {
        // Positions map directly to list indices; getItemCount bounds them by the list size.
        holder.setImageToImageView(images.get(position));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class ImageSlide_ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;

        public ImageSlide_ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageViewViewpager);
            // Runs once per created holder, not per bind, and changes the shared label card rather
            // than this page's own view.
            cardViewImageLabel.setBackgroundResource(R.drawable.textview_background_radius);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every page of the slider opens the same item, the slider's itemId. The
                    // adapter's quick-marked flag is passed as the second argument.
                    formHeadAdapter.getmListener().onFormHeadClicked(itemId, formHeadAdapter.getShowOnlyQuickMarked());
                }
            });
        }

        public void setImageToImageView(Image image) {
            // Loading is delegated to ImageUtils with the owning adapter's service id. Binding a
            // recycled holder replaces its previous picture with this one.
            ImageUtils.loadImageToImageView(image, imageView, formHeadAdapter.getServiceId());
        }

    }
}
