/*
 * Holds one acne result and fills it from one of three sources: a local JSON detail record
 * (getValues), a server reply whose keys carry an acne_ prefix (parseResultFromNetwork), or the
 * detail part of an UploadDataBean (convertUploadBean). Each path first lets SkinResult fill the
 * shared fields through super, then sets the acne-specific values and the two image ids. The int
 * and double fields start at -1 and keep that value until one of these paths writes them.
 */
package com.huawei.hwfairy.model.bean;

import android.os.Bundle;

import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.base.SkinResult;
import com.huawei.hwfairy.util.CommonUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public class AcneBean extends SkinResult
{

    private static final String TAG = "AcneBean";

    private int printNum = -1;

    private int acneNum = -1;

    private int errCode = -1;

    private double printRate = -1.0;

    private int level = -1;

    public int getPrintNum()
    {
        return printNum;
    }

    public void setPrintNum(int printNum)
    {
        this.printNum = printNum;
    }

    public double getPrintRate()
    {
        return printRate;
    }

    public void setPrintRate(double printRate)
    {
        this.printRate = printRate;
    }

    public int getAcneNum()
    {
        return acneNum;
    }

    public void setAcneNum(int acneNum)
    {
        this.acneNum = acneNum;
    }

    public int getErrCode()
    {
        return errCode;
    }

    public void setErrCode(int errCode)
    {
        this.errCode = errCode;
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
        throws JSONException {

        // super runs first, before the picture file names below are built from getUserId().
        super.getValues(jsonObject, time, deviceID, bundle);
        Logger.logArgs(TAG, "AcneBean: getValues()");

        // Every key in this block is read with getInt or getDouble, so a missing or non-numeric
        // key throws JSONException and leaves every later field, the image ids included, unset.
        this.setLevel(jsonObject.getInt("level"));
        this.setPrintRate(jsonObject.getDouble("print_rate"));
        this.setAcneNum(jsonObject.getInt("num"));
        this.setPrintNum(jsonObject.getInt("print_num"));
        this.setErrCode(jsonObject.getInt("err_code"));
        // The rate arrives here as an int; the network path below passes a float narrowed from a
        // double instead.
        this.setRate(jsonObject.getInt("rate"));

        // Both ids are the bare file name of a picture path built from the user id and time; only
        // the last argument differs, 7 for the background id and 10 for the result id.
        String tempBigFileName = CommonUtil2.buildPicFileName(getUserId(), time, 7);
        String img_bg_id = FileUtils.getFileName(tempBigFileName);

        String tempFileName =
            CommonUtil2.buildPicFileName(getUserId(), time, 10);
        String img_result_id = FileUtils.getFileName(tempFileName);

        Logger.logDetail(TAG, "getDetailFromNetWork: img_bg_id = " + img_bg_id);
        Logger.logDetail(TAG, "getDetailFromNetWork: img_result_id = " + img_result_id);
        this.setImgBgId(img_bg_id);

        this.setImgResultId(img_result_id);
    }

    @Override
    public void parseResultFromNetwork(long time, String deviceID, JSONObject jsonObject)
        throws JSONException {

        // Unlike getValues, every key below is optional: has() guards each read, so an absent key
        // leaves the current value in place.
        super.parseResultFromNetwork(time, deviceID, jsonObject);

        Logger.logArgs(TAG, "parseResultFromNetwork acne: " + jsonObject.toString());
        // A score of 0 is not used as is; the score is taken instead from the history record
        // stored for the current user, this device and this time. Example: acne_score 73 sets
        // score and scoreShow to 73, while acne_score 0 sets both to that record's getAcneScore().
        if (jsonObject.has("acne_score")) {
            if (jsonObject.getInt("acne_score") == 0) {
                SkinHistoryManager skinExamManager = SkinHistoryManager.getInstance();
                CompositeBean compositeBean =
                    skinExamManager.getHistoryDataByTime(skinExamManager.getCurrentUserId(),
                        deviceID, time);

                Logger.logMessage(TAG, "parseResultFromNetwork: acne score = "
                    + compositeBean.getAcneScore());
                this.setScore(compositeBean.getAcneScore());
                this.setScoreShow(compositeBean.getAcneScore());
            }
            else {
                this.setScore(jsonObject.getInt("acne_score"));
                this.setScoreShow(jsonObject.getInt("acne_score"));
            }
        }
        if (jsonObject.has("acne_img_bg_id")) {
            this.setImgBgId(jsonObject.getString("acne_img_bg_id"));
        }
        if (jsonObject.has("acne_img_result_id")) {
            Logger.logDetail(TAG, "getDetailFromNetWork: img_result_id = "
                + jsonObject.getString("acne_img_result_id"));
            this.setImgResultId(jsonObject
                .getString("acne_img_result_id"));
        }
        if (jsonObject.has("acne_level")) {
            this.setLevel(jsonObject.getInt("acne_level"));
        }
        if (jsonObject.has("acne_rate")) {
            // The double is narrowed to float before setRate, so 0.5 is stored as 0.5f.
            this.setRate((float) jsonObject.getDouble("acne_rate"));
        }
        if (jsonObject.has("acne_num")) {
            this.setAcneNum(jsonObject.getInt("acne_num"));
        }
        if (jsonObject.has("acne_print_num")) {
            this.setPrintNum(jsonObject.getInt("acne_print_num"));
        }
        if (jsonObject.has("acne_print_rate")) {
            this.setPrintRate(jsonObject.getDouble("acne_print_rate"));
        }
    }

    @Override
    public void convertUploadBean(UploadDataBean uploadDataBean) {
        // Score and scoreShow both come from the detail's show score, so they hold the same value
        // after this call.
        super.convertUploadBean(uploadDataBean);
        UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
        this.setScore(detailBean.getAcneScoreShow());
        this.setScoreShow(detailBean.getAcneScoreShow());
        this.setImgBgId(detailBean.getAcneImgBgId());
        this.setImgResultId(detailBean.getAcneImgResultId());
        // The (int) casts here and on the print rate drop any fractional part before storing, so a
        // rate of 12.7 becomes 12 and a print rate of 3.6 becomes 3.0.
        this.setRate((int) detailBean.getAcneRate());
        this.setRanking(detailBean.getAcneRanking());
        this.setAcneNum(detailBean.getAcneNum());
        this.setPrintNum(detailBean.getAcnePrintNum());
        this.setPrintRate((int)detailBean.getAcnePrintRate());
        this.setLevel(detailBean.getAcneLevel());
    }
}
