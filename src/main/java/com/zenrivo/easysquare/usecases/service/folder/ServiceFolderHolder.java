/*
 * Holds the views of one service folder row. These are separate header blocks for the carousel and
 * the folder, each with a title and an icon, plus a RecyclerView carousel, a LoopingViewPager with
 * its page indicator and play and pause icons, and a spacing view.
 */
package com.zenrivo.easysquare.usecases.service.folder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.asksira.loopingviewpager.indicator.CustomShapePagerIndicator;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.util.widget.IconTextView;

class ServiceFolderHolder extends RecyclerView.ViewHolder {

	LinearLayout carouselHeader;
	LinearLayout folderHeader;
	TextView carouselTitle;
	IconTextView carouselIcon;
	TextView folderTitle;
	IconTextView folderIcon;
	RecyclerView carousel;
	View viewSpacingToPrevious;
	LoopingViewPager infiniteCarousel;
	CustomShapePagerIndicator indicatorView;
	IconTextView playButton;
	IconTextView stopButton;
	RelativeLayout relativeLayoutViewInfiniteViewPager;

	ServiceFolderHolder(View itemView) {
		super(itemView);

		carouselHeader = itemView.findViewById(R.id.ll_service_headercarousel);
		folderHeader = itemView.findViewById(R.id.ll_service_headerfolder);
		// Titles and icons are looked up inside their header blocks, so both
		// ll_service_headercarousel and ll_service_headerfolder must exist in the row layout, or
		// these calls throw NullPointerException.
		carouselTitle = carouselHeader.findViewById(R.id.tv_service_titlecarousel);
		carouselIcon = carouselHeader.findViewById(R.id.itv_service_iconcarousel);
		folderTitle = folderHeader.findViewById(R.id.tv_service_titlefolder);
		folderIcon = folderHeader.findViewById(R.id.itv_service_iconfolder);
		carousel = itemView.findViewById(R.id.rv_service_carousel);
		viewSpacingToPrevious = itemView.findViewById(R.id.viewSpacingToPrevious);
		infiniteCarousel = itemView.findViewById(R.id.infiniteCarousel);
		indicatorView = itemView.findViewById(R.id.indicatorInfiniteCarousel);
		playButton = itemView.findViewById(R.id.playButton);
		// The field named stopButton is bound to the pauseButton id.
		stopButton = itemView.findViewById(R.id.pauseButton);
		relativeLayoutViewInfiniteViewPager = itemView.findViewById(R.id.relativeLayoutViewInfiniteViewPager);

	}
}
