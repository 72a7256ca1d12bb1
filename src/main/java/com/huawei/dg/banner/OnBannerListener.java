package com.huawei.dg.banner;

/**
 * Told the position of the banner page the user tapped.
 */
public interface OnBannerListener {
    void onBannerClick(int position);
}
