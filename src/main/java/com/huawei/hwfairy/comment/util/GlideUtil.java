package com.huawei.hwfairy.comment.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.c.b.p;
import com.bumptech.glide.c.d.a.g;
import com.bumptech.glide.c.d.a.s;
import com.bumptech.glide.c.n;
import com.bumptech.glide.c_2;
import com.bumptech.glide.f.a.h;
import com.bumptech.glide.f.e;
import com.bumptech.glide.g_2;
import com.huawei.hwfairy.comment.R;

/**
 * Static helpers that load images into an ImageView. Every method returns without loading anything
 * when context is null.
 */
public class GlideUtil {
    private static final int R_CORNER_SIZE = 8;

    /**
     * Only static methods, so instances are not allowed.
     */
    private GlideUtil() {
    }

    public static void loadImageByUrl(Context context, String imageUrl, ImageView imageView) {
        if (context == null) {
            return;
        }
        e options = new e().e().a(g_2.HIGH);
        c_2.b(context).a(imageUrl).a(options).a(imageView);
    }

    public static void loadImageById(Context context, int imageId, ImageView imageView) {
        if (context == null) {
            return;
        }
        c_2.b(context).a(Integer.valueOf(imageId)).a(imageView);
    }

    /**
     * Unlike loadImageByUrl, this sets R.drawable.ic_head on the view when loading fails.
     * imageView is final because the anonymous listener captures it.
     */
    public static void loadImage2(Context context, String imageUrl, final ImageView imageView) {
        if (context == null) {
            return;
        }

        // Both transforms share R_CORNER_SIZE (8). loadImageWhitResource builds the same array.
        e options = new e()
                .a(new n[]{new g(), new s(R_CORNER_SIZE)});

        c_2.b(context).a(imageUrl)
                .a(options)
                .a(new com.bumptech.glide.f.d<Drawable>() {
                    @Override
                    public boolean a(@Nullable p exception, Object model, h<Drawable> target, boolean isFirstResource) {
                        // Fall back to the default head image when loading fails
                        imageView.setImageResource(R.drawable.ic_head);
                        return true;
                    }

                    @Override
                    public boolean a(Drawable resource, Object model, h<Drawable> target, com.bumptech.glide.c.a_2 dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .a(imageView);
    }

    /**
     * Same transform options as loadImage2, but for a resource id and with no fallback on failure.
     */
    public static void loadImageWhitResource(Context context, int imageResource, ImageView imageView) {
        if (context == null) {
            return;
        }

        e options = new e()
                .a(new n[]{new g(), new s(R_CORNER_SIZE)});
        c_2.b(context).a(Integer.valueOf(imageResource)).a(options).a(imageView);
    }
}
