package com.zenrivo.easysquare.controller.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/*
 * A RecyclerView decoration for drawing dividers (both vertical and horizontal) in the RecyclerView
 */
public class CustomizableDivider extends RecyclerView.ItemDecoration {

    /**
     * Only the theme's list divider drawable is read, so the line follows the current theme.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;
    private int orientation = 0; //horizontal by default
    private ArrayList<String> separatorList;

    /**
     * Copies the given tags into a list of its own, so later changes to the caller's list do not
     * change which items get a divider.
     */
    public CustomizableDivider(Context context, ArrayList<String> separatorList, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);

        this.separatorList = new ArrayList<>();
        this.separatorList.addAll(separatorList);
        this.orientation = orientation;

        a.recycle();
    }

    /**
     * Leaves the tag list null, so onDraw draws a divider for every child.
     */
    public CustomizableDivider(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);

        this.orientation = orientation;

        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            // Tags are compared as strings via String.valueOf, so a child without a tag matches
            // only the entry "null".
            final View child = parent.getChildAt(i);

            /*
             * If the separatorList is null, then all items needs a divider. Otherwise only the items in the list will be used.
             */
            if (separatorList == null || separatorList.contains(String.valueOf(child.getTag()))) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                if (orientation == RecyclerView.HORIZONTAL) {
                    if (params instanceof GridLayoutManager.LayoutParams) {
                        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) params;

                        // Check if even the first item of the grid row needs separator or not
                        if (layoutParams.getSpanIndex() >= layoutParams.getSpanSize()) {
                            // Only the first cell of a grid row draws the full-width line. For
                            // example, with span size 1 the cells at span index 1 and 2 are
                            // skipped, so each row gets one line.
                            continue;
                        }
                    }
                    final int left = parent.getPaddingStart();
                    final int right = parent.getWidth() - parent.getPaddingEnd();

                    // The line sits just above the child, outside its top margin. For example,
                    // child top 100, margin 8 and divider height 2 give top 90 and bottom 92.
                    final int bottom = child.getTop() - params.topMargin;
                    final int top = bottom - divider.getIntrinsicHeight();

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                } else {
                    if (params instanceof GridLayoutManager.LayoutParams) {
                        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) params;

                        // Do not put separator if the sub-column index is 0;
                        if (layoutParams.getSpanIndex() <= 0) {
                            continue;
                        }
                    } else {
                        // Vertical separators are only drawn between grid columns
                        continue;
                    }

                    // Get the left and right sides of the divider
                    final int left = child.getLeft();
                    // The line takes the divider's intrinsic width, starting at the child's left
                    // edge.
                    final int right = child.getLeft() + divider.getIntrinsicWidth();

                    // Get the top and bottom of the divider
                    final int top = child.getTop() - child.getPaddingTop();
                    final int bottom = top + child.getHeight() - child.getPaddingBottom();

                    // Provide space to draw the line
                    child.setPadding(divider.getIntrinsicWidth(), child.getPaddingTop(), child.getPaddingEnd(), child.getPaddingBottom());

                    // Draw the line
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        }
    }

    /**
     * Replaces the tags in place rather than swapping the list reference.
     */
    public void setSeparatorList(ArrayList<String> separatorList) {
        if (this.separatorList == null) {
            this.separatorList = new ArrayList<>();
        }
        this.separatorList.clear();
        this.separatorList.addAll(separatorList);
    }
}
