/*
 * Relays skin-detection history and user-account data between a local store, cloud services and
 * callers that sync records. Its methods mostly forward to the shared history data manager. The
 * current user id is read from preferences, and the string "user_id" means no user has logged in.
 * User info is looked up in the local database first; only when that misses is the cloud queried,
 * and a cloud hit is written back locally. Cache rows are keyed by user id and timestamp and are
 * updated through ContentValues flags such as is_upload.
 */
package com.huawei.feedbacklibrary;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.fairy.history.HistoryDetectionDataManager;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.feedbacklibrary.callback.IBaseResponseCallback;
import com.huawei.feedbacklibrary.cloud.CloudDataManager;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.feedbacklibrary.utils.PreferenceUtil;

import java.util.List;

/**
 * 皮肤检测数据中转站。
 */
public class SkinDetectionDataHandler {

    private static final String TAG = "SkinDetectionDataHandler";

    private static SkinDetectionDataHandler skinDetectionDataHandler;

    /**
     * Kept from the first getInstance call and used later for preference reads.
     */
    private Context mContext;

    private CloudDataManager cloudDataManager;
    private final HistoryDetectionDataManager historyDetectionDataManager;

    private SkinDetectionDataHandler(Context context) {
        mContext = context;
        cloudDataManager = CloudDataManager.getInstance(context);
        historyDetectionDataManager = HistoryDetectionDataManager.getInstance();
    }

    /**
     * The whole method is synchronized, so only one thread at a time can run the null check and
     * construction. One instance serves the process, and the context passed on later calls is
     * ignored. The inner block sees the instance already set by the outer branch, so it does not
     * build a second one.
     */
    public static synchronized SkinDetectionDataHandler getInstance(Context context) {
        if (skinDetectionDataHandler == null) {
            skinDetectionDataHandler = new SkinDetectionDataHandler(context);
            // 创建对象时加锁，防止多线程同时进入
            synchronized (SkinDetectionDataHandler.class) {
                if (skinDetectionDataHandler == null) {
                    skinDetectionDataHandler = new SkinDetectionDataHandler(context);
                }
            }
        }
        return skinDetectionDataHandler;
    }

    /**
     * 获取当前登录用户的userid
     *
     * @return String: 当前登录用户的userid
     */
    public String getCurrentUserIDFromSP() {
        // The key and the default are both "user_id", so getting back "user_id" tells callers that
        // no real id has been saved.
        return PreferenceUtil.instance().getValue(mContext, "user_id",
                "user_id");
    }

    /**
     * 根据userid，获取当前登陆用户信息
     *
     * @param userId : 用于获取用户信息的userid
     * @return UserAccount: userid对应的用户信息，没有返回null
     */
    public UserAccount getCurrentUserInfoFromDB(String userId) {
        return historyDetectionDataManager.getCurrentUserInfoFromDB(userId);
    }

    public boolean isAgreeSynchronizeTestRecord() {
        return TestSkinHistoryFacade.getInstance().isAgreeSynchronizeTestRecord();
    }

    /**
     * 获取到本地数据库缓存表中待上传的历史记录
     */
    public List<UploadDataBean> getUploadDataList() {

        String currentUserIDFromSP = getCurrentUserIDFromSP(); //从SP文件中获取当前的userid
        // Returns null both when no user is logged in and when the id is null, so callers must
        // handle null as well as an empty list.
        if ("user_id".equals(currentUserIDFromSP) || currentUserIDFromSP == null) {
            return null;
        }
        return historyDetectionDataManager.getUploadDataFromDB(currentUserIDFromSP);
    }

    /**
     * 获取到本地数据库缓存表中待删除的历史记录时间戳列表
     */
    public List<Long> getDeletedRecordList() {
        String currentUserIDFromSP = getCurrentUserIDFromSP(); //从SP文件中获取当前的userid
        // Uses the same no-user guard as getUploadDataList, so a logged-out state returns null.
        if ("user_id".equals(currentUserIDFromSP) || currentUserIDFromSP == null) {
            return null;
        }

        List<Long> deletedTimestamps = this.getDeletedTimestamps(currentUserIDFromSP); //从数据库中获取需要删除的时间戳列表
        if (deletedTimestamps == null) {
            return null;
        }
        return deletedTimestamps;
    }

    /**
     * 获取待删除的时间戳List<Long>
     *
     * @param userID : 指定userID, 以及返回待删除的时间戳
     * @return 返回待删除的时间戳List<Long>
     */
    private List<Long> getDeletedTimestamps(String userID) {
        LogUtil.e(TAG, "getDeletedTimestamps() enter...");
        return historyDetectionDataManager.getDeletedTimestamps(userID);
    }

    public List<UserAccount> getCreatedUserAccountList() {
        return historyDetectionDataManager.getCreatedUserAccountList();
    }

    public List<UserAccount> getModifiedUserAccountList() {
        return historyDetectionDataManager.getModifiedUserAccountList();
    }

    /**
     * 判断用户是否之前登录过
     *
     * @param context : 上下文
     * @return boolean: 是否登录
     */
    public boolean isUserHadLogin(Context context) {
        // 当前用户ID
        String currentUserID = PreferenceUtil.instance().getValue(context, "user_id",
                "user_id");
        // True for any saved id other than the "user_id" default. This reads preferences through
        // the given context, not mContext.
        return "user_id".equals(currentUserID) ? false : true;
    }

    /**
     * Despite the name, nothing is removed here: the matching cache row gets is_upload set to 1.
     * data's detail and composite must be non-null, because both are dereferenced before the
     * update.
     */
    public void delUploadData(UploadDataBean data) {
        if (data == null) {
            return;
        }
        LogUtil.i(TAG, "delUploadData ... " + data.getDetail().getBlackHeadImgBgId());
        // The cache row is found by the composite's user id and timestamp.
        notifyCacheDataUpload(data.getComposite().getUserId(), data.getComposite().getTimeStamp());
    }

    /**
     * The flag value 1 marks the row keyed by userId and timeStamp as already uploaded.
     */
    private void notifyCacheDataUpload(String userId, long timeStamp) {
        ContentValues values = new ContentValues();
        values.put("is_upload", 1);
        updateCacheData(userId, timeStamp, values);
    }

    private void updateCacheData(String userId, long timeStamp, ContentValues values) {
        historyDetectionDataManager.updateCacheData(userId, timeStamp, values);
    }

    /**
     * Returns without calling back if the id is empty or the callback is null. A callback must
     * therefore not be kept waiting on those inputs.
     */
    public void getUserInfo(String currentUserID, final UserInfoCallback callback) {
        if (TextUtils.isEmpty(currentUserID) || callback == null) {
            return;
        }
        // The local lookup comes first, so the cloud is only asked when no local account exists.
        UserAccount userAccount = queryUserInfo(currentUserID);
        if (userAccount != null) {
            callback.onSuccess(userAccount);
            return;
        }
        cloudDataManager.queryUserInfoById(currentUserID, new IBaseResponseCallback() {
            @Override
            public void onResponse(int err_code, Object userInfo) {
                LogUtil.e(TAG, "QueryUserInfoById  err_code =  " + err_code);
                // The casts assume a code of 0 carries a UserAccount. The callback fires before
                // the account is written to the database with isModified set to true.
                if (err_code == 0) {
                    UserAccount userInfoJson = (UserAccount) userInfo;
                    LogUtil.i(TAG, "QueryUserInfoById userInfoJson = " + userInfoJson.toString());
                    callback.onSuccess(userInfoJson);
                    insertUserInfo2DB(userInfoJson, true);
                } else if (3 == err_code) {
                    LogUtil.i(TAG, "QueryUserInfoById onResponse: createUserInfo 云上没有用户信息");
                    callback.onFailure(true);
                } else {
                    LogUtil.e(TAG, "QueryUserInfoById onResponse: onFailure");
                    callback.onFailure(false);
                }
            }
        });
    }

    private void insertUserInfo2DB(UserAccount account, boolean isModified) {
        historyDetectionDataManager.insertUserInfo2DB(account, isModified);
    }

    public UserAccount queryUserInfo(String currentUserID) {
        return historyDetectionDataManager.queryUserInfo(currentUserID);
    }

    public boolean isAgreeSynSynBiData() {
        return TestSkinHistoryFacade.getInstance().isAgreeSynSynBiData();
    }

    public void delModifiedUserAccount(UserAccount userAccount) {
        historyDetectionDataManager.delModifiedUserAccount(userAccount);
    }

    /**
     * Clears the is_new_create flag by setting it to 0. The account stays in the database and no
     * longer counts as newly created. A null account is ignored.
     */
    public void delCreateUserAccount(UserAccount createdUserAccount) {
        if (createdUserAccount == null) {
            return;
        }
        ContentValues cv2Create = new ContentValues();
        cv2Create.put("is_new_create", 0);
        historyDetectionDataManager.updateUserAccountInfo(createdUserAccount, cv2Create,
                "delCreatedUserAccountList update User to DB failed!");
    }

    /**
     * Deletes one cached timestamp entry per list element. An empty id or a null list does
     * nothing.
     */
    public void delDeletedRecordList(String userId, List<Long> deletedRecordList) {
        if (TextUtils.isEmpty(userId) || deletedRecordList == null) {
            return;
        }
        for (Long timestamp : deletedRecordList) {
            historyDetectionDataManager.deletedCacheTimestamp(userId, timestamp);
        }
    }

    /**
     * The ranking is saved under the user id from preferences together with the given timestamp. A
     * null rankingInfo is skipped.
     */
    public void updateRankingById(long timeStamp, SkinExamRankInfo rankingInfo) {
        if (rankingInfo == null) {
            return;
        }
        saveRanking2DB(getCurrentUserIDFromSP(), timeStamp, rankingInfo);
    }

    private void saveRanking2DB(String userId, long timestamp, SkinExamRankInfo rankingInfo) {
        historyDetectionDataManager.saveRanking2DB(userId, timestamp, rankingInfo);
    }

    /**
     * needCreate is true only when the cloud reported that no user info exists (code 3).
     */
    public interface UserInfoCallback {
        void onSuccess(UserAccount account);

        void onFailure(boolean needCreate);
    }
}
