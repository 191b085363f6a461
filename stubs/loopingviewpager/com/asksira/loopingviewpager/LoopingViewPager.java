// Stand-in for the LoopingViewPager library's pager (com.asksira.loopingviewpager), which no registry
// serves here: a ViewPager that jumps from the repeated end pages of its LoopingPagerAdapter back to the
// real ones, moves one page on after each interval while auto-scroll runs, and reports the indicator
// position (0..n-1) and scroll progress.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class LoopingViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            leaveRepeatedPage();
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            handler.postDelayed(this, interval);
        }
    };
    private int interval = 5000;
    private boolean autoScrolling;
    private Function2<Integer, Float, Unit> onIndicatorProgress;

    public LoopingViewPager(Context context) {
        this(context, null);
    }

    public LoopingViewPager(Context context, AttributeSet attrs) {
        // Layout attributes such as isInfinite, autoScroll and scrollInterval are not read here,
        // unlike the library's pager, which takes them from XML; in this stub, auto-scroll starts
        // only through resumeAutoScroll, and looping depends only on the adapter.
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onIndicatorProgress != null && getIndicatorCount() > 0) {
                    onIndicatorProgress.invoke(looping().listPosition(position), positionOffset);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    leaveRepeatedPage();
                }
            }
        });
    }

    /** From a repeated end page, jumps without animation to the real page showing the same item. */
    private void leaveRepeatedPage() {
        LoopingPagerAdapter<?> adapter = looping();
        if (adapter != null && adapter.loops()) {
            if (getCurrentItem() == 0) {
                setCurrentItem(adapter.getListCount(), false);
            } else if (getCurrentItem() == adapter.getCount() - 1) {
                setCurrentItem(1, false);
            }
        }
    }

    private LoopingPagerAdapter<?> looping() {
        return getAdapter() instanceof LoopingPagerAdapter ? (LoopingPagerAdapter<?>) getAdapter() : null;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (looping() != null && looping().loops()) {
            setCurrentItem(1, false);
        }
    }

    public int getIndicatorCount() {
        return looping() == null ? 0 : looping().getListCount();
    }

    public void setOnIndicatorProgress(Function2<Integer, Float, Unit> onIndicatorProgress) {
        this.onIndicatorProgress = onIndicatorProgress;
    }

    public void setInterval(int interval) {
        this.interval = interval;
        if (autoScrolling) {
            resumeAutoScroll();
        }
    }

    public void resumeAutoScroll() {
        autoScrolling = true;
        handler.removeCallbacks(autoScroll);
        handler.postDelayed(autoScroll, interval);
    }

    public void pauseAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(autoScroll);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrolling) {
            resumeAutoScroll();
        }
    }
}
