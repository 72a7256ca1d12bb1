/*
 * Holds one skin-detection result with the user data attached to it, and converts it to and from
 * three formats. Those formats are the algorithm's JSON (getShowValues), a server JSON object
 * (parseCompResultFromNetwork) and rows of a local history table (putHistoryValues writes;
 * getValues and the get...HistoryValues family read). Most skin dimensions keep two numbers, a
 * display score and a real score, which the table stores in a "_show" column and an unsuffixed
 * column. Reading from a Cursor prefers the display column and falls back to the real column when
 * that value is zero or negative. Gender and birthday are filled in through
 * SkinDetectionDataHandler once the sub ID is known, and the network parser can also query that
 * handler for a stored result when a server score is zero.
 */
package com.huawei.hwfairy.model.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.fairyapi.util.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Composite值 + 用户信息的实体类
 */
public class CompositeBean {

    private static final String TAG = "CompositeBean";

    /**
     * Filled from the "user_id" column, the server JSON, or the shared preferences read in
     * getUserInfo, depending on which loader ran last.
     */
    private String user_id;
    private long time_stamp;
    /**
     * Only reachable through getBucket_name/setBucket_name and toString; no loader or
     * putHistoryValues touches it.
     */
    private String bucketname;

    /**
     * Sub ID of the user within the account. It is the key passed to setUserInfo and is stored as
     * "sub_id", where an empty or "null" value is replaced by "0".
     */
    private String user_subid;
    private int gender;
    private String birthday;
    private String advice;
    /**
     * Only exposed through its getter and setter; nothing else reads or writes it.
     */
    private SparseArray<String> process;

    /**
     * Scores start at -1 and keep it for any dimension a parser does not reach. For example,
     * getShowValues leaves pores_score at -1 when the JSON has no "pores" block.
     */
    private int composite_score = -1;
    private int skin_ranking = -1;
    private int skin_sensitivity = -1;
    private int skin_type = -1;
    private int pores_score = -1;
    /**
     * Each *_real field pairs with the plain field above it. The plain field holds the display
     * score (JSON "score_show", column "*_show") and the _real field holds the raw score (JSON
     * "score", unsuffixed column).
     */
    private int pores_score_real = -1;
    private int black_head_score = -1;
    private int black_head_score_real = -1;
    private int red_score = -1;
    private int red_score_real = -1;
    private int spot_score = -1;
    private int spot_score_real = -1;
    private int wrinkle_score = -1;
    private int wrinkle_score_real = -1;
    private int nasolabial_score = -1;
    private int nasolabial_score_real = -1;

    /**
     * The eye and forehead wrinkle scores are set only from algorithm or server JSON;
     * putHistoryValues does not store them and no Cursor loader reads them back.
     */
    private int wrinkle_eyes_score = -1;
    private int wrinkle_forehead_score = -1;
    /**
     * Has no real counterpart: getShowValues fills it from "score_show" and the history table
     * keeps it in a single "brown_score" column.
     */
    private int brown_score = -1;
    private int panda_score = -1;
    private int panda_score_real = -1;

    /**
     * This and the picture-quality fields below are written by putHistoryValues under columns of
     * the same name and read back only by getSetHistoryValue, not by getValues.
     */
    private float uniform_illu;

    private float pitch_value;

    private float pic_fm_flash;

    private float pic_fm_torch;

    private int pic_clarity_err_code_flash;

    private int pic_clarity_err_code_torch;

    /**
     * Set in getShowValues from CommonUtil2.getLevel() and in parseCompResultFromNetwork from the
     * "makeup" key; stored as "make_ups".
     */
    private int make_ups;

    private int local_pic_flg;

    public float getUniform_illu() {
        return uniform_illu;
    }

    public void setUniform_illu(float uniform_illu) {
        this.uniform_illu = uniform_illu;
    }

    public float getPitch_value() {
        return pitch_value;
    }

    public void setPitch_value(float pitch_value) {
        this.pitch_value = pitch_value;
    }

    public float getPic_fm_flash() {
        return pic_fm_flash;
    }

    public void setPic_fm_flash(float pic_fm_flash) {
        this.pic_fm_flash = pic_fm_flash;
    }

    public float getPic_fm_torch() {
        return pic_fm_torch;
    }

    public void setPic_fm_torch(float pic_fm_torch) {
        this.pic_fm_torch = pic_fm_torch;
    }

    public int getPic_clarity_err_code_flash() {
        return pic_clarity_err_code_flash;
    }

    public void setPic_clarity_err_code_flash(int pic_clarity_err_code_flash) {
        this.pic_clarity_err_code_flash = pic_clarity_err_code_flash;
    }

    public int getPic_clarity_err_code_torch() {
        return pic_clarity_err_code_torch;
    }

    public void setPic_clarity_err_code_torch(int pic_clarity_err_code_torch) {
        this.pic_clarity_err_code_torch = pic_clarity_err_code_torch;
    }

    public int getMake_ups() {
        return make_ups;
    }

    public void setMake_ups(int make_ups) {
        this.make_ups = make_ups;
    }

    public int getLocal_pic_flg() {
        return local_pic_flg;
    }

    public void setLocal_pic_flg(int local_pic_flg) {
        this.local_pic_flg = local_pic_flg;
    }

    /**
     * The accessor name differs from the field; it reads and writes user_subid.
     */
    public String getUserSubID() {
        return user_subid;
    }

    public void setUserSubID(String user_subid) {
        this.user_subid = user_subid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
    }

    /**
     * The accessor names use "Bucket_name" while the field is bucketname.
     */
    public String getBucket_name() {
        return bucketname;
    }

    public void setBucket_name(String bucketname) {
        this.bucketname = bucketname;
    }

    public int getComposite_score() {
        return composite_score;
    }

    public void setComposite_score(int composite_score) {
        this.composite_score = composite_score;
    }

    public int getSkin_ranking() {
        return skin_ranking;
    }

    public void setSkin_ranking(int skin_ranking) {
        this.skin_ranking = skin_ranking;
    }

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

    public int getPores_score_real() {
        return pores_score_real;
    }

    public void setPores_score_real(int pores_score_real) {
        this.pores_score_real = pores_score_real;
    }

    public int getPores_score() {
        return pores_score;
    }

    public void setPores_score(int pores_score) {
        this.pores_score = pores_score;
    }

    public int getBlack_head_score_real() {
        return black_head_score_real;
    }

    public void setBlack_head_score_real(int black_head_score_real) {
        this.black_head_score_real = black_head_score_real;
    }

    /**
     * getBlackhead_score/setBlackhead_score work on black_head_score, the display value; the raw
     * value uses the *_real pair above.
     */
    public int getBlackhead_score() {
        return black_head_score;
    }

    public void setBlackhead_score(int blackhead_score) {
        this.black_head_score = blackhead_score;
    }

    public int getRed_score_real() {
        return red_score_real;
    }

    public void setRed_score_real(int red_score_real) {
        this.red_score_real = red_score_real;
    }

    public int getRed_score() {
        return red_score;
    }

    public void setRed_score(int red_score) {
        this.red_score = red_score;
    }

    public int getSpot_score_real() {
        return spot_score_real;
    }

    public void setSpot_score_real(int spot_score_real) {
        this.spot_score_real = spot_score_real;
    }

    public int getSpot_score() {
        return spot_score;
    }

    public void setSpot_score(int spot_score) {
        this.spot_score = spot_score;
    }

    public int getWrinkle_score_real() {
        return wrinkle_score_real;
    }

    public void setWrinkle_score_real(int wrinkle_score_real) {
        this.wrinkle_score_real = wrinkle_score_real;
    }

    public int getWrinkle_score() {
        return wrinkle_score;
    }

    public void setWrinkle_score(int wrinkle_score) {
        this.wrinkle_score = wrinkle_score;
    }

    public int getNasolabial_score_real() {
        return nasolabial_score_real;
    }

    public void setNasolabial_score_real(int nasolabial_score_real) {
        this.nasolabial_score_real = nasolabial_score_real;
    }

    /**
     * getNasolabial_fold_score/setNasolabial_fold_score work on nasolabial_score, the display
     * value, while the raw value uses get/setNasolabial_score_real.
     */
    public int getNasolabial_fold_score() {
        return nasolabial_score;
    }

    public void setNasolabial_fold_score(int nasolabial_fold_score) {
        this.nasolabial_score = nasolabial_fold_score;
    }

    public int getPanda_score() {
        return panda_score;
    }

    public void setPanda_score(int panda_score) {
        this.panda_score = panda_score;
    }

    public int getPanda_score_real() {
        return panda_score_real;
    }

    public void setPanda_score_real(int panda_score_real) {
        this.panda_score_real = panda_score_real;
    }

    public int getBrown_score() {
        return brown_score;
    }

    public void setBrown_score(int brown_score) {
        this.brown_score = brown_score;
    }

    /**
     * viewType, isSelected and showCheckBox hold list-display state; none of the loaders or
     * putHistoryValues sets them, so they keep whatever the caller assigns.
     */
    private int viewType = 0;

    private boolean isSelected;

    private boolean showCheckBox;

    /**
     * Unlike the scores it defaults to 0, not -1. It is set from "age" in the algorithm JSON,
     * "skin_age" in the server JSON or the "skin_age" column.
     */
    private int skin_age;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public int getSkin_age() {
        return skin_age;
    }

    public void setSkin_age(int skin_age) {
        this.skin_age = skin_age;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public int getWrinkle_forehead_score() {
        return wrinkle_forehead_score;
    }

    public void setWrinkle_forehead_score(int wrinkle_forehead_score) {
        this.wrinkle_forehead_score = wrinkle_forehead_score;
    }

    public SparseArray<String> getProcess() {
        return process;
    }

    public void setProcess(SparseArray<String> process) {
        this.process = process;
    }

    public int getWrinkle_eyes_score() {
        return wrinkle_eyes_score;
    }

    public void setWrinkle_eyes_score(int wrinkle_eyes_score) {
        this.wrinkle_eyes_score = wrinkle_eyes_score;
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
     * Builds one history-table row from the current field values. Each display/real pair is split
     * across two columns, and the column names must match the ones the Cursor loaders read, or
     * values will not round-trip.
     */
    public ContentValues putHistoryValues() {
        ContentValues values = new ContentValues();
        values.put("timestamp", this.getTime_stamp());
        values.put("skin_age", this.getSkin_age());
        values.put("user_id", this.getUser_id());
        values.put("composite_score", this.getComposite_score());
        values.put("skin_ranking", this.getSkin_ranking());
        // Note the direction: the unsuffixed "pores_score" column receives the real value and
        // "pores_score_show" the display value; every other pair below follows the same rule.
        values.put("pores_score", this.getPores_score_real());
        values.put("pores_score_show", this.getPores_score());
        values.put("black_head_score_show", this.getBlackhead_score());
        values.put("black_head_score", this.getBlack_head_score_real());
        values.put("red_score_show", this.getRed_score());
        values.put("red_score", this.getRed_score_real());
        values.put("spot_score_show", this.getSpot_score());
        values.put("spot_score", this.getSpot_score_real());
        values.put("brown_score", this.getBrown_score());
        values.put("wrinkle_score_show", this.getWrinkle_score());
        values.put("wrinkle_score", this.getWrinkle_score_real());
        // The column name contains a double underscore, and the same spelling is used when reading
        // it back in getValues and getNasolabialFoldHistoryValues.
        values.put("nasolabial_fold__score_show", this.getNasolabial_fold_score());
        values.put("nasolabial_fold__score", this.getNasolabial_score_real());
        values.put("panda_score_show", this.getPanda_score());
        values.put("panda_score", this.getPanda_score_real());
        LogUtil.d(TAG, "putHistoryValues  getPanda_score   "+this.getPanda_score());
        // Skin type and sensitivity are written from the fields; after getShowValues they come
        // from the user-info Bundle, not from the algorithm JSON.
        values.put("skin_type", this.getSkin_type());
        values.put("skin_sensitivity", this.getSkin_sensitivity());

        String subID = getUserSubID();
        LogUtil.info(TAG, "getCompositeBean() before subID = " + subID);
        // An empty or literal "null" sub ID is stored as "0". For example, a bean whose user_subid
        // is null is written with sub_id "0".
        if (TextUtils.isEmpty(subID) || "null".equals(subID)) {
            subID = "0";
        }
        LogUtil.info(TAG, "getCompositeBean() after subID = " + subID);
        values.put("sub_id", subID);
        // The picture-quality values written from here on are read back only by
        // getSetHistoryValue.
        values.put("uniform_illu", this.getUniform_illu());
        values.put("pitch_value", this.getPitch_value());
        values.put("pic_fm_flash", this.getPic_fm_flash());
        values.put("pic_fm_torch", this.getPic_fm_torch());
        values.put("pic_clarity_err_code_flash", this.getPic_clarity_err_code_flash());
        values.put("pic_clarity_err_code_torch", this.getPic_clarity_err_code_torch());
        values.put("make_ups", this.getMake_ups());
        values.put("local_pic_flg", this.getLocal_pic_flg());

        return values;
    }

    /**
     * Loads a full history row into this bean, then fills gender and birthday through setUserInfo.
     * Every column named here must be in the cursor's projection, and the cursor must already be
     * positioned on a row.
     */
    public void getValues(Cursor cursor) {
        LogUtil.d(TAG, "setTime_stamp  " + cursor.getLong(cursor.getColumnIndex("timestamp")));
        this.setTime_stamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        this.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
        this.setSkin_age(cursor.getInt(cursor.getColumnIndex("skin_age")));
        this.setComposite_score(cursor.getInt(cursor.getColumnIndex("composite_score")));
        this.setSkin_ranking(cursor.getInt(cursor.getColumnIndex("skin_ranking")));
        this.setSkin_sensitivity(cursor.getInt(cursor.getColumnIndex("skin_sensitivity")));
        this.setSkin_type(cursor.getInt(cursor.getColumnIndex("skin_type")));
        // Display scores fall back to the raw column when the stored display value is zero or
        // negative. For example, pores_score_show 0 and pores_score 72 give display 72 and real
        // 72, while 85 and 72 give display 85 and real 72.
        this.setPores_score(cursor.getInt(cursor.getColumnIndex("pores_score_show")));
        if (this.getPores_score() <= 0) {
            this.setPores_score(cursor.getInt(cursor.getColumnIndex("pores_score")));
        }
        // The real value is always taken from the unsuffixed column, whatever the fallback above
        // chose.
        this.setPores_score_real(cursor.getInt(cursor.getColumnIndex("pores_score")));
        this.setBlackhead_score(cursor.getInt(cursor.getColumnIndex("black_head_score_show")));
        if (this.getBlackhead_score() <= 0) {
            this.setBlackhead_score(cursor.getInt(cursor.getColumnIndex("black_head_score")));
        }
        this.setBlack_head_score_real(cursor.getInt(cursor.getColumnIndex("black_head_score")));
        this.setRed_score(cursor.getInt(cursor.getColumnIndex("red_score_show")));
        if (this.getRed_score() <= 0) {
            this.setRed_score(cursor.getInt(cursor.getColumnIndex("red_score")));
        }
        this.setRed_score_real(cursor.getInt(cursor.getColumnIndex("red_score")));
        this.setSpot_score(cursor.getInt(cursor.getColumnIndex("spot_score_show")));
        if (this.getSpot_score() <= 0) {
            this.setSpot_score(cursor.getInt(cursor.getColumnIndex("spot_score")));
        }
        this.setSpot_score_real(cursor.getInt(cursor.getColumnIndex("spot_score")));
        this.setWrinkle_score(cursor.getInt(cursor.getColumnIndex("wrinkle_score_show")));
        if (this.getWrinkle_score() <= 0) {
            this.setWrinkle_score(cursor.getInt(cursor.getColumnIndex("wrinkle_score")));
        }
        this.setWrinkle_score_real(cursor.getInt(cursor.getColumnIndex("wrinkle_score")));
        this.setNasolabial_fold_score(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score_show")));
        if (this.getNasolabial_fold_score() <= 0) {
            this.setNasolabial_fold_score(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));
        }
        this.setNasolabial_score_real(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));
        LogUtil.d(TAG, "getCompositeBean: nasolabialFoldScore = " + cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));
        this.setPanda_score(cursor.getInt(cursor.getColumnIndex("panda_score_show")));
        if (this.getPanda_score() <= 0) {
            this.setPanda_score(cursor.getInt(cursor.getColumnIndex("panda_score")));
        }
        this.setPanda_score_real(cursor.getInt(cursor.getColumnIndex("panda_score")));
        LogUtil.d(TAG, "getCompositeBean: setPanda_score = " + cursor.getInt(cursor.getColumnIndex("panda_score")));
        // Brown has a single column, so there is no display fallback for it.
        this.setBrown_score(cursor.getInt(cursor.getColumnIndex("brown_score")));
        // The sub ID must be set before setUserInfo runs, because setUserInfo uses it to look up
        // the user's gender and birthday.
        this.setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
        this.setUserInfo(user_subid);
    }

    /**
     * Loads the per-dimension scores and the picture-quality values of a row, using the same
     * display-to-real fallback as getValues. It does not read user_id, sub_id, composite score,
     * skin age, type or sensitivity, and it does not call setUserInfo.
     */
    public void getSetHistoryValue(Cursor cursor) {
        this.setTime_stamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        this.setPores_score(cursor.getInt(cursor.getColumnIndex("pores_score_show")));
        if (this.getPores_score() <= 0) {
            this.setPores_score(cursor.getInt(cursor.getColumnIndex("pores_score")));
        }
        this.setPores_score_real(cursor.getInt(cursor.getColumnIndex("pores_score")));
        this.setBlackhead_score(cursor.getInt(cursor.getColumnIndex("black_head_score_show")));
        if (this.getBlackhead_score() <= 0) {
            this.setBlackhead_score(cursor.getInt(cursor.getColumnIndex("black_head_score")));
        }
        this.setBlack_head_score_real(cursor.getInt(cursor.getColumnIndex("black_head_score")));
        this.setRed_score(cursor.getInt(cursor.getColumnIndex("red_score_show")));
        if (this.getRed_score() <= 0) {
            this.setRed_score(cursor.getInt(cursor.getColumnIndex("red_score")));
        }
        this.setRed_score_real(cursor.getInt(cursor.getColumnIndex("red_score")));
        this.setSpot_score(cursor.getInt(cursor.getColumnIndex("spot_score_show")));
        if (this.getSpot_score() <= 0) {
            this.setSpot_score(cursor.getInt(cursor.getColumnIndex("spot_score")));
        }
        this.setSpot_score_real(cursor.getInt(cursor.getColumnIndex("spot_score")));
        this.setWrinkle_score(cursor.getInt(cursor.getColumnIndex("wrinkle_score_show")));
        if (this.getWrinkle_score() <= 0) {
            this.setWrinkle_score(cursor.getInt(cursor.getColumnIndex("wrinkle_score")));
        }
        this.setWrinkle_score_real(cursor.getInt(cursor.getColumnIndex("wrinkle_score")));
        this.setNasolabial_fold_score(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score_show")));
        if (this.getNasolabial_fold_score() <= 0) {
            this.setNasolabial_fold_score(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));
        }
        this.setNasolabial_score_real(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));
        this.setPanda_score(cursor.getInt(cursor.getColumnIndex("panda_score_show")));
        if (this.getPanda_score() <= 0) {
            this.setPanda_score(cursor.getInt(cursor.getColumnIndex("panda_score")));
        }
        this.setPanda_score_real(cursor.getInt(cursor.getColumnIndex("panda_score")));
        this.setBrown_score(cursor.getInt(cursor.getColumnIndex("brown_score")));

        // These columns are read only here; getValues skips them.
        setPic_clarity_err_code_flash(cursor.getInt(cursor.getColumnIndex("pic_clarity_err_code_flash")));
        setPic_clarity_err_code_torch(cursor.getInt(cursor.getColumnIndex("pic_clarity_err_code_torch")));
        setPic_fm_flash(cursor.getFloat(cursor.getColumnIndex("pic_fm_flash")));
        setPic_fm_torch(cursor.getFloat(cursor.getColumnIndex("pic_fm_torch")));
        setMake_ups(cursor.getInt(cursor.getColumnIndex("make_ups")));
        setUniform_illu(cursor.getFloat(cursor.getColumnIndex("uniform_illu")));
        setLocal_pic_flg(cursor.getInt(cursor.getColumnIndex("local_pic_flg")));
        setPitch_value(cursor.getFloat(cursor.getColumnIndex("pitch_value")));

    }

    /**
     * Reads just the fields a composite-score history list needs: time, user, composite score and
     * sub ID. All other fields keep their earlier values.
     */
    public void getCompositeHistoryValues(Cursor cursor) {
        this.setTime_stamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        this.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
        this.setComposite_score(cursor.getInt(cursor.getColumnIndex("composite_score")));
        this.setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));

    }

    /**
     * Each single-dimension loader below reads time, user and sub ID plus one display/real pair,
     * applying the rule that a display value of zero or less falls back to the unsuffixed column.
     */
    public void getPoresHistoryValues(Cursor cursor) {
        this.setTime_stamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        this.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
        this.setPores_score(cursor.getInt(cursor.getColumnIndex("pores_score_show")));
        if (this.getPores_score() <= 0) {
            this.setPores_score(cursor.getInt(cursor.getColumnIndex("pores_score")));
        }
        this.setPores_score_real(cursor.getInt(cursor.getColumnIndex("pores_score")));
        this.setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }

    /**
     * Same shape as the pores loader, for the blackhead columns.
     */
    public void getBlackheadHistoryValues(Cursor cursor) {
        this.setTime_stamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        this.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
        this.setBlackhead_score(cursor.getInt(cursor.getColumnIndex("black_head_score_show")));
        if (this.getBlackhead_score() <= 0) {
            this.setBlackhead_score(cursor.getInt(cursor.getColumnIndex("black_head_score")));
        }
        this.setBlack_head_score_real(cursor.getInt(cursor.getColumnIndex("black_head_score")));
        this.setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }

    /**
     * Same shape as the pores loader, for the red columns.
     */
    public void getRedHistoryValues(Cursor cursor) {
        this.setTime_stamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        this.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
        this.setRed_score(cursor.getInt(cursor.getColumnIndex("red_score_show")));
        if (this.getRed_score() <= 0) {
            this.setRed_score(cursor.getInt(cursor.getColumnIndex("red_score")));
        }
        this.setRed_score_real(cursor.getInt(cursor.getColumnIndex("red_score")));
        this.setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }

    /**
     * Same shape as the pores loader, for the spot columns.
     */
    public void getSpotHistoryValues(Cursor cursor) {

        this.setTime_stamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        this.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
        this.setSpot_score(cursor.getInt(cursor.getColumnIndex("spot_score_show")));
        if (this.getSpot_score() <= 0) {
            this.setSpot_score(cursor.getInt(cursor.getColumnIndex("spot_score")));
        }
        this.setSpot_score_real(cursor.getInt(cursor.getColumnIndex("spot_score")));
        this.setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));

    }

    /**
     * Same shape as the pores loader, for the wrinkle columns; the eye and forehead scores are not
     * stored, so they are not read here.
     */
    public void getWrinkleHistoryValues(Cursor cursor) {

        this.setTime_stamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        this.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
        this.setWrinkle_score(cursor.getInt(cursor.getColumnIndex("wrinkle_score_show")));
        if (this.getWrinkle_score() <= 0) {
            this.setWrinkle_score(cursor.getInt(cursor.getColumnIndex("wrinkle_score")));
        }
        this.setWrinkle_score_real(cursor.getInt(cursor.getColumnIndex("wrinkle_score")));
        this.setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }

    /**
     * Same shape as the pores loader, for the nasolabial columns with their double-underscore
     * names.
     */
    public void getNasolabialFoldHistoryValues(Cursor cursor) {
        this.setTime_stamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        this.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
        this.setNasolabial_fold_score(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score_show")));
        if (this.getNasolabial_fold_score() <= 0) {
            this.setNasolabial_fold_score(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));
        }
        this.setNasolabial_score_real(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));
        LogUtil.d(TAG, "getCompositeBean: nasolabialFoldScore 11111= " + cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));
        this.setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }

    /**
     * Same shape as the pores loader, for the panda columns.
     */
    public void getPandaHistoryValues(Cursor cursor) {
        this.setTime_stamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        this.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
        this.setPanda_score(cursor.getInt(cursor.getColumnIndex("panda_score_show")));
        if (this.getPanda_score() <= 0) {
            this.setPanda_score(cursor.getInt(cursor.getColumnIndex("panda_score")));
        }
        this.setPanda_score_real(cursor.getInt(cursor.getColumnIndex("panda_score")));
        LogUtil.d(TAG, "getCompositeBean: setPanda_score 11111= " + cursor.getInt(cursor.getColumnIndex("panda_score")));
        this.setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }

    /**
     * Brown has only one column, so this reads it without any fallback.
     */
    public void getBrownHistoryValues(Cursor cursor) {
        this.setTime_stamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        this.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
        this.setBrown_score(cursor.getInt(cursor.getColumnIndex("brown_score")));
        this.setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }

    /**
     * Sets the identity fields for a fresh algorithm result. The user ID always comes from shared
     * preferences, and the Bundle, when present, supplies gender, skin type, sensitivity and
     * birthday.
     */
    private void getUserInfo(String subID, Bundle userInfo) {
        // Reads key "user_id" from PreferenceHelper, with "user_id" as the default if the key is
        // absent.
        this.user_id = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "user_id", "user_id");
        this.user_subid = subID;
        // With a null Bundle, gender, skin_type, skin_sensitivity and birthday keep their previous
        // values; for a new bean that means 0, -1, -1 and null.
        if (userInfo == null) {
            return;
        }
        // Bundle.getInt returns 0 for an absent key, so a Bundle without "user_sex" gives gender 0
        // rather than leaving the field unchanged.
        this.gender = userInfo.getInt("user_sex");
        this.skin_type = userInfo.getInt("user_skin_dry_oily");
        this.skin_sensitivity = userInfo.getInt("user_skin_sen_tol");
        this.birthday = userInfo.getString("user_birthday");
    }

    /**
     * Copies gender and birthday from the UserInfoBean that SkinDetectionDataHandler returns for
     * the sub ID. It leaves skin type and sensitivity untouched, so values already read from a row
     * or JSON survive.
     */
    public void setUserInfo(String subID) {
        LogUtil.info(TAG, "setUserInfo() subID = " + subID);
        SkinDetectionDataHandler planManager = SkinDetectionDataHandler.getInstance();
        UserInfoBean userInfoBean = planManager.getUserInfoBySubID(subID, "CompositeBean");

        // Dereferences the lookup result directly, so the handler must return a bean for this sub
        // ID; a null result would throw NullPointerException here.
        this.gender = userInfoBean.getSex();
        this.birthday = userInfoBean.getBirthdayStr();
    }

    /**
     * 从算法库获取值 - JSONObject
     *
     * @param jsonObject 算法返回值
     * @param subID      用户子ID
     * @param timeStamp  时间戳
     * @param userInfo   用户信息
     * @throws JSONException JSON解析异常
     */
    public void getShowValues(JSONObject jsonObject, String subID, long timeStamp, Bundle userInfo) throws JSONException {

        LogUtil.d("333", "算法返回JSONObject：" + jsonObject.toString());

        // The timestamp comes from the caller, not from the JSON.
        this.time_stamp = timeStamp;
        // Runs before the score blocks. skin_type and skin_sensitivity are set only here from the
        // Bundle, since no JSON block below sets them.
        getUserInfo(subID, userInfo);

        // make_ups comes from the shared CommonUtil2.getLevel() value at the time of this call, not from
        // the JSON.
        this.setMake_ups(CommonUtil2.getLevel());

        // Every block below is applied only when its key exists and is not JSON null. Inside a
        // block each getInt throws JSONException on a missing key, so a partly filled block aborts
        // the whole parse, and fields already set stay set.
        if (jsonObject.has("comp_result") && !jsonObject.isNull("comp_result")) {
            JSONObject comp_result = jsonObject.getJSONObject("comp_result");
            this.setComposite_score(comp_result.getInt("score"));
            this.setSkin_age(comp_result.getInt("age"));
        }
        // The display score comes from "score_show" and the real score from "score"; the same
        // split is used for the blocks that follow.
        if (jsonObject.has("pores") && !jsonObject.isNull("pores")) {
            JSONObject pores = jsonObject.getJSONObject("pores");
            this.setPores_score(pores.getInt("score_show"));
            this.setPores_score_real(pores.getInt("score"));
        }

        if (jsonObject.has("black_head") && !jsonObject.isNull("black_head")) {
            JSONObject black_head = jsonObject.getJSONObject("black_head");
            this.setBlackhead_score(black_head.getInt("score_show"));
            this.setBlack_head_score_real(black_head.getInt("score"));
        }

        if (jsonObject.has("red") && !jsonObject.isNull("red")) {
            JSONObject red = jsonObject.getJSONObject("red");
            this.setRed_score(red.getInt("score_show"));
            this.setRed_score_real(red.getInt("score"));
        }

        if (jsonObject.has("spot") && !jsonObject.isNull("spot")) {
            JSONObject spot = jsonObject.getJSONObject("spot");
            this.setSpot_score(spot.getInt("score_show"));
            this.setSpot_score_real(spot.getInt("score"));
        }

        if (jsonObject.has("nasolabial_fold") && !jsonObject.isNull("nasolabial_fold")) {
            JSONObject nasolabial_fold = jsonObject.getJSONObject("nasolabial_fold");
            this.setNasolabial_fold_score(nasolabial_fold.getInt("score_show"));
            this.setNasolabial_score_real(nasolabial_fold.getInt("score"));
            LogUtil.d(TAG, "getCompositeBean: nasolabialFoldScore 22222= " + nasolabial_fold.getInt("score_show"));
        }

        if (jsonObject.has("panda_eye") && !jsonObject.isNull("panda_eye")) {
            JSONObject panda_eye = jsonObject.getJSONObject("panda_eye");
            this.setPanda_score(panda_eye.getInt("score_show"));
            this.setPanda_score_real(panda_eye.getInt("score"));
            LogUtil.d(TAG, "getCompositeBean: panda 22222= " + panda_eye.getInt("score_show"));
        }

        if (jsonObject.has("wrinkle") && !jsonObject.isNull("wrinkle")) {
            JSONObject wrinkle = jsonObject.getJSONObject("wrinkle");
            this.setWrinkle_score(wrinkle.getInt("score_show"));
            this.setWrinkle_score_real(wrinkle.getInt("score"));
            // The wrinkle block also needs "score_eye_show" and "score_forehead_show"; if either
            // is absent the method throws after the main wrinkle scores are already set.
            this.setWrinkle_eyes_score(wrinkle.getInt("score_eye_show"));
            this.setWrinkle_forehead_score(wrinkle.getInt("score_forehead_show"));
        }

        // Only "score_show" is read for brown, and it goes into the single brown_score field.
        if (jsonObject.has("brown") && !jsonObject.isNull("brown")) {
            JSONObject brown = jsonObject.getJSONObject("brown");
            this.setBrown_score(brown.getInt("score_show"));
        }

    }

    /**
     * Fills the bean from a server result whose keys are all optional; each key is applied only
     * when present and not JSON null, so absent keys leave the current value. The server keys use
     * plain names for display scores and "_real" suffixes for raw ones.
     */
    public void parseCompResultFromNetwork(long timeStamp, String subID, JSONObject compResult) throws JSONException {
        LogUtil.d("333", "网络获取JSONObject：" + compResult.toString());

        // The user ID from the server replaces any user_id already held.
        if (compResult.has("user_id") && !compResult.isNull("user_id")) {
            this.setUser_id(compResult.getString("user_id"));
        }
        if (compResult.has("makeup") && !compResult.isNull("makeup")) {
            this.setMake_ups(compResult.getInt("makeup"));
        }
        if (compResult.has("skin_type") && !compResult.isNull("skin_type")) {
            this.setSkin_type(compResult.getInt("skin_type"));
        }
        if (compResult.has("skin_sensitivity") && !compResult.isNull("skin_sensitivity")) {
            this.setSkin_sensitivity(compResult.getInt("skin_sensitivity"));
        }
        // This sets the bean's timestamp from the JSON; the timeStamp parameter is used only as
        // the key for the history lookups below.
        if (compResult.has("time_stamp") && !compResult.isNull("time_stamp")) {
            this.setTime_stamp(compResult.getLong("time_stamp"));
        }
        if (compResult.has("skin_ranking") && !compResult.isNull("skin_ranking")) {
            this.setSkin_ranking(compResult.getInt("skin_ranking"));
        }
        if (compResult.has("composite_score") && !compResult.isNull("composite_score")) {
            this.setComposite_score(compResult.getInt("composite_score"));
        }
        // For every display/real pair the plain key feeds the display field and the "_real" key
        // the raw field, e.g. "pores_score" into pores_score and "pores_score_real" into
        // pores_score_real.
        if (compResult.has("pores_score") && !compResult.isNull("pores_score")) {
            this.setPores_score(compResult.getInt("pores_score"));
        }
        if (compResult.has("pores_score_real") && !compResult.isNull("pores_score_real")) {
            this.setPores_score_real(compResult.getInt("pores_score_real"));
        }
        if (compResult.has("black_head_score") && !compResult.isNull("black_head_score")) {
            this.setBlackhead_score(compResult.getInt("black_head_score"));
        }
        if (compResult.has("black_head_score_real") && !compResult.isNull("black_head_score_real")) {
            this.setBlack_head_score_real(compResult.getInt("black_head_score_real"));
        }

        if (compResult.has("red_score") && !compResult.isNull("red_score")) {
            this.setRed_score(compResult.getInt("red_score"));
        }
        if (compResult.has("red_score_real") && !compResult.isNull("red_score_real")) {
            this.setRed_score_real(compResult.getInt("red_score_real"));
        }

        if (compResult.has("spot_score") && !compResult.isNull("spot_score")) {
            this.setSpot_score(compResult.getInt("spot_score"));
        }
        if (compResult.has("spot_score_real") && !compResult.isNull("spot_score_real")) {
            this.setSpot_score_real(compResult.getInt("spot_score_real"));
        }

        if (compResult.has("wrinkle_score") && !compResult.isNull("wrinkle_score")) {
            this.setWrinkle_score(compResult.getInt("wrinkle_score"));
        }
        if (compResult.has("wrinkle_score_real") && !compResult.isNull("wrinkle_score_real")) {
            this.setWrinkle_score_real(compResult.getInt("wrinkle_score_real"));
        }
        // A zero score from the network falls back to the value stored in the local history
        if (compResult.has("nasolabial_score") && !compResult.isNull("nasolabial_score")) {
            LogUtil.d(TAG, "getCompositeBean: nasolabialFoldScore 3333= " + compResult.getInt("nasolabial_score"));
            // Only an exact zero triggers the lookup; a negative value is stored as given.
            if (compResult.getInt("nasolabial_score") == 0) {
                LogUtil.d(TAG, "getCompositeBean get nasolabial score from history db");
                SkinDetectionDataHandler planManager = SkinDetectionDataHandler.getInstance();
                // Loads the stored result for the current user, the given sub ID and the timeStamp
                // parameter. A lookup is done for each zero score, so up to four queries can run
                // in one call.
                CompositeBean compositeBean = planManager.queryCompositeBean(planManager.getCurrentUserIDFromSP(), subID, timeStamp);
                LogUtil.info(TAG, "getCompositeBean parseCompResultFromNetwork: nasolabial score = " + compositeBean.getNasolabial_fold_score());
                // The value copied is the stored display score; if the stored row itself had 0 in
                // its display column, the loader's fallback has already swapped in the raw column.
                this.setNasolabial_fold_score(compositeBean.getNasolabial_fold_score());
            } else {
                this.setNasolabial_fold_score(compResult.getInt("nasolabial_score"));
            }
        }
        if (compResult.has("nasolabial_score_real") && !compResult.isNull("nasolabial_score_real")) {
            LogUtil.d(TAG, "getCompositeBean: nasolabialFoldScore 3333= " + compResult.getInt("nasolabial_score_real"));
            if (compResult.getInt("nasolabial_score_real") == 0) {
                LogUtil.d(TAG, "getCompositeBean get nasolabial score from history db");
                SkinDetectionDataHandler planManager = SkinDetectionDataHandler.getInstance();
                CompositeBean compositeBean = planManager.queryCompositeBean(planManager.getCurrentUserIDFromSP(), subID, timeStamp);
                LogUtil.info(TAG, "getCompositeBean parseCompResultFromNetwork: nasolabial score = " + compositeBean.getNasolabial_fold_score());
                // The raw value comes from the stored bean's real field, while the log line above
                // prints its display value.
                this.setNasolabial_score_real(compositeBean.getNasolabial_score_real());
            } else {
                this.setNasolabial_score_real(compResult.getInt("nasolabial_score_real"));
            }
        }
        if (compResult.has("panda_score") && !compResult.isNull("panda_score")) {
            LogUtil.d(TAG, "getCompositeBean: panda 3333= " + compResult.getInt("panda_score"));
            // Panda scores get the same zero-to-history rule as the nasolabial pair, with the
            // display and real values handled separately.
            if (compResult.getInt("panda_score") == 0) {
                LogUtil.d(TAG, "getCompositeBean get panda score from history db");
                SkinDetectionDataHandler planManager = SkinDetectionDataHandler.getInstance();
                CompositeBean compositeBean = planManager.queryCompositeBean(planManager.getCurrentUserIDFromSP(), subID, timeStamp);
                LogUtil.info(TAG, "getCompositeBean parseCompResultFromNetwork: panda score = " + compositeBean.getPanda_score());
                this.setPanda_score(compositeBean.getPanda_score());
            } else {
                this.setPanda_score(compResult.getInt("panda_score"));
            }

        }
        if (compResult.has("panda_score_real") && !compResult.isNull("panda_score_real")) {
            LogUtil.d(TAG, "getCompositeBean: panda 3333= " + compResult.getInt("panda_score_real"));
            if (compResult.getInt("panda_score_real") == 0) {
                LogUtil.d(TAG, "getCompositeBean get panda score from history db");
                SkinDetectionDataHandler planManager = SkinDetectionDataHandler.getInstance();
                CompositeBean compositeBean = planManager.queryCompositeBean(planManager.getCurrentUserIDFromSP(), subID, timeStamp);
                LogUtil.info(TAG, "getCompositeBean parseCompResultFromNetwork: panda score = " + compositeBean.getPanda_score());
                this.setPanda_score_real(compositeBean.getPanda_score_real());
            } else {
                this.setPanda_score_real(compResult.getInt("panda_score_real"));
            }

        }
        // Eye and forehead wrinkle scores come only from these keys and have no history fallback.
        if (compResult.has("wrinkle_score_eye") && !compResult.isNull("wrinkle_score_eye")) {
            this.setWrinkle_eyes_score(compResult.getInt("wrinkle_score_eye"));
        }
        if (compResult.has("wrinkle_score_forehead") && !compResult.isNull("wrinkle_score_forehead")) {
            this.setWrinkle_forehead_score(compResult.getInt("wrinkle_score_forehead"));
        }
        if (compResult.has("brown_score") && !compResult.isNull("brown_score")) {
            this.setBrown_score(compResult.getInt("brown_score"));
        }
        if (compResult.has("skin_age") && !compResult.isNull("skin_age")) {
            this.setSkin_age(compResult.getInt("skin_age"));
        }
        // This block needs only the key to exist, with no null check. The getString result is then
        // tested for both empty text and the literal text "null".
        if (compResult.has("user_subid")) {
            String subId_Network = compResult.getString("user_subid");
            // An empty or "null" server sub ID falls back to the caller's subID. For example,
            // "user_subid": "" with subID "2" stores "2".
            if (TextUtils.isEmpty(subId_Network) || "null".equals(subId_Network)) {
                subId_Network = subID;
            }
            this.setUserSubID(subId_Network);
            // Gender and birthday are filled only when the server sends "user_subid"; without that
            // key they keep their previous values.
            this.setUserInfo(subId_Network);
        }
    }

    @Override
    public String toString() {
        // Lists identity, the display scores, skin age and list state. The *_real values, wrinkle
        // eye/forehead scores, panda score, sub ID and picture-quality fields are left out.
        return "CompositeBean{" +
                "user_id='" + user_id + '\'' +
                ", time_stamp=" + time_stamp +
                ", bucket_name='" + bucketname + '\'' +
                ", composite_score=" + composite_score +
                ", skin_ranking=" + skin_ranking +
                ", skin_sensitivity=" + skin_sensitivity +
                ", skin_type=" + skin_type +
                ", skin_age=" + skin_age +
                ", pores_score=" + pores_score +
                ", blackhead_score=" + black_head_score +
                ", red_score=" + red_score +
                ", spot_score=" + spot_score +
                ", wrinkle_score=" + wrinkle_score +
                ", brown_score=" + brown_score +
                ", nasolabial_score=" + nasolabial_score +
                ", viewType=" + viewType +
                ", isSelected=" + isSelected +
                ", showCheckBox=" + showCheckBox +
                '}';
    }

}
