/*
 * Holds one blackhead result and fills it from a local JSON detail record, from a server reply
 * whose keys start with black_head_, or from the detail part of an UploadDataBean. Each path calls
 * the SkinResult version first, then sets the blackhead fields and the image ids. Gson maps the
 * annotated fields to their blackhead_ JSON names, and every field stays -1 until one of the paths
 * writes it.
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

/** 
 * 用来解析肤质黑头
 */
public class BlackheadBean extends SkinResult
{

    /**
     * Only getValues writes this field; the network and upload paths put the score into the
     * inherited score and scoreShow instead.
     */
    @SerializedName("blackhead_score_show")
    private int blackheadScoreShow = -1;

    @SerializedName("blackhead_num")
    private int blackheadNum = -1;

    @SerializedName("blackhead_clarity_fm")
    private float blackheadClarityFm = -1;

    private int level = -1;

    /** 
     * 获取：肤质黑头评分
     */
    public int getBlackheadScoreShow()
    {
        return blackheadScoreShow;
    }

    /** 
     * 设置：肤质黑头评分
     */
    public void setBlackheadScoreShow(int blackheadScoreShow)
    {
        this.blackheadScoreShow = blackheadScoreShow;
    }

    /** 
     * 获取：黑头数量
     */
    public int getBlackheadNum()
    {
        return blackheadNum;
    }

    /** 
     * 设置：黑头数量
     */
    public void setBlackheadNum(int blackheadNum)
    {
        this.blackheadNum = blackheadNum;
    }

    /** 
     * 获取：清晰度因子
     */
    public float getBlackheadClarityFm()
    {
        return blackheadClarityFm;
    }

    /** 
     * 设置：清晰度因子
     */
    public void setBlackheadClarityFm(float blackheadClarityFm)
    {
        this.blackheadClarityFm = blackheadClarityFm;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    @Override
    public void getValues(JSONObject jsonObject, long time, String deviceID, Bundle bundle)
        throws JSONException
    {
        super.getValues(jsonObject, time, deviceID, bundle);
        // All four reads are mandatory: a missing key throws JSONException before the image ids
        // are set.
        this.setBlackheadScoreShow(jsonObject.getInt("score_show"));
        this.setBlackheadNum(jsonObject.getInt("num"));
        this.setBlackheadClarityFm((float) jsonObject.getDouble("fm"));
        this.setLevel(jsonObject.getInt("level"));
        // The background id uses 7 as the last argument and the result id uses 1; both are bare
        // file names of paths built from the user id and time.
        String tempBigFileName =
            CommonUtil2.buildPicFileName(getUserId(), time, 7);
        String img_bg_id = FileUtils.getFileName(tempBigFileName);
        String tempFileName =
            CommonUtil2.buildPicFileName(getUserId(), time, 1);
        String img_result_id = FileUtils.getFileName(tempFileName);
        this.setImgBgId(img_bg_id);
        this.setImgResultId(img_result_id);
    }

    @Override
    public void parseResultFromNetwork(long time, String deviceID, JSONObject jsonObject)
        throws JSONException
    {

        // Keys here use the black_head_ prefix, not the blackhead_ names on the fields, and each
        // one is optional, so an absent key keeps the current value.
        super.parseResultFromNetwork(time, deviceID, jsonObject);
        // One key feeds both score and scoreShow, so an input of 64 leaves both at 64.
        if (jsonObject.has("black_head_score")) {
            this.setScore(jsonObject.getInt("black_head_score"));
            this.setScoreShow(jsonObject.getInt("black_head_score"));
        }
        if (jsonObject.has(("black_head_clarity_fm"))) {
            this.setBlackheadClarityFm((float) jsonObject
                .getDouble(("black_head_clarity_fm")));
        }
        if (jsonObject.has("black_head_img_bg_id")) {
            this.setImgBgId(jsonObject.getString("black_head_img_bg_id"));
        }
        if (jsonObject.has("black_head_img_result_id")) {
            this.setImgResultId(jsonObject
                .getString("black_head_img_result_id"));
        }
        if (jsonObject.has("black_head_level")) {
            this.setLevel(jsonObject.getInt("black_head_level"));
        }
        if (jsonObject.has("black_head_rate")) {
            // The rate arrives as a double and is narrowed to float before it is stored.
            this.setRate((float) jsonObject.getDouble("black_head_rate"));
        }
        if (jsonObject.has("black_head_ranking")) {
            this.setRanking(jsonObject.getInt("black_head_ranking"));
        }
        if (jsonObject.has("black_head_roi_pos")) {
            this.setRoiPos(jsonObject.getString("black_head_roi_pos"));
        }
        if (jsonObject.has("black_head_num")) {
            this.setBlackheadNum(jsonObject.getInt("black_head_num"));
        }
    }

    @Override
    public void convertUploadBean(UploadDataBean uploadDataBean) {
        // Copies every blackhead detail value, ranking and ROI position included, over whatever
        // the super call or earlier parsing left.
        super.convertUploadBean(uploadDataBean);
        UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
        this.setScore(detailBean.getBlackHeadScoreShow());
        this.setScoreShow(detailBean.getBlackHeadScoreShow());
        this.setBlackheadClarityFm(detailBean.getBlackHeadClarityFm());
        this.setImgBgId(detailBean.getBlackHeadImgBgId());
        this.setImgResultId(detailBean.getBlackHeadImgResultId());
        this.setLevel(detailBean.getBlackHeadLevel());
        this.setRate(detailBean.getBlackHeadRate());
        this.setRanking(detailBean.getBlackHeadRanking());
        this.setRoiPos(detailBean.getBlackHeadRoiPos());
        this.setBlackheadNum(detailBean.getBlackHeadNum());
    }
}
