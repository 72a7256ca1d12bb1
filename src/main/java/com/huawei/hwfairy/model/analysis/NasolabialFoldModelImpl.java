/*
 * Turns one nasolabial-fold exam result into a NasolabialFoldBean and reports it, its score and
 * ranking, and its two images to a ProgressCallback. parseResult works from result JSON: it either
 * hands the JSON to SkinHistoryManager (download path) or parses the "nasolabial_fold" object
 * itself on a background executor. loadDetail prefers cached upload data and otherwise fetches
 * from the network. convertLocalData builds the bean from cached data. The callback field is
 * shared by all SkinHistoryManager callbacks and by the cloud ranking response, so it has to be
 * set before the manager is asked to call back. The score field links a parsed score to the
 * ranking that arrives later in onRanking.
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
import com.huawei.hwfairy.model.bean.NasolabialFoldBean;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.callback.ProgressCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.cloud.SkinExamCallbackInfo;
import com.huawei.hwfairy.model.network.RankingQueryInfo;
import com.huawei.hwfairy.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for both detail and ranking events from SkinHistoryManager and forwards each one to the
 * stored callback.
 */
public class NasolabialFoldModelImpl implements SkinHistoryManager.DetailCallback,
                                                SkinHistoryManager.RankingCallback {

    private static final String TAG = NasolabialFoldModelImpl.class.getSimpleName();

    private SkinHistoryManager manager = SkinHistoryManager.getInstance();
    /**
     * Listener read by every manager callback and by the ranking response. It is set by
     * parseResult and by loadDetail's network branch, not by convertLocalData.
     */
    private ProgressCallback<NasolabialFoldBean> callback;
    /**
     * Score of the last bean built by the non-download parse or by convertLocalData. onRanking
     * pairs it with the ranking because the ranking callback carries no score.
     */
    private int score;

    /**
     * A null or empty json returns at once without storing the callback. With isDownLoad the
     * manager parses the json without images and reports through onData and onBitmap, while
     * fetchRanking runs a cloud ranking query alongside it. Otherwise the json is parsed on the
     * shared large executor, so every result arrives off the calling thread.
     */
    public void parseResult(final String json, final long examId,
            ProgressCallback<NasolabialFoldBean> callback, boolean isDownLoad, final String userSubId,
            final Bundle bundle) {
        Logger.d(TAG, "json: " + json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Stored before any asynchronous work so the manager callbacks find this listener.
        this.callback = callback;

        Logger.d(TAG, "getDataBean: isDownLoad = " + isDownLoad);
        if (isDownLoad) {
            Logger.info(TAG, "NasolabialFoldModelImpl run: parserResultData11111");
            DownDataBean dataBean = new DownDataBean();
            Logger.d(TAG, "getDataBean: " + dataBean);
            // Type 8 is the same code that loadDetail and convertLocalData pass for this item.
            manager.processDetailDataWithoutImg(examId, userSubId, json, dataBean, 8,
                     this);
            fetchRanking(json, userSubId, examId);
        } else {
            Logger.info(TAG, "NasolabialFoldModelImpl run: parserResultData22222");
            SharedInstances.getLargeInstance().execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        JSONObject jsonObject = new JSONObject(json);

                        // A missing or non-object "nasolabial_fold" throws JSONException, which
                        // lands in the catch below and ends loading with false.
                        JSONObject sub = jsonObject.getJSONObject("nasolabial_fold");
                        NasolabialFoldBean nasolabialFoldBean = new NasolabialFoldBean();

                        nasolabialFoldBean.getValues(sub, examId, userSubId, bundle);

                        // Order matters: fillAdvice delivers the data first, and score is captured
                        // before requestRanking so onRanking can report it. The images are sent
                        // last.
                        fillAdvice(callback, nasolabialFoldBean);
                        score = nasolabialFoldBean.getScore();
                        manager.requestRanking(NasolabialFoldModelImpl.this);
                        sendImages(callback, nasolabialFoldBean);

                    } catch (JSONException e) {
                        callback.onLoading(false);
                        Logger.d(TAG, e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Fills advice and summary from the manager, then delivers the bean. With an empty birthday it
     * skips the advice and delivers the bean without advice and summary.
     */
    private void fillAdvice(ProgressCallback<NasolabialFoldBean> callback, NasolabialFoldBean nasolabialFoldBean) {
        String birthday = nasolabialFoldBean.getBirthday();
        if (TextUtils.isEmpty(birthday)) {
            callback.onDataReady(nasolabialFoldBean);
            return;
        }

        int gender = nasolabialFoldBean.getGender();
        int skinType = nasolabialFoldBean.getSkinType();
        int sensitivity = nasolabialFoldBean.getSkinSensitivity();
        // Age is taken from the birthday relative to the bean's own timestamp.
        int age = DateUtils.getAgeAt(birthday, nasolabialFoldBean.getTimestamp());
        int score = nasolabialFoldBean.getScore();

        // 21 selects the advice for this item; the pores model passes 1 and the panda-eye model
        // 22.
        SparseArray<String> array = manager.getProcessAdvice(21, score, gender, age,
                skinType, sensitivity);

        Logger.d(TAG, "process：" + array);
        // A null array leaves advice and summary unset, but the bean is still delivered below.
        if (array != null) {

            // Index 2 of the array holds the advice text and index 1 the summary.
            nasolabialFoldBean.setAdvice(array.get(2));
            nasolabialFoldBean.setSummary(array.get(1));

        }

        Logger.d(TAG, "getAdvice score = " + score);
        callback.onDataReady(nasolabialFoldBean);
    }

    /**
     * Each of the two images produces exactly one event: onBitmapReady when the bitmap exists,
     * otherwise onFinished. The flag is false for the background image and true for the result
     * image.
     */
    private void sendImages(ProgressCallback<NasolabialFoldBean> callback, NasolabialFoldBean nasolabialFoldBean) {
        Bitmap bgBitmap = nasolabialFoldBean.getBgBitmap();
        Logger.d(TAG, "getImage: bgBitmap = " + bgBitmap);
        if (bgBitmap != null) {
            callback.onBitmapReady(bgBitmap, false);
        } else {
            callback.onFinished(false);
        }

        Bitmap resultBitmap = nasolabialFoldBean.getResultBitmap();
        Logger.d(TAG, "getImage: resultBitmap = " + resultBitmap);
        if (resultBitmap != null) {
            callback.onBitmapReady(resultBitmap, true);
        } else {
            callback.onFinished(true);
        }
    }

    /**
     * Runs on the large executor. Cached upload data is converted directly. Without it, the
     * manager fetches type-8 detail from the network, and the cloud detail result is fetched
     * separately only to get the json for fetchRanking.
     */
    public void loadDetail(final long examId, final ProgressCallback<NasolabialFoldBean> callback, final String subUserId) {
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "NasolabialFoldModelImpl run: parserResultData33333");
                Logger.d(TAG, "get from local");
                final UploadDataBean cacheDataBean = manager.getCurrentUploadData(examId, subUserId);
                if (cacheDataBean != null) {
                    Logger.d(TAG, "run: cacheDataBean = " + cacheDataBean);
                    convertLocalData(cacheDataBean, callback);
                } else {

                    Logger.d(TAG, "get from net");
                    // Set only on this branch because the manager callbacks read the field; the
                    // cached branch passes the callback down as a parameter.
                    NasolabialFoldModelImpl.this.callback = callback;
                    manager.getDetailFromNetwork(subUserId, examId,
                            8, NasolabialFoldModelImpl.this);

                    CloudDataManager.getInstance()
                            .getCloudDetailExamResultById(examId, new ObjectResponseCallback() {
                                @Override
                                public void onResponse(int errorCode, Object data) {
                                    if (errorCode == 0) {
                                        SkinExamCallbackInfo info = (SkinExamCallbackInfo) data;
                                        // Only a type-0 response supplies json for the ranking
                                        // query; other types are dropped without a log.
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
     * Builds a RankingQueryInfo from the user's birthday and gender and the scores found in the
     * json. It then asks the cloud for rankings and reports the nasolabial score with its rank. An
     * empty json or an examId of 0 skips the query entirely.
     */
    private void fetchRanking(String json, String userSubId, long examId) {
        if (TextUtils.isEmpty(json) || examId == 0) {
            return;
        }

        String userId = manager.getCurrentUserId();
        final RankingQueryInfo queryInfo = new RankingQueryInfo();
        queryInfo.setUserId(userId);

        Logger.print(TAG, "userSubId: " + userSubId);
        // A sub-user id of "0" takes its profile from the main user account; any other id is
        // looked up as a sub-user of the current user.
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
                // A zero score is replaced by the score stored in the sub-history for this exam.
                // For example, nasolabial_score 0 queries with the stored value, while 57 is sent
                // as is.
                if (jsonObject.getInt("nasolabial_score") == 0) {
                    queryInfo.setNasolabialFoldScore(
                            manager.getSubHistoryTimes(userId, userSubId, examId).getNasolabialFoldScore());
                } else {
                    queryInfo.setNasolabialFoldScore(jsonObject.getInt("nasolabial_score"));
                }
            }
            if (jsonObject.has("panda_score")) {
                if (jsonObject.getInt("panda_score") == 0) {
                    queryInfo.setPandaScore(manager.getSubHistoryTimes(userId, userSubId, examId).getPandaScore());
                } else {
                    queryInfo.setPandaScore(jsonObject.getInt("panda_score"));
                }
            }
            // The remaining scores are copied only when the key is present and not JSON null;
            // otherwise they stay unset on the query.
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

            // On success, reports the query's nasolabial score, which may be the stored fallback,
            // together with the nasolabial ranking. A failure is only logged, so the listener gets
            // no update.
            CloudDataManager.getInstance().getRanking(queryInfo, new ObjectResponseCallback() {
                @Override
                public void onResponse(int errorCode, Object data) {
                    if (errorCode == 0) {
                        SkinExamRankInfo info = (SkinExamRankInfo) data;
                        callback.onProgressUpdate(queryInfo.getNasolabialFoldScore(), info.getRankingNasolabialFold());
                    } else {
                        Logger.d(TAG, "get rank failed");
                    }
                }
            });
        } catch (JSONException e) {
            // Malformed json abandons the ranking query after logging; the listener is not told.
            Logger.d(TAG, e.getMessage());
        }
    }

    /**
     * Builds the bean from cached upload data through the manager with type 8. It then reports the
     * data, the score with the stored ranking, and the images synchronously on the caller's
     * thread, without a cloud ranking query.
     */
    public void convertLocalData(UploadDataBean localDataBean, ProgressCallback<NasolabialFoldBean> callback) {
        Logger.info(TAG, "NasolabialFoldModelImpl run: parserResultData444444");

        NasolabialFoldBean nasolabialFoldBean = (NasolabialFoldBean) manager.createBeanForType(localDataBean,
                8);

        Logger.d(TAG, "convert2SubProjectData: bean = " + nasolabialFoldBean.getBgBitmap());
        fillAdvice(callback, nasolabialFoldBean);
        // Updated so that a later onRanking pairs its ranking with this bean's score.
        score = nasolabialFoldBean.getScore();
        callback.onProgressUpdate(score, nasolabialFoldBean.getRanking());
        sendImages(callback, nasolabialFoldBean);
    }

    @Override
    public void onData(Object data, boolean success) {
        // The manager delivers a NasolabialFoldBean for type 8. The data is reported first, then
        // the score with the bean's own ranking.
        NasolabialFoldBean nasolabialFoldBean = (NasolabialFoldBean) data;

        Logger.d(TAG, "onDataSuccess: nasolabialFoldBean=" + nasolabialFoldBean.toString());
        callback.onDataReady(nasolabialFoldBean);
        callback.onProgressUpdate(nasolabialFoldBean.getScore(), nasolabialFoldBean.getRanking());
    }

    @Override
    public void onDetailError() {
        // Ends loading with false, while onError below passes true.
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
        // Only the nasolabial-fold ranking is used; it is paired with the score stored when the
        // bean was parsed.
        callback.onProgressUpdate(score, nasolabialFoldRanking);
    }

    @Override
    public void onError() {
        callback.onLoading(true);
    }
}
