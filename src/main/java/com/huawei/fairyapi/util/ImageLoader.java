package com.huawei.fairyapi.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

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
        // Center-crops the image, then rounds its corners with an 8 px radius.
        Glide.with(context)
            .load(imageUrl)
            .apply(new RequestOptions()
            .transforms(new Transformation[] { new CenterCrop(), new RoundedCorners(8) }))
            .into(imageView);
    }
}
