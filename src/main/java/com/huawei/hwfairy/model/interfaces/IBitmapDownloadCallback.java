/*
 * Callback that receives a result code and the downloaded bitmap.
 */
package com.huawei.hwfairy.model.interfaces;

import android.graphics.Bitmap;

/**
 * 下载图片的回调
 */
public interface IBitmapDownloadCallback {
    void onResponse(int resultCode, Bitmap bitmap);
}
