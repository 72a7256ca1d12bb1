/*
 * Result screen callbacks: loading, data of type T, errors with a retry flag, image load outcomes,
 * and a rank out of a total.
 */
package com.huawei.hwfairy.view.interfaces;

import android.graphics.Bitmap;

public interface ISubProjectResultView<T> {
    void showLoading();

    void refreshUI(T t);

    void onError(boolean shouldShowRetry);

    void onImageSuccess(Bitmap bitmap, boolean needShowFace);

    void onImageFailure(boolean shouldShowRetry);

    void onGetRankingSuccess(int rank,int total);
}
