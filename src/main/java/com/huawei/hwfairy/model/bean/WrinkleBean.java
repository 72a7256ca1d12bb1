/*
 * Holds one wrinkle skin-analysis result and fills it from three sources: a local JSON object
 * through getValues, a server JSON reply through parseResultFromNetwork, and a stored upload
 * record through convertUploadBean. Each path first delegates to SkinResult and then sets the
 * wrinkle fields plus the inherited score, image ids, level and ranking data. getValues needs
 * every key it reads. parseResultFromNetwork applies only the keys that are present and leaves the
 * other fields unchanged.
 */
package com.huawei.hwfairy.model.bean;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.hwfairy.model.base.SkinResult;
import com.huawei.hwfairy.util.CommonUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public class WrinkleBean extends SkinResult {
    /**
     * Numeric fields start at -1, so a field that no parse path sets keeps -1.
     */
    @SerializedName("wrinkle_score_eye")
    private int wrinkleScoreEye = -1;

    @SerializedName("wrinkle_score_forehead")
    private int wrinkleScoreForehead = -1;

    /**
     * Each show score sits beside a raw score. The network and upload paths give a pair the same
     * value, but getValues reads the two from separate keys.
     */
    @SerializedName("wrinkle_score_eye_show")
    private int wrinkleScoreEyeShow = -1;

    @SerializedName("wrinkle_score_forehead_show")
    private int wrinkleScoreForeheadShow = -1;


    @SerializedName("wrinkle_score_show")
    private int wrinkleScoreShow = -1;


    @SerializedName("wrinkle_num")
    private int wrinkleNum = -1;

    private int level = -1;
    /**
     * It defaults to 0, not -1, and only getValues sets it.
     */
    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("wrinkle_clarity_fm")
    private float wrinkleClarityFm = -1;
    /**
     * No parse path sets either forehead text field, so they change only through their setters.
     */
    private String foreheadAdvice;
    private String foreheadSummary;

    public int getWrinkleScoreShow() {
        return wrinkleScoreShow;
    }

    public void setWrinkleScoreShow(int wrinkleScoreShow) {
        this.wrinkleScoreShow = wrinkleScoreShow;
    }

    public int getWrinkleNum() {
        return wrinkleNum;
    }

    public void setWrinkleNum(int wrinkleNum) {
        this.wrinkleNum = wrinkleNum;
    }

    public float getWrinkleClarityFm() {
        return wrinkleClarityFm;
    }

    public void setWrinkleClarityFm(float wrinkleClarityFm) {
        this.wrinkleClarityFm = wrinkleClarityFm;
    }

    public int getWrinkleScoreEye() {
        return wrinkleScoreEye;
    }

    public void setWrinkleScoreEye(int wrinkleScoreEye) {
        this.wrinkleScoreEye = wrinkleScoreEye;
    }

    public int getWrinkleScoreForehead() {
        return wrinkleScoreForehead;
    }

    public void setWrinkleScoreForehead(int wrinkleScoreForehead) {
        this.wrinkleScoreForehead = wrinkleScoreForehead;
    }

    public String getForeheadAdvice() {
        return foreheadAdvice;
    }

    public void setForeheadAdvice(String foreheadAdvice) {
        this.foreheadAdvice = foreheadAdvice;
    }

    public String getForeheadSummary() {
        return foreheadSummary;
    }

    public void setForeheadSummary(String foreheadSummary) {
        this.foreheadSummary = foreheadSummary;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getWrinkleScoreEyeShow() {
        return wrinkleScoreEyeShow;
    }

    public void setWrinkleScoreEyeShow(int wrinkleScoreEyeShow) {
        this.wrinkleScoreEyeShow = wrinkleScoreEyeShow;
    }

    public int getWrinkleScoreForeheadShow() {
        return wrinkleScoreForeheadShow;
    }

    public void setWrinkleScoreForeheadShow(int wrinkleScoreForeheadShow) {
        this.wrinkleScoreForeheadShow = wrinkleScoreForeheadShow;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void getValues(JSONObject jb, long timeStamp, String timeStr, Bundle result) throws JSONException {
        // getUserId is read after this call, so the image file names below use any user id that
        // the call sets.
        super.getValues(jb, timeStamp, timeStr, result);
        // JSONObject.getInt throws JSONException when a key is missing or can't be read as an int.
        // If that happens partway, the setters already run keep their values. Only the show score
        // is set here, and the inherited score stays as the super call left it.
        setWrinkleScoreShow(jb.getInt("score"));
        setWrinkleScoreEyeShow(jb.getInt("score_eye_show"));
        setWrinkleScoreForeheadShow(jb.getInt("score_forehead_show"));
        setWrinkleNum(jb.getInt("num"));
        setWrinkleScoreEye(jb.getInt("score_eye"));
        setWrinkleScoreForehead(jb.getInt("score_forehead"));

        // The image ids are built rather than read. Each is FileUtils.getFileName of
        // CommonUtil2.buildPicFileName for this user and timestamp, using type 6 for the
        // background and 4 for the result.
        String bgFileName = FileUtils.getFileName(CommonUtil2.buildPicFileName(this.getUserId(), timeStamp, 6));
        String resultFileName = FileUtils.getFileName(CommonUtil2.buildPicFileName(this.getUserId(), timeStamp, 4));
        this.setImgBgId(bgFileName);
        this.setImgResultId(resultFileName);
        // err_code and level are read after the image ids, so if either key is missing the ids are
        // already set when the exception is thrown.
        setErrorCode(jb.getInt("err_code"));
        setLevel(jb.getInt("level"));
    }


    @Override
    public void parseResultFromNetwork(long timeStamp, String timeStr, JSONObject jsonObject) throws JSONException {
        super.parseResultFromNetwork(timeStamp, timeStr, jsonObject);

        // has() guards each read below, so an absent key keeps the old value. wrinkle_score feeds
        // both the inherited score and wrinkleScoreShow.
        if (jsonObject.has("wrinkle_score")) {//服务器返回值
            setScore(jsonObject.getInt("wrinkle_score"));
            setWrinkleScoreShow(jsonObject.getInt("wrinkle_score"));
        }

        if (jsonObject.has("wrinkle_clarity_fm")) //服务器返回值
            setWrinkleClarityFm((float) jsonObject.getDouble("wrinkle_clarity_fm"));

        if (jsonObject.has("wrinkle_img_bg_id")) //服务器返回值
            setImgBgId(jsonObject.getString("wrinkle_img_bg_id"));

        if (jsonObject.has("wrinkle_img_result_id")) //服务器返回值
            setImgResultId(jsonObject.getString("wrinkle_img_result_id"));

        if (jsonObject.has("wrinkle_level")) //服务器返回值
            setLevel(jsonObject.getInt("wrinkle_level"));

        if (jsonObject.has("wrinkle_rate")) //服务器返回值
            setRate(jsonObject.getInt("wrinkle_rate"));
        if (jsonObject.has("wrinkle_ranking")) //服务器返回值
            setRanking(jsonObject.getInt("wrinkle_ranking"));
        if (jsonObject.has("wrinkle_roi_pos")) //服务器返回值
            setRoiPos(jsonObject.getString("wrinkle_roi_pos"));
        if (jsonObject.has("wrinkle_num")) //服务器返回值
            setWrinkleNum(jsonObject.getInt("wrinkle_num"));
        // Both fields of the pair get one value; for example, wrinkle_score_eye 72 sets the raw
        // and show eye scores to 72.
        if (jsonObject.has("wrinkle_score_eye")) { //服务器返回值
            setWrinkleScoreEye(jsonObject.getInt("wrinkle_score_eye"));
            setWrinkleScoreEyeShow(jsonObject.getInt("wrinkle_score_eye"));
        }
        if (jsonObject.has("wrinkle_score_forehead")) { //服务器返回值
            setWrinkleScoreForehead(jsonObject.getInt("wrinkle_score_forehead"));
            setWrinkleScoreForeheadShow(jsonObject.getInt("wrinkle_score_forehead"));
        }


    }

    @Override
    public void convertUploadBean(UploadDataBean uploadData) {
        super.convertUploadBean(uploadData);
        // getDetail must not return null, or the first detail call throws NullPointerException. No
        // value below is checked before it is copied.
        UploadDataBean.DetailBean detail = uploadData.getDetail();
        // The detail's show score goes to the inherited score and the inherited score-show;
        // wrinkleScoreShow itself is not set on this path.
        setScore(detail.getWrinkleScoreShow());
        setScoreShow(detail.getWrinkleScoreShow());
        // The raw eye and forehead scores are taken from the detail's show values, so each raw and
        // show pair ends up equal.
        setWrinkleScoreEye(detail.getWrinkleScoreEyeShow());
        setWrinkleScoreEyeShow(detail.getWrinkleScoreEyeShow());
        setWrinkleScoreForehead(detail.getWrinkleScoreForeheadShow());
        setWrinkleScoreForeheadShow(detail.getWrinkleScoreForeheadShow());
        setImgBgId(detail.getWrinkleImgBgId());
        setImgResultId(detail.getWrinkleImgResultId());
        setLevel(detail.getWrinkleLevel());
        setRate(detail.getWrinkleRate());
        setRanking(detail.getWrinkleRanking());
        setRoiPos(detail.getWrinkleRoiPos());
        setWrinkleNum(detail.getWrinkleNum());
        setWrinkleClarityFm(detail.getWrinkleClarityFm());
    }
}
