/*
 * Builds a RedBean for the red result view and reports it, its ranking and two bitmaps through an
 * ISubProjectResultDataCallback. Local JSON is parsed on a worker thread, while downloaded records
 * and network fetches go to SkinDetectionDataHandler with sub-project index 2, which answers
 * through this object's DetailDataCallback and RankingCallback methods. Those methods forward to
 * the callback field, so it must be set before any handler request, and each new request replaces
 * it. scoreShow holds the score shown beside the ranking.
 */
package com.huawei.hwfairy.model.impl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.DownDataBean;
import com.huawei.hwfairy.model.bean.RedBean;
import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.fairy.history.factory.ThreadPoolProxyFactory;
import com.huawei.hwfairy.model.interfaces.ISubProjectModel;
import com.huawei.hwfairy.model.interfaces.ISubProjectResultDataCallback;
import com.huawei.hwfairy.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RedResultModelImpl implements ISubProjectModel<RedBean>, SkinDetectionDataHandler.DetailDataCallback, SkinDetectionDataHandler.RankingCallback {

    private static final String TAG = RedResultModelImpl.class.getSimpleName();
    /**
     * Target of the handler-driven methods below; set by getDataBean for non-empty json and by the
     * network branch before a fetch.
     */
    private ISubProjectResultDataCallback<RedBean> callback;
    private SkinDetectionDataHandler dataHandler = SkinDetectionDataHandler.getInstance();
    /**
     * Score paired with red_ranking in setRanking, whose arguments carry no score.
     */
    private int scoreShow;

    @Override
    public void getDataBean(final String json, final long timestamp, final ISubProjectResultDataCallback<RedBean> callback, boolean isDownload, final String userSubID, final Bundle data) {
        // A null or empty json ends the call with no callback.
        if (!TextUtils.isEmpty(json)) {
            this.callback = callback;
            if (isDownload) {
                DownDataBean downDataBean = new DownDataBean();
                // Download path for index 2; results come back through onDataSuccess,
                // onDataFailure and the image methods.
                dataHandler.getDetailDataWithoutImg(userSubID, json, downDataBean, 2, this);
            } else {
                ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // A missing "red" key throws a JSONException and is reported as
                            // onFailure(false).
                            JSONObject redObject = jsonObject.getJSONObject("red");
                            final RedBean redBean = new RedBean();
                            redBean.getValues(redObject,timestamp,userSubID,data);
                            // getAdvice calls onSuccess, so the bean reaches the view before
                            // ranking and images.
                            getAdvice(callback, redBean);
                            scoreShow = redBean.getScore();
                            // scoreShow is already set, so setRanking can pair it with the cached
                            // ranking.
                            dataHandler.getCacheRanking(RedResultModelImpl.this);
                            getImage(callback,redBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Only a JSONException reaches onFailure(false) here.
                            callback.onFailure(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Gets advice and summary text from score, gender, skin type, sensitivity and age at the test
     * timestamp; slot 2 of the result is the advice and slot 1 the summary.
     */
    private void getAdvice(ISubProjectResultDataCallback<RedBean> callback, RedBean redBean) {
        String birthday = redBean.getBirthday();
        int gender = redBean.getGender();
        int skin_type = redBean.getSkin_type();
        int skin_sensitivity = redBean.getSkin_sensitivity();
        long timeStamp = redBean.getTimestamp();
        int age = DateUtil.getAgeFromBirthday(birthday,timeStamp);
        int score = redBean.getScore();
        // getProcess uses 3 for red, while the handler's sub-project index for red is 2.
        SparseArray<String> sparseArray = dataHandler.getProcess(3,score,gender,age,skin_type,skin_sensitivity);
        if (sparseArray != null){
            redBean.setAdvice(sparseArray.get(2));
            redBean.setSummary(sparseArray.get(1));
        }
        // Sent even when no text was found, with advice and summary left as they were.
        callback.onSuccess(redBean);
    }

    @Override
    public void getDataBeanFromNetwork(final long timestamp, final ISubProjectResultDataCallback<RedBean> callback, final String userSubID) {
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // A cached UploadDataBean is converted directly instead of fetching from the
                // network.
                UploadDataBean data = dataHandler.getCacheDataBean();
                if (data != null){
                    convert2SubProjectData(data,callback);
                }else{
                    // Only the network branch sets the field, because only it routes answers
                    // through this object.
                    RedResultModelImpl.this.callback = callback;
                    dataHandler.getDetailFromNetWork(userSubID, timestamp, 2, RedResultModelImpl.this);
                }
            }
        });
    }

    @Override
    public void convert2SubProjectData(UploadDataBean data, ISubProjectResultDataCallback<RedBean> callback) {
        // Index 2 selects the red part; a null result ends with no callback.
        RedBean redBean = (RedBean) dataHandler.getDataBeanBySubProject(data, 2);
        if (redBean != null){
            getAdvice(callback,redBean);
            // Kept in scoreShow as well, so a later setRanking call reports the same score.
            scoreShow = redBean.getScore();
            callback.onGetRankingSuccess(scoreShow, redBean.getRanking());
            getImage(callback,redBean);
        }
    }


    /**
     * Always produces two image answers, false for the background and true for the result image,
     * each as success or failure depending on whether the bitmap is null.
     */
    private void getImage(ISubProjectResultDataCallback<RedBean> callback, RedBean redBean) {
        Bitmap srcImage = redBean.getBgBitmap();
        if (srcImage != null){
            callback.onImageSuccess(srcImage,false);
        }else{
            callback.onImageFailure(false);
        }
        Bitmap resultImage = redBean.getResultBitmap();
        if (resultImage != null){
            callback.onImageSuccess(resultImage,true);
        }else{
            callback.onImageFailure(true);
        }
    }

    @Override
    public void onDataSuccess(Object obj, boolean isCache) {
        // The handler's untyped object must be a RedBean for index 2 requests, or the cast throws.
        RedBean redBean = (RedBean) obj;
        callback.onSuccess(redBean);
        callback.onGetRankingSuccess(redBean.getScore(), redBean.getRanking());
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

    @Override
    public void setRanking(int comp_ranking, int pores_ranking, int blackhead_ranking, int wrinkle_ranking, int red_ranking, int spot_ranking, int brown_ranking) {
        // Only red_ranking is used; the score comes from scoreShow.
        callback.onGetRankingSuccess(scoreShow, red_ranking);
    }

    @Override
    public void onGetRankingFailure() {
        // The true flag marks a ranking failure; data failures use false.
        callback.onFailure(true);
    }
}
