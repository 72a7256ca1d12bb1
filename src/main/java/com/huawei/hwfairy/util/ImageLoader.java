/*
 * Wraps Glide requests that load a URL or a resource id into an ImageView, each with its own
 * transformations. Every method returns without loading when context is null, leaving the view as
 * it was.
 */
package com.huawei.hwfairy.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.fairyapi.util.DensityUtil;

public class ImageLoader {

    /**
     * 加载网络图片(高优先级加载)
     *
     * @param context   上下文
     * @param imgResUrl 图片地址
     * @param target    图片容器
     */
    public static void loadImage(Context context, String imgResUrl, ImageView target) {
        if (context == null) {
            return;
        }

        // centerCrop fills the view and cuts off the overflow; HIGH priority ranks this request
        // above normal-priority Glide requests.
        RequestOptions requestOptions = new RequestOptions().centerCrop().priority(Priority.HIGH);


        Glide.with(context).load(imgResUrl).apply(requestOptions).into(target);

    }

    /**
     * 本地加载图片资源
     *
     * @param context 上下文
     * @param resId   资源id
     * @param target  target
     */
    public static void loadResourceImage(Context context, int resId, ImageView target) {
        if (context == null) {
            return;
        }
        Glide.with(context).load(resId).into(target);
    }

    /**
     * 加载网络图片（有圆角）
     */
    public static void loadRoundedImage(Context context, String imgUrl, ImageView target) {
        if (context == null) {
            return;
        }
        // Transformations run in array order, so the image is first cropped to the view and then
        // its corners are rounded with a radius of 8 pixels, which is not scaled for density.
        Glide.with(context).load(imgUrl).apply(new RequestOptions().
                transforms(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(8)})).into(target);
    }

    /**
     * 加载网络图片（只有边角有圆角）
     */
    public static void loadCornerImage(Context context, String imgUrl, ImageView target) {
        if (context == null) {
            return;
        }
        // Here the corner radius comes from DensityUtil.dp2px(context, 8.0F) rather than a fixed 8
        // pixels, and no crop is applied before the rounding.
        Glide.with(context).load(imgUrl).apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DensityUtil.dp2px(context, 8.0F)))).into(target);
    }

}
