/*
 * Loads one red-area skin result as a RedBean and feeds it to a ProgressCallback in stages: first
 * the data with advice, then the score with its ranking, then the background and result bitmaps.
 * Raw JSON is either handed to SkinHistoryManager.processDetailDataWithoutImg, which answers
 * through this model's DetailCallback methods, or parsed from its "red" object on the shared
 * worker. loadFromCache uses the stored upload for a timestamp and user, and falls back to a
 * network detail request when there is none. The callback and score fields are shared between the
 * load calls and the asynchronous manager replies.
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
import com.huawei.hwfairy.model.SkinHistoryManager.DetailCallback;
import com.huawei.hwfairy.model.SkinHistoryManager.RankingCallback;
import com.huawei.hwfairy.model.bean.DownDataBean;
import com.huawei.hwfairy.model.bean.RedBean;
import com.huawei.hwfairy.model.callback.ProgressCallback;
import com.huawei.hwfairy.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RedModel implements DetailCallback, RankingCallback {

    private static final String TAG = "k";

    /**
     * Singleton shared with the other analysis models; every lookup, advice, ranking and network
     * request here goes through it.
     */
    private SkinHistoryManager model = SkinHistoryManager.getInstance();
    /**
     * Set by load and by the network branch of loadFromCache. Every DetailCallback and
     * RankingCallback method dereferences it, so one of those must have run before a manager reply
     * arrives.
     */
    private ProgressCallback<RedBean> callback;
    /**
     * Score of the bean last parsed or read from cache. onRanking pairs it with the red ranking,
     * because the ranking reply carries no score.
     */
    private int score;

    /**
     * An empty or null json returns without any callback. When b is true the JSON goes to the
     * manager with type code 2; otherwise it is parsed locally on a worker thread.
     */
    public void load(final String json,
                     final long timestamp, final ProgressCallback<RedBean> callback, boolean b,
                     final String userName, final Bundle bundle) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        this.callback = callback;
        if (b) {
            getDataBean(json, timestamp, callback, userName);
        } else {
            parserResultData(json, timestamp,callback,userName, bundle);

        }
    }

    /**
     * Type code 2 here matches the code used by getDetailFromNetwork and createBeanForType in this
     * class. This model is passed as the DetailCallback that receives the outcome.
     */
    private void getDataBean(String json,long timestamp, ProgressCallback<RedBean> callback, String userName) {
        DownDataBean downDataBean = new DownDataBean();
        model.processDetailDataWithoutImg(timestamp, userName, json, downDataBean, 2, this);
    }

    private void parserResultData(final String json, final long timestamp, final ProgressCallback<RedBean> callback,final String userName,final Bundle bundle) {
        // Parsing and bean building run on the shared large executor, so every callback from this
        // path fires on that worker thread.
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // Only the "red" object is read. A missing key or bad JSON throws
                    // JSONException and ends in onLoading(false).
                    JSONObject object = new JSONObject(json).getJSONObject("red");
                    RedBean redBean = new RedBean();
                    redBean.getValues(object, timestamp, userName, bundle);

                    fillAdvice(callback, redBean);

                    // The score must be stored before getCachedRanking, because onRanking reads it
                    // to pair with the red ranking.
                    score = redBean.getScore();
                    model.getCachedRanking(RedModel.this);
                    showBitmaps(callback, redBean);
                } catch (JSONException e) {
                    Logger.error(TAG, e.getMessage());
                    callback.onLoading(false);
                }
            }
        });
    }

    /**
     * Advice is looked up with code 3 from the score, gender, age, skin type and sensitivity. Key
     * 2 of the result becomes the advice text and key 1 the summary. onDataReady is called exactly
     * once on every path.
     */
    private void fillAdvice(ProgressCallback<RedBean> callback, RedBean bean) {
        String birthday = bean.getBirthday();
        // Without a birthday no age can be computed, so the bean is delivered without advice.
        if (TextUtils.isEmpty(birthday)) {
            callback.onDataReady(bean);
            return;
        }
        int sex = bean.getGender();
        int skinType = bean.getSkinType();
        int skinTolerant = bean.getSkinSensitivity();
        // The age is taken at the bean's own timestamp, not at today's date.
        int age = DateUtils.getAgeAt(birthday, bean.getTimestamp());
        int score = bean.getScore();


        SparseArray<String> advice = model.getProcessAdvice(
                3, score, sex, age, skinType, skinTolerant);
        // A null lookup leaves advice and summary unset, but the bean is still delivered.
        if (advice != null) {
            bean.setAdvice(advice.get(2));
            bean.setSummary(advice.get(1));
        }
        callback.onDataReady(bean);
    }

    /**
     * On the worker, a stored upload for this timestamp and user is rendered directly. Without
     * one, a network detail request with type code 2 answers through this model.
     */
    public void loadFromCache(final long timestamp, final ProgressCallback<RedBean> callback, final String userName) {

        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                UploadDataBean currentUploadData = model.getCurrentUploadData(timestamp, userName);

                if (currentUploadData != null) {
                    //缓存
                    applyCacheBean(currentUploadData,callback);
                } else {//缓存中没有数据就进行网络请求
                    // Only this branch stores the callback, since network replies use the field.
                    // The cache branch passes the callback as a parameter.
                    RedModel.this.callback = callback;
                    model.getDetailFromNetwork(userName, timestamp, 2, RedModel.this);

                }
            }
        });
    }
    /**
     * A null bean returns silently, with no callback at all. Otherwise the order is data with
     * advice, then the score with the bean's stored ranking, then bitmaps. No ranking lookup is
     * made on this path.
     */
    public void applyCacheBean(UploadDataBean cacheDataBean, ProgressCallback<RedBean> callback) {
        RedBean bean = (RedBean) model.createBeanForType(cacheDataBean, 2);
        if (bean == null) {
            return;
        }
        fillAdvice(callback, bean);
        score = bean.getScore();
        callback.onProgressUpdate(score, bean.getRanking());
        showBitmaps(callback, bean);
    }


    /**
     * Each of the two images yields exactly one call. A present bitmap goes to onBitmapReady with
     * false for the background or true for the result image; a null one goes to onFinished with
     * the same flag.
     */
    private void showBitmaps(ProgressCallback<RedBean> callback, RedBean bean) {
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

    @Override
    public void onData(Object object, boolean isGetResult) {
        // Any object other than a RedBean throws ClassCastException here. No advice is filled on
        // this path; the bean's own score and ranking are forwarded.
        RedBean redBean = (RedBean) object;
        callback.onDataReady(redBean);
        callback.onProgressUpdate(redBean.getScore(), redBean.getRanking());
    }

    @Override
    public void onDetailError() {
        callback.onLoading(false);
    }

    @Override
    public void onBitmap(Bitmap bitmap, boolean isResultImg) {
        callback.onBitmapReady(bitmap, isResultImg);
    }

    @Override
    public void onImageError(boolean isFinishedSuccess) {
        callback.onFinished(isFinishedSuccess);
    }

    @Override
    public void onRanking(int compositeRanking, int poresRanking, int blackheadRanking, int wrinkleRanking,
            int redRanking, int spotRanking, int brownRanking, int nasolabialFoldRanking, int pandaRanking,
            int ai_age) {
        // Only redRanking is used. It is paired with the score saved before getCachedRanking.
        callback.onProgressUpdate(score, redRanking);
    }

    @Override
    public void onError() {
        // A ranking failure reports onLoading(true). Detail and parse failures report
        // onLoading(false).
        callback.onLoading(true);
    }

}
