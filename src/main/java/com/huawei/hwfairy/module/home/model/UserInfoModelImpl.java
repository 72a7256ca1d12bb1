/*
 * Builds the home screen's user header and skin summary for the selected account, chosen by the
 * user_subid preference, where "0" means the main account. loadUserInfo takes the name and picture
 * from preferences or from the stored sub-user, reports them, then reads the latest history
 * record. If there is no record, it reports null for the record, its detail and the skin status.
 * If there is one, loadHistoryMonitor runs, for the main account only, on a shared pool. It turns
 * the full history into HistoryBean JSON for HistorMonitor and reads a comparison time stamp from
 * the result. loadSkinStatusDiff then asks CloudDataManager for the difference between that time
 * stamp and the latest record's.
 */
package com.huawei.hwfairy.module.home.model;

import com.google.gson.Gson;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.GetHistoryImgBean;
import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.bean.HistoryBean;
import com.huawei.hwfairy.model.bean.SkinStatusDiffInfo;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.jni.HistorMonitor;
import com.huawei.hwfairy.module.home.contract.UserInfoContract.UserInfoModel;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoModelImpl implements UserInfoModel {

    /**
     * 主账号
     */
    private static final String SUB_USER_MAIN = "0";
    @Override
    public void loadUserInfo(UserInfoCallback callback) {
        String uuid;
        String imgId;
        String name;
        String gender;
        // Defaults to the main account when nothing is stored.
        uuid = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "user_subid", "0");
        if (SUB_USER_MAIN.equals(uuid)) {
            // 主账号的信息存放在用户首选项中
            imgId = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "user_head_img", "");
            name = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "display_name", "");
        } else {
            // The sub-user is looked up under the current user id read from the database.
            SubUserInfoBean bean = SkinHistoryManager.getInstance().getSubUser(SkinHistoryManager.getInstance().getCurrentUserIdFromDb(), uuid);
            if (bean == null) {
                // 加载子用户数据不存在，恢复为主用户
                imgId = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "user_head_img", "");
                name = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "display_name", "");
                // Besides falling back to the main account's name and picture, both uuid and the
                // stored user_subid switch to "0". The history query below then reads the main
                // account's records.
                uuid = SUB_USER_MAIN;
                PreferenceHelper.getInstance().putString(CommonUtil2.getAppContext(), "user_subid", SUB_USER_MAIN);
            } else {
                imgId = bean.getImgId();
                name = bean.getUserNickName();
                // The sub-user's gender is saved as a string under sub_user_gender; the
                // main-account branch leaves that preference unchanged.
                gender = String.valueOf(bean.getGender());
                PreferenceHelper.getInstance().putString(CommonUtil2.getAppContext(), "sub_user_gender", gender);
            }
        }
        // Name and picture are always reported first, before any history is read, so the header
        // can show even when no record exists.
        callback.showUserInfo(name, imgId);
        // Requests the last 1 history record for the resolved uuid; only element 0 is used below.
        List<CompositeBean> compositeBeans = SkinHistoryManager.getInstance().getLastNHistoryData(1, uuid);
        if (compositeBeans == null || compositeBeans.size() == 0) {
            // All three remaining callbacks receive null, so each callback method is still called
            // once on this path.
            callback.showLatestRecord(null);
            callback.showRecordDetail(null);
            callback.showSkinStatus(null, null);
            return;
        }
        CompositeBean bean = compositeBeans.get(0);
        callback.showLatestRecord(bean);
        callback.showRecordDetail(bean);
        // showSkinStatus is left to loadHistoryMonitor, which calls it at once for a sub-user or
        // after the pool task and cloud request.
        loadHistoryMonitor(bean,callback);
    }

    private void loadHistoryMonitor(final CompositeBean bean, final UserInfoCallback callback) {
        // 只有主账号才对比皮肤状态
        if (!SUB_USER_MAIN.equals(bean.getUserSubID())) {
            // A sub-user record gets null status at once, without starting the pool task.
            callback.showSkinStatus(null, null);
            return;
        }
        // History reading, the native monitor call and JSON parsing run on SharedInstances' large
        // executor, not on the calling thread.
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<CompositeBean> historyList = SkinHistoryManager.getInstance().getAllHistoryData(bean.getUserId(), bean.getUserSubID());
                // 10 is only the starting capacity; the list grows to one entry per history
                // record.
                List<HistoryBean> historyBeans = new ArrayList<>(10);
                for (int i = 0; i < historyList.size(); i++) {
                    // Each record is paired with its stored image data, looked up by the record's
                    // time stamp, before conversion.
                    GetHistoryImgBean imgBean = SkinHistoryManager.getInstance().getHistoryImg(bean.getUserId(), historyList.get(i).getTimeStamp(), bean.getUserSubID());
                    HistoryBean historyBean = new HistoryBean();
                    historyBean.setValue(historyList.get(i), imgBean);
                    Logger.debug("HomeUserInfoModelImpl", "getHistoryMonitor : age " + historyBean.getSkinAge());
                    historyBeans.add(historyBean);
                }
                // The whole history list is serialized with Gson and passed to HistorMonitor,
                // which returns a JSON string.
                String historyMonitor = HistorMonitor.getHistoryMonitor(new Gson().toJson(historyBeans));
                long compareTimeStamp;
                try {
                    // The comparison point is history_28day.time_stamp. If that object or field is
                    // missing, or the string is not valid JSON, a JSONException lands in the catch
                    // and the status is reported as null.
                    compareTimeStamp = new JSONObject(historyMonitor).getJSONObject("history_28day").getLong("time_stamp");
                } catch (JSONException e) {
                    Logger.error("HomeUserInfoModelImpl", "initHistoryMonitorData: e.message = " + e.getMessage());
                    callback.showSkinStatus(null, null);
                    return;
                }
                loadSkinStatusDiff(compareTimeStamp, bean, callback);
            }
        });
    }

    private void loadSkinStatusDiff(long compareTimeStamp, final CompositeBean bean, final UserInfoCallback callback) {
        // CloudDataManager compares the latest record's time stamp with compareTimeStamp.
        CloudDataManager.getInstance().getSkinStatusDiffInfo(bean.getTimeStamp(), compareTimeStamp,
                new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object result) {
                if (errorCode == 0) {
                    SkinStatusDiffInfo info = (SkinStatusDiffInfo) result;
                    // The diff is also stored in the BitmapUtil singleton before it is reported.
                    BitmapUtil.getInstance().setDiffInfo(info);
                    callback.showSkinStatus(info, bean);
                } else {
                    // Any non-zero code reports null for both values, so the bean is dropped too.
                    callback.showSkinStatus(null, null);
                }
            }
        });
    }
}
