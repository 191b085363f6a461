/*
 * Serves a ViewPager from a fragment list built once by the onboarding activity, intro pages first
 * and the main page last.
 */
package com.zenrivo.easysquare.usecases.onboarding;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Supplies the onboarding fragment for each page position.
 */
public class OnBoardingAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private int pageCount;

    OnBoardingAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        // The count is fixed at construction, so later additions to the shared list are not
        // reflected in getCount.
        this.pageCount = fragments.size();
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException from ArrayList.get.
        return this.fragments.get(position);
    }
}
