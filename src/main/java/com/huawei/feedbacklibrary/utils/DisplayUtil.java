package com.huawei.feedbacklibrary.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels of this screen.
 */
public class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
