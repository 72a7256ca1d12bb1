package com.huawei.fairyapi.util;

import android.graphics.Color;
import android.support.annotation.ColorInt;

/**
 * Interpolates color between given color value.
 */
public class ColorInterpolator {

    /**
     * Initial color, interpolated value returned when fraction == 0
     */
    private @ColorInt
    int startColor;
    /**
     * Target color, interpolated value returned when fraction == 1
     */
    private @ColorInt
    int endColor;
    // for faster interpolating
    private int startRed;
    /**
     * Channels are cached once in the constructor, since the colours never change afterwards.
     */
    private int startBlue;
    private int startGreen;

    private int endRed;
    private int endBlue;
    private int endGreen;

    /**
     * Constructs an interpolator to interpolate between specifed colors
     * @param startColor argb color int for start color value
     * @param endColor argb color int for target color value
     */
    public ColorInterpolator(@ColorInt int startColor, @ColorInt int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        extractChannels();
    }

    // extract RGB channels of two colors
    private void extractChannels() {
        startRed = Color.red(startColor);
        startBlue = Color.blue(startColor);
        startGreen = Color.green(startColor);

        endRed = Color.red(endColor);
        endBlue = Color.blue(endColor);
        endGreen = Color.green(endColor);
    }

    /**
     * Interpolates current color by specified progress fraction
     * @param fraction float value normalized to [0, 1), which indicates source progress
     * @return (@link ColorInt) interpolated color value
     */
    @ColorInt
    public int interpolateColor(float fraction) {
        // Adding 0.5 before the int cast rounds to nearest. E.g. 0 to 255 at fraction 0.5 gives
        // (int)(127.5 + 0.5) = 128.
        int red = (int) (startRed + ((endRed - startRed) * fraction + 0.5));
        int green = (int) (startGreen + ((endGreen - startGreen) * fraction + 0.5));
        int blue = (int) (startBlue + ((endBlue - startBlue) * fraction + 0.5));
        // Alpha is dropped, so the result is always opaque whatever the inputs carry.
        return Color.rgb(red, green, blue);
    }
}
