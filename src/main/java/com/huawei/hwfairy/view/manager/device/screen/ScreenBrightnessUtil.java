/*
 * Converts between a 0–255 brightness scale and the 0–1 brightness override of one Activity's
 * window, leaving the system brightness setting untouched.
 */
package com.huawei.hwfairy.view.manager.device.screen;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenBrightnessUtil {

    public static void setScreenBrightness(Activity context, float brightness) {
        final WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // Example: 128 becomes 128/255, about 0.502.
        lp.screenBrightness = brightness / (float) 255;
        context.getWindow().setAttributes(lp);
    }

    public static float getScreenBrightness(Activity context) {
        final WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // With no override set, the attribute is -1, so this returns -255.
        float brightness = lp.screenBrightness * (float) 255;
        return brightness;
    }

}
