/*
 * Turns wrinkle detection results into a WrinkleBean and reports it, with advice text, a ranking
 * and two images, to an ISubProjectResultDataCallback. The data comes from one of three places: a
 * JSON string parsed on a pool thread, the handler's cached upload bean, or a handler fetch by
 * user and timestamp with sub-project code 4. The handler's replies reach this object through its
 * DetailDataCallback and RankingCallback methods. Those methods forward to the callback held in a
 * field, so that field must be set before the handler is asked.
 */
package com.huawei.hwfairy.model.impl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.DownDataBean;
import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.hwfairy.model.bean.WrinkleBean;
import com.huawei.fairy.history.factory.ThreadPoolProxyFactory;
import com.huawei.hwfairy.model.interfaces.ISubProjectModel;
import com.huawei.hwfairy.model.interfaces.ISubProjectResultDataCallback;
import com.huawei.hwfairy.util.DateUtil;
import com.huawei.hwfairy.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WrinkleResultModelImpl implements ISubProjectModel<WrinkleBean>, SkinDetectionDataHandler.DetailDataCallback, SkinDetectionDataHandler.RankingCallback {
    private static final String TAG = WrinkleResultModelImpl.class.getSimpleName();
    private SkinDetectionDataHandler dataHandler;
    /**
     * Set by getDataBean and by the network-fetch branch. Every handler callback below reports to
     * whatever value it last held.
     */
    private ISubProjectResultDataCallback<WrinkleBean> callback;
    /**
     * Holds the score of the last bean parsed or converted. setRanking reads it when the cached
     * ranking arrives.
     */
    private int score;

    public WrinkleResultModelImpl() {
        dataHandler = SkinDetectionDataHandler.getInstance();
    }

    @Override
    public void getDataBean(final String json, final long timestamp, final ISubProjectResultDataCallback<WrinkleBean> callback,
                            boolean isDownload, final String userSubID, final Bundle data) {
        // Empty or null json reports nothing to the callback.
        if (!TextUtils.isEmpty(json)) {
            this.callback = callback;
            if (isDownload) {
                DownDataBean downDataBean = new DownDataBean();
                // On the download path the handler parses the json itself and answers through
                // onDataSuccess or onDataFailure.
                dataHandler.getDetailDataWithoutImg(userSubID, json, downDataBean, 4, this);
            } else {
                // The local path parses on a pool thread, so the callbacks from this branch run on
                // that thread.
                ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject detailJsonObj = new JSONObject(json);
                            JSONObject wrinkleJsonObj = detailJsonObj.getJSONObject("wrinkle");
                            WrinkleBean bean = new WrinkleBean();
                            bean.getValues(wrinkleJsonObj, timestamp, userSubID, data);
                            // getAdvice already delivers onSuccess, before the ranking and the
                            // images are reported.
                            getAdvice(callback, bean);
                            // The score must be stored before the ranking request, because
                            // setRanking reads this field, not the bean.
                            score = bean.getScore();
                            dataHandler.getCacheRanking(WrinkleResultModelImpl.this);
                            getImage(callback, bean);
                        } catch (JSONException e) {
                            // false marks a data failure, as distinct from a ranking failure.
                            callback.onFailure(false);
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Fills in the eye and forehead advice through handler lookups keyed 5 and 6, using the score
     * level, gender, age, skin type and sensitivity. Entry 2 is the advice and entry 1 the
     * summary. A null lookup leaves those fields unset, and onSuccess is still called.
     */
    private void getAdvice(final ISubProjectResultDataCallback<WrinkleBean> callback, WrinkleBean bean) {
        String birthString = bean.getBirthday();
        int sex = bean.getGender();
        int skinType = bean.getSkin_type();
        int skinSensitivity = bean.getSkin_sensitivity();
        long timestamp = bean.getTimestamp();
        int age = DateUtil.getAgeFromBirthday(birthString, timestamp);
        int scoreLevel = bean.getWrinkleScoreEye();
        SparseArray<String> advice = dataHandler.getProcess(5, scoreLevel, sex, age, skinType, skinSensitivity);
        if (advice != null) {
            bean.setAdvice(advice.get(2));
            bean.setSummary(advice.get(1));
        }
        scoreLevel = bean.getWrinkleScoreForehead();
        advice = dataHandler.getProcess(6, scoreLevel, sex, age, skinType, skinSensitivity);
        if (advice != null) {
            bean.setForeheadAdvice(advice.get(2));
            bean.setForeheadSummary(advice.get(1));
        }
        LogUtil.e(TAG, "getAdvice scoreEye = " + bean.getWrinkleScoreEye() + ", scoreForehead = " + bean.getWrinkleScoreForehead());
        callback.onSuccess(bean);
    }

    /**
     * Reports the two images independently: the background with isResult false and the result
     * image with true. Each image gets exactly one success or one failure call.
     */
    private void getImage(final ISubProjectResultDataCallback<WrinkleBean> callback, WrinkleBean bean) {
        Bitmap bitmap = bean.getBgBitmap();
        if (bitmap != null) {
            callback.onImageSuccess(bitmap, false);
        } else {
            callback.onImageFailure(false);
        }
        bitmap = bean.getResultBitmap();
        if (bitmap != null) {
            callback.onImageSuccess(bitmap, true);
        } else {
            callback.onImageFailure(true);
        }
    }

    @Override
    public void getDataBeanFromNetwork(final long timestamp, final ISubProjectResultDataCallback<WrinkleBean> callback, final String userSubID) {
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // A cached upload bean skips the network and is converted on this pool thread.
                final UploadDataBean uploadDataBean = dataHandler.getCacheDataBean();
                if (uploadDataBean != null) {
                    convert2SubProjectData(uploadDataBean, callback);
                } else {
                    WrinkleResultModelImpl.this.callback = callback;
                    // Results come back through onDataSuccess or onDataFailure.
                    dataHandler.getDetailFromNetWork(userSubID, timestamp, 4, WrinkleResultModelImpl.this);
                }
            }
        });
    }

    @Override
    public void convert2SubProjectData(final UploadDataBean uploadDataBean, final ISubProjectResultDataCallback<WrinkleBean> callback) {
        // A null bean ends here with no callback. Otherwise the ranking is read from the bean, so
        // no ranking request is made.
        WrinkleBean bean = (WrinkleBean) dataHandler.getDataBeanBySubProject(uploadDataBean, 4);
        if (bean != null) {
            getAdvice(callback, bean);
            score = bean.getScore();
            callback.onGetRankingSuccess(score, bean.getRanking());
            getImage(callback, bean);
        }
    }

    @Override
    public void onDataSuccess(Object dataObj, boolean downFromNet) {
        // Beans arriving here skip getAdvice, so they carry only the advice text the handler set.
        WrinkleBean bean = (WrinkleBean) dataObj;
        callback.onSuccess(bean);
        callback.onGetRankingSuccess(bean.getScore(), bean.getRanking());
    }

    @Override
    public void onDataFailure() {
        // false marks this as a data failure.
        callback.onFailure(false);
    }

    @Override
    public void onImageSuccess(Bitmap bitmap, boolean isResultImage) {
        callback.onImageSuccess(bitmap, isResultImage);
    }

    @Override
    public void onImageFailure(boolean isResultImage) {
        callback.onImageFailure(isResultImage);
    }

    @Override
    public void setRanking(int composite, int pore, int black, int wrinkle, int red, int spot, int brown) {
        // Only the wrinkle ranking is used, paired with the score stored before the request.
        callback.onGetRankingSuccess(score, wrinkle);
    }

    @Override
    public void onGetRankingFailure() {
        // true marks this as a ranking failure.
        callback.onFailure(true);
    }
}
