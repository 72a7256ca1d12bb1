/*
 * Loads one wrinkle-area skin result as a WrinkleBean and feeds it to a ProgressCallback: first
 * the data with eye and forehead advice, then the score with its ranking, then the background and
 * result bitmaps. Raw JSON either goes to SkinHistoryManager.processDetailDataWithoutImg with type
 * code 4 and comes back through this model's DetailCallback methods, or is parsed from its
 * "wrinkle" object on the shared worker. loadFromCache renders a stored upload, or asks the
 * network when none exists. The callback and score fields are shared between these paths and the
 * asynchronous manager replies.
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
import com.huawei.hwfairy.model.bean.WrinkleBean;
import com.huawei.hwfairy.model.callback.ProgressCallback;
import com.huawei.hwfairy.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WrinkleModel implements DetailCallback, RankingCallback {

    private static final String TAG = "p";

    private SkinHistoryManager model = SkinHistoryManager.getInstance();
    /**
     * Set in load and in the network branch of loadFromCache. Every DetailCallback and
     * RankingCallback method dereferences it.
     */
    private ProgressCallback<WrinkleBean> callback;
    /**
     * Overall score of the bean last parsed or read from cache. onRanking pairs it with
     * wrinkleRanking, because the ranking reply has no score.
     */
    private int score;

    /**
     * An empty or null json returns without any callback. When b is true the manager handles the
     * JSON; otherwise it is parsed locally.
     */
    public void loadWrinkle(final String json, final long timestamp,
                            final ProgressCallback<WrinkleBean> callback, boolean b,
                            final String userName, final Bundle bundle) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        this.callback = callback;
        if (b) {
            getDataBean(json,timestamp, callback, userName);
        } else {
            parserResultData(json,timestamp,callback,userName, bundle);

        }
    }


    private void getDataBean(String json, long timestamp, ProgressCallback<WrinkleBean> callback, String userName) {
        DownDataBean downDataBean = new DownDataBean();
        // Type code 4 matches the code used by createBeanForType and getDetailFromNetwork in this
        // class. This model receives the outcome as the DetailCallback.
        model.processDetailDataWithoutImg(timestamp, userName, json, downDataBean, 4, this);
    }

    private void parserResultData(final String json, final long timestamp, final ProgressCallback<WrinkleBean> callback, final String userName, final Bundle bundle) {
        // Parsing runs on the shared large executor, so every callback from this path fires on
        // that worker thread.
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // Only the "wrinkle" object is read. A missing key or bad JSON throws
                    // JSONException.
                    JSONObject object = new JSONObject(json).getJSONObject("wrinkle");
                    WrinkleBean wrinkleBean = new WrinkleBean();
                    wrinkleBean.getValues(object, timestamp, userName, bundle);

                    fillAdvice(callback, wrinkleBean);

                    // The score must be stored before getCachedRanking, since onRanking reads the
                    // field.
                    score = wrinkleBean.getScore();
                    model.getCachedRanking(WrinkleModel.this);
                    showBitmaps(callback, wrinkleBean);
                } catch (JSONException e) {
                    // As in the red and spot models, a parse failure reports onLoading(false).
                    callback.onLoading(false);
                    Logger.error(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Two advice lookups share the same gender, age, skin type and sensitivity. Code 5 uses the
     * eye sub-score and fills advice and summary; code 6 uses the forehead sub-score and fills the
     * forehead fields. Key 2 is the advice text and key 1 the summary. onDataReady fires exactly
     * once on every path.
     */
    private void fillAdvice(ProgressCallback<WrinkleBean> callback, WrinkleBean bean) {
        String birthday = bean.getBirthday();
        // Without a birthday neither advice lookup runs and the bean is delivered without advice.
        if (TextUtils.isEmpty(birthday)) {
            callback.onDataReady(bean);
            return;
        }

        int sex = bean.getGender();
        int skinType = bean.getSkinType();
        int skinTolerant = bean.getSkinSensitivity();
        // The age is taken at the bean's timestamp, not at today's date.
        int age = DateUtils.getAgeAt(birthday, bean.getTimestamp());

        // Advice comes from the eye and forehead sub-scores, not from the overall score. The
        // overall score only feeds onProgressUpdate.
        int scoreEye = bean.getWrinkleScoreEye();
        SparseArray<String> advice = model.getProcessAdvice(
                5, scoreEye, sex, age, skinType, skinTolerant);
        if (advice != null) {
            bean.setAdvice(advice.get(2));
            bean.setSummary(advice.get(1));
        }

        int scoreForehead = bean.getWrinkleScoreForehead();
        SparseArray<String> advice2 = model.getProcessAdvice(
                6, scoreForehead, sex, age, skinType, skinTolerant);
        // Each lookup is checked on its own, so a null eye result still lets the forehead fields
        // be filled.
        if (advice2 != null) {
            bean.setForeheadAdvice(advice2.get(2));
            bean.setForeheadSummary(advice2.get(1));
        }
        Logger.error(TAG, "getAdvice " + "scoreEye = " + scoreEye + ", scoreForehead = " + scoreForehead);
        callback.onDataReady(bean);
    }

    /**
     * Each image gives exactly one call: onBitmapReady when present, or onFinished when null. The
     * flag is false for the background and true for the result image.
     */
    private void showBitmaps(ProgressCallback<WrinkleBean> callback,WrinkleBean bean) {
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
    /**
     * On the worker, a stored upload for this timestamp and user is rendered directly. Otherwise
     * the callback is stored and a network request with type code 4 answers through this model.
     */
    public void loadFromCache(final long timestamp, final ProgressCallback<WrinkleBean> callback, final String userName) {

        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                UploadDataBean cacheDataBean = model.getCurrentUploadData(timestamp, userName);

                if (cacheDataBean != null) {
                    Logger.error(TAG, "  cacheDataBean  "+cacheDataBean);
                    //缓存
                    applyCacheBean(cacheDataBean,callback);
                } else {//缓存中没有数据就进行网络请求
                    WrinkleModel.this.callback = callback;
                    model.getDetailFromNetwork(userName, timestamp, 4, WrinkleModel.this);
                }
            }
        });
    }

    /**
     * A null bean returns with no callback. Otherwise the order is data with both advices, then
     * the score with the bean's stored ranking, then bitmaps. No ranking lookup is made here.
     */
    public void applyCacheBean(UploadDataBean cacheDataBean, ProgressCallback<WrinkleBean> callback) {
        WrinkleBean bean = (WrinkleBean) model.createBeanForType(cacheDataBean, 4);
        if (bean == null) {
            return;
        }
        fillAdvice(callback,bean);
        score = bean.getScore();
        callback.onProgressUpdate(score, bean.getRanking());
        showBitmaps(callback, bean);
    }

    @Override
    public void onData(Object object, boolean isGetResult) {
        // Forwarded without advice; the bean's own score and ranking go to onProgressUpdate. An
        // object that is not a WrinkleBean throws ClassCastException.
        WrinkleBean wrinkleBean = (WrinkleBean) object;
        callback.onDataReady(wrinkleBean);
        callback.onProgressUpdate(wrinkleBean.getScore(), wrinkleBean.getRanking());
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
    public void onRanking(int compositeRanking, int poresRanking, int blackheadRanking, int wrinkleRanking, int redRanking, int spotRanking, int brownRanking, int nasolabialFoldRanking,int pandaRanking,int ai_age) {
        // Only wrinkleRanking is used, together with the score stored before the ranking request.
        callback.onProgressUpdate(score, wrinkleRanking);
    }

    @Override
    public void onError() {
        // A ranking failure reports onLoading(true), while detail and parse failures report
        // onLoading(false).
        callback.onLoading(true);
    }

}
