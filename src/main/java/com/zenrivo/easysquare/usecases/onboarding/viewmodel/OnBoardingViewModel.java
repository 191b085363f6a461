package com.zenrivo.easysquare.usecases.onboarding.viewmodel;

import androidx.lifecycle.ViewModel;

import com.zenrivo.easysquare.usecases.onboarding.OnBoardingAdapter;

/**
 * Keeps the onboarding pager's adapter and position across configuration changes.
 */
public class OnBoardingViewModel extends ViewModel {

    private OnBoardingAdapter adapter;
    private int pageCount;
    /**
     * 0 until the user scrolled; OnBoardingActivity then jumps to the last page.
     */
    private int currentPage;

    public OnBoardingAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(OnBoardingAdapter adapter) {
        this.adapter = adapter;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
