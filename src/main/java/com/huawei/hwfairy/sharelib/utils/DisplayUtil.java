package com.huawei.hwfairy.sharelib.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, as the share preview scales its picture to it.
 */
public class DisplayUtil {
    private DisplayUtil() {
    }

    public static Point getScreenMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
