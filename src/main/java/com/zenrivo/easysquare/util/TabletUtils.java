/*
 * Narrows a view group to the given pixel width and centres it horizontally, the way depending on
 * its layout params type; params of any other type are left unchanged.
 */
package com.zenrivo.easysquare.util;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Class for methods that change layout on tablets
 */

public class TabletUtils {

	/**
	 * Adjust width to layout params
	 *
	 * @param containerLayout view
	 * @param toWidthInPx     view width in pixels
	 */
	public static void adjustContentWidth(ViewGroup containerLayout, int toWidthInPx) {
		// The params type follows the parent layout, so each branch casts to one type.
		if (containerLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
			lp.width = toWidthInPx;
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			// Setting the params back makes the view lay out again with the new width.
			containerLayout.setLayoutParams(lp);
		} else if (containerLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
			lp.width = toWidthInPx;
			// RelativeLayout params have no gravity field, so a centring rule is used instead.
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			containerLayout.setLayoutParams(lp);
		} else if (containerLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
			lp.width = toWidthInPx;
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			containerLayout.setLayoutParams(lp);
		}
	}
}
