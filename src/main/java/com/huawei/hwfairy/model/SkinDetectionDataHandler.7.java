package com.huawei.hwfairy.model;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.hwfairy.model.bean.AllSkinCarePlanInfo;
import com.huawei.hwfairy.model.bean.HistoryJsonInfo;
import com.huawei.hwfairy.model.bean.SkinCarePlanInfo;
import com.huawei.hwfairy.model.bean.SubUserInfoBean;
import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.hwfairy.model.bean.UserPlanInfo;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.db.HWFairyDatabaseUtil;
import com.huawei.hwfairy.model.interfaces.IBaseResponseCallback;
import com.huawei.hwfairy.model.network.FairySubUserInfo;
import com.huawei.hwfairy.model.network.FinishSkinPlanInfo;
import com.huawei.hwfairy.model.network.JoinSkinPlanInfo;
import com.huawei.hwfairy.model.network.UpdateSkinPlanInfo;
import com.huawei.hwfairy.model.network.UserAccount;
import com.huawei.hwfairy.util.CommonUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.PreferenceUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

public class SkinDetectionDataHandler {
    private static final String TAG = SkinDetectionDataHandler.class.getSimpleName();
    private final HWFairyDatabaseUtil databaseUtil = HWFairyDatabaseUtil.getInstance();
    private SubUserInfoBean subUserInfo;
    private int defeatPercent;
    private CloudDataManager cloudDataManager = CloudDataManager.getInstance();
    private int currentMonthTimes;

    /**
     * Builds the history JSON from cached detail records, passing 5 to the cache lookup. Entry i
     * in each of the five lists comes from the same record, so the lists stay index-aligned.
     * Returns null when the cache lookup returns null, and every record must carry a non-null
     * detail.
     */
    public String getHistoryJson(String userID, String subID) {
        String json;
        List<UploadDataBean> uploadDataBeen = getHistoryCacheDataFromDB(userID, subID, 5);
        if (uploadDataBeen != null) {
            List<HistoryJsonInfo.AnalysisBean.BlackHeadBean> black_head = new ArrayList<>();
            List<HistoryJsonInfo.AnalysisBean.PoresBean> pores = new ArrayList<>();
            List<HistoryJsonInfo.AnalysisBean.SpotBean> spot = new ArrayList<>();
            List<HistoryJsonInfo.AnalysisBean.WrinkleBean> wrinkle = new ArrayList<>();
            List<HistoryJsonInfo.AnalysisBean.RedBean> red = new ArrayList<>();
            for (UploadDataBean uploadDataBean : uploadDataBeen) {
                UploadDataBean.DetailBean mDetailBean = uploadDataBean.getDetail();

                HistoryJsonInfo.AnalysisBean.BlackHeadBean blackHeadBean = new HistoryJsonInfo.AnalysisBean.BlackHeadBean();
                blackHeadBean.setScore(mDetailBean.getBlack_head_score());
                blackHeadBean.setFm(mDetailBean.getBlack_head_clarity_fm());
                blackHeadBean.setRate(mDetailBean.getBlack_head_rate());
                black_head.add(blackHeadBean);

                HistoryJsonInfo.AnalysisBean.PoresBean poresBean = new HistoryJsonInfo.AnalysisBean.PoresBean();
                poresBean.setScore(mDetailBean.getPores_score());
                poresBean.setFm(mDetailBean.getPores_clarity_fm());
                poresBean.setRate(mDetailBean.getPores_rate());
                pores.add(poresBean);

                HistoryJsonInfo.AnalysisBean.SpotBean spotBean = new HistoryJsonInfo.AnalysisBean.SpotBean();
                spotBean.setScore(mDetailBean.getSpot_score());
                spotBean.setRate(mDetailBean.getSpot_rate());
                spot.add(spotBean);

                HistoryJsonInfo.AnalysisBean.WrinkleBean wrinkleBean = new HistoryJsonInfo.AnalysisBean.WrinkleBean();
                wrinkleBean.setScore(mDetailBean.getWrinkle_score());
                wrinkleBean.setScore_eye(mDetailBean.getWrinkle_score_eye());
                wrinkleBean.setScore_forehead(mDetailBean.getWrinkle_score_forehead());
                wrinkleBean.setFm(mDetailBean.getWrinkle_clarity_fm());
                wrinkleBean.setRate(mDetailBean.getWrinkle_rate());
                wrinkle.add(wrinkleBean);

                HistoryJsonInfo.AnalysisBean.RedBean redBean = new HistoryJsonInfo.AnalysisBean.RedBean();
                redBean.setScore(mDetailBean.getRed_score());
                redBean.setRate(mDetailBean.getRed_rate());
                String red_sign_area_ratio = mDetailBean.getRed_sign_area_ratio();
                // A null red_sign_area_ratio would throw here.
                List<Float> floatList = parseRatioString(red_sign_area_ratio);
                redBean.setSign_area_ratio(floatList);
                red.add(redBean);
            }
            HistoryJsonInfo.AnalysisBean analysisBean = new HistoryJsonInfo.AnalysisBean();
            analysisBean.setBlack_head(black_head);
            analysisBean.setPores(pores);
            analysisBean.setSpot(spot);
            analysisBean.setRed(red);
            analysisBean.setWrinkle(wrinkle);

            HistoryJsonInfo historyJsonInfo = new HistoryJsonInfo();
            historyJsonInfo.setAnalysis(analysisBean);

            Gson gson = new Gson();
            json = gson.toJson(historyJsonInfo);
        } else {
            json = null;
        }
        return json;
    }

    /**
     * Strips every square bracket, then splits on commas, so "[0.1, 0.25]" becomes [0.1, 0.25];
     * Float.parseFloat ignores the space after each comma. The input must be non-null, and an
     * empty or non-numeric piece throws NumberFormatException.
     */
    private List<Float> parseRatioString(String ratioString) {
        ratioString = ratioString.replace("[", "");
        ratioString = ratioString.replace("]", "");
        String[] split = ratioString.split(",");
        List<Float> floatList = new ArrayList<>();
        for (String aSplit : split) {
            float v = Float.parseFloat(aSplit);
            floatList.add(v);
        }
        return floatList;
    }

    public interface ISkinPlanCallback {
        void joinedPlanList(List<UserPlanInfo> userPlanInfo, int totalPlanCount);

        void notJoinedPlanList(List<UserPlanInfo> userPlanInfo, int totalPlanCount);

        void onFailed();
    }

    public interface IOperateSkinPlanCallback {
        void onOperateSuccess();

        void onOperateFailure();
    }

    public interface IUpdateSkinPlanCallback {
        void onUpdateSuccess();

        void onUpdateFailure();
    }

    /**
     * Fetches the whole plan catalogue first, then the user's joined plans, only after the first
     * call succeeds. Either error ends in a single onFailed call. On success joinedPlanList is
     * always called before notJoinedPlanList, and both get the catalogue size as the total.
     */
    public void getSkinPlanInfo(ISkinPlanCallback callback) {
        LogUtil.e(TAG, "getUserPlanInfo() ISkinPlanCallback");
        getCurrentUserIDFromSP();
        CloudDataManager.getInstance().getAllSkinCarePlanList(0, 5, new IBaseResponseCallback() {
            @Override
            public void onResponse(int err_code, Object objectData) {
                LogUtil.e(TAG, "getUserPlanInfo() getAllSkinCarePlanList onResponse err_code = " + err_code);
                if (err_code == 0) {
                    AllSkinCarePlanInfo allPlanInfo = (AllSkinCarePlanInfo) objectData;
                    List<AllSkinCarePlanInfo.SkinPlanInfo> allPlanInfoList = allPlanInfo.getList();
                    CloudDataManager.getInstance().getSkinCarePlanByUserId(new IBaseResponseCallback() {
                        @Override
                        public void onResponse(int err_code, Object objectData) {
                            if (err_code == 0) {
                                List<SkinCarePlanInfo> joinListSrc = (List<SkinCarePlanInfo>) objectData;
                                if (joinListSrc != null && joinListSrc.size() > 0) {
                                    ArrayList<UserPlanInfo> joinList = new ArrayList<>();
                                    for (SkinCarePlanInfo skinCarePlanInfo : joinListSrc) {
                                        UserPlanInfo planInfo = new UserPlanInfo();
                                        // Every joined plan gets the same shared "is planing"
                                        // preference flag.
                                        planInfo.convertJoinSkinPlanInfo(skinCarePlanInfo, getIsPlaning());
                                        joinList.add(planInfo);
                                    }
                                    callback.joinedPlanList(joinList, allPlanInfoList.size());

                                    ArrayList<UserPlanInfo> notJoinList = getNotJoinUserPlans(joinListSrc, allPlanInfoList);

                                    callback.notJoinedPlanList(notJoinList, allPlanInfoList.size());
                                } else {
                                    ArrayList<UserPlanInfo> totalList = new ArrayList<>();
                                    for (AllSkinCarePlanInfo.SkinPlanInfo skinPlanInfo : allPlanInfoList) {
                                        UserPlanInfo userPlanInfo = new UserPlanInfo();
                                        userPlanInfo.convertSkinPlanInfo(skinPlanInfo);
                                        totalList.add(userPlanInfo);
                                    }
                                    // The user has joined nothing, so the joined list is null, not
                                    // empty, and the whole catalogue counts as not joined.
                                    callback.joinedPlanList(null, allPlanInfoList.size());
                                    callback.notJoinedPlanList(totalList, allPlanInfoList.size());
                                }
                            } else {
                                callback.onFailed();
                            }
                        }
                    });
                } else {
                    callback.onFailed();
                }
            }
        });
    }

    @NonNull
    private ArrayList<UserPlanInfo> getNotJoinUserPlans(List<SkinCarePlanInfo> joinListSrc, List<AllSkinCarePlanInfo.SkinPlanInfo> allPlanInfoList) {
        ArrayList<UserPlanInfo> notJoinList = new ArrayList<>();
        for (AllSkinCarePlanInfo.SkinPlanInfo skinPlanInfo : allPlanInfoList) {
            String planId = skinPlanInfo.getId();
            boolean isMatch = false;
            for (SkinCarePlanInfo carePlanInfo : joinListSrc) {
                if (planId.equals(carePlanInfo.getId())) {
                    isMatch = true;
                    break;
                }
            }
            if (!isMatch) {
                UserPlanInfo userPlanInfo = new UserPlanInfo();
                userPlanInfo.convertSkinPlanInfo(skinPlanInfo);
                notJoinList.add(userPlanInfo);
            }
        }
        return notJoinList;
    }

    public void joinInUserPlan(String plan_id, List<Integer> selectDay, int actTime, IOperateSkinPlanCallback callback) {
        // List.toString gives the server string, e.g. [1, 3, 5] becomes "[1, 3, 5]".
        String user_select_day = selectDay.toString();
        LogUtil.i(TAG, "joinInUserPlan() user_select_day = " + user_select_day);
        String userId = getCurrentUserIDFromSP();
        // The join time is taken on the device clock.
        long joinTimeStamp = System.currentTimeMillis();
        JoinSkinPlanInfo joinSkinPlanInfo = new JoinSkinPlanInfo(plan_id, userId, user_select_day, actTime, joinTimeStamp);
        CloudDataManager.getInstance().joinUserSkinCarePlanInfo(joinSkinPlanInfo, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object object) {
                if (errCode == 0) {
                    callback.onOperateSuccess();
                } else {
                    callback.onOperateFailure();
                }
            }
        });
    }

    /**
     * A single cloud call for all ids, with a single callback for the whole batch.
     */
    public void deleteUserPlan(List<String> planIds, IOperateSkinPlanCallback callback) {
        CloudDataManager.getInstance().deleteSkinCarePlan(planIds, new IBaseResponseCallback() {
            @Override
            public void onResponse(int err_code, Object objectData) {
                if (err_code == 0) {
                    callback.onOperateSuccess();
                } else {
                    callback.onOperateFailure();
                }
            }
        });
    }

    public void updateUserPlan(String plan_id, List<Integer> selectDay, int actTime, IUpdateSkinPlanCallback callback) {
        String user_select_day = selectDay.toString();
        LogUtil.i(TAG, "joinInUserPlan() user_select_day = " + user_select_day);
        String userId = getCurrentUserIDFromSP();
        UpdateSkinPlanInfo updateSkinPlanInfo = new UpdateSkinPlanInfo(plan_id, userId, user_select_day, actTime);
        CloudDataManager.getInstance().updateUserSkinCarePlanInfo(updateSkinPlanInfo, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object object) {
                if (errCode == 0) {
                    callback.onUpdateSuccess();
                } else {
                    callback.onUpdateFailure();
                }
            }
        });
    }

    public void finishUserPlan(String plan_id, IOperateSkinPlanCallback callback) {
        String userId = getCurrentUserIDFromSP();
        FinishSkinPlanInfo finishSkinPlanInfo = new FinishSkinPlanInfo(plan_id, userId, System.currentTimeMillis());
        cloudDataManager.finishUserSkinCarePlanInfo(finishSkinPlanInfo, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object object) {
                if (errCode == 0) {
                    callback.onOperateSuccess();
                } else {
                    callback.onOperateFailure();
                }
            }
        });
    }

    /**
     * The ranking arrives asynchronously, so getPlanDefeatPercent returns the previous value until
     * the response lands; any error code resets it to 0.
     */
    public void getPlanFinishInfo(String currentPlanId, int currentMonthTimes) {
        LogUtil.i(TAG, "getPlanFinishInfo() enter... currentMonthTimes = " + currentMonthTimes);
        setCurrentMonthTimes(currentMonthTimes);
        cloudDataManager.getPlanUserRanking(currentPlanId, currentMonthTimes, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object object) {
                if (errCode == 0) {
                    // The success payload must be an Integer here, or this unboxing cast throws.
                    int percent = (int) object;
                    setPlanDefeatPercent(percent);
                } else {
                    setPlanDefeatPercent(0);
                }
            }
        });
    }

    /**
     * This flag and getIsPlaning use the same preference key; the default is false when it was
     * never set.
     */
    public void setIsPlaning(boolean isPlan) {
        PreferenceUtil.instance().putValue(CommonUtil.getContext(), "set_is_mask_planing", isPlan);
    }

    private boolean getIsPlaning() {
        return PreferenceUtil.instance().getValue(CommonUtil.getContext(), "set_is_mask_planing", false);
    }

    private void setPlanDefeatPercent(int percent) {
        this.defeatPercent = percent;
    }

    public int getPlanDefeatPercent() {
        return defeatPercent;
    }

    private void setCurrentMonthTimes(int currentMonthTimes) {
        this.currentMonthTimes = currentMonthTimes;
    }

    public int getCurrentMonthTimes() {
        return currentMonthTimes;
    }

    /**
     * Checks whether a template picture of the host user exists.
     *
     * @return true if the user has a template picture, false otherwise
     */
    public boolean hasHostTemplateImage(String user_id) {
        // A null or empty directory listing means no template.
        File[] allItemFiles = getPicTemplate();
        if (allItemFiles != null && allItemFiles.length > 0) {
            // The host picture name contains user id plus "0". For user "123" any file whose name
            // contains "1230" matches, since this is a substring test, not an equality test.
            String hostPicName = user_id + String.valueOf(0);
            for (final File picfile : allItemFiles) {
                String fileName = picfile.getName();
                LogUtil.i(TAG, "hasHostTemplateImage() fileName = " + fileName + ", hostPicName = " + hostPicName);
                if (fileName.contains(hostPicName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing for null or an already stored (user_id, sub_id) pair, so repeated calls never
     * duplicate a row.
     */
    public void addSubUserInfo2DB(final SubUserInfoBean userInfo, boolean fromCloud) {
        if (userInfo != null && !hasSubUserInfo(userInfo.getUser_id(), userInfo.getUser_subid())) {
            ContentValues contentValues = userInfo.putValues();
            if (fromCloud) {
                // 0 marks rows copied from the cloud and 1 marks rows created on this device;
                // is_modify always starts at 0.
                contentValues.put("is_new_create", 0);
            } else {
                contentValues.put("is_new_create", 1);
            }
            contentValues.put("is_modify", 0);
            long id = databaseUtil.insert("sub_user_info_table", null, contentValues);
            // insert returns -1 when the row could not be written.
            if (-1 == id) {
                LogUtil.e(TAG, "addSubUserInfo2DB() to DB failed!");
            } else {
                LogUtil.i(TAG, "addSubUserInfo2DB() to DB success.");
            }
        }
    }

    public void deleteSubUserInfoFromDB(String user_id, String sub_id) {
        String whereClause = "user_id=? AND sub_id=?";
        String[] whereArgs = new String[]{user_id, sub_id};
        int delete = databaseUtil.delete("sub_user_info_table", whereClause, whereArgs);
        if (delete <= 0) {
            LogUtil.e(TAG, "deleteSubUserInfoFromDB failed!");
        } else {
            LogUtil.e(TAG, "deleteSubUserInfoFromDB success!");
            // History and results are only removed when at least one row was deleted, so a missing
            // sub user leaves them untouched.
            deletedHistoryAndResult(user_id, sub_id);
        }
    }

    public void updateSubUserInfoFromDB(SubUserInfoBean userInfo) {
        if (userInfo != null) {
            ContentValues contentValues = userInfo.putValues();
            String whereClause = "user_id=? AND sub_id=?";
            String[] whereArgs = new String[]{userInfo.getUser_id(), userInfo.getUser_subid()};
            int update = databaseUtil.update("sub_user_info_table", contentValues, whereClause, whereArgs);
            if (update <= 0) {
                LogUtil.e(TAG, "updateSubUserInfoFromDB failed!");
            } else {
                LogUtil.e(TAG, "updateSubUserInfoFromDB success!");
            }
            // Runs whether or not the local update changed any row, and the cloud result is not
            // checked.
            updateSubUserInfo2Cloud(userInfo);
        }
    }

    /**
     * The host is stored as sub id "0". The local row is only written from the cloud-create
     * callback, so a failed upload leaves no local row and the next call retries.
     */
    public void saveHostInfo2SubTable() {
        String userId = getCurrentUserIDFromSP();
        if (!hasSubUserInfo(userId, "0")) {
            SubUserInfoBean infoBean = new SubUserInfoBean();
            UserAccount userAccount = getCurrentUserInfoFromDB(getCurrentUserIDFromSP());
            infoBean.convertUserAccount2SubUserInfo(userAccount);
            createSubUserInfo2Cloud(infoBean);
        }
    }

    /**
     * Any query exception counts as "not present", so callers may go on to insert. The cursor is
     * closed on every path.
     */
    private boolean hasSubUserInfo(String user_id, String sub_id) {
        String selection = "user_id=? AND sub_id=?";
        String[] selectionArgs = new String[]{user_id, sub_id};
        Cursor cursor = null;
        try {
            cursor = databaseUtil.query("sub_user_info_table", null, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            LogUtil.e(TAG, "hasSubUserInfo Exception: e = " + ex.toString());
            return false;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Returns the current user's sub users, newest first, leaving out the host row (sub id "0").
     * Returns null if the query yields no cursor or throws before the list exists, and an empty
     * list when there are no rows.
     */
    public List<SubUserInfoBean> getSubUserInfoList() {
        List<SubUserInfoBean> subUserInfoList = null;
        String selection = "user_id=? AND sub_id!=?";
        String userId = getCurrentUserIDFromSP();
        String[] selectionArgs = new String[]{userId, "0"};
        String sortOrder = "timestamp desc";
        Cursor query = null;
        try {
            query = databaseUtil.query("sub_user_info_table", null, selection, selectionArgs, null, null, sortOrder);
            if (query != null) {
                subUserInfoList = new ArrayList<>();
                // The list is created before rows are read, so an exception mid-loop returns the
                // rows read so far rather than null.
                while (query.moveToNext()) {
                    SubUserInfoBean subUserInfoBean = new SubUserInfoBean();
                    subUserInfoBean.getValues(query);
                    subUserInfoList.add(subUserInfoBean);
                }
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "getSubUserInfoList Exception = " + e.getMessage());
        } finally {
            closeCursor(query);
        }
        return subUserInfoList;
    }

    /**
     * Returns the newest matching row, or null on no match, a null cursor or an exception.
     */
    public SubUserInfoBean getSubUserInfo(String userId, String subId) {
        SubUserInfoBean subUserInfoBean = null;
        String selection = "user_id=? AND sub_id=?";
        String[] selectionArgs = new String[]{userId, subId};
        String sortOrder = "timestamp desc";
        Cursor query = null;
        try {
            query = databaseUtil.query("sub_user_info_table", null, selection, selectionArgs, null, null, sortOrder);
            LogUtil.e(TAG, "getSubUserInfo() query == null ? " + (query == null));
            if (query == null) {
                return null;
            } else {
                LogUtil.e(TAG, "getSubUserInfo() query != null query.getCount() = " + query.getCount());
            }
            if (query.moveToNext()) {
                subUserInfoBean = new SubUserInfoBean();
                subUserInfoBean.getValues(query);
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "getSubUserInfoList Exception = " + e.getMessage());
            return null;
        } finally {
            closeCursor(query);
        }
        return subUserInfoBean;
    }

    /**
     * Held in memory only and never persisted.
     */
    public void setVisitorInfo(SubUserInfoBean subUserInfo) {
        this.subUserInfo = subUserInfo;
    }

    public SubUserInfoBean getVisitorInfo() {
        return subUserInfo;
    }

    public void createSubUserInfo2Cloud(SubUserInfoBean userInfo) {
        FairySubUserInfo subUserInfo = userInfo.convert2UploadBean();
        // The registration time is taken on the device clock at upload.
        long registerStamp = System.currentTimeMillis();
        subUserInfo.setRegisterStamp(registerStamp);
        cloudDataManager.createSubUserAccount(subUserInfo, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object object) {
                if (errCode == 0) {
                    // false marks the row with is_new_create = 1 even though the cloud has just
                    // accepted it.
                    addSubUserInfo2DB(userInfo, false);
                }
            }
        });
    }

    public void deleteSubUserInfoFromCloud(String userId, String subId) {
        CloudDataManager.getInstance().delSubUserAccount(userId, subId, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object object) {
                if (errCode == 0) {
                    // The local row and its history are removed only after the cloud delete
                    // reports success.
                    deleteSubUserInfoFromDB(userId, subId);
                }
            }
        });
    }

    public void updateSubUserInfo2Cloud(SubUserInfoBean userInfo) {
        FairySubUserInfo subUserInfo = userInfo.convert2UploadBean();
        // The update time is stamped on the device clock just before upload, and the response is
        // ignored.
        subUserInfo.setLastUpdateStamp(System.currentTimeMillis());
        CloudDataManager.getInstance().modifySubUserAccount(subUserInfo, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object object) {
            }
        });
    }
}
