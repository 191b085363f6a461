// Stand-in for the LoopingViewPager library's indicator (com.asksira.loopingviewpager.indicator), which
// no registry serves here: a row of views made by the unselected delegate, with the view made by the
// highlighter delegate sliding over them as the pager scrolls.
package com.asksira.loopingviewpager.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import kotlin.jvm.functions.Function1;

public class CustomShapePagerIndicator extends FrameLayout {

    private final LinearLayout row;
    private Function1<ViewGroup, View> highlighterViewDelegate;
    private Function1<ViewGroup, View> unselectedViewDelegate;
    private View highlighter;
    private int count;
    private int position;
    private float progress;

    public CustomShapePagerIndicator(Context context) {
        this(context, null);
    }

    public CustomShapePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHighlighterViewDelegate(Function1<ViewGroup, View> delegate) {
        highlighterViewDelegate = delegate;
        updateIndicatorCounts(count);
    }

    public void setUnselectedViewDelegate(Function1<ViewGroup, View> delegate) {
        unselectedViewDelegate = delegate;
        updateIndicatorCounts(count);
    }

    public void updateIndicatorCounts(int count) {
        this.count = count;
        row.removeAllViews();
        for (int i = 0; unselectedViewDelegate != null && i < count; i++) {
            row.addView(unselectedViewDelegate.invoke(row));
        }
        if (highlighter != null) {
            removeView(highlighter);
        }
        highlighter = highlighterViewDelegate != null && count > 0 ? highlighterViewDelegate.invoke(this) : null;
        if (highlighter != null) {
            addView(highlighter);
        }
        place();
    }

    public void onPageScrolled(int position, float progress) {
        this.position = position;
        this.progress = progress;
        place();
    }

    public void onPageSelected(int position) {
        onPageScrolled(position, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place();
    }

    /** Puts the highlighter over the current dot, moved towards the next one by the scroll progress. */
    private void place() {
        if (highlighter == null || row.getChildCount() == 0) {
            return;
        }
        int n = row.getChildCount();
        View from = row.getChildAt(((position % n) + n) % n);
        View to = row.getChildAt((((position + 1) % n) + n) % n);
        highlighter.setTranslationX(from.getLeft() + (to.getLeft() - from.getLeft()) * progress);
        highlighter.setTranslationY(from.getTop());
    }
}
