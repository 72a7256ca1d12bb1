/*
 * Holds one history record in snake_case fields. setValue copies scores, picture measurements and
 * flags from a CompositeBean, then parses the two bracketed image-info texts from a
 * GetHistoryImgBean into int arrays. It also sets local_pic_flg from whether a file named by the
 * image bean's panda background id exists in the external files directory. The rest is plain
 * getters and setters.
 */
package com.huawei.hwfairy.model.bean;

import android.text.TextUtils;

import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.GetHistoryImgBean;
import com.huawei.fairyapi.util.FileUtils;

import java.io.File;

public class GetHistoryBean {
    /**
     * Copied unchanged from the CompositeBean's timestamp.
     */
    private long time_stamp;
    private int black_head_score;
    private int brown_score;
    private int pores_score;
    private int red_score;
    private int spot_score;
    private int wrinkle_score;
    private int nasolabial_score;
    private int panda_score;
    private int acne_score;
    private float uniform_illu;
    private float pitch_value;
    private float pic_fm_flash;
    private float pic_fm_torch;
    private int pic_clarity_err_code_flash;
    private int pic_clarity_err_code_torch;
    private int make_ups;
    /**
     * After setValue, this is 1 only when the image bean is present and its file exists; otherwise
     * it is 0.
     */
    private int local_pic_flg;
    /**
     * Null until setValue runs. Afterwards it is never null, since both paths assign an array,
     * which is empty when there is no image bean or no text.
     */
    private int[] img1_info;
    private int[] img2_info;

    public long getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
    }

    public int getBlack_head_score() {
        return black_head_score;
    }

    public void setBlack_head_score(int black_head_score) {
        this.black_head_score = black_head_score;
    }

    public int getBrown_score() {
        return brown_score;
    }

    public void setBrown_score(int brown_score) {
        this.brown_score = brown_score;
    }

    public int getPores_score() {
        return pores_score;
    }

    public void setPores_score(int pores_score) {
        this.pores_score = pores_score;
    }

    public int getRed_score() {
        return red_score;
    }

    public void setRed_score(int red_score) {
        this.red_score = red_score;
    }

    public int getSpot_score() {
        return spot_score;
    }

    public void setSpot_score(int spot_score) {
        this.spot_score = spot_score;
    }

    public int getWrinkle_score() {
        return wrinkle_score;
    }

    public void setWrinkle_score(int wrinkle_score) {
        this.wrinkle_score = wrinkle_score;
    }

    public int getNasolabial_score() {
        return nasolabial_score;
    }

    public void setNasolabial_score(int nasolabial_score) {
        this.nasolabial_score = nasolabial_score;
    }

    public int getPanda_score() {
        return panda_score;
    }

    public void setPanda_score(int panda_score) {
        this.panda_score = panda_score;
    }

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

    public int[] getImg1_info() {
        return img1_info;
    }

    public void setImg1_info(int[] img1_info) {
        this.img1_info = img1_info;
    }

    public int[] getImg2_info() {
        return img2_info;
    }

    public void setImg2_info(int[] img2_info) {
        this.img2_info = img2_info;
    }

    public int getAcne_score() {
        return acne_score;
    }

    public void setAcne_score(int acne_score) {
        this.acne_score = acne_score;
    }

    /**
     * bean is read without a null check, so it must be non-null, while getHistoryImgBean may be
     * null. Most scores come from the CompositeBean's *Real getters, but brown_score uses
     * getBrownScore and the picture fields are copied as they are.
     */
    public void setValue(CompositeBean bean, GetHistoryImgBean getHistoryImgBean) {
        setTime_stamp(bean.getTimeStamp());
        setBlack_head_score(bean.getBlackHeadScoreReal());
        setBrown_score(bean.getBrownScore());
        setPores_score(bean.getPoresScoreReal());
        setRed_score(bean.getRedScoreReal());
        setSpot_score(bean.getSpotScoreReal());
        setWrinkle_score(bean.getWrinkleScoreReal());
        setNasolabial_score(bean.getNasolabialScoreReal());
        setPanda_score(bean.getPandaScoreReal());
        setAcne_score(bean.getAcneScoreReal());
        setPic_clarity_err_code_flash(bean.getPicClarityErrCodeFlash());
        setPic_clarity_err_code_torch(bean.getPicClarityErrCodeTorch());
        setPic_fm_flash(bean.getPicFmFlash());
        setPic_fm_torch(bean.getPicFmTorch());
        setMake_ups(bean.getMakeUps());
        setUniform_illu(bean.getUniformIllu());
        setLocal_pic_flg(bean.getLocalPicFlg());
        setPitch_value(bean.getPitchValue());

        // Both branches assign local_pic_flg, so the final value rests only on the image bean and
        // the file check, not on the CompositeBean flag copied above.
        if (getHistoryImgBean != null) {
            setImg1_info(stringConvertInt(getHistoryImgBean.getImg1Info()));
            setImg2_info(stringConvertInt(getHistoryImgBean.getImg2Info()));
            // The file is looked up directly under the external files directory by the panda
            // background image id. String concatenation turns a null id into the text "null"
            // rather than throwing.
            String url = FileUtils.getExternalFilesDir() + File.separator + getHistoryImgBean.getPandaImgBgId();
            File file = new File(url);
            if (file.exists()) {
                setLocal_pic_flg(1);
            } else {
                setLocal_pic_flg(0);
            }
        } else {
            setImg1_info(new int[0]);
            setImg2_info(new int[0]);
            setLocal_pic_flg(0);
        }
    }

    /**
     * Turns text like "[1,2,3]" into {1, 2, 3}. Null or empty input gives an empty array. Every
     * bracket anywhere is removed before splitting on commas. Integer.parseInt does not trim, so
     * tokens must contain no spaces. "[]" gives an empty array.
     */
    private int[] stringConvertInt(String string) {
        int[] origin;
        int[] result;
        if (TextUtils.isEmpty(string)) {
            origin = new int[0];
            return origin;
        }
        string = string.replace("[", "").replace("]", "");
        if (TextUtils.isEmpty(string)) {
            return new int[0];
        }
        // String.split drops trailing empty tokens, so "1,2," gives {1, 2}. A leading or doubled
        // comma leaves an empty token, and Integer.parseInt throws NumberFormatException on it, as
        // it does on any non-numeric token.
        String[] strs = string.split(",");
        result = new int[strs.length];
        for (int i = 0; i < strs.length; i++) {
            result[i] = Integer.parseInt(strs[i]);
        }
        return result;
    }
}
