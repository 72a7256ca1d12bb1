/*
 * Coordinates skin-test history: most calls forward to a local history database manager, while
 * cloud calls fetch or push exam results, rankings, user and sub-user accounts and skin-care
 * plans, and their callbacks write replies back into the database. Detail loading tries the
 * database first, then the cloud, and hands beans, raw text and bitmaps to a DetailCallback.
 * Parsed beans get advice text from the native tips library, where base info and type/grade must
 * be set before each getAdvice read. One shared instance keeps per-session state: the current
 * composite, a cached ranking, a pending upload, AI info and a count of processed images.
 */
package com.huawei.hwfairy.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.fairy.history.HistoryDetectionDataManager;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.AIInfoBean;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.GetHistoryImgBean;
import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.bean.UserInfoBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;
import com.huawei.fairy.history.network.FairySubUserInfo;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.EventBusUtil;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairypunchclock.PlanManager;
import com.huawei.hwfairy.model.base.SkinResult;
import com.huawei.hwfairy.model.bean.AcneBean;
import com.huawei.hwfairy.model.bean.AllSkinCarePlanInfo;
import com.huawei.hwfairy.model.bean.BlackheadBean;
import com.huawei.hwfairy.model.bean.BrownBean;
import com.huawei.hwfairy.model.bean.DownDataBean;
import com.huawei.hwfairy.model.bean.HistoryJsonInfo;
import com.huawei.hwfairy.model.bean.NasolabialFoldBean;
import com.huawei.hwfairy.model.bean.PandaEyeBean;
import com.huawei.hwfairy.model.bean.PoresBean;
import com.huawei.hwfairy.model.bean.RedBean;
import com.huawei.hwfairy.model.bean.SkinCarePlanInfo;
import com.huawei.hwfairy.model.bean.SpotBean;
import com.huawei.hwfairy.model.bean.UserPlanInfo;
import com.huawei.hwfairy.model.bean.WrinkleBean;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.cloud.SkinExamCallbackInfo;
import com.huawei.hwfairy.model.jni.GetTipsJNI;
import com.huawei.hwfairy.model.jni.SkinProcessJNI;
import com.huawei.hwfairy.model.network.RankingQueryInfo;
import com.huawei.hwfairy.model.service.ImageDataProcessService;
import com.huawei.hwfairy.util.BitmapCache;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.DateUtils;
import com.huawei.hwfairy.view.application.SkinDetectionApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kept as a single instance, so every caller shares its fields: the current composite, the cached
 * ranking, the pending upload, the AI infos and the processed-image count.
 */
public class SkinHistoryManager {
    private static final String LOG_TAG = "b";

    /**
     * Holds result bitmaps by key: loadDetail stores downloaded torch and flash images here, and
     * loadCachedImage reads subProject pictures back using the picture file name as key.
     */
    private final BitmapCache imageCache = SkinDetectionApplication.initSkinKeys();
    /**
     * Cloud gateway for exam, ranking, account and sub-user calls; several methods below call
     * CloudDataManager.getInstance() directly instead of this field.
     */
    private CloudDataManager cloudDataManager = CloudDataManager.getInstance();

    /**
     * Local database access used by nearly every read and write here; this class passes calls
     * straight through and adds no caching of its own.
     */
    private final HistoryDetectionDataManager historyDataManager = HistoryDetectionDataManager.getInstance();

    /**
     * Composite of the current test; requestRanking sends it to the cloud when no ranking is
     * cached, and getRanking reports onError if it is still null.
     */
    private CompositeBean compositeBean;
    /**
     * Counts images passed to saveProcessedImage. The download analysis service starts only when
     * the count is exactly 2. Once it passes 2 it never equals 2 again, so resetImageCount must
     * run before each new pair of images.
     */
    private int imageSaveCount;

    /**
     * Upload bean held between screens through its getter and setter; no other method in this
     * class reads it.
     */
    private UploadDataBean pendingUploadData;
    /**
     * Used by buildUserInfo for a visitor without stored info. The torch and flash variants below
     * are only stored and returned.
     */
    private AIInfoBean aiInfo = new AIInfoBean(18, 1, 1);
    private AIInfoBean torchAiInfo = new AIInfoBean(18, 1, 1);
    private AIInfoBean flashAiInfo = new AIInfoBean(18, 1, 1);

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private SkinHistoryManager() {

    }

    /**
     * The JVM initializes this holder, and so creates INSTANCE, on the first getInstance call and
     * only once.
     */
    private static class InstanceHolder {
        private static final SkinHistoryManager INSTANCE = new SkinHistoryManager();
    }

    public static SkinHistoryManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Last ranking reply kept in memory. requestRanking prefers it over a network call, and
     * getRanking overwrites it on every successful reply. It is not tied to a timestamp, so it
     * stays until setRankInfo replaces it.
     */
    private SkinExamRankInfo cachedRankInfo;

    private SkinExamRankInfo getCachedRankInfo() {
        return cachedRankInfo;
    }

    /**
     * Passing null clears the cache, so the next requestRanking goes to the cloud again.
     */
    public void setRankInfo(SkinExamRankInfo rankInfo) {
        this.cachedRankInfo = rankInfo;
    }

    /**
     * Looks up the stored upload record of the user id kept in preferences. When no user is
     * stored, that id is the "user_id" placeholder default of getCurrentUserId.
     */
    public UploadDataBean getCurrentUploadData(long uploadTimeStamp, String imageId) {
        String userId = getCurrentUserId();
        return getUploadDataFromDb2(userId, uploadTimeStamp, imageId);
    }

    public CompositeBean getCompositeBean() {
        return compositeBean;
    }

    public void setCompositeBean(CompositeBean compositeBean) {
        this.compositeBean = compositeBean;
    }

    /**
     * One-time migration that renames template pictures from .jpg to .ppm. It returns at once
     * unless the app's version name equals the literal checked below. The preference read and the
     * file renames run on the shared large executor, not on the calling thread.
     */
    public void renameTemplatePics() {
        String versionName = CommonUtil2.getAppVersionName();
        if (!"1.0.2.18".equals(versionName)) {
            return;
        }
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Flag marking the migration as done. It is written only after every rename
                // succeeded, so a partly failed run is tried again on the next call.
                final String key = "has_rename_template_pic";
                Context context = CommonUtil2.getAppContext();
                boolean rename = PreferenceHelper.getInstance().getBoolean(context, key, false);
                Logger.info(LOG_TAG, "renameTemplatePic() rename = " + rename);
                if (rename) {
                    return;
                }
                // getTemplateFiles returns null when the Template directory is missing, so there
                // is nothing to rename and the flag stays unset.
                File[] templateFiles = getTemplateFiles();
                if (templateFiles == null) {
                    return;
                }
                boolean success = true;
                for (File templateFile : templateFiles) {
                    String absolutePath = templateFile.getPath();
                    if (absolutePath.endsWith(".jpg")) {
                        // String.replace swaps every ".jpg" in the path, e.g.
                        // ".../Template/u0.jpg" becomes ".../Template/u0.ppm". Files with other
                        // endings are skipped and do not affect success.
                        String newStr = absolutePath.replace(".jpg", ".ppm");
                        // File.renameTo reports failure by returning false rather than throwing,
                        // and that false marks the whole run as failed.
                        boolean result = templateFile.renameTo(new File(newStr));
                        Logger.info(LOG_TAG, "renameTemplatePic() name = " + newStr + ", renameTo = " + result);
                        if (!result) {
                            success = false;
                        }
                    }
                }
                // An empty directory also counts as success, so the flag is set and the migration
                // does not run again.
                if (success) {
                    PreferenceHelper.getInstance().putBoolean(context, key, true);
                }
            }
        });
    }

    /**
     * syncCache is passed unchanged to the database manager, which decides what it means for the
     * write.
     */
    public void saveUploadData(UploadDataBean uploadData, boolean syncCache) {
        historyDataManager.saveUploadData2DB(uploadData, syncCache);
    }

    /**
     * Copies one downloaded detail record into a new CompositeBean. For most items, the displayed
     * score comes from the Show getter and the Real score from the plain getter. A null detail
     * returns null.
     */
    public CompositeBean convertDetailToComposite(final UploadDataBean.DetailBean detailBean) {
        if (detailBean == null) {
            return null;
        }
        Logger.debug(LOG_TAG, "DetailBean：" + detailBean);
        CompositeBean compositeBean = new CompositeBean();
        compositeBean.setTimeStamp(detailBean.getTimeStamp());
        compositeBean.setUserId(detailBean.getUserId());
        compositeBean.setSkinAge(detailBean.getSkinAge());
        // 综合
        compositeBean.setCompositeScore(detailBean.getCompositeScore());
        compositeBean.setSkinRanking(detailBean.getSkinRanking());
        compositeBean.setSkinSensitivity(detailBean.getSkinSensitivity());
        compositeBean.setSkinType(detailBean.getSkinType());
        // 毛孔
        compositeBean.setPoresScore(detailBean.getPoresScoreShow());
        compositeBean.setPoresScoreReal(detailBean.getPoresScore());
        // 黑头
        compositeBean.setBlackheadScore(detailBean.getBlackHeadScoreShow());
        compositeBean.setBlackHeadScoreReal(detailBean.getBlackHeadScore());
        // 红区
        compositeBean.setRedScore(detailBean.getRedScoreShow());
        compositeBean.setRedScoreReal(detailBean.getRedScore());
        // When the spot show score is 0, the raw score is displayed instead. For example, show 0
        // and raw 72 give a spot score of 72, while show 65 and raw 72 give 65. The real score is
        // 72 in both cases.
        int spotScoreShow = detailBean.getSpotScoreShow();
        if (spotScoreShow == 0) {
            compositeBean.setSpotScore(detailBean.getSpotScore());
        } else {
            compositeBean.setSpotScore(spotScoreShow);
        }
        compositeBean.setSpotScoreReal(detailBean.getSpotScore());
        // 皱纹
        compositeBean.setWrinkleEyesScore(detailBean.getWrinkleScoreEyeShow());
        // Brown is copied from its single score getter and has no Real counterpart here.
        compositeBean.setBrownScore(detailBean.getBrownScore());
        compositeBean.setWrinkleForeheadScore(detailBean.getWrinkleScoreForeheadShow());
        compositeBean.setWrinkleScore(detailBean.getWrinkleScoreShow());
        compositeBean.setWrinkleScoreReal(detailBean.getWrinkleScore());

        Logger.debug(LOG_TAG, "DetailBean：getNasolabial_fold_score   " + detailBean.getNasolabialFoldScore());
        Logger.debug(LOG_TAG, "DetailBean：getNasolabial_fold_score_show   " + detailBean.getNasolabialFoldScoreShow());

        // 法令纹
        compositeBean.setNasolabialFoldScore(detailBean.getNasolabialFoldScoreShow());
        compositeBean.setNasolabialScoreReal(detailBean.getNasolabialFoldScore());
        // 熊猫眼
        compositeBean.setPandaScore(detailBean.getPandaScoreShow());
        compositeBean.setPandaScoreReal(detailBean.getPandaScore());

        // 痘痘
        compositeBean.setAcneScore(detailBean.getAcneScoreShow());
        compositeBean.setAcneScoreReal(detailBean.getAcneScore());

        Logger.debug(LOG_TAG, "DetailBean：getPanda_score_show   " + detailBean.getPandaScore());

        // subId
        compositeBean.setUserSubID(detailBean.getSubId());

        compositeBean.setUserInfo(detailBean.getSubId());
        int detailMakeups = detailBean.getMakeup();
        compositeBean.setMakeUps(detailMakeups);
        return compositeBean;
    }

    /**
     * Removes the cached upload rows of one sub user; removeSubUserData calls it right after
     * deleting that sub user's history rows.
     */
    private void deleteCacheData(String userId, String userSubId) {
        historyDataManager.deleteCacheDataFromDB(userId, userSubId);
    }

    /**
     * Sets the is_upload column to 1 on the cached row for this user and timestamp, through
     * updateCacheData.
     */
    private void markUploaded(String userId, long timeStamp) {
        ContentValues values = new ContentValues();
        values.put("is_upload", 1);
        updateCacheData(userId, timeStamp, values);
    }

    /**
     * Reads a monitor upload record. getUploadDataFromDb2 returns the regular record instead; both
     * are keyed by user, timestamp and image id.
     */
    public UploadDataBean getMonitorUploadData(String userId, long timeStamp, String imageId) {
        Logger.info(LOG_TAG, "getUploadDataFromDb()  ");
        return historyDataManager.getHistoryMonitorUploadDataFromDB(userId, timeStamp, imageId);
    }

    private void updateCacheData(String userId, long timeStamp, ContentValues values) {
        historyDataManager.updateCacheData(userId, timeStamp, values);
    }

    /**
     * Returns the stored upload record for this user, timestamp and image id. loadDetail treats a
     * non-null result as a complete answer and skips the cloud.
     */
    public UploadDataBean getUploadDataFromDb2(String userId, long timeStamp, String imageId) {
        Logger.info(LOG_TAG, "getUploadDataFromDb()  ");

        return historyDataManager.getUploadDataFromDB(userId, timeStamp, imageId);
    }

    /**
     * Writes one composite record; syncDbFromCloud calls it for every downloaded record inside a
     * single transaction.
     */
    public void saveHistoryData(CompositeBean bean) {
        historyDataManager.saveHistoryData2DB(bean);
    }

    /**
     * Used by deleteExamIfCached so that only records present locally are deleted.
     */
    private boolean hasHistoryData(String userId, long uploadTimestamp) {
        return historyDataManager.hasHistoryData(userId, uploadTimestamp);
    }

    public GetHistoryImgBean getHistoryImg(String userId, long timestamp, String imgId) {
        return historyDataManager.getHistoryImgFromDB(userId, timestamp, imgId);
    }

    /**
     * Returns the record of one sub user at one timestamp; what comes back when nothing matches is
     * decided by the database manager.
     */
    public CompositeBean getHistoryDataByTime(String userId, String userSubId, long timestamp) {
        return historyDataManager.getHistoryDataFromDBByTime(userId, userSubId, timestamp);
    }

    /**
     * Timestamps of every stored test of this sub user. removeSubUserData reads them before the
     * rows are deleted.
     */
    public List<Long> getSubHistoryTimes(String userId, String userSubId) {
        return historyDataManager.getSubHistoryDataTimeFromDB(userId, userSubId);
    }

    /**
     * The history record of this sub user taken at timestamp, whose scores stand in for the zero
     * scores of a downloaded result.
     */
    public CompositeBean getSubHistoryTimes(String userId, String userSubId, long timestamp) {
        return getHistoryDataByTime(userId, userSubId, timestamp);
    }

    /**
     * num limits how many of the latest records of subId come back.
     */
    public List<CompositeBean> getLastNHistoryData(int num, String subId) {
        return historyDataManager.getLastNTimesHistoryDataFromDB(num, subId);
    }

    /**
     * Registers a new account in this order: the owner sub user is derived from the account and
     * created in the cloud, the account itself is saved in the cloud, and then the local row is
     * either refreshed from the cloud or inserted.
     */
    public void createUserInfo(UserAccount userInfo) {
        Logger.info(LOG_TAG, "createUserInfo2Dd() enter.");
        SubUserInfoBean subUserInfoBean = new SubUserInfoBean();
        subUserInfoBean.convertUserAccount2SubUserInfo(userInfo);
        createSubUserAccount(subUserInfoBean);
        syncCreateUser(userInfo);
        if (userInfo == null) {
            return;
        }
        // An existing local row means the account is already known, so it is refreshed instead of
        // inserted. insertUserInfo gets isJoin false here and true in fetchUserAccount, where the
        // account came from the cloud.
        UserAccount cachedUser = getUserAccount(userInfo.getUser_id());
        if (cachedUser != null) {
            syncUserInfoFromCloud(userInfo);
        } else {
            insertUserInfo(userInfo, false);
        }
    }

    /**
     * Same local insert-or-refresh step as createUserInfo, without creating anything in the cloud.
     * A null account is ignored.
     */
    public void addUserInfo(UserAccount userInfo) {
        Logger.info(LOG_TAG, "addUserInfo2Db() enter.");
        if (userInfo == null) {
            return;
        }
        UserAccount cachedUser = getUserAccount(userInfo.getUser_id());
        if (cachedUser != null) {
            syncUserInfoFromCloud(userInfo);
        } else {
            insertUserInfo(userInfo, false);
        }
    }

    private void insertUserInfo(UserAccount userInfo, boolean isJoin) {
        historyDataManager.insertUserInfo2DB(userInfo, isJoin);
    }

    /**
     * Queries the cloud by the user id stored in the database, not by userInfo's id, and copies
     * only the push-message setting from the reply into userInfo. The merged account is then saved
     * locally as modified and sent back to the cloud, both as the owner sub user and as the
     * account. A failed query changes nothing.
     */
    private void syncUserInfoFromCloud(final UserAccount userInfo) {
        cloudDataManager.queryUserInfoById(getCurrentUserIdFromDb(),
                new ObjectResponseCallback() {

                    @Override
                    public void onResponse(int responseCode, Object obj) {
                        if (responseCode == 0) {
                            UserAccount userInfoJson = (UserAccount) obj;

                            userInfo.setAccept_push_message(userInfoJson.getAccept_push_message());

                            historyDataManager.updateTheModifiedUserInfo(userInfo);

                            SubUserInfoBean subUserInfoBean = new SubUserInfoBean();
                            subUserInfoBean.convertUserAccount2SubUserInfo(userInfo);
                            modifySubUserAccount(subUserInfoBean);
                            modifyUserAccount(userInfo);
                        } else {
                            Logger.debug(LOG_TAG, "onResponse: get user info failed");
                        }
                    }
                });
    }

    /**
     * Returns the placeholder "user_id" when no id is stored, so callers compare against that
     * literal and not just against null.
     */
    public String getCurrentUserId() {
        return PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "user_id", "user_id");
    }

    /**
     * Logged in means the stored id differs from the "user_id" default.
     */
    public boolean isLoggedIn() {
        String defaultUserId = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "user_id", "user_id");
        return !"user_id".equals(defaultUserId);
    }

    /**
     * Defaults to 0. The tips calls in this class send gender 0 as sex 2 and any other gender as
     * sex 1.
     */
    public int getUserSex() {
        return PreferenceHelper.getInstance().getInt(CommonUtil2.getAppContext(), "user_sex", 0);
    }

    /**
     * Reads the id from the database rather than from preferences, which is where getCurrentUserId
     * looks.
     */
    public String getCurrentUserIdFromDb() {
        return historyDataManager.getCurrentUserIDFromDB();
    }

    public UserAccount getUserAccount(String userId) {
        return historyDataManager.getCurrentUserInfoFromDB(userId);
    }

    /**
     * Records timestamps of locally deleted tests; getDeletedTimestampList reads them back per
     * user.
     */
    private void saveDeletedTimestamps(List<Long> deletedTimestamps) {
        historyDataManager.saveDeletedTimestamps(deletedTimestamps);
    }

    private List<Long> getDeletedTimestamps2(String userId) {
        Logger.debug(LOG_TAG, "getDeletedTimestamps() enter...");
        return historyDataManager.getDeletedTimestamps(userId);
    }

    /**
     * Asks the cloud for all deleted exam timestamps and deletes each one that still exists
     * locally for the signed-in user. A failed reply is only logged.
     */
    public void syncDeletedExams() {
        String userId = getCurrentUserId();
        if (userId == null) {
            return;
        }
        cloudDataManager.updateAllDeletedExamInfoFormCloud(new ObjectResponseCallback() {

            @Override
            public void onResponse(int responseCode, Object obj) {
                if (responseCode == 0) {
                    // The reply is treated as a list of upload timestamps; entries that are absent
                    // locally are skipped by deleteExamIfCached.
                    @SuppressWarnings("unchecked") List<Long> deletedTimestamps = (List<Long>) obj;
                    for (int i = 0; i < deletedTimestamps.size(); i++) {
                        long uploadTimestamp = deletedTimestamps.get(i);
                        deleteExamIfCached(uploadTimestamp);
                    }
                } else {
                    Logger.debug(LOG_TAG, "syncDdFromCloudByDeletedTimestamps = ERROR_CODE_FAILED");
                }
            }
        });
    }

    /**
     * The user id is read again at callback time. The placeholder or null skips the deletion
     * entirely.
     */
    private void deleteExamIfCached(long uploadTimestamp) {
        String userId = getCurrentUserId();
        if (!"user_id".equals(userId) && userId != null) {
            boolean has = hasHistoryData(userId, uploadTimestamp);
            if (has) {
                deleteHistoryData(userId, uploadTimestamp);
            }
        }
    }

    /**
     * Deletes by user and timestamp; deleteSubUserHistory uses the String overload, which takes a
     * sub id instead.
     */
    private void deleteHistoryData(String userId, long uploadTimestamp) {
        historyDataManager.deleteHistoryData(userId, uploadTimestamp);
    }

    /**
     * Every stored record of one sub user, in whatever shape and order the database manager
     * returns.
     */
    public List<CompositeBean> getAllHistoryData(String userId, String userSubId) {
        return historyDataManager.getAllHistoryDataFromDB(userId, userSubId);
    }

    /**
     * An empty or logged-out user id returns without calling syncCallBack, and so does a success
     * reply with a null list. All rows are saved inside one transaction. An SQLException is only
     * logged and ends the loop, and onSuccess is still called.
     */
    public void syncDbFromCloud(String userId, final SyncCallback syncCallBack) {
        Logger.info(LOG_TAG, "syncDbFromCloud userId = " + userId);
        if (TextUtils.isEmpty(userId) || "user_id".equals(userId)) {
            return;
        }
        // The cloud request itself takes no user id; the id above only decides whether the sync
        // happens at all.
        cloudDataManager.updateExamResultFormCloud(new ObjectResponseCallback() {

            @Override
            public void onResponse(int responseCode, Object obj) {
                if (responseCode == 0) {
                    @SuppressWarnings("unchecked") List<CompositeBean> compositeBeans = (List<CompositeBean>) obj;
                    if (compositeBeans == null) {
                        return;
                    }
                    Logger.info(LOG_TAG, "syncDbFromCloud = " + compositeBeans.toString());
                    // endTransaction sits in finally, so the transaction is closed even after an
                    // SQLException ends the loop.
                    historyDataManager.beginTransaction();
                    try {
                        for (CompositeBean compositeBean : compositeBeans) {
                            saveHistoryData(compositeBean);
                        }
                    } catch (SQLException e) {
                        Logger.debug(LOG_TAG, e.getMessage());
                    } finally {
                        historyDataManager.endTransaction();
                    }
                    syncCallBack.onSuccess();
                } else {
                    Logger.info(LOG_TAG, "syncDbFromCloud = ERROR_CODE_FAILED");
                    syncCallBack.onFailure();
                }
            }
        });
    }

    /**
     * Always fetches from the cloud. When logged out it calls onDetailError at once; a failed reply or
     * any type other than 0 gives no callback. The lock is held only while this method runs, so
     * the reply callback is not covered unless it runs within the call.
     */
    public synchronized void getDetailFromNetwork(final String imageId,
                                                  final long timeStamp,
                                                  final int subProject,
                                                  final DetailCallback detailCallback) {
        Logger.info(LOG_TAG, "getDetailFromNetWork() enter subProject = " + subProject);
        final String userId = getCurrentUserId();
        if ("user_id".equals(userId) || userId == null) {
            detailCallback.onDetailError();
            return;
        }
        // The cloud detail is keyed only by the timestamp; imageId is simply passed on to the
        // parser.
        cloudDataManager.getCloudDetailExamResultById(timeStamp, new ObjectResponseCallback() {
            @Override
            public void onResponse(int responseCode, Object obj) {
                if (responseCode == 0) {
                    SkinExamCallbackInfo analyzeInfoJson = (SkinExamCallbackInfo) obj;
                    if (analyzeInfoJson.getType() == 0) {
                        String data = analyzeInfoJson.getData();

                        DownDataBean dataBean = new DownDataBean();
                        // A fresh DownDataBean is parsed for each reply, so nothing carries over
                        // between calls. subProject picks which bean processDetailData delivers.
                        processDetailData(timeStamp, userId, imageId, data, dataBean, subProject, detailCallback);
                    }
                } else {
                    Logger.debug(LOG_TAG, "get detail data failed");
                }
            }
        });
    }

    /**
     * Loads one test's detail for the signed-in user. A stored upload record answers at once
     * through onData(bean, true). Otherwise the cloud is asked, and it may answer several times:
     * once with the result text and once per downloaded image. A logged-out user gets no callback
     * at all, unlike in getDetailFromNetwork.
     */
    public synchronized void loadDetail(final long timeStamp,
                                        final String imageId, final DetailCallback detailCallback) {
        Logger.debug(LOG_TAG, "getDetailFromNetWork");
        final String userId = getCurrentUserId();
        if ("user_id".equals(userId) || userId == null) {
            return;
        }
        // Cache keys for the two downloaded images, built from the user id and the timestamp with
        // suffix kinds 6 and 7. The reply handler stores imgType 4 under the first key and imgType
        // 2 under the second.
        final String imageTorchKey = userId + "_" + CommonUtil2.buildResultSuffix(timeStamp, 6);
        final String imageFlashKey = userId + "_" + CommonUtil2.buildResultSuffix(timeStamp, 7);
        UploadDataBean uploadDataBean = getUploadDataFromDb2(userId, timeStamp, imageId);
        if (null != uploadDataBean) {
            Logger.debug(LOG_TAG, "uploadDataBean111  " + uploadDataBean);
            detailCallback.onData(uploadDataBean, true);
            return;
        }
        cloudDataManager.getCloudDetailExamResultById(timeStamp, new ObjectResponseCallback() {

            @Override
            public void onResponse(int responseCode, Object obj) {
                // Type 0 carries the result text, which goes to handleFeaturePointResult. Type 1
                // carries one image, whose imgType picks the cache key and the boolean passed to
                // the callback. Other types are ignored.
                if (responseCode == 0) {
                    SkinExamCallbackInfo analyzeInfoJson = (SkinExamCallbackInfo) obj;

                    if (analyzeInfoJson.getType() == 0) {
                        String data = analyzeInfoJson.getData();
                        handleFeaturePointResult(data, detailCallback);
                    } else if (1 == analyzeInfoJson.getType()) {
                        // For imgType 4, the bitmap is cached, delivered with false, and submitted
                        // through saveProcessedImage with isTorch false. A null bitmap reports
                        // onImageError(false) and is not counted.
                        if (4 == analyzeInfoJson.getImgType()) {
                            Bitmap bitmap = analyzeInfoJson.getBitmap();
                            if (bitmap == null) {
                                detailCallback.onImageError(false);
                            } else {
                                imageCache.putImage(imageTorchKey, bitmap);
                                detailCallback.onBitmap(bitmap, false);
                                saveProcessedImage(bitmap, false, timeStamp, userId);
                            }
                        } else if (2 == analyzeInfoJson.getImgType()) {
                            Bitmap bitmap = analyzeInfoJson.getBitmap();
                            if (bitmap == null) {
                                detailCallback.onImageError(true);
                            } else {
                                imageCache.putImage(imageFlashKey, bitmap);
                                detailCallback.onBitmap(bitmap, true);
                                saveProcessedImage(bitmap, true, timeStamp, userId);
                            }
                        }
                    }
                } else {
                    // A failed reply without an object is reported as a general detail error. With
                    // an object, only imgType 4 or 2 produces an image error; any other type
                    // produces no callback.
                    if (null == obj) {
                        detailCallback.onDetailError();
                    } else {
                        SkinExamCallbackInfo analyzeInfoJson = (SkinExamCallbackInfo) obj;
                        if (4 == analyzeInfoJson.getImgType()) {
                            detailCallback.onImageError(false);
                        } else if (2 == analyzeInfoJson.getImgType()) {
                            detailCallback.onImageError(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * onData receives the raw text before parsing, so a JSON error produces onData followed by
     * onDetailError.
     */
    private void handleFeaturePointResult(String data, DetailCallback detailCallback) {
        detailCallback.onData(data, false);
        try {
            JSONObject featurePointJson = new JSONObject(data);
            setFeaturePoint(featurePointJson);
        } catch (JSONException e1) {
            detailCallback.onDetailError();
            Logger.debug(LOG_TAG, e1.getMessage());
        }
    }

    /**
     * Rebuilds the two feature-point strings as JSON arrays, but only when both keys exist and
     * neither is null. The rebuilt object is logged, not stored. A string that is not a JSON array
     * throws JSONException, which handleFeaturePointResult turns into onDetailError.
     */
    private void setFeaturePoint(JSONObject featurePointJson) throws JSONException {
        if (featurePointJson.has("img1_info") && featurePointJson.has("img2_info")
                && !featurePointJson.isNull("img1_info") && !featurePointJson.isNull("img2_info")) {
            String featurePointStr1 = featurePointJson.getString("img1_info");
            String featurePointStr2 = featurePointJson.getString("img2_info");
            JSONObject featurePoint = new JSONObject();
            featurePoint.put("img1_info", new JSONArray(featurePointStr1));
            featurePoint.put("img2_info", new JSONArray(featurePointStr2));
            String str = featurePoint.toString();
            Logger.debug(LOG_TAG, "alpha setFeaturePoint featurePoint = " + str);
        }
    }

    /**
     * Parses one subProject result, fills its advice, and delivers the bean with onData(bean,
     * false). It then offers two cached images: a background image with sendEvent false and the
     * subProject's own image with sendEvent true. The advice type differs from subProject, e.g. 0
     * uses 1 and 8 uses 21. subProject 5 gives the composite only, without images; 7 and any
     * unlisted value give no callback. A JSONException while parsing reports onDetailError.
     */
    private void processDetailData(long timeStamp, String userId,
                                   String imageId, String data, DownDataBean downDataBean,
                                   int subProject, DetailCallback detailCallback) {
        try {
            Logger.debug(LOG_TAG, "getDetailData data = " + data);
            Logger.trace(AcneBean.class.getSimpleName(), "getDetailData data = " + data);
            // parseResultFromNetwork fills the DownDataBean for this subProject, and each case
            // then reads only the matching getter.
            downDataBean.parseResultFromNetwork(timeStamp, imageId, data, subProject);
            switch (subProject) {
                case 0:
                    PoresBean poresBean = downDataBean.getPoresBean();
                    fillBeanAdvice(poresBean, 1);
                    detailCallback.onData(poresBean, false);

                    // Each loadCachedImage call does nothing when its key is not in the cache. A
                    // bean may therefore arrive with zero, one or two bitmaps after it.
                    loadCachedImage(userId, timeStamp, 6, false, detailCallback);
                    loadCachedImage(userId, timeStamp, 0, true, detailCallback);
                    break;
                case 1:
                    BlackheadBean blackheadBean = downDataBean.getBlackheadBean();
                    fillBeanAdvice(blackheadBean, 2);
                    detailCallback.onData(blackheadBean, false);
                    loadCachedImage(userId, timeStamp, 7, false, detailCallback);
                    loadCachedImage(userId, timeStamp, 1, true, detailCallback);
                    break;
                case 2:
                    RedBean redBean = downDataBean.getRedBean();
                    fillBeanAdvice(redBean, 3);
                    detailCallback.onData(redBean, false);
                    loadCachedImage(userId, timeStamp, 7, false, detailCallback);
                    loadCachedImage(userId, timeStamp, 2, true, detailCallback);
                    break;
                case 3:
                    SpotBean spotBean = downDataBean.getSpotBean();
                    fillBeanAdvice(spotBean, 4);
                    detailCallback.onData(spotBean, false);
                    loadCachedImage(userId, timeStamp, 7, false, detailCallback);
                    loadCachedImage(userId, timeStamp, 5, true, detailCallback);
                    break;
                case 4:
                    // Wrinkles get two advice lookups: type 5 for the eye score and type 6 for the
                    // forehead score. For each, key 2 of the result becomes the advice and key 1
                    // the summary, and a null result leaves that pair unset.
                    WrinkleBean wrinkleBean = downDataBean.getWrinkleBean();
                    String birthday = wrinkleBean.getBirthday();
                    int gender = wrinkleBean.getGender();
                    int user_skin = wrinkleBean.getSkinType();
                    int dry_oily = wrinkleBean.getSkinSensitivity();
                    // Age is measured against the test timestamp passed to DateUtils.getAgeAt, not
                    // against the current date.
                    int age = DateUtils.getAgeAt(birthday, wrinkleBean.getTimestamp());

                    SparseArray<String> advice = getProcessAdvice(5, wrinkleBean.getWrinkleScoreEye(), gender, age,
                            user_skin, dry_oily);
                    if (advice != null) {
                        wrinkleBean.setAdvice(advice.get(2));
                        wrinkleBean.setSummary(advice.get(1));
                    }

                    SparseArray<String> forehead_advice = getProcessAdvice(6, wrinkleBean.getWrinkleScoreForehead(),
                            gender, age, user_skin, dry_oily);
                    if (forehead_advice != null) {
                        wrinkleBean.setForeheadAdvice(forehead_advice.get(2));
                        wrinkleBean.setForeheadSummary(forehead_advice.get(1));
                    }

                    detailCallback.onData(wrinkleBean, false);
                    loadCachedImage(userId, timeStamp, 6, false, detailCallback);
                    loadCachedImage(userId, timeStamp, 4, true, detailCallback);
                    break;
                case 5:
                    // The composite gets overall advice and, when a birthday is known, process
                    // advice. No cached images are offered for it.
                    CompositeBean compositeBean1 = downDataBean.getCompositeBean();
                    Logger.debug(LOG_TAG, "CompositeBean data = " + compositeBean1.getNasolabialFoldScore());
                    fillCompositeAdvice(compositeBean1);
                    detailCallback.onData(compositeBean1, false);
                    break;
                case 6:
                    BrownBean brownBean = downDataBean.getBrownBean();
                    // Brown reuses advice type 2, the same type that blackhead uses in case 1.
                    fillBeanAdvice(brownBean, 2);
                    detailCallback.onData(brownBean, false);
                    loadCachedImage(userId, timeStamp, 7, false, detailCallback);
                    loadCachedImage(userId, timeStamp, 3, true, detailCallback);
                    break;
                case 8:
                    NasolabialFoldBean nasoLabialBean = downDataBean.getNasolabialFoldBean();
                    fillBeanAdvice(nasoLabialBean, 21);
                    detailCallback.onData(nasoLabialBean, false);
                    loadCachedImage(userId, timeStamp, 6, false, detailCallback);
                    loadCachedImage(userId, timeStamp, 8, true, detailCallback);
                    break;
                case 9:
                    PandaEyeBean pandaEyeBean = downDataBean.getPandaEyeBean();
                    fillBeanAdvice(pandaEyeBean, 22);
                    detailCallback.onData(pandaEyeBean, false);
                    loadCachedImage(userId, timeStamp, 6, false, detailCallback);
                    loadCachedImage(userId, timeStamp, 9, true, detailCallback);
                    break;
                case 10:
                    AcneBean acneBean = downDataBean.getAcneBean();
                    fillBeanAdvice(acneBean, 23);
                    detailCallback.onData(acneBean, false);

                    loadCachedImage(userId, timeStamp, 6, false, detailCallback);
                    loadCachedImage(userId, timeStamp, 10, true, detailCallback);
                    break;
                // Also covers subProject 7: only a log line is written, and the caller hears
                // nothing.
                default:
                    Logger.info("default", "default");
                    break;
            }
        } catch (JSONException e) {
            detailCallback.onDetailError();
            Logger.debug(LOG_TAG, "getDetailData() JSONException = " + e.toString());
            Logger.debug(LOG_TAG, e.getMessage());
        }
    }

    /**
     * Always sets the overall advice text from getCompositeAdvice. Process advice needs a
     * birthday; when the birthday is empty it is skipped and process stays unset.
     */
    private void fillCompositeAdvice(CompositeBean compositeBean1) {
        Logger.debug(LOG_TAG, "getCompositeBeanAdvice birthday");
        String compositeAdvice = getCompositeAdvice(compositeBean1);
        compositeBean1.setAdvice(compositeAdvice);

        String birthday = compositeBean1.getBirthday();
        if (TextUtils.isEmpty(birthday)) {
            return;
        }
        int gender = compositeBean1.getGender();
        int user_skin = compositeBean1.getSkinType();
        int dry_oily = compositeBean1.getSkinSensitivity();
        long timeStamp = compositeBean1.getTimeStamp();
        int age = DateUtils.getAgeAt(birthday, timeStamp);
        // DateUtils.isNightHour on the test timestamp picks type 8 at night and type 7 otherwise,
        // and score 0 is passed to the lookup.
        int type = !DateUtils.isNightHour(timeStamp) ? 7 : 8;
        SparseArray<String> advice = getProcessAdvice(type, 0, gender, age, user_skin, dry_oily);
        // A null result from getProcessAdvice is stored unchanged.
        compositeBean1.setProcess(advice);
    }

    /**
     * Public variant of processDetailData with the same parsing and advice steps but no
     * cached-image lookups. Each handled subProject yields a single onData call; 7 and unlisted
     * values yield none.
     */
    public void processDetailDataWithoutImg(long timeStamp, String imageId, String data, DownDataBean downDataBean,
                                            int subProject, DetailCallback detailCallback) {
        try {
            Logger.debug(LOG_TAG, "getProcess getDetailDataWithoutImg data = " + data + ", subProject = " + subProject);
            downDataBean.parseResultFromNetwork(timeStamp, imageId, data, subProject);
            switch (subProject) {
                case 0:
                    PoresBean poresBean = downDataBean.getPoresBean();
                    fillBeanAdvice(poresBean, 1);
                    detailCallback.onData(poresBean, false);
                    break;
                case 1:
                    BlackheadBean blackheadBean = downDataBean.getBlackheadBean();
                    fillBeanAdvice(blackheadBean, 2);
                    detailCallback.onData(blackheadBean, false);
                    break;
                case 2:
                    RedBean redBean = downDataBean.getRedBean();
                    fillBeanAdvice(redBean, 3);
                    detailCallback.onData(redBean, false);
                    break;
                case 3:
                    SpotBean spotBean = downDataBean.getSpotBean();
                    fillBeanAdvice(spotBean, 4);
                    detailCallback.onData(spotBean, false);
                    break;
                case 4:
                    WrinkleBean wrinkleBean = downDataBean.getWrinkleBean();
                    String birthday = wrinkleBean.getBirthday();
                    int gender = wrinkleBean.getGender();
                    int user_skin = wrinkleBean.getSkinType();
                    int dry_oily = wrinkleBean.getSkinSensitivity();
                    int age = DateUtils.getAgeAt(birthday, wrinkleBean.getTimestamp());
                    SparseArray<String> advice = getProcessAdvice(5, wrinkleBean.getWrinkleScoreEye(), gender, age,
                            user_skin, dry_oily);
                    if (advice != null) {
                        wrinkleBean.setAdvice(advice.get(2));
                        wrinkleBean.setSummary(advice.get(1));
                    }
                    SparseArray<String> forehead_advice = getProcessAdvice(6, wrinkleBean.getWrinkleScoreForehead(),
                            gender, age, user_skin, dry_oily);
                    if (forehead_advice != null) {
                        wrinkleBean.setForeheadAdvice(forehead_advice.get(2));
                        wrinkleBean.setForeheadSummary(forehead_advice.get(1));
                    }
                    detailCallback.onData(wrinkleBean, false);
                    break;
                case 5:
                    CompositeBean compositeBean1 = downDataBean.getCompositeBean();
                    fillCompositeAdvice(compositeBean1);
                    detailCallback.onData(compositeBean1, false);
                    break;
                case 6:
                    BrownBean brownBean = downDataBean.getBrownBean();
                    fillBeanAdvice(brownBean, 2);
                    detailCallback.onData(brownBean, false);
                    break;
                case 8:
                    NasolabialFoldBean nasoLabialBean = downDataBean.getNasolabialFoldBean();
                    fillBeanAdvice(nasoLabialBean, 21);
                    detailCallback.onData(nasoLabialBean, false);
                    break;
                case 9:
                    PandaEyeBean pandaEyeBean = downDataBean.getPandaEyeBean();
                    fillBeanAdvice(pandaEyeBean, 22);
                    detailCallback.onData(pandaEyeBean, false);
                    break;
                case 10:
                    AcneBean acneBean = downDataBean.getAcneBean();
                    fillBeanAdvice(acneBean, 23);
                    detailCallback.onData(acneBean, false);
                    break;
                default:
                    Logger.info("default", "default");
                    break;
            }
        } catch (JSONException e) {
            detailCallback.onDetailError();
            Logger.debug(LOG_TAG, e.getMessage());
        }
    }

    /**
     * Fills the advice and summary of a sub-result from the tips library, using the bean's own
     * birthday, gender, skin type and sensitivity. An empty birthday leaves the bean untouched,
     * and a null lookup leaves advice and summary as they were.
     */
    private void fillBeanAdvice(SkinResult skinResultBean, int type) {
        String birthday = skinResultBean.getBirthday();
        if (TextUtils.isEmpty(birthday)) {
            return;
        }
        int gender = skinResultBean.getGender();
        int user_skin = skinResultBean.getSkinType();
        int dry_oily = skinResultBean.getSkinSensitivity();
        int age = DateUtils.getAgeAt(birthday, skinResultBean.getTimestamp());
        // getProcessAdvice derives the grade from this score with CommonUtil2.getLevelForType for
        // the given type.
        SparseArray<String> advice = getProcessAdvice(type, skinResultBean.getScore(), gender, age, user_skin,
                dry_oily);
        if (advice != null) {
            skinResultBean.setAdvice(advice.get(2));
            skinResultBean.setSummary(advice.get(1));
        }
    }

    /**
     * The key is the picture file name for this user, timestamp and image type. A cache miss is
     * only logged; no error callback fires.
     */
    private void loadCachedImage(String userId, long timeStamp, int imgType, boolean sendEvent,
                                 DetailCallback detailCallback) {
        String imageKey = CommonUtil2.buildPicFileName(userId, timeStamp, imgType);
        Bitmap bgImage = imageCache.getImage(imageKey);
        Logger.debug(LOG_TAG, "getImage()  key = " + imageKey + ", null != bgImage ? " + (null != bgImage));
        if (null != bgImage) {
            detailCallback.onBitmap(bgImage, sendEvent);
        }
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 100 and submits it to the native process library
     * with an addition value that differs by isTorch. An IllegalArgumentException from the submit
     * is only logged, and the image still counts toward the pair that starts the analysis.
     */
    private void saveProcessedImage(Bitmap bitmap, boolean isTorch, long uploadTimestamp, String userId) {
        int comp = 1;
        int tran = 1;
        int addition = CommonUtil2.generateAddition(0, comp, tran, 0, 0, isTorch ? 0 : 1,
                isTorch ? 1 : 0, 0);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        try {
            SkinProcessJNI.submitPicture(bytes, bytes.length, addition);
        } catch (IllegalArgumentException e) {
            Logger.debug(LOG_TAG, e.getMessage());
        }
        // Example: after resetImageCount, the first image leaves the count at 1. The second makes
        // it 2 and starts ImageDataProcessService with this timestamp and user. A third makes it 3
        // and starts nothing.
        imageSaveCount++;
        if (imageSaveCount == 2) {
            ImageDataProcessService.startDownloadPicAnalysis(CommonUtil2.getAppContext(), uploadTimestamp, userId);
        }
    }

    /**
     * Builds the overall advice followed by at most three item advices, in getAdviceMap order,
     * each ending with a line separator. For example, overall "A" and entries x, y, z, w give A,
     * x, y and z on separate lines, and w is dropped. An empty overall advice adds no leading
     * separator.
     */
    public synchronized String getCompositeAdvice(CompositeBean composite) {
        String composite_adv = getOverallAdvice(composite);
        if (!TextUtils.isEmpty(composite_adv)) {
            composite_adv += System.lineSeparator();
        }
        int i = 0;
        // getInstance() returns this same singleton, so this is the same as calling getAdviceMap
        // directly.
        Map<String, String> adviceMap = getInstance().getAdviceMap(composite);
        for (Map.Entry<String, String> entry : adviceMap.entrySet()) {
            Logger.info(LOG_TAG, "getCompositeAdvice: " + "Key = " + entry.getKey() + ", Value = " + entry.getValue());
            if (i < 3) {
                composite_adv += (entry.getValue() + System.lineSeparator());
            } else {
                break;
            }
            i++;
        }
        return composite_adv;
    }

    /**
     * Sends the composite owner's data to the tips library as base info for the lookups that
     * follow. With an empty birthday nothing is sent.
     */
    private void initTips(CompositeBean composite) {
        String birthday = composite.getBirthday();
        if (TextUtils.isEmpty(birthday)) {
            return;
        }
        Logger.debug(LOG_TAG, "getCompositeAdvice birthday = " + birthday);
        int gender = composite.getGender();
        int user_skin = composite.getSkinType();
        int dry_oily = composite.getSkinSensitivity();
        int age = DateUtils.getAgeAt(birthday, composite.getTimeStamp());
        // Gender 0 maps to sex 2, and any other gender maps to 1.
        int sex = gender == 0 ? 2 : 1;
        try {
            GetTipsJNI.setBaseInfo(sex, age, user_skin, dry_oily);
        } catch (IllegalArgumentException e) {
            Logger.debug(LOG_TAG, e.getMessage());
        }
    }

    /**
     * Overall advice uses type 15 with content id 0x700. A null or empty lookup becomes "", so
     * callers can append to the result.
     */
    public String getOverallAdvice(CompositeBean composite) {
        initTips(composite);
        String str = getAdviceText(15, 0x700);
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        return "";
    }

    /**
     * Ranks the skin items by score with CommonUtil2.sortMapByValues and looks up one advice text
     * per item, keyed by item name in that order. Items whose lookup returns null or empty are
     * left out, so the map can be shorter than the number of ranked items.
     */
    public Map<String, String> getAdviceMap(CompositeBean composite) {
        Map<String, String> adviceMap = new LinkedHashMap<>(10);
        // The local names are crossed: poreScore holds the blackhead score and blackheadScore
        // holds the pores score. Every later use follows the variable, so the "pore" entry is
        // ranked and looked up with the pores score, and "blackhead" with the blackhead score.
        int poreScore = composite.getBlackheadScore();
        int blackheadScore = composite.getPoresScore();
        int redScore = composite.getRedScore();
        int spotScore = composite.getSpotScore();
        int wrinkleScore = composite.getWrinkleScore();
        int wrinkleEyesScore = composite.getWrinkleEyesScore();
        int wrinkleForeheadScore = composite.getWrinkleForeheadScore();
        int nasolabialFoldScore = composite.getNasolabialFoldScore();
        int pandaScore = composite.getPandaScore();
        int acneScore = composite.getAcneScore();
        // Base info has to be set before the lookups below, because getAdviceText sets only the
        // type and content id.
        initTips(composite);
        // The input map is a HashMap, so insertion order does not matter; the order of the result
        // comes only from sortMapByValues.
        Map<String, Integer> scoreMap = new HashMap<>(10);
        scoreMap.put("pore", blackheadScore);
        scoreMap.put("blackhead", poreScore);
        scoreMap.put("redZone", redScore);
        scoreMap.put("wrinkle", wrinkleScore);
        scoreMap.put("spot", spotScore);
        scoreMap.put("acne", acneScore);
        // Nasolabial fold and panda items take part only at a score of 60 or more. For example, a
        // panda score of 59 is neither ranked nor given advice.
        if (nasolabialFoldScore >= 60) {
            scoreMap.put("nasolabialFold", nasolabialFoldScore);
        }
        if (pandaScore >= 60) {
            scoreMap.put("panda", pandaScore);
        }
        // Acne is put unconditionally above, so it is always ranked, but the acne case below adds
        // advice only when the score is 60 or more.
        if (acneScore >= 60) {
            scoreMap.put("acne", acneScore);
        }
        Map<String, Integer> sortedMap = CommonUtil2.sortMapByValues(scoreMap);
        for (Map.Entry<String, Integer> entry : sortedMap.entrySet()) {
            String advice;
            Logger.info(LOG_TAG, "getCompositeAdvice: " + "Key = " + entry.getKey() + ", Value = " + entry.getValue());
            switch (entry.getKey()) {
                case "pore":
                    // Each content id ORs a per-item base with the level from getLevelForType. For
                    // example, base 0x100 with level 2 gives 0x102.
                    advice = getAdviceText(15, 0x100 | CommonUtil2.getLevelForType(15, blackheadScore));
                    Logger.info(LOG_TAG, "poreAdvice: " + advice);
                    if (!TextUtils.isEmpty(advice)) {
                        adviceMap.put(entry.getKey(), advice);
                    }
                    break;
                case "blackhead":
                    advice = getAdviceText(15, 0x200 | CommonUtil2.getLevelForType(15, poreScore));
                    Logger.info(LOG_TAG, "bhAdvice: " + advice);
                    if (!TextUtils.isEmpty(advice)) {
                        adviceMap.put(entry.getKey(), advice);
                    }
                    break;
                case "redZone":
                    advice = getAdviceText(15, 0x300 | CommonUtil2.getLevelForType(15, redScore));
                    Logger.info(LOG_TAG, "redAdvice: " + advice);
                    if (!TextUtils.isEmpty(advice)) {
                        adviceMap.put(entry.getKey(), advice);
                    }
                    break;
                case "spot":
                    advice = getAdviceText(15, 0x400 | CommonUtil2.getLevelForType(15, spotScore));
                    Logger.info(LOG_TAG, "spotAdvice: " + advice);
                    if (!TextUtils.isEmpty(advice)) {
                        adviceMap.put(entry.getKey(), advice);
                    }
                    break;
                // Wrinkle advice joins the eye and forehead texts with a line separator. Either
                // part may be missing, and the entry is added only if some text remains.
                case "wrinkle":
                    String wrinkleAdvice = "";
                    String eyesAdvice = getAdviceText(15, 0x500
                            | CommonUtil2.getLevelForType(15, wrinkleEyesScore));
                    if (!TextUtils.isEmpty(eyesAdvice)) {
                        wrinkleAdvice = eyesAdvice + System.lineSeparator();
                    }
                    String foreheadAdvice = getAdviceText(15, 0x600
                            | CommonUtil2.getLevelForType(15, wrinkleForeheadScore));

                    Logger.info(LOG_TAG, "wrinkleForeheadAdvice: " + foreheadAdvice);
                    if (!TextUtils.isEmpty(foreheadAdvice)) {
                        wrinkleAdvice += foreheadAdvice;
                    }
                    if (!TextUtils.isEmpty(wrinkleAdvice)) {
                        adviceMap.put(entry.getKey(), wrinkleAdvice);
                    }
                    break;
                case "nasolabialFold":
                    if (nasolabialFoldScore >= 60) {
                        advice = getAdviceText(15, 0x800
                                | CommonUtil2.getLevelForType(15, nasolabialFoldScore));
                        Logger.info(LOG_TAG, "nasolabialFoldAdvice: " + advice);
                        if (!TextUtils.isEmpty(advice)) {
                            adviceMap.put(entry.getKey(), advice);
                        }
                    }
                    break;
                case "panda":
                    if (pandaScore >= 60) {
                        advice = getAdviceText(15, 0x900
                                | CommonUtil2.getLevelForType(15, pandaScore));
                        Logger.info(LOG_TAG, "pandaFoldAdvice: " + advice);
                        if (!TextUtils.isEmpty(advice)) {
                            adviceMap.put(entry.getKey(), advice);
                        }
                    }
                    break;
                case "acne":
                    if (acneScore >= 60) {
                        // Acne takes its level from type 23, the acne advice type used in
                        // processDetailData, while the other items here use type 15.
                        advice = getAdviceText(15, 0xa00
                                | CommonUtil2.getLevelForType(23, acneScore));
                        if (!TextUtils.isEmpty(advice)) {
                            adviceMap.put(entry.getKey(), advice);
                        }
                    }
                    break;
                default:
                    Logger.info("default", "default");
                    break;
            }
        }
        return adviceMap;
    }

    /**
     * Asks the tips library for one advice by type and content id, and returns the content of the
     * first advice entry. The reply bytes are decoded as GBK and parsed as JSON. A nonzero
     * err_code, a parse error, an empty advice array or an IllegalArgumentException from the
     * library each give null.
     */
    public String getAdviceText(int type, int content_id) {
        try {
            // The type and content id are set first, and getAdvice then reads with the same type.
            // Base info must already be set, for example by initTips.
            GetTipsJNI.setTypeAndGrade(type, content_id);
            byte[] checkNasoadvice = GetTipsJNI.getAdvice(type);
            String string = new String(checkNasoadvice, "gbk");
            Logger.debug(LOG_TAG, "getString before = " + string);
            JSONObject stringJSONObject = new JSONObject(string);
            int err_code = stringJSONObject.getInt("err_code");
            if (err_code != 0) {
                return null;
            }
            JSONArray arrayCSA = stringJSONObject.getJSONArray("advice");
            // Only the first entry is read, whatever its type_id; getAdvice and getProcessAdvice
            // instead pick entries by type_id.
            string = arrayCSA.getJSONObject(0).getString("content");
            Logger.debug(LOG_TAG, "getString after = " + string);
            return string;
        } catch (IllegalArgumentException | UnsupportedEncodingException | JSONException e) {
            Logger.debug(LOG_TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Looks up advice for one score with explicit user data and returns the content of the first
     * entry whose type_id is 2. A nonzero err_code or a decoding failure returns null. A JSON
     * error after decoding returns the raw decoded text.
     */
    public String getAdvice(int type, int score, int gender, int age, int user_skin, int dry_oily) {
        Logger.debug(LOG_TAG, "getAdvice sex = " + gender + ", skin_type = " + user_skin + ", skin_sensitivity = "
                + dry_oily + ", age = " + age);
        int sex = gender == 0 ? 2 : 1;
        try {
            GetTipsJNI.setBaseInfo(sex, age, user_skin, dry_oily);
        } catch (IllegalArgumentException e) {
            Logger.debug(LOG_TAG, e.getMessage());

        }
        // The grade handed to the library comes from the score through CommonUtil2.getLevelForType
        // for this type.
        int level = CommonUtil2.getLevelForType(type, score);
        // without a matching entry the raw tip text is returned
        String checkNasoAdvice = null;
        try {
            GetTipsJNI.setTypeAndGrade(type, level);
            byte[] advice = GetTipsJNI.getAdvice(type);
            checkNasoAdvice = new String(advice, "gbk");
            JSONObject adviceJson = new JSONObject(checkNasoAdvice);
            int err_code = adviceJson.getInt("err_code");
            if (err_code != 0) {
                return null;
            }
            Logger.debug(LOG_TAG, "getAdvice before = " + checkNasoAdvice);
            JSONArray result = adviceJson.getJSONArray("advice");
            // Entries are scanned in order, and the first one with type_id 2 wins.
            for (int i = 0; i < result.length(); i++) {
                JSONObject stringJSONObject = result.getJSONObject(i);
                int category = stringJSONObject.getInt("type_id");
                if (2 == category) {
                    String advice_level = stringJSONObject.getString("content");
                    Logger.debug(LOG_TAG, "getAdvice after = " + advice_level);
                    return advice_level;
                }
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            Logger.debug(LOG_TAG, e.getMessage());
        }
        return checkNasoAdvice;
    }

    /**
     * Same lookup as getAdvice, except that the user data comes from stored preferences and the
     * entry sought has type_id 14. Missing integer preferences default to 0, and a missing
     * birthday falls back to the fixed default string.
     */
    public String getAdviceByType14(int type, int score) {
        final String defaultBirthday = "1993-05-20";
        try {
            int user_skin = PreferenceHelper.getInstance().getInt(CommonUtil2.getAppContext(),
                    "user_skin_sen_tol", 0);
            int dry_oily = PreferenceHelper.getInstance().getInt(CommonUtil2.getAppContext(),
                    "user_skin_dry_oily", 0);
            // A gender preference of 0 becomes sex 2 and anything else becomes 1, as in the other
            // lookups.
            int sex = PreferenceHelper.getInstance().getInt(CommonUtil2.getAppContext(), "user_sex", 0) == 0 ? 2 : 1;
            String birthday = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "user_birthday",
                    defaultBirthday);
            // Age comes from DateUtils.getAge on the birthday alone, with no test timestamp.
            int age = DateUtils.getAge(birthday);
            GetTipsJNI.setBaseInfo(sex, age, dry_oily, user_skin);
        } catch (IllegalArgumentException e) {
            Logger.debug(LOG_TAG, e.getMessage());
        }
        int level = CommonUtil2.getLevelForType(type, score);
        // without a matching entry the raw tip text is returned
        String checkNasoAdvice = null;
        try {
            byte[] advice;
            GetTipsJNI.setTypeAndGrade(type, level);
            advice = GetTipsJNI.getAdvice(type);
            checkNasoAdvice = new String(advice, "gbk");
            JSONObject adviceJson = new JSONObject(checkNasoAdvice);
            int err_code = adviceJson.getInt("err_code");
            if (err_code != 0) {
                return null;
            }
            Logger.debug(LOG_TAG, "getAdvice before = " + checkNasoAdvice);
            JSONArray result = adviceJson.getJSONArray("advice");
            Logger.debug(LOG_TAG, "getAdvice before = " + result.length());
            for (int i = 0; i < result.length(); i++) {
                JSONObject stringJSONObject = result.getJSONObject(i);
                int category = stringJSONObject.getInt("type_id");
                if (14 == category) {
                    String advice_level = stringJSONObject.getString("content");
                    Logger.debug(LOG_TAG, "getAdvice after = " + advice_level);
                    return advice_level;
                }
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            Logger.debug(LOG_TAG, "getAdvice before = 解析错误");
            Logger.debug(LOG_TAG, e.getMessage());
        }
        return checkNasoAdvice;
    }

    /**
     * Returns every advice entry of one lookup in a SparseArray keyed by type_id; callers read key
     * 2 as advice and key 1 as summary. A nonzero err_code returns null. A parse error returns
     * null if it happens before the array is created, or the entries collected so far if it
     * happens in the loop.
     */
    public synchronized SparseArray<String> getProcessAdvice(int type, int score, int gender, int age,
                                                             int user_skin, int dry_oily) {
        Logger.info(LOG_TAG, "getProcess age = " + age + ", type = " + type + ", score = " + score + ", skin_type = "
                + user_skin + ", skin_sensitivity = " + dry_oily);

        int sex = gender == 0 ? 2 : 1;
        try {
            GetTipsJNI.setBaseInfo(sex, age, user_skin, dry_oily);
        } catch (IllegalArgumentException e) {
            Logger.debug(LOG_TAG, e.getMessage());

        }
        SparseArray<String> mAdviceText = null;
        int level = CommonUtil2.getLevelForType(type, score);
        try {
            Logger.debug(LOG_TAG, "grade：" + level);
            // The base info and this type and grade are set on the library and then read back by
            // getAdvice. The method is synchronized, so no other synchronized method of this
            // manager can run in between.
            GetTipsJNI.setTypeAndGrade(type, level);
            byte[] array = GetTipsJNI.getAdvice(type);
            String checkFaceProcess = new String(array, "gbk");
            Logger.debug(LOG_TAG, "getProcess before = " + checkFaceProcess);
            JSONObject checkFaceJson = new JSONObject(checkFaceProcess);
            int err_code = checkFaceJson.getInt("err_code");
            if (err_code != 0) {
                return null;
            }
            mAdviceText = new SparseArray<>();
            JSONArray mJsonArray = checkFaceJson.getJSONArray("advice");
            int size = mJsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject stringJSONObject = mJsonArray.getJSONObject(i);
                int category = stringJSONObject.getInt("type_id");
                String compositeAdvice = stringJSONObject.getString("content");
                // A repeated type_id overwrites the earlier content.
                mAdviceText.put(category, compositeAdvice);
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            Logger.debug(LOG_TAG, e.getMessage());
        }
        return mAdviceText;
    }

    /**
     * Sends the composite's scores, birthday, gender and user id to the cloud ranking service. On
     * success the reply is cached in memory, delivered through onRanking and stored under the
     * composite's user and timestamp. A null composite or a failed reply gives onError.
     */
    public void getRanking(
            final CompositeBean compositeBean,
            final RankingCallback rankingCallback) {
        if (compositeBean == null) {
            rankingCallback.onError();
            return;
        }
        // These are the composite's display scores. The brown score is not sent, although the
        // reply carries a brown ranking.
        int compositeScore = compositeBean.getCompositeScore();
        int blackheadScore = compositeBean.getBlackheadScore();
        int poresScore = compositeBean.getPoresScore();
        int redScore = compositeBean.getRedScore();
        int wrinkleScore = compositeBean.getWrinkleScore();
        int nasolabialFoldScore = compositeBean.getNasolabialFoldScore();
        int pandaScore = compositeBean.getPandaScore();
        int spotScore = compositeBean.getSpotScore();
        int acneScore = compositeBean.getAcneScore();
        final long timeStamp = compositeBean.getTimeStamp();
        // Captured as finals so the callback saves the ranking under the composite's own user id
        // and timestamp, not under the current preference id.
        final String userId = compositeBean.getUserId();
        String birthday = compositeBean.getBirthday();
        Logger.debug(LOG_TAG, "getRanking birthday = " + birthday);
        RankingQueryInfo mRankingInfoJson = new RankingQueryInfo(birthday, blackheadScore,
                1, compositeScore, compositeBean.getGender(), poresScore, redScore, spotScore, userId,
                wrinkleScore, nasolabialFoldScore, pandaScore, acneScore);
        cloudDataManager.getRanking(mRankingInfoJson, new ObjectResponseCallback() {

            @Override
            public void onResponse(int responseCode, Object obj) {
                if (responseCode == 0) {
                    // The ranking is cached before the callback runs, so a requestRanking made
                    // from inside onRanking already finds it.
                    SkinExamRankInfo rankInfo = (SkinExamRankInfo) obj;
                    setRankInfo(rankInfo);
                    Logger.info("getRanking", "" + new com.google.gson.Gson().toJson(rankInfo));
                    rankingCallback.onRanking(rankInfo.getRankingComposite(), rankInfo.getRankingPores(),
                            rankInfo.getRankingBlackHead(), rankInfo.getRankingWrinkle(), rankInfo.getRankingRed(),
                            rankInfo.getRankingSpot(), rankInfo.getRankingBrown(),
                            rankInfo.getRankingNasolabialFold(), rankInfo.getRankingPanda(),
                            rankInfo.getRankingAcne());
                    // Saved only after the callback has run.
                    saveRanking(userId, timeStamp, rankInfo);
                } else {
                    Logger.debug(LOG_TAG, "getRanking = ERROR_CODE_FAILED");
                    rankingCallback.onError();
                }
            }
        });
    }

    private void saveRanking(String userId, long timeStamp, SkinExamRankInfo rankInfo) {
        // Stores the ranking keyed by user and test timestamp; both getRanking and saveRankInfo
        // write through here.
        historyDataManager.saveRanking2DB(userId, timeStamp, rankInfo);
    }

    /**
     * Answers from the cached ranking, or asks the cloud for the ranking of the current test.
     */
    public void requestRanking(RankingCallback rankingCallback) {
        if (getCachedRankInfo() != null) {
            getCachedRanking(rankingCallback);
        } else {
            getRanking(getCompositeBean(), rankingCallback);
        }
    }

    /**
     * Delivers the cached ranking. Without one it only logs and the callback hears nothing, which
     * is why requestRanking checks the cache first.
     */
    public void getCachedRanking(RankingCallback rankingCallback) {
        SkinExamRankInfo mRankInfo = getCachedRankInfo();
        if (mRankInfo != null) {
            Logger.debug(LOG_TAG, "rankInfo  " + mRankInfo);
            rankingCallback.onRanking(mRankInfo.getRankingComposite(), mRankInfo.getRankingPores(),
                    mRankInfo.getRankingBlackHead(), mRankInfo.getRankingWrinkle(), mRankInfo.getRankingRed(),
                    mRankInfo.getRankingSpot(), mRankInfo.getRankingBrown(), mRankInfo.getRankingNasolabialFold(),
                    mRankInfo.getRankingPanda(), mRankInfo.getRankingAcne());
        } else {
            Logger.info(LOG_TAG, "getCacheRanking rankInfo = null");
        }
    }

    /**
     * Call this before a new pair of downloaded images is processed, because saveProcessedImage
     * starts the analysis only when the count equals 2.
     */
    public void resetImageCount() {
        imageSaveCount = 0;
    }

    /**
     * Upload records of the current preference user id, which is the placeholder when logged out.
     * Only a null id returns null.
     */
    public List<UploadDataBean> getUploadDataList() {
        String userId = getCurrentUserId();
        if (userId == null) {
            return null;
        }
        return historyDataManager.getUploadDataFromDB(userId);
    }

    /**
     * Null when logged out or when nothing was recorded. Otherwise returns the timestamps saved
     * through saveDeletedTimestamps, as removeSubUserData does.
     */
    public List<Long> getDeletedTimestampList() {
        String userId = getCurrentUserId();
        if ("user_id".equals(userId) || userId == null) {
            return null;
        }
        List<Long> deletedTimestamps = getDeletedTimestamps2(userId);
        if (deletedTimestamps == null) {
            return null;
        }
        return deletedTimestamps;
    }

    /**
     * Read from the database manager; markUserCreated sets is_new_create to 0 on an account after
     * its cloud save succeeds.
     */
    public List<UserAccount> getCreatedUserList() {
        return historyDataManager.getCreatedUserAccountList();
    }

    /**
     * Read from the database manager; modifyUserAccount calls deleteModifiedUserAccount once the
     * cloud accepts a change.
     */
    public List<UserAccount> getModifiedUserList() {
        return historyDataManager.getModifiedUserAccountList();
    }

    /**
     * Wipes local user state by clearing seven preference files and deleting the stored user
     * account. The clears use apply, which updates memory at once and writes to disk in the
     * background.
     */
    public void clearUserData() {
        final String fileName = "SkinDetectionDataPreferenceFile";
        final String weatherFile = "weather";
        final String hms = "HMS";
        final String encryptPrefsName = "encrypt_sharedpreferences_name";
        final String encryptPrefsName1 = "encrypt_sharedpreferences_name1";
        final String encryptPrefsName2 = "encrypt_sharedpreferences_name2";
        final String encryptPrefsName3 = "encrypt_sharedpreferences_name3";
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences preferences = CommonUtil2.getAppContext().getSharedPreferences(fileName, 0);
        SharedPreferences weather = CommonUtil2.getAppContext().getSharedPreferences(weatherFile, 0);
        SharedPreferences hmsPreferences = CommonUtil2.getAppContext().getSharedPreferences(hms, 0);
        SharedPreferences encryptPrefs = CommonUtil2.getAppContext().getSharedPreferences(encryptPrefsName, 0);
        SharedPreferences encryptPrefs1 = CommonUtil2.getAppContext().getSharedPreferences(encryptPrefsName1, 0);
        SharedPreferences encryptPrefs2 = CommonUtil2.getAppContext().getSharedPreferences(encryptPrefsName2, 0);
        SharedPreferences encryptPrefs3 = CommonUtil2.getAppContext().getSharedPreferences(encryptPrefsName3, 0);

        clearPreferences(preferences);
        clearPreferences(weather);
        clearPreferences(hmsPreferences);
        clearPreferences(encryptPrefs);
        clearPreferences(encryptPrefs1);
        clearPreferences(encryptPrefs2);
        clearPreferences(encryptPrefs3);
        historyDataManager.delUserAccount();
    }

    private void clearPreferences(SharedPreferences sharedPreferences) {
        if (sharedPreferences != null) {
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.clear();
            edit.apply();
        }
    }

    /**
     * Removes the account from the modified accounts kept by the database; modifyUserAccount calls
     * this after a successful cloud update.
     */
    public void deleteModifiedUserAccount(UserAccount userInfo) {
        historyDataManager.delModifiedUserAccount(userInfo);
    }

    /**
     * Sets is_new_create to 0 on the stored account. The string is passed as the failure message
     * for the update. A null account is ignored.
     */
    public void markUserCreated(final UserAccount userInfo) {
        if (userInfo == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("is_new_create", 0);
        historyDataManager.updateUserAccountInfo(
                userInfo,
                values,
                "delCreatedUserAccountList update User to DB failed!");
    }

    public void markUploadDone(UploadDataBean uploadData) {
        if (uploadData == null) {
            return;
        }
        markUploaded(uploadData.getComposite().getUserId(), uploadData.getComposite().getTimeStamp());
    }

    /**
     * Removes the cached timestamp entries one by one. An empty user id or a null list does
     * nothing.
     */
    public void deleteCacheTimestamps(final String userId, List<Long> sucUploadTimestamps) {
        if (TextUtils.isEmpty(userId) || sucUploadTimestamps == null) {
            return;
        }
        for (Long timeStamp : sucUploadTimestamps) {
            historyDataManager.deletedCacheTimestamp(userId, timeStamp);
        }
    }

    /**
     * onFailure(true) means the cloud answered with code 3 and has no account for the id; false
     * covers any other failure.
     */
    public interface UserAccountCallback {
        void onSuccess(UserAccount userInfo);

        void onFailure(boolean isCreate);
    }

    /**
     * Checks the local account first and asks the cloud only on a miss. A cloud account reaches
     * onSuccess before it is inserted locally with isJoin true, so the local row does not yet
     * exist while the callback runs. An empty id or a null callback returns without any callback.
     */
    public void fetchUserAccount(final String userid, final UserAccountCallback userAccountCallback) {
        if (TextUtils.isEmpty(userid) || userAccountCallback == null) {
            return;
        }
        UserAccount account = getLocalUserAccount(userid);
        if (account != null) {
            userAccountCallback.onSuccess(account);
            return;
        }
        cloudDataManager.queryUserInfoById(userid, new ObjectResponseCallback() {

            @Override
            public void onResponse(int responseCode, Object obj) {
                if (responseCode == 0) {
                    final UserAccount userInfoJson = (UserAccount) obj;
                    Logger.info(LOG_TAG, "QueryUserInfoById userInfoJson = " + userInfoJson.toString());
                    userAccountCallback.onSuccess(userInfoJson);
                    insertUserInfo(userInfoJson, true);
                } else if (3 == responseCode) {
                    Logger.info(LOG_TAG, "QueryUserInfoById onResponse: createUserInfo 云上没有用户信息");
                    userAccountCallback.onFailure(true);
                } else {
                    Logger.debug(LOG_TAG, "QueryUserInfoById onResponse: onFailure");
                    userAccountCallback.onFailure(false);
                }
            }
        });
    }

    /**
     * Uses queryUserInfo, a different database query from getCurrentUserInfoFromDB, which
     * getUserAccount uses.
     */
    public UserAccount getLocalUserAccount(String userId) {
        return historyDataManager.queryUserInfo(userId);
    }

    /**
     * Stores the ranking under the current preference user id, which is the placeholder when
     * logged out. A null ranking is ignored.
     */
    public void saveRankInfo(long timeStamp, SkinExamRankInfo rankInfo) {
        if (rankInfo == null) {
            return;
        }
        String userId = getCurrentUserId();
        saveRanking(userId, timeStamp, rankInfo);
    }

    /**
     * Builds the sub-result bean for a subProject type from a stored upload record. Types 0 to 4,
     * 6, 8, 9 and 10 match processDetailData; 5, 7 or any other value return null.
     */
    public SkinResult createBeanForType(UploadDataBean uploadData, int type) {
        if (uploadData == null) {
            return null;
        }
        SkinResult skinResult = null;
        switch (type) {
            case 0:
                skinResult = new PoresBean();
                break;

            case 1:
                skinResult = new BlackheadBean();
                break;

            case 2:
                skinResult = new RedBean();
                break;

            case 3:
                skinResult = new SpotBean();
                break;

            case 4:
                skinResult = new WrinkleBean();
                break;

            case 6:
                skinResult = new BrownBean();
                break;

            case 8:
                skinResult = new NasolabialFoldBean();
                break;

            case 9:
                skinResult = new PandaEyeBean();
                break;

            case 10:
                skinResult = new AcneBean();
                break;
            default:
                break;
        }
        if (skinResult != null) {
            skinResult.convertUploadBean(uploadData);
            Logger.debug(LOG_TAG, "baseBean  " + skinResult.getImgResultId());
        }
        return skinResult;
    }

    /**
     * Stored as an int: 1 for agreed, 0 otherwise.
     */
    public void setPrivacyAgreed(boolean isAgree) {
        final String key = "is_agree_privacy_statement";
        PreferenceHelper.getInstance().putInt(CommonUtil2.getAppContext(),
                key, isAgree ? 1 : 0);
    }

    /**
     * The facade stores this flag, and isSyncTestRecordAgreed reads it back through the same
     * facade.
     */
    public void setSyncTestRecord(boolean isAgree) {
        TestSkinHistoryFacade.getInstance().agreeSynchronizeTestRecord(isAgree);
    }

    public void setSyncBiData(boolean isAgree) {
        String KEY_SYNCHRONIZE_BI_DATA = "agree_synchronize_bi_data";
        PreferenceHelper.getInstance().putInt(CommonUtil2.getAppContext(),
                KEY_SYNCHRONIZE_BI_DATA, isAgree ? 1 : 0);
    }

    public boolean isSyncTestRecordAgreed() {
        return TestSkinHistoryFacade.getInstance().isAgreeSynchronizeTestRecord();
    }

    public boolean isSyncBiDataAgreed() {
        return  TestSkinHistoryFacade.getInstance().isAgreeSynSynBiData();
    }

    /**
     * Deletes the cached result pictures of one test for image types 6, 7, 5, 4, 2, 1, 0, 8, 9 and
     * 10, plus the file named userId + "_" + timestamp. Files that do not exist are skipped.
     */
    private void deleteCacheFiles(final String userId, long timeStamp) {
        deleteCacheFile(CommonUtil2.buildPicFileName(userId, timeStamp, 6));
        deleteCacheFile(CommonUtil2.buildPicFileName(userId, timeStamp, 7));

        deleteCacheFile(CommonUtil2.buildPicFileName(userId, timeStamp, 5));
        deleteCacheFile(CommonUtil2.buildPicFileName(userId, timeStamp, 4));

        deleteCacheFile(CommonUtil2.buildPicFileName(userId, timeStamp, 2));

        deleteCacheFile(CommonUtil2.buildPicFileName(userId, timeStamp, 1));

        deleteCacheFile(CommonUtil2.buildPicFileName(userId, timeStamp, 0));

        deleteCacheFile(CommonUtil2.buildPicFileName(userId, timeStamp, 8));
        deleteCacheFile(CommonUtil2.buildPicFileName(userId, timeStamp, 9));

        deleteCacheFile(CommonUtil2.buildPicFileName(userId, timeStamp, 10));
        deleteCacheFile(userId + String.valueOf("_" + timeStamp));
    }

    /**
     * The file is resolved in the app's external directory; whether the delete worked is only
     * logged.
     */
    private void deleteCacheFile(String cacheKey) {
        Logger.info(LOG_TAG, "deleteCacheFile cacheKey = " + cacheKey);
        File file = FileUtils.getFileInExternalDir(cacheKey);
        if (file.exists()) {
            boolean deleted = file.delete();
            Logger.info(LOG_TAG, "deleteCacheFile delete ? " + deleted);
        }
    }

    /**
     * Null when the Template directory is missing or is not a directory. File.listFiles can also
     * return null on an I/O error.
     */
    public File[] getTemplateFiles() {
        File templateDir = getTemplateDir();
        if (templateDir.exists() && templateDir.isDirectory()) {
            return templateDir.listFiles();
        }
        return null;
    }

    /**
     * Copies a downloaded picture into Template as prefix + subId + ".ppm", e.g. prefix "u" and
     * subId 3 give "u3.ppm". When not signed in, the sub id is also stored under the key prefix +
     * "sub_id". fetchSubUserList raises that same key to the highest sub id when given the user id
     * as prefix.
     */
    public void savePicToTemplate(String fileNamePrefix, String srcFileName, boolean has_signed_in, int subId) {
        Logger.info(LOG_TAG, "savePic2Template() sub_id = " + subId);
        saveToTemplate(srcFileName, fileNamePrefix + subId + ".ppm");
        if (!has_signed_in) {
            final String key = fileNamePrefix + "sub_id";
            PreferenceHelper.getInstance().putInt(CommonUtil2.getAppContext(),
                    key, subId);
        }
    }

    /**
     * Creates the Template directory when needed. If mkdirs fails, the copy is still attempted,
     * and its outcome is left to FileUtils.copyFile.
     */
    private void saveToTemplate(String srcFileName, String name) {
        Logger.info(LOG_TAG, "save2Template() enter srcFileName = " + srcFileName);
        File downloadDir = FileUtils.getExternalFilesDir();
        File templateDir = getTemplateDir();

        if (!templateDir.exists()) {
            boolean result = templateDir.mkdirs();
            Logger.info(LOG_TAG, "templateDir.mkdirs ? " + result);
        }
        File sourceFile = new File(downloadDir, srcFileName);
        File destFile = new File(templateDir, name);
        FileUtils.copyFile(sourceFile, destFile);
    }

    /**
     * Does nothing when CommonUtil2.isAppActive reports true. Otherwise deletes the torch and
     * flash originals, named second + "__Torch.ppm" and second + "__Flash.ppm". For example, 1500
     * gives "1500__Torch.ppm"; the double underscore comes from the separate "_" piece.
     */
    public void deleteOriginalImages(long currentSecond) {
        if (CommonUtil2.isAppActive(CommonUtil2.getAppContext())) {
            return;
        }
        File downloadDir = FileUtils.getExternalFilesDir();
        String deletePathTorch = downloadDir + File.separator + currentSecond + "_" + "_Torch.ppm";
        boolean deleteTorchFile = FileUtils.deleteFileIfExists(deletePathTorch);
        String deletePathFlash = downloadDir + File.separator + currentSecond + "_" + "_Flash.ppm";
        boolean deleteFlashFile = FileUtils.deleteFileIfExists(deletePathFlash);
        Logger.info(LOG_TAG, "deleteOriginalImage() " + "deleteTorchFile = " + deleteTorchFile + ", " + "deleteFlashFile = " + deleteFlashFile);
    }

    /**
     * Deletes one original using the same naming and the same app-active check as
     * deleteOriginalImages; the flag picks torch or flash.
     */
    public void deleteOriginalImage(long currentSecond, boolean torch) {
        if (CommonUtil2.isAppActive(CommonUtil2.getAppContext())) {
            return;
        }
        File downloadDir = FileUtils.getExternalFilesDir();
        String deletePath = downloadDir + File.separator + String.valueOf(currentSecond) + "_" + (torch ? "_Torch" : "_Flash") + ".ppm";
        boolean deleteFile = FileUtils.deleteFileIfExists(deletePath);
        Logger.info(LOG_TAG, "deleteOriginalImage() deleteFile = " + deleteFile + ", torch = " + torch);
    }

    /**
     * Deletes a file by plain name from the external files directory, under the same app-active
     * check.
     */
    public void deleteOriginalImageByName(String imageName) {
        if (CommonUtil2.isAppActive(CommonUtil2.getAppContext())) {
            return;
        }
        File downloadDir = FileUtils.getExternalFilesDir();
        String deletePath =  downloadDir + File.separator  + imageName;
        boolean deleteFlashFile = FileUtils.deleteFileIfExists(deletePath);
        Logger.info(LOG_TAG, "deleteOriginalImage() deleteFile = " + deleteFlashFile);
    }

    private File getTemplateDir() {
        return FileUtils.getExternalFilesDirNamed("Template");
    }

    /**
     * At most dataLimit cached upload records of one sub user.
     */
    public List<UploadDataBean> getHistoryCacheData(String userId, String userSubId, int dataLimit) {
        return historyDataManager.getHistoryCacheDataFromDB(userId, userSubId, dataLimit);
    }

    /**
     * Builds the history analysis JSON from at most five cached uploads of a sub user. Each upload
     * adds one entry to seven per-item lists of score, clarity and rate values, and the result is
     * serialized with Gson. Returns null when the database gives null; an empty list yields the
     * structure with empty arrays.
     */
    public String getHistoryAnalysisJson(String userId, String userSubId) {
        List<UploadDataBean> historyList = getHistoryCacheData(userId, userSubId, 5);
        if (historyList != null) {
            ArrayList<HistoryJsonInfo.AnalysisBean.BlackHeadBean> blackHeadBeans = new ArrayList<>(10);
            ArrayList<HistoryJsonInfo.AnalysisBean.PoresBean> poresBeans = new ArrayList<>(10);
            ArrayList<HistoryJsonInfo.AnalysisBean.SpotBean> spotBeans = new ArrayList<>(10);
            ArrayList<HistoryJsonInfo.AnalysisBean.WrinkleBean> wrinkleBeans = new ArrayList<>(10);
            ArrayList<HistoryJsonInfo.AnalysisBean.RedBean> redBeans = new ArrayList<>(10);
            ArrayList<HistoryJsonInfo.AnalysisBean.NasolabialFoldBean> nasoBeans = new ArrayList<>(10);
            ArrayList<HistoryJsonInfo.AnalysisBean.PandaEyeBean> eyeBeans = new ArrayList<>(10);
            for (UploadDataBean bean : historyList) {
                UploadDataBean.DetailBean detailBean = bean.getDetail();
                HistoryJsonInfo.AnalysisBean.BlackHeadBean blackHeadBean = new HistoryJsonInfo.AnalysisBean.BlackHeadBean();
                blackHeadBean.setScore(detailBean.getBlackHeadScore());
                blackHeadBean.setFm(detailBean.getBlackHeadClarityFm());
                blackHeadBean.setRate(detailBean.getBlackHeadRate());
                blackHeadBeans.add(blackHeadBean);
                HistoryJsonInfo.AnalysisBean.PoresBean poresBean = new HistoryJsonInfo.AnalysisBean.PoresBean();
                poresBean.setScore(detailBean.getPoresScore());
                poresBean.setFm(detailBean.getPoresClarityFm());
                poresBean.setRate(detailBean.getPoresRate());
                poresBeans.add(poresBean);
                HistoryJsonInfo.AnalysisBean.SpotBean spotBean = new HistoryJsonInfo.AnalysisBean.SpotBean();
                spotBean.setScore(detailBean.getSpotScore());
                spotBean.setRate(detailBean.getSpotRate());
                spotBeans.add(spotBean);
                HistoryJsonInfo.AnalysisBean.WrinkleBean wrinkleBean = new HistoryJsonInfo.AnalysisBean.WrinkleBean();
                wrinkleBean.setScore(detailBean.getWrinkleScore());
                wrinkleBean.setScore_eye(detailBean.getWrinkleScoreEye());
                wrinkleBean.setScore_forehead(detailBean.getWrinkleScoreForehead());
                wrinkleBean.setFm(detailBean.getWrinkleClarityFm());
                wrinkleBean.setRate(detailBean.getWrinkleRate());
                wrinkleBeans.add(wrinkleBean);
                HistoryJsonInfo.AnalysisBean.RedBean redBean = new HistoryJsonInfo.AnalysisBean.RedBean();
                redBean.setScore(detailBean.getRedScore());
                redBean.setRate(detailBean.getRedRate());
                // The red sign area ratio is stored as bracketed text and parsed into floats. A
                // malformed number throws NumberFormatException out of this method.
                redBean.setSign_area_ratio(parseFloatList(detailBean.getRedSignAreaRatio()));
                redBeans.add(redBean);
                HistoryJsonInfo.AnalysisBean.NasolabialFoldBean nasolabialFoldBean =
                        new HistoryJsonInfo.AnalysisBean.NasolabialFoldBean();
                nasolabialFoldBean.setScore(detailBean.getNasolabialFoldScore());
                nasolabialFoldBean.setRate(detailBean.getNasolabialFoldRate());
                nasoBeans.add(nasolabialFoldBean);
                HistoryJsonInfo.AnalysisBean.PandaEyeBean pandaEyeBean = new HistoryJsonInfo.AnalysisBean.PandaEyeBean();
                pandaEyeBean.setScore(detailBean.getPandaScore());
                pandaEyeBean.setRate(detailBean.getPandaRate());
                eyeBeans.add(pandaEyeBean);
            }
            HistoryJsonInfo.AnalysisBean analysisBean = new HistoryJsonInfo.AnalysisBean();
            analysisBean.setBlack_head(blackHeadBeans);
            analysisBean.setPores(poresBeans);
            analysisBean.setSpot(spotBeans);
            analysisBean.setRed(redBeans);
            analysisBean.setWrinkle(wrinkleBeans);
            analysisBean.setNasolabial_fold(nasoBeans);
            analysisBean.setPanda_eye(eyeBeans);

            HistoryJsonInfo historyJsonInfo = new HistoryJsonInfo();
            historyJsonInfo.setAnalysis(analysisBean);
            return new com.google.gson.Gson().toJson(historyJsonInfo);
        }
        return null;
    }

    /**
     * Expects bracketed, comma-separated numbers, e.g. "[0.1, 0.25]" gives [0.1, 0.25].
     * Surrounding spaces are accepted by Float.parseFloat. "[]" and null give an empty list.
     */
    private List<Float> parseFloatList(String redArea) {
        ArrayList<Float> areaList = new ArrayList<>(10);
        if (redArea == null) {
            return areaList;
        }
        // Example: "[0.5,,0.2]" loses its brackets and splits into "0.5", "" and "0.2". The empty
        // piece is skipped, giving [0.5, 0.2].
        String[] areas = redArea.replace("[", "").replace("]", "").split(",");
        for (String area : areas) {
            if (area.trim().isEmpty()) {
                continue;
            }
            float areaF = Float.parseFloat(area);
            areaList.add(areaF);
        }
        return areaList;
    }

    public interface SyncCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * onData's flag is true only for a record that loadDetail read from the database.
     * onImageError's flag is false for imgType 4 and true for imgType 2. onBitmap's flag is false
     * for background pictures and true for subProject pictures.
     */
    public interface DetailCallback {
        void onData(Object mBean, boolean send);

        void onImageError(boolean mIsTorch);

        void onBitmap(Bitmap bitmap, boolean sendEvent);

        void onDetailError();
    }

    public interface RankingCallback {
        void onError();

        void onRanking(int composite, int pores, int blackhead, int wrinkle, int red, int spot,
                       int brown, int nasoRank, int pandaRank, int acneRank);
    }

    /**
     * Loads skin-care plans in two cloud steps: the active plan list first, then the user's joined
     * plans. Joined plans go to onUserPlans and the rest to onSkinPlans. With no joined plans, or
     * a failed second call, onUserPlans gets null and onSkinPlans gets all plans. allSize is the
     * size of the first list; a failed first call gives onError only.
     */
    public void getUserPlanInfo2(
            final PlanListCallback planCallback, final CompositeBean compositeBean) {
        // compositeBean may be null, as getUserPlanInfo3 passes it.
        CloudDataManager.getInstance().getActiveSkinCarePlanList(
                0, 10, compositeBean,
                new ObjectResponseCallback() {
                    @Override
                    public void onResponse(int responseCode, Object obj) {
                        Logger.debug(LOG_TAG, "getUserPlanInfo() getAllSkinCarePlanList onResponse err_code = " + responseCode);
                        if (responseCode == 0) {
                            AllSkinCarePlanInfo plansInfoJson = (AllSkinCarePlanInfo) obj;
                            final List<AllSkinCarePlanInfo.SkinPlanInfo> mPlanList = plansInfoJson.getList();

                            CloudDataManager.getInstance().getSkinCarePlanByUserId(
                                    new ObjectResponseCallback() {
                                        @Override
                                        public void onResponse(int responseCode, Object obj) {
                                            if (responseCode == 0) {
                                                // An empty joined list is handled like having no
                                                // joined plans: onUserPlans receives null.
                                                List<SkinCarePlanInfo> list = (List<SkinCarePlanInfo>) obj;
                                                if (list != null && list.size() > 0) {
                                                    List<UserPlanInfo> mUserPlanList = new ArrayList<>(10);
                                                    for (SkinCarePlanInfo plansInfoJson : list) {
                                                        UserPlanInfo mUserPlanInfo = new UserPlanInfo();
                                                        if (null != plansInfoJson) {
                                                            // The punch-clock state from PlanManager is passed
                                                            // into each joined plan's conversion.
                                                            mUserPlanInfo.convertJoinSkinPlanInfo(plansInfoJson, isPunchClockEnabled());
                                                            mUserPlanList.add(mUserPlanInfo);
                                                        }
                                                    }
                                                    planCallback.onUserPlans(mUserPlanList, mPlanList.size());
                                                    // Keeps only plans whose id matches no joined plan,
                                                    // so each plan appears in just one of the two
                                                    // callbacks.
                                                    List<UserPlanInfo> mSkinPlanList = getUnjoinedPlans(list, mPlanList);
                                                    planCallback.onSkinPlans(mSkinPlanList, mPlanList.size());
                                                } else {
                                                    List<UserPlanInfo> mSkinPlanList = new ArrayList<>(10);
                                                    for (AllSkinCarePlanInfo.SkinPlanInfo plansInfoJson : mPlanList) {
                                                        UserPlanInfo mUserPlanInfo = new UserPlanInfo();
                                                        if (null != plansInfoJson) {
                                                            mUserPlanInfo.convertSkinPlanInfo(plansInfoJson);
                                                            mSkinPlanList.add(mUserPlanInfo);
                                                        }
                                                    }
                                                    planCallback.onUserPlans(null, mPlanList.size());
                                                    planCallback.onSkinPlans(mSkinPlanList, mPlanList.size());
                                                }
                                            } else {
                                                // A failed joined-plan query is reported the same
                                                // way as having joined nothing.
                                                List<UserPlanInfo> mSkinPlanList = new ArrayList<>(10);
                                                for (AllSkinCarePlanInfo.SkinPlanInfo plansInfoJson : mPlanList) {
                                                    UserPlanInfo mUserPlanInfo = new UserPlanInfo();
                                                    if (null != plansInfoJson) {
                                                        mUserPlanInfo.convertSkinPlanInfo(plansInfoJson);
                                                        mSkinPlanList.add(mUserPlanInfo);
                                                    }
                                                }
                                                planCallback.onUserPlans(null, mPlanList.size());
                                                planCallback.onSkinPlans(mSkinPlanList, mPlanList.size());
                                            }
                                        }
                                    }
                            );
                        } else {
                            planCallback.onError();
                        }
                    }
                }
        );
    }

    /**
     * Plan lookup without a composite; the null is passed on to getActiveSkinCarePlanList.
     */
    public void getUserPlanInfo3(
            final PlanListCallback planCallback) {
        getUserPlanInfo2(planCallback, null);
    }

    /**
     * Returns the first plan with this flag, or null when none matches. planList must not be null.
     */
    public UserPlanInfo findPlanByFlag(List<UserPlanInfo> planList, int mPlanFlag) {
        for (UserPlanInfo planInfo : planList) {
            if (mPlanFlag == planInfo.getPlanFlag()) {
                return planInfo;
            }
        }
        return null;
    }

    /**
     * Checks each plan of the full list against every joined plan id. With n plans and m joined
     * plans that is up to n*m comparisons, e.g. 10 and 3 give at most 30.
     */
    @NonNull
    private ArrayList<UserPlanInfo> getUnjoinedPlans(List<SkinCarePlanInfo> joinedPlans, List<AllSkinCarePlanInfo.SkinPlanInfo> allPlans) {
        ArrayList<UserPlanInfo> unJoinedPlans = new ArrayList<>(10);
        for (AllSkinCarePlanInfo.SkinPlanInfo skinPlanInfo : allPlans) {
            String planId = skinPlanInfo.getId();
            boolean isJoined = false;
            for (SkinCarePlanInfo joinedPlanInfo : joinedPlans) {
                if (planId.equals(joinedPlanInfo.getId())) {
                    isJoined = true;
                    break;
                }
            }
            if (!isJoined) {
                UserPlanInfo mSkinPlanInfo = new UserPlanInfo();
                mSkinPlanInfo.convertSkinPlanInfo(skinPlanInfo);
                unJoinedPlans.add(mSkinPlanInfo);
            }
        }
        return unJoinedPlans;
    }

    public interface PlanListCallback {
        void onError();

        void onUserPlans(List<UserPlanInfo> list, int allSize);

        void onSkinPlans(List<UserPlanInfo> list, int allSize);
    }

    public interface DeleteCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Deletes the plans with these ids in the cloud and reports only success or failure. Nothing
     * local is changed here.
     */
    public void deleteSkinCarePlans(List<String> ids, final DeleteCallback callback) {
        CloudDataManager.getInstance().deleteSkinCarePlan(ids,
                new ObjectResponseCallback() {
                    @Override
                    public void onResponse(int responseCode, Object obj) {
                        if (responseCode == 0) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                }
        );
    }

    private boolean isPunchClockEnabled() {
        return PlanManager.getInstance().isMaskPlaning();
    }

    /**
     * True when any template file name contains prefix + "0", e.g. prefix "u" finds "u0.ppm". A
     * missing or empty Template directory gives false.
     */
    public boolean hasHostTemplateImage(String fileNamePrefix) {
        File[] templateFiles = getTemplateFiles();
        if (templateFiles != null && templateFiles.length > 0) {
            // prefix + "0" is the name savePicToTemplate gives the picture of sub id 0, the owner
            // sub user that ensureOwnerSubUser creates.
            String hostPicName = fileNamePrefix + "0";
            for (File file : templateFiles) {
                String fileName = file.getName();
                Logger.info(LOG_TAG, "hasHostTemplateImage() fileName = " + fileName + ", hostPicName = " + hostPicName);
                if (fileName.contains(hostPicName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Saves a sub user unless it already exists. An existing sub user, or one whose insert fails,
     * gets its head image refreshed instead. Null is ignored.
     */
    public void saveSubUser(SubUserInfoBean subUserInfoBean, boolean syncCache) {
        if (subUserInfoBean == null) {
            return;
        }
        String userId = subUserInfoBean.getUserId();
        String subUserId = subUserInfoBean.getUserSubid();
        boolean hasUser = hasSubUser(userId, subUserId);
        if (hasUser) {
            syncSubUserHeadImg(subUserInfoBean);
            return;
        }
        boolean result = historyDataManager.insertSubUserInfo2DB(subUserInfoBean, syncCache);
        if (!result) {
            syncSubUserHeadImg(subUserInfoBean);
        }
    }

    /**
     * Skips the owner sub user "0" and sub users without an image id. Otherwise it deletes any
     * local file named after the image id and starts a cloud download into that file. It then
     * immediately replaces the bean's image id with the file's canonical path and saves it locally
     * and in the cloud. The download reply is only logged.
     */
    public void syncSubUserHeadImg(final SubUserInfoBean subUserInfoBean) {
        if (subUserInfoBean.getUserSubid().equals("0")) {
            return;
        }
        if (TextUtils.isEmpty(subUserInfoBean.getImgId())) {
            return;
        }
        File subUserDir = FileUtils.getExternalFilesDir();
        File subUserFile = new File(subUserDir, subUserInfoBean.getImgId());
        if (subUserFile.exists() && subUserFile.isFile()) {
            boolean result = subUserFile.delete();
            if (result) {
                Logger.debug(LOG_TAG, "getHeadImg: delete head img success!");
            } else {
                Logger.debug(LOG_TAG, "getHeadImg: delete head img failed!");
            }
        }
        CloudDataManager.getInstance().downloadFileFromNsp(
                subUserFile,
                subUserInfoBean.getImgId(),
                new ObjectResponseCallback() {
                    @Override
                    public void onResponse(int responseCode, Object obj) {
                        if (responseCode == 0) {
                            Logger.info(LOG_TAG, "onResponse: download sub head img success!");
                        } else {
                            Logger.info(LOG_TAG, "onResponse: download sub head img failed!");
                        }
                    }
                });
        try {
            // getCanonicalPath can throw IOException. In that case the bean keeps the cloud image
            // id, and neither the database nor the cloud is updated.
            subUserInfoBean.setImgId(subUserFile.getCanonicalPath());
            updateSubUser(subUserInfoBean);
        } catch (IOException e) {
            Logger.debug(LOG_TAG, e.getMessage());
        }
    }

    /**
     * Related data is removed only if the database delete of the sub user succeeded.
     */
    public void deleteSubUser(String userId, String subUserId) {
        if (historyDataManager.deleteSubUserInfoFromDB(userId, subUserId)) {
            removeSubUserData(userId, subUserId);
        }
    }

    /**
     * Timestamps are read first because the history rows are deleted next. They are then saved
     * through saveDeletedTimestamps and used to delete every cached picture of each test. A null
     * list stops before anything is deleted, template picture included.
     */
    private void removeSubUserData(String userId, String subUserId) {
        List<Long> timeStamps = getSubHistoryTimes(userId, subUserId);
        if (timeStamps == null) {
            return;
        }
        deleteSubUserHistory(userId, subUserId);
        deleteCacheData(userId, subUserId);
        saveDeletedTimestamps(timeStamps);
        // The template name is user id + sub id + ".ppm", e.g. "abc" and "2" give "abc2.ppm".
        String templateName = userId + subUserId + ".ppm";
        File templateFile = new File(getTemplateDir(), templateName);
        FileUtils.deleteFileIfExists(templateFile.toString());
        for (long timeStamp : timeStamps) {
            deleteCacheFiles(userId, timeStamp);
        }
    }

    /**
     * Updates the database first, then sends the change to the cloud, whose reply is ignored.
     */
    public void updateSubUser(SubUserInfoBean subUserInfoBean) {
        historyDataManager.updateSubUserInfoFromDB(subUserInfoBean);
        modifySubUserAccount(subUserInfoBean);
    }

    /**
     * Ensures the owner sub user "0" exists. If it is missing locally and the account is stored,
     * it is created in the cloud, and createSubUserAccount saves it locally only after the cloud
     * succeeds.
     */
    public void ensureOwnerSubUser() {
        String userId = getCurrentUserId();
        boolean hasOwner = hasSubUser(userId, "0");
        if (hasOwner) {
            return;
        }
        SubUserInfoBean subUserInfoBean = new SubUserInfoBean();
        final UserAccount userInfoJsonBean = getUserAccount(getCurrentUserId());
        if (userInfoJsonBean == null) {
            return;
        }
        subUserInfoBean.convertUserAccount2SubUserInfo(userInfoJsonBean);
        createSubUserAccount(subUserInfoBean);
    }

    /**
     * Whether the database already has this sub user; saveSubUser and ensureOwnerSubUser check it
     * to avoid inserting twice.
     */
    private boolean hasSubUser(String userId, String subId) {
        return historyDataManager.hasSubUserInfo(userId, subId);
    }

    public List<SubUserInfoBean> getSubUserList() {
        return historyDataManager.getSubUserInfoList();
    }

    public SubUserInfoBean getSubUser(String userId, String subUserId) {
        return historyDataManager.getSubUserInfo(userId, subUserId);
    }

    /**
     * buildUserInfo reads this visitor info when no sub id is given.
     */
    public SubUserInfoBean getVisitorInfo() {
        return TestSkinHistoryFacade.getInstance().getVisitorInfo();
    }

    public void setVisitorInfo(SubUserInfoBean subUserInfoBean) {
        TestSkinHistoryFacade.getInstance().setVisitorInfo(subUserInfoBean);
    }

    /**
     * Saves the account in the cloud. On success the local row gets is_new_create 0 and the
     * key_get_user_push_token event is posted. A failed reply does nothing.
     */
    public void syncCreateUser(final UserAccount userInfo) {
        cloudDataManager.saveUserAccount(userInfo, new ObjectResponseCallback() {
            @Override
            public void onResponse(int responseCode, Object obj) {
                if (responseCode == 0) {
                    Logger.info(LOG_TAG, "sync create user succ ");
                    markUserCreated(userInfo);
                    EventBusUtil.postEvent("key_get_user_push_token");
                }
            }
        });
    }

    /**
     * Sends the sub user with the current time as register stamp. The local save, with syncCache
     * false, happens only after the cloud succeeds.
     */
    public void createSubUserAccount(final SubUserInfoBean subUserInfoBean) {
        FairySubUserInfo userInfoBean = subUserInfoBean.convert2UploadBean();
        userInfoBean.setRegisterStamp(System.currentTimeMillis());
        cloudDataManager.createSubUserAccount(userInfoBean,
                new ObjectResponseCallback() {
                    @Override
                    public void onResponse(int responseCode, Object obj) {
                        if (responseCode == 0) {
                            saveSubUser(subUserInfoBean, false);
                        }
                    }
                });
    }

    /**
     * Deletes in the cloud first; the local sub user and its data are removed only after success.
     */
    public void deleteSubUserAccount(final String userId, final String subUserId) {
        CloudDataManager.getInstance().delSubUserAccount(userId, subUserId,
                new ObjectResponseCallback() {
                    @Override
                    public void onResponse(int responseCode, Object obj) {
                        if (responseCode == 0) {
                            deleteSubUser(userId, subUserId);
                        }
                    }
                });
    }

    /**
     * Sends the sub user with the current time as last-update stamp; the reply is ignored.
     */
    public void modifySubUserAccount(final SubUserInfoBean subUserInfoBean) {
        FairySubUserInfo userInfoBean = subUserInfoBean.convert2UploadBean();
        userInfoBean.setLastUpdateStamp(System.currentTimeMillis());
        CloudDataManager.getInstance().modifySubUserAccount(
                userInfoBean,
                new ObjectResponseCallback() {
                    @Override
                    public void onResponse(int responseCode, Object obj) {
                    }
                });
    }

    /**
     * On success, deleteModifiedUserAccount removes the account from the modified accounts. On
     * failure it is kept there.
     */
    public void modifyUserAccount(final UserAccount userInfo) {
        CloudDataManager.getInstance().modifyUserAccount(userInfo,
                new ObjectResponseCallback() {
                    @Override
                    public void onResponse(int responseCode, Object obj) {
                        if (responseCode == 0) {
                            deleteModifiedUserAccount(userInfo);
                        }
                    }
                });
    }

    /**
     * Downloads all sub users of the current user, saves each with syncCache true, and raises the
     * stored highest sub id. For example, a stored 2 with cloud sub ids "0" and "3" becomes 3,
     * while a stored 5 stays 5. A non-numeric sub id throws NumberFormatException inside the
     * callback.
     */
    public void fetchSubUserList() {
        final String userId = getCurrentUserId();
        CloudDataManager.getInstance().getFairyUserSubInfoList(userId,
                new ObjectResponseCallback() {
                    @Override
                    public void onResponse(int responseCode, Object obj) {
                        if (responseCode == 0) {
                            List<FairySubUserInfo> jsonBeans = (List<FairySubUserInfo>) obj;
                            int maxLaunchSub = 0;
                            final String key = userId + "sub_id";
                            maxLaunchSub = PreferenceHelper.getInstance().getInt(CommonUtil2.getAppContext(), key, maxLaunchSub);
                            for (FairySubUserInfo jsonBean : jsonBeans) {
                                SubUserInfoBean subUserInfoBean = new SubUserInfoBean();
                                subUserInfoBean.convert2SubUserInfo(jsonBean);
                                int currentLaunchSub = Integer.parseInt(subUserInfoBean.getUserSubid());
                                if (maxLaunchSub < currentLaunchSub) {
                                    maxLaunchSub = currentLaunchSub;
                                }
                                saveSubUser(subUserInfoBean, true);
                            }
                            PreferenceHelper.getInstance().putInt(
                                    CommonUtil2.getAppContext(),
                                    key,
                                    maxLaunchSub);
                        }
                    }
                });
    }

    /**
     * Uses the String overload of deleteHistoryData, which takes the sub id instead of a
     * timestamp.
     */
    private void deleteSubUserHistory(String userId, String subId) {
        historyDataManager.deleteHistoryData(userId, subId);
    }

    public UploadDataBean getPendingUploadData() {
        return pendingUploadData;
    }

    public void setPendingUploadData(UploadDataBean pendingUploadData) {
        this.pendingUploadData = pendingUploadData;
    }

    /**
     * Read by buildUserInfo for a visitor without stored info; setting null there leaves gender
     * and birthday at their defaults.
     */
    public void setAiInfo(AIInfoBean aiInfo) {
        this.aiInfo = aiInfo;
    }

    public AIInfoBean getAiInfo() {
        return aiInfo;
    }

    public AIInfoBean getTorchAiInfo() {
        return torchAiInfo;
    }

    public void setTorchAiInfo(AIInfoBean torchAiInfo) {
        this.torchAiInfo = torchAiInfo;
    }

    public AIInfoBean getFlashAiInfo() {
        return flashAiInfo;
    }

    public void setFlashAiInfo(AIInfoBean flashAiInfo) {
        this.flashAiInfo = flashAiInfo;
    }

    /**
     * Collects sex, skin type, sensitivity and birthday for a test. An empty subId means a
     * visitor: stored visitor info is used, or else the AI guess, with AI gender minus 1 and a
     * birthday AI-age years ago. "0" takes the owner's account, and any other id that sub user.
     * Anything not found keeps 0 and the fixed default birthday.
     */
    public UserInfoBean buildUserInfo(String subId) {
        int skinType = 0;
        int skinSensitivity = 0;
        int gender = 0;
        String birthDay = "1993-05-20";
        if (TextUtils.isEmpty(subId)) {
            SubUserInfoBean userInfoBean = getVisitorInfo();
            if (userInfoBean != null) {
                skinType = userInfoBean.getSkinType();
                skinSensitivity = userInfoBean.getSkinSensitivity();
                gender = userInfoBean.getGender();
                birthDay = userInfoBean.getBirthday();
            } else {
                AIInfoBean aiBean = getAiInfo();
                if (aiBean != null) {
                    // Example: AI gender 2 gives gender 1, and AI gender 1 gives 0, which the tips
                    // calls map to sex 2.
                    gender = aiBean.getAiGender() - 1;
                    birthDay = DateUtils.getDateOfYearsAgo(aiBean.getAiAge());
                }
            }
        } else if ("0".equals(subId)) {
            UserAccount userAccount = getUserAccount(getCurrentUserId());
            if (userAccount != null) {
                skinType = userAccount.getSkin_type();
                skinSensitivity = userAccount.getSkin_sensitivity();
                gender = userAccount.getGender();
                birthDay = userAccount.getBirthday();
            }
        } else {
            SubUserInfoBean subUserInfoBean = getSubUser(getCurrentUserId(), subId);
            if (subUserInfoBean != null) {
                skinType = subUserInfoBean.getSkinType();
                skinSensitivity = subUserInfoBean.getSkinSensitivity();
                gender = subUserInfoBean.getGender();
                birthDay = subUserInfoBean.getBirthday();
            }
        }
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setSex(gender);
        userInfoBean.setSkinType(skinType);
        userInfoBean.setSkinSensitivity(skinSensitivity);
        userInfoBean.setBirthdayStr(birthDay);
        return userInfoBean;
    }
}
