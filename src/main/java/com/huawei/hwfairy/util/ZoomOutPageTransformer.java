/*
 * Scales ViewPager pages as they slide, so the centred page is full size and its neighbours shrink
 * toward the edges. transformPage receives each page's offset from the current position and sets
 * scale, horizontal translation and alpha according to which range that offset falls in.
 */
package com.huawei.hwfairy.util;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 1.0f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(MIN_ALPHA);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);

        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // The margins come from the clamped scaleFactor, not the applied scale. At position
            // -0.5, scaleFactor is 0.8, so horzMargin is 0.1 of the width, vertMargin is 0.1 of
            // the height, and the page shifts by 0.1w - 0.05h.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
                // The applied scale falls linearly by 0.3 per unit of offset, for example 0.85 at
                // -0.5 and 0.7 at -1. The else branch mirrors this for positive offsets.
                view.setScaleX(0.3f * position + 1);
                view.setScaleY(0.3f * position + 1);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
                view.setScaleX(1 - 0.3f * position);
                view.setScaleY(1 - 0.3f * position);
            }

            // Because MIN_ALPHA is 1.0, the interpolation term is multiplied by zero, so every
            // range leaves the page fully opaque.
            view.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (MIN_ALPHA - MIN_ALPHA));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        }
    }
}
