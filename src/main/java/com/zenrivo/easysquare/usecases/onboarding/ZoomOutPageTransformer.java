/*
 * Animates ViewPager pages during a swipe. A page more than one page width from centre is made
 * fully transparent. A page within that range is shrunk, faded and shifted horizontally by margins
 * taken from its own width and height.
 */
package com.zenrivo.easysquare.usecases.onboarding;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) {
            view.setAlpha(0);

        } else if (position <= 1) {

            // The scale is clamped at MIN_SCALE and the alpha is mapped linearly from it. For
            // example, at position 0.1 on a 1000×2000 page the scale is 0.9, the vertical margin
            // is 100 and the horizontal margin is 50. The translation is then -50+50=0, and the
            // alpha is 0.5+(0.05/0.15)*0.5≈0.67. At position 0.5 the scale is clamped to 0.85 and
            // the alpha is 0.5.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float verticalMargin = pageHeight * (1 - scaleFactor) / 2;
            float horizontalMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(horizontalMargin - verticalMargin / 2);
            } else {
                view.setTranslationX(-horizontalMargin + verticalMargin / 2);
            }

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            view.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        } else {
            view.setAlpha(0);
        }
    }
}
