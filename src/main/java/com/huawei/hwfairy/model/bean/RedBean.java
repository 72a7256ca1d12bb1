/*
 * Holds a redness skin result (a sign index, a sign area ratio kept as text, and a level) on top
 * of the inherited SkinResult fields. The bean can be filled from a local result through
 * getValues, which also builds the picture file names. It can also be filled from the
 * red_-prefixed keys of a server reply through parseResultFromNetwork, or from an upload detail
 * bean through convertUploadBean. Each entry point runs the SkinResult version first, so values
 * set here override inherited fields of the same meaning.
 */
package com.huawei.hwfairy.model.bean;

import android.os.Bundle;

import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.hwfairy.model.base.SkinResult;
import com.huawei.hwfairy.util.CommonUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public class RedBean extends SkinResult {

    /**
     * Starts at -1, as does level, so an unfilled bean shows -1.
     */
    private int red_sign_idx = -1;

    public int getRed_sign_idx() {
        return red_sign_idx;
    }

    public void setRed_sign_idx(int red_sign_idx) {
        this.red_sign_idx = red_sign_idx;
    }

    public String getRed_sign_area_ratio() {
        return red_sign_area_ratio;
    }

    public void setRed_sign_area_ratio(String red_sign_area_ratio) {
        this.red_sign_area_ratio = red_sign_area_ratio;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Kept as a string and never parsed here; null until set. org.json getString coerces a numeric
     * JSON value to its text, so 0.12 in the reply is stored as "0.12".
     */
    private String red_sign_area_ratio = null;
    private int level = -1;

    /**
     * sign_idx, sign_area_ratio and level are required. A missing key throws JSONException,
     * leaving the fields set before it already changed.
     */
    @Override
    public void getValues(JSONObject object, long time, String userId, Bundle values) throws JSONException {
        super.getValues(object, time, userId, values);

        setRed_sign_idx(object.getInt("sign_idx"));

        setRed_sign_area_ratio(object.getString("sign_area_ratio"));
        setLevel(object.getInt("level"));

        // file names of the background and result pictures of this record
        String imgBgId = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId(), time, 7));
        // Only the third argument differs from the background name; both use getUserId() after
        // super.getValues has run.
        String imgResultId = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId(), time, 2));

        setImgBgId(imgBgId);
        setImgResultId(imgResultId);
    }

    @Override
    public void parseResultFromNetwork(long currentTime, String currentUserId, JSONObject secondData) throws JSONException {
        super.parseResultFromNetwork(currentTime, currentUserId, secondData);
        // One red_score value sets both score and scoreShow; without the key both keep their
        // current values.
        if (secondData.has("red_score")) {
            this.setScore(secondData.getInt("red_score"));
            this.setScoreShow(secondData.getInt("red_score"));
        }
        // The rate is read as a double and stored as float, so a fractional rate keeps its
        // fraction.
        if (secondData.has("red_rate")) {
            this.setRate((float) secondData.getDouble("red_rate"));
        }

        if (secondData.has("red_img_bg_id")) {
            this.setImgBgId(secondData.getString("red_img_bg_id"));
        }

        if (secondData.has("red_img_result_id")) {
            this.setImgResultId(secondData.getString("red_img_result_id"));
        }

        if (secondData.has("red_level")) {
            this.setLevel(secondData.getInt("red_level"));
        }

        if (secondData.has("red_sign_idx")) {
            this.setRed_sign_idx(secondData.getInt("red_sign_idx"));
        }

        if (secondData.has("red_ranking")) {
            this.setRanking(secondData.getInt("red_ranking"));
        }

        if (secondData.has("red_roi_pos")) {
            this.setRoiPos(secondData.getString("red_roi_pos"));
        }
        // Every red_ key is optional, so a reply carrying only some of them updates just those
        // fields.
        if (secondData.has("red_sign_area_ratio")) {
            this.setRed_sign_area_ratio(secondData.getString("red_sign_area_ratio"));
        }
    }

    /**
     * Copies every red field from the upload detail without presence checks, with score and
     * scoreShow both taken from getRedScoreShow. getDetail() must be non-null, or the first getter
     * call throws NullPointerException.
     */
    @Override
    public void convertUploadBean(UploadDataBean uploadBean) {
        super.convertUploadBean(uploadBean);
        UploadDataBean.DetailBean detailBean = uploadBean.getDetail();
        setScore(  detailBean.getRedScoreShow());
        setScoreShow( detailBean.getRedScoreShow());
        setRed_sign_area_ratio(detailBean.getRedSignAreaRatio());
        setImgBgId(detailBean.getRedImgBgId());
        setImgResultId(detailBean.getRedImgResultId());
        setLevel(detailBean.getRedLevel());
        setRate(detailBean.getRedRate());
        setRanking(detailBean.getRedRanking());
        setRoiPos( detailBean.getRedRoiPos());
        setRed_sign_idx( detailBean.getRedSignIdx());
    }
}
