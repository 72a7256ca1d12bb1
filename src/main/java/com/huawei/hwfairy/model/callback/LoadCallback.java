/*
 * Generic load callback with loading and finished flags, a ScoreBean with its return code, and
 * data or a bitmap marked as local or not.
 */
package com.huawei.hwfairy.model.callback;

import android.graphics.Bitmap;

import com.huawei.hwfairy.model.bean.ScoreBean;

public interface LoadCallback<T> {
    void onLoading(boolean status);

    void onFinished(boolean status);

    void onScoreLoaded(ScoreBean pDetailResult, int retCode);

    void onDataLoaded(T data, boolean fromLocal);

    void onBitmapLoaded(Bitmap bitmap, boolean fromLocal);
}
