/*
 * Turns one pores exam result into a PoresBean and reports it, its score and ranking, and its two
 * images to a ProgressCallback. parseResult either hands the JSON to SkinHistoryManager as type 0
 * or parses the "pores" object itself on a background executor. loadDetail uses cached upload data
 * when present and otherwise asks the manager to fetch the detail from the network. The callback
 * field is shared by all manager callbacks, so it is set before the manager is asked to call back.
 * Unlike the other analysis models, there is no separate cloud ranking query here.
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
import com.huawei.hwfairy.model.bean.DownDataBean;
import com.huawei.hwfairy.model.bean.PoresBean;
import com.huawei.hwfairy.model.callback.ProgressCallback;
import com.huawei.hwfairy.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PoresModelImpl implements SkinHistoryManager.DetailCallback, SkinHistoryManager.RankingCallback {

    private static final String TAG = PoresModelImpl.class.getSimpleName();

    private SkinHistoryManager manager = SkinHistoryManager.getInstance();
    /**
     * Listener read by every manager callback; it is set by parseResult and by loadDetail's
     * network branch.
     */
    private ProgressCallback<PoresBean> callback;
    /**
     * Score captured before requestRanking so that onRanking can pair it with the pores ranking.
     */
    private int score;

    /**
     * A null or empty json returns without storing the callback. The download path relies only on
     * the manager's callbacks for data and images. The other path parses on the shared large
     * executor.
     */
    public void parseResult(final String json, final long examId,
            ProgressCallback<PoresBean> callback,
            boolean isDownLoad, final String userSubId, final Bundle bundle) {

        if (TextUtils.isEmpty(json)) {
            return;
        }

        this.callback = callback;

        if (isDownLoad) {
            DownDataBean dataBean = new DownDataBean();
            manager.processDetailDataWithoutImg(examId, userSubId, json, dataBean, 0, this);

        } else {

            SharedInstances.getLargeInstance().execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // A missing or non-object "pores" throws JSONException, and the catch ends
                        // loading with false.
                        JSONObject sub = jsonObject.getJSONObject("pores");
                        PoresBean poresBean = new PoresBean();
                        poresBean.getValues(sub, examId, userSubId, bundle);

                        fillAdvice(callback, poresBean);

                        // Set before requestRanking so that onRanking has the score, then the
                        // images are sent.
                        score = poresBean.getScore();
                        manager.requestRanking(PoresModelImpl.this);

                        drawImages(callback, poresBean);

                    } catch (JSONException e) {
                        Logger.d(TAG, e.getMessage());
                        callback.onLoading(false);
                    }
                }
            });
        }
    }

    /**
     * Each image yields exactly one event: onBitmapReady if present, otherwise onFinished. The
     * flag is false for the background image and true for the result image.
     */
    private void drawImages(ProgressCallback<PoresBean> callback, PoresBean e) {
        Bitmap bgBitmap = e.getBgBitmap();

        if (bgBitmap != null) {
            callback.onBitmapReady(bgBitmap, false);
        } else {
            callback.onFinished(false);
        }

        Bitmap resultBitmap = e.getResultBitmap();

        Logger.d(TAG, "resultBitmap  " + resultBitmap);

        if (resultBitmap != null) {

            callback.onBitmapReady(resultBitmap, true);

        } else {
            callback.onFinished(true);
        }
    }

    /**
     * On the large executor, cached data is converted directly; otherwise the field is set and the
     * manager fetches type-0 detail from the network.
     */
    public void loadDetail(final long examId, final ProgressCallback<PoresBean> callback,
            final String subUserId) {

        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override public void run() {

                UploadDataBean cacheDataBean = manager.getCurrentUploadData(examId, subUserId);

                if (cacheDataBean != null) {

                    convertLocalData(cacheDataBean, callback);

                } else {
                    PoresModelImpl.this.callback = callback;
                    manager.getDetailFromNetwork(subUserId, examId, 0, PoresModelImpl.this);
                }
            }
        });
    }

    public void convertLocalData(UploadDataBean localDataBean, ProgressCallback<PoresBean> callback) {

        // A null bean ends the call without any callback event.
        PoresBean e = (PoresBean) manager.createBeanForType(localDataBean, 0);
        if (e == null) {
            return;
        }
        fillAdvice(callback, e);

        // Reports the ranking stored in the cached bean instead of requesting a new one.
        callback.onProgressUpdate(e.getScore(), e.getRanking());
        drawImages(callback, e);

    }

    private void fillAdvice(ProgressCallback<PoresBean> callback, PoresBean e) {

        String birthday = e.getBirthday();
        // With an empty birthday the bean is delivered without advice.
        if (TextUtils.isEmpty(birthday)) {
            callback.onDataReady(e);
            return;
        }
        int gender = e.getGender();
        int skinType = e.getSkinType();
        int sensitivity = e.getSkinSensitivity();
        int age = DateUtils.getAgeAt(birthday, e.getTimestamp());
        int score = e.getScore();

        // 1 selects the advice for pores; index 2 of the result is the advice and index 1 the
        // summary.
        SparseArray<String> array = manager.getProcessAdvice(1, score, gender, age,
                skinType, sensitivity);

        if (array != null) {

            e.setAdvice(array.get(2));
            e.setSummary(array.get(1));

        }

        callback.onDataReady(e);

    }

    @Override public void onData(Object data, boolean success) {
        PoresBean poresBean = (PoresBean) data;
        this.callback.onDataReady(poresBean);

        this.callback.onProgressUpdate(poresBean.getScore(), poresBean.getRanking());
    }

    @Override public void onDetailError() {
        this.callback.onLoading(false);
    }

    @Override public void onBitmap(Bitmap bitmap, boolean isResult) {
        callback.onBitmapReady(bitmap, isResult);
    }

    @Override public void onImageError(boolean isResult) {
        callback.onFinished(isResult);
    }

    @Override
    public void onRanking(int composite, int poresRanking, int spotRanking, int blackHeadRanking, int wrinkleRanking,
            int redRanking, int brownRanking, int nasolabialFoldRanking, int pandaRanking, int poreSafetyRanking) {
        // Only the pores ranking is used, paired with the score captured during parsing.
        this.callback.onProgressUpdate(score, poresRanking);
    }

    /**
     * Reports loading with true, while onDetailError reports false.
     */
    @Override public void onError() {
        this.callback.onLoading(true);
    }
}
