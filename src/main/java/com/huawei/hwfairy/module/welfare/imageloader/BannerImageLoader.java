/*
 * Draws a banner slide by treating the path object as a BannerItem and loading its rotation chart
 * URL, not its picture URL, into the ImageView through the app's ImageLoader. The load is skipped
 * when that URL is null or empty.
 */
package com.huawei.hwfairy.module.welfare.imageloader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.huawei.dg.banner.BaseImageLoader;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.module.welfare.bean.BannerItem;
import com.huawei.hwfairy.util.ImageLoader;

/**
 *  banner Image loader
 */
public class BannerImageLoader extends BaseImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Logger.info("GlideImageLoader", "displayImage: " + path);
        // load the rotation chart url
        String url = ((BannerItem) path).getRotationChartUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.loadImage(context, url, imageView);
    }
}
