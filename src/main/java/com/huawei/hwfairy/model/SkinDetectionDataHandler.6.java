package com.huawei.hwfairy.model;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import com.huawei.hwfairy.model.base.BaseBean;
import com.huawei.hwfairy.model.bean.BlackheadBean;
import com.huawei.hwfairy.model.bean.BrownBean;
import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.hwfairy.model.bean.PoresBean;
import com.huawei.hwfairy.model.bean.RedBean;
import com.huawei.hwfairy.model.bean.SpotBean;
import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.hwfairy.model.bean.WrinkleBean;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.cloud.SkinExamRankInfo;
import com.huawei.hwfairy.model.db.HWFairyDatabaseUtil;
import com.huawei.hwfairy.model.factory.ThreadPoolProxyFactory;
import com.huawei.hwfairy.model.interfaces.IBaseResponseCallback;
import com.huawei.hwfairy.model.jni.GetTipsJNI;
import com.huawei.hwfairy.model.network.UserAccount;
import com.huawei.hwfairy.util.CommonUtil;
import com.huawei.hwfairy.util.FileUtil;
import com.huawei.hwfairy.util.ImageUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.PreferenceUtil;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;

/**
 * Keeps the local state for skin tests: user rows, history and cache tables, cached result files,
 * template pictures and preference flags.
 */
public class SkinDetectionDataHandler {
    private static final String TAG = SkinDetectionDataHandler.class.getSimpleName();

    private final HWFairyDatabaseUtil databaseUtil = HWFairyDatabaseUtil.getInstance();

    private CloudDataManager cloudDataManager = CloudDataManager.getInstance();

    private CompositeBean compositeBean;

    /**
     * onFailure(true) means the cloud has no user info, and false covers every other error.
     */
    public interface UserInfoCallback{
        void onSuccess(UserAccount userAccount);
        void onFailure(boolean noUserInfo);
    }

    /**
     * 查询退出登录的id集合
     */
    public List<String> getLogoutUserIdList() {
        return null;
    }

    /**
     * 删除退出登录的用户信息
     */
    public void delLogoutUserAccount(String userID) {
    }

    /**
     * 删除被修改了的用户信息
     */
    public void delModifiedUserAccount(UserAccount user) {
        if (user == null) {
            return;
        }

        // Clears the is_modify flag on the row instead of deleting it.
        ContentValues values = new ContentValues();
        values.put("is_modify", 0);
        String errMsg = "delModifiedUserAccountList update User to DB failed!";
        updateUserAccountInfo(user, values, errMsg);
    }

    private void updateUserAccountInfo(UserAccount user, ContentValues values, String errMsg) {
        String whereStr = "user_id=?";
        String[] whereValue = new String[] {user.getUser_id()};
        int ret = databaseUtil.update("user_info_table", values, whereStr, whereValue);
        // Zero rows updated means no row has this user id, and it is only logged.
        if (ret == 0) {
            LogUtil.e(TAG, errMsg);
        }
    }

    /**
     * 删除新创建的的用户信息
     */
    public void delCreateUserAccount(UserAccount user) {
        if (user == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // Clears the is_new_create flag on the row instead of deleting it.
        values.put("is_new_create", 0);
        String errMsg = "delCreatedUserAccountList update User to DB failed!";
        updateUserAccountInfo(user, values, errMsg);
    }

    /**
     * 删除已经上传到云上的体检数据
     */
    public void delUploadData(UploadDataBean uploadBean) {
        if (uploadBean == null) {
            return;
        }
        LogUtil.i(TAG, "delUploadData ... " + uploadBean.getDetail().getBlack_head_img_bg_id());
        notifyCacheDataUpload(uploadBean.getComposite().getUser_id(), uploadBean.getComposite().getTime_stamp());
    }

    /**
     * 删除同步到本地的已删除的体检记录
     */
    public void delDeletedRecordList(String user_id, List<Long> timestamps) {
        // A null list or an empty user id is ignored, and each timestamp is handled on its own.
        if (TextUtils.isEmpty(user_id) || timestamps == null) {
            return;
        }
        for (Long timestamp : timestamps) {
            deletedCacheTimestamp(user_id, timestamp);
        }
    }

    public void getUserInfo(final String userID, final UserInfoCallback callback) {
        if (TextUtils.isEmpty(userID) || callback == null) {
            return;
        }
        UserAccount userAccount = queryUserInfo(userID);
        // A local row is returned synchronously. Otherwise the answer comes from the cloud
        // response.
        if (userAccount != null) {
            callback.onSuccess(userAccount);
        } else {
            cloudDataManager.queryUserInfoById(userID, new IBaseResponseCallback() {
                @Override
                public void onResponse(int errCode, Object obj) {
                    if (0 == errCode) {
                        UserAccount userInfoJson = (UserAccount) obj;
                        LogUtil.i(TAG, "QueryUserInfoById userInfoJson = " + userInfoJson.toString());
                        // The caller is notified before the fetched account is written to the
                        // local table.
                        callback.onSuccess(userInfoJson);
                        insertUserInfo2DB(userInfoJson, true);
                    } else if (3 == errCode) {
                        LogUtil.i(TAG, "QueryUserInfoById onResponse: createUserInfo 云上没有用户信息");
                        callback.onFailure(true);
                    } else {
                        LogUtil.e(TAG, "QueryUserInfoById onResponse: onFailure");
                        callback.onFailure(false);
                    }
                }
            });
        }
    }

    public UserAccount queryUserInfo(String userID) {
        UserAccount userInfoBean = null;
        Cursor cursor = null;
        try {
            String orderBy = "timestamp desc";
            String where = "user_id=?";
            String[] selectionArgs = new String[]{userID};
            // Rows come newest first, so if several rows share the user id, the most recent one is
            // returned. The result is null when none matches or the query fails.
            cursor = databaseUtil.query("user_info_table", null, where, selectionArgs, null, null, orderBy);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    userInfoBean = new UserAccount();
                    userInfoBean.getValues(cursor);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryUserInfo SQLException : " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return userInfoBean;
    }

    public void updateRankingById(long timestamp, SkinExamRankInfo rankInfo) {
        if (!(null == rankInfo)) {
            // The ranking is saved under the current user read from preferences, not under an id
            // from the caller.
            String userID = getCurrentUserIDFromSP();
            saveRanking2DB(userID, timestamp, rankInfo);
        }
    }

    public BaseBean getDataBeanBySubProject(UploadDataBean uploadDataBean, int subProject) {
        BaseBean bean = null;
        if (uploadDataBean != null) {
            // Only 0 to 4 and 6 map to a bean. Any other value, or a null upload bean, yields
            // null.
            switch (subProject) {
                case 0:
                    bean = new PoresBean();
                    break;
                case 1:
                    bean = new BlackheadBean();
                    break;

                case 2:
                    bean = new RedBean();
                    break;
                case 3:
                    bean = new SpotBean();
                    break;
                case 4:
                    bean = new WrinkleBean();
                    break;
                case 6:
                    bean = new BrownBean();
                    break;
            }
            if (bean != null) {
                bean.convertUploadBean(uploadDataBean);
            }
        }
        return bean;
    }

    public void agreePrivacyStatement(boolean isAgree){
        PreferenceUtil.instance().putValue(CommonUtil.getContext(), "is_agree_privacy_statement", isAgree?1:0);
    }

    public void agreeJoinProductImprove(boolean isAgree){
        PreferenceUtil.instance().putValue(CommonUtil.getContext(), "agree_join_product_improve", isAgree?1:0);
    }

    public void agreeSynchronizeTestRecord(boolean isAgree){
        PreferenceUtil.instance().putValue(CommonUtil.getContext(), "agree_synchronize_test_record", isAgree?1:0);
    }

    public boolean isAgreePrivacyStatement(){
        // These flags are stored as 1 or 0. Anything but 1, including the default when never set,
        // reads as false.
        return 1 == PreferenceUtil.instance().getValue(CommonUtil.getContext(), "is_agree_privacy_statement", 0);
    }

    public boolean isAgreeJoinProductImprove(){
        return 1 == PreferenceUtil.instance().getValue(CommonUtil.getContext(), "agree_join_product_improve", 0);
    }

    public boolean isAgreeSynchronizeTestRecord(){
        return 1 == PreferenceUtil.instance().getValue(CommonUtil.getContext(), "agree_synchronize_test_record", 0);
    }

    /**
     * 获取历史记录总条数
     */
    public int getHistoryTotalSize(){
        String userID = getCurrentUserIDFromSP();
        String where = "user_id=?";
        String[] selectionArgs = new String[]{userID};
        int totalSize = 0;
        Cursor cursor = null;
        try {
            cursor = databaseUtil.query("result_history_table", null, where, selectionArgs, null, null, null);
            if (cursor != null) {
                // Counts every history row of the current user. The result is 0 when the cursor is
                // null or the query fails.
                totalSize = cursor.getCount();
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, "getHistoryTotalSize SQLException : " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return totalSize;
    }

    /**
     * 主动创建线程去更新本地建议文件
     */
    public void updateAdviceFile(final String user_id) {
        if (TextUtils.isEmpty(user_id)) {
            return;
        }
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // 删除临时缓存文件
                File tempFile = FileUtil.getCacheFile("advice_temp_file");
                if (tempFile.exists()) {
                    boolean delete = tempFile.delete();
                    LogUtil.i(TAG, "updateAdviceFile() delete temp file : " + delete);
                }

                File cacheFile = FileUtil.getCacheFile("advice_1_file");
                File adviceFile = FileUtil.getCacheFile("advice_file");

                if (cacheFile.exists()) {
                    // 删除原来的文件
                    if (adviceFile.exists()) {
                        // The old advice file is removed first so the rename does not rely on
                        // overwriting an existing target.
                        boolean delete = adviceFile.delete();
                        LogUtil.i(TAG, "updateAdviceFile() delete advice file : " + delete);
                    }

                    // 用最新的advice替换原来的
                    boolean rename = cacheFile.renameTo(adviceFile);
                    LogUtil.i(TAG, "updateAdviceFile() rename cache file to advice file : " + rename);
                }

                // Runs whether or not a newer file was installed, so the tips are reopened from
                // whichever advice file is now present.
                openAssetsAdvice(adviceFile);
            }
        });
    }

    private void openAssetsAdvice(File adviceFile) {
        boolean exists = adviceFile.exists();
        LogUtil.i(TAG, "openAssetsAdvice adviceFile exists ? " + exists);
        // The bundled asset is copied only when no advice file exists on disk.
        if (!exists) {
            try {
                FileUtil.writeStreamToFile(CommonUtil.getContext().getAssets().open("skin_advice.txt"), adviceFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        boolean openTipsFile = GetTipsJNI.OpenTipsFile(adviceFile.getAbsolutePath());
        LogUtil.i(TAG, "openAssetsAdvice openTipsFile success " + openTipsFile);
    }

    /**
     * 删除过期(30天)的所有数据
     */
    public void deleteExpiredCacheDataAndDB() {
        String user_id = getCurrentUserIDFromSP();
        // Nothing is removed when the stored user id is empty or equals the literal "user_id".
        if (TextUtils.isEmpty(user_id) || "user_id".equals(user_id)) {
            return;
        }
        // Thirty days in milliseconds is 30*24*60*60*1000 = 2,592,000,000, which is above
        // Integer.MAX_VALUE. The long literal makes the last multiplication run in long
        // arithmetic, so dropping the L would overflow.
        long timestamp = System.currentTimeMillis() - 30 * 24 * 60 * 60 * 1000L;
        List<CompositeBean> dataFromDB = getHistoryDataFromDB(user_id, 0L, timestamp);
        if  (dataFromDB != null) {
            for (CompositeBean composite : dataFromDB) {
                long timeStamp = composite.getTime_stamp();
                // For each record older than the cutoff, its cache files are removed before its
                // database row.
                deleteAllCacheFile(user_id, timeStamp);
                deleteCacheDataFromDB(user_id, timeStamp);
            }
        }
    }

    private void deleteAllCacheFile(String user_id, long timeStamp) {
        // Result pictures for keys 6, 7, 5, 4, 2, 1 and 0 are removed, then the file named user_id
        // + "_" + timestamp, for example "u1_123".
        String imageCacheKey = CommonUtil.getResultPicCacheKey(user_id, timeStamp, 6);
        deleteCacheFile(imageCacheKey);
        imageCacheKey = CommonUtil.getResultPicCacheKey(user_id, timeStamp, 7);
        deleteCacheFile(imageCacheKey);
        imageCacheKey = CommonUtil.getResultPicCacheKey(user_id, timeStamp, 5);
        deleteCacheFile(imageCacheKey);
        imageCacheKey = CommonUtil.getResultPicCacheKey(user_id, timeStamp, 4);
        deleteCacheFile(imageCacheKey);
        imageCacheKey = CommonUtil.getResultPicCacheKey(user_id, timeStamp, 2);
        deleteCacheFile(imageCacheKey);
        imageCacheKey = CommonUtil.getResultPicCacheKey(user_id, timeStamp, 1);
        deleteCacheFile(imageCacheKey);
        imageCacheKey = CommonUtil.getResultPicCacheKey(user_id, timeStamp, 0);
        deleteCacheFile(imageCacheKey);
        String fileName = user_id + "_" + timeStamp;
        deleteCacheFile(fileName);
    }

    private void deleteCacheFile(String imageCacheKey) {
        LogUtil.i(TAG, "deleteCacheFile cacheKey = " + imageCacheKey);
        File imageFile = FileUtil.getCacheFile(imageCacheKey);
        if (imageFile.exists()) {
            boolean delete = imageFile.delete();
            LogUtil.i(TAG, "deleteCacheFile delete ? " + delete);
        }
    }

    /**
     * 删除前limit条以外的缓存
     */
    public void deleteOldCache(String userID, int limit){
        String where = "user_id=?";
        String[] selectionArgs = new String[] {userID};
        String orderBy = "timestamp desc offset " + limit;
        Cursor cursor = null;
        try {
            cursor = databaseUtil.query("result_history_table", null, where, selectionArgs,
                    null, null, orderBy);
            LogUtil.i(TAG, "deleteOldCache null != query ? " + (null != cursor));
            List<Long> timestamps = null;
            if (cursor != null) {
                LogUtil.i(TAG, "deleteOldCache query.getCount() ? " + cursor.getCount());
                timestamps = new ArrayList<>();
                while (cursor.moveToNext()) {
                    int column = cursor.getColumnIndex("timestamp");
                    long timestamp = cursor.getLong(column);
                    timestamps.add(timestamp);
                }
                // Timestamps are gathered first and the cursor is closed before any row is
                // deleted, so no delete runs while this result set is still open. Nulling it keeps
                // the finally block from closing it a second time.
                cursor.close();
                cursor = null;
            }
            if (null != timestamps) {
                for (long timestamp : timestamps) {
                    deleteCacheDataFromDB(userID, timestamp);
                    deleteAllCacheFile(userID, timestamp);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException e : " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
    }

    public boolean isSaveTrafficModel() {
        // Saving traffic is off until it has been set.
        return PreferenceUtil.instance().getValue(CommonUtil.getContext(), "save_traffic_model", false);
    }

    public void setSaveTrafficModel(boolean isSavingModel) {
        PreferenceUtil.instance().putValue(CommonUtil.getContext(), "save_traffic_model", isSavingModel);
    }

    public File[] getPicTemplate() {
        File templateDir = getTemplateDir();
        if (templateDir.exists() && templateDir.isDirectory()) {
            // Returns null when the template directory is missing or is not a directory. listFiles
            // gives no ordering guarantee.
            return templateDir.listFiles();
        }
        return null;
    }

    public void save2Template(byte[] image) {
        File templateDir = getTemplateDir();
        if (!templateDir.exists()) {
            boolean mkdirs = templateDir.mkdirs();
            LogUtil.i(TAG, "templateDir.mkdirs ? " + mkdirs);
        }
        Context context = CommonUtil.getContext();
        // The counter defaults to 0, so the first image is written as file "1". The new value is
        // stored only after compressToJpeg returns.
        int sub_id = PreferenceUtil.instance().getValue(context, "sub_id", 0);
        sub_id = ++sub_id;
        File pic = new File(templateDir, String.valueOf(sub_id));
        ImageUtil.compressToJpeg(pic, image);
        PreferenceUtil.instance().putValue(context, "sub_id", sub_id);
    }

    public void savePic2Template(String userID, String fileName, boolean isHost, int sub_id) {
        LogUtil.i(TAG, "savePic2Template() sub_id = " + sub_id);
        // No separator is inserted, so user "u1" with sub_id 2 gives "u12.ppm".
        String desFileName = userID + sub_id + ".ppm";
        save2Template(fileName, desFileName);
        // Only a non-host user gets its sub_id remembered, under the key userID + "sub_id".
        if (!isHost) {
            PreferenceUtil.instance().putValue(CommonUtil.getContext(), userID + "sub_id", sub_id);
        }
    }

    private void save2Template(String srcFileName, String desFileName) {
        LogUtil.i(TAG, "save2Template() enter srcFileName = " + srcFileName);
        File cacheFilePath = FileUtil.getCacheFilePath();
        File templateDir = getTemplateDir();
        if (!templateDir.exists()) {
            boolean mkdirs = templateDir.mkdirs();
            LogUtil.i(TAG, "templateDir.mkdirs ? " + mkdirs);
        }

        File image = new File(cacheFilePath, srcFileName);
        File pic = new File(templateDir, desFileName);

        FileUtil.nioTransferCopy(image, pic);
    }

    /**
     * Removes both the torch and the flash capture of one timestamp. Each deletion is attempted
     * whatever the other's result.
     */
    public void deleteOriginalImage(long timestamp) {
        File cacheFilePath = FileUtil.getCacheFilePath();
        String filePath = cacheFilePath + File.separator + String.valueOf(timestamp) + "__Torch.ppm";
        boolean delete = FileUtil.deleteFile(filePath);
        String fileFlashPath = cacheFilePath + File.separator + String.valueOf(timestamp) + "__Flash.ppm";
        boolean flashFileDelete = FileUtil.deleteFile(fileFlashPath);
        LogUtil.i(TAG, "deleteOriginalImage() deleteTorchFile = " + delete + ", deleteFlashFile = " + flashFileDelete);
    }

    public void deleteOriginalImage(long timestamp, boolean isTorch) {
        File cacheFilePath = FileUtil.getCacheFilePath();
        // Both branches build the same names as the two-file overload. For example, timestamp 123
        // with torch gives "123__Torch.ppm".
        String fileName = cacheFilePath + File.separator + String.valueOf(timestamp) + "_" + (isTorch ? "_Torch" : "_Flash") + ".ppm";
        boolean deleteFile = FileUtil.deleteFile(fileName);

        LogUtil.i(TAG, "deleteOriginalImage() deleteFile = " + deleteFile + ", torch = " + isTorch);
    }

    public void deleteOriginalImage(String fileName) {
        File cacheFilePath = FileUtil.getCacheFilePath();
        String filePath = cacheFilePath + File.separator + fileName;
        boolean delete = FileUtil.deleteFile(filePath);
        LogUtil.i(TAG, "deleteOriginalImage() deleteFile = " + delete);
    }

    private File getTemplateDir() {
        return FileUtil.getExternalFileDir("Template");
    }

    private List<UploadDataBean> getHistoryCacheDataFromDB(String user_id, String sub_id, int limit) {
        String where = "user_id=? AND sub_id=?";
        String[] selectionArgs = new String[]{user_id, sub_id};
        // The limit is appended to the ORDER BY text, so a limit of 5 gives "timestamp desc limit
        // 5" and only the five newest rows are read.
        String orderBy = "timestamp desc limit " + limit;
        List<UploadDataBean> dataBeanList = null;
        Cursor cursor = null;
        try {
            cursor = databaseUtil.query("result_cache_table", null, where, selectionArgs, null, null, orderBy);
            LogUtil.i(TAG, "getHistoryCacheDataFromDB() null != query = " + (null != cursor));
            if (null != cursor) {
                LogUtil.i(TAG, "getHistoryCacheDataFromDB() query getCount = " + cursor.getCount());
                dataBeanList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    UploadDataBean dataBean = new UploadDataBean();
                    dataBean.getValues(cursor, false);
                    dataBeanList.add(dataBean);
                }
            }
        } catch (Exception e) {
            // Returns null when the cursor is null or the query throws. If reading a row fails,
            // the rows read so far are returned.
            LogUtil.e(TAG, "getHistoryCacheDataFromDB Exception = " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return dataBeanList;
    }


}
