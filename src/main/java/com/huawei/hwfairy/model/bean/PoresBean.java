/*
 * Holds a pores skin result (a shown score, a count, an fm clarity value and a level) on top of
 * the fields inherited from SkinResult. getValues fills it from a local result object and builds
 * the picture file names from the user id and time. parseResultFromNetwork copies only the
 * pores_-prefixed keys present in a server reply. convertUploadBean copies from an upload detail
 * bean. Each of these calls its SkinResult counterpart before setting the pores fields.
 */
package com.huawei.hwfairy.model.bean;

import android.os.Bundle;

import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.model.base.SkinResult;
import com.huawei.hwfairy.util.CommonUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public class PoresBean extends SkinResult {

    /**
     * pores_score_show is set only by getValues from score_show. The network and upload paths
     * write the inherited score and scoreShow instead and leave this field unchanged, at -1 on a
     * fresh bean.
     */
    private int pores_score_show = -1;
    private int pores_num = -1;

    public int getPores_score_show() {
        return pores_score_show;
    }

    public void setPores_score_show(int pores_score_show) {
        this.pores_score_show = pores_score_show;
    }

    public int getPores_num() {
        return pores_num;
    }

    public void setPores_num(int pores_num) {
        this.pores_num = pores_num;
    }

    public float getPores_clarity_fm() {
        return pores_clarity_fm;
    }

    public void setPores_clarity_fm(float pores_clarity_fm) {
        this.pores_clarity_fm = pores_clarity_fm;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Both start at -1, so a bean that no parser has filled holds -1 here.
     */
    private float pores_clarity_fm = -1;
    private int level = -1;

    /**
     * score_show, num, fm and level are all required. A missing or non-numeric key throws
     * JSONException after super.getValues and any earlier setters have already run.
     */
    @Override
    public void getValues(JSONObject object, long time, String userId, Bundle values)
            throws JSONException {
        super.getValues(object, time, userId, values);

        setPores_score_show(object.getInt("score_show"));
        setPores_num(object.getInt("num"));
        setPores_clarity_fm((float) object.getDouble("fm"));
        setLevel(object.getInt("level"));

        // file names of the background and result pictures of this record
        String imgBgId = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId(), time, 6));
        // Only the third argument differs from the background name above; both names use
        // getUserId() as held after super.getValues.
        String imgResultId = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId(), time, 0));

        Logger.debug("", "img_result_id  " + imgResultId);
        setImgBgId(imgBgId);
        setImgResultId(imgResultId);
    }

    @Override
    public void parseResultFromNetwork(long currentTime, String currentUserId, JSONObject secondData) throws JSONException {
        super.parseResultFromNetwork(currentTime, currentUserId, secondData);
        // One pores_score value sets both score and scoreShow, e.g. 80 makes both 80.
        if(secondData.has("pores_score")){
            this.setScore(secondData.getInt("pores_score"));
            this.setScoreShow(secondData.getInt("pores_score"));
        }
        if(secondData.has("pores_clarity_fm")){
            this.setPores_clarity_fm((float) secondData.getDouble("pores_clarity_fm"));
        }

        if(secondData.has("pores_img_bg_id")){
            this.setImgBgId(secondData.getString("pores_img_bg_id"));
        }

        if(secondData.has("pores_img_result_id")){
            this.setImgResultId(secondData.getString("pores_img_result_id"));
        }

        if(secondData.has("pores_level")){
            this.setLevel(secondData.getInt("pores_level"));
        }

        // The rate is read as a double and cast to float, so 2.7 is kept as about 2.7f rather than
        // truncated.
        if(secondData.has("pores_rate")){
            this.setRate((float) secondData.getDouble("pores_rate"));
        }

        if(secondData.has("pores_ranking")){
            this.setRanking(secondData.getInt("pores_ranking"));
        }
        if(secondData.has("pores_roi_pos")){
            this.setRoiPos(secondData.getString("pores_roi_pos"));
        }
        if(secondData.has("pores_num")){
            this.setPores_num(secondData.getInt("pores_num"));
        }
    }

    /**
     * Copies every pores field from the upload detail without presence checks. Score and scoreShow
     * both take getPoresScoreShow. getDetail() must be non-null or the first getter throws
     * NullPointerException.
     */
    @Override
    public void convertUploadBean(UploadDataBean uploadBean) {
        super.convertUploadBean(uploadBean);
        UploadDataBean.DetailBean detailBean = uploadBean.getDetail();
        setScore(detailBean.getPoresScoreShow());
        setScoreShow(detailBean.getPoresScoreShow());
        setPores_clarity_fm(detailBean.getPoresClarityFm());
        setImgBgId(detailBean.getPoresImgBgId());
        setImgResultId(detailBean.getPoresImgResultId());
        setLevel(detailBean.getPoresLevel());
        setRate(detailBean.getPoresRate());
        setRanking(detailBean.getPoresRanking());
        setRoiPos(detailBean.getPoresRoiPos());
        setPores_num(detailBean.getPoresNum());
    }
}
