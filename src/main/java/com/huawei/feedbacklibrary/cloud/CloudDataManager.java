/*
 * Runs a singleton's cloud sync on one background HandlerThread. A message that repeats every
 * minute pushes locally cached detection results, deleted-record timestamps, created accounts and
 * modified accounts to the cloud, and a cached entry is removed only after its upload reports code
 * 0. Ranking and user-info queries are posted to the same handler as messages that carry the
 * caller's callback and a start time. User-info queries are retried each second until ten seconds
 * have passed. Feedback upload finds a bucket, sends the feedback, then uploads its files and
 * answers once every file has reported. Callbacks get code 0 on success and usually 100 on
 * failure.
 */
package com.huawei.feedbacklibrary.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.huawei.dg.device.DeviceInfoProvider;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.feedbacklibrary.SkinDetectionDataHandler;
import com.huawei.feedbacklibrary.callback.IBaseResponseCallback;
import com.huawei.feedbacklibrary.info.CustomFeedbackInfo;
import com.huawei.feedbacklibrary.info.MetadataQueryInfo;
import com.huawei.feedbacklibrary.info.RankingQueryInfo;
import com.huawei.feedbacklibrary.utils.AppUtil;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.feedbacklibrary.utils.PreferenceUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The manager lives as long as the process once created, because the static instance keeps it and
 * its handler thread alive.
 */
public class CloudDataManager {
    /**
     * handleMessage dispatches only codes 0, 5 and 6; any other what value falls into the default
     * branch and is dropped.
     */
    private static final int MSG_DEL_USER_ALL_DATA = 11;
    private static final int MSG_GET_ACTIVE_DAYS = 10;
    private static final int MSG_GET_ALL_LEVEL_RANKING = 9;
    private static final int MSG_GET_USER_SHARE = 8;
    private static final int MSG_GET_AVG_SCORE = 4;
    private static final int MSG_GET_USER_VALUE = 3;
    private static final int MSG_GET_DETAIL_IMG = 2;
    private static final int MSG_GET_DETAIL_DATA = 1;
    private static final int MSG_GET_RANKING = 0;

    private static final int MSG_GET_USER_INFO = 5;
    private static final int MSG_SYNC_CACHE_TO_CLOUD = 6;

    /**
     * Bundle keys shared by the message builders and the handler-side readers; USER_ID is also the
     * preference key read by getUserId.
     */
    private static final String USER_ID = "user_id";
    private static final String TIME_STAMP = "time_stamp";
    private static final String ACTION_START_TIME = "action_start_time";
    private static final String IMG_ID = "img_id";
    private static final String IMG_TYPE = "img_type";

    /**
     * Remote object names are built as prefix + gender + "/" + yyyyMM + "/" + name, e.g. gender 0
     * gives "Fairy/SkinExam/0/<yyyyMM>/" followed by the image id.
     */
    private static final String FEEDBACK_PRE_PATH = "Fairy/FeedBack/";
    private static final String EXAM_PRE_PATH = "Fairy/SkinExam/";
    /**
     * With a 1 s resend delay and a 10 s window, a user-info query that keeps failing is sent
     * again roughly ten times, fewer if each request is slow, before it ends with code 100.
     */
    private static final int MSG_RESEND_DELAY = 1 * 1000;
    private static final int MSG_TIMEOUT = 10 * 1000;
    private static final int IMAGE_TOTAL_NUM = 2;
    private static final String TAG = CloudDataManager.class.getSimpleName();

    /**
     * The first sync runs 100 ms after construction; after that, each run schedules the next one
     * 60 000 ms later.
     */
    private static final int NUM_100 = 100;
    private static final int MSG_SYNC_CACHE_TO_CLOUD_DELAY = 1 * 60 * 1000;

    /**
     * Bound to the background looper, so every handled message runs serially on that one thread,
     * never on the caller's.
     */
    private MgrHandler mCloudDatMgrHandler = null;

    private Context mContext;
    /**
     * Holds the Context given on the first getInstance call; later calls ignore their context
     * argument.
     */
    private static CloudDataManager mInstance;
    private boolean isApplicationExit;
    private int successNum = 0;

    /**
     * Starts the worker thread before creating the handler, since getLooper needs a started
     * thread; nothing in this class quits the thread or stops the sync cycle.
     */
    private CloudDataManager(Context context) {
        mContext = context;
        HandlerThread thread = new HandlerThread(CloudDataManager.class.getSimpleName());
        thread.start();
        mCloudDatMgrHandler = new MgrHandler(this, thread.getLooper());
        mCloudDatMgrHandler.sendEmptyMessageDelayed(MSG_SYNC_CACHE_TO_CLOUD, NUM_100);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance and one worker thread.
     */
    public static synchronized CloudDataManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CloudDataManager(context);
        }
        return mInstance;
    }

    /**
     * All delete and feedback paths take the user id from here, while result uploads use the user
     * id stored in each record.
     */
    private String getUserId(Context context) {
        return PreferenceUtil.instance().getValue(context, USER_ID, USER_ID);
    }

    /**
     * Runs on the handler thread and only issues requests, in order: results (only with the user's
     * consent), deletions, created accounts, modified accounts. Entries whose request fails stay
     * cached and are tried again on the next minute's run; an exited app skips the whole pass, but
     * the next run is still scheduled.
     */
    private void syncCacheToCloud(Context context) {
        isApplicationExit = AppUtil.isAppExit();
        if (isApplicationExit) {
            LogUtil.d(TAG, "app had exit");
            return;
        }
        // Synchronize user detection records
        if (SkinDetectionDataHandler.getInstance(context).isAgreeSynchronizeTestRecord()) {
            List<UploadDataBean> uploadDataList =
                SkinDetectionDataHandler.getInstance(context).getUploadDataList();
            syncDataOneByOne(uploadDataList);
        }
        LogUtil.i(TAG, "enter SyncCacheToCloud");
        List<Long> delTimeList =
            SkinDetectionDataHandler.getInstance(context).getDeletedRecordList();
        if (delTimeList != null) {
            syncDelCacheList(delTimeList);
        }
        List<UserAccount> accountList =
            SkinDetectionDataHandler.getInstance(context).getCreatedUserAccountList();
        syncCreateAccountOneByOne(accountList);
        List<UserAccount> modifiedAccountList =
            SkinDetectionDataHandler.getInstance(context).getModifiedUserAccountList();
        syncModifyAccountOneByOne(modifiedAccountList);
    }

    /**
     * 单条同步用户检测结果到计算平台
     */
    private void syncDataOneByOne(List<UploadDataBean> uploadDataList) {
        if (uploadDataList == null || uploadDataList.size() == 0) {
            LogUtil.i(TAG, "SyncDataOneByOne input err");
            return;
        }

        LogUtil.i(TAG, "up data list :" + uploadDataList.size());
        for (final UploadDataBean uploadData : uploadDataList) {

            CloudAccessClient.getInstance().getBucketIdByUserId(mContext, uploadData.getUserId(), new IBaseResponseCallback() {
                @Override
                public void onResponse(int code, Object object) {
                    if (code == 0) {
                        UploadDataBean.CompositeBean compositeBean = uploadData.getComposite();
                        String bucketName = (String) object;
                        // The resolved bucket name is written into both the composite and the
                        // detail part, since each part is sent separately further down.
                        compositeBean.setBucketname(bucketName);
                        uploadData.getDetail().setBucketname(bucketName);

                        saveExamResultToCloud(uploadData, new IBaseResponseCallback() {
                            @Override
                            public void onResponse(int code, Object object) {
                                if (code == 0) {
                                    LogUtil.i(TAG, " exam data up succ:" + uploadData.getComposite().getTimeStamp());
                                    SkinDetectionDataHandler.getInstance(mContext).delUploadData(uploadData);
                                }
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * A null bean is answered with 100 at once. A bean without a positive rank only gets its rank
     * fetched and answers 100, so it stays cached this pass; only the ranked path can end in 0 and
     * let syncDataOneByOne remove the item.
     */
    private void saveExamResultToCloud(UploadDataBean uploadDataBean, IBaseResponseCallback callback) {
        if (uploadDataBean == null) {
            LogUtil.i(TAG, "SaveExamResultToCloud input err");
            if (callback != null) {
                callback.onResponse(100, "default_cloud_callback_object");
            }
            return;
        }

        String userId = uploadDataBean.getUserId();
        if (uploadDataBean.getComposite().getSkinRanking() <= 0) { // 没获取到排名去获取排名
            handleSyncToCloudWithoutRank(uploadDataBean, callback);
        } else {

            SkinDetectionDataHandler.getInstance(mContext).getUserInfo(userId, new SkinDetectionDataHandler.UserInfoCallback() {

                @Override
                public void onSuccess(UserAccount userAccount) {
                    // The folder month comes from the current clock at upload time, not from the
                    // record's timestamp.
                    String subFolderName = EXAM_PRE_PATH + userAccount.getGender() + "/" + utcToDate(System.currentTimeMillis()) + "/";
                    handleSyncSubToCloudWithRank(userId, uploadDataBean, subFolderName, callback);
                }

                @Override
                public void onFailure(boolean status) {
                    // When the user's info cannot be loaded, gender 0 is used in the folder path
                    // so the upload still goes ahead.
                    String subFolderName = EXAM_PRE_PATH + 0 + "/" + utcToDate(System.currentTimeMillis()) + "/";
                    handleSyncSubToCloudWithRank(userId, uploadDataBean, subFolderName, callback);
                }
            });

        }
    }

    /**
     * Rewrites the blackhead and pores image ids on the bean in place by putting the folder in
     * front, then uploads the sub result under the detail's sub id. Image codes 1 or 2 lead to a
     * metadata sync whose code becomes the final answer; other image codes pass straight through;
     * a failed sub-result upload answers 4.
     */
    private void handleSyncSubToCloudWithRank(final String userId, final UploadDataBean uploadDataBean,
        String subFolderName, final IBaseResponseCallback calBack) {
        LogUtil.i(TAG, "handleSyncToCloudWithRank");
        UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
        detailBean.setBlackHeadImgBgId(subFolderName + detailBean.getBlackHeadImgBgId());
        detailBean.setPoresImgBgId(subFolderName + detailBean.getPoresImgBgId());
        final String timestampName = detailBean.getSubId();
        CloudAccessClient.getInstance()
            .synSkinExamSubResult(userId, timestampName, uploadDataBean,
                new IBaseResponseCallback() {
                    @Override
                    public void onResponse(int code, Object object) {
                        if (code == 0) {
                            upLoadImage(uploadDataBean, new IBaseResponseCallback() {
                                @Override
                                public void onResponse(int code, Object object) {
                                    LogUtil.i(TAG, "UpLoadImageToCloud err code = " + code);
                                    // upLoadImage answers 2 for any non-null bean, so after every
                                    // successful sub-result upload this branch runs, and the
                                    // metadata sync decides whether the cached record is removed.
                                    if (code == 1 || code == 2) {
                                        long currentTimeMillis = System.currentTimeMillis();
                                        long timeStamp = uploadDataBean.getComposite().getTimeStamp();
                                        // The device id, the current time and the record's
                                        // timestamp are passed as strings; the timestamp fills two
                                        // arguments.
                                        MetadataQueryInfo metadataQueryInfo =
                                            new MetadataQueryInfo(DeviceInfoProvider.getInstance().getDeviceId(),
                                                String.valueOf(currentTimeMillis), String.valueOf(timeStamp),
                                                String.valueOf(timeStamp), userId);
                                        CloudAccessClient.getInstance()
                                            .syncSkinDetectionResultMetaData(metadataQueryInfo, calBack);
                                    } else {
                                        calBack.onResponse(code, uploadDataBean);
                                    }
                                }
                            });
                        } else {
                            LogUtil.i(TAG, "synSkinDetectionResult err code =  " + code);
                            calBack.onResponse(4, "default_cloud_callback_object");
                        }
                    }
                });
    }

    /**
     * Builds the ranking query from the account's birthday and gender plus every composite score,
     * then stores any rank it gets locally, keyed by the record timestamp. Success and failure
     * both reply with code 100; only the string "success" or "failure" tells them apart.
     */
    public void handleSyncToCloudWithoutRank(final UploadDataBean uploadDataBean,
        final IBaseResponseCallback callback) {
        LogUtil.i(TAG, "handleSyncToCloudWithoutRank");
        SkinDetectionDataHandler.getInstance(mContext)
            .getUserInfo(uploadDataBean.getUserId(), new SkinDetectionDataHandler.UserInfoCallback() {
                @Override
                public void onSuccess(UserAccount userAccount) {
                    RankingQueryInfo rankingQueryInfo =
                        new RankingQueryInfo(userAccount.getBirthday(), uploadDataBean.getComposite().getBlackHeadScore(),
                            uploadDataBean.getComposite().getBrownScore(),
                            uploadDataBean.getComposite().getCompositeScore(), userAccount.getGender(),
                            uploadDataBean.getComposite().getPoresScore(),
                            uploadDataBean.getComposite().getRedScore(), uploadDataBean.getComposite().getSpotScore(),
                            uploadDataBean.getUserId(), uploadDataBean.getComposite().getWrinkleScore(),
                            uploadDataBean.getComposite().getNasolabialFoldScore(),
                            uploadDataBean.getComposite().getPandaScore());
                    getRanking(rankingQueryInfo, new IBaseResponseCallback() {
                        @Override
                        public void onResponse(int code, Object object) {
                            if (code == 0) {
                                // On code 0 the object passed through from the app-level ranking
                                // call is cast to SkinExamRankInfo.
                                SkinExamRankInfo rankInfo = (SkinExamRankInfo) object;
                                SkinDetectionDataHandler.getInstance(mContext)
                                    .updateRankingById(uploadDataBean.getComposite().getTimeStamp(), rankInfo);
                            }
                            callback.onResponse(100, "success");
                        }
                    });
                }

                @Override
                public void onFailure(boolean status) {
                    callback.onResponse(100, "failure");
                }
            });
    }

    /**
     * 获取大盘排名
     */
    public void getRanking(RankingQueryInfo rankingQueryInfo, IBaseResponseCallback callback) {
        if (rankingQueryInfo == null) {
            LogUtil.i(TAG, "rank input  err");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return;
        }

        Message msg = getRankMsg(MSG_GET_RANKING, callback, rankingQueryInfo, System.currentTimeMillis());
        mCloudDatMgrHandler.sendMessage(msg);
    }

    /**
     * The query travels as Gson JSON under the "info" key and is parsed back into the app-level
     * RankingQueryInfo type, so field names must match between the two classes or values are lost.
     * The callback travels in msg.obj.
     */
    private Message getRankMsg(int what, IBaseResponseCallback callback, RankingQueryInfo rankingQueryInfo,
        long actStartTime) {
        Message msg = mCloudDatMgrHandler.obtainMessage();
        msg.what = what;
        msg.obj = callback;
        Bundle bundle = new Bundle();
        bundle.putString("info", new Gson().toJson(rankingQueryInfo, RankingQueryInfo.class));
        bundle.putLong(ACTION_START_TIME, actStartTime);
        msg.setData(bundle);
        return msg;
    }

    /**
     * Forwards the app-level result's code and object unchanged, and skips the reply when no
     * callback was given.
     */
    private void getRankingFromCloud(Message msg) {
        final IBaseResponseCallback callback = (IBaseResponseCallback) msg.obj;
        // The library's client has no ranking call; the app's CloudDataManager posts the same JSON,
        // with the same retry and timeout.
        com.huawei.hwfairy.model.cloud.CloudDataManager.getInstance().getRanking(
            new Gson().fromJson(msg.getData().getString("info"), com.huawei.hwfairy.model.network.RankingQueryInfo.class),
            new ObjectResponseCallback() {
                @Override
                public void onResponse(int code, Object object) {
                    if (callback != null) {
                        callback.onResponse(code, object);
                    }
                }
            });
    }

    /**
     * Each map key is the remote name appended to the folder, and each value is the local file
     * path. The callback is called without a null check, so it must be non-null. Example with 3
     * files and 2 successes: the third reply brings batchNum to 3, which equals the size, while
     * batchSuccNum is 2, so 100 is reported.
     */
    public void uploadCustomFeeling(final Context context, final CustomFeedbackInfo customFeedbackInfo,
                                    final HashMap<String, String> files, final IBaseResponseCallback callback) {
        CloudAccessClient.getInstance().getBucketIdByUserId(context, getUserId(context), new IBaseResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                if (code != 0) {
                    callback.onResponse(100, "default_cloud_callback_object");
                    return;
                }
                final String bucketName = (String) object;
                CloudAccessClient.getInstance().sendCustomFeedback(context, customFeedbackInfo, bucketName, new IBaseResponseCallback() {
                    @Override
                    public void onResponse(int code, Object object) {
                        if (code == 0) {
                            // These counters belong to this batch alone. They start here, before
                            // this batch's file callbacks begin counting against files.size().
                            final AtomicInteger batchNum = new AtomicInteger(0);
                            final AtomicInteger batchSuccNum = new AtomicInteger(0);
                            // With no files no upload callback would ever fire to reach the count,
                            // so the feedback result is reported here directly.
                            if (files.size() == 0) {
                                callback.onResponse(0, object);
                                return;
                            }

                            String folderName = FEEDBACK_PRE_PATH + customFeedbackInfo.getGender() + "/" + utcToDate(System.currentTimeMillis()) + "/";
                            for (Map.Entry<String, String> entry : files.entrySet()) {
                                String url = entry.getKey();
                                String filePath = entry.getValue();
                                File file = new File(filePath);

                                CloudFileAccessClient.getInstance().uploadFileToCloudRenamed(file, folderName + url, bucketName, new IBaseResponseCallback() {
                                    @Override
                                    public void onResponse(int code, Object object) {
                                        if (code == 0) {
                                            batchSuccNum.incrementAndGet();
                                        }
                                        // Once every file has answered, code 0 is reported if
                                        // all succeeded and code 100 otherwise.
                                        if (batchNum.incrementAndGet() == files.size()) {
                                            if (batchSuccNum.get() == files.size()) {
                                                // The object passed on is the one from the last file
                                                // upload to reply, not the feedback response.
                                                callback.onResponse(0, object);
                                            } else {
                                                callback.onResponse(100, "default_cloud_callback_object");
                                            }
                                        }
                                    }
                                });
                            }

                        } else {
                            callback.onResponse(100, "default_cloud_callback_object");
                        }
                    }
                });
            }
        });

    }

    /**
     * Formats epoch millis as yyyyMM in the device's default time zone, so near a month boundary
     * the folder depends on that zone. A new formatter is made per call because SimpleDateFormat
     * is not thread-safe and callbacks may run on several threads.
     */
    private String utcToDate(long utcTime) {
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        return utcFormat.format(new Date(utcTime));
    }

    /**
     * The local deleted-record list is cleared only after the cloud accepts the deletion with code
     * 0; otherwise it is sent again on the next pass.
     */
    private void syncDelCacheList(List<Long> delTimeList) {
        if (getUserId(mContext).isEmpty() || delTimeList == null || delTimeList.size() == 0) {
            LogUtil.i(TAG, "SyncDelCacheList input err");
            return;
        }

        deleteHistoryExam(delTimeList, new IBaseResponseCallback() {

            @Override
            public void onResponse(int code, Object object) {
                if (code == 0) {
                    handleSyncDelTimeListOver(delTimeList);
                }
            }
        });
    }

    /**
     * Synchronized on the manager instance; a null list throws at isEmpty, while an empty list or
     * an empty user id is answered with 100 without a request.
     */
    public synchronized void deleteHistoryExam(List<Long> historyExamList, IBaseResponseCallback callback) {
        if (getUserId(mContext).isEmpty() || historyExamList.isEmpty()) {
            LogUtil.i(TAG, "DeleteHistoryExam input err");
            if (callback != null) {
                callback.onResponse(100, "default_cloud_callback_object");
            }
            return;
        }

        CloudAccessClient.getInstance().sendDeletedDetectionTimestamps(getUserId(mContext), historyExamList, callback);
    }

    /**
     * The null check only guards the log line; the list is still handed to the local delete
     * together with the current user id.
     */
    private void handleSyncDelTimeListOver(List<Long> delTimeList) {
        if (delTimeList != null) {
            LogUtil.i(TAG, "handleSyncDelTimeListOver:" + delTimeList.size());
        }

        SkinDetectionDataHandler.getInstance(mContext).delDeletedRecordList(getUserId(mContext), delTimeList);
    }

    /**
     * Each account is sent on its own request and removed from the created cache only on code 0;
     * the log shows the list size, not which account succeeded.
     */
    private void syncCreateAccountOneByOne(final List<UserAccount> accountList) {
        if (accountList == null || accountList.size() == 0) {
            LogUtil.i(TAG, "SyncCreateUserAccout input err");
            return;
        }

        for (final UserAccount account : accountList) {
            saveUserAccount(account, new IBaseResponseCallback() {
                @Override
                public void onResponse(int code, Object object) {
                    if (code == 0) {
                        LogUtil.i(TAG, "sync create user succ " + accountList.size());
                        SkinDetectionDataHandler.getInstance(mContext).delCreateUserAccount(account);
                    }
                }
            });
        }
    }

    /**
     * Passes straight through to the access client; the caller's callback receives its code
     * unchanged.
     */
    public void saveUserAccount(UserAccount userAccount, IBaseResponseCallback callback) {
        CloudAccessClient.getInstance().createUserAccount(userAccount, callback);
    }

    /**
     * Same pattern as the create sync: only accounts confirmed with code 0 leave the modified
     * cache.
     */
    private void syncModifyAccountOneByOne(final List<UserAccount> accountList) {
        if (accountList == null || accountList.size() == 0) {
            LogUtil.i(TAG, "SyncModifyAccountOneByOne input err");
            return;
        }

        for (final UserAccount account : accountList) {
            modifyUserAccount(account, new IBaseResponseCallback() {
                @Override
                public void onResponse(int code, Object object) {
                    if (code == 0) {
                        LogUtil.i(TAG, "modify success:" + accountList.size());
                        SkinDetectionDataHandler.getInstance(mContext).delModifiedUserAccount(account);
                    }
                }
            });
        }
    }

    public void modifyUserAccount(UserAccount userAccount, IBaseResponseCallback callback) {
        CloudAccessClient.getInstance().modifyUserAccount(userAccount, callback);
    }

    /**
     * The start time taken here goes with every retry, so the ten-second window counts from this
     * first call.
     */
    public void queryUserInfoById(String userId, IBaseResponseCallback callback) {
        // Only emptiness is checked here, and the value is put into the message. A null userId
        // throws at this call.
        if (userId.isEmpty()) {
            LogUtil.e(TAG, "QueryUserInfoById input err");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return;
        }


        mCloudDatMgrHandler.sendMessage(getQueryUserInfoMsg(MSG_GET_USER_INFO, callback, userId, System.currentTimeMillis()));
    }

    /**
     * The timeout is checked before each attempt. Code 0 returns the account with 0, code 1 maps
     * to 3 with null, and any other code posts the same query again after one second. Example:
     * with constant failures from t, the check made just after t+10 s answers 100.
     */
    private void queryUserInfoFromCloud(Message msg) {
        LogUtil.i(TAG, "enter QueryUserInfoFromCloud");
        final IBaseResponseCallback callback = (IBaseResponseCallback) msg.obj;
        final String userId = msg.getData().getString(USER_ID);
        final long actStartTime = msg.getData().getLong(ACTION_START_TIME);
        if (System.currentTimeMillis() - actStartTime > MSG_TIMEOUT) {
            LogUtil.e(TAG, "query user info time out");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return;
        }

        CloudAccessClient.getInstance().getUserAccountById(userId, new IBaseResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                if (code == 0) {
                    UserAccount account = (UserAccount) object;
                    // formatBirthday is applied to the account's own birthday before the account
                    // is logged as JSON and handed on.
                    account.formatBirthday(account.getBirthday());
                    LogUtil.i(TAG, "userAccount from cloud = " + new Gson().toJson(account));
                    if (callback != null) {
                        callback.onResponse(0, account);
                    }
                } else if (code == 1) {
                    if (callback != null) {
                        callback.onResponse(3, null);
                    }
                } else {
                    // The retry reuses the original start time and is posted even when no callback
                    // was given.
                    mCloudDatMgrHandler.sendMessageDelayed(getQueryUserInfoMsg(MSG_GET_USER_INFO, callback, userId, actStartTime),
                        MSG_RESEND_DELAY);
                }
            }
        });
    }

    /**
     * obtainMessage takes a pooled Message whose target is already this handler, so it can be sent
     * directly.
     */
    private Message getQueryUserInfoMsg(int what, IBaseResponseCallback callback, String userId, long actStartTime) {
        Message msg = mCloudDatMgrHandler.obtainMessage();
        msg.what = what;
        msg.obj = callback;
        Bundle bundle = new Bundle();
        bundle.putLong(ACTION_START_TIME, actStartTime);
        // The user id in the message is the one queried, and each retry carries it on.
        bundle.putString(USER_ID, userId);
        msg.setData(bundle);
        return msg;
    }

    /**
     * 不上传图片，直接以 2 回调
     */
    private void upLoadImage(UploadDataBean uploadDataBean, IBaseResponseCallback callBack) {
        if (uploadDataBean == null) {
            return;
        }
        SkinDetectionDataHandler.getInstance(mContext).isAgreeSynSynBiData();
        LogUtil.i(TAG, "do not agree,no image up to cloud");
        callBack.onResponse(2, uploadDataBean);
    }

    /**
     * Handles every posted message on the background looper and drops it once the weakly held
     * manager has been collected.
     */
    private class MgrHandler extends Handler {
        WeakReference<CloudDataManager> managerRef;

        MgrHandler(CloudDataManager cloudDatMgr, Looper looper) {
            super(looper);
            managerRef = new WeakReference<>(cloudDatMgr);
        }

        @Override
        public void handleMessage(Message msg) {
            CloudDataManager manager = managerRef.get();
            if (manager == null) {
                LogUtil.i(TAG, "mgr null");
                return;
            }

            switch (msg.what) {
                case MSG_GET_RANKING:
                    getRankingFromCloud(msg);
                    break;
                case MSG_GET_USER_INFO:
                    queryUserInfoFromCloud(msg);
                    break;
                case MSG_SYNC_CACHE_TO_CLOUD:
                    syncCacheToCloud(mContext);
                    // Scheduled after every run, including runs skipped because the app exited, so
                    // the exit check repeats each minute.
                    sendEmptyMessageDelayed(MSG_SYNC_CACHE_TO_CLOUD, MSG_SYNC_CACHE_TO_CLOUD_DELAY);
                    break;
                default:
                    break;
            }
        }
    }

}
