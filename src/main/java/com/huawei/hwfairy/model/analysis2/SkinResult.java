package com.huawei.hwfairy.model.analysis2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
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
public class SkinResult {
    private static final String TAG = "a";

    @SerializedName("skin_sensitivity")
    private int skinSensitivity;

    @SerializedName("skin_type")
    private int skinType;

    private int gender; // 性别

    private String birthday;

    @SerializedName("score_show")
    private int scoreShow = -1;

    private int score = -1;

    private float rate = -1;

    private int ranking = -1;

    @SerializedName("roi_pos")
    private String roiPos = null;

    @SerializedName("img_result_id")
    private String imgResultId = null;

    @SerializedName("img_bg_id")
    private String imgBgId = null;

    private String advice;

    private long timestamp;

    private String summary;

    public int getSkinSensitivity() {
        return skinSensitivity;
    }

    public void setSkinSensitivity(int skinSensitivity) {
        this.skinSensitivity = skinSensitivity;
    }

    public int getSkinType() {
        return skinType;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public String getRoiPos() {
        return roiPos;
    }

    public void setRoiPos(String roiPos) {
        this.roiPos = roiPos;
    }

    public String getImgResultId() {
        return imgResultId;
    }

    public void setImgResultId(String imgResultId) {
        this.imgResultId = imgResultId;
    }

    public String getImgBgId() {
        return imgBgId;
    }

    public void setImgBgId(String imgBgId) {
        this.imgBgId = imgBgId;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getScoreShow() {
        return scoreShow;
    }

    public void setScoreShow(int scoreShow) {
        this.scoreShow = scoreShow;
    }

    /**
     * roi_pos must be a JSON array of x, y, width and height. [10,20,100,50] gives
     * Rect(10,20,110,70). A parse error is logged and null is returned.
     */
    public Rect getRect() {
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
        // A missing file gives null instead of a decode attempt. decodeFile can still return null
        // for a file it cannot decode.
        if (!f.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(key);
    }

    public String getUserId() {
        PreferenceHelper mPreferenceHelper = PreferenceHelper.getInstance();
        // The literal "user_id" is returned when no value is stored.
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
        // The timestamp is changed only when the key exists and is not JSON null; otherwise the
        // old value stays.
        if (object.has("time_stamp") && !object.isNull("time_stamp")) {
            setTimestamp(object.getLong("time_stamp"));
        }
        // getInt throws JSONException on non-numeric values, and this method passes that on.
        if (object.has("skin_sensitivity")) {
            setSkinSensitivity(object.getInt("skin_sensitivity"));
        }
        if (object.has("skin_type")) {
            setSkinType(object.getInt("skin_type"));
        }
        if (object.has("user_subid")) {
            String userSubID = object.getString("user_subid");
            // An empty subid, or the text "null", falls back to the caller's subId.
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
        // User info is set first. "score" and "rate" are required and throw if absent; score_show,
        // when present, overwrites score.
        setUserInfo(userInfo, subId);
        setScore(skinResult.getInt("score"));
        if (skinResult.has("score_show")) {
            setScoreShow(skinResult.getInt("score_show"));
            setScore(skinResult.getInt("score_show"));
        }
        setRate((float) skinResult.getDouble("rate"));
        if (skinResult.has("roi_pos")) {
            setRoiPos(skinResult.getString("roi_pos"));
        }
        // The timestamp comes from the argument, not from the JSON.
        setTimestamp(time);
    }

    private void setUserInfo(Bundle userInfo, String subId) {
        if (userInfo == null) {
            // Without a bundle the user data is looked up by subId in the history facade.
            UserInfoBean userBean = TestSkinHistoryFacade.getInstance()
                    .getUserInfoBySubID(subId, TAG + "/setUserInfo");
            gender = userBean.getSex();
            skinType = userBean.getSkinType();
            skinSensitivity = userBean.getSkinSensitivity();
            birthday = userBean.getBirthdayStr();
        } else {
            gender = userInfo.getInt("user_sex");
            skinType = userInfo.getInt("user_skin_dry_oily");
            skinSensitivity = userInfo.getInt("user_skin_sen_tol");
            birthday = userInfo.getString("user_birthday");
            // The birthday must contain '-' or substring throws. "1990-05-01" gives "1990" plus
            // the localized year suffix, which is passed to getAge.
            String yearstr = birthday.substring(0, birthday.indexOf("-")) + CommonUtil2.getAppContext().getString(R.string.year_str);
            int age = CommonUtil2.getAge(yearstr);
            // If no positive age results, the age from getAiInfo is used and the birthday is
            // replaced by the date that many years back.
            if (age <= 0) {
                age = SkinHistoryManager.getInstance().getAiInfo().getAiAge();
                birthday = DateUtils.getDateOfYearsAgo(age);
            }
        }
    }

    /**
     * 设置用户信息部分
     * @param id userId
     */
    private void setUserInfo(String id) {
        Logger.debug(TAG, "setUserInfo() subID = " + id);
        // Only gender and birthday are replaced; the skin fields keep what the caller set.
        UserInfoBean userBean = TestSkinHistoryFacade.getInstance().getUserInfoBySubID(id, "BaseBean");
        gender = userBean.getSex();
        birthday = userBean.getBirthdayStr();
    }

    /**
     * 转换到UploadBean
     * @param uploadBean 升级bean
     */
    public void convertUploadBean(UploadDataBean uploadBean) {
        Logger.debug(TAG, "convertUploadBean()");
        UploadDataBean.DetailBean skinDetail = uploadBean.getDetail();
        // 数据
        timestamp = skinDetail.getTimeStamp();
        skinType = skinDetail.getSkinType();
        skinSensitivity = skinDetail.getSkinSensitivity();
        // 设置用户基本信息
        setUserInfo(skinDetail.getSubId());
    }
}
