/*
 * Holds one panda-eye skin result for each side: a pigment, vessel and structure type value, a
 * level, and a shared area rate and depth, on top of the fields inherited from SkinResult. The
 * bean is filled in one of three ways. getValues reads a local result object with unprefixed keys
 * and builds picture file names from the user id and time. parseResultFromNetwork copies only the
 * panda_-prefixed keys that a server reply carries. convertUploadBean copies from an upload detail
 * bean. Each of the three calls its SkinResult counterpart first and then sets the panda fields,
 * so any inherited field written here replaces what the superclass stored.
 */
package com.huawei.hwfairy.model.bean;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.base.SkinResult;
import com.huawei.hwfairy.util.CommonUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public class PandaEyeBean extends SkinResult {
    /**
     * Log tag for every Logger call in this class; setTag changes it for all later log lines of
     * this instance.
     */
    private String tag = PandaEyeBean.class.getName();
    /**
     * Every type field, both level fields, the area rate and the depth start at -1, so a bean no
     * parser has touched holds -1 rather than a value of zero or more.
     */
    @SerializedName("")
    private int pandaTypePigmentLeft = -1;

    @SerializedName("")
    private int pandaTypeVesselLeft = -1;

    @SerializedName("")
    private int pandaTypeStructLeft = -1;
    @SerializedName("")
    private int pandaTypePigmentRight = -1;

    @SerializedName("")
    private int pandaTypeVesselRight = -1;
    @SerializedName("")
    private int pandaTypeStructRight = -1;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPandaTypePigmentLeft(){
        return pandaTypePigmentLeft;
    }
    public void setPandaTypePigmentLeft(int pandaTypePigmentLeft){
        this.pandaTypePigmentLeft = pandaTypePigmentLeft;
    }

    public int getPandaTypeVesselLeft(){
        return pandaTypeVesselLeft;
    }

    public void setPandaTypeVesselLeft(int pandaTypeVesselLeft){
        this.pandaTypeVesselLeft = pandaTypeVesselLeft;
    }

    public int getPandaTypeStructLeft(){
        return pandaTypeStructLeft;
    }
    public void setPandaTypeStructLeft(int pandaTypeStructLeft){
        this.pandaTypeStructLeft = pandaTypeStructLeft;
    }


    public int getPandaTypePigmentRight(){
        return pandaTypePigmentRight;
    }
    public void setPandaTypePigmentRight(int pandaTypePigmentRight){
        this.pandaTypePigmentRight = pandaTypePigmentRight;
    }

    public int getPandaTypeVesselRight(){
        return pandaTypeVesselRight;
    }

    public void setPandaTypeVesselRight(int pandaTypeVesselRight){
        this.pandaTypeVesselRight = pandaTypeVesselRight;
    }

    public int getPandaTypeStructRight(){
        return pandaTypeStructRight;
    }
    public void setPandaTypeStructRight(int pandaTypeStructRight){
        this.pandaTypeStructRight = pandaTypeStructRight;
    }

    public int getPandaLevelLeft() {
        return pandaLevelLeft;
    }

    public void setPandaLevelLeft(int pandaLevelLeft) {
        this.pandaLevelLeft = pandaLevelLeft;
    }

    public int getPandaLevelRight() {
        return pandaLevelRight;
    }

    public void setPandaLevelRight(int pandaLevelRight) {
        this.pandaLevelRight = pandaLevelRight;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @SerializedName("")
    private int pandaLevelLeft = -1;

    public float getPandaAreaRate() {
        return pandaAreaRate;
    }

    public void setPandaAreaRate(float pandaAreaRate) {
        this.pandaAreaRate = pandaAreaRate;
    }

    public float getPandaDepth() {
        return pandaDepth;
    }

    public void setPandaDepth(float pandaDepth) {
        this.pandaDepth = pandaDepth;
    }

    @SerializedName("")
    private int pandaLevelRight = -1;
    /**
     * This field has no initializer, so it stays 0 until getValues reads err_code; neither
     * parseResultFromNetwork nor convertUploadBean sets it.
     */
    @SerializedName("")
    private int errorCode;

    @SerializedName("")
    private float pandaAreaRate = -1;
    @SerializedName("")
    private float pandaDepth = -1;

    /**
     * Every key here is read with getInt, getDouble or a throwing getter, so all ten value keys
     * and err_code must be present and numeric. If one is missing, the JSONException leaves the
     * bean partly filled, with each field set before that key already changed.
     */
    @Override
    public void getValues(JSONObject object, long time, String userId, Bundle values) throws JSONException {
        super.getValues(object, time, userId, values);

        setPandaTypePigmentLeft(object.getInt("type_pigment_left"));
        setPandaTypeVesselLeft(object.getInt("type_vessel_left"));
        setPandaTypeStructLeft(object.getInt("type_struct_left"));
        setPandaTypePigmentRight(object.getInt("type_pigment_right"));
        setPandaTypeVesselRight((object.getInt("type_vessel_right")));
        setPandaTypeStructRight(object.getInt("type_struct_right"));

        setPandaLevelLeft(object.getInt("level_left"));
        setPandaLevelRight(object.getInt("level_right"));
        // The double from JSON is narrowed to float, so area_rate and depth keep only float
        // precision.
        setPandaAreaRate((float) object.getDouble("area_rate"));
        setPandaDepth((float) object.getDouble("depth"));

        // file names of the background and result pictures of this record
        String imgBgId = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId(), time, 6));
        // Only the third argument differs from the line above. Both names use getUserId() rather
        // than the userId parameter, so they depend on what the superclass holds after
        // super.getValues.
        String imgResultId = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId(), time, 9));
        Logger.debug(tag, "getDetailFromNetWork: img_bg_id = " + imgBgId);
        Logger.debug(tag, "getDetailFromNetWork: img_result_id = " + imgResultId);
        setImgBgId(imgBgId);
        setImgResultId(imgResultId);
        // err_code is read last, so if it is missing, both picture ids are already set when the
        // JSONException is thrown.
        setErrorCode(object.getInt("err_code"));
    }
    /**
     * Each field changes only when its panda_ key is present. Keys absent from secondData leave
     * the current values in place, including the -1 defaults.
     */
    @Override
    public void parseResultFromNetwork(long currentTime, String currentUserId, JSONObject secondData) throws JSONException {
        super.parseResultFromNetwork(currentTime, currentUserId, secondData);

        Logger.info(tag,"parseResultFromNetwork: object = " + secondData.toString());
        // A panda_score of 0 is not stored. Instead, score and scoreShow are taken from the
        // history record that SkinHistoryManager finds for its current account, this user id and
        // this time. Any other value, e.g. 73, sets both score and scoreShow to 73. With no
        // panda_score key, neither is touched.
        if (secondData.has("panda_score")){
            if(secondData.getInt("panda_score") == 0){
                Logger.debug(tag, "parseResultFromNetwork get panda score from history db");
                SkinHistoryManager skinHistoryManager = SkinHistoryManager.getInstance();
                CompositeBean dataBean = skinHistoryManager.getHistoryDataByTime(skinHistoryManager.getCurrentUserId(), currentUserId, currentTime);
                this.setScore(dataBean.getPandaScore());
                this.setScoreShow(dataBean.getPandaScore());
            } else{
                this.setScore(secondData.getInt("panda_score"));
                this.setScoreShow(secondData.getInt("panda_score"));
            }
        }
        if(secondData.has("panda_img_bg_id")){
            this.setImgBgId(secondData.getString("panda_img_bg_id"));
        }

        if(secondData.has("panda_img_result_id")){
            this.setImgResultId(secondData.getString("panda_img_result_id"));
        }

        if(secondData.has("panda_level_left")){
            this.setPandaLevelLeft(secondData.getInt("panda_level_left"));
        }

        if(secondData.has("panda_level_right")){
            this.setPandaLevelRight(secondData.getInt("panda_level_right"));
        }

        if(secondData.has("panda_rate")){
            // panda_rate is read with getInt, so a fractional value such as 2.7 reaches setRate as
            // 2.
            this.setRate(secondData.getInt("panda_rate"));
        }


        // The ROI position is kept as the raw string from the reply.
        if(secondData.has("panda_roi_pos")){
            this.setRoiPos(secondData.getString("panda_roi_pos"));
        }

        if(secondData.has("panda_type_pigment_left")){
            this.setPandaTypePigmentLeft(secondData.getInt("panda_type_pigment_left"));
        }

        if(secondData.has("panda_type_vessel_left")){
            this.setPandaTypeVesselLeft(secondData.getInt("panda_type_vessel_left"));
        }

        if(secondData.has("panda_type_struct_left")){
            this.setPandaTypeStructLeft(secondData.getInt("panda_type_struct_left"));
        }

        if(secondData.has("panda_type_pigment_right")){
            this.setPandaTypePigmentRight(secondData.getInt("panda_type_pigment_right"));
        }

        if(secondData.has("panda_type_vessel_right")){
            this.setPandaTypeVesselRight(secondData.getInt("panda_type_vessel_right"));
        }

        if(secondData.has("panda_type_struct_right")){
            this.setPandaTypeStructRight(secondData.getInt("panda_type_struct_right"));
        }
        if(secondData.has("panda_level_left")){
            Logger.debug(tag,"parseResultFromNetwork setPandaLevelLeft "+secondData.getInt("panda_level_left"));
            this.setPandaLevelLeft(secondData.getInt("panda_level_left"));
        }

        if(secondData.has("panda_level_right")){
            Logger.debug(tag,"parseResultFromNetwork setPandaLevelRight "+secondData.getInt("panda_level_right"));
            this.setPandaLevelRight(secondData.getInt("panda_level_right"));
        }
        // Area rate and depth are logged as doubles and then narrowed to float when stored.
        if(secondData.has("panda_area_rate")){
            Logger.debug(tag,"parseResultFromNetwork setPandaAreaRate  "+secondData.getDouble("panda_area_rate"));
            this.setPandaAreaRate((float) secondData.getDouble("panda_area_rate"));
        }
        if(secondData.has("panda_depth")){
            Logger.debug(tag,"parseResultFromNetwork setPandaDepth  "+secondData.getDouble("panda_depth"));
            this.setPandaDepth((float) secondData.getDouble("panda_depth"));
        }
        if(secondData.has("panda_ranking")){
            Logger.debug(tag,"parseResultFromNetwork setRanking  "+secondData.getInt("panda_ranking"));
            this.setRanking(secondData.getInt("panda_ranking"));
        }

    }
    /**
     * Copies every panda field from the upload detail without any presence check, so each value in
     * the detail, defaults included, overwrites the bean. Both score and scoreShow come from
     * getPandaScoreShow. getDetail() must not return null, or the first getter call throws
     * NullPointerException.
     */
    @Override
    public void convertUploadBean(UploadDataBean uploadBean) {
        super.convertUploadBean(uploadBean);
        UploadDataBean.DetailBean detailBean = uploadBean.getDetail();
        setPandaLevelLeft(detailBean.getPandaLevelLeft());
        setPandaLevelRight(detailBean.getPandaLevelRight());
        setRate(detailBean.getPandaRate());
        setRanking(detailBean.getPandaRanking());
        setPandaAreaRate( detailBean.getPandaAreaRate());
        setPandaDepth( detailBean.getPandaDepth());
        setRoiPos(detailBean.getPandaRoiPos());
        setImgResultId(detailBean.getPandaImgResultId());
        setImgBgId(detailBean.getPandaImgBgId());
        setScoreShow( detailBean.getPandaScoreShow());
        setScore( detailBean.getPandaScoreShow());
        setPandaTypeStructLeft(detailBean.getPandaTypeStructLeft());
        setPandaTypeStructRight(detailBean.getPandaTypeStructRight());
        setPandaTypePigmentLeft(detailBean.getPandaTypePigmentLeft());
        setPandaTypePigmentRight( detailBean.getPandaTypePigmentRight());
        setPandaTypeVesselLeft(detailBean.getPandaTypeVesselLeft());
        setPandaTypeVesselRight(detailBean.getPandaTypeVesselRight());
    }

}
