package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.preference.PreferenceManager;

import androidx.viewpager.widget.ViewPager;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.usecases.common.SplashActivity;
import com.zenrivo.easysquare.usecases.onboarding.OnBoardingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J02, in a class of its own (and so a JVM of its own): the intro pager on a first and a later start. */
public class IntroPagesJobTest extends JobsBase {

    @Test
    public void j02_firstStartShowsIntroPageThenLaterStartsOpenOnLanding() throws Exception {
        Activity first = landing(false);
        ViewPager pager = first.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        oneTaskAtATime = true;
        pager.setCurrentItem(3, false); // no smooth scroll: its animation waits on a clock that stands still here
        idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(first).getBoolean("is_first_start", true));
        first.getWindowManager().removeViewImmediate(first.getWindow().getDecorView()); // the first run's screen is gone
        // the second start's screen is not made visible: its landing page asks for a new frame on every frame, and
        // setup() would run them for ever when the service list lands during it
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity again = Robolectric.buildActivity(OnBoardingActivity.class, next(splash, OnBoardingActivity.class)).create().start().resume().get();
        ViewPager pager2 = again.findViewById(R.id.pager);
        waitFor(() -> pager2.getAdapter() != null);
        assertEquals(3, pager2.getCurrentItem());
    }
}
