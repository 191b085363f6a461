/*
 * Adapts carousel entries for a LoopingViewPager and lets the library handle the looping. Each
 * page inflates carousel_item and is filled by CarouselBaseAdapter.showCarouselItemOnView.
 */
package com.zenrivo.easysquare.usecases.service.folder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.service.CarouselImageEntry;
import com.zenrivo.easysquare.usecases.service.StaggeredServicesActivity;

import java.util.List;

public class InfiniteCarouselAdapter extends LoopingPagerAdapter<List<CarouselImageEntry>> {

    private final List<CarouselImageEntry> carouselImageList;
    private final StaggeredServicesActivity mContext;
    boolean isInfinite;


    /**
     * The same list goes to the library superclass and is also kept here, so bindView can look
     * entries up by listPosition, the index within that list rather than the looping page index.
     */
    public InfiniteCarouselAdapter(StaggeredServicesActivity context, List itemList, boolean isInfinite) {
        super(context, itemList, isInfinite);
        mContext = context;
        carouselImageList = itemList;
        this.isInfinite = isInfinite;
    }

    @Override
    protected void bindView(View convertView, int listPosition, int viewType) {

        CarouselImageEntry carouselItem = carouselImageList.get(listPosition);
        // Null entries leave the page unbound.
        if (carouselItem != null) {
            CarouselBaseAdapter.showCarouselItemOnView(convertView, mContext, carouselItem);
        }

    }

    @Override
    protected View inflateView(int viewType, ViewGroup container, int listPosition) {
        return LayoutInflater.from(mContext).inflate(R.layout.carousel_item, container, false);
    }
}
