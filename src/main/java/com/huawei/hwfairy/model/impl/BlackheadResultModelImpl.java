/*
 * Loads the blackhead detail of a skin test and reports it through an
 * ISubProjectResultDataCallback. It reports the bean with advice and summary text, the score with
 * its ranking, and a background image and a result image. A raw JSON result is parsed on a pool
 * thread; a downloaded result is handed to SkinDetectionDataHandler with sub-project id 1. A
 * network request first tries the handler's in-memory cache. Handler replies come back through the
 * DetailDataCallback and RankingCallback methods and go to the one stored callback, so a new
 * request changes where earlier pending replies are delivered.
 */
package com.huawei.hwfairy.model.impl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.BlackheadBean;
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
 * 黑头详细页面数据Model实现类
 */
public class BlackheadResultModelImpl implements ISubProjectModel<BlackheadBean>,
        SkinDetectionDataHandler.DetailDataCallback, SkinDetectionDataHandler.RankingCallback {

    private static final String TAG = BlackheadResultModelImpl.class.getSimpleName();

    /**
     * Every handler reply reads this field, so it must be assigned before any work that can call
     * back; each request overwrites it.
     */
    private ISubProjectResultDataCallback<BlackheadBean> callback;
    private SkinDetectionDataHandler dataHandler;

    /**
     * Score of the last parsed bean, written on the pool thread so that setRanking can pair it
     * with the blackhead ranking.
     */
    private int scoreShow;

    public BlackheadResultModelImpl() {
        dataHandler = SkinDetectionDataHandler.getInstance();
    }

    /**
     * An empty or null result does nothing and calls no callback method. On the download path the
     * handler call runs on the caller's thread.
     */
    @Override
    public void getDataBean(final String result, final long timestamp, final ISubProjectResultDataCallback<BlackheadBean> callback, boolean isFromDown, final String userSubID, final Bundle data) {
        if (!TextUtils.isEmpty(result)) {
            this.callback = callback;
            if (isFromDown) {
                DownDataBean downDataBean = new DownDataBean();
                dataHandler.getDetailDataWithoutImg(userSubID, result, downDataBean, 1, this);

            } else {
                ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Needs a "black_head" object in the result. If it is missing, a
                            // JSONException is thrown, printed and reported as a data failure.
                            JSONObject newJson = jsonObject.getJSONObject("black_head");
                            BlackheadBean pointBean = new BlackheadBean();
                            pointBean.getValues(newJson, timestamp, userSubID, data);
                            getAdvice(callback, pointBean);
                            // Assigned before getCacheRanking because setRanking reads it;
                            // reversing the two lines could report whatever score was stored
                            // before.
                            scoreShow = pointBean.getScore();
                            dataHandler.getCacheRanking(BlackheadResultModelImpl.this);
                            getImage(callback, pointBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFailure(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reports the two images separately: false marks the background image and true the result
     * image. A missing bitmap gives onImageFailure with the same flag, so the callback receives
     * exactly two image calls.
     */
    private void getImage(ISubProjectResultDataCallback<BlackheadBean> callback, BlackheadBean pointBean) {
            Bitmap bgBitmap = pointBean.getBgBitmap();
            LogUtil.i(TAG, "getImage() enter bgBitmap != null ? " + (bgBitmap != null));
            if (bgBitmap != null) {
                 callback.onImageSuccess(bgBitmap, false);
            } else {
                callback.onImageFailure(false);
            }
            Bitmap resultBitmap = pointBean.getResultBitmap();
            LogUtil.i(TAG, "getImage() enter resultBitmap != null ? " + (resultBitmap != null));
            if (resultBitmap != null) {
                callback.onImageSuccess(resultBitmap, true);
            } else {
                callback.onImageFailure(true);
            }
    }

    /**
     * Runs on a pool thread. A cached UploadDataBean is converted directly, without touching the
     * stored callback; otherwise the callback is stored and the handler fetches sub-project 1 and
     * replies through onDataSuccess or onDataFailure.
     */
    @Override
    public void getDataBeanFromNetwork(final long timestamp, final ISubProjectResultDataCallback<BlackheadBean> callback, final String userSubID) {
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                UploadDataBean cacheDataBean = dataHandler.getCacheDataBean();
                if (cacheDataBean!=null){//内存缓存取值
                    convert2SubProjectData(cacheDataBean,callback);
                }else {//内存缓存没取到值
                    BlackheadResultModelImpl.this.callback = callback;
                    dataHandler.getDetailFromNetWork(userSubID, timestamp, 1, BlackheadResultModelImpl.this);

                }
            }
        });

    }

    @Override
    public void convert2SubProjectData(UploadDataBean mUploadDataBean, ISubProjectResultDataCallback<BlackheadBean> callback) {
        LogUtil.i(TAG,"convert2SubProjectData() enter");
        // If getDataBeanBySubProject returns null, no callback method is called at all.
        BlackheadBean pointBean = (BlackheadBean) dataHandler.getDataBeanBySubProject(mUploadDataBean, 1);
        if (pointBean != null) {
            getAdvice(callback, pointBean);
            // Score and ranking come from the bean itself here, so no ranking request is made.
            callback.onGetRankingSuccess(pointBean.getScore(), pointBean.getRanking());
            getImage(callback, pointBean);
        }
    }

    /**
     * Looks up text with process id 2 from score, gender, age, skin type and sensitivity. Key 2 of
     * the result becomes the advice and key 1 the summary. onSuccess is called even when the
     * lookup returns null, leaving advice and summary as they were.
     */
    private void getAdvice(ISubProjectResultDataCallback<BlackheadBean> callback, BlackheadBean pointBean) {
        String birthday = pointBean.getBirthday();
        int gender = pointBean.getGender();
        int skinType = pointBean.getSkin_type();
        int skinSensitivity = pointBean.getSkin_sensitivity();
        long timestamp = pointBean.getTimestamp();
        int age = DateUtil.getAgeFromBirthday(birthday, timestamp);
        int score = pointBean.getScore();
        SparseArray<String> advice_information = dataHandler.getProcess(2, score,
                gender, age, skinType, skinSensitivity);
        if (advice_information != null) {
            pointBean.setAdvice(advice_information.get(2));
            pointBean.setSummary(advice_information.get(1));
        }
        callback.onSuccess(pointBean);
    }

    @Override//detail下载功能和从db取值功能回调
    public void onDataSuccess(Object object, boolean fromDB) {
        BlackheadBean blackheadBean = (BlackheadBean) object;
        callback.onSuccess(blackheadBean);
        callback.onGetRankingSuccess(blackheadBean.getScore(), blackheadBean.getRanking());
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
     * Uses only the third ranking argument; for example, setRanking(40, 12, 25, ...) reports
     * onGetRankingSuccess(scoreShow, 25).
     */
    @Override//排名回调
    public void setRanking(int compositeRanking, int poreRanking, int blackheadRanking, int wrinkleRanking, int redRanking, int spotRanking, int brownRanking) {
        callback.onGetRankingSuccess(scoreShow, blackheadRanking);
    }

    /**
     * Ranking failure passes true and data failure passes false, which lets the callback tell the
     * two apart.
     */
    @Override
    public void onGetRankingFailure() {
        callback.onFailure(true);
    }
}
