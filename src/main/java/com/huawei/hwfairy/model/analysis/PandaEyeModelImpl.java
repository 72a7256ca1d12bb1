/*
 * Turns one panda-eye exam result into a PandaEyeBean and reports it, its score and ranking, and
 * its two images to a ProgressCallback. parseResult either hands the JSON to SkinHistoryManager
 * for the download path or parses the "panda_eye" object itself on a background executor.
 * loadDetail uses cached upload data when present and otherwise the network. convertLocalData
 * turns cached data into a bean. The callback field is shared by all manager callbacks and by the
 * cloud ranking response, so it is set before the manager is asked to call back. The score field
 * lets onRanking pair the later ranking with the parsed score.
 */
package com.huawei.hwfairy.model.analysis;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.bean.DownDataBean;
import com.huawei.hwfairy.model.bean.PandaEyeBean;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.callback.ProgressCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.cloud.SkinExamCallbackInfo;
import com.huawei.hwfairy.model.network.RankingQueryInfo;
import com.huawei.hwfairy.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the detail listener and the ranking listener for SkinHistoryManager, forwarding
 * each event to the stored callback.
 */
public class PandaEyeModelImpl implements SkinHistoryManager.DetailCallback,
                                          SkinHistoryManager.RankingCallback {

    private static final String TAG = PandaEyeModelImpl.class.getSimpleName();

    private SkinHistoryManager manager = SkinHistoryManager.getInstance();
    /**
     * Listener read by every manager callback and by the ranking response. It is set by
     * parseResult and by loadDetail's network branch.
     */
    private ProgressCallback<PandaEyeBean> callback;
    /**
     * Score of the last bean built by the non-download parse or by convertLocalData, reported by
     * onRanking next to the panda ranking.
     */
    private int score;

    /**
     * A null or empty json returns at once without storing the callback. With isDownLoad the
     * manager parses the json as type 9 without images, and fetchRanking queries the cloud ranking
     * in parallel. Otherwise parsing runs on the shared large executor, and results arrive off the
     * calling thread.
     */
    public void parseResult(final String json, final long examId,
            ProgressCallback<PandaEyeBean> callback, boolean isDownLoad, final String userSubId,
            final Bundle bundle) {
        Logger.d(TAG, "json: " + json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Must be stored before the manager or ranking work can call back.
        this.callback = callback;

        Logger.d(TAG, "getDataBean: isDownLoad = " + isDownLoad);
        if (isDownLoad) {
            Logger.info(TAG, "NasolabialFoldModelImpl run: parserResultData11111");
            DownDataBean dataBean = new DownDataBean();
            Logger.d(TAG, "getDataBean: " + dataBean);
            // Type 9 is the same code that loadDetail and convertLocalData pass for this item.
            manager.processDetailDataWithoutImg(examId, userSubId, json, dataBean, 9,
                     this);
            fetchRanking(json, userSubId, examId);
        } else {
            Logger.info(TAG, "NasolabialFoldModelImpl run: parserResultData22222");
            SharedInstances.getLargeInstance().execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        JSONObject jsonObject = new JSONObject(json);

                        // A missing or non-object "panda_eye" throws JSONException; the catch ends
                        // loading with false.
                        JSONObject sub = jsonObject.getJSONObject("panda_eye");
                        PandaEyeBean pandaEyeBean = new PandaEyeBean();

                        pandaEyeBean.getValues(sub, examId, userSubId, bundle);

                        // Data is delivered first, and score is captured before requestRanking so
                        // that onRanking reports it. The images follow.
                        fillAdvice(callback, pandaEyeBean);
                        score = pandaEyeBean.getScore();
                        manager.requestRanking(PandaEyeModelImpl.this);
                        sendImages(callback, pandaEyeBean);

                    } catch (JSONException e) {
                        callback.onLoading(false);
                        Logger.d(TAG, e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Delivers the bean. An empty birthday skips the advice and delivers the bean without advice
     * and summary.
     */
    private void fillAdvice(ProgressCallback<PandaEyeBean> callback, PandaEyeBean pandaEyeBean) {
        String birthday = pandaEyeBean.getBirthday();
        if (TextUtils.isEmpty(birthday)) {
            callback.onDataReady(pandaEyeBean);
            return;
        }

        int gender = pandaEyeBean.getGender();
        int sensitivity = pandaEyeBean.getSkinSensitivity();
        // Age is taken from the birthday relative to the bean's timestamp.
        int age = DateUtils.getAgeAt(birthday, pandaEyeBean.getTimestamp());
        int score = pandaEyeBean.getScore();

        // Passes the fixed value 4 in the skin-type position instead of the bean's skin type, and
        // 22 as the advice selector. The bean's own skin type is never read here.
        SparseArray<String> array = manager.getProcessAdvice(22, score, gender, age,
                4, sensitivity);

        Logger.d(TAG, "process：" + array);
        // A null array leaves advice and summary unset, but the bean is still delivered.
        if (array != null) {

            // Index 2 of the array is the advice and index 1 the summary.
            pandaEyeBean.setAdvice(array.get(2));
            pandaEyeBean.setSummary(array.get(1));

        }

        Logger.d(TAG, "getAdvice score = " + score);
        callback.onDataReady(pandaEyeBean);
    }

    /**
     * Produces exactly one event per image: onBitmapReady when the bitmap exists, otherwise
     * onFinished. The flag is false for the background image and true for the result image.
     */
    private void sendImages(ProgressCallback<PandaEyeBean> callback, PandaEyeBean pandaEyeBean) {
        Bitmap bgBitmap = pandaEyeBean.getBgBitmap();
        Logger.d(TAG, "getImage: bgBitmap = " + bgBitmap);
        if (bgBitmap != null) {
            callback.onBitmapReady(bgBitmap, false);
        } else {
            callback.onFinished(false);
        }

        Bitmap resultBitmap = pandaEyeBean.getResultBitmap();
        Logger.d(TAG, "getImage: resultBitmap = " + resultBitmap);
        if (resultBitmap != null) {
            callback.onBitmapReady(resultBitmap, true);
        } else {
            callback.onFinished(true);
        }
    }

    /**
     * Runs on the large executor. Cached upload data is converted directly. Otherwise the manager
     * fetches type-9 detail from the network, and the cloud detail result is fetched separately
     * only to get the json for fetchRanking.
     */
    public void loadDetail(final long examId, final ProgressCallback<PandaEyeBean> callback, final String subUserId) {
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "PandaImpl run: parserResultData33333");
                Logger.d(TAG, "get from local");
                final UploadDataBean cacheDataBean = manager.getCurrentUploadData(examId, subUserId);
                if (cacheDataBean != null) {
                    Logger.d(TAG, "run: cacheDataBean = " + cacheDataBean);
                    convertLocalData(cacheDataBean, callback);
                } else {

                    Logger.d(TAG, "get from net");
                    // Set only on the network branch, since the manager callbacks read the field.
                    PandaEyeModelImpl.this.callback = callback;
                    manager.getDetailFromNetwork(subUserId, examId,
                            9, PandaEyeModelImpl.this);

                    CloudDataManager.getInstance()
                            .getCloudDetailExamResultById(examId, new ObjectResponseCallback() {
                                @Override
                                public void onResponse(int errorCode, Object data) {
                                    if (errorCode == 0) {
                                        SkinExamCallbackInfo info = (SkinExamCallbackInfo) data;
                                        // Only a type-0 response supplies json for the ranking
                                        // query; other types are ignored.
                                        if (info.getType() == 0) {
                                                String json = info.getData();
                                                fetchRanking(json, subUserId, examId);
                                        }
                                    } else {
                                        Logger.d(TAG, "get detail data failed");
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Builds a RankingQueryInfo from the user's birthday, gender and the scores in the json, then
     * reports the panda score with its cloud ranking. An empty json or an examId of 0 skips the
     * query.
     */
    private void fetchRanking(String json, String userSubId, long examId) {
        if (TextUtils.isEmpty(json) || examId == 0) {
            return;
        }

        String userId = manager.getCurrentUserId();
        final RankingQueryInfo queryInfo = new RankingQueryInfo();
        queryInfo.setUserId(userId);

        // A sub-user id of "0" reads birthday and gender from the main account; any other id reads
        // them from that sub-user's record.
        if ("0".equals(userSubId)) {
            UserAccount account = manager.getUserAccount(userId);
            queryInfo.setBirthday(account.getBirthday());
            queryInfo.setGender(account.getGender());
        } else {
            SubUserInfoBean userInfo = manager.getSubUser(userId, userSubId);
            queryInfo.setBirthday(userInfo.getBirthday());
            queryInfo.setGender(userInfo.getGender());
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("nasolabial_score")) {
                if (jsonObject.getInt("nasolabial_score") == 0) {
                    queryInfo.setNasolabialFoldScore(
                            manager.getSubHistoryTimes(userId, userSubId, examId).getNasolabialFoldScore());
                } else {
                    queryInfo.setNasolabialFoldScore(jsonObject.getInt("nasolabial_score"));
                }
            }
            if (jsonObject.has("panda_score")) {
                // A zero panda_score falls back to the score stored in the sub-history for this
                // exam. For example, 0 queries with the stored value, while 64 is used directly.
                if (jsonObject.getInt("panda_score") == 0) {
                    queryInfo.setPandaScore(manager.getSubHistoryTimes(userId, userSubId, examId).getPandaScore());
                } else {
                    queryInfo.setPandaScore(jsonObject.getInt("panda_score"));
                }
            }
            // The other scores are copied only when present and not JSON null; otherwise they stay
            // unset.
            if (jsonObject.has("composite_score") && !jsonObject.isNull("composite_score")) {
                queryInfo.setCompositeScore(jsonObject.getInt("composite_score"));
            }
            if (jsonObject.has("black_head_score") && !jsonObject.isNull("black_head_score")) {
                queryInfo.setBlackHeadScore(jsonObject.getInt("black_head_score"));
            }
            if (jsonObject.has("brown_score") && !jsonObject.isNull("brown_score")) {
                queryInfo.setBrownScore(jsonObject.getInt("brown_score"));
            }
            if (jsonObject.has("pores_score") && !jsonObject.isNull("pores_score")) {
                queryInfo.setPoresScore(jsonObject.getInt("pores_score"));
            }
            if (jsonObject.has("red_score") && !jsonObject.isNull("red_score")) {
                queryInfo.setRedScore(jsonObject.getInt("red_score"));
            }
            if (jsonObject.has("spot_score") && !jsonObject.isNull("spot_score")) {
                queryInfo.setSpotScore(jsonObject.getInt("spot_score"));
            }
            if (jsonObject.has("wrinkle_score") && !jsonObject.isNull("wrinkle_score")) {
                queryInfo.setWrinkleScore(jsonObject.getInt("wrinkle_score"));
            }

            // On success, reports the query's panda score, which may be the stored fallback, with
            // the panda ranking. A failure is only logged, and the listener gets nothing.
            CloudDataManager.getInstance().getRanking(queryInfo, new ObjectResponseCallback() {
                @Override
                public void onResponse(int errorCode, Object data) {
                    if (errorCode == 0) {
                        SkinExamRankInfo info = (SkinExamRankInfo) data;
                        callback.onProgressUpdate(queryInfo.getPandaScore(), info.getRankingPanda());
                    } else {
                        Logger.d(TAG, "get rank failed");
                    }
                }
            });
        } catch (JSONException e) {
            // Malformed json drops the ranking query after logging, without notifying the
            // listener.
            Logger.d(TAG, e.getMessage());
        }
    }

    /**
     * Builds the bean from cached upload data as type 9. It then reports the data, the score with
     * the stored ranking, and the images synchronously on the caller's thread.
     */
    public void convertLocalData(UploadDataBean localDataBean, ProgressCallback<PandaEyeBean> callback) {
        Logger.info(TAG, "PandaModelImpl run: parserResultData444444");

        PandaEyeBean pandaEyeBean = (PandaEyeBean) manager.createBeanForType(localDataBean, 9);

        Logger.d(TAG, "convert2SubProjectData: bean = " + pandaEyeBean);
        fillAdvice(callback, pandaEyeBean);
        // Kept so that a later onRanking reports this bean's score.
        score = pandaEyeBean.getScore();
        callback.onProgressUpdate(score, pandaEyeBean.getRanking());
        sendImages(callback, pandaEyeBean);
    }

    @Override
    public void onData(Object data, boolean success) {
        // The manager delivers a PandaEyeBean for type 9. The data is reported first, then the
        // score with the bean's own ranking.
        PandaEyeBean pandaEyeBean = (PandaEyeBean) data;

        Logger.d(TAG, "onDataSuccess: pandaEyeBean=" + pandaEyeBean.toString());
        callback.onDataReady(pandaEyeBean);
        callback.onProgressUpdate(pandaEyeBean.getScore(), pandaEyeBean.getRanking());
    }

    @Override
    public void onDetailError() {
        // Ends loading with false, while onError passes true.
        callback.onLoading(false);
    }

    @Override
    public void onBitmap(Bitmap bitmap, boolean isResult) {
        this.callback.onBitmapReady(bitmap, isResult);
    }

    @Override
    public void onImageError(boolean isResult) {
        callback.onFinished(isResult);
    }

    @Override
    public void onRanking(int composite, int poresRanking, int spotRanking, int blackHeadRanking, int
            wrinkleRanking, int redRanking, int brownRanking, int nasolabialFoldRanking, int pandaRanking, int poreSafetyRanking) {
        // Only the panda ranking is used, paired with the stored score.
        callback.onProgressUpdate(score, pandaRanking);
    }

    @Override
    public void onError() {
        callback.onLoading(true);
    }
}
