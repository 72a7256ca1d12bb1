/*
 * Loads one spot-area skin result as a SpotBean and feeds it to a ProgressCallback: first the data
 * with advice, then the score with its ranking, then the background and result bitmaps. Raw JSON
 * either goes to SkinHistoryManager.processDetailDataWithoutImg with type code 3 and returns
 * through this model's DetailCallback methods, or is parsed from its "spot" object on the shared
 * worker. loadFromCache renders a stored upload, or asks the network when none exists. The
 * callback field and score are shared by every path and read by the asynchronous manager replies,
 * so load or the network branch must set the callback first.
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
import com.huawei.hwfairy.model.bean.SpotBean;
import com.huawei.hwfairy.model.callback.ProgressCallback;
import com.huawei.hwfairy.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SpotModel implements DetailCallback, RankingCallback {

    private static final String TAG = "n";

    private SkinHistoryManager model = SkinHistoryManager.getInstance();
    /**
     * Read by every callback method and by parseSpotJson. It is set in load and in the network
     * branch of loadFromCache.
     */
    private ProgressCallback<SpotBean> callback;
    /**
     * Score of the bean last parsed or read from cache. onRanking pairs it with spotRanking,
     * because the ranking reply carries no score.
     */
    private int score;

    /**
     * An empty or null json returns without any callback. When b is true the manager handles the
     * JSON; otherwise it is parsed here.
     */
    public void loadSpot(final String json,
                         final long timestamp, final ProgressCallback<SpotBean> callback, boolean b,
                         final String userName, final Bundle bundle) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        this.callback = callback;
        if (b) {
            getDataBean(json,timestamp, callback, userName);
        } else {
            // This branch passes no callback: parseSpotJson reads the field set just above.
            parseSpotJson(json, timestamp, userName, bundle);

        }
    }

    private void getDataBean(final String json,final long timestamp,
            ProgressCallback<SpotBean> callback, String userName) {
        Logger.info(TAG, "SpotResultModelImpl run: parserResultData11111");
        DownDataBean downDataBean = new DownDataBean();
        // Type code 3 matches the code used by createBeanForType and getDetailFromNetwork in this
        // class.
        model.processDetailDataWithoutImg(timestamp, userName, json, downDataBean, 3, this);
    }

    /**
     * Runs on the shared worker and uses the callback stored in the field when the task runs.
     */
    private void parseSpotJson(final String json, final long timestamp,final String userName, final Bundle bundle) {
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    Logger.info(TAG, "SpotResultModelImpl run: parserResultData222222");
                    // Only the "spot" object is read. A missing key or bad JSON ends in
                    // onLoading(false).
                    JSONObject object = new JSONObject(json).getJSONObject("spot");
                    SpotBean spotBean = new SpotBean();
                    spotBean.getValues(object, timestamp, userName, bundle);

                    fillAdvice(callback, spotBean);

                    // The score has to be stored before getCachedRanking, since onRanking reads
                    // it.
                    score = spotBean.getScore();
                    model.getCachedRanking(SpotModel.this);
                    showBitmaps(callback, spotBean);
                } catch (JSONException e) {
                    Logger.error(TAG, e.getMessage());
                    callback.onLoading(false);
                }
            }
        });
    }

    /**
     * On the worker, a stored upload for this timestamp and user is rendered directly. Otherwise a
     * network request with type code 3 answers through this model.
     */
    public void loadFromCache(final long timestamp, final ProgressCallback<SpotBean> callback, final String userName) {
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "SpotResultModelImpl run: parserResultData333333");
                UploadDataBean currentUploadData = model.getCurrentUploadData(timestamp, userName);
                if (currentUploadData != null) {
                    //缓存
                    applyCacheBean(currentUploadData,callback);
                } else {//缓存中没有数据就进行网络请求
                    // Only the network branch needs the field, because its replies arrive through
                    // the callback methods.
                    SpotModel.this.callback = callback;
                    model.getDetailFromNetwork(userName, timestamp, 3, SpotModel.this);

                }
            }
        });
    }

    /**
     * A null bean returns with no callback. Otherwise the order is data with advice, then the
     * score with the bean's stored ranking, then bitmaps. No ranking lookup is made here.
     */
    public void applyCacheBean(UploadDataBean cacheDataBean, ProgressCallback<SpotBean> callback) {
        Logger.info(TAG, "SpotResultModelImpl run: parserResultData4444444");
        SpotBean bean = (SpotBean) model.createBeanForType(cacheDataBean, 3);
        if (bean == null) {
            return;
        }
        fillAdvice(callback, bean);
        score = bean.getScore();
        callback.onProgressUpdate(score, bean.getRanking());
        showBitmaps(callback, bean);
    }

    /**
     * Advice uses code 4 and the age at the bean's timestamp. Key 2 becomes the advice text and
     * key 1 the summary. A null result leaves both unset. onDataReady fires exactly once on every
     * path.
     */
    public void fillAdvice(ProgressCallback<SpotBean> callback, SpotBean bean) {
        String birthday = bean.getBirthday();
        // Without a birthday there is no age, so the bean is delivered without advice.
        if (TextUtils.isEmpty(birthday)) {
            callback.onDataReady(bean);
            return;
        }
        int sex = bean.getGender();
        int skinType = bean.getSkinType();
        int skinTolerant = bean.getSkinSensitivity();
        int age = DateUtils.getAgeAt(birthday, bean.getTimestamp());
        int score = bean.getScore();


        SparseArray<String> advice = model.getProcessAdvice(
                4, score, sex, age, skinType, skinTolerant);
        if (advice != null) {
            bean.setAdvice(advice.get(2));
            bean.setSummary(advice.get(1));
        }
        callback.onDataReady(bean);
    }



    /**
     * Each image gives exactly one call: onBitmapReady when present, or onFinished when null. The
     * flag is false for the background and true for the result image.
     */
    public void showBitmaps(ProgressCallback<SpotBean> callback, SpotBean bean) {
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
        // Forwarded without advice; the bean's own score and ranking go to onProgressUpdate. An
        // object that is not a SpotBean throws ClassCastException.
        SpotBean spotBean = (SpotBean) object;
        callback.onDataReady(spotBean);
        callback.onProgressUpdate(spotBean.getScore(), spotBean.getRanking());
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
    public void onRanking(int compositeRanking, int poresRanking, int blackheadRanking,
                          int wrinkleRanking, int redRanking, int spotRanking,
                          int brownRanking, int nasolabialFoldRanking, int pandaRanking,int ai_age) {
        // Only spotRanking is used, together with the score stored before the ranking request.
        callback.onProgressUpdate(score, spotRanking);
    }

    @Override
    public void onError() {
        // A ranking failure reports onLoading(true); detail and parse failures report
        // onLoading(false).
        callback.onLoading(true);
    }

}
