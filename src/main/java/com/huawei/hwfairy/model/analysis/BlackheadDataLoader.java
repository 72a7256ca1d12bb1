/*
 * Loads the blackhead result of one measurement and delivers it to a ProgressCallback in stages:
 * bean with advice, score with ranking, then the background and result bitmaps. JSON is either
 * handed to SkinHistoryManager under type code 1, which answers through this object's
 * DetailCallback methods, or parsed locally from its "black_head" object on a background pool.
 * requestData uses a cached upload record if one exists and otherwise fetches from the network.
 * The dataCallback and score fields are shared across paths, so an instance handles one load at a
 * time.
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
import com.huawei.hwfairy.model.bean.BlackheadBean;
import com.huawei.hwfairy.model.bean.DownDataBean;
import com.huawei.hwfairy.model.callback.ProgressCallback;
import com.huawei.hwfairy.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackheadDataLoader implements SkinHistoryManager.DetailCallback, SkinHistoryManager.RankingCallback {
    private static final String TAG = "b";

    /**
     * Shared manager singleton for parsing, caching, advice and rankings.
     */
    private SkinHistoryManager dataModel = SkinHistoryManager.getInstance();

    /**
     * Receives every manager callback; assigned before each manager call that answers through this
     * object.
     */
    private ProgressCallback<BlackheadBean> dataCallback;
    /**
     * Score held for onRanking, which gets only rankings; set only on the local JSON path.
     */
    private int score;


    public BlackheadDataLoader() {

    }

    public void loadData(String json, final long timestamp, ProgressCallback<BlackheadBean> callback, boolean fromNetwork, final String clientID, final  Bundle bundle) {
        // Null or empty JSON returns without any callback.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        dataCallback = callback;
        if (fromNetwork) {
            DownDataBean bean = new DownDataBean();
            // Type code 1 matches requestData and convertCachedData; results come back through
            // onData, onBitmap, onImageError or onDetailError.
            dataModel.processDetailDataWithoutImg(timestamp, clientID, json, bean, 1, this);
        } else {
            SharedInstances.getLargeInstance().execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        JSONObject detail = new JSONObject(json);
                        // A missing "black_head" object throws JSONException, which is logged and
                        // reported as onLoading(false).
                        JSONObject result = detail.getJSONObject("black_head");
                        BlackheadBean bean = new BlackheadBean();
                        bean.getValues(result, timestamp, clientID, bundle);
                        fillAdvice(callback, bean);
                        // Stored before getCachedRanking so onRanking can pair it with
                        // black_ranking.
                        score = bean.getScore();
                        dataModel.getCachedRanking(BlackheadDataLoader.this);
                        // Bitmaps follow the data, so the caller has the bean first.
                        applyImages(callback, bean);
                     } catch (JSONException e) {
                        Logger.error(TAG, e.getMessage());
                        callback.onLoading(false);
                    }
                }
            });
        }
    }

    /**
     * Two outcomes per image, each reported once: onBitmapReady when present, onFinished when
     * absent; false marks the background image, true the result image.
     */
    private void applyImages(ProgressCallback<BlackheadBean> callback, BlackheadBean bean) {
        Bitmap bgBitmap = bean.getBgBitmap();
        Logger.info(TAG, "getImage() enter bgBitmap != null ? " + (bgBitmap != null));
        if (bgBitmap != null) {
            callback.onBitmapReady(bgBitmap, false);
        } else {
            callback.onFinished(false);
        }
        Bitmap resultBitmap = bean.getResultBitmap();
        Logger.info(TAG, "getImage() enter resultBitmap != null ? " + (resultBitmap != null));
        if (resultBitmap != null) {
            callback.onBitmapReady(resultBitmap, true);
        } else {
            callback.onFinished(true);
        }
    }

    public void requestData(final long timestamp, final ProgressCallback<BlackheadBean> callback, final String clientID) {
        SharedInstances.getLargeInstance().execute(new Runnable() {

            @Override
            public void run() {
                // Runs on the background pool; a cached record for this timestamp and user skips
                // the network.
                UploadDataBean dataBean = dataModel.getCurrentUploadData(timestamp, clientID);
                if (dataBean != null) {
                    convertCachedData(dataBean, callback);
                } else {
                    // Assigned only here, since the cache path calls the given callback directly
                    // and makes no manager call that answers through this object.
                    dataCallback = callback;
                    dataModel.getDetailFromNetwork(clientID, timestamp, 1, BlackheadDataLoader.this);
                }
            }
        });
    }

    /**
     * Converts a cached upload record and passes it to the callback.
     *
     * @param dataBean downloaded detail
     */
    public void convertCachedData(UploadDataBean dataBean, ProgressCallback<BlackheadBean> callback) {
        Logger.info(TAG, "convert2SubProjectData() enter");
        // Null bean ends the call silently. The cast relies on the manager building a
        // BlackheadBean for type 1.
        BlackheadBean bean = (BlackheadBean) dataModel.createBeanForType(dataBean, 1);
        if (bean == null) {
            return;
        }
        fillAdvice(callback, bean);
        // The cached bean already holds its ranking, so progress is sent directly instead of
        // asking getCachedRanking.
        callback.onProgressUpdate(bean.getScore(), bean.getRanking());
        applyImages(callback, bean);
    }

    /**
     * Without a birthday the bean is delivered without advice, because age depends on it. A null
     * advice array still leads to onDataReady, with advice and summary unset.
     */
    private void fillAdvice(ProgressCallback<BlackheadBean> callback, BlackheadBean bean) {
        String birthday = bean.getBirthday();
        if (TextUtils.isEmpty(birthday)) {
            callback.onDataReady(bean);
            return;
        }
        int gender = bean.getGender();
        int skinCategory = bean.getSkinType();
        int skinSensitivity = bean.getSkinSensitivity();
        // Age at the measurement timestamp, so old records use the age the user had then.
        int age = DateUtils.getAgeAt(birthday, bean.getTimestamp());
        int score = bean.getScore();
        // Category code 2 with score and profile selects advice; key 1 of the result is the
        // summary, key 2 the advice.
        SparseArray<String> array = dataModel.getProcessAdvice(2, score, gender, age, skinCategory, skinSensitivity);
        if (array != null) {
            bean.setAdvice(array.get(2));
            bean.setSummary(array.get(1));
        }
        callback.onDataReady(bean);
    }

    @Override
    public void onData(Object bean, boolean isCache) {

        BlackheadBean blackheadBean = (BlackheadBean) bean;
        // Network result: data and progress go out together, using the bean's own score and
        // ranking.
        dataCallback.onDataReady(blackheadBean);
        dataCallback.onProgressUpdate(blackheadBean.getScore(), blackheadBean.getRanking());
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
        // Only black_ranking is used of the ten rankings; score is the value stored in loadData.
        dataCallback.onProgressUpdate(score, black_ranking);

    }

    @Override
    public void onError() {
        // Ranking failure reports onLoading(true), detail failure reports false.
        dataCallback.onLoading(true);
    }
}
