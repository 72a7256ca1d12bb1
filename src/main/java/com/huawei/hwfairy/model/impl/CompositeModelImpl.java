/*
 * Builds the composite skin-test result: a CompositeBean carrying advice text and a care process
 * chosen by time of day, plus the score and skin ranking. Raw JSON is parsed on a pool thread, and
 * the ranking is then requested from the handler's cache. Downloaded results go to
 * SkinDetectionDataHandler with id 5, and network requests first try the cached UploadDataBean.
 * Handler replies arrive through DetailDataCallback and RankingCallback and go to the single
 * stored callback, which each request replaces.
 */
package com.huawei.hwfairy.model.impl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.hwfairy.model.bean.DownDataBean;
import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.fairy.history.factory.ThreadPoolProxyFactory;
import com.huawei.hwfairy.model.interfaces.ISubProjectModel;
import com.huawei.hwfairy.model.interfaces.ISubProjectResultDataCallback;
import com.huawei.hwfairy.util.DateUtil;
import com.huawei.hwfairy.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 皮肤检测综合页面数据Model实现类
 */
public class CompositeModelImpl implements ISubProjectModel<CompositeBean>,
        SkinDetectionDataHandler.DetailDataCallback, SkinDetectionDataHandler.RankingCallback {

    private static final String TAG = CompositeModelImpl.class.getSimpleName();

    private ISubProjectResultDataCallback<CompositeBean> callback;
    private SkinDetectionDataHandler dataHandler;

    /**
     * Composite score of the last parsed bean, set just before getCacheRanking so that setRanking
     * can report it with the composite ranking.
     */
    private int score;
    public CompositeModelImpl() {
        this.dataHandler = SkinDetectionDataHandler.getInstance();
    }

    /**
     * Does nothing for an empty or null result. The download path calls the handler on the
     * caller's thread.
     */
    @Override
    public void getDataBean(final String result, final long responseStamp, final ISubProjectResultDataCallback<CompositeBean> callback,
                            final boolean isFromDownload, final String userSubID, final Bundle data) {
        LogUtil.i(TAG, "getDataBean() ENTER..." + isFromDownload);
        if (!TextUtils.isEmpty(result)) {
            this.callback = callback;
            if (isFromDownload) {
                DownDataBean downDataBean = new DownDataBean();
                dataHandler.getDetailDataWithoutImg(userSubID, result, downDataBean, 5, this);
            } else {
                ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject contentJson = new JSONObject(result);
                            CompositeBean compositeBean = new CompositeBean();
                            compositeBean.getShowValues(contentJson, userSubID, responseStamp, data);
                            // onSuccess is sent before the ranking request, so the screen gets the
                            // bean first and the score and ranking later, through setRanking or
                            // onGetRankingFailure.
                            getAdvice(compositeBean);
                            callback.onSuccess(compositeBean);
                            score = compositeBean.getComposite_score();
                            dataHandler.getCacheRanking(CompositeModelImpl.this);
                        } catch (JSONException e) {
                            // A parse failure is printed and reported to the callback as a data failure.
                            e.printStackTrace();
                            callback.onFailure(false);

                        }
                    }
                });
            }
        }
    }

    @Override
    public void getDataBeanFromNetwork(final long timestamp, final ISubProjectResultDataCallback<CompositeBean> callback, final String userSubID) {
        LogUtil.i(TAG, "getDataBeanFromNetwork() ENTER..." + timestamp);
        // Stored on the caller's thread so that it is set before the pool task can trigger any
        // reply; the pool task stores it again on a cache miss.
        this.callback = callback;
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                UploadDataBean cacheDataBean = dataHandler.getCacheDataBean();
                if(cacheDataBean!=null){
                    convert2SubProjectData(cacheDataBean,callback);
                }else{
                    CompositeModelImpl.this.callback =callback;
                    dataHandler.getDetailFromNetWork(userSubID, timestamp, 5, CompositeModelImpl.this);
                }
            }
        });

    }

    /**
     * Needs both arguments to be non-null; otherwise it reports nothing. The ranking comes from
     * the converted bean, so no cache ranking request is made.
     */
    @Override
    public void convert2SubProjectData(UploadDataBean mUploadDataBean, ISubProjectResultDataCallback<CompositeBean> callback) {
        LogUtil.i(TAG, "convert2SubProjectData() ENTER...");
        if (mUploadDataBean != null && callback != null) {
            this.callback = callback;
            UploadDataBean.DetailBean detail = mUploadDataBean.getDetail();
            CompositeBean compositeBean = dataHandler.convertCompositeBean(detail);
            getAdvice(compositeBean);
            callback.onSuccess(compositeBean);
            callback.onGetRankingSuccess(compositeBean.getComposite_score(), compositeBean.getSkin_ranking());
        }
    }

    private void getAdvice(CompositeBean compositeBean) {
        LogUtil.e(TAG, "getAdvice birthday");
        String summary = dataHandler.getCompositeAdvice(compositeBean);
        compositeBean.setAdvice(summary);
        String birthday = compositeBean.getBirthday();
        int gender = compositeBean.getGender();
        int skinType = compositeBean.getSkin_type();
        int skinSensitivity = compositeBean.getSkin_sensitivity();
        long timestamp = compositeBean.getTime_stamp();
        int age = DateUtil.getAgeFromBirthday(birthday, timestamp);
        // Chooses the process id from the time of the test: an evening timestamp gives 8,
        // otherwise 7.
        boolean evening = DateUtil.isEvening(timestamp);
        int sub_project_id;
        if (evening) {
            sub_project_id = 8;
        } else {
            sub_project_id = 7;
        }

        // This local variable shadows the score field and is always 0, so the process lookup
        // receives 0 whatever the composite score is.
        int score = 0;
        SparseArray<String> process = dataHandler.getProcess(sub_project_id, score,
                gender, age, skinType, skinSensitivity);
        // Keeps the whole SparseArray on the bean, instead of picking out keys as the blackhead
        // model does.
        compositeBean.setProcess(process);

    }

    @Override//detail下载功能和从db取值功能回调
    public void onDataSuccess(Object object, boolean fromDB) {
        CompositeBean compositeBean = (CompositeBean) object;
        callback.onSuccess(compositeBean);
        callback.onGetRankingSuccess(compositeBean.getComposite_score(), compositeBean.getSkin_ranking());
    }

    @Override
    public void onDataFailure() {
        callback.onFailure(false);
    }

    @Override
    public void onImageSuccess(Bitmap bitmap, boolean isResultImg) {
        callback.onImageSuccess(bitmap,isResultImg);
    }

    @Override
    public void onImageFailure(boolean isResultImg) {
        callback.onImageFailure(isResultImg);
    }

    /**
     * Uses only the first argument; for example, setRanking(30, ...) reports
     * onGetRankingSuccess(score, 30).
     */
    @Override//排名回调
    public void setRanking(int compositeRanking, int poreRanking, int blackheadRanking, int wrinkleRanking, int redRanking, int spotRanking, int brownRanking) {
        callback.onGetRankingSuccess(score, compositeRanking);
    }

    /**
     * true marks a ranking failure, while onDataFailure passes false for a data failure.
     */
    @Override
    public void onGetRankingFailure() {
        callback.onFailure(true);
    }
}
