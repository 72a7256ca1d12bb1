/*
 * Sub-project result callback. Its boolean flags separate ranking failures from data failures, and
 * the result image from the other image.
 */
package com.huawei.hwfairy.model.interfaces;

import android.graphics.Bitmap;

/**
 * 定义子项目结果界面Model 提供给外部回调的数据接口
 */

public interface ISubProjectResultDataCallback<T> {
    void onSuccess(T dataBean);

    void onFailure(boolean isRanking);

    void onGetRankingSuccess(int score, int ranking);

    void onImageSuccess(Bitmap bitmap, boolean isResult);

    void onImageFailure(boolean isResult);
}
