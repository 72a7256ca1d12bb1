/*
 * Builds a PoresBean for the pores result view from one of three sources and reports it, its
 * ranking and two bitmaps through an ISubProjectResultDataCallback. A local JSON record is parsed
 * on a worker thread, while a downloaded record or a network fetch is delegated to
 * SkinDetectionDataHandler with sub-project index 0. The handler answers through this object's
 * DetailDataCallback and RankingCallback methods, which forward to the callback field, so that
 * field must be set before any handler request, and a later request replaces it for outstanding
 * ones. scoreShow carries the parsed score over to the ranking answer.
 */
package com.huawei.hwfairy.model.impl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.DownDataBean;
import com.huawei.hwfairy.model.bean.PoresBean;
import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.fairy.history.factory.ThreadPoolProxyFactory;
import com.huawei.hwfairy.model.interfaces.ISubProjectModel;
import com.huawei.hwfairy.model.interfaces.ISubProjectResultDataCallback;
import com.huawei.hwfairy.util.DateUtil;
import com.huawei.hwfairy.util.LogUtil;

import org.json.JSONObject;

public class PoresResultModelImpl implements ISubProjectModel<PoresBean>, SkinDetectionDataHandler.DetailDataCallback, SkinDetectionDataHandler.RankingCallback {

    private static final String TAG = PoresResultModelImpl.class.getSimpleName();
    /**
     * Target of the handler-driven methods below; set by getDataBean when json is non-empty and by
     * the network branch before a fetch.
     */
    private ISubProjectResultDataCallback<PoresBean> callback;
    private SkinDetectionDataHandler dataHandler = SkinDetectionDataHandler.getInstance();
    /**
     * Score of the last locally parsed bean, paired with the pores ranking in setRanking because
     * that callback carries no score.
     */
    private int scoreShow;

    @Override
    public void getDataBean(final String json, final long timestamp, final ISubProjectResultDataCallback<PoresBean> callback, boolean isDownload, final String userSubID, final Bundle data) {
        // A null or empty json ends the call with no callback at all.
        if (!TextUtils.isEmpty(json)) {
            this.callback = callback;
            if (isDownload) {
                DownDataBean downDataBean = new DownDataBean();
                // Download path: the handler parses the record for index 0 and replies through
                // onDataSuccess, onDataFailure and the image methods.
                dataHandler.getDetailDataWithoutImg(userSubID, json, downDataBean, 0, this);
            } else {
                ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // A missing "pores" key throws and is reported as onFailure(false).
                            JSONObject poresObject = jsonObject.getJSONObject("pores");
                            final PoresBean poresBean = new PoresBean();
                            poresBean.getValues(poresObject,timestamp,userSubID,data);
                            // getAdvice already calls onSuccess, so the bean reaches the view
                            // before the ranking and images.
                            getAdvice(callback, poresBean);
                            // Stored before getCacheRanking so that setRanking can pair it with
                            // the ranking.
                            scoreShow = poresBean.getScore();
                            dataHandler.getCacheRanking(PoresResultModelImpl.this);
                            getImage(callback,poresBean);
                        } catch (Exception e) {
                            LogUtil.i(TAG, "getDataBean Exception E = " + e.getMessage());
                            // Any exception from parsing, advice or image steps ends here with the
                            // false flag; ranking failures use true.
                            callback.onFailure(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reports each bitmap separately, false for the background image and true for the result
     * image; a null bitmap becomes onImageFailure with the same flag, so the view gets exactly two
     * image answers.
     */
    private void getImage(ISubProjectResultDataCallback<PoresBean> callback, PoresBean poresBean) {
        Bitmap srcImage = poresBean.getBgBitmap();
        if (srcImage != null){
            callback.onImageSuccess(srcImage,false);
        }else{
            callback.onImageFailure(false);
        }
        Bitmap resultImage = poresBean.getResultBitmap();
        if (resultImage != null){
            callback.onImageSuccess(resultImage,true);
        }else{
            callback.onImageFailure(true);
        }
    }

    @Override
    public void getDataBeanFromNetwork(final long timestamp, final ISubProjectResultDataCallback<PoresBean> callback, final String userSubID) {
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // A cached UploadDataBean skips the network request and is converted directly.
                UploadDataBean data = dataHandler.getCacheDataBean();
                if (data != null){
                    convert2SubProjectData(data,callback);
                }else{
                    // Only the network branch sets the field, because only it routes answers
                    // through this object.
                    PoresResultModelImpl.this.callback = callback;
                    dataHandler.getDetailFromNetWork(userSubID, timestamp, 0, PoresResultModelImpl.this);
                }
            }
        });
    }

    @Override
    public void convert2SubProjectData(UploadDataBean data, ISubProjectResultDataCallback<PoresBean> callback) {
        // Index 0 selects the pores part; a null result ends without any callback.
        PoresBean poresBean = (PoresBean) dataHandler.getDataBeanBySubProject(data, 0);
        if (poresBean != null){
            getAdvice(callback,poresBean);
            // Score and ranking come straight from the bean here, so scoreShow is not needed.
            callback.onGetRankingSuccess(poresBean.getScore(), poresBean.getRanking());
            getImage(callback,poresBean);
        }
    }

    /**
     * Looks up advice and summary text from score, gender, skin type, sensitivity and the age
     * derived from the birthday at the test timestamp; slot 2 of the result is the advice and slot
     * 1 the summary.
     */
    private void getAdvice(ISubProjectResultDataCallback<PoresBean> callback, PoresBean poresBean) {
        String birthday = poresBean.getBirthday();
        int gender = poresBean.getGender();
        int skin_type = poresBean.getSkin_type();
        int skin_sensitivity = poresBean.getSkin_sensitivity();
        long timeStamp = poresBean.getTimestamp();
        int age = DateUtil.getAgeFromBirthday(birthday,timeStamp);
        int score = poresBean.getScore();
        // getProcess uses 1 for pores, while the handler's sub-project index for pores is 0.
        SparseArray<String> sparseArray = dataHandler.getProcess(1,score,gender,age,skin_type,skin_sensitivity);
        if (sparseArray != null){
            poresBean.setAdvice(sparseArray.get(2));
            poresBean.setSummary(sparseArray.get(1));
        }
        // onSuccess fires even when no text was found, leaving advice and summary unchanged.
        callback.onSuccess(poresBean);
    }

    @Override
    public void onDataSuccess(Object obj, boolean isCache) {
        // The handler delivers an untyped object that must be a PoresBean for index 0 requests, or
        // the cast throws.
        PoresBean poresBean = (PoresBean) obj;
        callback.onSuccess(poresBean);
        callback.onGetRankingSuccess(poresBean.getScore(), poresBean.getRanking());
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
        // Only pores_ranking is used; the score comes from scoreShow.
        callback.onGetRankingSuccess(scoreShow, pores_ranking);
    }

    @Override
    public void onGetRankingFailure() {
        // The true flag marks a ranking failure, as opposed to the data failures reported with
        // false.
        callback.onFailure(true);
    }
}
