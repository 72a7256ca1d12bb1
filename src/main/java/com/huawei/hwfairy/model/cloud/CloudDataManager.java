/*
 * Single access point from the app to its cloud services. Many public methods forward to
 * CloudAccessClient or CloudFileAccessClient, some after looking up the user's bucket. The query
 * methods post a Message to a private HandlerThread, whose handler calls the cloud and re-posts
 * the same request every second until it succeeds or ten seconds have passed since the first try.
 * The same handler runs a sync pass 100 ms after construction and then every minute, pushing exam
 * results, deleted timestamps and account changes cached by SkinHistoryManager. Callbacks mostly
 * get 0 for success and 100 for failure, and a last group calls the ICloudClient Retrofit
 * interface directly.
 */
package com.huawei.hwfairy.model.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.dg.device.DeviceInfoProvider;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;
import com.huawei.fairy.history.network.ContemporaryUserInfo;
import com.huawei.fairy.history.network.FairySubUserInfo;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.article.bean.PagedArticleQueryInfo;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.callback.BitmapResponseCallback;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.network.ExamCountQueryInfo;
import com.huawei.hwfairy.model.network.FinishSkinPlanInfo;
import com.huawei.hwfairy.model.network.ICloudClient;
import com.huawei.hwfairy.model.network.JoinSkinPlanInfo;
import com.huawei.hwfairy.model.network.ResponseStr;
import com.huawei.hwfairy.model.network.SkinPlanRankingQueryInfo;
import com.huawei.hwfairy.model.network.UpdateSkinPlanInfo;
import com.huawei.hwfairy.model.network.WeeklyAndMonthReport;
import com.huawei.hwfairy.util.domain.DomainConfigManager;
import com.huawei.hwfairy.util.network.ParseResponseBody;
import com.huawei.hwfairy.model.network.MetadataQueryInfo;
import com.huawei.hwfairy.model.network.MinApkInfo;
import com.huawei.hwfairy.model.network.RankingQueryInfo;
import com.huawei.hwfairy.model.network.SkinDetectionQueryInfo;
import com.huawei.hwfairy.model.network.SkinStatusQueryInfo;
import com.huawei.hwfairy.model.network.UserPushTokenInfo;
import com.huawei.hwfairy.model.network.UserScore;
import com.huawei.hwfairy.module.discover.ArticleSearchCondition;
import com.huawei.hwfairy.module.discover.LabelSearchParas;
import com.huawei.hwfairy.periodreport.net.NspQueryInfo;
import com.huawei.hwfairy.update.bean.ApkVersionInfo;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.network.AppInfoList;
import com.huawei.hwfairy.util.network.CloudAccessClient;
import com.huawei.hwfairy.util.network.CloudFileAccessClient;
import com.huawei.hwfairy.view.base.BaseApplication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CloudDataManager {
    /**
     * Used as the log tag and also as the name of the HandlerThread started in the constructor.
     */
    private static final String TAG = CloudDataManager.class.getSimpleName();

    /**
     * Root of the upload path built in saveExamResultToCloud: this prefix, then the account's
     * gender (or 0 when the account can't be fetched), then the current month as yyyyMM, each part
     * followed by a slash.
     */
    private static final String EXAM_PRE_PATH = "Fairy/SkinExam/";
    /**
     * Bundle keys shared by the message builders and the handler methods that read them back; a
     * builder and its reader must use the same key, otherwise the reader silently gets null for
     * strings or 0 for numbers.
     */
    private static final String USER_ID = "userId";
    private static final String TIME_STAMP = "time_stamp";
    /**
     * Time of the first attempt, copied unchanged into every retry message, so the timeout is
     * measured from the original request and not from the latest retry.
     */
    private static final String ACTION_START_TIME = "action_start_time";
    private static final String IMG_ID = "img_id";
    private static final String IMG_TYPE = "img_type";

    /**
     * Created lazily by getInstance, and with it the handler thread and the periodic sync loop.
     */
    private static CloudDataManager mInstance = null;

    /**
     * Pause in milliseconds between a failed cloud answer and the re-posted retry message.
     */
    private static final int MSG_RESEND_DELAY = 1000;
    /**
     * Values for Message.what, dispatched in CloudDataMgrHandler.handleMessage; they must stay
     * distinct, or one request type would be routed to another's handler method.
     */
    private static final int MSG_GET_RANKING = 0;
    private static final int MSG_GET_DETAIL_DATA = 1;
    private static final int MSG_GET_DETAIL_IMG = 2;
    private static final int MSG_GET_USER_VALUE = 3;
    private static final int MSG_GET_AVG_SCORE = 4;
    private static final int MSG_GET_USER_INFO = 5;
    private static final int MSG_SYNC_CACHE_TO_CLOUD = 6;
    private static final int MSG_GET_USER_SHARE = 8;
    private static final int MSG_GET_ALL_LEVEL_RANKING = 9;
    private static final int MSG_GET_ACTIVE_DAYS = 10;
    private static final int MSG_DEL_USER_ALL_DATA = 11;

    /**
     * Period of the background sync in milliseconds (60 s): after each sync pass the handler
     * schedules the next one this far ahead.
     */
    private static final int MSG_SYNC_CACHE_TO_CLOUD_DELAY = 60000;
    /**
     * Overall budget in ms for a queued query, counted from ACTION_START_TIME. For example, first
     * attempt at 0 ms, failures re-posted roughly every 1000 ms plus network time, and a handler
     * run at 10200 ms answers 100 instead of calling the cloud; exactly 10000 ms still passes,
     * because the test is strictly greater.
     */
    private static final int MSG_TIMEOUT = 10000;

    /**
     * Bound to the looper of the manager's own HandlerThread, so all queued queries, their retries
     * and the periodic sync run on that one thread, one message at a time in posting order.
     */
    private CloudDataMgrHandler mCloudDatMgrHandler = null;
    /**
     * Refreshed at every sync pass from the activity stack; a pass that finds no activities does
     * nothing, but the next pass is still scheduled.
     */
    private boolean isApplicationExit;
    /**
     * Starts a dedicated HandlerThread, binds the handler to its looper and posts the first sync
     * 100 ms later; from then on the handler re-schedules the sync itself, so nothing else has to
     * start it.
     */
    private CloudDataManager() {
        Logger.info(TAG, "get instance");
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mCloudDatMgrHandler = new CloudDataMgrHandler(this, handlerThread.getLooper());
        mCloudDatMgrHandler.sendEmptyMessageDelayed(MSG_SYNC_CACHE_TO_CLOUD, 100);
    }

    /**
     * Retrofit proxy for ICloudClient, built on first use in getCloudClient and reused afterwards.
     */
    private ICloudClient cloudClient;

    /**
     * The first call builds the manager and thereby starts its thread and sync loop; later calls
     * return the same instance.
     */
    public static CloudDataManager getInstance() {
        if (null == mInstance) {
            mInstance = new CloudDataManager();
        }

        return mInstance;
    }

    /**
     * Reads the current user id from preferences at every call, so each method and each retry
     * message picks up a user switch at once. The fallback passed for a missing entry is the key
     * text itself rather than an empty string.
     */
    private String getUserId() {
        Context context = CommonUtil2.getAppContext();
        String userKey = "user_id";
        String defaultValue = "user_id";
        return PreferenceHelper.getInstance().getString(context, userKey, defaultValue);
    }

    /**
     * get the last time we sync the Exam result
     */
    private long getLocalExamSyncTime(String preKey) {
        String startTime = String.valueOf(0);
        Context context = CommonUtil2.getAppContext();

        String first = "first_login";
        Logger.debug(TAG, "设置 FIRST_LOGIN " + PreferenceHelper.getInstance().getBoolean(CommonUtil2.getAppContext(), first, true));
        // While the first_login flag is true, or missing since true is the default passed here,
        // the start is 0, so updateExamResultFormCloud queries from the epoch; afterwards the
        // value stored under preKey (the user id) is used, also 0 when it is absent.
        if (PreferenceHelper.getInstance().getBoolean(context, first, true)) {
            return Long.parseLong(startTime);
        }

        return PreferenceHelper.getInstance().getLong(context, preKey, 0);
    }

    /**
     * write the last time we sync the Exam result
     *
     * @param value
     * @param preKey
     */
    private void writeExamSyncTime(String preKey, long value) {
        // Zero or negative values are ignored, so a missing end time can never overwrite a stored
        // sync time.
        if (0 >= value) {
            return;
        }
        Logger.info(TAG, "WriteExamSyncTime");
        PreferenceHelper.getInstance().putLong(CommonUtil2.getAppContext(), preKey, value);
    }

    /**
     * Formats epoch milliseconds as year and month (yyyyMM) in the default locale and time zone;
     * the result names the month folder of the upload path.
     */
    private String utcToDate(long utc) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        String format = simpleDateFormat.format(new Date(utc));
        return format;
    }

    /**
     * handle upload user data to cloud
     *
     * @param uploadDataBean
     * @param callback
     */
    public void handleSyncToCloudWithoutRank(final UploadDataBean uploadDataBean, final
    ObjectResponseCallback callback) {
        Logger.info(TAG, "handleSyncToCloudWithoutRank");

        // The account is fetched for the preference user id to supply birthday and gender to the
        // ranking query, while all the scores come from the bean's composite part.
        SkinHistoryManager.getInstance().fetchUserAccount(getUserId(), new SkinHistoryManager.UserAccountCallback() {
            @Override
            public void onSuccess(UserAccount userAccount) {
                RankingQueryInfo rankingQueryInfo = new RankingQueryInfo(
                        userAccount.getBirthday(),
                        uploadDataBean.getComposite().getBlackHeadScore(),
                        uploadDataBean.getComposite().getBrownScore(),
                        uploadDataBean.getComposite().getCompositeScore(),
                        userAccount.getGender(),
                        uploadDataBean.getComposite().getPoresScore(),
                        uploadDataBean.getComposite().getRedScore(),
                        uploadDataBean.getComposite().getSpotScore(),
                        getUserId(),
                        uploadDataBean.getComposite().getWrinkleScore(),
                        uploadDataBean.getComposite().getNasolabialFoldScore(),
                        uploadDataBean.getComposite().getPandaScore(),
                        uploadDataBean.getComposite().getAcneScore());
                // getRanking runs on the handler thread with retries; only a result of 0 stores
                // the returned rank, keyed by the exam's timestamp.
                getRanking(rankingQueryInfo, new ObjectResponseCallback() {
                    @Override
                    public void onResponse(int result, Object content) {
                        if (0 == result) {
                            SkinExamRankInfo rankInfo = (SkinExamRankInfo) content;
                            SkinHistoryManager.getInstance().saveRankInfo(uploadDataBean.getComposite().getTimeStamp(), rankInfo);
                        }
                        // The callback always gets 100 from this method: with text "success" once
                        // the ranking step has answered, whatever its result, and "failure" when
                        // the account lookup fails. Callers that wait for 0, such as
                        // syncOneCacheData and syncDataOneByOne, therefore do not call
                        // markUploadDone for a bean that took this path.
                        callback.onResponse(100, "success");
                    }
                });
            }

            @Override
            public void onFailure(boolean exist) {
                callback.onResponse(100, "failure");
            }
        });
    }

    /**
     * handle upload user data to cloud
     *
     * @param userId
     * @param data
     * @param path
     * @param callback
     */
    private void handleSyncSubToCloudWithRank(final String userId, final UploadDataBean data,
                                              String path, final ObjectResponseCallback callback) {
        Logger.info(TAG, "handleSyncToCloudWithRank");

        UploadDataBean.DetailBean detail = data.getDetail();

        // Prefixes both image ids with the upload path on the bean itself, before the result sync,
        // so the synced detail already carries full object names. For example, path
        // "Fairy/SkinExam/1/yyyyMM/" and id "abc" become "Fairy/SkinExam/1/yyyyMM/abc"; running
        // this again on the same bean would add the prefix a second time.
        detail.setBlackHeadImgBgId(path + detail.getBlackHeadImgBgId());
        detail.setPoresImgBgId(path + detail.getPoresImgBgId());

        // The detail's sub id is sent as the second argument, the parameter the client names
        // deviceSerialNumber.
        String deviceSerialNumber = detail.getSubId();
        CloudAccessClient.getInstance().synSkinExamSubResult(getUserId(), deviceSerialNumber
                , data, new ObjectResponseCallback() {
                    @Override
                    public void onResponse(int result, Object obj) {
                        if (result == 0) {
                            // Images are handled only after the result sync returned 0;
                            // upLoadImage answers 2 for any non-null bean, which leads to the
                            // metadata step.
                            upLoadImage(data, new ObjectResponseCallback() {
                                @Override
                                public void onResponse(int errorCode, Object object) {
                                    Logger.info(TAG, "UpLoadImageToCloud err code = " + errorCode);
                                    // Codes 1 and 2 both count as image success. The metadata
                                    // record then holds the device MAC, the current time, the exam
                                    // timestamp twice and the user id, and the metadata call's
                                    // result goes straight to the caller; any other code is passed
                                    // on together with the bean.
                                    if (errorCode == 1 || errorCode == 2) {
                                        // update the metaData
                                        long now = System.currentTimeMillis();
                                        long timestamp = data.getComposite().getTimeStamp();
                                        MetadataQueryInfo metadataQueryInfo = new
                                                MetadataQueryInfo(
                                                DeviceInfoProvider.getInstance().getMac(),
                                                String.valueOf(now),
                                                String.
                                                        valueOf(timestamp),
                                                String.valueOf(timestamp),
                                                userId);
                                        CloudAccessClient.getInstance().syncSkinDetectionResultMetaData(
                                                metadataQueryInfo, callback);
                                    } else {
                                        // image uploaded failed
                                        callback.onResponse(errorCode, data);
                                    }
                                }
                            });
                        } else {
                            Logger.info(TAG, "synSkinDetectionResult err code =  " + result);
                            // A failed result sync is reported as 4, distinct from 100, and no
                            // image or metadata step follows.
                            callback.onResponse(4, "default_cloud_callback_object");
                        }
                    }
                });
    }

    private void saveExamResultToCloud(final UploadDataBean uploadDataBean, final ObjectResponseCallback callback) {
        if (null == uploadDataBean) {
            Logger.info(TAG, "SaveExamResultToCloud input err");
            if (null != callback) {
                callback.onResponse(100, "default_cloud_callback_object");
            }
            return;
        }

        String userId = uploadDataBean.getUserId();
        int skinRanking = uploadDataBean.getComposite().getSkinRanking();

        // A ranking of 0 or less takes the path that only queries and stores the ranking; a
        // positive ranking uploads the result under the gender and month path.
        if (skinRanking <= 0) {
            handleSyncToCloudWithoutRank(uploadDataBean, callback);
        } else {
            // The account is looked up by the bean's own user id, while the sync itself is sent
            // under the preference user id.
            SkinHistoryManager.getInstance().fetchUserAccount(userId, new SkinHistoryManager.UserAccountCallback() {
                @Override
                public void onSuccess(UserAccount userAccount) {
                    String path = EXAM_PRE_PATH + userAccount.getGender() + "/" + utcToDate(System.currentTimeMillis
                            ()) + "/";

                    handleSyncSubToCloudWithRank(getUserId(), uploadDataBean, path, callback);
                }

                @Override
                public void onFailure(boolean exist) {
                    // Without an account, gender 0 is used in the path, so the upload still goes
                    // ahead.
                    String path = EXAM_PRE_PATH + "0/" + utcToDate(System.currentTimeMillis()) +
                            "/";
                    handleSyncSubToCloudWithRank(getUserId(), uploadDataBean, path, callback);
                }
            });
        }
    }

    /**
     * Sends no images: a non-null bean is answered with code 2 and the bean itself, and a null
     * bean returns with no answer at all.
     */
    private void upLoadImage(UploadDataBean bucketName, ObjectResponseCallback
            callback) {
        if (null == bucketName) {
            return;
        }
        Logger.info(TAG, "do not agree,no image up to cloud");
        callback.onResponse(2, bucketName);
    }

    /**
     * check out to get the upload data from the cloud
     *
     * @param queryCallback the response of the update methods
     */
    public void updateExamResultFormCloud(final ObjectResponseCallback queryCallback) {
        // The local start time is read under the user id as key; the first-login rule in
        // getLocalExamSyncTime can force it to 0.
        final long localExamSyncTime = getLocalExamSyncTime(getUserId());

        // get the last time stamp
        CloudAccessClient.getInstance().getLastSynStartTimeByTimeStamp(getUserId(), localExamSyncTime, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object obj) {
                // The cloud answers with a time string; an empty string means no cloud time and
                // counts as 0. A non-numeric string would throw from parseLong inside this
                // callback.
                long cloudSyncTime = 0;
                if (errorCode == 0) {
                    String cloudTime = (String) obj;
                    if (TextUtils.isEmpty(cloudTime)) {
                        cloudSyncTime = 0;
                    } else {
                        cloudSyncTime = Long.parseLong(cloudTime);
                    }
                    long now = System.currentTimeMillis();
                    long start = 0;
                    long end = 0;

                    // Worked values: cloud 500 and local 800 keep 500; cloud 900 and local 800
                    // take 800; cloud 0 takes the local time. The start is thus the smaller of the
                    // two, with a non-positive cloud time ignored.
                    long syncTimStamp = cloudSyncTime;
                    long localTimeStamp = localExamSyncTime;
                    Logger.debug(TAG, "cloud_time ,local time = " + syncTimStamp + "," + localTimeStamp);
                    if (syncTimStamp <= 0 || localTimeStamp <= syncTimStamp) { // keep the cloud time only when it is earlier
                        syncTimStamp = localTimeStamp;
                    }
                    start = syncTimStamp;
                    end = now;
                    Logger.debug(TAG, "start ,end = " + start + "," + end);

                    // The query window runs from that start to the current time; when the start
                    // lies later than now, no query is sent and queryCallback is not called.
                    if (syncTimStamp <= now) {
                        SkinDetectionQueryInfo detectionQueryInfo = new SkinDetectionQueryInfo(start, DeviceInfoProvider.getInstance().getMac(), end);
                        Logger.debug(TAG, "getUniqueId()" + DeviceInfoProvider.getInstance().getMac());
                        // The window end, not the time the answer arrives, is saved as the next
                        // local start, so the following sync begins exactly where this window
                        // ended.
                        final long finalEnd = end;
                        CloudAccessClient.getInstance().getSkinExamCompositeResultByTime(getUserId(), detectionQueryInfo, new ObjectResponseCallback() {
                            public void onResponse(int errorCode, Object obj) {
                                if (0 != errorCode) {
                                    queryCallback.onResponse(100, null);
                                    return;
                                }

                                // write the sync time stamp
                                writeExamSyncTime(getUserId(), finalEnd);
                                queryCallback.onResponse(0, obj);
                            }
                        });

                    }
                } else {
                    // A failed lookup of the cloud time answers 100 with the default object text
                    // and queries no results.
                    Logger.info(TAG, "UpdateExamResultFormCloud errcode = " + errorCode);
                    queryCallback.onResponse(100, "default_cloud_callback_object");
                }
            }

        });
    }

    /**
     * Negative timestamps fail at once with 100; zero and positive ones are queued with the
     * current time as the start of the ten second budget.
     */
    public void getCloudDetailExamResultById(long timeStamp, ObjectResponseCallback callback) {
        Logger.debug(TAG, "get data from the net");
        if (timeStamp < 0) {
            Logger.info(TAG, "get detail err :" + timeStamp);
            if (null != callback) {
                callback.onResponse(100, null);
            }
            return;
        }
        mCloudDatMgrHandler.sendMessage(getDetailDataMsg(MSG_GET_DETAIL_DATA, callback, timeStamp, System.currentTimeMillis()));
    }

    /**
     * The user id is read again each time a message is built, retries included, so a retry runs
     * for whichever user is current at that moment.
     */
    private Message getDetailDataMsg(int msgId, ObjectResponseCallback callback, long timeStamp, long startTime) {
        Message msg = mCloudDatMgrHandler.obtainMessage();
        msg.what = msgId;
        msg.obj = callback;
        Bundle dat = new Bundle();
        dat.putLong(ACTION_START_TIME, startTime);
        dat.putString(USER_ID, getUserId());
        dat.putLong(TIME_STAMP, timeStamp);
        msg.setData(dat);
        return msg;
    }

    private void getDetailImgById(Message setData) {
        ObjectResponseCallback callback = (ObjectResponseCallback) setData.obj;
        String userId = setData.getData().getString(USER_ID);
        final long timeStamp = setData.getData().getLong(TIME_STAMP);
        final String imgId = setData.getData().getString(IMG_ID);
        final int imgType = setData.getData().getInt(IMG_TYPE);
        final long startTime = setData.getData().getLong(ACTION_START_TIME);
        // A timed-out request still returns a SkinExamCallbackInfo carrying the user, timestamp,
        // image id and type, so the caller can tell which image failed.
        if (System.currentTimeMillis() - startTime > MSG_TIMEOUT) {
            Logger.debug(TAG, "query user info time out");
            if (null != callback) {
                callback.onResponse(100, new SkinExamCallbackInfo(1, userId,
                        timeStamp, null, imgId, imgType, null));
            }
            return;
        }
        // Resolves the bucket for the current preference user first, then downloads the image with
        // the given id from that bucket.
        CloudAccessClient.getInstance().getBucketIdByUserId(getUserId(), new ObjectResponseCallback() {
            public void onResponse(int errorCode, Object obj) {
                String bucketId = (String) obj;
                CloudFileAccessClient.getInstance().downloadBitmapFromNsp(bucketId, imgId, new BitmapResponseCallback() {
                    @Override
                    public void onResponse(int result, Bitmap curBitmap) {
                        // Success wraps the bitmap with first argument 1, where
                        // getDetailDataFromCloud uses 0, and no JSON text; a failed download
                        // re-posts the request with the original start time.
                        if (result == 0) {
                            SkinExamCallbackInfo callbackInfo = new SkinExamCallbackInfo(1,
                                    userId, timeStamp, null, imgId, imgType, curBitmap);
                            if (null != callback) {
                                Logger.info(TAG, "download img succ:" + imgId);
                                callback.onResponse(0, callbackInfo);
                            }
                        } else {
                            mCloudDatMgrHandler.sendMessageDelayed(getDetailImgMsg(MSG_GET_DETAIL_IMG
                                    , callback, timeStamp, imgId, imgType, startTime), MSG_RESEND_DELAY);
                        }
                    }
                });
            }
        });
    }

    /**
     * Carries the image id and type in addition to the start time, timestamp and user id that the
     * other builders use.
     */
    private Message getDetailImgMsg(int msgId, ObjectResponseCallback callback, long timeStamp,
                                    String imgId, int imgType, long startTime) {
        Message msg = mCloudDatMgrHandler.obtainMessage();
        msg.what = msgId;
        msg.obj = callback;
        Bundle dat = new Bundle();
        dat.putLong(ACTION_START_TIME, startTime);
        dat.putLong(TIME_STAMP, timeStamp);
        dat.putString(IMG_ID, imgId);
        dat.putString(USER_ID, getUserId());
        dat.putInt(IMG_TYPE, imgType);
        msg.setData(dat);
        return msg;
    }

    /**
     * Synchronized on the manager. An empty user id or an empty list fails with 100 and sends
     * nothing; a null list would throw at isEmpty.
     */
    public synchronized void deleteHistoryExam(List<Long> deletedTimeStampSet, ObjectResponseCallback callback) {
        if (getUserId().isEmpty() || deletedTimeStampSet.isEmpty()) {
            Logger.info(TAG, "DeleteHistoryExam input err");
            if (null != callback) {
                callback.onResponse(100, "default_cloud_callback_object");
            }
            return;
        }
        CloudAccessClient.getInstance().sendDeletedDetectionTimestamps(getUserId(), deletedTimeStampSet, callback);
    }

    /**
     * Fetches the deletions the cloud holds for the current user; the callback receives the
     * client's answer directly.
     */
    public void updateAllDeletedExamInfoFormCloud(ObjectResponseCallback callback) {
        if (getUserId().isEmpty()) {
            Logger.info(TAG, "updateAllDeletedExamInfoFormCloud input err");
            if (null != callback) {
                callback.onResponse(100, "default_cloud_callback_object");
            }
            return;
        }
        CloudAccessClient.getInstance().getDeletedDetectionInfoByUserId(getUserId(), callback);
    }

    /**
     * Compares the advice file version published for this app version with the one recorded
     * locally, and downloads the file only when the cloud one is newer.
     */
    public void updateAdviceFile() {
        if (getUserId().isEmpty()) {
            return;
        }

        String appVersion = CommonUtil2.getAppVersionName();
        // The lookup hands back its JSONObject directly rather than through a callback; null means
        // there is nothing to compare.
        JSONObject jsonObject = CloudAccessClient.getInstance().getAdviceFileInfoByAppVersion(
                getUserId(), appVersion);
        if (null == jsonObject) {
            return;
        }
        try {
            String cloudVersion = jsonObject.getString("version");
            Logger.info(TAG, "cloud ad version:" + cloudVersion);
            String cmp = cloudVersion;
            // A missing "version", "bucketname" or "objectid" field throws JSONException, which is
            // logged and ends the update without a download.
            boolean match = isVersionMatch(appVersion, cmp);
            if (match) {
                String bucketName = jsonObject.getString("bucketname");
                String objectId = jsonObject.getString("objectid");
                downLoadAdviceFile(appVersion, cloudVersion, new NspQueryInfo(bucketName, objectId));
            }
        } catch (JSONException ex) {
            Logger.debug(TAG, ex.getMessage());
        }
    }

    /**
     * Both strings are read as a one-character prefix, dot-separated numbers up to the stored
     * string's first underscore, and a number after it. For stored "v1.2_3": index 4, segments 1
     * and 2, suffix 3. Cloud "v1.3_0" wins on the second segment, cloud "v1.1_9" loses there and
     * returns false at once, and cloud "v1.2_4" ties on segments and wins by 4 over 3. No stored
     * value gives false.
     */
    private boolean isVersionMatch(String localVersion, String cloudVersion) {
        boolean match = false;
        String str = getLocalAdviceVersion(localVersion);
        if (str.isEmpty()) {
            return match;
        }

        // The underscore position comes from the stored string and is applied to the cloud string
        // as well, so both must share the same layout up to that point.
        int index = str.indexOf("_");
        String val_local = str.substring(1, index);
        String val_cloud = cloudVersion.substring(1, index);
        String[] lo_local = val_local.split("\\.");
        String[] lo_cloud = val_cloud.split("\\.");

        int last_local = 0;
        int last_cloud = 0;
        // Unparsable numbers or a too-short string are caught; both suffix values then stay 0 and
        // the comparison ends false.
        try {
            boolean ret = (lo_local.length > 0) & (lo_cloud.length > 0);
            if (ret) {
                for (int i = 0; i < lo_local.length; i++) {
                    int l_local = Integer.parseInt(lo_local[i]);
                    int l_cloud = Integer.parseInt(lo_cloud[i]);
                    if (l_cloud != l_local) {
                        if (l_cloud > l_local) {
                            match = true;
                        }
                        return match;
                    }
                }
            }

            String sub_local = str.substring(index + 1);
            String sub_cloud = cloudVersion.substring(index + 1);
            last_local = Integer.parseInt(sub_local);
            last_cloud = Integer.parseInt(sub_cloud);
            Logger.info(TAG, "last_local:" + last_local + ",last_cloud:" + last_cloud);
        } catch (NumberFormatException ex) {
            Logger.debug(TAG, ex.getMessage());
        } catch (StringIndexOutOfBoundsException ex) {
            Logger.debug(TAG, ex.getMessage());
        }

        if (last_cloud > last_local) {
            match = true;
        }
        return match;
    }

    /**
     * The advice version is kept under a preference key equal to the app version name, so each app
     * version has its own record; a missing record reads as empty.
     */
    private String getLocalAdviceVersion(String localVersion) {
        Context context = BaseApplication.getInstance().getAppContext();
        String str = PreferenceHelper.getInstance().getString(context, localVersion, "");
        return str;
    }

    /**
     * An empty key or value is not written.
     */
    private void writeLocalAdviceVersion(String appVersion, String val) {
        if (appVersion.isEmpty() || val.isEmpty()) {
            return;
        }
        Context context = BaseApplication.getInstance().getAppContext();
        PreferenceHelper.getInstance().putString(context, appVersion, val);
    }

    /**
     * Downloads into a temporary file and moves it onto the fixed advice file name only after a
     * successful download, so a partial download never replaces the current file. The version is
     * recorded only once the rename succeeds; a failed download deletes the temporary file.
     */
    private void downLoadAdviceFile(final String appVersion, final String adviceVersion, NspQueryInfo nspQueryInfo) {
        String tempName = "advice_temp_file";
        final String adFile = "advice_1_file";
        final File tempFile = FileUtils.getFileInExternalDir(tempName);
        CloudFileAccessClient.getInstance().downloadFileFromNsp(tempFile, nspQueryInfo, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object obj) {
                if (errorCode == 0) {
                    File targetFile = FileUtils.getFileInExternalDir(adFile);
                    boolean ren = tempFile.renameTo(targetFile);
                    if (ren) {
                        writeLocalAdviceVersion(appVersion, adviceVersion);
                    }
                } else {
                    boolean del = tempFile.delete();
                    if (del) {
                        Logger.info(TAG, "ad temp del");
                    }
                }
            }
        });
    }


    /**
     * Also used by the sync pass to send queued new accounts.
     */
    public void saveUserAccount(UserAccount userAccount, ObjectResponseCallback callback) {
        CloudAccessClient.getInstance().createUserAccount(userAccount, callback);
    }

    /**
     * Also used by the sync pass to send queued account modifications.
     */
    public void modifyUserAccount(UserAccount userAccount, ObjectResponseCallback callback) {
        CloudAccessClient.getInstance().modifyUserAccount(userAccount, callback);
    }

    /**
     * The given id is only checked for being empty; the queued request itself uses the preference
     * user id.
     */
    public void queryUserInfoById(String userId, ObjectResponseCallback callback) {
        if (userId.isEmpty()) {
            Logger.debug(TAG, "QueryUserInfoById input err");
            if (null != callback) {
                callback.onResponse(100, null);
            }
            return;
        }
        mCloudDatMgrHandler.sendMessage(getQueryUserInfoMsg(MSG_GET_USER_INFO, callback, System.currentTimeMillis()));
    }

    private Message getQueryUserInfoMsg(int msgId, ObjectResponseCallback callback, long startTime) {
        Message msg = mCloudDatMgrHandler.obtainMessage();
        msg.what = msgId;
        msg.obj = callback;
        Bundle dat = new Bundle();
        dat.putLong(ACTION_START_TIME, startTime);
        dat.putString(USER_ID, getUserId());
        msg.setData(dat);
        return msg;
    }

    private void queryUserInfoFromCloud(Message msg) {
        Logger.info(TAG, "enter QueryUserInfoFromCloud");
        final ObjectResponseCallback callback = (ObjectResponseCallback) msg.obj;
        String userId = msg.getData().getString(USER_ID);
        final long startTime = msg.getData().getLong(ACTION_START_TIME);
        if (System.currentTimeMillis() - startTime > MSG_TIMEOUT) {
            Logger.debug(TAG, "query user info time out");
            if (null != callback) {
                callback.onResponse(100, null);
            }
            return;
        }
        CloudAccessClient.getInstance().getUserAccountById(userId, new ObjectResponseCallback() {
            @Override
            public void onResponse(int result, Object content) {
                // Result 0 formats the birthday on the account object before handing it on; result
                // 1 maps to code 3 with no retry; any other result is retried until the budget is
                // spent.
                if (result == 0) {
                    UserAccount userAccount = (UserAccount) content;
                    userAccount.formatBirthday(userAccount.getBirthday());
                    Logger.info(TAG, "userAccount from cloud = " + new Gson().toJson(userAccount));
                    if (callback != null) {
                        callback.onResponse(0, userAccount);
                    }
                } else if (result == 1) {
                    if (callback != null) {
                        callback.onResponse(3, null);
                    }

                } else {
                    mCloudDatMgrHandler.sendMessageDelayed(getQueryUserInfoMsg(MSG_GET_USER_INFO, callback, startTime), MSG_RESEND_DELAY);
                }
            }
        });
    }

    public void settingAcceptPushMsg(String userId, int pushFlag, ObjectResponseCallback callback) {
        CloudAccessClient.getInstance().settingAcceptPushMsg(userId, pushFlag, callback);
    }

    /**
     * An empty preference user id fails with 100; otherwise the score query is queued and retried
     * like the other handler requests.
     */
    public void queryUserValue(ObjectResponseCallback callback) {
        if (getUserId().isEmpty()) {
            Logger.info(TAG, "QueryUserValue err");
            if (null != callback) {
                callback.onResponse(100, null);
            }
            return;
        }
        mCloudDatMgrHandler.sendMessage(getQueryUserValueMsg(MSG_GET_USER_VALUE, callback, System.currentTimeMillis()));
    }

    private Message getQueryUserValueMsg(int msgId, ObjectResponseCallback callback, long startTime) {
        Message msg = mCloudDatMgrHandler.obtainMessage();
        msg.what = msgId;
        msg.obj = callback;
        Bundle dat = new Bundle();
        dat.putLong(ACTION_START_TIME, startTime);
        dat.putString(USER_ID, getUserId());
        msg.setData(dat);
        return msg;
    }

    private void getUserValueFromCloud(Message msg) {
        Logger.info(TAG, "enter GetUserValueFromCloud");
        final ObjectResponseCallback callback = (ObjectResponseCallback) msg.obj;
        String userId = msg.getData().getString(USER_ID);
        final long startTime = msg.getData().getLong(ACTION_START_TIME);
        if (System.currentTimeMillis() - startTime > MSG_TIMEOUT) {
            Logger.debug(TAG, "query user score time out");
            if (null != callback) {
                callback.onResponse(100, null);
            }
            return;
        }
        CloudAccessClient.getInstance().queryUserScore(userId, new ObjectResponseCallback() {
            @Override
            public void onResponse(int result, Object content) {
                // Only 0 ends with an answer; every other result is re-posted with the original
                // start time, so the caller hears 100 only after the ten seconds run out.
                if (result == 0) {
                    if (callback != null) {
                        callback.onResponse(0, content);
                    }
                } else {
                    mCloudDatMgrHandler.sendMessageDelayed(getQueryUserValueMsg(MSG_GET_USER_VALUE, callback, startTime)
                            , MSG_RESEND_DELAY);
                }
            }
        });
    }

    /**
     * The query is serialised into the message so the handler can rebuild it for every retry
     * without keeping the original object.
     */
    public void getRanking(RankingQueryInfo info, ObjectResponseCallback callback) {
        if (null == info) {
            Logger.info(TAG, "rank input err");
            if (null != callback) {
                callback.onResponse(100, null);
            }
            return;
        }
        Message rank = getRankMsg(MSG_GET_RANKING, callback, info, System.currentTimeMillis());
        mCloudDatMgrHandler.sendMessage(rank);
    }

    private void getRankingFromCloud(Message msg) {
        final ObjectResponseCallback callback = (ObjectResponseCallback) msg.obj;
        final long startTime = msg.getData().getLong(ACTION_START_TIME);
        if (System.currentTimeMillis() - startTime > MSG_TIMEOUT) {
            Logger.debug(TAG, "get ranking time out");
            if (null != callback) {
                callback.onResponse(100, null);
            }
            return;
        }

        // The query is rebuilt from its JSON text with Gson; a retry serialises this rebuilt copy
        // again.
        String infoStr = msg.getData().getString("info");
        final RankingQueryInfo info = new Gson().fromJson(infoStr, RankingQueryInfo.class);
        CloudAccessClient.getInstance().getContemporaryUserRanking(info, new ObjectResponseCallback() {
            @Override
            public void onResponse(int result, Object content) {
                if (result == 0) {
                    if (callback != null) {
                        callback.onResponse(0, content);
                    }
                } else {
                    mCloudDatMgrHandler.sendMessageDelayed(getRankMsg(MSG_GET_RANKING, callback, info
                            , startTime), MSG_RESEND_DELAY);
                }
            }
        });
    }

    private Message getRankMsg(int msgId, ObjectResponseCallback callback, RankingQueryInfo info,
                               long startTime) {
        Message msg = mCloudDatMgrHandler.obtainMessage();
        msg.what = msgId;
        msg.obj = callback;
        // Gson JSON is stored under the "info" key, which the handler method reads back.
        String infoStr = new Gson().toJson(info, RankingQueryInfo.class);
        Bundle dat = new Bundle();
        dat.putString("info", infoStr);
        dat.putLong(ACTION_START_TIME, startTime);
        msg.setData(dat);
        return msg;
    }

    /**
     * Same timeout and retry flow as getRankingFromCloud, for the average score; it uses the
     * ContemporaryUserInfo of the history network package, while the Retrofit-based getAveScore
     * takes a different ContemporaryUserInfo class.
     */
    private void getAvgScoreFormCloud(Message msg) {
        final ObjectResponseCallback callback = (ObjectResponseCallback) msg.obj;
        final long startTime = msg.getData().getLong(ACTION_START_TIME);
        if (System.currentTimeMillis() - startTime > MSG_TIMEOUT) {
            Logger.debug(TAG, "get avg score time out");
            if (null != callback) {
                callback.onResponse(100, null);
            }
            return;
        }

        String infoStr = msg.getData().getString("info");
        final ContemporaryUserInfo info = new Gson().fromJson(infoStr, ContemporaryUserInfo.class);
        CloudAccessClient.getInstance().getContemporaryUserAverageScore(info, new ObjectResponseCallback() {
            @Override
            public void onResponse(int result, Object content) {
                if (result == 0) {
                    if (callback != null) {
                        callback.onResponse(0, content);
                    }
                } else {
                    mCloudDatMgrHandler.sendMessageDelayed(getAvgScoreMsg(MSG_GET_AVG_SCORE, callback, info, startTime), MSG_RESEND_DELAY);
                }
            }
        });

    }

    private Message getAvgScoreMsg(int msgId, ObjectResponseCallback callback, ContemporaryUserInfo
            info, long startTime) {
        Message msg = mCloudDatMgrHandler.obtainMessage();
        msg.what = msgId;
        msg.obj = callback;
        String infoStr = new Gson().toJson(info, ContemporaryUserInfo.class);
        Bundle dat = new Bundle();
        dat.putString("info", infoStr);
        dat.putLong(ACTION_START_TIME, startTime);
        msg.setData(dat);
        return msg;
    }

    private void getDetailDataFromCloud(Message msg) {
        final ObjectResponseCallback callback = (ObjectResponseCallback) msg.obj;
        final String userId = msg.getData().getString(USER_ID);
        final long timeStamp = msg.getData().getLong(TIME_STAMP);
        final long startTime = msg.getData().getLong(ACTION_START_TIME);
        if (System.currentTimeMillis() - startTime > MSG_TIMEOUT) {
            if (null != callback) {
                callback.onResponse(100, null);
            }
            return;
        }
        Logger.debug(TAG, "start get the data from net");
        CloudAccessClient.getInstance().getSkinDetectionDetailByTimeStamp(userId, timeStamp, new ObjectResponseCallback() {
            @Override
            public void onResponse(int result, Object content) {
                // The answer's toString text is handed on as the detail JSON, with first argument
                // 0, no image id and image type -1.
                if (result == 0) {
                    Logger.info(TAG, "GetDetailDataFromCloud ret:" + content.toString());
                    SkinExamCallbackInfo callbackInfo = new SkinExamCallbackInfo(0,
                            userId, timeStamp, content.toString(), null, -1, null);
                    if (null != callback) {
                        callback.onResponse(0, callbackInfo);
                    }
                } else {
                    mCloudDatMgrHandler.sendMessageDelayed(getDetailDataMsg(MSG_GET_DETAIL_DATA,
                            callback, timeStamp, startTime), MSG_RESEND_DELAY);
                }
            }
        });
    }

    /**
     * Runs on the manager's HandlerThread, so every handler method and retry below executes on
     * that thread one at a time. It holds the manager weakly and drops messages once the reference
     * is cleared.
     */
    private class CloudDataMgrHandler extends Handler {
        WeakReference<CloudDataManager> mCloudDataMgr;

        CloudDataMgrHandler(CloudDataManager mgr, Looper curLooper) {
            super(curLooper);
            mCloudDataMgr = new WeakReference<>(mgr);
        }

        @Override
        public void handleMessage(Message msg) {
            CloudDataManager cloudDatMgr = mCloudDataMgr.get();
            if (null == cloudDatMgr) {
                Logger.info(TAG, "mgr null");
                return;
            }

            switch (msg.what) {
                case MSG_GET_RANKING: {
                    getRankingFromCloud(msg);
                    break;
                }
                case MSG_GET_DETAIL_DATA: {
                    getDetailDataFromCloud(msg);
                    break;
                }
                case MSG_GET_DETAIL_IMG: {
                    getDetailImgById(msg);
                    break;
                }
                case MSG_GET_USER_VALUE: {
                    getUserValueFromCloud(msg);
                    break;
                }
                case MSG_GET_AVG_SCORE: {
                    getAvgScoreFormCloud(msg);
                    break;
                }
                case MSG_GET_USER_INFO: {
                    queryUserInfoFromCloud(msg);
                    break;
                }
                // The sync is re-scheduled after every pass, even one that returned early, so the
                // loop keeps running for the life of the thread.
                case MSG_SYNC_CACHE_TO_CLOUD: {
                    syncCacheToCloud();
                    sendEmptyMessageDelayed(MSG_SYNC_CACHE_TO_CLOUD, MSG_SYNC_CACHE_TO_CLOUD_DELAY);
                    break;
                }
                case MSG_GET_USER_SHARE: {
                    getUserShareFromCloud(msg);
                    break;
                }
                case MSG_GET_ALL_LEVEL_RANKING: {
                    getAllLevelRankFromCloud(msg);
                    break;
                }
                case MSG_GET_ACTIVE_DAYS: {
                    getActiveDaysFromCloud(msg);
                    break;
                }
                case MSG_DEL_USER_ALL_DATA: {
                    delUserAllDataToCloud(msg);
                    break;
                }
                // Unknown what values are logged and otherwise ignored.
                default: {
                    Logger.info("default", "default");
                    break;
                }
            }
        }
    }

    /**
     * Each step starts asynchronous cloud calls and returns at once; the order below is only the
     * order in which requests are started, not the order in which they complete.
     */
    private void syncCacheToCloud() {
        // With no activities on the stack the whole pass is skipped; the handler still schedules
        // the next pass a minute later.
        isApplicationExit = AppUtil2.isActivityStackEmpty();
        if (isApplicationExit) {
            Logger.log(TAG, "app had exit");
            return;
        }

        // Exam results are uploaded only while the user agrees to syncing test records; deletions
        // and account changes are sent regardless of that choice.
        if (SkinHistoryManager.getInstance().isSyncTestRecordAgreed()) {
            // need to sync examResult completely
            List<UploadDataBean> uploadDataList = SkinHistoryManager.getInstance().getUploadDataList();
            syncDataOneByOne(uploadDataList);
        }
        Logger.info(TAG, "enter SyncCacheToCloud");
        List<Long> delTimeStampList = SkinHistoryManager.getInstance().getDeletedTimestampList();
        if (delTimeStampList != null) {
            syncDelCacheList(delTimeStampList);
        }

        //create new user
        List<UserAccount> userList = SkinHistoryManager.getInstance().getCreatedUserList();
        syncCreateAccountOneByOne(userList);

        //modify user information
        List<UserAccount> modifiedUserLi = SkinHistoryManager.getInstance().getModifiedUserList();
        syncModifyAccountOneByOne(modifiedUserLi);

    }

    /**
     * Every queued modification is sent at once; only those answered 0 are removed from the queue,
     * so a failed one is sent again on the next pass.
     */
    private void syncModifyAccountOneByOne(final List<UserAccount> modifyUserList) {
        if (null == modifyUserList || 0 == modifyUserList.size()) {
            Logger.info(TAG, "SyncModifyAccountOneByOne input err");
            return;
        }
        for (final UserAccount userAccount : modifyUserList) {
            modifyUserAccount(userAccount, new ObjectResponseCallback() {
                @Override
                public void onResponse(int errorCode, Object obj) {
                    if (errorCode == 0) {
                        Logger.info(TAG, "modify success:" + modifyUserList.size());
                        SkinHistoryManager.getInstance().deleteModifiedUserAccount(userAccount);
                    }
                }
            });
        }
    }

    /**
     * New accounts work the same way: a success marks the account created, others stay queued for
     * the next pass.
     */
    private void syncCreateAccountOneByOne(final List<UserAccount> userList) {
        if (null == userList || 0 == userList.size()) {
            Logger.info(TAG, "SyncCreateUserAccout input err");
            return;
        }

        for (final UserAccount userAccount : userList) {
            saveUserAccount(userAccount, new ObjectResponseCallback() {
                @Override
                public void onResponse(int errorCode, Object obj) {
                    if (errorCode == 0) {
                        Logger.info(TAG, "sync create user succ " + userList.size());
                        SkinHistoryManager.getInstance().markUserCreated(userAccount);
                    }
                }
            });
        }
    }

    /**
     * sync cache data to cloud
     *
     * @param bean
     * @param callback
     */
    public void syncOneCacheData(final UploadDataBean bean, final ObjectResponseCallback callback) {
        // A null bean or a null callback returns without any answer.
        if (null == bean || null == callback) {
            Logger.info(TAG, "syncOneCacheData: input error");
            return;
        }
        // The bucket is looked up by the bean's own user id and written into both the composite
        // and the detail part before the result is saved.
        CloudAccessClient.getInstance().getBucketIdByUserId(bean.getUserId(), new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object obj) {
                if (0 == errorCode) {
                    String bucketId = (String) obj;
                    UploadDataBean.CompositeBean composite = bean.getComposite();
                    composite.setBucketname(bucketId);
                    UploadDataBean.DetailBean detailBean = bean.getDetail();
                    detailBean.setBucketname(bucketId);
                    CloudDataManager.this.saveExamResultToCloud(bean, new
                            ObjectResponseCallback() {
                                @Override
                                public void onResponse(int errorCode, Object obj) {
                                    if (0 == errorCode) {
                                        Logger.info(TAG, " exam data up succ:" + bean.getComposite()
                                                .getTimeStamp());
                                        // Only a 0 from saveExamResultToCloud marks the bean done
                                        // and answers 0; every other outcome, including a failed
                                        // bucket lookup, answers 100 and leaves the bean unmarked.
                                        SkinHistoryManager.getInstance().markUploadDone(bean);
                                        callback.onResponse(0, "");
                                    } else {
                                        callback.onResponse(100, "");
                                    }
                                }
                            });
                } else {
                    callback.onResponse(100, "");
                }
            }
        });

    }

    /**
     * sync user's data to cloud
     *
     * @param beanList
     */
    private void syncDataOneByOne(List<UploadDataBean> beanList) {
        if (beanList == null || 0 == beanList.size()) {
            Logger.info(TAG, "SyncDataOneByOne input err");
            return;
        }

        Logger.info(TAG, "up data list :" + beanList.size());
        // Requests are not chained: a bucket lookup is started for each bean without waiting for
        // the previous one, so uploads finish in any order, and a bean that fails is not marked
        // done and comes back in a later pass.
        for (final UploadDataBean bean : beanList) {
            CloudAccessClient.getInstance().getBucketIdByUserId(bean.getUserId(), new ObjectResponseCallback() {
                @Override
                public void onResponse(int errorCode, Object obj) {
                    if (0 == errorCode) {
                        String bucketId = (String) obj;
                        UploadDataBean.CompositeBean composite = bean.getComposite();
                        composite.setBucketname(bucketId);
                        UploadDataBean.DetailBean detailBean = bean.getDetail();
                        detailBean.setBucketname(bucketId);
                        CloudDataManager.this.saveExamResultToCloud(bean, new ObjectResponseCallback() {
                            @Override
                            public void onResponse(int errorCode, Object obj) {
                                if (0 == errorCode) {
                                    Logger.info(TAG, " exam data up succ:" + bean.getComposite()
                                            .getTimeStamp());
                                    SkinHistoryManager.getInstance().markUploadDone(bean);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * logout user from cloud
     */
    public void deleteAccountInfoByUserId(final ObjectResponseCallback callback) {
        // The id comes from SkinHistoryManager rather than preferences; an empty id returns
        // without answering the callback.
        String logoutUserId = SkinHistoryManager.getInstance().getCurrentUserId();
        if (TextUtils.isEmpty(logoutUserId)) {
            Logger.info(TAG, "syncLogoutUserList input err");
            return;
        }
        CloudAccessClient.getInstance().deleteAccountInfoByUserId(logoutUserId, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object obj) {
                // Local user data is cleared only after the cloud confirms the deletion, so a
                // failed request leaves it in place.
                if (0 == errorCode) {
                    Logger.info(TAG, "logout ret succ");
                    SkinHistoryManager.getInstance().clearUserData();
                    callback.onResponse(0, null);
                } else {
                    callback.onResponse(100, null);
                }
            }
        });
    }

    /**
     * Runs in the sync pass; when the deletion fails the timestamps are not removed from the
     * cache, so they are sent again on the next pass.
     */
    private void syncDelCacheList(final List<Long> delTimeStampList) {
        if (getUserId().isEmpty() || delTimeStampList == null || 0 == delTimeStampList.size()) {
            Logger.info(TAG, "SyncDelCacheList input err");
            return;
        }
        deleteHistoryExam(delTimeStampList, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object obj) {
                if (0 == errorCode) {
                    handleSyncDelTimeListOver(delTimeStampList);
                }
            }
        });
    }

    private void handleSyncDelTimeListOver(List<Long> timeList) {
        if (null != timeList) {
            Logger.info(TAG, "handleSyncDelTimeListOver:" + timeList.size());

        }
        // Removes the sent timestamps from the cache kept for the preference user id.
        SkinHistoryManager.getInstance().deleteCacheTimestamps(getUserId(), timeList);
    }

    private Message getActiveDayMsg(int msgId, ObjectResponseCallback callback, long startTime) {
        Message msg = mCloudDatMgrHandler.obtainMessage();
        msg.what = msgId;
        msg.obj = callback;
        Bundle dat = new Bundle();
        dat.putString(USER_ID, getUserId());
        dat.putLong(ACTION_START_TIME, startTime);
        msg.setData(dat);
        return msg;
    }

    /**
     * Days since registration, with the same timeout check and once-a-second retry as the other
     * queued queries.
     */
    private void getActiveDaysFromCloud(Message msg) {
        final ObjectResponseCallback callback = (ObjectResponseCallback) msg.obj;
        final long startTime = msg.getData().getLong(ACTION_START_TIME);
        if (System.currentTimeMillis() - startTime > MSG_TIMEOUT) {
            Logger.debug(TAG, "get active days out");
            if (null != callback) {
                callback.onResponse(100, null);
            }
            return;
        }
        String userId = msg.getData().getString(USER_ID);
        CloudAccessClient.getInstance().getDaysSinceRegistration(userId, new ObjectResponseCallback() {
            @Override
            public void onResponse(int result, Object content) {
                if (result == 0) {
                    Logger.info(TAG, " getActiveDaysFromCloud :" + content);
                    if (null != callback) {
                        callback.onResponse(0, content);
                    }
                } else {
                    mCloudDatMgrHandler.sendMessageDelayed(getActiveDayMsg(MSG_GET_ACTIVE_DAYS, callback, startTime), MSG_RESEND_DELAY);
                }
            }

        });
    }

    private void getAllLevelRankFromCloud(Message msg) {
        Logger.info(TAG, "enter getAllLevelRankFromCloud");
        final ObjectResponseCallback callback = (ObjectResponseCallback) msg.obj;
        final long startTime = msg.getData().getLong(ACTION_START_TIME);
        if (System.currentTimeMillis() - startTime > MSG_TIMEOUT) {
            Logger.debug(TAG, "get all ranking out");
            if (null != callback) {
                callback.onResponse(100, null);
            }
            return;
        }

    }

    /**
     * The given id is only checked for being empty; the queued message carries the preference user
     * id.
     */
    public void getUserShareInfo(String userId, ObjectResponseCallback callback) {
        if (userId.isEmpty()) {
            Logger.debug(TAG, "user share user id empty");
            if (null != callback) {
                callback.onResponse(100, null);
            }
            return;
        }
        mCloudDatMgrHandler.sendMessage(getUserShareMsg(MSG_GET_USER_SHARE, callback, System.currentTimeMillis()));

    }

    private Message getUserShareMsg(int msgId, ObjectResponseCallback callback, long startTime) {
        Message msg = mCloudDatMgrHandler.obtainMessage();
        msg.what = msgId;
        msg.obj = callback;
        Bundle dat = new Bundle();
        dat.putLong(ACTION_START_TIME, startTime);
        dat.putString(USER_ID, getUserId());
        msg.setData(dat);
        return msg;
    }

    private void getUserShareFromCloud(Message msg) {
        Logger.info(TAG, "enter getUserShareFromCloud");
        final ObjectResponseCallback callback = (ObjectResponseCallback) msg.obj;
        final long startTime = msg.getData().getLong(ACTION_START_TIME);
        if (System.currentTimeMillis() - startTime > MSG_TIMEOUT) {
            Logger.debug(TAG, "get user share out");
            if (null != callback) {
                callback.onResponse(100, null);
            }
            return;
        }

        final String userId = msg.getData().getString(USER_ID);
        CloudAccessClient.getInstance().getShareDataByUserId(userId, new ObjectResponseCallback() {
            @Override
            public void onResponse(int result, Object content) {
                if (result == 0) {
                    if (callback != null) {
                        callback.onResponse(0, content);
                    }
                } else {
                    mCloudDatMgrHandler.sendMessageDelayed(getUserShareMsg(MSG_GET_USER_SHARE, callback, startTime), MSG_RESEND_DELAY);
                }
            }
        });
    }

    /**
     * Deletion goes through the retrying queue: a failed clear is re-sent every second until it
     * succeeds or ten seconds pass, and only then does the caller get 100.
     */
    public void deleteUserAllData(String userId, ObjectResponseCallback callback) {
        if (userId.isEmpty()) {
            Logger.debug(TAG, "del user all data empty");
            if (null != callback) {
                callback.onResponse(100, null);
            }
            return;
        }
        mCloudDatMgrHandler.sendMessage(getDelUserAllDataMsg(MSG_DEL_USER_ALL_DATA, callback, System.currentTimeMillis()));
    }

    private Message getDelUserAllDataMsg(int msgId, ObjectResponseCallback callback, long startTime) {
        Message msg = mCloudDatMgrHandler.obtainMessage();
        msg.what = msgId;
        msg.obj = callback;
        Bundle dat = new Bundle();
        dat.putLong(ACTION_START_TIME, startTime);
        dat.putString(USER_ID, getUserId());
        msg.setData(dat);
        return msg;
    }

    private void delUserAllDataToCloud(Message msg) {
        Logger.info(TAG, "enter delUserAllDataToCloud");
        final ObjectResponseCallback callback = (ObjectResponseCallback) msg.obj;
        final long startTime = msg.getData().getLong(ACTION_START_TIME);
        if (System.currentTimeMillis() - startTime > MSG_TIMEOUT) {
            Logger.debug(TAG, "del user all data out");
            if (null != callback) {
                callback.onResponse(100, null);
            }
            return;
        }

        final String userId = msg.getData().getString(USER_ID);
        CloudAccessClient.getInstance().clearAccountDataByUserId(userId, new ObjectResponseCallback() {
            @Override
            public void onResponse(int result, Object content) {
                if (result == 0) {
                    if (callback != null) {
                        callback.onResponse(0, content);
                    }
                } else {
                    mCloudDatMgrHandler.sendMessageDelayed(getDelUserAllDataMsg(MSG_DEL_USER_ALL_DATA, callback, startTime), MSG_RESEND_DELAY);
                }
            }
        });
    }

    public void checkNewApkVersion(final ObjectResponseCallback callback) {
        CloudAccessClient.getInstance().getAppInfo(new ObjectResponseCallback() {
            @Override
            public void onResponse(int result, Object obj) {
                if (result == 0) {
                    AppInfoList.AppInfoBean appInfoBean = (AppInfoList.AppInfoBean) obj;
                    ApkVersionInfo apkInfo = new ApkVersionInfo();
                    apkInfo.setDownloadUrl(appInfoBean.getDownloadUrl());
                    String version = appInfoBean.getAppVersion();
                    apkInfo.setVersionName(version);
                    // Two version layouts are handled. Text containing a lowercase v is cut before
                    // its last underscore, so "v1.2.3_100" gives "v1.2.3"; otherwise spaces are
                    // removed and the first five characters dropped, so "Build 1.2.3" gives
                    // "1.2.3". versionName keeps the untrimmed text.
                    if (null != version && version.contains("v")) {
                        String val = version.substring(0, version.lastIndexOf("_"));
                        apkInfo.setVersion(val);
                    } else if(null !=version){
                        version = version.replace(" ", "");
                        String val = version.substring(5);
                        apkInfo.setVersion(val);
                    }

                    // Size, description, object id as file name, and MD5 are copied onto the
                    // version info before it is handed on with code 0.
                    apkInfo.setByteSize(appInfoBean.getContentLength());
                    //VersionDescription
                    String versionDesc = appInfoBean.getVersionDescription();
                    if(versionDesc != null){
                        apkInfo.setVersionDescription(versionDesc);
                        Logger.info(TAG, "versionDesc = " + versionDesc );
                    }
                    String fileName = appInfoBean.getObjectId();
                    apkInfo.setFileName(fileName);
                    apkInfo.setMd5(appInfoBean.getMd5());
                    callback.onResponse(0, apkInfo);
                } else {
                    // A failed lookup answers 100 without any version info.
                    callback.onResponse(100, null);
                }
            }
        });
    }

    /**
     * Uses the first list entry, or an empty MinApkInfo when the list is empty. Its version text
     * is trimmed as in checkNewApkVersion (spaces removed, first five characters dropped) and
     * compared with the installed version name by CommonUtil.isNewerVersion. Code 0 carries that
     * Boolean; a failed lookup, or an entry without version text, passes the cloud's payload with 100.
     */
    public void isCurrentVersionOldThenMinApkVersion(final ObjectResponseCallback callback){
        CloudAccessClient.getInstance().getAppMinVersion(new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object obj) {
                if(errorCode == 0){
                    // The answer is cast to a raw list; only its first entry is checked.
                    List <MinApkInfo> minApkInfo = (List)obj;
                    MinApkInfo apkInfo = new MinApkInfo();
                    if(minApkInfo.size() != 0) {
                        Logger.info(TAG, "onResponse: minApkInfo list = " + minApkInfo.toString());
                        apkInfo = minApkInfo.get(0);
                    }
                    Logger.info(TAG, "onResponse: minApkInfo = " + apkInfo.toString());
                    String appVersion = apkInfo.getAppVersion();
                    if (null == appVersion) {
                        callback.onResponse(100, obj);
                        return;
                    }
                    appVersion = appVersion.replace(" ", "");
                    String version = appVersion.substring(5);
                    apkInfo.setAppVersion(version);
                    String currentVersionName = CommonUtil2.getAppVersionName();
                    // isNewerVersion receives the installed name first and the trimmed minimum
                    // version second; its Boolean becomes the payload of code 0.
                    boolean result = CommonUtil2.isNewerVersion(currentVersionName,apkInfo.getAppVersion());
                    callback.onResponse(0,result);
                }else{
                    callback.onResponse(100,obj);
                }
            }
        });
    }

    public void getDomainNameInfo(ObjectResponseCallback callback){
        CloudAccessClient.getInstance().getDomainNameInfo(callback);
    }

    /**
     * Failures are normalised to 100 with null, and a success passes the client's object on
     * unchanged.
     */
    public void getActiveSkinCarePlanList(int pageNumber, int size, CompositeBean compositeBean, final ObjectResponseCallback callback) {
        Logger.info(TAG, "getActiveSkinCarePlanList enter... ");
        CloudAccessClient.getInstance().getActiveSkinCarePlanList(pageNumber, size, compositeBean, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object obj) {
                if (errorCode == 0) {
                    callback.onResponse(0, obj);
                } else {
                    Logger.info(TAG, "getAllSkinCarePlanList() ERROR_CODE_FAILED ");
                    callback.onResponse(100, null);
                }
            }
        });
    }

    /**
     * Same normalisation for the plans of the preference user.
     */
    public void getSkinCarePlanByUserId(final ObjectResponseCallback callback) {
        Logger.info(TAG, "getSkinCarePlanByUserId() userId = " + getUserId());
        CloudAccessClient.getInstance().getSkinCarePlanByUserId(getUserId(), new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object obj) {
                if (errorCode == 0) {
                    callback.onResponse(0, obj);
                } else {
                    Logger.info(TAG, "getSkinCarePlanByUserId() ERROR_CODE_FAILED ");
                    callback.onResponse(100, null);
                }
            }
        });
    }

    /**
     * Deletes the listed plans for the preference user; a failure answers 100 with the default
     * object text.
     */
    public void deleteSkinCarePlan(List<String> skinIdStrs, final ObjectResponseCallback callback) {
        CloudAccessClient.getInstance().deleteSkinCarePlan(getUserId(), skinIdStrs, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object obj) {
                if (errorCode == 0) {
                    callback.onResponse(0, obj);
                } else {
                    Logger.info(TAG, "deleteSkinCarePlan() ERROR_CODE_FAILED ");
                    callback.onResponse(100, "default_cloud_callback_object");
                }
            }
        });
    }

    /**
     * create user's sub account
     * @param subAccountInfo
     * @param callback
     */
    public void createSubUserAccount(FairySubUserInfo subAccountInfo, ObjectResponseCallback callback) {
        Logger.info(TAG,"createSubUserAccount() enter ");
        CloudAccessClient.getInstance().createSubUserAccount(subAccountInfo, callback);
    }

    /**
     * modify user's sub account
     * @param subUserAccount
     * @param callback
     */
    public void modifySubUserAccount(FairySubUserInfo subUserAccount, ObjectResponseCallback callback) {
        Logger.info(TAG,"modifySubUserAccount() enter ");
        CloudAccessClient.getInstance().modifyFairySubUserInfo(subUserAccount, callback);
    }

    /**
     * * del user's sub account
     * @param mainAccountId
     * @param subAccountId
     * @param callback
     */
    public void delSubUserAccount(String mainAccountId, String subAccountId, ObjectResponseCallback callback) {
        Logger.info(TAG,"delSubUserAccount() enter ");
        CloudAccessClient.getInstance().delFairySubUserInfo(mainAccountId, subAccountId, callback);
    }

    /**
     * * get the list of sub account
     * @param userId
     * @param callback
     */
    public void getFairyUserSubInfoList(String userId, ObjectResponseCallback callback) {
        Logger.info(TAG,"getFairyUserSubInfoList() enter ");
        CloudAccessClient.getInstance().getFairyUserSubInfoList(userId, callback);
    }

    public void getAllLaunchDialogList(ObjectResponseCallback callback) {
        CloudAccessClient.getInstance().getAllLaunchDialogList(callback);
    }

    public void getPagedArticleListByUserScore(UserScore userScore, final ObjectResponseCallback callback) {
        CloudAccessClient.getInstance().getPagedArticleListByUserScore(userScore, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object obj) {
                if (errorCode == 0) {
                    if (callback != null) {
                        callback.onResponse(0, obj);
                    }
                } else {
                    callback.onResponse(100, "default_cloud_callback_object");
                    Logger.debug(TAG, "onResponse: getPagedArticleListByUserScore() failed!");
                }
            }
        });
    }

    /**
     * The storage query is built with the bucket first and the object id second.
     */
    public void getNspFileDownloadUrl(final String objectId, final String bucketName, final ObjectResponseCallback callback) {
        NspQueryInfo nspQueryInfo = new NspQueryInfo(bucketName,objectId);
        CloudFileAccessClient.getInstance().getNspFileDownloadUrl(nspQueryInfo,callback);
    }

    /**
     * Resolves the current user's bucket first; a failed lookup answers 100 and uploads nothing.
     * The bucket id is taken from the answer's toString.
     */
    public void uploadFileToCloudRenamed(final File file, final String newName, final ObjectResponseCallback callback) {
        CloudAccessClient.getInstance().getBucketIdByUserId(getUserId(), new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object obj) {
                if (0 != errorCode) {
                    callback.onResponse(100, "default_cloud_callback_object");
                    return;
                }
                String bucketId = obj.toString();
                CloudFileAccessClient.getInstance().uploadFileToCloudRenamed(file,newName,bucketId,callback);
            }
        });
    }

    /**
     * Same bucket lookup, then deletes the object with this name from that bucket.
     */
    public void deleteBucketObject( final String newName, final ObjectResponseCallback callback) {
        CloudAccessClient.getInstance().getBucketIdByUserId(getUserId(), new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object obj) {
                if (0 != errorCode) {
                    callback.onResponse(100, "default_cloud_callback_object");
                    return;
                }
                String bucketId = obj.toString();
                NspQueryInfo nspQueryInfo = new NspQueryInfo(bucketId, newName);
                CloudFileAccessClient.getInstance().deleteBucketObject(nspQueryInfo, callback);

            }
        });
    }

    public void getPagedArticleList(PagedArticleQueryInfo info, ObjectResponseCallback callback) {
        CloudAccessClient.getInstance().getPagedArticleList(getUserId(), info, callback);
    }

    /**
     * The three article calls differ only in the operation name sent along with the preference
     * user id and the article id.
     */
    public void increasePraiseCount(String articleId, ObjectResponseCallback callback) {
        CloudAccessClient.getInstance().articleOperation("IncreasePraiseCount", getUserId(), articleId, callback);
    }

    public void collectArticleById(String articleId, ObjectResponseCallback callback) {
        CloudAccessClient.getInstance().articleOperation("CollectArticleById", getUserId(), articleId, callback);
    }

    public void increaseReadingCount(String articleId, ObjectResponseCallback callback) {
        CloudAccessClient.getInstance().articleOperation("IncreaseReadingCount", getUserId(), articleId, callback);
    }

    public void getTheCommentAppState(ObjectResponseCallback callback) {
        CloudAccessClient.getInstance().getCommentStates(callback);
    }

    public void settingAcceptCommentNotifyMsg(String userId, int pushMsg, ObjectResponseCallback callback) {
        CloudAccessClient.getInstance().settingAcceptCommentPushMsg(userId, pushMsg, callback);
    }

    /**
     * Same pattern for subjects, with the readSubjectById operation name.
     */
    public void increaseSubjectReadingCount(String subjectId, ObjectResponseCallback callback) {
        CloudAccessClient.getInstance().subjectOperation("readSubjectById", getUserId(), subjectId, callback);
    }

    public void uploadHmsPushToken(String userId, String token, ObjectResponseCallback callback) {
        Logger.debug(TAG, "uploadHmsPushToken() enter");
        // Any null argument returns without a request and without answering the callback.
        if (userId == null || token == null || callback == null) {
            Logger.debug(TAG, "uploadHmsPushToken() invalid parameters");
            return;
        }
        UserPushTokenInfo userPushTokenInfo = new UserPushTokenInfo(userId, token);
        CloudAccessClient.getInstance().uploadHmsPushToken(userPushTokenInfo, callback);
    }

    public void getPushTokenByUserId(String userId, ObjectResponseCallback callback) {
        CloudAccessClient.getInstance().getPushTokenByUserId(userId, callback);
    }

    /**
     * Downloads the named object from the current user's bucket into the given file; a failed
     * bucket lookup answers 100.
     */
    public void downloadFileFromNsp(final File file, final String fileId, final ObjectResponseCallback callback) {
        CloudAccessClient.getInstance().getBucketIdByUserId(getUserId(), new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object obj) {

                if (0 == errorCode) {
                    String bucketId = obj.toString();
                    NspQueryInfo nspQueryInfo = new NspQueryInfo(bucketId, fileId);
                    CloudFileAccessClient.getInstance().downloadFileFromNsp(file,nspQueryInfo,callback);
                } else {
                    callback.onResponse(100, "default_cloud_callback_object");
                }
            }
        });
    }

    public void getSkinStatusDiffInfo(long preTimeStamp, long curTimeStamp, ObjectResponseCallback callback) {
        // The monitor record is looked up for SkinHistoryManager's current user, while the query is
        // sent under getUserId(). A missing record is answered with 100 without a cloud call.
        String userId = SkinHistoryManager.getInstance().getCurrentUserId();
        UploadDataBean uploadDataBean = SkinHistoryManager.getInstance().getMonitorUploadData(userId, preTimeStamp, "0");
        if(uploadDataBean != null) {
            UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
            SkinStatusQueryInfo queryInfo = new SkinStatusQueryInfo(preTimeStamp, curTimeStamp, detailBean);
            CloudAccessClient.getInstance().getSkinStatusDiffInfo(getUserId(), queryInfo, callback);
        }else{
            callback.onResponse(100,"default_cloud_callback_object");
        }
    }

    public void getArticleSearchResult(String key, ArticleSearchCondition condition, ObjectResponseCallback callback) {
        CloudAccessClient.getInstance().getTheArticleSearchList(key,condition,callback);
    }

    public void getLabelArticleSearchResult(String userId, LabelSearchParas paras, ObjectResponseCallback callback) {
        CloudAccessClient.getInstance().getArticlesByLabels(userId,paras,callback);
    }

    public void getCollectArticlesById(String userId, LabelSearchParas paras, ObjectResponseCallback callback) {
        CloudAccessClient.getInstance().getCollectArticlesByUserId(userId,paras,callback);
    }

    public void getSearchTagsFromServer(ObjectResponseCallback callback) {
        CloudAccessClient.getInstance().getSearchTags(callback);
    }

    /**
     * The plan, report and average score endpoints that only ICloudClient declares, bound to the
     * same Retrofit as the other cloud calls.
     */
    private synchronized ICloudClient getCloudClient() {
        // Built once from DomainConfigManager's Retrofit and then reused; the method is
        // synchronized so two concurrent first calls cannot build two proxies.
        if (cloudClient == null) {
            cloudClient = DomainConfigManager.getInstance().getRetrofit().create(ICloudClient.class);
        }
        return cloudClient;
    }

    /**
     * A {resultCode, resultDesc, data} answer: code 0 hands data on, anything else fails with 100.
     */
    private <T> void enqueueData(Call<ResponseStr<T>> call, final ObjectResponseCallback callback, final String methodTag) {
        call.enqueue(new Callback<ResponseStr<T>>() {
            @Override
            public void onResponse(Call<ResponseStr<T>> call, Response<ResponseStr<T>> response) {
                // getResStr is handed the callback as well; a null result ends handling at this
                // point.
                ResponseStr<?> responseStr = (ResponseStr<?>) ParseResponseBody.getInstance().getResStr(response, callback, methodTag);
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback, methodTag);
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<T>> call, Throwable t) {
                // Network failures go to processRspFail, which is given the callback and the
                // method tag.
                ParseResponseBody.getInstance().processRspFail(callback, methodTag);
            }
        });
    }

    /**
     * A raw answer whose data object is handed on as a JSONObject; without one, the answer's own
     * resultCode is reported.
     */
    private void enqueueJson(Call<ResponseBody> call, final ObjectResponseCallback callback, final String methodTag) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject body = ParseResponseBody.getInstance().getRspBody(response, callback, methodTag);
                if (body == null) {
                    return;
                }
                JSONObject data = ParseResponseBody.getInstance().getRspDataAsJsonObj(body, callback, methodTag);
                if (data != null) {
                    callback.onResponse(0, data);
                } else {
                    // Without a data object the answer's own resultCode is passed on, or 100 when
                    // that field is missing; for example {"resultCode":5} yields 5 with null.
                    callback.onResponse(body.optInt("resultCode", 100), null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, methodTag);
            }
        });
    }

    /**
     * Takes the model network ContemporaryUserInfo and answers once through enqueueData, with no
     * queued retry as in getAvgScoreFormCloud.
     */
    public void getAveScore(com.huawei.hwfairy.model.network.ContemporaryUserInfo info, ObjectResponseCallback callback) {
        enqueueData(getCloudClient().getContemporaryUserAverageScore(info), callback, "getAveScore");
    }

    /**
     * The method tags passed to enqueueData and enqueueJson identify the call to
     * ParseResponseBody.
     */
    public void joinUserSkinCarePlanInfo(JoinSkinPlanInfo info, ObjectResponseCallback callback) {
        enqueueData(getCloudClient().joinUserSkinCarePlanInfo(info), callback, "joinUserSkinCarePlanInfo");
    }

    public void updateUserSkinCarePlanInfo(UpdateSkinPlanInfo info, ObjectResponseCallback callback) {
        enqueueData(getCloudClient().updateUserSkinCarePlanInfo(info), callback, "updateUserSkinCarePlanInfo");
    }

    public void finishUserSkinCarePlanInfo(FinishSkinPlanInfo info, ObjectResponseCallback callback) {
        // Finishing a plan is sent through the client's report call.
        enqueueData(getCloudClient().reportUserSkinCarePlanInfo(info), callback, "finishUserSkinCarePlanInfo");
    }

    public void getPlanUserRanking(String planId, int currentMonthTimes, ObjectResponseCallback callback) {
        enqueueData(getCloudClient().getPlanUserRanking(new SkinPlanRankingQueryInfo(planId, currentMonthTimes)),
                callback, "getPlanUserRanking");
    }

    public void getSkinCarePlanReportList(String planId, ObjectResponseCallback callback) {
        // The report list is requested for the preference user id.
        enqueueData(getCloudClient().getSkinCarePlanReportList(getUserId(), planId), callback, "getSkinCarePlanReportList");
    }

    public void getSkinCarePlanDetail(String planId, int method, ObjectResponseCallback callback) {
        enqueueData(getCloudClient().getSkinCarePlanDetail(planId, method), callback, "getSkinCarePlanDetail");
    }

    public void getSkinCarePlanStepDetail(String path, ObjectResponseCallback callback) {
        enqueueData(getCloudClient().getSkinCarePlanStepDetail(path), callback, "getSkinCarePlanStepDetail");
    }

    public void getExamStartTimeStamp(String subId, ObjectResponseCallback callback) {
        enqueueData(getCloudClient().getExamStartTimeStamp(getUserId(), subId), callback, "getExamStartTimeStamp");
    }

    /**
     * ExamCountQueryInfo takes endTime before startTime; the answer is parsed as raw JSON through
     * enqueueJson.
     */
    public void getExamCountByTime(String subId, long startTime, long endTime, ObjectResponseCallback callback) {
        enqueueJson(getCloudClient().getExamCountByTime(new ExamCountQueryInfo(endTime, startTime, getUserId(), subId)),
                callback, "getExamCountByTime");
    }

    /**
     * Week and month reports share WeeklyAndMonthReport, built from the start time, the preference
     * user id and the sub id.
     */
    public void getWeekReport(long startTime, String subId, ObjectResponseCallback callback) {
        enqueueJson(getCloudClient().getgetWeekReport(new WeeklyAndMonthReport(startTime, getUserId(), subId)), callback, "getWeekReport");
    }

    public void getMonthReport(long startTime, String subId, ObjectResponseCallback callback) {
        enqueueJson(getCloudClient().getMonthReport(new WeeklyAndMonthReport(startTime, getUserId(), subId)), callback, "getMonthReport");
    }

    /**
     * A sub user as SkinDetectionDataHandler holds it; both beans carry the same JSON fields.
     */
    public void createSubUserAccount(com.huawei.hwfairy.model.network.FairySubUserInfo subAccountInfo, ObjectResponseCallback callback) {
        // Converts by writing the bean to JSON and reading it back as the history bean, then calls
        // the overload above; Gson drops any field the target class lacks.
        createSubUserAccount(new Gson().fromJson(new Gson().toJson(subAccountInfo), FairySubUserInfo.class), callback);
    }

    /**
     * The same JSON round trip, for modifying a sub user.
     */
    public void modifySubUserAccount(com.huawei.hwfairy.model.network.FairySubUserInfo subUserAccount, ObjectResponseCallback callback) {
        modifySubUserAccount(new Gson().fromJson(new Gson().toJson(subUserAccount), FairySubUserInfo.class), callback);
    }
}
