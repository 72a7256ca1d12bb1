/*
 * A skin test result bean that puts camelCase accessors over the snake_case fields inherited from
 * BaseBean. It fills them from three sources: a network JSON object, a local result JSON plus user
 * info from a Bundle or the history store, and an upload bean. Gender and birthday come from a
 * user lookup by sub-ID when no Bundle supplies them. It also turns the stored region string into
 * a Rect, and the stored image IDs into bitmaps decoded from files.
 */
package com.huawei.hwfairy.model.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.bean.UserInfoBean;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.DateUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 皮肤近期历史纪录属性
 */
public class SkinResult extends BaseBean {
    private static final String TAG = "a";

    public int getSkinSensitivity() {
        return getSkin_sensitivity();
    }

    public void setSkinSensitivity(int skinSensitivity) {
        setSkin_sensitivity(skinSensitivity);
    }

    public int getSkinType() {
        return getSkin_type();
    }

    public void setSkinType(int skinType) {
        setSkin_type(skinType);
    }

    public String getRoiPos() {
        return getRoi_pos();
    }

    public void setRoiPos(String roiPos) {
        setRoi_pos(roiPos);
    }

    public String getImgResultId() {
        return getImg_result_id();
    }

    public void setImgResultId(String imgResultId) {
        setImg_result_id(imgResultId);
    }

    public String getImgBgId() {
        return getImg_bg_id();
    }

    public void setImgBgId(String imgBgId) {
        setImg_bg_id(imgBgId);
    }

    public int getScoreShow() {
        return getScore_show();
    }

    public void setScoreShow(int scoreShow) {
        setScore_show(scoreShow);
    }

    public Rect getRect() {
        // roi_pos is read as a JSON array of x, y, width and height, so "[10,20,30,40]" becomes
        // Rect(10, 20, 40, 60). A parse error is logged and null is returned.
        String skin_roi_pos = getRoiPos();
        JSONArray jsonArray = null;
        Rect rect = null;
        try {
            jsonArray = new JSONArray(skin_roi_pos);
            int x = jsonArray.getInt(0);
            int y = jsonArray.getInt(1);
            int width = jsonArray.getInt(2);
            int height = jsonArray.getInt(3);
            rect = new Rect(x, y, x + width, y + height);
        } catch (JSONException e) {
            Logger.error(TAG, e.getMessage());
        }
        return rect;
    }

    /**
     * 获取底图Bitmap
     * @return 底图Bitmap
     */
    public Bitmap getBgBitmap() {
        // The image ID is used as a file name under the directory FileUtils.getExternalFilesDir
        // returns. A missing file yields null.
        return getBitmap(FileUtils.getExternalFilesDir() + File.separator + getImgBgId());
    }

    /**
     * 获取边框Bitimap
     * @return 边框Bitimap
     */
    public Bitmap getResultBitmap() {
        String mImageResultKey = FileUtils.getExternalFilesDir() + File.separator + getImgResultId();
        Logger.error(TAG, "getResultBitmap getImgBgId  " + getImgResultId());
        Logger.error(TAG, "getResultBitmap getImgBgId  " + mImageResultKey);
        return getBitmap(mImageResultKey);
    }

    /**
     * 获取图片bitmap
     * @return 图片bitmap
     */
    private Bitmap getBitmap(String key) {
        Logger.debug(TAG, "getBitmap() (key == null) ? " + key);
        if (key == null) {
            return null;
        }
        File f = new File(key);
        // When no file exists at the path, null is returned without attempting a decode.
        if (!f.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(key);
    }

    public String getUserId() {
        PreferenceHelper mPreferenceHelper = PreferenceHelper.getInstance();
        // Reads the stored user ID. When none is stored, the default string "user_id" is returned.
        return mPreferenceHelper.getString(CommonUtil2.getAppContext(),
                "user_id", "user_id");
    }

    /**
     * 解析网络获取的json字段
     * @param id id
     * @param subId currentSubID
     * @param object json
     */
    public void parseResultFromNetwork(long id, String subId, JSONObject object) throws JSONException {
        Logger.debug(TAG, "parseResultFromNetwork(JSONObject object)");
        // Each field is set only when its key is present, so absent keys keep their earlier
        // values. time_stamp is also skipped when it holds JSON null.
        if (object.has("time_stamp") && !object.isNull("time_stamp")) {
            setTimestamp(object.getLong("time_stamp"));
        }
        if (object.has("skin_sensitivity")) {
            setSkinSensitivity(object.getInt("skin_sensitivity"));
        }
        if (object.has("skin_type")) {
            setSkinType(object.getInt("skin_type"));
        }
        if (object.has("user_subid")) {
            String userSubID = object.getString("user_subid");
            // An empty sub-ID or the literal text "null" falls back to the caller's subId before
            // gender and birthday are looked up.
            if (TextUtils.isEmpty(userSubID) || "null".equals(userSubID)) {
                userSubID = subId;
            }
            setUserInfo(userSubID);
        }
    }

    /**
     * 获取相关数据
     * @param skinResult json
     * @param time 时间
     * @param subId currentSubId
     * @param userInfo userinfo
     */
    public void getValues(JSONObject skinResult, long time, String subId, Bundle userInfo) throws JSONException {
        Logger.debug(TAG, "getValues(JSONObject object, long timestamp, String subID)");
        // User info is applied first. score and rate are required keys, so a missing one makes
        // getInt or getDouble throw JSONException.
        setUserInfo(userInfo, subId);
        setScore(skinResult.getInt("score"));
        if (skinResult.has("score_show")) {
            // When score_show exists, it replaces the score just set from "score" and is also
            // stored as the shown score.
            setScoreShow(skinResult.getInt("score_show"));
            setScore(skinResult.getInt("score_show"));
        }
        setRate((float) skinResult.getDouble("rate"));
        if (skinResult.has("roi_pos")) {
            setRoiPos(skinResult.getString("roi_pos"));
        }
        // The timestamp comes from the caller, not from the JSON.
        setTimestamp(time);
    }

    private void setUserInfo(Bundle userInfo, String subId) {
        // Without a Bundle, gender, skin type, sensitivity and birthday all come from the user
        // record for subId.
        if (userInfo == null) {
            UserInfoBean userBean = TestSkinHistoryFacade.getInstance()
                    .getUserInfoBySubID(subId, TAG + "/setUserInfo");
            setGender(userBean.getSex());
            setSkinType(userBean.getSkinType());
            setSkinSensitivity(userBean.getSkinSensitivity());
            setBirthday(userBean.getBirthdayStr());
        } else {
            setGender(userInfo.getInt("user_sex"));
            setSkinType(userInfo.getInt("user_skin_dry_oily"));
            setSkinSensitivity(userInfo.getInt("user_skin_sen_tol"));
            String birthday = userInfo.getString("user_birthday");
            // A missing birthday or one without '-' counts as age 0. "1990-05-01" gives "1990" plus
            // the localized year suffix, which is passed to getAge.
            int age = birthday == null || !birthday.contains("-") ? 0
                    : CommonUtil2.getAge(birthday.substring(0, birthday.indexOf("-")) + CommonUtil2.getAppContext().getString(R.string.year_str));
            // An age of 0 or less replaces the Bundle birthday with a date that many years back.
            // This includes a missing birthday or one without '-'. That age is the AI-estimated
            // age from SkinHistoryManager.
            if (age <= 0) {
                age = SkinHistoryManager.getInstance().getAiInfo().getAiAge();
                birthday = DateUtils.getDateOfYearsAgo(age);
            }
            setBirthday(birthday);
        }
    }

    /**
     * 设置用户信息部分
     * @param id userId
     */
    private void setUserInfo(String id) {
        Logger.debug(TAG, "setUserInfo() subID = " + id);
        // Only gender and birthday come from the user record here. Skin type and sensitivity keep
        // whatever the caller set.
        UserInfoBean userBean = TestSkinHistoryFacade.getInstance().getUserInfoBySubID(id, "BaseBean");
        setGender(userBean.getSex());
        setBirthday(userBean.getBirthdayStr());
    }

    /**
     * 转换到UploadBean
     * @param uploadBean 升级bean
     */
    public void convertUploadBean(UploadDataBean uploadBean) {
        Logger.debug(TAG, "convertUploadBean()");
        UploadDataBean.DetailBean skinDetail = uploadBean.getDetail();
        // 数据
        setTimestamp(skinDetail.getTimeStamp());
        setSkinType(skinDetail.getSkinType());
        setSkinSensitivity(skinDetail.getSkinSensitivity());
        // 设置用户基本信息
        setUserInfo(skinDetail.getSubId());
    }
}
