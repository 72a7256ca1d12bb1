/*
 * Paired success and failure callbacks for three lookups: the last score, the list of record
 * times, and the user's activity rank with its total count.
 */
package com.huawei.hwfairy.view.interfaces;

import java.util.List;

public interface IBannerActivityView {

    void getLastScoreSuccess(int score);

    void getLastScoreFailed();

    void getRecordTimeListSuccess(List<Long> recordTimeList);

    void getRecordTimeListFailed();

    void getActivityRankSuccess(String userRanking, String totalCount);

    void getActivityRankFailed();
}
