/*
 * Holds one skin-detection result, made up of scores, a region of interest, image ids and advice,
 * together with the user's skin type, sensitivity, gender and birthday. The result fields come
 * from a result JSON object through getValues. Timestamp and skin fields come from network JSON
 * through parseResultFromNetwork, or from an UploadDataBean through convertUploadBean. Gender and
 * birthday come either from a Bundle or from a lookup of the user's sub ID in
 * SkinDetectionDataHandler. The image getters hold nothing in memory; each call decodes the cached
 * file named by the image id again.
 */
package com.huawei.hwfairy.model.base;

import com.huawei.fairyapi.util.FileUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.hwfairy.model.bean.UserInfoBean;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.fairy.history.utils.FileUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.PreferenceUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseBean {
    private static final String TAG = BaseBean.class.getSimpleName();
    /**
     * 皮肤敏感度
     */
    private int skin_sensitivity;
    /**
     * 肤质
     */
    private int skin_type;
    /**
     * score_show, score, rate, level and ranking start at -1, so -1 means the value was never set.
     */
    private int score_show = -1;
    // 分数
    private int score = -1;
    // 超越的比例
    private float rate = -1;
    // 等级
    private int level = -1;
    // 排名
    private int ranking = -1;

    // roi 区域 int[] 0 x, 1 y, 2 width, 3 height
    // 从 Json 中找出 roi_pos, 然后使用 JSON 转成 Rect 对象
    private String roi_pos = null;

    // 检测结果图片id
    private String img_result_id = null;

    // 背景图片id
    private String img_bg_id = null;
    private Bitmap bgBitmap;
    private Bitmap resultBitmap;
    private String advice;

    // 记录时间
    private long timestamp;

    private String summary;

    private int gender;

    private String birthday;


    public int getSkin_sensitivity() {
        return skin_sensitivity;
    }

    public void setSkin_sensitivity(int skin_sensitivity) {
        this.skin_sensitivity = skin_sensitivity;
    }

    public int getSkin_type() {
        return skin_type;
    }

    public void setSkin_type(int skin_type) {
        this.skin_type = skin_type;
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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public String getRoi_pos() {
        return roi_pos;
    }

    public void setRoi_pos(String roi_pos) {
        this.roi_pos = roi_pos;
    }

    public String getImg_result_id() {
        return img_result_id;
    }

    public void setImg_result_id(String img_result_id) {
        this.img_result_id = img_result_id;
    }

    public String getImg_bg_id() {
        return img_bg_id;
    }

    public void setImg_bg_id(String img_bg_id) {
        this.img_bg_id = img_bg_id;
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

    public int getScore_show() {
        return score_show;
    }

    public void setScore_show(int score_show) {
        this.score_show = score_show;
    }

    /**
     * Parses roi_pos as a JSON array [x, y, width, height] into a Rect with right = x + width and
     * bottom = y + height; for example [10, 20, 100, 50] gives Rect(10, 20, 110, 70). Fewer than
     * four numbers, or text that is not a JSON array, makes it return null.
     */
    public Rect getRect() {
        String roi_pos = getRoi_pos();
        Rect rect = null;
        try {
            JSONArray jsonArray = new JSONArray(roi_pos);
            int x = jsonArray.getInt(0);
            int y = jsonArray.getInt(1);
            int w = jsonArray.getInt(2);
            int h = jsonArray.getInt(3);
            rect = new Rect(x, y, x + w, y + h);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rect;
    }

    /**
     * Looks for the background image under the internal cache path first and falls back to the
     * external cache directory; it returns null when neither file exists or the file cannot be
     * decoded.
     */
    public Bitmap getBgBitmap() {
        String key = FileUtil.getCacheFilePath() + File.separator + getImg_bg_id();
        Bitmap bitmap = getBitmap(key);
        if (bitmap == null) {
            key = FileUtils.getExternalCacheDir() + File.separator + getImg_bg_id();
            bitmap = getBitmap(key);
        }
        return bitmap;
    }

    /**
     * Same two-location lookup as getBgBitmap, keyed by the result image id.
     */
    public Bitmap getResultBitmap() {
        String key = FileUtil.getCacheFilePath() + File.separator + getImg_result_id();
        Bitmap bitmap = getBitmap(key);
        if (bitmap == null) {
            key = FileUtils.getExternalCacheDir() + File.separator + getImg_result_id();
            bitmap = getBitmap(key);
        }
        return bitmap;
    }

    /**
     * Decodes the whole file on each call; a path that does not exist gives null without calling
     * BitmapFactory.
     */
    private Bitmap getBitmap(String key) {
        LogUtil.i(TAG, "getBitmap() (null == key) ? " + key);
        if (key != null) {
            File file = new File(key);
            if (file.exists()) {
                return BitmapFactory.decodeFile(key);
            }
        }
        return null;
    }

    /**
     * Reads the id from PreferenceUtil with the application context on each call; this bean does
     * not cache it.
     */
    public String getUserId() {
        return PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_id", "user_id");
    }

    /**
     * Fills only the fields whose keys are present, and time_stamp must also be non-null. A
     * user_subid that is empty or the literal text null is replaced by the userSubID argument
     * before gender and birthday are looked up; when the key is absent the user info is left
     * unchanged.
     */
    public void parseResultFromNetwork(String userSubID, JSONObject object) throws JSONException {
        LogUtil.i(TAG, "parseResultFromNetwork(JSONObject object)");
        if (object.has("time_stamp") && !object.isNull("time_stamp")) {
            setTimestamp(object.getLong("time_stamp"));
        }
        if (object.has("skin_sensitivity")) {
            setSkin_sensitivity(object.getInt("skin_sensitivity"));
        }
        if (object.has("skin_type")) {
            setSkin_type(object.getInt("skin_type"));
        }
        if (object.has("user_subid")) {
            String subID = object.getString("user_subid");
            if (TextUtils.isEmpty(subID) || "null".equals(subID)) {
                subID = userSubID;
            }
            setUserInfo(subID);
        }
    }

    /**
     * score, rate, level and roi_pos are required, so a missing key throws JSONException and
     * leaves the bean partly filled. The timestamp comes from the argument, not from the JSON.
     */
    public void getValues(JSONObject object, long timestamp, String userSubID, Bundle userInfoBundle)
        throws JSONException {
        LogUtil.i(TAG, "getValues(JSONObject object, long timestamp, String subID)");
        // The Bundle is applied first and overwrites skin_type and skin_sensitivity as well as
        // gender and birthday.
        setUserInfo(userInfoBundle);
        setScore(object.getInt("score"));
        // When score_show is present it also replaces score: {"score":80,"score_show":85} leaves
        // both at 85, while without it score is 80 and score_show stays -1.
        if (object.has("score_show")) {
            setScore_show(object.getInt("score_show"));
            setScore(object.getInt("score_show"));
        }
        setRate((float) object.getDouble("rate"));
        setLevel(object.getInt("level"));
        setRoi_pos(object.getString("roi_pos"));
        setTimestamp(timestamp);
    }

    /**
     * Missing int keys read as 0 and a missing birthday as null, following Bundle's defaults.
     */
    private void setUserInfo(Bundle userInfoBundle) {
        gender = userInfoBundle.getInt("user_sex");
        skin_type = userInfoBundle.getInt("user_skin_dry_oily");
        skin_sensitivity = userInfoBundle.getInt("user_skin_sen_tol");
        birthday = userInfoBundle.getString("user_birthday");
    }

    /**
     * Takes only gender and birthday from the stored user record; the skin fields keep their
     * current values.
     */
    private void setUserInfo(String subID) {
        LogUtil.i(TAG, "setUserInfo() subID = " + subID);
        UserInfoBean infoBean = SkinDetectionDataHandler.getInstance().getUserInfoBySubID(subID, TAG);
        gender = infoBean.getSex();
        birthday = infoBean.getBirthdayStr();
    }

    /**
     * Copies timestamp, skin type and sensitivity from the upload detail, then loads gender and
     * birthday by the detail's sub ID.
     */
    public void convertUploadBean(UploadDataBean uploadDataBean) {
        LogUtil.i(TAG, "convertUploadBean()");
        UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
        timestamp = detailBean.getTime_stamp();
        skin_type = detailBean.getSkin_type();
        skin_sensitivity = detailBean.getSkin_sensitivity();
        setUserInfo(detailBean.getSub_id());
    }

    /**
     * Lists the result fields only; skin, user and timestamp fields are left out.
     */
    @Override
    public String toString() {
        return "BaseBean{" +
            "score=" + score + ", " +
            "rate=" + rate + ", " +
            "level=" + level + ", " +
            "ranking=" + ranking + ", " +
            "roi_pos='" + roi_pos + "', " +
            "img_result_id='" + img_result_id + "', " +
            "img_bg_id='" + img_bg_id + "', " +
            "bgBitmap=" + bgBitmap + ", " +
            "resultBitmap=" + resultBitmap +
            "}";
    }
}
