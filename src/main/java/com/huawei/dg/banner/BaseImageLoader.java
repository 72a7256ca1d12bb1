/*
 * Callback the banner uses for each page: createImageView makes the view, center-cropped by
 * default, and displayImage fills it with the item's picture.
 */
package com.huawei.dg.banner;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts one banner item's picture into the page's ImageView.
 */
public abstract class BaseImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
