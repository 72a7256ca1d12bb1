/*
 * Loads images into ImageViews through Glide, from either a URL or a drawable resource id. Each
 * method returns without loading when the context is null, leaving the view unchanged. Two methods
 * load the image plainly: the URL one center-crops at high priority, and the resource one applies
 * no options. The other two center-crop and then round the corners.
 */
package com.huawei.hwfairy.article.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtil
{
    /**
     * Corner radius passed to RoundedCorners, which takes it in pixels.
     */
    private static final int R_CORNER_SIZE = 8;

    private GlideUtil() {
    }

    /**
     * Download picture
     */
    public static void loadImageByUrl(Context context, String url, ImageView view) {
        if (context == null) {
            return;
        }
        RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH);
        Glide.with(context).load(url).apply(options).into(view);
    }

    /**
     * Load local pictures
     */
    public static void loadImageById(Context context, int resourceId, ImageView view)
    {
        if (context == null) {
            return;
        }

        Glide.with(context).load(resourceId).into(view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        if (context == null) {
            return;
        }
        // CenterCrop runs before RoundedCorners, so the rounding applies to the already cropped
        // bitmap and the corners match the view's edges.
        Glide.with(context).load(url).apply(new RequestOptions().transforms(
                new Transformation[]{new CenterCrop(), new RoundedCorners(R_CORNER_SIZE)})).into(view);
    }

    public static void loadImageWhitResource(Context context, int resourceId, ImageView view) {
        if (context == null) {
            return;
        }

        // This does the same as loadImage, but the source is a resource id.
        Glide.with(context).load(resourceId).apply(new RequestOptions().transforms(
                new Transformation[]{new CenterCrop(), new RoundedCorners(R_CORNER_SIZE)})).into(view);
    }
}
