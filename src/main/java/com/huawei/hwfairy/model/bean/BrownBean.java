/*
 * Holds one brown-area result and fills it from a local JSON detail record (getValues), from a
 * JSON object with brown_ keys, or from the detail part of an UploadDataBean. getValues and
 * convertUploadBean call their SkinResult versions first; the one-argument parse does not call
 * super.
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

public class BrownBean extends SkinResult
{
    @SerializedName("brown_sign_idx")
    private int brownSignIdx = -1;

    private int level = -1;

    public int getBrownSignIdx()
    {
        return brownSignIdx;
    }

    public void setBrownSignIdx(int brownSignIdx)
    {
        this.brownSignIdx = brownSignIdx;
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
        // Both reads throw JSONException if their key is missing, which stops the method before
        // the image ids are set.
        this.setBrownSignIdx(jsonObject.getInt("sign_idx"));
        this.setLevel(jsonObject.getInt("level"));
        // The background id uses 7 as the last argument and the result id uses 3; both are bare
        // file names built from the user id and time.
        String tempBigFileName =
            CommonUtil2.buildPicFileName(getUserId(), time, 7);
        String img_bg_id = FileUtils.getFileName(tempBigFileName);
        String tempFileName =
            CommonUtil2.buildPicFileName(getUserId(), time, 3);
        String img_result_id = FileUtils.getFileName(tempFileName);
        this.setImgBgId(img_bg_id);
        this.setImgResultId(img_result_id);
    }

    /**
     * Overloads rather than overrides the inherited parse: it takes only the JSON object, skips
     * super, and reads brown_ keys, each optional, so an absent key leaves the field untouched.
     */
    public void parseResultFromNetwork(JSONObject jsonObject)
        throws JSONException
    {
        // Only score is set from brown_score; unlike the acne and blackhead beans, neither this
        // method nor convertUploadBean writes scoreShow.
        if (jsonObject.has("brown_score")) {
            this.setScore(jsonObject.getInt("brown_score"));
        }
        if (jsonObject.has("brown_rate")) {
            this.setRate((float) jsonObject.getDouble("brown_rate"));
        }
        if (jsonObject.has("brown_img_bg_id")) {
            this.setImgBgId(jsonObject.getString("brown_img_bg_id"));
        }
        if (jsonObject.has("brown_img_result_id")) {
            this.setImgResultId(jsonObject
                .getString("brown_img_result_id"));
        }
        if (jsonObject.has("brown_level")) {
            this.setLevel(jsonObject.getInt("brown_level"));
        }
        if (jsonObject.has("brown_ranking")) {
            this.setRanking(jsonObject.getInt("brown_ranking"));
        }
        if (jsonObject.has("brown_roi_pos")) {
            this.setRoiPos(jsonObject.getString("brown_roi_pos"));
        }
        if (jsonObject.has("brown_sign_idx")) {
            this.setBrownSignIdx(jsonObject.getInt("brown_sign_idx"));
        }

    }

    @Override
    public void convertUploadBean(UploadDataBean uploadDataBean) {
        super.convertUploadBean(uploadDataBean);
        UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
        this.setScore(detailBean.getBrownScore());
        this.setImgBgId(detailBean.getBrownImgBgId());
        this.setImgResultId(detailBean.getBrownImgResultId());
        this.setLevel(detailBean.getBrownLevel());
        this.setRate(detailBean.getBrownRate());
        this.setRanking(detailBean.getBrownRanking());
        this.setRoiPos(detailBean.getBrownRoiPos());
        this.setBrownSignIdx(detailBean.getBrownSignIdx());
    }
}
