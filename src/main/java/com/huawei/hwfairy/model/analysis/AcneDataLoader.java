/*
 * Loads the acne result of one measurement and hands it to a ProgressCallback in stages: the bean
 * with advice first, then score with ranking, then the background and result bitmaps. A JSON
 * string is either passed to SkinHistoryManager (network case), which answers through this
 * object's DetailCallback methods, or parsed here on a background pool. requestData prefers a
 * cached upload record and falls back to a network fetch. The dataCallback and score fields are
 * shared by every path and every manager callback, so one instance serves one load at a time.
 */
package com.huawei.hwfairy.model.analysis;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.bean.AcneBean;
import com.huawei.hwfairy.model.bean.DownDataBean;
import com.huawei.hwfairy.model.callback.ProgressCallback;
import com.huawei.hwfairy.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AcneDataLoader implements SkinHistoryManager.DetailCallback, SkinHistoryManager.RankingCallback {
    private static final String TAG = "a";

    /**
     * Shared manager singleton used for parsing, caching, advice and rankings.
     */
    private SkinHistoryManager dataModel = SkinHistoryManager.getInstance();

    /**
     * Target of every DetailCallback and RankingCallback method, so it must be assigned before any
     * manager call that answers through this object.
     */
    private ProgressCallback<AcneBean> dataCallback;
    /**
     * Score kept until onRanking, which receives only rankings and pairs acne_ranking with this
     * value.
     */
    private int score;

    public AcneDataLoader() {

    }

    public void loadData(String json, final long timestamp, ProgressCallback<AcneBean> callback, boolean fromNetwork, final String userid, final Bundle bundle) {
        // Null or empty JSON returns at once, so the caller gets no callback at all, not even
        // onLoading.
        if (TextUtils.isEmpty(json))
            return;
        dataCallback = callback;
        if (fromNetwork) {
            DownDataBean bean = new DownDataBean();
            // Type code 10 is the same one used in requestData and convertCachedData; the
            // manager's answers arrive later in onData, onBitmap, onImageError or onDetailError.
            dataModel.processDetailDataWithoutImg(timestamp, userid, json, bean, 10, this);
        } else {
            SharedInstances.getLargeInstance().execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        JSONObject detail = new JSONObject(json);
                        JSONObject result = detail.getJSONObject("acne");
                        Logger.error(TAG, "AcneBean  " + result);
                        AcneBean bean = new AcneBean();
                        bean.getValues(result, timestamp, userid, bundle);
                        // onDataReady is sent from fillAdvice, with or without a birthday.
                        fillAdvice(callback, bean);
                        // Stored before getCachedRanking so that onRanking, whenever it runs,
                        // reports this score.
                        score = bean.getScore();
                        dataModel.getCachedRanking(AcneDataLoader.this);
                        // Images come after data and ranking, so the caller has the bean before
                        // any bitmap.
                        applyImages(callback, bean);
                    } catch (JSONException e) {
                        Logger.error(TAG, e.getMessage());
                        // A parse failure, including a missing "acne" object, reports
                        // onLoading(false), unlike a ranking failure in onError, which reports
                        // true.
                        callback.onLoading(false);
                    }
                }
            });
        }
    }

    /**
     * Each of the two images produces exactly one call: onBitmapReady if the bitmap exists,
     * otherwise onFinished. The flag is false for the background image and true for the result
     * image.
     */
    private void applyImages(ProgressCallback<AcneBean> callback, AcneBean bean) {
        Bitmap bgBitmap = bean.getBgBitmap();
        if (bgBitmap != null) {
            callback.onBitmapReady(bgBitmap, false);
        } else {
            callback.onFinished(false);
        }
        Bitmap resultBitmap = bean.getResultBitmap();
        if (resultBitmap != null) {
            callback.onBitmapReady(resultBitmap, true);
        } else {
            callback.onFinished(true);
        }
    }

    public void requestData(final long timestamp, final ProgressCallback<AcneBean> callback, final String userid) {
        SharedInstances.getLargeInstance().execute(new Runnable() {

            @Override
            public void run() {
                // Runs on the background pool; a cached record for this timestamp and user avoids
                // the network.
                UploadDataBean dataBean = dataModel.getCurrentUploadData(timestamp, userid);
                if (dataBean != null) {
                    convertCachedData(dataBean, callback);
                } else {
                    // Assigned only in the network branch, because convertCachedData sets it
                    // itself on the cache path.
                    dataCallback = callback;
                    dataModel.getDetailFromNetwork(userid, timestamp, 10, AcneDataLoader.this);
                }
            }
        });
    }

    /**
     * Converts a cached upload record and passes it to the callback.
     *
     * @param dataBean downloaded detail
     */
    public void convertCachedData(UploadDataBean dataBean, ProgressCallback<AcneBean> callback) {
        // A null bean ends the call with no callback to the caller. The cast relies on the manager
        // returning an AcneBean for type 10.
        AcneBean bean = (AcneBean) dataModel.createBeanForType(dataBean, 10);
        if (bean == null) {
            return;
        }
        fillAdvice(callback, bean);
        // Set before getCachedRanking so onRanking reaches this caller.
        dataCallback = callback;
        score = bean.getScore();
        dataModel.getCachedRanking(AcneDataLoader.this);
        applyImages(callback, bean);
    }

    /**
     * Without a birthday no age can be worked out, so the bean is delivered without advice. When
     * the manager gives no advice, onDataReady is still sent with advice and summary left unset.
     */
    private void fillAdvice(ProgressCallback<AcneBean> callback, AcneBean bean) {
        String birthday = bean.getBirthday();
        if (TextUtils.isEmpty(birthday)) {
            callback.onDataReady(bean);
            return;
        }
        int gender = bean.getGender();
        int skinCategory = bean.getSkinType();
        int skinSensitivity = bean.getSkinSensitivity();
        // Age is taken at the measurement time, not today, so old records get the age the user had
        // then.
        int age = DateUtils.getAgeAt(birthday, bean.getTimestamp());
        int score = bean.getScore();
        // Category code 23 plus score and profile select the advice; the returned array holds the
        // summary at key 1 and the advice at key 2.
        SparseArray<String> array = dataModel.getProcessAdvice(23, score, gender, age, skinCategory, skinSensitivity);
        if (array != null) {
            bean.setAdvice(array.get(2));
            bean.setSummary(array.get(1));
        }
        callback.onDataReady(bean);
    }

    @Override
    public void onData(Object bean, boolean isCache) {
        // Network path result: the bean carries its own ranking, so data and progress are both
        // sent here without waiting for onRanking.
        AcneBean acneBean = (AcneBean) bean;
        dataCallback.onDataReady(acneBean);
        Logger.debug("AcneFragment", "onDataSuccess : " + acneBean.getScore() + " bean.getRanking(): " + acneBean.getRanking());
        dataCallback.onProgressUpdate(acneBean.getScore(), acneBean.getRanking());
    }

    @Override
    public void onDetailError() {
        dataCallback.onLoading(false);
    }


    @Override
    public void onBitmap(Bitmap bitmap, boolean isResult) {
        dataCallback.onBitmapReady(bitmap, isResult);
    }

    @Override
    public void onImageError(boolean isResult) {
        dataCallback.onFinished(isResult);
    }

    @Override
    public void onRanking(int comp_ranking, int pore_ranking, int black_ranking, int wrinkle_ranking, int red_ranking, int spot_ranking, int brown_ranking, int nasolabial_fold_ranking, int panda_ranking, int acne_ranking) {
        Logger.debug("AcneFragment", "onDataSuccess : " + score + " acne_ranking: " + acne_ranking);
        dataCallback.onProgressUpdate(score, acne_ranking);

    }

    @Override
    public void onError() {
        // A ranking failure reports onLoading(true), while detail failures report false, letting
        // the caller tell them apart.
        dataCallback.onLoading(true);
    }
}
