/*
 * Generic callback that reports load status, progress as a total and cookie, and the finished data
 * or bitmap.
 */
package com.huawei.hwfairy.model.callback;

import android.graphics.Bitmap;

public interface ProgressCallback<T> {
    void onLoading(boolean status);

    void onFinished(boolean status);

    void onProgressUpdate(int total, int cookie);

    void onDataReady(T dataObject);

    void onBitmapReady(Bitmap bitmap, boolean fromLocal);
}
