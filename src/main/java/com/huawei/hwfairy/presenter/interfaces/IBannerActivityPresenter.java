/*
 * Presenter contract for IBannerActivityView. Both requests take an activity name, a window from
 * lastStartTime to nowTime and a URL key, and the ranking request also takes a score.
 */
package com.huawei.hwfairy.presenter.interfaces;

import com.huawei.hwfairy.presenter.base.IBasePresenter;
import com.huawei.hwfairy.view.interfaces.IBannerActivityView;

public interface IBannerActivityPresenter extends IBasePresenter<IBannerActivityView> {
    void getActivityLastScore(String activityName, long lastStartTime, long nowTime, String URLKey);

    void getActivityRankingInfo(String activityName, long lastStartTime, long nowTime, String URLKey, int score);
}
