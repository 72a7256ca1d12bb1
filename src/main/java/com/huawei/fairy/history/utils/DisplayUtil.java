package com.huawei.fairy.history.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels.
 */
public class DisplayUtil {
    private DisplayUtil() {
    }

    /**
     * Rounds to the nearest pixel: 4 dp at density 2.75 is 11 px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
