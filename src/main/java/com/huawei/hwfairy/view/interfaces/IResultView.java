/*
 * Callbacks the presenter makes on the result screen. They carry skin data and the summary rank,
 * loading and refresh, errors, the score and ranking of each item, and image download outcomes,
 * with isResultImage telling the result image from the other.
 */
package com.huawei.hwfairy.view.interfaces;

import android.graphics.Bitmap;

import com.huawei.hwfairy.model.bean.CompositeBean;

/**
 * The composite result screen as ResultViewPresenterImpl drives it.
 */
public interface IResultView {
    void getSkinData(CompositeBean data);

    void getSummaryRank(int rank);

    void showLoading();

    void refreshUI(Object data, boolean fromDB);

    void onError(boolean isRanking);

    void onGetRankingSuccess(int compScore, int compRanking, int poreScore, int poreRanking, int blackScore,
                             int blackRanking, int wrinkleScore, int wrinkleRanking, int redScore, int redRanking,
                             int spotScore, int spotRanking, int brownScore, int brownRanking);

    void onImageDownloadSuccess(Bitmap bitmap, boolean isResultImage);

    void onImageDownloadFailure(boolean isResultImage);
}
