/*
 * Loads images into ImageView widgets through Glide, from a URL string or a drawable resource id.
 * Every method returns without loading when the context is null; otherwise it builds
 * RequestOptions and hands the request to Glide, which loads asynchronously and sets the result
 * into the view. Two methods crop to the view and round the corners, and loadImage also puts a
 * default head image in place when loading fails.
 */
package com.huawei.hwfairy.comment.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.hwfairy.comment.R;

public class GlideUtil {
    /**
     * Corner radius passed to RoundedCorners, which Glide reads as pixels, not dp.
     */
    private static final int R_CORNER_SIZE = 8;

    private GlideUtil() {
    }

    public static void loadImageByUrl(Context context, String imageUrl, ImageView imageView) {
        if (context == null) {
            return;
        }
        // Center crop fills the view and keeps the aspect ratio; high priority asks Glide to start
        // this request ahead of normal ones.
        RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH);
        Glide.with(context).load(imageUrl).apply(options).into(imageView);
    }

    public static void loadImageById(Context context, int imageId, ImageView imageView) {
        if (context == null) {
            return;
        }
        // Boxing to Integer selects Glide's load overload for drawable resource ids.
        Glide.with(context).load(Integer.valueOf(imageId)).into(imageView);
    }

    public static void loadImage(Context context, String imageUrl, final ImageView imageView) {
        if (context == null) {
            return;
        }

        // CenterCrop runs first so the corners are rounded on the cropped image that matches the
        // view bounds.
        RequestOptions options = new RequestOptions()
                .transforms(new Transformation[]{new CenterCrop(), new RoundedCorners(R_CORNER_SIZE)});

        Glide.with(context).load(imageUrl)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Fall back to the default head image when loading fails
                        imageView.setImageResource(R.drawable.ic_head);
                        // Returning true tells Glide the failure was handled, so it does not apply
                        // its own error drawable over the head image set above.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the loaded drawable into the view as
                        // usual.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Same transform options as loadImage, but for a resource id and with no fallback on failure.
     */
    public static void loadImageWhitResource(Context context, int imageResource, ImageView imageView) {
        if (context == null) {
            return;
        }

        RequestOptions options = new RequestOptions()
                .transforms(new Transformation[]{new CenterCrop(), new RoundedCorners(R_CORNER_SIZE)});
        Glide.with(context).load(Integer.valueOf(imageResource)).apply(options).into(imageView);
    }
}
