/*
 * Feeds a horizontally scrolling RecyclerView with carousel images from a RealmList: each position
 * inflates carousel_item into a CarouselHolder, and the shared showCarouselItemOnView fills it.
 */
package com.zenrivo.easysquare.usecases.service.folder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.service.CarouselImageEntry;
import com.zenrivo.easysquare.usecases.service.StaggeredServicesActivity;

import io.realm.RealmList;

import timber.log.Timber;

// Use to construct a horizontal scrolling carousel
 class CarouselAdapter extends RecyclerView.Adapter<CarouselBaseAdapter.CarouselHolder> {

	private final RealmList<CarouselImageEntry> carouselImageList;
	private final StaggeredServicesActivity context;

	 CarouselAdapter(Context context, RealmList<CarouselImageEntry> carouselImages) {
		// Because of this cast, the context passed in must be a StaggeredServicesActivity, or
		// construction throws ClassCastException.
		this.context = (StaggeredServicesActivity) context;
		this.carouselImageList = carouselImages;
	}

	@NonNull
	@Override
	public CarouselBaseAdapter.CarouselHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new CarouselBaseAdapter.CarouselHolder(LayoutInflater.from(parent.getContext()).
				inflate(R.layout.carousel_item, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull CarouselBaseAdapter.CarouselHolder holder, int position) {
	  	CarouselImageEntry carouselItem = carouselImageList.get(position);
		// Null entries are skipped, leaving the inflated view unbound.
		if(carouselItem != null){
			CarouselBaseAdapter.showCarouselItemOnView(holder.itemView, context, carouselItem);
		}
	}

	@Override
	public int getItemCount() {
		// Any exception from size(), such as a NullPointerException for a null list, is logged,
		// and the carousel then reports zero items.
		try{
			return carouselImageList.size();
		} catch(Exception e){
			Timber.e(e);
		}
		return 0;
	}


}
