/*
 * Holds the binding logic shared by the RecyclerView carousel and the looping pager for carousel
 * pages. showCarouselItemOnView wraps a view in a CarouselHolder and resets its children and click
 * state. It then loads the entry's image URL with Glide. The progress bar is hidden when loading
 * ends, and a navigation click is attached only after the image is ready.
 */
package com.zenrivo.easysquare.usecases.service.folder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.service.CarouselImageEntry;
import com.zenrivo.easysquare.usecases.service.StaggeredServicesActivity;
import com.zenrivo.easysquare.util.ESQLinkUtil;

import timber.log.Timber;

public class CarouselBaseAdapter {



	/**
	 * Carousel view holder
	 */
 	static class CarouselHolder extends RecyclerView.ViewHolder {

		ImageView carouselImage;
		ProgressBar carouselImageProgress;

		/**
		 * Constructor
		 * @param itemView View
		 */
		 CarouselHolder(View itemView) {
			super(itemView);
			// On phones each page is sized to the full screen width, with a height of 45% of that
			// width; for example, 1080 px wide gives 486 px tall. Tablets keep the layout's own
			// size.
			if (!EasysquareApplication.getInstance().isTablet()) {
				itemView.setLayoutParams(new RelativeLayout.LayoutParams(itemView.getResources().getDisplayMetrics().widthPixels, (int) (itemView.getResources().getDisplayMetrics().widthPixels * 0.45)));
			}
			carouselImage = itemView.findViewById(R.id.carousel_image);
			carouselImageProgress = itemView.findViewById(R.id.carousel_progress);

		}
	}

	/**
	 * Show a carousel item on view
	 * @param convertView   View
	 * @param mContext      StaggeredServicesActivity
	 * @param carouselItem  CarouselImageEntry
	 */
	static
	public void  showCarouselItemOnView(final View convertView, final StaggeredServicesActivity mContext, final CarouselImageEntry carouselItem)
	{

		try {

		// A holder is created on every call, which also reapplies the phone sizing. The whole body
		// sits in a try, so a root view that is not a RelativeLayout, or any other exception, is
		// only logged.
		CarouselHolder holder = new CarouselBaseAdapter.CarouselHolder(convertView);

			if (carouselItem != null) {
				((RelativeLayout) holder.itemView).removeAllViews();
				//SHOW main Background image
				if(holder.carouselImage != null && holder.carouselImageProgress != null) {
					((RelativeLayout) holder.itemView).addView(holder.carouselImage);
					((RelativeLayout) holder.itemView).addView(holder.carouselImageProgress);
					holder.carouselImageProgress.setVisibility(View.VISIBLE);
					holder.carouselImage.setVisibility(View.VISIBLE);
					// Clearing the listener first keeps a link from a previously bound entry from
					// staying on a reused view until the new image loads.
					holder.carouselImage.setOnClickListener(null);
					holder.carouselImage.setClickable(false);
					String imageUrlToShow = null;
					if (carouselItem.isValid() && carouselItem.getSrc() != null) {
						imageUrlToShow = ESQLinkUtil.getUri(carouselItem.getSrc(), null).toString();
					}

					if (imageUrlToShow != null) {
						Glide.with(mContext).load(imageUrlToShow)
								.listener(new RequestListener<Drawable>() {
									@Override
									public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
										if (holder.carouselImageProgress != null)
										{
											holder.carouselImageProgress.setVisibility(View.GONE);
										}
										Timber.e(e);
										// Returning true tells Glide the failure is handled, so
										// the target's own failure handling is skipped and the
										// progress bar is simply hidden.
										return true;
									}

									@Override
									public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
										if (holder.carouselImageProgress != null) {
											holder.carouselImageProgress.setVisibility(View.GONE);
										}
										if (holder.carouselImage != null && carouselItem.isValid()) {
											if (carouselItem.getLink() != null) {
												Intent i = ESQLinkUtil.getNavigationIntent(carouselItem.getLink(), null);
												if (i != null) {
													// The intent built above only decides whether a
													// listener is set; a fresh intent is built from the
													// link on each click.
													holder.carouselImage.setOnClickListener((view) -> {
														Intent i1 = ESQLinkUtil.getNavigationIntent(carouselItem.getLink(), null);
														mContext.startActivityForwardAnimation(i1);

													});
												}
											}
										}

										// Returning false lets Glide still place the drawable into
										// the ImageView with the cross-fade.
										return false;
									}
								})
								.diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade()).into(holder.carouselImage);
					} else {
						holder.carouselImageProgress.setVisibility(View.GONE);
						holder.carouselImage.setVisibility(View.GONE);
					}
				}

			}
		} catch(Exception e){
			Timber.e(e);
		}

	}


}
