package com.zenrivo.easysquare.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.preference.PreferenceManager;

import androidx.viewpager.widget.ViewPager;

import com.zenrivo.easysquare.R;

import org.junit.Test;

/** The intro pages, in a class of its own (and so a JVM of its own): the intro pager on a first and a later start. */
public class IntroPagesJobTest extends JobsBase {

    @Test
    public void firstStartShowsIntroPageThenLaterStartsOpenOnLanding() throws Exception {
        Activity first = landing(false);
        ViewPager pager = first.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(3, false); // no smooth scroll: its animation waits on a clock that stands still here
        idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(first).getBoolean("is_first_start", true));
        first.getWindowManager().removeViewImmediate(first.getWindow().getDecorView()); // the first run's screen is gone
        Activity again = landing(false);
        assertEquals(3, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
    }
}
