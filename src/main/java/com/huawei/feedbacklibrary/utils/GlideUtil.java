package com.huawei.feedbacklibrary.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide loading tool.
 */
public class GlideUtil {
    private static final String TAG = "GlideUtil";

    private static final int NUM_8 = 8;

    private GlideUtil() {
    }

    /**
     * Load picture according to URL.
     *
     * @param context context
     * @param url image url
     * @param imageView  ImageView container
     */
    public static void loadImageByUrl(Context context, String url, ImageView imageView) {
        // With a null context nothing loads and imageView keeps its current content.
        if (context == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH);
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * According to pictures ID loading pictures.
     *
     * @param context context
     * @param resId  Picture source
     * @param imageView ImageView
     */
    public static void loadImageById(Context context, int resId, ImageView imageView) {
        if (context == null) {
            return;
        }
        // No RequestOptions, so Glide's defaults apply.
        Glide.with(context)
                .load(resId)
                .into(imageView);
    }

    /**
     * Load picture according to path.
     *
     * @param context Context
     * @param path picture path
     * @param imageView  ImageView container
     */
    public static void loadImage(Context context, String path, ImageView imageView) {
        if (context == null) {
            return;
        }
        // Transformations run in the given order, each on the previous one's output; NUM_8 is
        // the corner radius.
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(NUM_8)))
                .into(imageView);
    }

    /**
     * Load uniform picture according to resource.
     *
     * @param context Context
     * @param resId  Picture source
     * @param imageView  ImageView
     */
    public static void loadImageWhitResource(Context context, int resId, ImageView imageView) {
        // Same transformations as loadImage, applied to a resource id instead of a path.
        if (context == null) {
            return;
        }
        Glide.with(context)
                .load(resId)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(NUM_8)))
                .into(imageView);
    }
}
