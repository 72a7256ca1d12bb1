/*
 * Holds one skin-test history record whose fields Gson maps to the snake_case JSON keys in the
 * @SerializedName annotations. setValue fills every field from a CompositeBean, which supplies the
 * scores and capture metrics, and an optional GetHistoryImgBean. From the image bean it parses two
 * image-info strings into int arrays with stringConvertInt. It also sets localPicFlg by checking
 * whether the panda background image exists in the external files directory. Without an image
 * bean, the arrays are empty and the flag is 0.
 */
package com.huawei.hwfairy.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.GetHistoryImgBean;
import com.huawei.fairyapi.util.FileUtils;

import java.io.File;

/**
 * Gson matches JSON keys through the annotations, not the Java names, so renaming a field leaves
 * the JSON unchanged while editing an annotation value changes which key is read and written.
 */
public class HistoryBean {
    @SerializedName("time_stamp")
    private long timeStamp;

    @SerializedName("black_head_score")
    private int blackHeadScore;

    @SerializedName("brown_score")
    private int brownScore;

    @SerializedName("pores_score")
    private int poresScore;

    @SerializedName("red_score")
    private int redScore;

    @SerializedName("spot_score")
    private int spotScore;

    @SerializedName("wrinkle_score")
    private int wrinkleScore;

    @SerializedName("nasolabial_score")
    private int nasolabialScore;

    @SerializedName("panda_score")
    private int pandaScore;

    @SerializedName("acne_score")
    private int acneScore;

    @SerializedName("pic_clarity_err_code_flash")
    private int picClarityErrCodeFlash;

    @SerializedName("pic_clarity_err_code_torch")
    private int picClarityErrCodeTorch;

    @SerializedName("pic_fm_flash")
    private float picFmFlash;

    @SerializedName("pic_fm_torch")
    private float picFmTorch;

    @SerializedName("make_ups")
    private int makeUps;

    @SerializedName("uniform_illu")
    private float uniformIllu;

    /**
     * After setValue this is 1 when the panda background image file is found on disk and 0
     * otherwise, whatever value CompositeBean held.
     */
    @SerializedName("local_pic_flg")
    private int localPicFlg;

    /**
     * After setValue this is never null: it is either the parsed list or a zero-length array;
     * before setValue it is null unless Gson or a setter filled it.
     */
    @SerializedName("img1_info")
    private int[] img1Info;

    @SerializedName("img2_info")
    private int[] img2Info;

    @SerializedName("pitch_value")
    private float pitchValue;

    @SerializedName("skin_age")
    private int skinAge;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getBlackHeadScore() {
        return blackHeadScore;
    }

    public void setBlackHeadScore(int blackHeadScore) {
        this.blackHeadScore = blackHeadScore;
    }

    public int getBrownScore() {
        return brownScore;
    }

    public void setBrownScore(int brownScore) {
        this.brownScore = brownScore;
    }

    public int getPoresScore() {
        return poresScore;
    }

    public void setPoresScore(int poresScore) {
        this.poresScore = poresScore;
    }

    public int getRedScore() {
        return redScore;
    }

    public void setRedScore(int redScore) {
        this.redScore = redScore;
    }

    public int getSpotScore() {
        return spotScore;
    }

    public void setSpotScore(int spotScore) {
        this.spotScore = spotScore;
    }

    public int getWrinkleScore() {
        return wrinkleScore;
    }

    public void setWrinkleScore(int wrinkleScore) {
        this.wrinkleScore = wrinkleScore;
    }

    public int getNasolabialScore() {
        return nasolabialScore;
    }

    public void setNasolabialScore(int nasolabialScore) {
        this.nasolabialScore = nasolabialScore;
    }

    public int getPandaScore() {
        return pandaScore;
    }

    public void setPandaScore(int pandaScore) {
        this.pandaScore = pandaScore;
    }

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

    public int[] getImg1Info() {
        return img1Info;
    }

    public void setImg1Info(int[] img1Info) {
        this.img1Info = img1Info;
    }

    public int[] getImg2Info() {
        return img2Info;
    }

    public void setImg2Info(int[] img2Info) {
        this.img2Info = img2Info;
    }

    public int getAcneScore() {
        return acneScore;
    }

    public void setAcneScore(int acneScore) {
        this.acneScore = acneScore;
    }

    public int getSkinAge() {
        return skinAge;
    }

    public void setSkinAge(int skinAge) {
        this.skinAge = skinAge;
    }

    /**
     * compositeBean must be non-null because its getters are called unconditionally;
     * getHistoryImgBean may be null and then selects the empty-image defaults.
     */
    public void setValue(CompositeBean compositeBean, GetHistoryImgBean getHistoryImgBean) {
        setTimeStamp(compositeBean.getTimeStamp());
        // Most scores are taken from the ...Real getters of CompositeBean, while brownScore is
        // taken from getBrownScore; keep this pairing in mind when adding a score.
        setBlackHeadScore(compositeBean.getBlackHeadScoreReal());
        setBrownScore(compositeBean.getBrownScore());
        setPoresScore(compositeBean.getPoresScoreReal());
        setRedScore(compositeBean.getRedScoreReal());
        setSpotScore(compositeBean.getSpotScoreReal());
        setWrinkleScore(compositeBean.getWrinkleScoreReal());
        setNasolabialScore(compositeBean.getNasolabialScoreReal());
        setPandaScore(compositeBean.getPandaScoreReal());
        setAcneScore(compositeBean.getAcneScoreReal());
        setPicClarityErrCodeFlash(compositeBean.getPicClarityErrCodeFlash());
        setPicClarityErrCodeTorch(compositeBean.getPicClarityErrCodeTorch());
        setPicFmFlash(compositeBean.getPicFmFlash());
        setPicFmTorch(compositeBean.getPicFmTorch());
        setMakeUps(compositeBean.getMakeUps());
        setUniformIllu(compositeBean.getUniformIllu());
        // The flag copied here is replaced in both branches below, so the file check or the 0
        // default decides the final value.
        setLocalPicFlg(compositeBean.getLocalPicFlg());
        setPitchValue(compositeBean.getPitchValue());
        setSkinAge(compositeBean.getSkinAge());
        if (getHistoryImgBean != null) {
            // A malformed list, such as "[1, 2]" with a space after the comma, makes
            // stringConvertInt throw NumberFormatException and leaves the remaining fields of this
            // call unset.
            setImg1Info(stringConvertInt(getHistoryImgBean.getImg1Info()));
            setImg2Info(stringConvertInt(getHistoryImgBean.getImg2Info()));
            // The file name is the panda image background id placed directly under the app's
            // external files directory; File.exists is true for a directory as well as a file.
            String pathName = FileUtils.getExternalFilesDir() + File.separator + getHistoryImgBean.getPandaImgBgId();
            File file = new File(pathName);
            if (file.exists()) {
                setLocalPicFlg(1);
            } else {
                setLocalPicFlg(0);
            }
        } else {
            // Empty arrays rather than null make Gson write [] for these keys, because Gson omits
            // null fields by default.
            setImg1Info(new int[]{});
            setImg2Info(new int[]{});
            setLocalPicFlg(0);
        }
    }

    /**
     * Parses a comma-separated integer list, with or without surrounding brackets. For example,
     * "[3,15,40]" gives {3, 15, 40}. Null, empty or "[]" input gives an empty array.
     */
    private int[] stringConvertInt(String sr) {
        int[] intArr;
        if (TextUtils.isEmpty(sr)) {
            intArr = new int[]{};
        } else {
            // Brackets are stripped wherever they occur, not only at the ends, so "[1,2]" and
            // "1,2" both become "1,2".
            sr = sr.replace("[", "").replace("]", "");
            // String.split on an empty string returns one empty element, which parseInt would
            // reject, so "[]" is handled here and yields a zero-length array.
            String[] sarr = sr.isEmpty() ? new String[0] : sr.split(",");
            intArr = new int[sarr.length];
            for (int i = 0; i < sarr.length; i++) {
                // split drops trailing empty strings, so "1,2," gives {1, 2}, but an inner gap
                // such as "1,,2" throws NumberFormatException.
                intArr[i] = Integer.parseInt(sarr[i]);
            }
        }
        return intArr;
    }
}
