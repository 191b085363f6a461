/*
 * Renders one service folder row of the staggered services list. Each bind empties the holder's
 * containers and re-adds, in order, an optional carousel block, a spacer and the folder header. On
 * tablets, or on phones when the boolean resource is off, the carousel is a paged horizontal
 * RecyclerView with dot indicators. Otherwise it is an infinite auto-scrolling carousel with play
 * and stop buttons. That carousel saves its page, its page count and the user's play or stop
 * choice in a private SharedPreferences file, keyed per service group, and restores them on the
 * next bind.
 */
package com.zenrivo.easysquare.usecases.service.folder;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.service.Carousel;
import com.zenrivo.easysquare.data.service.CarouselImageEntry;
import com.zenrivo.easysquare.data.service.ServiceFolder;
import com.zenrivo.easysquare.usecases.service.StaggeredServiceViewRenderer;
import com.zenrivo.easysquare.usecases.service.StaggeredServicesActivity;
import com.zenrivo.easysquare.util.Utils;

import java.util.List;

import kotlin.Unit;

public class ServiceFolderViewRenderer extends StaggeredServiceViewRenderer<ServiceFolder, ServiceFolderHolder> {

    /**
     * Assigned only inside createInfiniteCarousel, so the preference helpers below depend on that
     * method having run at least once; before that this field is null.
     */
    private SharedPreferences prefs;
    /**
     * This is one value for the whole renderer, not one per holder. Each createInfiniteCarousel
     * call overwrites it, so the touch listener reads its own holder's stop button instead. It
     * stays null until createInfiniteCarousel has run.
     */
    private Boolean isAutoPlayActive;

    public ServiceFolderViewRenderer(int type, StaggeredServicesActivity context) {
        super(type, context);
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void bindView(ServiceFolder serviceFolder, final ServiceFolderHolder holder) {

        // Every header and carousel view belongs to the holder and is re-added on each bind.
        // Android's addView throws IllegalStateException for a child that still has a parent, so
        // all three containers are emptied first.
        holder.carouselHeader.removeAllViews();
        holder.folderHeader.removeAllViews();
        ((ViewGroup) holder.itemView).removeAllViews();

        String serviceGroupTitle = serviceFolder.getServiceGroupTitle();
        String serviceGroupIcon = serviceFolder.getServiceGroupIcon();
        Carousel carousel = serviceFolder.getCarousel();
        // The carousel icon is read only when a title exists, so a carousel with an icon but no
        // title shows no icon in its header.
        String carouselTitle = (carousel != null ? carousel.getCarouselTitle() : null);
        String carouselIcon = (carouselTitle != null ? carousel.getCarouselIcon() : null);

        // Storing the holder and the model as tags lets code that only has the item view get both
        // back.
        holder.itemView.setTag(R.string.tag_holder, holder);
        holder.itemView.setTag(R.string.tag_model, serviceFolder);

        // The carousel block is built only when the carousel has at least one image entry. Without
        // one, the row starts directly with the spacer.
        if(carousel != null && carousel.getCarouselImages() != null && !carousel.getCarouselImages().getEntry().isEmpty()) {

            if (carouselIcon != null) {
                holder.carouselIcon.setVisibility(View.VISIBLE);
                holder.carouselIcon.setIcon(carouselIcon);
            } else {
                // Clearing the icon before hiding it stops a recycled holder from keeping the icon
                // of the folder it showed before.
                holder.carouselIcon.setIcon("");
                holder.carouselIcon.setVisibility(View.GONE);
            }

            if (carouselTitle != null) {
                holder.carouselTitle.setVisibility(View.VISIBLE);
                holder.carouselTitle.setText(carouselTitle);
            } else {
                holder.carouselTitle.setText("");
                holder.carouselTitle.setVisibility(View.GONE);
            }

            // Both children are added even when one is GONE, which takes no space. The header is
            // left out only when neither icon nor title exists.
            if (carouselIcon != null || carouselTitle != null) {
                holder.carouselHeader.addView(holder.carouselIcon);
                holder.carouselHeader.addView(holder.carouselTitle);
                ((ViewGroup)holder.itemView).addView(holder.carouselHeader);
            }

            // Tablets always get the paged RecyclerView. Phones pick between the two kinds using
            // the activateNewCarouselOnSmartPhone resource.
            if (Utils.isDeviceTablet(context)) {
                //activate old carousel implementation on tablet
                createDefaultCarouselView(holder, carousel);
            } else {
                //on phone the activation parameter chooses between the new and the old carousel implementation
                if (context.getResources().getBoolean(R.bool.activateNewCarouselOnSmartPhone)){
                    //activate new carousel implementation
                    createInfiniteCarousel(serviceFolder, holder, carousel);
                } else{
                    //activate old carousel implementation
                    createDefaultCarouselView(holder, carousel);
                }

            }

        }

        ((ViewGroup)holder.itemView).addView(holder.viewSpacingToPrevious);

        if (serviceGroupIcon != null) {
            holder.folderIcon.setVisibility(View.VISIBLE);
            holder.folderIcon.setIcon(serviceGroupIcon);
        } else {
            // Same reset-before-hide pattern as the carousel header, for the folder icon of a
            // recycled holder.
            holder.folderIcon.setIcon("");
            holder.folderIcon.setVisibility(View.GONE);
        }

        if (serviceGroupTitle != null) {
            holder.folderTitle.setVisibility(View.VISIBLE);
            holder.folderTitle.setText(serviceGroupTitle);
        } else {
            holder.folderTitle.setText("");
            holder.folderTitle.setVisibility(View.GONE);
        }

        // Unlike the carousel header, the folder header is always added, even when both its icon
        // and its title are GONE.
        holder.folderHeader.addView(holder.folderIcon);
        holder.folderHeader.addView(holder.folderTitle);

        ((ViewGroup)holder.itemView).addView(holder.folderHeader);

    }

    @Override
    public ServiceFolderHolder createViewHolder(ViewGroup parent) {
        // Passing false for attachToRoot leaves attaching the inflated item to the RecyclerView.
        return new ServiceFolderHolder(LayoutInflater.from(context).inflate(R.layout.service_folder_item, parent, false));
    }


    /**
     * The stored page is one more than the position passed in, and the restore step subtracts one
     * again for the indicator. For example, pos 2 is saved as 3, and on the next bind it gives
     * setCurrentItem(3) and onPageSelected(2).
     */
    public void saveCarouselPageIndex(String serviceGroup, int actualPage, int totalNumberOfPages){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(Utils.getSharedPreferencesKey(serviceGroup) + AppConstants.INFINITE_CAROUSEL_ACTUAL_PAGE, actualPage + 1);
        editor.putInt(Utils.getSharedPreferencesKey(serviceGroup) + AppConstants.INFINITE_CAROUSEL_TOTAL_NUMBER_OF_PAGES, totalNumberOfPages);
        editor.apply();
    }

    /**
     * The value 1 records play and 0 records stop. A group that was never toggled has no key, and
     * isAutoPlay reads it as -1.
     */
    public void savePlayOrStopState(String serviceGroup, int isAutoPlayActive){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(Utils.getSharedPreferencesKey(serviceGroup) + AppConstants.INFINITE_CAROUSEL_IS_AUTO_PLAY, isAutoPlayActive);
        editor.apply();
    }

    /**
     * This method only reads the saved page and changes nothing; it returns -1 when this group has
     * never had a page saved.
     */
    public int setCarouselToSpecificPage(String serviceGroup){
        return prefs.getInt(Utils.getSharedPreferencesKey(serviceGroup) + AppConstants.INFINITE_CAROUSEL_ACTUAL_PAGE, -1);
    }

    /**
     * Returns -1 when no count has been saved, so it never matches a real indicator count.
     */
    public int getLastTotalNumberOfPages(String serviceGroup){
        return prefs.getInt(Utils.getSharedPreferencesKey(serviceGroup) + AppConstants.INFINITE_CAROUSEL_TOTAL_NUMBER_OF_PAGES, -1);
    }

    public int isAutoPlay(String serviceGroup){
        return prefs.getInt(Utils.getSharedPreferencesKey(serviceGroup) + AppConstants.INFINITE_CAROUSEL_IS_AUTO_PLAY, -1);
    }

    /**
     * Builds the paged carousel, which snaps one image per fling, and appends it below any
     * carousel header.
     */
    public void createDefaultCarouselView(ServiceFolderHolder holder, Carousel carousel) {
        holder.carousel.setVisibility(View.VISIBLE);
        holder.carousel.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        RecyclerView.Adapter adapter = new CarouselAdapter(context, carousel.getCarouselImages().getEntry());

        // In landscape no dot indicator is added and the background is left as it is.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){

            //don't show the dots indicators

        } else {

            // Removes the decoration that an earlier bind of this holder added, so the dots are
            // not drawn twice.
            for(int i = 0; i < holder.carousel.getItemDecorationCount(); i++)
                holder.carousel.removeItemDecorationAt(i);

            int colorGrey = ContextCompat.getColor(context, R.color.colorGreyTransparent);
            int colorAccent = ContextCompat.getColor(context, R.color.color_on_surface);

            holder.carousel.addItemDecoration(new CirclePagerIndicatorDecoration(colorAccent, colorGrey));
            holder.carousel.setBackgroundColor(ContextCompat.getColor(context, R.color.colorClear));
        }

        holder.carousel.setAdapter(adapter);

        // PagerSnapHelper installs an OnFlingListener, and attaching a second snap helper to the
        // same RecyclerView throws IllegalStateException. The null check therefore attaches one
        // only on the first bind.
        if(holder.carousel.getOnFlingListener() == null){
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(holder.carousel);
        }

        ((ViewGroup) holder.itemView).addView(holder.carousel);
    }

    /**
     * Sets up the infinite carousel: its size, its adapter and the indicator dots, then restores
     * the saved page and the autoplay state, and wires the touch, play and stop handlers that keep
     * that state current.
     */
    public void createInfiniteCarousel(ServiceFolder serviceFolder, ServiceFolderHolder holder, Carousel carousel){

        //set the infinite carousel icons
        holder.playButton.setIcon(context.getResources().getString(R.string.infinity_carousel_playButton));
        holder.stopButton.setIcon(context.getResources().getString(R.string.infinity_carousel_pauseButton));

        //get the preference from Preference file to check the last carousel state
        prefs = context.getSharedPreferences(Utils.getSharedPreferencesNameForInfinityCarousel(), Context.MODE_PRIVATE);

        // subList over the whole range gives a view backed by the original entry list, covering
        // every image.
        List<CarouselImageEntry> carouselImages = carousel.getCarouselImages().getEntry().subList(0, carousel.getCarouselImages().getEntry().size());

        //show the carousel
        holder.infiniteCarousel.setVisibility(View.VISIBLE);

        // On phones the carousel height follows the screen width. For example, a display 1080 px
        // wide gives a height of 486 px.
        if(!EasysquareApplication.getInstance().isTablet()){

            ViewGroup.LayoutParams layoutParams = holder.infiniteCarousel.getLayoutParams();

            Display display = context.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            int width = size.x;
            int height = (int) (width * 0.45);

            // If the display reports a width of zero, the height from the layout stays as it is.
            if (height > 0) {
                layoutParams.height = height;

                holder.infiniteCarousel.setLayoutParams(layoutParams);
            }

        }


        //create the infinite carousel Adapter
        InfiniteCarouselAdapter adapter = new InfiniteCarouselAdapter(context, carouselImages, true);
        //add the adapter to the infinite carousel
        holder.infiniteCarousel.setAdapter(adapter);

        holder.indicatorView.setVisibility(View.VISIBLE);

        // The highlighter and the unselected dots use the same drawable at a fixed 35 by 35
        // pixels. Only the layout params class differs between them.
        holder.indicatorView.setHighlighterViewDelegate(layout -> {
            ImageView view = new ImageView(context);
            
            view.setLayoutParams(new FrameLayout.LayoutParams(35, 35));

            view.setImageDrawable(context.getResources().getDrawable(R.drawable.page_unselected_dot, null));

            return view;
        });

        holder.indicatorView.setUnselectedViewDelegate(layout -> {
            ImageView view = new ImageView(context);

            view.setLayoutParams(new LinearLayout.LayoutParams(35, 35));

            view.setImageDrawable(context.getResources().getDrawable(R.drawable.page_unselected_dot, null));

            return view;
        });


        // A visible stop button means autoplay is running. While a finger is down, scrolling
        // pauses, and it resumes on release or cancel. When autoplay is off, touches leave it off.
        // Returning false lets the carousel still handle the swipe itself.
        holder.infiniteCarousel.setOnTouchListener((v, event) -> {

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {

                    if(holder.stopButton.getVisibility() == View.VISIBLE){
                        holder.infiniteCarousel.resumeAutoScroll();
                    }

                    break;
                }
                case MotionEvent.ACTION_DOWN: {
                    if(holder.stopButton.getVisibility() == View.VISIBLE){
                        holder.infiniteCarousel.pauseAutoScroll();
                    }
                    break;
                }
                default:
                    break;
            }
            return false;
        });


        // A progress of 0 marks a page that has come fully to rest, so only settled pages are
        // saved, not every frame of a swipe.
        holder.infiniteCarousel.setOnIndicatorProgress((pos, progress) -> {
            holder.indicatorView.onPageScrolled(pos, progress);



            if(progress == 0){
                //save the carousel page index for the current visibile carousel
                saveCarouselPageIndex(serviceFolder.getServiceGroup(), pos, holder.infiniteCarousel.getIndicatorCount());
            }

            return Unit.INSTANCE;
        });
        // The indicator must get the page count before the saved page is selected below.
        holder.indicatorView.updateIndicatorCounts(holder.infiniteCarousel.getIndicatorCount());

        int setCarouselToSpecificPage = setCarouselToSpecificPage(serviceFolder.getServiceGroup());
        int getLastTotalNumberOfPages = getLastTotalNumberOfPages(serviceFolder.getServiceGroup());

        //check if the last saved page index is != -1 (because the user has already visited this carousel) and if the number of carousel images is the same
        if(setCarouselToSpecificPage != -1 && getLastTotalNumberOfPages == holder.infiniteCarousel.getIndicatorCount()){

            //visit the last saved page
            holder.infiniteCarousel.setCurrentItem(setCarouselToSpecificPage);
            holder.indicatorView.onPageSelected(setCarouselToSpecificPage - 1);
        }

        //check if the carousel contains the interval parameter for autoplay
        if(carousel.getInterval() != null){

            // Autoplay starts only for intervals at or above the minimum constant. A shorter
            // interval hides both buttons, so the user cannot start it.
            if(carousel.getInterval() >= AppConstants.INFINITE_CAROUSEL_MINIMUM_INTERVAL_VALUE){
                holder.infiniteCarousel.setInterval(carousel.getInterval());
                holder.stopButton.setVisibility(View.VISIBLE);
                holder.playButton.setVisibility(View.GONE);

                //start autoplay and set the isAutoPlayActive boolean variable to true
                holder.infiniteCarousel.resumeAutoScroll();
                isAutoPlayActive = true;

            } else {
                holder.stopButton.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.GONE);

                //stop autoplay and set the isAutoPlayActive boolean variable to false
                holder.infiniteCarousel.pauseAutoScroll();
                isAutoPlayActive = false;

            }

        } else {

            //stop autoplay and set the isAutoPlayActive boolean variable to false
            holder.infiniteCarousel.pauseAutoScroll();
            holder.stopButton.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.GONE);
            isAutoPlayActive = false;

        }

        //check if the carousel was set to autoplay before
        if(isAutoPlay(serviceFolder.getServiceGroup()) == 1){

            if(carousel.getInterval() != null && carousel.getInterval() >= AppConstants.INFINITE_CAROUSEL_MINIMUM_INTERVAL_VALUE) {

                holder.stopButton.setVisibility(View.VISIBLE);
                holder.playButton.setVisibility(View.GONE);

                //start autoplay and set the isAutoPlayActive boolean variable to true
                holder.infiniteCarousel.resumeAutoScroll();
                isAutoPlayActive = true;

            }

        } else if(isAutoPlay(serviceFolder.getServiceGroup()) == 0) {

            holder.stopButton.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.VISIBLE);

            //stop autoplay and set the isAutoPlayActive boolean variable to false
            holder.infiniteCarousel.pauseAutoScroll();
            isAutoPlayActive = false;

        } else {

            // With no stored choice, the buttons and scrolling set by the interval check stay as
            // they are; only the shared flag is set again.
            if(carousel.getInterval() != null){
                if(carousel.getInterval() >= AppConstants.INFINITE_CAROUSEL_MINIMUM_INTERVAL_VALUE && isAutoPlay(serviceFolder.getServiceGroup()) == -1){
                    //set the isAutoPlayActive boolean variable to true
                    isAutoPlayActive = true;

                }
            } else {
                isAutoPlayActive = false;
            }

        }

        ((ViewGroup) holder.itemView).addView(holder.relativeLayoutViewInfiniteViewPager);
        ((ViewGroup) holder.itemView).addView(holder.indicatorView);

        //set on-click on play button
        holder.playButton.setOnClickListener(v -> {

            //save the carousel autoplay state
            savePlayOrStopState(serviceFolder.getServiceGroup(), 1);

            holder.playButton.setVisibility(View.GONE);
            holder.stopButton.setVisibility(View.VISIBLE);

            //start autoplay and set the isAutoPlayActive boolean variable to true
            holder.infiniteCarousel.resumeAutoScroll();
            isAutoPlayActive = true;

        });

        //set on-click on stop button
        holder.stopButton.setOnClickListener(v -> {

            //save the carousel autoplay state
            savePlayOrStopState(serviceFolder.getServiceGroup(), 0);

            holder.playButton.setVisibility(View.VISIBLE);
            holder.stopButton.setVisibility(View.GONE);

            //stop autoplay and set the isAutoPlayActive boolean variable to false
            holder.infiniteCarousel.pauseAutoScroll();
            isAutoPlayActive = false;

        });

    }

}
