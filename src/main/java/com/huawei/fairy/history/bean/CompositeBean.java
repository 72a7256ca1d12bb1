/*
 * Holds one skin-test record and moves it between four forms. The record has a composite score,
 * per-category scores kept as a shown and a raw value, user profile fields and capture-quality
 * metrics. getShowValues fills it from an analysis JSON with nested sections, and
 * parseCompResultFromNetwork fills it from a flat server JSON. putHistoryValues turns it into a
 * ContentValues row, and the Cursor readers rebuild a full or partial bean from such rows, using
 * the raw column when the shown one is not positive. Profile fields come from preferences, a
 * Bundle or TestSkinHistoryFacade lookups keyed by sub ID, and the Gson annotations name the JSON
 * keys for serialization.
 */
package com.huawei.fairy.history.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.utils.CommonUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder that is filled in place by whichever parse or read method is called. Category
 * scores start at -1, so a category that no source filled still reads -1. Gender, skinAge and the
 * capture metrics start at 0.
 */
public class CompositeBean {

    /**
     * Log tag, also passed as the second argument to TestSkinHistoryFacade.getUserInfoBySubID in
     * getUserInfo and setUserInfo.
     */
    private static final String TAG = "CompositeBean";

    @SerializedName(value = "user_id")
    private String userId;
    @SerializedName(value = "time_stamp")
    private long timeStamp;
    /**
     * No database column is written or read for this field. It only changes through its setter,
     * Gson and toString.
     */
    @SerializedName(value = "bucket_name")
    private String bucketname;
    /**
     * The capture-quality group runs from here to localPicFlg. putHistoryValues writes each field
     * to a column of the same name. Only getSetHistoryValue reads them back; getValues and the
     * per-category readers leave them at 0.
     */
    @SerializedName(value = "uniform_illu")
    private float uniformIllu;
    @SerializedName(value = "pitch_value")
    private  float pitchValue;
    @SerializedName(value = "pic_fm_flash")
    private float picFmFlash;
    @SerializedName(value = "pic_fm_torch")
    private float picFmTorch;
    @SerializedName(value = "pic_clarity_err_code_flash")
    private  int picClarityErrCodeFlash;
    @SerializedName(value = "pic_clarity_err_code_torch")
     private  int picClarityErrCodeTorch;
    /**
     * Filled from "make_up" inside comp_result by getShowValues, and from the flat "makeup" key by
     * parseCompResultFromNetwork.
     */
    @SerializedName(value = "make_ups")
    private  int  makeUps;
    /**
     * Only set through its setter or getSetHistoryValue, and stored in the "local_pic_flg" column.
     */
    @SerializedName(value = "local_pic_flg")
    private int localPicFlg;
    /**
     * Stored as given, which may be null, empty or the text "null". Only putHistoryValues turns
     * such values into "0" when it builds the row.
     */
    @SerializedName(value = "user_subid")
    private String userSubid;

    public float getUniformIllu() {
        return uniformIllu;
    }

    public void setUniformIllu(float uniformIllu) {
        this.uniformIllu = uniformIllu;
    }

    public float getPitchValue() {
        return pitchValue;
    }

    public void setPitchValue(float pitchValue) {
        this.pitchValue = pitchValue;
    }

    public float getPicFmFlash() {
        return picFmFlash;
    }

    public void setPicFmFlash(float picFmFlash) {
        this.picFmFlash = picFmFlash;
    }

    public float getPicFmTorch() {
        return picFmTorch;
    }

    public void setPicFmTorch(float picFmTorch) {
        this.picFmTorch = picFmTorch;
    }

    public int getPicClarityErrCodeFlash() {
        return picClarityErrCodeFlash;
    }

    public void setPicClarityErrCodeFlash(int picClarityErrCodeFlash) {
        this.picClarityErrCodeFlash = picClarityErrCodeFlash;
    }

    public int getPicClarityErrCodeTorch() {
        return picClarityErrCodeTorch;
    }

    public void setPicClarityErrCodeTorch(int picClarityErrCodeTorch) {
        this.picClarityErrCodeTorch = picClarityErrCodeTorch;
    }

    public int getMakeUps() {
        return makeUps;
    }

    public void setMakeUps(int makeUps) {
        this.makeUps = makeUps;
    }

    public int getLocalPicFlg() {
        return localPicFlg;
    }

    public void setLocalPicFlg(int localPicFlg) {
        this.localPicFlg = localPicFlg;
    }

    public String getUserSubID() {
        return userSubid;
    }

    /**
     * Sets the raw value without any check. getValues and parseCompResultFromNetwork pass the new
     * value on to setUserInfo for a profile lookup, but calling this setter alone does not refresh
     * gender or birthday.
     */
    public void setUserSubID(String subID) {
        this.userSubid = subID;
    }

    /**
     * -1 means no source has filled the score yet. getShowValues never sets skinRanking, so after
     * that path it stays -1 unless set elsewhere.
     */
    @SerializedName(value = "composite_score")
    private int compositeScore = -1;

    @SerializedName(value = "skin_ranking")
    private int skinRanking = -1;

    @SerializedName(value = "skin_sensitivity")
    private int skinSensitivity = -1;

    @SerializedName(value = "skin_type")
    private int skinType = -1;

    /**
     * Filled only by getUserInfo or setUserInfo, never written to the database row. A bean read by
     * a per-category reader keeps 0 here.
     */
    @SerializedName(value = "gender")
    private int gender;

    /**
     * Profile text from the facade or the "user_birthday" Bundle entry. It is not stored in the
     * history row, so getValues restores it through setUserInfo instead.
     */
    @SerializedName(value = "birthday")
    private String birthday;

    /**
     * Defaults to 0, unlike the category scores. It is set from comp_result "age", the "skin_age"
     * network key or the "skin_age" column.
     */
    @SerializedName(value = "skin_age")
    private int skinAge;

    /**
     * Shown pores score, stored in the "pores_score_show" column. In the server JSON of
     * parseCompResultFromNetwork, though, the key "pores_score" maps to this shown field. The same
     * key name therefore means the shown score over the network and the raw score in the database.
     */
    @SerializedName(value = "pores_score")
    private int poresScore = -1;


    /**
     * Raw pores score, stored in the plain "pores_score" column and sent over the network as
     * "pores_score_real". Each paired category below follows this same shown and raw layout.
     */
    @SerializedName(value = "pores_score_real")
    private int poresScoreReal = -1;

    @SerializedName(value = "black_head_score")
    private int blackHeadScore = -1;

    @SerializedName(value = "black_head_score_real")
    private int blackHeadScoreReal = -1;

    @SerializedName(value = "red_score")
    private int redScore = -1;

    @SerializedName(value = "red_score_real")
    private int redScoreReal = -1;

    @SerializedName(value = "spot_score")
    private int spotScore = -1;

    @SerializedName(value = "spot_score_real")
    private int spotScoreReal = -1;

    @SerializedName(value = "wrinkle_score")
    private int wrinkleScore = -1;

    @SerializedName(value = "wrinkle_score_real")
    private int wrinkleScoreReal = -1;

    /**
     * Shown nasolabial score. Its columns are "nasolabial_fold__score_show" for this field and
     * "nasolabial_fold__score" for nasolabialScoreReal, both with a double underscore.
     */
    @SerializedName(value = "nasolabial_score")
    private int nasolabialScore = -1;

    @SerializedName(value = "nasolabial_score_real")
    private int nasolabialScoreReal = -1;

    /**
     * The eye and forehead wrinkle scores come only from JSON, in getShowValues or
     * parseCompResultFromNetwork. putHistoryValues does not write them, so they are lost once the
     * bean is stored and read back.
     */
    @SerializedName(value = "wrinkle_eyes_score")
    private int wrinkleEyesScore = -1;

    @SerializedName(value = "wrinkle_forehead_score")
    private int wrinkleForeheadScore = -1;

    /**
     * Single brown score with no raw twin. Every path reads and writes one value, and the Cursor
     * readers apply no fallback to it.
     */
    @SerializedName(value = "brown_score")
    private int brownScore = -1;

    @SerializedName(value = "panda_score")
    private int pandaScore = -1;

    @SerializedName(value = "panda_score_real")
    private int pandaScoreReal = -1;

    @SerializedName(value = "acne_score")
    private int acneScore = -1;

    @SerializedName(value = "acne_score_real")
    private int acneScoreReal = -1;

    /**
     * List item type for display. It is only changed through its setter, and no row or JSON parser
     * touches it.
     */
    @SerializedName(value = "view_type")
    private int viewType = 0;

    /**
     * UI selection state, which never reaches the database row or either JSON parser.
     */
    private boolean isSelected;

    private boolean showCheckBox;

    @SerializedName(value = "advice")
    private String advice;

    /**
     * Index-keyed strings, only set and read through the accessors. No parser or row method uses
     * it.
     */
    private SparseArray<String> process;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getBucketName() {
        return bucketname;
    }

    public void setBucketName(String bucketName) {
        this.bucketname = bucketName;
    }

    public int getCompositeScore() {
        return compositeScore;
    }

    public void setCompositeScore(int compositeScore) {
        this.compositeScore = compositeScore;
    }

    public int getSkinRanking() {
        return skinRanking;
    }

    public void setSkinRanking(int skinRanking) {
        this.skinRanking = skinRanking;
    }

    public int getSkinSensitivity() {
        return skinSensitivity;
    }

    public int getAcneScore() {
        return acneScore;
    }

    public void setAcneScore(int acneScore) {
        this.acneScore = acneScore;
    }

    public int getAcneScoreReal() {
        return acneScoreReal;
    }

    public void setAcneScoreReal(int acneScoreReal) {
        this.acneScoreReal = acneScoreReal;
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

    public int getPoresScoreReal() {
        return poresScoreReal;
    }

    public void setPoresScoreReal(int poresScoreReal) {
        this.poresScoreReal = poresScoreReal;
    }

    public int getPoresScore() {
        return poresScore;
    }

    public void setPoresScore(int poresScore) {
        this.poresScore = poresScore;
    }

    public int getBlackHeadScoreReal() {
        return blackHeadScoreReal;
    }

    public void setBlackHeadScoreReal(int blackHeadScoreReal) {
        this.blackHeadScoreReal = blackHeadScoreReal;
    }

    public int getBlackheadScore() {
        return blackHeadScore;
    }

    public void setBlackheadScore(int blackHeadScore) {
        this.blackHeadScore = blackHeadScore;
    }

    public int getRedScoreReal() {
        return redScoreReal;
    }

    public void setRedScoreReal(int redScoreReal) {
        this.redScoreReal = redScoreReal;
    }

    public int getRedScore() {
        return redScore;
    }

    public void setRedScore(int redScore) {
        this.redScore = redScore;
    }

    public int getSpotScoreReal() {
        return spotScoreReal;
    }

    public void setSpotScoreReal(int spotScoreReal) {
        this.spotScoreReal = spotScoreReal;
    }

    public int getSpotScore() {
        return spotScore;
    }

    public void setSpotScore(int spotScore) {
        this.spotScore = spotScore;
    }

    public int getWrinkleScoreReal() {
        return wrinkleScoreReal;
    }

    public void setWrinkleScoreReal(int wrinkleScoreReal) {
        this.wrinkleScoreReal = wrinkleScoreReal;
    }

    public int getWrinkleScore() {
        return wrinkleScore;
    }

    public void setWrinkleScore(int wrinkleScore) {
        this.wrinkleScore = wrinkleScore;
    }

    public int getNasolabialScoreReal() {
        return nasolabialScoreReal;
    }

    public void setNasolabialScoreReal(int nasolabialScoreReal) {
        this.nasolabialScoreReal = nasolabialScoreReal;
    }

    /**
     * Returns the shown nasolabial score. The method name uses "FoldScore" while the field is
     * nasolabialScore, and the raw value is read by getNasolabialScoreReal.
     */
    public int getNasolabialFoldScore() {
        return nasolabialScore;
    }

    public void setNasolabialFoldScore(int nasolabialScore) {
        this.nasolabialScore = nasolabialScore;
    }

    public int getPandaScore() {
        return pandaScore;
    }

    public void setPandaScore(int pandaScore) {
        this.pandaScore = pandaScore;
    }

    public int getPandaScoreReal() {
        return pandaScoreReal;
    }

    public void setPandaScoreReal(int pandaScoreReal) {
        this.pandaScoreReal = pandaScoreReal;
    }

    public int getBrownScore() {
        return brownScore;
    }

    public void setBrownScore(int brownScore) {
        this.brownScore = brownScore;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public int getSkinAge() {
        return skinAge;
    }

    public void setSkinAge(int skinAge) {
        this.skinAge = skinAge;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public int getWrinkleForeheadScore() {
        return wrinkleForeheadScore;
    }

    public void setWrinkleForeheadScore(int wrinkleForeheadScore) {
        this.wrinkleForeheadScore = wrinkleForeheadScore;
    }

    public SparseArray<String> getProcess() {
        return process;
    }

    public void setProcess(SparseArray<String> process) {
        this.process = process;
    }

    public int getWrinkleEyesScore() {
        return wrinkleEyesScore;
    }

    public void setWrinkleEyesScore(int wrinkleEyesScore) {
        this.wrinkleEyesScore = wrinkleEyesScore;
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

    /**
     * Builds one history row from the bean. Each paired category writes its shown score to the
     * "_show" column and its raw score to the plain column. For example, poresScore 80 and
     * poresScoreReal 62 become pores_score_show=80 and pores_score=62. Fields never filled are
     * written as their defaults, for example -1 for scores. Eye and forehead wrinkle scores,
     * gender, birthday and advice are not included.
     */
    public ContentValues putHistoryValues() {
        ContentValues values = new ContentValues();
        values.put("timestamp", getTimeStamp());
        values.put("skin_age", getSkinAge());
        values.put("user_id", getUserId());
        values.put("composite_score", getCompositeScore());
        values.put("skin_ranking", getSkinRanking());
        values.put("pores_score", getPoresScoreReal());
        values.put("pores_score_show", getPoresScore());
        values.put("black_head_score_show", getBlackheadScore());
        values.put("black_head_score", getBlackHeadScoreReal());
        values.put("red_score_show", getRedScore());
        values.put("red_score", getRedScoreReal());
        values.put("spot_score_show", getSpotScore());
        values.put("spot_score", getSpotScoreReal());
        // Brown has only one column, matching its single field.
        values.put("brown_score", getBrownScore());
        values.put("wrinkle_score_show", getWrinkleScore());
        values.put("wrinkle_score", getWrinkleScoreReal());
        values.put("nasolabial_fold__score_show", getNasolabialFoldScore());
        values.put("nasolabial_fold__score", getNasolabialScoreReal());
        values.put("panda_score_show", getPandaScore());
        values.put("panda_score", getPandaScoreReal());
        LogUtil.e(TAG,"putHistoryValues  getPandaScore   "+getPandaScore());
        // Skin type and sensitivity are written from the bean. getValues reads them back directly,
        // since setUserInfo there does not overwrite them.
        values.put("skin_type", getSkinType());
        values.put("skin_sensitivity", getSkinSensitivity());
        String subID = getUserSubID();
        LogUtil.i(TAG, "getCompositeBean() before subID = " + subID);
        // Makes sub_id non-empty. A null, empty or literal "null" sub ID is written as "0", while
        // any other text such as "3" is kept as is.
        if (TextUtils.isEmpty(subID) || "null".equals(subID)) {
            subID = "0";
        }
        LogUtil.i(TAG, "getCompositeBean() after subID = " + subID);
        values.put("sub_id", subID);
        // Capture metrics are written here. Of all the readers, only getSetHistoryValue reads them
        // back.
        values.put("uniform_illu", getUniformIllu());
        values.put("pitch_value", getPitchValue());
        values.put("pic_fm_flash", getPicFmFlash());
        values.put("pic_fm_torch", getPicFmTorch());
        values.put("pic_clarity_err_code_flash", getPicClarityErrCodeFlash());
        values.put("pic_clarity_err_code_torch", getPicClarityErrCodeTorch());
        values.put("make_ups", getMakeUps());
        values.put("local_pic_flg", getLocalPicFlg());
        LogUtil.e(TAG,"putHistoryValues  getAcneScore   "+getAcneScore());
        LogUtil.e(TAG,"putHistoryValues  getAcneScoreReal   "+getAcneScoreReal());
        // Acne follows the same split: acneScore goes to "acne_score_show" and acneScoreReal goes
        // to "acne_score".
        values.put("acne_score_show", getAcneScore());
        values.put("acne_score", getAcneScoreReal());

        return values;
    }

    // Display scores fall back to the stored score when no positive display score was saved.
    public void getValues(Cursor cursor) {
        LogUtil.e(TAG,"setTimeStamp  "+cursor.getLong(cursor.getColumnIndex("timestamp")));
        // Reads every column that putHistoryValues writes, except the capture metrics and
        // make_ups. Example for the fallback below: a row with pores_score_show 0 and pores_score
        // 62 gives poresScore 62 and poresScoreReal 62. With pores_score_show 80, the shown score
        // stays 80.
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        setSkinAge(cursor.getInt(cursor.getColumnIndex("skin_age")));
        setCompositeScore(cursor.getInt(cursor.getColumnIndex("composite_score")));
        setSkinRanking(cursor.getInt(cursor.getColumnIndex("skin_ranking")));
        setSkinSensitivity(cursor.getInt(cursor.getColumnIndex("skin_sensitivity")));
        setSkinType(cursor.getInt(cursor.getColumnIndex("skin_type")));
        // The check must follow this set because it tests the value just read from the "_show"
        // column. Zero and negative values both trigger the fallback to the raw column.
        setPoresScore(cursor.getInt(cursor.getColumnIndex("pores_score_show")));
        if (getPoresScore()<=0){
            setPoresScore(cursor.getInt(cursor.getColumnIndex("pores_score")));
        }
        setPoresScoreReal(cursor.getInt(cursor.getColumnIndex("pores_score")));
        setBlackheadScore(cursor.getInt(cursor.getColumnIndex("black_head_score_show")));
        if (getBlackheadScore()<=0){
            setBlackheadScore(cursor.getInt(cursor.getColumnIndex("black_head_score")));
        }
        setBlackHeadScoreReal(cursor.getInt(cursor.getColumnIndex("black_head_score")));
        setRedScore(cursor.getInt(cursor.getColumnIndex("red_score_show")));
        if (getRedScore()<=0){
            setRedScore(cursor.getInt(cursor.getColumnIndex("red_score")));

        }
        setRedScoreReal(cursor.getInt(cursor.getColumnIndex("red_score")));
        setSpotScore(cursor.getInt(cursor.getColumnIndex("spot_score_show")));
        if (getSpotScore()<=0){
            setSpotScore(cursor.getInt(cursor.getColumnIndex("spot_score")));

        }
        setSpotScoreReal(cursor.getInt(cursor.getColumnIndex("spot_score")));
        setWrinkleScore(cursor.getInt(cursor.getColumnIndex("wrinkle_score_show")));
        if (getWrinkleScore()<=0){
            setWrinkleScore(cursor.getInt(cursor.getColumnIndex("wrinkle_score")));

        }
        setWrinkleScoreReal(cursor.getInt(cursor.getColumnIndex("wrinkle_score")));
        setNasolabialFoldScore(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score_show")));
        if (getNasolabialFoldScore()<=0){
            setNasolabialFoldScore(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));

        }
        setNasolabialScoreReal(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));
        LogUtil.e(TAG,"getCompositeBean: nasolabialFoldScore = "+cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));

        setPandaScore(cursor.getInt(cursor.getColumnIndex("panda_score_show")));
        if (getPandaScore()<=0){
            setPandaScore(cursor.getInt(cursor.getColumnIndex("panda_score")));

        }
        setPandaScoreReal(cursor.getInt(cursor.getColumnIndex("panda_score")));
        LogUtil.e(TAG,"getCompositeBean: setPandaScore = "+cursor.getInt(cursor.getColumnIndex("panda_score")));

        setAcneScore(cursor.getInt(cursor.getColumnIndex("acne_score_show")));
        if (getAcneScore()<=0){
            setAcneScore(cursor.getInt(cursor.getColumnIndex("acne_score")));

        }
        setAcneScoreReal(cursor.getInt(cursor.getColumnIndex("acne_score")));
        LogUtil.e(TAG,"getCompositeBean: setAcneScore = "+cursor.getInt(cursor.getColumnIndex("acne_score")));

        // Brown has no "_show" column, so it is read once without a fallback.
        setBrownScore(cursor.getInt(cursor.getColumnIndex("brown_score")));
        // The sub ID is read as text and may be "0" when putHistoryValues found none.
        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
        // Must come after the sub ID is read, because it passes userSubid to the facade lookup. It
        // fills gender and birthday only, leaving skinType and skinSensitivity as read from the
        // row.
        setUserInfo(userSubid);
    }
    /**
     * Reads the timestamp, every category pair with the same fallback, the capture metrics and
     * skin age. It does not read user ID, composite score, ranking, skin type, sensitivity or sub
     * ID, so on a new bean those stay null or -1.
     */
    public void getSetHistoryValue(Cursor cursor) {
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));

        setPoresScore(cursor.getInt(cursor.getColumnIndex("pores_score_show")));
        if (getPoresScore()<=0){
            setPoresScore(cursor.getInt(cursor.getColumnIndex("pores_score")));
        }
        setPoresScoreReal(cursor.getInt(cursor.getColumnIndex("pores_score")));
        setBlackheadScore(cursor.getInt(cursor.getColumnIndex("black_head_score_show")));
        if (getBlackheadScore()<=0){
            setBlackheadScore(cursor.getInt(cursor.getColumnIndex("black_head_score")));
        }
        setBlackHeadScoreReal(cursor.getInt(cursor.getColumnIndex("black_head_score")));
        setRedScore(cursor.getInt(cursor.getColumnIndex("red_score_show")));
        if (getRedScore()<=0){
            setRedScore(cursor.getInt(cursor.getColumnIndex("red_score")));

        }
        setRedScoreReal(cursor.getInt(cursor.getColumnIndex("red_score")));
        setSpotScore(cursor.getInt(cursor.getColumnIndex("spot_score_show")));
        if (getSpotScore()<=0){
            setSpotScore(cursor.getInt(cursor.getColumnIndex("spot_score")));

        }
        setSpotScoreReal(cursor.getInt(cursor.getColumnIndex("spot_score")));
        setWrinkleScore(cursor.getInt(cursor.getColumnIndex("wrinkle_score_show")));
        if (getWrinkleScore()<=0){
            setWrinkleScore(cursor.getInt(cursor.getColumnIndex("wrinkle_score")));

        }
        setWrinkleScoreReal(cursor.getInt(cursor.getColumnIndex("wrinkle_score")));
        setNasolabialFoldScore(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score_show")));
        if (getNasolabialFoldScore()<=0){
            setNasolabialFoldScore(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));

        }
        setNasolabialScoreReal(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));

        setPandaScore(cursor.getInt(cursor.getColumnIndex("panda_score_show")));
        if (getPandaScore()<=0){
            setPandaScore(cursor.getInt(cursor.getColumnIndex("panda_score")));

        }
        setPandaScoreReal(cursor.getInt(cursor.getColumnIndex("panda_score")));
        setBrownScore(cursor.getInt(cursor.getColumnIndex("brown_score")));
        setAcneScore(cursor.getInt(cursor.getColumnIndex("acne_score_show")));
        if (getAcneScore()<=0){
            setAcneScore(cursor.getInt(cursor.getColumnIndex("acne_score")));

        }
        setAcneScoreReal(cursor.getInt(cursor.getColumnIndex("acne_score")));
        // This is the only reader that restores the capture-quality columns written by
        // putHistoryValues.
        setPicClarityErrCodeFlash(cursor.getInt(cursor.getColumnIndex("pic_clarity_err_code_flash")));
        setPicClarityErrCodeTorch(cursor.getInt(cursor.getColumnIndex("pic_clarity_err_code_torch")));
        setPicFmFlash(cursor.getFloat(cursor.getColumnIndex("pic_fm_flash")));
        setPicFmTorch(cursor.getFloat(cursor.getColumnIndex("pic_fm_torch")));
        setMakeUps(cursor.getInt(cursor.getColumnIndex("make_ups")));
        setUniformIllu(cursor.getFloat(cursor.getColumnIndex("uniform_illu")));
        setLocalPicFlg(cursor.getInt(cursor.getColumnIndex("local_pic_flg")));
        setPitchValue(cursor.getFloat(cursor.getColumnIndex("pitch_value")));
        setSkinAge(cursor.getInt(cursor.getColumnIndex("skin_age")));
    }
    /**
     * Reads only the timestamp, user ID, composite score and sub ID. On a new instance every
     * category score stays -1, and no profile lookup is made.
     */
    public void getCompositeHistoryValues(Cursor cursor) {
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        setCompositeScore(cursor.getInt(cursor.getColumnIndex("composite_score")));
        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }
    /**
     * Each per-category reader below has the same shape. It reads timestamp and user ID, then one
     * category pair with the shown-to-raw fallback, then the sub ID. None of them calls
     * setUserInfo, so gender and birthday are left unset.
     */
    public void getPoresHistoryValues(Cursor cursor) {
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        setPoresScore(cursor.getInt(cursor.getColumnIndex("pores_score_show")));
        if (getPoresScore()<=0){
            setPoresScore(cursor.getInt(cursor.getColumnIndex("pores_score")));

        }
        setPoresScoreReal(cursor.getInt(cursor.getColumnIndex("pores_score")));
        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }
    public void getBlackheadHistoryValues(Cursor cursor) {
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        setBlackheadScore(cursor.getInt(cursor.getColumnIndex("black_head_score_show")));
        if (getBlackheadScore()<=0){
            setBlackheadScore(cursor.getInt(cursor.getColumnIndex("black_head_score")));

        }
        setBlackHeadScoreReal(cursor.getInt(cursor.getColumnIndex("black_head_score")));
        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }
    public void getRedHistoryValues(Cursor cursor) {
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        setRedScore(cursor.getInt(cursor.getColumnIndex("red_score_show")));
        if (getRedScore()<=0){
            setRedScore(cursor.getInt(cursor.getColumnIndex("red_score")));

        }
        setRedScoreReal(cursor.getInt(cursor.getColumnIndex("red_score")));
        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }
    public void getSpotHistoryValues(Cursor cursor) {
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        setSpotScore(cursor.getInt(cursor.getColumnIndex("spot_score_show")));
        if (getSpotScore()<=0){
            setSpotScore(cursor.getInt(cursor.getColumnIndex("spot_score")));

        }
        setSpotScoreReal(cursor.getInt(cursor.getColumnIndex("spot_score")));
        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }
    public void getWrinkleHistoryValues(Cursor cursor) {
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        setWrinkleScore(cursor.getInt(cursor.getColumnIndex("wrinkle_score_show")));
        if (getWrinkleScore()<=0){
            setWrinkleScore(cursor.getInt(cursor.getColumnIndex("wrinkle_score")));

        }
        setWrinkleScoreReal(cursor.getInt(cursor.getColumnIndex("wrinkle_score")));
        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }
    /**
     * Same shape as the other per-category readers, applied to the double-underscore nasolabial
     * columns.
     */
    public void getNasolabialFoldHistoryValues(Cursor cursor) {
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        setNasolabialFoldScore(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score_show")));
        if (getNasolabialFoldScore()<=0){
            setNasolabialFoldScore(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));

        }
        setNasolabialScoreReal(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));
        LogUtil.e(TAG,"getCompositeBean: nasolabialFoldScore 11111= "+cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));

        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }
    public void getPandaHistoryValues(Cursor cursor) {
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        setPandaScore(cursor.getInt(cursor.getColumnIndex("panda_score_show")));
        if (getPandaScore()<=0){
            setPandaScore(cursor.getInt(cursor.getColumnIndex("panda_score")));

        }
        setPandaScoreReal(cursor.getInt(cursor.getColumnIndex("panda_score")));
        LogUtil.e(TAG,"getCompositeBean: setPandaScore 11111= "+cursor.getInt(cursor.getColumnIndex("panda_score")));

        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }
    /**
     * Acne uses the same fallback rule: an acne_score_show of 0 or less is replaced by acne_score.
     */
    public void getAcneHistoryValues(Cursor cursor) {
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        setAcneScore(cursor.getInt(cursor.getColumnIndex("acne_score_show")));
        if (getAcneScore()<=0){
            setAcneScore(cursor.getInt(cursor.getColumnIndex("acne_score")));

        }
        setAcneScoreReal(cursor.getInt(cursor.getColumnIndex("acne_score")));
        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }
    /**
     * Brown has a single column, so there is no shown-to-raw fallback here.
     */
    public void getBrownHistoryValues(Cursor cursor) {
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        setBrownScore(cursor.getInt(cursor.getColumnIndex("brown_score")));
        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }

    /**
     * Fills profile fields before new analysis results are parsed. userId always comes from
     * PreferenceUtil, and the sub ID is taken as passed. The other fields come from the facade
     * when no Bundle is given, or from the Bundle otherwise. Unlike setUserInfo, this also
     * overwrites skinType and skinSensitivity.
     */
    private void getUserInfo(String subID, Bundle bundle) {
        userId = PreferenceUtil.instance().getValue(CommonUtil.getContext(), "user_id", "user_id");
        userSubid = subID;
        // With no Bundle, the facade looks up the profile by sub ID and supplies sex, skin type,
        // sensitivity and birthday text.
        if (bundle == null) {
            TestSkinHistoryFacade facade = TestSkinHistoryFacade.getInstance();
            UserInfoBean userInfoBean = facade.getUserInfoBySubID(subID, TAG);
            gender = userInfoBean.getSex();
            skinType = userInfoBean.getSkinType();
            skinSensitivity = userInfoBean.getSkinSensitivity();
            birthday = userInfoBean.getBirthdayStr();
        } else {
            gender = bundle.getInt("user_sex");
            skinType = bundle.getInt("user_skin_dry_oily");
            skinSensitivity = bundle.getInt("user_skin_sen_tol");
            birthday = bundle.getString("user_birthday");
        }
    }

    /**
     * Looks up the profile by sub ID through the facade and copies only gender and birthday. Skin
     * type and sensitivity, which may already come from a row or the network JSON, are kept as
     * they are.
     */
    public void setUserInfo(String subID) {
        LogUtil.i(TAG, "setUserInfo() subID = " + subID);
        UserInfoBean userInfoBean = TestSkinHistoryFacade.getInstance().getUserInfoBySubID(subID, TAG);
        gender = userInfoBean.getSex();
        birthday = userInfoBean.getBirthdayStr();
    }

    /**
     * Fills the bean from an analysis result. It sets the timestamp, then the profile through
     * getUserInfo, then each nested section that is present and not JSON null. Sections that are
     * absent keep their current values, for example -1. A section that is present but lacks
     * "score" or "score_show" makes getInt throw JSONException, and the fields set before that
     * point stay set.
     */
    public void getShowValues(JSONObject jsonObject, String subID, long timeStamp, Bundle userInfo) throws JSONException {
        LogUtil.e("333", "算法返回JSONObject："+jsonObject.toString());
        this.timeStamp = timeStamp;
        getUserInfo(subID, userInfo);
        // comp_result supplies composite score, skin age and make-up. Skin ranking is not part of
        // this section.
        if (jsonObject.has("comp_result") && !jsonObject.isNull("comp_result")) {
            JSONObject jsonObjectComp = jsonObject.getJSONObject("comp_result");
            setCompositeScore(jsonObjectComp.getInt("score"));
            setSkinAge(jsonObjectComp.getInt("age"));
            setMakeUps(jsonObjectComp.getInt("make_up"));
        }

        // Each nested section maps "score_show" to the shown field and "score" to the raw field.
        // For example, {"score_show":80,"score":62} gives poresScore 80 and poresScoreReal 62.
        if (jsonObject.has("pores") && !jsonObject.isNull("pores")) {
            JSONObject jsonObjectPores = jsonObject.getJSONObject("pores");
            setPoresScore(jsonObjectPores.getInt("score_show"));
            setPoresScoreReal(jsonObjectPores.getInt("score"));
        }

        if (jsonObject.has("black_head") && !jsonObject.isNull("black_head")) {
            JSONObject jsonObjectBlackhead = jsonObject.getJSONObject("black_head");
            setBlackheadScore(jsonObjectBlackhead.getInt("score_show"));
            setBlackHeadScoreReal(jsonObjectBlackhead.getInt("score"));
        }

        if (jsonObject.has("red") && !jsonObject.isNull("red")) {
            JSONObject jsonObjectRed = jsonObject.getJSONObject("red");
            setRedScore(jsonObjectRed.getInt("score_show"));
            setRedScoreReal(jsonObjectRed.getInt("score"));
        }

        if (jsonObject.has("spot") && !jsonObject.isNull("spot")) {
            JSONObject jsonObjectSpot = jsonObject.getJSONObject("spot");
            setSpotScore(jsonObjectSpot.getInt("score_show"));
            setSpotScoreReal(jsonObjectSpot.getInt("score"));
        }

        if (jsonObject.has("nasolabial_fold") && !jsonObject.isNull("nasolabial_fold")) {
            JSONObject jsonObjectWrinkle = jsonObject.getJSONObject("nasolabial_fold");
            setNasolabialFoldScore(jsonObjectWrinkle.getInt("score_show"));
            setNasolabialScoreReal(jsonObjectWrinkle.getInt("score"));
            LogUtil.e(TAG, "getCompositeBean: nasolabialFoldScore 22222= " + jsonObjectWrinkle.getInt("score_show"));
        }

        if (jsonObject.has("panda_eye") && !jsonObject.isNull("panda_eye")) {
            JSONObject jsonObjectWrinkle = jsonObject.getJSONObject("panda_eye");
            setPandaScore(jsonObjectWrinkle.getInt("score_show"));
            setPandaScoreReal(jsonObjectWrinkle.getInt("score"));
            LogUtil.e(TAG, "getCompositeBean: panda 22222= " + jsonObjectWrinkle.getInt("score_show"));
        }

        // The wrinkle section also carries eye and forehead shown scores. All four keys must be
        // present or getInt throws.
        if (jsonObject.has("wrinkle") && !jsonObject.isNull("wrinkle")) {
            JSONObject jsonObjectWrinkle = jsonObject.getJSONObject("wrinkle");
            setWrinkleScore(jsonObjectWrinkle.getInt("score_show"));
            setWrinkleScoreReal(jsonObjectWrinkle.getInt("score"));
            setWrinkleEyesScore(jsonObjectWrinkle.getInt("score_eye_show"));
            setWrinkleForeheadScore(jsonObjectWrinkle.getInt("score_forehead_show"));
        }

        // Brown takes only "score_show", since the bean keeps a single brown value.
        if (jsonObject.has("brown") && !jsonObject.isNull("brown")) {
            JSONObject jsonObjectBrown = jsonObject.getJSONObject("brown");
            setBrownScore(jsonObjectBrown.getInt("score_show"));
        }

        // Acne sets raw before shown. The two calls do not depend on each other, so their order
        // does not change the result.
        if (jsonObject.has("acne") && !jsonObject.isNull("acne")) {
            JSONObject jsonObjectAcne = jsonObject.getJSONObject("acne");
            setAcneScoreReal(jsonObjectAcne.getInt("score"));
            setAcneScore(jsonObjectAcne.getInt("score_show"));
        }
    }

    /**
     * Fills the bean from a flat server record. Each key is applied only when present and not JSON
     * null, so missing keys keep earlier values. Plain keys such as "red_score" hold shown scores
     * and "_real" keys hold raw scores. The timeStamp argument is used only to find a stored row
     * for the zero-score fallback. The subID argument serves that lookup and also replaces an
     * empty "user_subid".
     */
    public void parseCompResultFromNetwork(long timeStamp, String subID, JSONObject jsonObject) throws JSONException {
        LogUtil.e("333", "网络获取JSONObject："+jsonObject.toString());

        if (jsonObject.has("user_id") && !jsonObject.isNull("user_id")) {
            setUserId(jsonObject.getString("user_id"));
        }

        if (jsonObject.has("makeup") && !jsonObject.isNull("makeup")) {
            setMakeUps(jsonObject.getInt("makeup"));
        }

        if (jsonObject.has("skin_type") && !jsonObject.isNull("skin_type")) {
            setSkinType(jsonObject.getInt("skin_type"));
        }

        if (jsonObject.has("skin_sensitivity") && !jsonObject.isNull("skin_sensitivity")) {
            setSkinSensitivity(jsonObject.getInt("skin_sensitivity"));
        }

        // The bean's own timestamp comes from this key. The timeStamp parameter is never assigned
        // to the field.
        if (jsonObject.has("time_stamp") && !jsonObject.isNull("time_stamp")) {
            setTimeStamp(jsonObject.getLong("time_stamp"));
        }

        if (jsonObject.has("skin_ranking") && !jsonObject.isNull("skin_ranking")) {
            setSkinRanking(jsonObject.getInt("skin_ranking"));
        }

        if (jsonObject.has("composite_score") && !jsonObject.isNull("composite_score")) {
            setCompositeScore(jsonObject.getInt("composite_score"));
        }

        // Here "pores_score" is the shown score. In the database row the same name holds the raw
        // score.
        if (jsonObject.has("pores_score") && !jsonObject.isNull("pores_score")) {
            setPoresScore(jsonObject.getInt("pores_score"));
        }

        if (jsonObject.has("pores_score_real") && !jsonObject.isNull("pores_score_real")) {
            setPoresScoreReal(jsonObject.getInt("pores_score_real"));
        }

        if (jsonObject.has("black_head_score") && !jsonObject.isNull("black_head_score")) {
            setBlackheadScore(jsonObject.getInt("black_head_score"));
        }

        if (jsonObject.has("black_head_score_real") && !jsonObject.isNull("black_head_score_real")) {
            setBlackHeadScoreReal(jsonObject.getInt("black_head_score_real"));
        }

        if (jsonObject.has("red_score") && !jsonObject.isNull("red_score")) {
            setRedScore(jsonObject.getInt("red_score"));
        }

        if (jsonObject.has("red_score_real") && !jsonObject.isNull("red_score_real")) {
            setRedScoreReal(jsonObject.getInt("red_score_real"));
        }

        if (jsonObject.has("spot_score") && !jsonObject.isNull("spot_score")) {
            setSpotScore(jsonObject.getInt("spot_score"));
        }

        if (jsonObject.has("spot_score_real") && !jsonObject.isNull("spot_score_real")) {
            setSpotScoreReal(jsonObject.getInt("spot_score_real"));
        }

        if (jsonObject.has("wrinkle_score") && !jsonObject.isNull("wrinkle_score")) {
            setWrinkleScore(jsonObject.getInt("wrinkle_score"));
        }

        if (jsonObject.has("wrinkle_score_real") && !jsonObject.isNull("wrinkle_score_real")) {
            setWrinkleScoreReal(jsonObject.getInt("wrinkle_score_real"));
        }

        if (jsonObject.has("acne_score") && !jsonObject.isNull("acne_score")) {
            setAcneScore(jsonObject.getInt("acne_score"));
        }

        if (jsonObject.has("acne_score_real") && !jsonObject.isNull("acne_score_real")) {
            setAcneScoreReal(jsonObject.getInt("acne_score_real"));
        }

        // A zero score from the network is replaced by the locally stored history value.
        if (jsonObject.has("nasolabial_score") && !jsonObject.isNull("nasolabial_score")) {
            LogUtil.e(TAG, "getCompositeBean: nasolabialFoldScore 3333= " + jsonObject.getInt("nasolabial_score"));
            // Only an exact 0 triggers the lookup, so a value such as -1 or 55 is taken as is. The
            // stored row is found by the facade's current user ID, the subID argument and the
            // timeStamp argument. For example, a network 0 with a stored shown score of 45 sets
            // 45.
            if (jsonObject.getInt("nasolabial_score") == 0) {
                LogUtil.e(TAG, "getCompositeBean get nasolabial score from history db");
                TestSkinHistoryFacade facade = TestSkinHistoryFacade.getInstance();
                String userID = facade.getCurrentUserIDFromSP();
                CompositeBean bean = facade.getHistoryDataFromDBByTime(userID, subID, timeStamp);
                LogUtil.i(TAG, "getCompositeBean parseCompResultFromNetwork: nasolabial score = " + bean.getNasolabialFoldScore());
                setNasolabialFoldScore(bean.getNasolabialFoldScore());
            } else {
                setNasolabialFoldScore(jsonObject.getInt("nasolabial_score"));
            }
        }

        if (jsonObject.has("nasolabial_score_real") && !jsonObject.isNull("nasolabial_score_real")) {
            LogUtil.e(TAG, "getCompositeBean: nasolabialFoldScore 3333= " + jsonObject.getInt("nasolabial_score_real"));
            // Same fallback for the raw nasolabial score. A network 0 is replaced by the stored
            // row's raw value, read with getNasolabialScoreReal.
            if (jsonObject.getInt("nasolabial_score_real") == 0) {
                LogUtil.e(TAG, "getCompositeBean get nasolabial score from history db");
                TestSkinHistoryFacade facade = TestSkinHistoryFacade.getInstance();
                String userID = facade.getCurrentUserIDFromSP();
                CompositeBean bean = facade.getHistoryDataFromDBByTime(userID, subID, timeStamp);
                LogUtil.i(TAG, "getCompositeBean parseCompResultFromNetwork: nasolabial score = " + bean.getNasolabialFoldScore());
                setNasolabialScoreReal(bean.getNasolabialScoreReal());
            } else {
                setNasolabialScoreReal(jsonObject.getInt("nasolabial_score_real"));
            }
        }

        if (jsonObject.has("panda_score") && !jsonObject.isNull("panda_score")) {
            LogUtil.e(TAG, "getCompositeBean: panda 3333= " + jsonObject.getInt("panda_score"));
            // Panda uses the same zero-only fallback. A network 0 is replaced by the shown panda
            // score of the stored row found by user ID, sub ID and timestamp.
            if (jsonObject.getInt("panda_score") == 0) {
                LogUtil.e(TAG, "getCompositeBean get panda score from history db");
                TestSkinHistoryFacade facade = TestSkinHistoryFacade.getInstance();
                String userID = facade.getCurrentUserIDFromSP();
                CompositeBean bean = facade.getHistoryDataFromDBByTime(userID, subID, timeStamp);
                LogUtil.i(TAG, "getCompositeBean parseCompResultFromNetwork: panda score = " + bean.getPandaScore());
                setPandaScore(bean.getPandaScore());
            } else {
                setPandaScore(jsonObject.getInt("panda_score"));
            }
        }

        if (jsonObject.has("panda_score_real") && !jsonObject.isNull("panda_score_real")) {
            LogUtil.e(TAG, "getCompositeBean: panda 3333= " + jsonObject.getInt("panda_score_real"));
            // Raw panda score. A network 0 takes the stored row's raw panda value, and any other
            // value is used directly.
            if (jsonObject.getInt("panda_score_real") == 0) {
                LogUtil.e(TAG, "getCompositeBean get panda score from history db");
                TestSkinHistoryFacade facade = TestSkinHistoryFacade.getInstance();
                String userID = facade.getCurrentUserIDFromSP();
                CompositeBean bean = facade.getHistoryDataFromDBByTime(userID, subID, timeStamp);
                LogUtil.i(TAG, "getCompositeBean parseCompResultFromNetwork: panda score = " + bean.getPandaScore());
                setPandaScoreReal(bean.getPandaScoreReal());
            } else {
                setPandaScoreReal(jsonObject.getInt("panda_score_real"));
            }
        }
        // Eye and forehead wrinkle scores are applied here, but putHistoryValues does not store
        // them.
        if (jsonObject.has("wrinkle_score_eye") && !jsonObject.isNull("wrinkle_score_eye")) {
            setWrinkleEyesScore(jsonObject.getInt("wrinkle_score_eye"));
        }
        if (jsonObject.has("wrinkle_score_forehead") && !jsonObject.isNull("wrinkle_score_forehead")) {
            setWrinkleForeheadScore(jsonObject.getInt("wrinkle_score_forehead"));
        }
        if (jsonObject.has("brown_score") && !jsonObject.isNull("brown_score")) {
            setBrownScore(jsonObject.getInt("brown_score"));
        }
        if (jsonObject.has("skin_age") && !jsonObject.isNull("skin_age")) {
            setSkinAge(jsonObject.getInt("skin_age"));
        }
        // This key is checked only with has(), so a JSON null reaches here as the text "null" from
        // getString and is caught with empty values. In that case the subID argument is used. The
        // profile lookup runs only when this key exists, so without it gender and birthday are not
        // refreshed.
        if (jsonObject.has("user_subid")) {
            String subId = jsonObject.getString("user_subid");
            if (TextUtils.isEmpty(subId) || "null".equals(subId)) {
                subId = subID;
            }
            setUserSubID(subId);
            setUserInfo(subId);
        }
    }

    @Override
    public String toString() {
        // Lists identity, composite data, the shown category scores for pores through nasolabial,
        // and the UI flags. Raw scores, the acne and panda scores, the capture metrics and the
        // profile fields are not included.
        return "CompositeBean{" +
                "userId='" + userId + '\'' +
                ", timeStamp=" + timeStamp +
                ", bucket_name='" + bucketname + '\'' +
                ", compositeScore=" + compositeScore +
                ", skinRanking=" + skinRanking +
                ", skinSensitivity=" + skinSensitivity +
                ", skinType=" + skinType +
                ", skinAge=" + skinAge +
                ", poresScore=" + poresScore +
                ", blackhead_score=" + blackHeadScore +
                ", redScore=" + redScore +
                ", spotScore=" + spotScore +
                ", wrinkleScore=" + wrinkleScore +
                ", brownScore=" + brownScore +
                ", nasolabialScore=" + nasolabialScore +
                ", viewType=" + viewType +
                ", isSelected=" + isSelected +
                ", showCheckBox=" + showCheckBox +
                '}';
    }

}
