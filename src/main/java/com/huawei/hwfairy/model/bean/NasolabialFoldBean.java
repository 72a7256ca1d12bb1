/*
 * Carries nasolabial-fold results on top of SkinResult and fills them from three sources.
 * getValues reads a detection JSON with plain keys such as score and level. parseResultFromNetwork
 * reads a network JSON with nasolabial_ prefixed keys, taking the score from the local history
 * record when the network score is 0. convertUploadBean reads an UploadDataBean detail. Each
 * method calls the superclass first and then sets both its own fields and inherited ones such as
 * score, image ids, rate and ROI position. Int fields start at -1 and keep it when a source does
 * not supply them; error_code starts at 0.
 */
package com.huawei.hwfairy.model.bean;

import android.os.Bundle;

import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.model.base.SkinResult;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.util.CommonUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public class NasolabialFoldBean extends SkinResult {
    private static final String TAG = NasolabialFoldBean.class.getCanonicalName();

    /**
     * Set only by getValues, from the same level key that also sets level; the other two paths
     * leave it at -1 or its earlier value.
     */
    private int nasolabial_fold_level = -1;

    private int nasolabial_fold_num = -1;

    private int nasolabial_fold_rate = -1;

    /**
     * The _show and raw left/right pairs receive identical values in parseResultFromNetwork and
     * convertUploadBean, and differ only when getValues reads separate score_left and
     * score_left_show keys.
     */
    private int nasolabial_fold_score_show = -1;

    private int nasolabial_fold_score_left = -1;

    private int nasolabial_fold_score_right = -1;

    private int nasolabial_fold_score_left_show = -1;

    private int nasolabial_fold_score_right_show = -1;

    /**
     * Written only by getValues, from err_code.
     */
    private int error_code;

    /**
     * Unlike nasolabial_fold_level, this is set by all three fill methods.
     */
    private int level = -1;


    public int getNasolabial_fold_level () {
        return nasolabial_fold_level;
    }

    public void setNasolabial_fold_level (int nasolabial_fold_level) {
        this.nasolabial_fold_level = nasolabial_fold_level;
    }

    public int getNasolabial_fold_num () {
        return nasolabial_fold_num;
    }

    public void setNasolabial_fold_num (int nasolabial_fold_num) {
        this.nasolabial_fold_num = nasolabial_fold_num;
    }

    public int getNasolabial_fold_rate () {
        return nasolabial_fold_rate;
    }

    public void setNasolabial_fold_rate (int nasolabial_fold_rate) {
        this.nasolabial_fold_rate = nasolabial_fold_rate;
    }

    public int getNasolabial_fold_score_show () {
        return nasolabial_fold_score_show;
    }

    public void setNasolabial_fold_score_show (int nasolabial_fold_score_show) {
        this.nasolabial_fold_score_show = nasolabial_fold_score_show;
    }

    public int getNasolabial_fold_score_left () {
        return nasolabial_fold_score_left;
    }

    public void setNasolabial_fold_score_left (int nasolabial_fold_score_left) {
        this.nasolabial_fold_score_left = nasolabial_fold_score_left;
    }

    public int getNasolabial_fold_score_right () {
        return nasolabial_fold_score_right;
    }

    public void setNasolabial_fold_score_right (int nasolabial_fold_score_right) {
        this.nasolabial_fold_score_right = nasolabial_fold_score_right;
    }

    public int getNasolabial_fold_score_left_show () {
        return nasolabial_fold_score_left_show;
    }

    public void setNasolabial_fold_score_left_show (int nasolabial_fold_score_left_show) {
        this.nasolabial_fold_score_left_show = nasolabial_fold_score_left_show;
    }

    public int getNasolabial_fold_score_right_show () {
        return nasolabial_fold_score_right_show;
    }

    public void setNasolabial_fold_score_right_show (int nasolabial_fold_score_right_show) {
        this.nasolabial_fold_score_right_show = nasolabial_fold_score_right_show;
    }

    public int getError_code () {
        return error_code;
    }

    public void setError_code (int error_code) {
        this.error_code = error_code;
    }

    public void setLevel (int level) {
        this.level = level;
    }

    public int getLevel () {
        return level;
    }

    /**
     * Every key is read with getInt, which throws JSONException if the key is absent or not
     * numeric; because the reads run in order, a failure leaves the earlier setters applied and
     * the later ones not.
     */
    @Override
    public void getValues(JSONObject jsonObject, long timestamp, String account, Bundle args) throws JSONException {
        super.getValues(jsonObject,timestamp,account,args);
        setNasolabial_fold_score_show(jsonObject.getInt("score"));
        setNasolabial_fold_level(jsonObject.getInt("level"));
        setNasolabial_fold_num(jsonObject.getInt("num"));
        setNasolabial_fold_rate(jsonObject.getInt("rate"));
        setNasolabial_fold_score_left(jsonObject.getInt("score_left"));
        setNasolabial_fold_score_right(jsonObject.getInt("score_right"));
        setNasolabial_fold_score_left_show(jsonObject.getInt("score_left_show"));
        setNasolabial_fold_score_right_show(jsonObject.getInt("score_right_show"));
        setLevel(jsonObject.getInt("level"));
        // Image names are built from the inherited user id and the timestamp; type 6 produces the
        // name stored as background id and type 8 the one stored as result id.
        String nasolabialFoldImgBgId = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId()
                , timestamp, 6));
        String nasolabialFoldImgResultId = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId()
                , timestamp, 8));
        Logger.d(TAG, "getDetailFromNetWork: img_bg_id = " + nasolabialFoldImgBgId);
        Logger.d(TAG, "getDetailFromNetWork: img_result_id = " + nasolabialFoldImgResultId);
        setImgBgId(nasolabialFoldImgBgId);
        setImgResultId(nasolabialFoldImgResultId);
        // Read last, so a missing earlier key leaves error_code at its previous value.
        setError_code(jsonObject.getInt("err_code"));
    }

    /**
     * Only keys present in the object are applied, so absent keys keep whatever the superclass
     * call or an earlier fill left.
     */
    @Override
    public void parseResultFromNetwork(long timeStamp, String account, JSONObject object) throws JSONException {
        super.parseResultFromNetwork(timeStamp, account, object);
        Logger.logDetail(TAG, "parseResultFromNetwork: object = " + object.toString());
        if (object.has("nasolabial_score")) {
            // A network score of 0 is treated as missing and replaced by the nasolabial score
            // stored in the history record for the current user, the account and this timestamp;
            // score and scoreShow both get that value.
            if (object.getInt("nasolabial_score") == 0) {
                Logger.d(TAG, "parseResultFromNetwork get nasolabial score from history db");
                SkinHistoryManager historyManager = SkinHistoryManager.getInstance();
                CompositeBean compositeBean = historyManager.getHistoryDataByTime(historyManager.getCurrentUserId(), account, timeStamp);
                Logger.logDetail(TAG, "parseResultFromNetwork: nasolabial score = " + compositeBean.getNasolabialFoldScore());
                setScore(compositeBean.getNasolabialFoldScore());
                setScoreShow(compositeBean.getNasolabialFoldScore());

            } else {
                setScore(object.getInt("nasolabial_score"));
                setScoreShow(object.getInt("nasolabial_score"));
            }
        }

        if (object.has("nasolabial_score_left")) {
            // getDouble followed by an int cast truncates toward zero, so 63.9 becomes 63.
            setNasolabial_fold_score_left_show((int) object.getDouble("nasolabial_score_left"));
        }

        if (object.has("nasolabial_score_right")) {
            setNasolabial_fold_score_right_show((int) object.getDouble("nasolabial_score_right"));
        }

        // The raw left/right fields take the same truncated values as the _show fields set just
        // above.
        if (object.has("nasolabial_score_left")) {
            setNasolabial_fold_score_left((int) object.getDouble("nasolabial_score_left"));
        }

        if (object.has("nasolabial_score_right")) {
            setNasolabial_fold_score_right((int) object.getDouble("nasolabial_score_right"));
        }

        if (object.has("nasolabial_img_bg_id")) {
            setImgBgId(object.getString("nasolabial_img_bg_id"));
        }

        if (object.has("nasolabial_img_result_id")) {
            setImgResultId(object.getString("nasolabial_img_result_id"));
        }

        // Only level is set here; nasolabial_fold_level is left unchanged in this path.
        if (object.has("nasolabial_level")) {
            setLevel(object.getInt("nasolabial_level"));
        }

        // nasolabial_rate feeds the inherited rate here and the own nasolabial_fold_rate further
        // down, so both hold the same value.
        if (object.has("nasolabial_rate")) {
            setRate(object.getInt("nasolabial_rate"));
        }

        if (object.has("nasolabial_roi_pos")) {
            setRoiPos(object.getString("nasolabial_roi_pos"));
        }

        if (object.has("nasolabial_num")) {
            setNasolabial_fold_num(object.getInt("nasolabial_num"));
        }

        if (object.has("nasolabial_rate")) {
            setNasolabial_fold_rate(object.getInt("nasolabial_rate"));
        }

    }

    /**
     * Overwrites these fields from the upload detail without presence checks, so missing detail
     * values arrive as whatever the DetailBean getters return.
     */
    @Override
    public void convertUploadBean(UploadDataBean uploadDataBean) {
        super.convertUploadBean(uploadDataBean);
        UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
        // Here, too, level is set while nasolabial_fold_level and nasolabial_fold_rate stay
        // untouched; the rate goes only to the inherited field.
        setLevel(detailBean.getNasolabialFoldLevel());
        setNasolabial_fold_num(detailBean.getNasolabialFoldNum());
        setRate(detailBean.getNasolabialFoldRate());
        // Ranking is filled only in this path.
        setRanking(detailBean.getNasolabialFoldRangking());
        setRoiPos(detailBean.getNasolabialFoldRoiPos());
        setImgResultId(detailBean.getNasolabialFoldImgResultId());
        setImgBgId(detailBean.getNasolabialFoldImgBgId());
        // The detail's show score becomes both score and scoreShow, matching
        // parseResultFromNetwork, where both also share one value.
        setScore(detailBean.getNasolabialFoldScoreShow());
        setScoreShow(detailBean.getNasolabialFoldScoreShow());
        // Detail left and right scores fill both the raw and the _show fields, so the two pairs
        // stay equal after this call.
        setNasolabial_fold_score_left(detailBean.getNasolabialFoldScoreLeft());
        setNasolabial_fold_score_right(detailBean.getNasolabialFoldScoreRight());
        setNasolabial_fold_score_left_show(detailBean.getNasolabialFoldScoreLeft());
        setNasolabial_fold_score_right_show(detailBean.getNasolabialFoldScoreRight());
    }
}
