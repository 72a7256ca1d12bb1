package com.huawei.fairyapi.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.c_2;

public class ImageLoader {

    /**
     * load an image from  given url into a image view
     * @param context The given context to load image
     * @param imageUrl The given image url to be loaded
     * @param imageView The given imageView to be set with the loaded image
     */
    public static void loadImage(Context context,String imageUrl, ImageView imageView) {
        // A null context returns at once and leaves imageView untouched.
        if (context == null) {
            return;
        }
        // Chains the url, an options object built from two n instances (the second given 8), and
        // finally the target imageView.
        c_2.b(context)
            .a(imageUrl)
            .a(new com.bumptech.glide.f.e()
            .a(new com.bumptech.glide.c.n[] { new com.bumptech.glide.c.d.a.g(), new com.bumptech.glide.c.d.a.s(8) }))
            .a(imageView);
    }
}
