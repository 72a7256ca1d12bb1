package com.huawei.hwfairy.presenter.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.MidAutumnRankingBean;
import com.huawei.hwfairy.model.bean.MidAutumnRankingBean2;
import com.huawei.hwfairy.model.bean.NationDayTimeListBean;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.interfaces.IBaseResponseCallback;
import com.huawei.hwfairy.presenter.interfaces.IBannerActivityPresenter;
import com.huawei.hwfairy.view.interfaces.IBannerActivityView;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches activity ranking, last score and record-time data from the cloud for the current user
 * and hands the results to a weakly held banner view. Each request builds a bean from the caller's
 * activity values plus the user id read from shared preferences, then passes an anonymous callback
 * to CloudDataManager. Each callback first checks that the view is still attached, then reports
 * success or failure. On success, the response object is used as a JSONObject.
 */
public class BannerActivityPresenterImpl implements IBannerActivityPresenter {
    private static final String TAG = BannerActivityPresenterImpl.class.getSimpleName();
    /**
     * Weak, so a pending cloud callback does not keep the view alive.
     */
    private WeakReference<IBannerActivityView> mView;


    @Override
    public void attachView(IBannerActivityView baseView) {
        if (baseView == null) {
            throw new NullPointerException("IAnalysisView can not be null");
        }
        mView = new WeakReference<>(baseView);
    }

    @Override
    public void detachView() {
        if (mView != null) {
            mView.clear();
            mView = null;
        }
    }

    @Override
    public boolean isViewActive() {
        return mView != null && mView.get() != null;
    }

    @Override
    public IBannerActivityView getView() {
        return mView.get();
    }

    @Override
    public void getActivityRankingInfo(String activity_id, long time_stamp_end, long time_stamp_start, String user_subid, int count) {
        String user_id = SkinDetectionDataHandler.getInstance().getCurrentUserIDFromSP();
        MidAutumnRankingBean bean = new MidAutumnRankingBean(activity_id, time_stamp_end, time_stamp_start, user_id, user_subid, count);
        CloudDataManager.getInstance().getUserActivityRankingStatus(bean, new IBaseResponseCallback() {
            @Override
            public void onResponse(int err_code, Object object) {
                // The reply may arrive after detach or after the view is collected; in that case
                // it is discarded.
                if (!isViewActive()) {
                    return;
                }
                if (err_code == 0) {
                    JSONObject rankingJson = (JSONObject) object;
                    String userRanking = rankingJson.toString();
                    String praiseStr = "";
                    try {
                        JSONObject jsonObject = rankingJson.getJSONObject("userActivityStatus");
                        praiseStr = jsonObject.getString("praiseStr");
                    } catch (JSONException e) {
                        Log.e(TAG, "onResponse: e.message = " + e.getMessage());
                    }
                    getView().getActivityRankSuccess(userRanking, praiseStr);
                } else {
                    getView().getActivityRankFailed();
                }
            }
        });
    }

    @Override
    public void getActivityLastScore(String activity_id, long time_stamp_end, long time_stamp_start, String user_subid) {
        String user_id = SkinDetectionDataHandler.getInstance().getCurrentUserIDFromSP();
        MidAutumnRankingBean2 bean = new MidAutumnRankingBean2(activity_id, time_stamp_end, time_stamp_start, user_id, user_subid);
        CloudDataManager.getInstance().getLastActivityScore(bean, new IBaseResponseCallback() {
            @Override
            public void onResponse(int err_code, Object object) {
                if (!isViewActive()) {
                    return;
                }
                if (err_code == 0) {
                    JSONObject jsonObject = (JSONObject) object;
                    int score = 0;
                    try {
                        if ("55018e17-826d-4773-8094-768bb5cfddce".equals(activity_id)) {
                            score = jsonObject.getInt("skin_age");
                        } else if ("64cc2d4b-e348-4bfe-9c29-caab8f132090".equals(activity_id)) {
                            score = jsonObject.getInt("composite_score");
                        }
                        getView().getLastScoreSuccess(score);
                    } catch (JSONException e) {
                        getView().getLastScoreFailed();
                    }

                } else {
                    getView().getLastScoreFailed();
                }
            }
        });
    }

    /**
     * Success converts the response JSON to text, parses it with Gson into NationDayTimeListBean
     * and passes its data list to the view.
     */
    public void getRecordList(String activity_id, long time_stamp_end, long time_stamp_start, String user_subid) {
        String user_id = SkinDetectionDataHandler.getInstance().getCurrentUserIDFromSP();
        MidAutumnRankingBean2 bean = new MidAutumnRankingBean2(activity_id, time_stamp_end, time_stamp_start, user_id, user_subid);
        CloudDataManager.getInstance().getRecordTimeList(bean, new IBaseResponseCallback() {
            @Override
            public void onResponse(int err_code, Object object) {
                if (!isViewActive()) {
                    return;
                }
                if (err_code == 0) {
                    JSONObject jsonObject = (JSONObject) object;
                    NationDayTimeListBean mRecordListBean = new Gson().fromJson(jsonObject.toString(), NationDayTimeListBean.class);

                    getView().getRecordTimeListSuccess(mRecordListBean.getData());
                } else {
                    getView().getRecordTimeListFailed();
                }
            }
        });
    }

}
