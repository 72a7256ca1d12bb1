/*
 * Builds the spot sub-result for the result screen and reports data, ranking and images through
 * one ISubProjectResultDataCallback. Data enters by three paths: local JSON parsed on a pool
 * thread, a download through SkinDetectionDataHandler with this object as its detail callback, or
 * a cached UploadDataBean converted directly. Each path fills advice and summary via getAdvice,
 * then reports the score with a ranking and finally the background and result images. The callback
 * and the last score are kept in fields that the handler's asynchronous replies read, so a new
 * request replaces them for replies still pending.
 */
package com.huawei.hwfairy.model.impl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.DownDataBean;
import com.huawei.hwfairy.model.bean.SpotBean;
import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.fairy.history.factory.ThreadPoolProxyFactory;
import com.huawei.hwfairy.model.interfaces.ISubProjectModel;
import com.huawei.hwfairy.model.interfaces.ISubProjectResultDataCallback;
import com.huawei.hwfairy.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SpotResultModelImpl implements ISubProjectModel<SpotBean>,
        SkinDetectionDataHandler.DetailDataCallback,
        SkinDetectionDataHandler.RankingCallback{

    private final static String TAG = SpotResultModelImpl.class.getSimpleName();
    private SkinDetectionDataHandler dataHandler;
    /**
     * Target of the handler callbacks below; set by getDataBean and by the network path of
     * getDataBeanFromNetwork, but not by the cached path, which uses its argument directly.
     */
    private ISubProjectResultDataCallback<SpotBean> callback;
    /**
     * Score of the most recently parsed bean, paired with the spot ranking when setRanking arrives
     * from the ranking cache.
     */
    private int scoreShow;


    public SpotResultModelImpl() {
        dataHandler = SkinDetectionDataHandler.getInstance();
    }


    @Override
    public void getDataBean(final String json, final long timestamp, final ISubProjectResultDataCallback<SpotBean> callback, boolean isDownload, final String userSubID, final Bundle data) {
        // Empty or null JSON returns at once without any callback, so the caller gets no success
        // or failure for it.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        this.callback = callback;
        // In the download case the handler fetches details without images and answers through
        // onDataSuccess or onDataFailure; otherwise the JSON is parsed locally.
        if (isDownload) {
            DownDataBean downDataBean = new DownDataBean();
            dataHandler.getDetailDataWithoutImg(userSubID, json, downDataBean, 3, this);
        } else {
            parserResultData(json, timestamp, userSubID, data);
        }
    }

    /**
     * Reads the "spot" object from the root JSON; a missing key or malformed text throws
     * JSONException and is reported as onFailure(false), the same flag used for a data failure.
     */
    private void parserResultData(final String json, final long timestamp, final String userSubID, final Bundle data) {
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject root = new JSONObject(json);
                    JSONObject object = root.getJSONObject("spot");
                    SpotBean bean = new SpotBean();
                    bean.getValues(object, timestamp, userSubID, data);
                    getAdvice(callback, bean);
                    // scoreShow must be set before the ranking request, because setRanking reads
                    // it to report the score even if the handler answers immediately.
                    scoreShow = bean.getScore();
                    dataHandler.getCacheRanking(SpotResultModelImpl.this);
                    getImage(callback, bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(false);
                }
            }
        });
    }

    @Override
    public void getDataBeanFromNetwork(final long timestamp, final ISubProjectResultDataCallback<SpotBean> callback, final String userSubID) {
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                UploadDataBean dataBean = dataHandler.getCacheDataBean();
                if (null != dataBean) {
                    convert2SubProjectData(dataBean, callback);
                } else {
                    SpotResultModelImpl.this.callback = callback;
                    dataHandler.getDetailFromNetWork(userSubID, timestamp, 3, SpotResultModelImpl.this);
                }
            }
        });
    }

    @Override
    public void convert2SubProjectData(UploadDataBean bean, ISubProjectResultDataCallback<SpotBean> callback) {
        // A null bean from the handler ends the call silently: no success, ranking or failure is
        // reported.
        SpotBean spotBean = (SpotBean) dataHandler.getDataBeanBySubProject(bean, 3);
        if (null != spotBean) {
            getAdvice(callback, spotBean);
            scoreShow = spotBean.getScore();
            // Here the ranking comes from the bean itself, so unlike the JSON path no
            // ranking-cache request is made.
            callback.onGetRankingSuccess(scoreShow, spotBean.getRanking());
            getImage(callback, spotBean);
        }
    }

    /**
     * Age is taken at the measurement time, not the current date, and together with score, gender
     * and skin traits selects text from the handler. Entry 2 becomes the advice and entry 1 the
     * summary; if the handler returns null both stay as they were, and onSuccess is reported
     * either way.
     */
    public void getAdvice(ISubProjectResultDataCallback<SpotBean> callback, SpotBean spotBean) {
        String birthday = spotBean.getBirthday();
        int sex = spotBean.getGender();
        int skin_type = spotBean.getSkin_type();
        int skin_sensitivity = spotBean.getSkin_sensitivity();
        long timeStamp = spotBean.getTimestamp();
        int age = DateUtil.getAgeFromBirthday(birthday, timeStamp);
        int score = spotBean.getScore();
        SparseArray<String> process = dataHandler.getProcess(4, score, sex, age, skin_type, skin_sensitivity);
        if (null != process) {
            spotBean.setAdvice(process.get(2));
            spotBean.setSummary(process.get(1));
        }
        callback.onSuccess(spotBean);
    }

    /**
     * Reports the background image first with false and then the result image with true; each is
     * reported as a success or a failure on its own, so the caller always gets two image
     * callbacks.
     */
    public void getImage(ISubProjectResultDataCallback<SpotBean> callback, SpotBean spotBean) {
        Bitmap bgBitmap = spotBean.getBgBitmap();
        if (null != bgBitmap) {
            callback.onImageSuccess(bgBitmap, false);
        } else {
            callback.onImageFailure(false);
        }
        Bitmap resultBitmap = spotBean.getResultBitmap();
        if (null != resultBitmap) {
            callback.onImageSuccess(resultBitmap, true);
        } else {
            callback.onImageFailure(true);
        }
    }

    @Override
    public void onDataSuccess(Object data, boolean fromDB) {
        SpotBean bean = (SpotBean) data;
        callback.onSuccess(bean);
        callback.onGetRankingSuccess(bean.getScore(), bean.getRanking());
    }

    @Override
    public void onDataFailure() {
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




    /**
     * Of the seven rankings only the spot value is used, paired with the score saved before the
     * ranking request.
     */
    @Override
    public void setRanking(int comp_ranking, int pore_ranking, int black_ranking, int wrinkle_ranking, int red_ranking,
                           int spot_ranking, int brown_ranking) {
        callback.onGetRankingSuccess(scoreShow, spot_ranking);
    }

    @Override
    public void onGetRankingFailure() {
        callback.onFailure(true);
    }
}
