/*
 * Builds a spot skin result from one of three sources: a local analysis JSON, a network record
 * with spot_-prefixed keys, or an upload bean. Each source first delegates to the SkinResult base,
 * then adds a sign index and a level, both -1 until set. Fields a path does not touch keep their
 * earlier values.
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

public class SpotBean extends SkinResult {

    /**
     * 色斑列表索引
     */
    private int spot_sign_idx = -1;
    /**
     * 色斑等级
     */
    private int level = -1;

    public int getSpot_sign_idx() {
        return spot_sign_idx;
    }

    public void setSpot_sign_idx(int spot_sign_idx) {
        this.spot_sign_idx = spot_sign_idx;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * sign_idx is optional and keeps its prior value when missing, but level is read with getInt,
     * so a missing or non-numeric level throws JSONException after the base values are already
     * set.
     */
    @Override
    public void getValues(JSONObject jsonObject, long timeStamp, String userId, Bundle mBundle) throws JSONException {
        super.getValues(jsonObject, timeStamp, userId, mBundle);
        Logger.d("SpotBean", "getValues = " + jsonObject.toString());
        if (jsonObject.has("sign_idx")) {
            setSpot_sign_idx(jsonObject.getInt("sign_idx"));
        }
        setLevel(jsonObject.getInt("level"));

        // Picture names come from getUserId(), not the userId argument, so they rely on the base
        // call above; the codes 7 and 5 select two different names, cut to bare file names by
        // FileUtils.getFileName.
        String imgbgId = CommonUtil2.buildPicFileName(getUserId(), timeStamp, 7);
        imgbgId = FileUtils.getFileName(imgbgId);
        String imgresultId = CommonUtil2.buildPicFileName(getUserId(), timeStamp, 5);
        imgresultId = FileUtils.getFileName(imgresultId);
        setImgBgId(imgbgId);
        setImgResultId(imgresultId);
    }

    @Override
    public void parseResultFromNetwork(long timeStamp, String userId, JSONObject skinJson)
            throws JSONException {
        super.parseResultFromNetwork(timeStamp, userId, skinJson);

        // Every key here is optional and a missing one leaves its field unchanged; spot_score
        // fills both the score and the shown score.
        if (skinJson.has("spot_score")) {
            setScore(skinJson.getInt("spot_score"));
            setScoreShow(skinJson.getInt("spot_score"));
        }

        if (skinJson.has("spot_sign_idx")) {
            setSpot_sign_idx(skinJson.getInt("spot_sign_idx"));
        }
        if (skinJson.has("spot_img_bg_id")) {
            setImgBgId(skinJson.getString("spot_img_bg_id"));
        }
        if (skinJson.has("spot_img_result_id")) {
            setImgResultId(skinJson.getString("spot_img_result_id"));
        }

        if (skinJson.has("spot_level")) {
            setLevel(skinJson.getInt("spot_level"));
        }

        if (skinJson.has("spot_rate")) {
            setRate((float) skinJson.getDouble("spot_rate"));
        }

        if (skinJson.has("spot_ranking")) {
            setRanking(skinJson.getInt("spot_ranking"));
        }

        if (skinJson.has("spot_roi_pos")) {
            setRoiPos(skinJson.getString("spot_roi_pos"));
        }
    }

    @Override
    public void convertUploadBean(UploadDataBean uploadDataBean) {
        super.convertUploadBean(uploadDataBean);
        UploadDataBean.DetailBean bean = uploadDataBean.getDetail();

        // A shown score of 0 falls back to the raw score: shown 0 with raw 72 sets both to 72,
        // while shown 65 sets both to 65.
        int showScore = bean.getSpotScoreShow();
        if (showScore == 0) {
            showScore = bean.getSpotScore();
        }
        setScore(showScore);
        setScoreShow(showScore);

        setImgBgId(bean.getSpotImgBgId());
        setImgResultId(bean.getSpotImgResultId());
        setLevel(bean.getSpotLevel());

        setRate(bean.getSpotRate());
        setRanking(bean.getSpotRanking());
        setRoiPos(bean.getSpotRoiPos());
        setSpot_sign_idx(bean.getSpotSignIdx());
    }

}
