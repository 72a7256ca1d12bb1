/*
 * Generic over the bean type T. onSuccess carries a fromDB flag, failure carries isRanking, and
 * both image callbacks carry isResultImage, so one listener can tell which request answered.
 */
package com.huawei.hwfairy.model.interfaces;

import android.graphics.Bitmap;

/**
 * Results of ResultViewModelImpl: the parsed or downloaded bean, the rankings and the pictures.
 */
public interface IResultDataCallback<T> {
    void onSuccess(T bean, boolean fromDB);

    void onFailure(boolean isRanking);

    /**
     * Fourteen ints in a fixed order of score/ranking pairs: comp, pore, black, wrinkle, red, spot
     * and brown. Every argument is an int, so the compiler cannot catch a swapped pair.
     */
    void onGetRankingSuccess(int compScore, int compRanking, int poreScore, int poreRanking, int blackScore,
                             int blackRanking, int wrinkleScore, int wrinkleRanking, int redScore, int redRanking,
                             int spotScore, int spotRanking, int brownScore, int brownRanking);

    void onImageDownloadSuccess(Bitmap bitmap, boolean isResultImage);

    void onImageDownloadFailure(boolean isResultImage);
}
