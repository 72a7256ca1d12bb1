/*
 * Holds one skin-analysis result as two linked inner beans: a per-category DetailBean and a
 * summary CompositeBean. It moves that result between three forms: the analysis JSON produced on
 * the device, SQLite rows read through a Cursor or written as ContentValues, and a Gson-mapped
 * JSON string from the network. For a fresh result, parseAnalysisResultJson first stamps both
 * beans with user id, skin type, sensitivity and timestamp, then lets each bean parse its part. As
 * DetailBean parses, it copies each category's display and raw scores into the enclosing
 * composite.
 */
package com.huawei.fairy.history.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.utils.CommonUtil;
import com.huawei.fairy.history.utils.FileUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadDataBean {

    /**
     * Log tag shared with both inner classes. setUserInfo also passes it as the second argument of
     * TestSkinHistoryFacade.getUserInfoBySubID.
     */
    private static final String TAG = "UploadDataBean";
    /**
     * Summary bean, null until parseAnalysisResultJson or getValues creates it.
     * DetailBean.parseFunctionJSONObject mirrors scores into it through getComposite() only when
     * it is non-null, so a detail parsed before this exists simply drops the mirrored scores.
     */
    private CompositeBean composite;
    /**
     * Per-category bean, null until parseAnalysisResultJson or getValues creates it or
     * parseResultFromNetwork replaces it. putValues and getUserSubId dereference it without a
     * check, so one of those paths must have run first.
     */
    private DetailBean detail;

    public CompositeBean getComposite() {
        return composite;
    }

    public void setComposite(CompositeBean composite) {
        this.composite = composite;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    /**
     * 解析当个结果json
     *
     * @param json json文件
     * @param subId 分析人id
     * @param timeStamp 分析时间
     */
    public void parseAnalysisResultJson(JSONObject json, String subId, long timeStamp)
            throws JSONException {
        // A null argument returns at once without creating either bean, so callers cannot rely on
        // this method to initialise them.
        if (json == null) {
            return;
        }

        // getJSONObject throws JSONException when "analysis" is missing or is not an object. This
        // happens before either bean is touched, so a malformed result leaves the existing state
        // unchanged.
        JSONObject jsonAnalysis = json.getJSONObject("analysis");
        LogUtil.e(TAG, "json   " + jsonAnalysis);
        //不存在新建
        if (composite == null) {
            composite = new CompositeBean();
        }
        if (detail == null) {
            detail = new DetailBean();
        }
        //设置用户信息
        setUserInfo(subId, composite, detail, timeStamp);
        //解析总分结果
        composite.setSubID(subId);
        // The composite reads "score" and "age" from comp_result with getInt, so both keys are
        // mandatory here, and a missing one throws before the detail is parsed. The detail later
        // reads the same object again and stores its own compositeScore and skinAge.
        composite.getUploadValues(jsonAnalysis.getJSONObject("comp_result"));
        // Goes into the detail's userSubid field, which maps to JSON key user_subid for Gson and
        // to column sub_id for the cursor and ContentValues.
        detail.setSubId(subId);
        // Must follow setUserInfo, which writes the detail's timeStamp field; every image cache
        // key built in parseFunctionJSONObject reads that field, so reversing the calls on a fresh
        // bean would build the keys with timestamp 0. The whole result object is passed here, not
        // jsonAnalysis, because img1_info and img2_info sit at its top level.
        detail.getUploadValues(json);

    }

    /**
     * 从数据库中取得值
     *
     * @param c
     */
    public void getValues(Cursor c, boolean isForUpload) {
        // The cursor must already be positioned on a row whose columns carry the names used by
        // DetailBean.getValues and CompositeBean.getValuesShow. The detail is filled first, then
        // the composite; both beans are created on demand.
        if (this.detail == null) {
            this.detail = new DetailBean();
        }
        // The flag affects only the detail: with isForUpload true, the raw score fields of each
        // category that has a display column are filled from that display column instead.
        detail.getValues(c, isForUpload);
        if (composite == null) {
            composite = new CompositeBean();
        }
        // getValuesShow is used here rather than CompositeBean.getValues. It also loads make_ups
        // and the acne scores, and it reads both the display and raw columns whatever isForUpload
        // says.
        composite.getValuesShow(c);
    }

    /**
     * 放入数据库的值
     *
     * @return
     */
    public ContentValues putValues() {
        ContentValues values = new ContentValues();
        values.clear();
        // Only the detail's columns are written; the composite has no columns of its own and is
        // rebuilt on reading from the same score columns, for example pores_score_show into its
        // poresScore. If the detail was never set, getDetail() returns null and this throws
        // NullPointerException.
        getDetail().putValues(values);
        return values;
    }

    public String getUserId() {
        // Reads the stored user id through PreferenceUtil, using the application context from
        // CommonUtil. DetailBean calls this as UploadDataBean.this.getUserId() when building image
        // cache keys. It is a different source from the detail's own userId field, which
        // setUserInfo fills from TestSkinHistoryFacade.
        String value = PreferenceUtil.instance().getValue(CommonUtil.getContext(), "user_id", "user_id");
        return value;
    }

    public String getUserSubId() {
        // Delegates to the detail's userSubid field; throws NullPointerException if no detail has
        // been set.
        return getDetail().getSubId();
    }

    @Override
    public String toString() {
        // Relies on the inner toString methods; a bean that was never created prints as null.
        return "UploadDataBean{" + composite + ", " + detail + '}';
    }

    public class DetailBean {
        /**
         * Filled from the cache key with index 7 during analysis parsing. Index 7 is also the
         * background index for the black head, red, spot and brown categories.
         */
        @SerializedName(value = "acne_img_bg_id")
        private String acneImgBgId;
        /**
         * The JSON key is acne_result_id but the database column is acne_img_result_id, so Gson
         * and the cursor fill this field from differently named sources.
         */
        @SerializedName(value = "acne_result_id")
        private String acneImgResultId;
        //等级
        @SerializedName(value = "acne_level")
        private int acneLevel = 0;
        /**
         * Taken from the mandatory "num" key of the acne object. A missing key throws
         * JSONException and stops that category and every category parsed after it.
         */
        @SerializedName(value = "acne_num")
        private int acneNum;
        /**
         * Read from the mandatory "print_num" key. Its companion acnePrintRate comes from the
         * mandatory "print_rate" key and is narrowed from double to float.
         */
        @SerializedName(value = "acne_print_num")
        private int acnePrintNum;
        //痘印率
        @SerializedName(value = "acne_print_rate")
        private float acnePrintRate;
        //占比
        @SerializedName(value = "acne_rate")
        private float acneRate;
        /**
         * Raw score from the acne object's "score" key; it becomes 1, not the initializer's 0,
         * when that key is absent. After a cursor load with isForUpload true, it holds the
         * acne_score_show value instead.
         */
        @SerializedName(value = "acne_score")
        private int acneScore = 0;
        /**
         * Display score from "score_show", which also falls back to 1. The composite receives this
         * value as its acneScore and the raw score as acneScoreReal.
         */
        @SerializedName(value = "acne_score_show")
        private int acneScoreShow;
        //排名
        @SerializedName(value = "acne_ranking")
        private int acneRanking;
        /**
         * Read from the mandatory "fm" key as a double and cast to float; the pores and wrinkle
         * objects require the same key.
         */
        @SerializedName(value = "black_head_clarity_fm")
        private float blackHeadClarityFm;
        @SerializedName(value = "black_head_img_bg_id")
        private String blackHeadImgBgId;
        @SerializedName(value = "black_head_img_result_id")
        private String blackHeadImgResultId;
        @SerializedName(value = "black_head_level")
        private int blackHeadLevel = 0;
        @SerializedName(value = "black_head_num")
        private int blackHeadNum;
        @SerializedName(value = "black_head_ranking")
        private int blackHeadRanking;
        @SerializedName(value = "black_head_rate")
        private float blackHeadRate;
        /**
         * Region text copied from "roi_pos" exactly as given; null when the key is absent, and
         * then stored as a null column by putValues.
         */
        @SerializedName(value = "black_head_roi_pos")
        private String blackHeadRoiPos;
        /**
         * Like every *Score field set by analysis parsing, this defaults to 1 when "score" is
         * missing; the 0 initializer only shows on a bean that was never parsed or loaded.
         */
        @SerializedName(value = "black_head_score")
        private int blackHeadScore = 0;
        @SerializedName(value = "black_head_score_show")
        private int blackHeadScoreShow;
        @SerializedName(value = "brown_img_bg_id")
        private String brownImgBgId;
        @SerializedName(value = "brown_img_result_id")
        private String brownImgResultId;
        @SerializedName(value = "brown_level")
        private int brownLevel = 0;
        /**
         * No ranking field is taken from the analysis JSON: parsing sets each category's ranking
         * to -1, and only the cursor, Gson or a setter give it another value.
         */
        @SerializedName(value = "brown_ranking")
        private int brownRanking;
        /**
         * Every rate defaults to 0.0 when "rate" is absent and is narrowed from double to float.
         */
        @SerializedName(value = "brown_rate")
        private float brownRate;
        @SerializedName(value = "brown_roi_pos")
        private String brownRoiPos;
        /**
         * The detail has no brown display-score field, so this keeps the raw "score", while the
         * composite's brownScore receives "score_show".
         */
        @SerializedName(value = "brown_score")
        private int brownScore = 0;
        /**
         * Read from the mandatory "sign_idx" of the brown object; red requires the same key, while
         * spot treats it as optional.
         */
        @SerializedName(value = "brown_sign_idx")
        private int brownSignIdx;
        @SerializedName(value = "bucketname")
        private String bucketname;
        /**
         * Set from comp_result's "score" during detail parsing, falling back to 1 if that key is
         * absent, and from column composite_score on loading; the composite bean keeps its own
         * copy.
         */
        @SerializedName(value = "composite_score")
        private int compositeScore = 0;
        /**
         * Copied verbatim from the top-level img1_info string of the result when present; img2Info
         * follows the same rule with img2_info.
         */
        @SerializedName(value = "img1_info")
        private String img1Info;
        @SerializedName(value = "img2_info")
        private String img2Info;
        /**
         * JSON key makeup maps to column make_ups. Analysis parsing never sets it, so a value
         * comes only from the cursor, Gson or the setter.
         */
        @SerializedName(value = "makeup")
        private int makeup;
        @SerializedName(value = "nasolabial_img_bg_id")
        private String nasolabialFoldImgBgId;
        @SerializedName(value = "nasolabial_img_result_id")
        private String nasolabialFoldImgResultId;
        //鼻唇沟等级
        @SerializedName(value = "nasolabial_level")
        private int nasolabialFoldLevel = 0;
        /**
         * Read from the mandatory "num" key of the nasolabial_fold object; the Gson key for the
         * network form is nasolabial_num instead.
         */
        @SerializedName(value = "nasolabial_num")
        private int nasolabialFoldNum;
        //鼻唇沟排名
        @SerializedName(value = "nasolabial_ranking")
        private int nasolabialFoldRangking;
        //占比
        @SerializedName(value = "nasolabial_rate")
        private float nasolabialFoldRate;
        /**
         * Column nasolabial_fold__roi_pos has a double underscore, as do all nasolabial columns
         * except nasolabial_fold_level and nasolabial_fold_num.
         */
        @SerializedName(value = "nasolabial_roi_pos")
        private String nasolabialFoldRoiPos;
        /**
         * Raw total score. The left and right sub-scores below come from the mandatory score_left
         * and score_right keys, and their display forms from score_left_show and score_right_show.
         */
        @SerializedName(value = "nasolabial_score")
        private int nasolabialFoldScore = 0;
        //鼻唇沟左侧实际得分
        @SerializedName(value = "nasolabial_score_left")
        private int nasolabialFoldScoreLeft = 0;
        //鼻唇沟右侧实际得分
        @SerializedName(value = "nasolabial_score_right")
        private int nasolabialFoldScoreRight = 0;
        //鼻唇沟左侧显示得分
        @SerializedName(value = "nasolabial_score_left_show")
        private int nasolabialFoldScoreLeftShow;
        //鼻唇沟右侧显示得分
        @SerializedName(value = "nasolabial_score_right_show")
        private int nasolabialFoldScoreRightShow;
        //鼻唇沟显示得分
        @SerializedName(value = "nasolabial_score_show")
        private int nasolabialFoldScoreShow;
        /**
         * Read from the mandatory "area_rate" key of panda_eye; pandaDepth comes likewise from the
         * mandatory "depth" key, both cast from double to float.
         */
        @SerializedName(value = "panda_area_rate")
        private float pandaAreaRate;
        @SerializedName(value = "panda_depth")
        private float pandaDepth;
        @SerializedName(value = "panda_img_bg_id")
        private String pandaImgBgId;
        /**
         * The JSON key panda_result_id differs from the column name panda_img_result_id.
         */
        @SerializedName(value = "panda_result_id")
        private String pandaImgResultId;
        //黑眼圈等级
        @SerializedName(value = "panda_level_left")
        private int pandaLevelLeft = 0;
        /**
         * Panda levels come from level_left and level_right; the generic "level" read for the
         * other categories is ignored for this one.
         */
        @SerializedName(value = "panda_level_right")
        private int pandaLevelRight = 0;
        //排名
        @SerializedName(value = "panda_ranking")
        private int pandaRanking;
        //占比
        @SerializedName(value = "panda_rate")
        private float pandaRate;
        @SerializedName(value = "panda_roi_pos")
        private String pandaRoiPos;
        @SerializedName(value = "panda_score")
        private int pandaScore = 0;
        //黑眼圈显示分
        @SerializedName(value = "panda_score_show")
        private int pandaScoreShow;
        //左眼色素类别
        @SerializedName(value = "panda_type_pigment_left")
        private int pandaTypePigmentLeft = 0;
        //右眼色素类别
        @SerializedName(value = "panda_type_pigment_right")
        private int pandaTypePigmentRight = 0;
        //左眼结构类别
        @SerializedName(value = "panda_type_struct_left")
        private int pandaTypeStructLeft = 0;
        /**
         * Each of the six panda type fields comes from its own mandatory key (type_struct_*,
         * type_vessel_*, type_pigment_*). A missing one throws before the roi and image ids are
         * set.
         */
        @SerializedName(value = "panda_type_struct_right")
        private int pandaTypeStructRight = 0;
        //左眼血管类别
        @SerializedName(value = "panda_type_vessel_left")
        private int pandaTypeVesselLeft = 0;
        //右眼血管类别
        @SerializedName(value = "panda_type_vessel_right")
        private int pandaTypeVesselRight = 0;
        @SerializedName(value = "pores_clarity_fm")
        private float poresClarityFm;
        /**
         * Pores images use cache key index 6 for the background and 0 for the result. Index 6 is
         * also the background index for wrinkle, nasolabial and panda.
         */
        @SerializedName(value = "pores_img_bg_id")
        private String poresImgBgId;
        @SerializedName(value = "pores_img_result_id")
        private String poresImgResultId;
        @SerializedName(value = "pores_level")
        private int poresLevel = 0;  // 等级
        @SerializedName(value = "pores_num")
        private int poresNum;
        @SerializedName(value = "pores_ranking")
        private int poresRanking;  // 排名
        @SerializedName(value = "pores_rate")
        private float poresRate;   //占比
        @SerializedName(value = "pores_roi_pos")
        private String poresRoiPos;
        @SerializedName(value = "pores_score")
        private int poresScore = 0; // 计算分数
        @SerializedName(value = "pores_score_show")
        private int poresScoreShow;
        @SerializedName(value = "red_img_bg_id")
        private String redImgBgId;
        @SerializedName(value = "red_img_result_id")
        private String redImgResultId;
        @SerializedName(value = "red_level")
        //等级
        private int redLevel = 0;
        @SerializedName(value = "red_ranking")
        private int redRanking; //排名
        @SerializedName(value = "red_rate")
        private float redRate;   //占比
        @SerializedName(value = "red_roi_pos")
        private String redRoiPos;
        //计算分数
        @SerializedName(value = "red_score")
        private int redScore = 0;
        //显示分数
        @SerializedName(value = "red_score_show")
        private int redScoreShow;
        //红区域面积比
        @SerializedName(value = "red_sign_area_ratio")
        private String redSignAreaRatio;
        /**
         * Read from the mandatory "sign_idx" of red. redSignAreaRatio beside it is a String read
         * with getString, which also accepts a numeric JSON value and stores its text form.
         */
        @SerializedName(value = "red_sign_idx")
        private int redSignIdx;
        //皮肤排名
        @SerializedName(value = "skin_ranking")
        private int skinRanking;
        //敏感型
        @SerializedName(value = "skin_sensitivity")
        private int skinSensitivity;
        //皮肤类型
        @SerializedName(value = "skin_type")
        private int skinType;
        @SerializedName(value = "spot_img_bg_id")
        private String spotImgBgId;
        @SerializedName(value = "spot_img_result_id")
        private String spotImgResultId;
        //计算等级
        @SerializedName(value = "spot_level")
        private int spotLevel = 0;
        //排名
        @SerializedName(value = "spot_ranking")
        private int spotRanking;
        //占比
        @SerializedName(value = "spot_rate")
        private float spotRate;
        @SerializedName(value = "spot_roi_pos")
        private String spotRoiPos;
        //计算得分
        @SerializedName(value = "spot_score")
        private int spotScore = 0;
        //显示分数
        @SerializedName(value = "spot_score_show")
        private int spotScoreShow;
        /**
         * Optional in the spot object: when sign_idx is absent this keeps its previous value, 0 on
         * a new bean.
         */
        @SerializedName(value = "spot_sign_idx")
        private int spotSignIdx;
        /**
         * JSON key time_stamp, column timestamp. setUserInfo writes it before analysis parsing,
         * and parseFunctionJSONObject builds every image cache key from it.
         */
        @SerializedName(value = "time_stamp")
        private long timeStamp;
        /**
         * The detail's own user id, filled by setUserInfo from
         * TestSkinHistoryFacade.getCurrentUserIDFromSP. DetailBean.getUserId returns this field,
         * while UploadDataBean.getUserId reads PreferenceUtil.
         */
        @SerializedName(value = "user_id")
        private String userId;
        /**
         * Subject id, exposed through getSubId and setSubId; JSON key user_subid, column sub_id.
         */
        @SerializedName(value = "user_subid")
        private String userSubid;
        @SerializedName(value = "wrinkle_clarity_fm")
        private float wrinkleClarityFm;
        @SerializedName(value = "wrinkle_img_bg_id")
        private String wrinkleImgBgId;
        @SerializedName(value = "wrinkle_img_result_id")
        private String wrinkleImgResultId;
        //计算等级
        @SerializedName(value = "wrinkle_level")
        private int wrinkleLevel = 0;
        @SerializedName(value = "wrinkle_num")
        private int wrinkleNum;
        //排名
        @SerializedName(value = "wrinkle_ranking")
        private int wrinkleRanking;
        //占比
        @SerializedName(value = "wrinkle_rate")
        private float wrinkleRate;
        @SerializedName(value = "wrinkle_roi_pos")
        private String wrinkleRoiPos;
        //计算的分数
        @SerializedName(value = "wrinkle_score")
        private int wrinkleScore = 0;
        /**
         * Raw eye and forehead wrinkle sub-scores, from the mandatory score_eye and score_forehead
         * keys. With isForUpload true, the cursor fills them from their _show columns instead.
         */
        @SerializedName(value = "wrinkle_score_eye")
        private int wrinkleScoreEye;
        //眼角皱纹显示得分
        @SerializedName(value = "wrinkle_score_eye_show")
        private int wrinkleScoreEyeShow;
        @SerializedName(value = "wrinkle_score_forehead")
        private int wrinkleScoreForehead;
        //抬头纹显示得分
        @SerializedName(value = "wrinkle_score_forehead_show")
        private int wrinkleScoreForeheadShow;
        //整体皱纹显示得分
        @SerializedName(value = "wrinkle_score_show")
        private int wrinkleScoreShow;
        /**
         * Read from comp_result's mandatory "age" key during analysis parsing and from column
         * skin_age on loading.
         */
        @SerializedName(value = "skin_age")
        private int skinAge;

        public int getMakeup() {
            return makeup;
        }

        public void setMakeup(int makeup) {
            this.makeup = makeup;
        }

        public float getBlackHeadClarityFm() {
            return blackHeadClarityFm;
        }

        public void setBlackHeadClarityFm(float blackHeadClarityFm) {
            this.blackHeadClarityFm = blackHeadClarityFm;
        }

        public String getBlackHeadImgBgId() {
            return blackHeadImgBgId;
        }

        public void setBlackHeadImgBgId(String blackHeadImgBgId) {
            this.blackHeadImgBgId = blackHeadImgBgId;
        }

        public String getBlackHeadImgResultId() {
            return blackHeadImgResultId;
        }

        public void setBlackHeadImgResultId(String blackHeadImgResultId) {
            this.blackHeadImgResultId = blackHeadImgResultId;
        }

        public int getBlackHeadLevel() {
            return blackHeadLevel;
        }

        public void setBlackHeadLevel(int blackHeadLevel) {
            this.blackHeadLevel = blackHeadLevel;
        }

        public int getBlackHeadNum() {
            return blackHeadNum;
        }

        public void setBlackHeadNum(int blackHeadNum) {
            this.blackHeadNum = blackHeadNum;
        }

        public int getBlackHeadRanking() {
            return blackHeadRanking;
        }

        public void setBlackHeadRanking(int blackHeadRanking) {
            this.blackHeadRanking = blackHeadRanking;
        }

        public float getBlackHeadRate() {
            return blackHeadRate;
        }

        public void setBlackHeadRate(float blackHeadRate) {
            this.blackHeadRate = blackHeadRate;
        }

        public String getBlackHeadRoiPos() {
            return blackHeadRoiPos;
        }

        public void setBlackHeadRoiPos(String blackHeadRoiPos) {
            this.blackHeadRoiPos = blackHeadRoiPos;
        }

        public int getBlackHeadScore() {
            return blackHeadScore;
        }

        public void setBlackHeadScore(int blackHeadScore) {
            this.blackHeadScore = blackHeadScore;
        }

        public String getBrownImgBgId() {
            return brownImgBgId;
        }

        public void setBrownImgBgId(String brownImgBgId) {
            this.brownImgBgId = brownImgBgId;
        }

        public String getBrownImgResultId() {
            return brownImgResultId;
        }

        public void setBrownImgResultId(String brownImgResultId) {
            this.brownImgResultId = brownImgResultId;
        }

        public int getBrownLevel() {
            return brownLevel;
        }

        public void setBrownLevel(int brownLevel) {
            this.brownLevel = brownLevel;
        }

        public int getBrownRanking() {
            return brownRanking;
        }

        public void setBrownRanking(int brownRanking) {
            this.brownRanking = brownRanking;
        }

        public float getBrownRate() {
            return brownRate;
        }

        public void setBrownRate(float brownRate) {
            this.brownRate = brownRate;
        }

        public String getBrownRoiPos() {
            return brownRoiPos;
        }

        public void setBrownRoiPos(String brownRoiPos) {
            this.brownRoiPos = brownRoiPos;
        }

        public int getBrownScore() {
            return brownScore;
        }

        public void setBrownScore(int brownScore) {
            this.brownScore = brownScore;
        }

        public int getBrownSignIdx() {
            return brownSignIdx;
        }

        public void setBrownSignIdx(int brownSignIdx) {
            this.brownSignIdx = brownSignIdx;
        }

        public String getBucketname() {
            return bucketname;
        }

        public void setBucketname(String bucketname) {
            this.bucketname = bucketname;
        }

        public int getCompositeScore() {
            return compositeScore;
        }

        public void setCompositeScore(int compositeScore) {
            this.compositeScore = compositeScore;
        }

        public float getPoresClarityFm() {
            return poresClarityFm;
        }

        public void setPoresClarityFm(float poresClarityFm) {
            this.poresClarityFm = poresClarityFm;
        }

        public String getPoresImgBgId() {
            return poresImgBgId;
        }

        public void setPoresImgBgId(String poresImgBgId) {
            this.poresImgBgId = poresImgBgId;
        }

        public String getPoresImgResultId() {
            return poresImgResultId;
        }

        public void setPoresImgResultId(String poresImgResultId) {
            this.poresImgResultId = poresImgResultId;
        }

        public int getPoresLevel() {
            return poresLevel;
        }

        public void setPoresLevel(int poresLevel) {
            this.poresLevel = poresLevel;
        }

        public int getPoresNum() {
            return poresNum;
        }

        public void setPoresNum(int poresNum) {
            this.poresNum = poresNum;
        }

        public int getPoresRanking() {
            return poresRanking;
        }

        public void setPoresRanking(int poresRanking) {
            this.poresRanking = poresRanking;
        }

        public float getPoresRate() {
            return poresRate;
        }

        public void setPoresRate(float poresRate) {
            this.poresRate = poresRate;
        }

        public String getPoresRoiPos() {
            return poresRoiPos;
        }

        public void setPoresRoiPos(String poresRoiPos) {
            this.poresRoiPos = poresRoiPos;
        }

        public int getPoresScore() {
            return poresScore;
        }

        public void setPoresScore(int poresScore) {
            this.poresScore = poresScore;
        }

        public String getRedImgBgId() {
            return redImgBgId;
        }

        public void setRedImgBgId(String redImgBgId) {
            this.redImgBgId = redImgBgId;
        }

        public String getRedImgResultId() {
            return redImgResultId;
        }

        public void setRedImgResultId(String redImgResultId) {
            this.redImgResultId = redImgResultId;
        }

        public int getRedLevel() {
            return redLevel;
        }

        public void setRedLevel(int redLevel) {
            this.redLevel = redLevel;
        }

        public int getRedRanking() {
            return redRanking;
        }

        public void setRedRanking(int redRanking) {
            this.redRanking = redRanking;
        }

        public float getRedRate() {
            return redRate;
        }

        public void setRedRate(float redRate) {
            this.redRate = redRate;
        }

        public String getRedRoiPos() {
            return redRoiPos;
        }

        public void setRedRoiPos(String redRoiPos) {
            this.redRoiPos = redRoiPos;
        }

        public int getRedScore() {
            return redScore;
        }

        public void setRedScore(int redScore) {
            this.redScore = redScore;
        }

        public String getRedSignAreaRatio() {
            return redSignAreaRatio;
        }

        public void setRedSignAreaRatio(String redSignAreaRatio) {
            this.redSignAreaRatio = redSignAreaRatio;
        }

        public int getRedSignIdx() {
            return redSignIdx;
        }

        public void setRedSignIdx(int redSignIdx) {
            this.redSignIdx = redSignIdx;
        }

        public int getSkinRanking() {
            return skinRanking;
        }

        public void setSkinRanking(int skinRanking) {
            this.skinRanking = skinRanking;
        }

        public int getSkinSensitivity() {
            return skinSensitivity;
        }

        public void setSkinSensitivity(int skinSensitivity) {
            this.skinSensitivity = skinSensitivity;
        }

        public int getSkinType() {
            return skinType;
        }

        public void setSkinType(int skinType) {
            this.skinType = skinType;
        }

        public String getSpotImgBgId() {
            return spotImgBgId;
        }

        public void setSpotImgBgId(String spotImgBgId) {
            this.spotImgBgId = spotImgBgId;
        }

        public String getSpotImgResultId() {
            return spotImgResultId;
        }

        public void setSpotImgResultId(String spotImgResultId) {
            this.spotImgResultId = spotImgResultId;
        }

        public int getSpotLevel() {
            return spotLevel;
        }

        public void setSpotLevel(int spotLevel) {
            this.spotLevel = spotLevel;
        }

        public int getSpotRanking() {
            return spotRanking;
        }

        public void setSpotRanking(int spotRanking) {
            this.spotRanking = spotRanking;
        }

        public float getSpotRate() {
            return spotRate;
        }

        public void setSpotRate(float spotRate) {
            this.spotRate = spotRate;
        }

        public String getSpotRoiPos() {
            return spotRoiPos;
        }

        public void setSpotRoiPos(String spotRoiPos) {
            this.spotRoiPos = spotRoiPos;
        }

        public int getSpotScore() {
            return spotScore;
        }

        public void setSpotScore(int spotScore) {
            this.spotScore = spotScore;
        }

        public int getSpotSignIdx() {
            return spotSignIdx;
        }

        public void setSpotSignIdx(int spotSignIdx) {
            this.spotSignIdx = spotSignIdx;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public float getWrinkleClarityFm() {
            return wrinkleClarityFm;
        }

        public void setWrinkleClarityFm(float wrinkleClarityFm) {
            this.wrinkleClarityFm = wrinkleClarityFm;
        }

        public String getWrinkleImgBgId() {
            return wrinkleImgBgId;
        }

        public void setWrinkleImgBgId(String wrinkleImgBgId) {
            this.wrinkleImgBgId = wrinkleImgBgId;
        }

        public String getWrinkleImgResultId() {
            return wrinkleImgResultId;
        }

        public void setWrinkleImgResultId(String wrinkleImgResultId) {
            this.wrinkleImgResultId = wrinkleImgResultId;
        }

        public int getWrinkleLevel() {
            return wrinkleLevel;
        }

        public void setWrinkleLevel(int wrinkleLevel) {
            this.wrinkleLevel = wrinkleLevel;
        }

        public int getWrinkleNum() {
            return wrinkleNum;
        }

        public void setWrinkleNum(int wrinkleNum) {
            this.wrinkleNum = wrinkleNum;
        }

        public int getWrinkleRanking() {
            return wrinkleRanking;
        }

        public void setWrinkleRanking(int wrinkleRanking) {
            this.wrinkleRanking = wrinkleRanking;
        }

        public float getWrinkleRate() {
            return wrinkleRate;
        }

        public void setWrinkleRate(float wrinkleRate) {
            this.wrinkleRate = wrinkleRate;
        }

        public String getWrinkleRoiPos() {
            return wrinkleRoiPos;
        }

        public void setWrinkleRoiPos(String wrinkleRoiPos) {
            this.wrinkleRoiPos = wrinkleRoiPos;
        }

        public int getWrinkleScore() {
            return wrinkleScore;
        }

        public void setWrinkleScore(int wrinkleScore) {
            this.wrinkleScore = wrinkleScore;
        }

        public int getWrinkleScoreEye() {
            return wrinkleScoreEye;
        }

        public void setWrinkleScoreEye(int wrinkleScoreEye) {
            this.wrinkleScoreEye = wrinkleScoreEye;
        }

        public int getWrinkleScoreForehead() {
            return wrinkleScoreForehead;
        }

        public void setWrinkleScoreForehead(int wrinkleScoreForehead) {
            this.wrinkleScoreForehead = wrinkleScoreForehead;
        }

        public int getSkinAge() {
            return skinAge;
        }

        public void setSkinAge(int skinAge) {
            this.skinAge = skinAge;
        }

        public String getImg1Info() {
            return img1Info;
        }

        public void setImg1Info(String img1Info) {
            // Logs each value at error level, including every cursor load through getValues.
            LogUtil.e(TAG, "alpha setImg1Info img1Info = " + img1Info);
            this.img1Info = img1Info;
        }

        public String getImg2Info() {
            return img2Info;
        }

        public void setImg2Info(String img2Info) {
            this.img2Info = img2Info;
        }

        /**
         * This accessor pair is named SubId but is backed by the userSubid field.
         */
        public String getSubId() {
            return userSubid;
        }

        public void setSubId(String subId) {
            this.userSubid = subId;
        }


        public int getBlackHeadScoreShow() {
            return blackHeadScoreShow;
        }

        public void setBlackHeadScoreShow(int blackHeadScoreShow) {
            this.blackHeadScoreShow = blackHeadScoreShow;
        }

        public int getPoresScoreShow() {
            return poresScoreShow;
        }

        public void setPoresScoreShow(int poresScoreShow) {
            this.poresScoreShow = poresScoreShow;
        }

        public int getRedScoreShow() {
            return redScoreShow;
        }

        public void setRedScoreShow(int redScoreShow) {
            this.redScoreShow = redScoreShow;
        }

        public int getSpotScoreShow() {
            return spotScoreShow;
        }

        public void setSpotScoreShow(int spotScoreShow) {
            this.spotScoreShow = spotScoreShow;
        }

        public int getWrinkleScoreShow() {
            return wrinkleScoreShow;
        }

        public void setWrinkleScoreShow(int wrinkleScoreShow) {

            this.wrinkleScoreShow = wrinkleScoreShow;
        }

        public int getWrinkleScoreEyeShow() {
            return wrinkleScoreEyeShow;
        }

        public void setWrinkleScoreEyeShow(int wrinkleScoreEyeShow) {
            this.wrinkleScoreEyeShow = wrinkleScoreEyeShow;
        }

        public int getWrinkleScoreForeheadShow() {
            return wrinkleScoreForeheadShow;
        }

        public void setWrinkleScoreForeheadShow(int wrinkleScoreForeheadShow) {
            this.wrinkleScoreForeheadShow = wrinkleScoreForeheadShow;
        }

        public int getNasolabialFoldLevel() {
            return nasolabialFoldLevel;
        }

        public void setNasolabialFoldLevel(int nasolabialFoldLevel) {
            this.nasolabialFoldLevel = nasolabialFoldLevel;
        }

        public int getNasolabialFoldNum() {
            return nasolabialFoldNum;
        }

        public void setNasolabialFoldNum(int nasolabialFoldNum) {
            this.nasolabialFoldNum = nasolabialFoldNum;
        }

        public float getNasolabialFoldRate() {
            return nasolabialFoldRate;
        }

        public void setNasolabialFoldRate(float nasolabialFoldRate) {
            this.nasolabialFoldRate = nasolabialFoldRate;
        }

        public int getNasolabialFoldRangking() {
            return nasolabialFoldRangking;
        }

        public void setNasolabialFoldRangking(int nasolabialFoldRangking) {
            this.nasolabialFoldRangking = nasolabialFoldRangking;
        }

        public String getNasolabialFoldRoiPos() {
            return nasolabialFoldRoiPos;
        }

        public void setNasolabialFoldRoiPos(String nasolabialFoldRoiPos) {
            this.nasolabialFoldRoiPos = nasolabialFoldRoiPos;
        }

        public String getNasolabialFoldImgBgId() {
            return nasolabialFoldImgBgId;
        }

        public void setNasolabialFoldImgBgId(String nasolabialFoldImgBgId) {
            this.nasolabialFoldImgBgId = nasolabialFoldImgBgId;
        }

        public String getNasolabialFoldImgResultId() {
            return nasolabialFoldImgResultId;
        }

        public void setNasolabialFoldImgResultId(String nasolabialFoldImgResultId) {
            this.nasolabialFoldImgResultId = nasolabialFoldImgResultId;
        }

        public int getNasolabialFoldScore() {
            return nasolabialFoldScore;
        }

        public void setNasolabialFoldScore(int nasolabialFoldScore) {
            this.nasolabialFoldScore = nasolabialFoldScore;
        }

        public int getNasolabialFoldScoreShow() {
            return nasolabialFoldScoreShow;
        }

        public void setNasolabialFoldScoreShow(int nasolabialFoldScoreShow) {
            this.nasolabialFoldScoreShow = nasolabialFoldScoreShow;
        }

        public int getNasolabialFoldScoreLeft() {
            return nasolabialFoldScoreLeft;
        }

        public void setNasolabialFoldScoreLeft(int nasolabialFoldScoreLeft) {
            this.nasolabialFoldScoreLeft = nasolabialFoldScoreLeft;
        }

        public int getNasolabialFoldScoreRight() {
            return nasolabialFoldScoreRight;
        }

        public void setNasolabialFoldScoreRight(int nasolabialFoldScoreRight) {
            this.nasolabialFoldScoreRight = nasolabialFoldScoreRight;
        }

        public int getNasolabialFoldScoreLeftShow() {
            return nasolabialFoldScoreLeftShow;
        }

        public void setNasolabialFoldScoreLeftShow(int nasolabialFoldScoreLeftShow) {
            this.nasolabialFoldScoreLeftShow = nasolabialFoldScoreLeftShow;
        }

        public int getNasolabialFoldScoreRightShow() {
            return nasolabialFoldScoreRightShow;
        }

        public void setNasolabialFoldScoreRightShow(int nasolabialFoldScoreRightShow) {
            this.nasolabialFoldScoreRightShow = nasolabialFoldScoreRightShow;
        }

        public float getPandaAreaRate() {
            return pandaAreaRate;
        }

        public void setPandaAreaRate(float pandaAreaRate) {
            this.pandaAreaRate = pandaAreaRate;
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

        public int getPandaRanking() {
            return pandaRanking;
        }

        public void setPandaRanking(int pandaRanking) {
            this.pandaRanking = pandaRanking;
        }

        public float getPandaRate() {
            return pandaRate;
        }

        public void setPandaRate(float pandaRate) {
            this.pandaRate = pandaRate;
        }

        public String getPandaRoiPos() {
            return pandaRoiPos;
        }

        public void setPandaRoiPos(String pandaRoiPos) {
            this.pandaRoiPos = pandaRoiPos;
        }

        public int getPandaScore() {
            return pandaScore;
        }

        public void setPandaScore(int pandaScore) {
            this.pandaScore = pandaScore;
        }

        public int getPandaTypePigmentLeft() {
            return pandaTypePigmentLeft;
        }

        public void setPandaTypePigmentLeft(int pandaTypePigmentLeft) {
            this.pandaTypePigmentLeft = pandaTypePigmentLeft;
        }

        public int getPandaTypePigmentRight() {
            return pandaTypePigmentRight;
        }

        public void setPandaTypePigmentRight(int pandaTypePigmentRight) {
            this.pandaTypePigmentRight = pandaTypePigmentRight;
        }

        public int getPandaTypeStructLeft() {
            return pandaTypeStructLeft;
        }

        public void setPandaTypeStructLeft(int pandaTypeStructLeft) {
            this.pandaTypeStructLeft = pandaTypeStructLeft;
        }

        public int getPandaTypeStructRight() {
            return pandaTypeStructRight;
        }

        public void setPandaTypeStructRight(int pandaTypeStructRight) {
            this.pandaTypeStructRight = pandaTypeStructRight;
        }

        public int getPandaTypeVesselLeft() {
            return pandaTypeVesselLeft;
        }

        public void setPandaTypeVesselLeft(int pandaTypeVesselLeft) {
            this.pandaTypeVesselLeft = pandaTypeVesselLeft;
        }

        public int getPandaTypeVesselRight() {
            return pandaTypeVesselRight;
        }

        public void setPandaTypeVesselRight(int pandaTypeVesselRight) {
            this.pandaTypeVesselRight = pandaTypeVesselRight;
        }

        public String getPandaImgBgId() {
            return pandaImgBgId;
        }

        public void setPandaImgBgId(String pandaImgBgId) {
            this.pandaImgBgId = pandaImgBgId;
        }

        public String getPandaImgResultId() {
            return pandaImgResultId;
        }

        public void setPandaImgResultId(String pandaImgResultId) {
            this.pandaImgResultId = pandaImgResultId;
        }

        public float getPandaDepth() {

            return pandaDepth;
        }

        public void setPandaDepth(float pandaDepth) {
            this.pandaDepth = pandaDepth;
        }

        public int getPandaScoreShow() {
            return pandaScoreShow;
        }

        public void setPandaScoreShow(int pandaScoreShow) {
            this.pandaScoreShow = pandaScoreShow;
        }

        public float getAcneRate() {
            return acneRate;
        }

        public void setAcneRate(float acneRate) {
            this.acneRate = acneRate;
        }

        public int getAcnePrintNum() {
            return acnePrintNum;
        }

        public void setAcnePrintNum(int acnePrintNum) {
            this.acnePrintNum = acnePrintNum;
        }

        public float getAcnePrintRate() {
            return acnePrintRate;
        }

        public void setAcnePrintRate(float acnePrintRate) {
            this.acnePrintRate = acnePrintRate;
        }

        public int getAcneLevel() {
            return acneLevel;
        }

        public void setAcneLevel(int acneLevel) {
            this.acneLevel = acneLevel;
        }

        public int getAcneNum() {
            return acneNum;
        }

        public void setAcneNum(int acneNum) {
            this.acneNum = acneNum;
        }

        public int getAcneScore() {
            return acneScore;
        }

        public void setAcneScore(int acneScore) {
            this.acneScore = acneScore;
        }

        public int getAcneScoreShow() {
            return acneScoreShow;
        }

        public void setAcneScoreShow(int acneScoreShow) {
            this.acneScoreShow = acneScoreShow;
        }

        public String getAcneImgBgId() {
            return acneImgBgId;
        }

        public void setAcneImgBgId(String acneImgBgId) {
            this.acneImgBgId = acneImgBgId;
        }

        public String getAcneImgResultId() {
            return acneImgResultId;
        }

        public void setAcneImgResultId(String acneImgResultId) {
            this.acneImgResultId = acneImgResultId;
        }

        public int getAcneRanking() {
            return acneRanking;
        }

        public void setAcneRanking(int acneRanking) {
            this.acneRanking = acneRanking;
        }

        /**
         * 解析json数据
         *
         * @param json
         */
        public void getUploadValues(JSONObject json) throws JSONException {
            // Needs the whole result object; getJSONObject throws if "analysis" is absent.
            // Categories are parsed in this fixed order, and any parse can throw on a mandatory
            // key. A failure in one category therefore leaves every later category, and the image
            // info, unparsed, while earlier categories stay applied.
            JSONObject jsonAnalysis = json.getJSONObject("analysis");
            //复合分
            parseFunctionJSONObject(jsonAnalysis, "comp_result");
            //毛孔
            parseFunctionJSONObject(jsonAnalysis, "pores");
            //黑头
            parseFunctionJSONObject(jsonAnalysis, "black_head");
            //红区域
            parseFunctionJSONObject(jsonAnalysis, "red");
            //斑点
            parseFunctionJSONObject(jsonAnalysis, "spot");
            //皱纹
            parseFunctionJSONObject(jsonAnalysis, "wrinkle");
            //老年斑
            parseFunctionJSONObject(jsonAnalysis, "brown");
            //鼻唇沟
            parseFunctionJSONObject(jsonAnalysis, "nasolabial_fold");

            //黑眼圈
            parseFunctionJSONObject(jsonAnalysis, "panda_eye");

            //痘痘
            parseFunctionJSONObject(jsonAnalysis, "acne");

            // img1_info and img2_info sit at the top level of the result, beside analysis, and
            // both are optional.
            if (json.has("img1_info")) {
                setImg1Info(json.getString("img1_info"));
            }
            if (json.has("img2_info")) {
                setImg2Info(json.getString("img2_info"));
            }
        }

        private void parseFunctionJSONObject(JSONObject json, String item) throws JSONException {
            // Logs entry, and then the full item object, at error level for every category.
            LogUtil.e(TAG, "parseFunctionJSONObject() enter  " + item);
            // A category that is absent or explicitly JSON null is skipped entirely, and its
            // fields keep whatever values they already had.
            if (json.has(item) && !json.isNull(item)) {
                JSONObject jsonItem = json.getJSONObject(item);
                LogUtil.e(TAG, "parseFunctionJSONObject() enter json = " + jsonItem.toString());
                // Generic keys shared by all categories, each with a fallback: score and
                // score_show become 1, rate 0.0, level 0 and roi_pos null. For
                // {"score":62,"rate":0.31} this gives score 62, rate 0.31f, level 0, roiPos null
                // and score_show 1. has() is true for an explicit null, so a null score makes
                // getInt throw.
                int score = jsonItem.has("score") ? jsonItem.getInt("score") : 1;
                float rate = jsonItem.has("rate") ? (float) jsonItem.getDouble("rate") : 0.0F;
                int level = jsonItem.has("level") ? jsonItem.getInt("level") : 0;
                String roiPos = jsonItem.has("roi_pos") ? jsonItem.getString("roi_pos") : null;
                int score_show = jsonItem.has("score_show") ? jsonItem.getInt("score_show") : 1;
                // The String switch compares names with equals; a name with no case reaches
                // default and changes nothing.
                switch (item) {
                    case "pores": {
                        //毛孔
                        setPoresLevel(level);
                        setPoresScore(score);
                        setPoresScoreShow(score_show);
                        // getComposite() resolves to the enclosing UploadDataBean's getter, since
                        // DetailBean has none. A null composite only skips the mirroring below;
                        // the detail fields are still set.
                        CompositeBean compositeBean = getComposite();
                        if (compositeBean != null) {
                            // The composite takes the display value as its main score and the raw
                            // value as its Real score. With score 73 and score_show 80, the detail
                            // holds poresScore 73 and poresScoreShow 80, and the composite holds
                            // poresScore 80 and poresScoreReal 73.
                            compositeBean.setPoresScore(score_show);
                            compositeBean.setPoresScoreReal(score);
                        }
                        setPoresRate(rate);
                        // Rankings are not part of the analysis JSON; each category stores -1
                        // here.
                        setPoresRanking(-1);
                        setPoresRoiPos(roiPos);
                        // num and fm are mandatory. getInt or getDouble throws JSONException if
                        // either is absent, after the setters above have already run.
                        setPoresNum(jsonItem.getInt("num"));
                        setPoresClarityFm((float) jsonItem.getDouble("fm"));
                        // Image names come from a cache key built from the preference user id,
                        // this bean's timeStamp and a per-category index, passed through
                        // FileUtil.getFileName. Pores uses index 6 for the background id and 0 for
                        // the result id; several categories share a background index, so each pair
                        // must stay as written.
                        String fileName_pores_6 = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 6));
                        String fileName_pores_0 = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 0));
                        setPoresImgBgId(fileName_pores_6);
                        setPoresImgResultId(fileName_pores_0);
                        break;
                    }
                    // Same pattern as pores, with the black head images at indices 7 and 1.
                    case "black_head": {
                        //黑头
                        setBlackHeadScore(score);
                        setBlackHeadScoreShow(score_show);
                        CompositeBean compositeBean = getComposite();
                        if (compositeBean != null) {
                            compositeBean.setBlackHeadScore(score_show);
                            compositeBean.setBlackHeadScoreReal(score);
                        }
                        setBlackHeadLevel(level);
                        setBlackHeadRate(rate);
                        setBlackHeadRanking(-1);
                        setBlackHeadRoiPos(roiPos);
                        setBlackHeadNum(jsonItem.getInt("num"));
                        setBlackHeadClarityFm((float) jsonItem.getDouble("fm"));
                        String fileName_black_7 = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 7));
                        String fileName_black_1 = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 1));
                        setBlackHeadImgBgId(fileName_black_7);
                        setBlackHeadImgResultId(fileName_black_1);
                        break;
                    }
                    // Red requires sign_idx and sign_area_ratio and reads neither num nor fm; its
                    // images use indices 7 and 2.
                    case "red": {
                        //红区
                        setRedScore(score);
                        setRedScoreShow(score_show);
                        CompositeBean compositeBean = getComposite();
                        if (compositeBean != null) {
                            compositeBean.setRedScore(score_show);
                            compositeBean.setRedScoreReal(score);
                        }
                        setRedLevel(level);
                        setRedRate(rate);
                        setRedRanking(-1);
                        setRedRoiPos(roiPos);
                        setRedSignIdx(jsonItem.getInt("sign_idx"));
                        setRedSignAreaRatio(jsonItem.getString("sign_area_ratio"));
                        String fileName_red_7 = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 7));
                        String fileName_red_2 = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 2));
                        setRedImgBgId(fileName_red_7);
                        setRedImgResultId(fileName_red_2);
                        break;
                    }
                    // Wrinkle requires the eye and forehead sub-scores and their _show forms, plus
                    // num and fm; its images use indices 6 and 4.
                    case "wrinkle": {
                        //皱纹
                        setWrinkleScore(score);
                        setWrinkleScoreShow(score_show);
                        CompositeBean compositeBean = getComposite();
                        if (compositeBean != null) {
                            compositeBean.setWrinkleScore(score_show);
                            compositeBean.setWrinkleScoreReal(score);
                        }
                        setWrinkleLevel(level);
                        setWrinkleRate(rate);
                        setWrinkleRanking(-1);
                        setWrinkleRoiPos(roiPos);
                        setWrinkleScoreEye(jsonItem.getInt("score_eye"));
                        setWrinkleScoreForehead(jsonItem.getInt("score_forehead"));
                        setWrinkleScoreEyeShow(jsonItem.getInt("score_eye_show"));
                        setWrinkleScoreForeheadShow(jsonItem.getInt("score_forehead_show"));

                        setWrinkleNum(jsonItem.getInt("num"));
                        setWrinkleClarityFm((float) jsonItem.getDouble("fm"));
                        String fileName_wrinkle_6 = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 6));
                        String fileName_wrinkle_4 = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 4));
                        setWrinkleImgBgId(fileName_wrinkle_6);
                        setWrinkleImgResultId(fileName_wrinkle_4);
                        break;
                    }
                    // Spot is the only category whose sign_idx is optional; its images use indices
                    // 7 and 5.
                    case "spot": {
                        //斑点
                        setSpotScore(score);
                        setSpotScoreShow(score_show);
                        CompositeBean compositeBean = getComposite();
                        if (compositeBean != null) {
                            compositeBean.setSpotScore(score_show);
                            compositeBean.setSpotScoreReal(score);
                        }
                        setSpotLevel(level);
                        setSpotRate(rate);
                        setSpotRanking(-1);
                        setSpotRoiPos(roiPos);
                        if (jsonItem.has("sign_idx")) {
                            setSpotSignIdx(jsonItem.getInt("sign_idx"));
                        }
                        String fileName_spot_7 = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 7));
                        String fileName_spot_5 = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 5));
                        setSpotImgBgId(fileName_spot_7);
                        setSpotImgResultId(fileName_spot_5);
                        break;
                    }
                    // The detail gets only the raw brown score, while the composite's brownScore
                    // gets score_show, which is 1 when that key is missing; the composite has no
                    // Real brown field. Images use indices 7 and 3.
                    case "brown": {
                        //老年班
                        setBrownScore(score);
                        CompositeBean compositeBean = getComposite();
                        if (compositeBean != null) {
                            compositeBean.setBrownScore(score_show);
                        }
                        setBrownLevel(level);
                        setBrownRate(rate);
                        setBrownRanking(-1);
                        setBrownRoiPos(roiPos);
                        setBrownSignIdx(jsonItem.getInt("sign_idx"));
                        String fileName_brown_7 = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 7));
                        String fileName_brown_3 = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 3));
                        setBrownImgBgId(fileName_brown_7);
                        setBrownImgResultId(fileName_brown_3);
                        break;
                    }
                    // Nasolabial requires num and all four left and right scores; its images use
                    // indices 6 and 8.
                    case "nasolabial_fold": {
                        //鼻唇沟
                        setNasolabialFoldScore(score);
                        setNasolabialFoldScoreShow(score_show);
                        CompositeBean compositeBean = getComposite();
                        LogUtil.e(TAG, "parseFunctionJSONObject: score_show = " + score);
                        if (compositeBean != null) {
                            compositeBean.setNasolabialFoldScore(score_show);
                            compositeBean.setNasolabialScoreReal(score);
                        }
                        setNasolabialFoldLevel(level);
                        setNasolabialFoldRate(rate);
                        setNasolabialFoldRangking(-1);
                        setNasolabialFoldNum(jsonItem.getInt("num"));
                        setNasolabialFoldScoreLeft(jsonItem.getInt("score_left"));
                        setNasolabialFoldScoreLeftShow(jsonItem.getInt("score_left_show"));
                        setNasolabialFoldScoreRight(jsonItem.getInt("score_right"));
                        setNasolabialFoldScoreRightShow(jsonItem.getInt("score_right_show"));
                        setNasolabialFoldRoiPos(roiPos);
                        String fileName_nasolabial_6 = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 6));
                        String fileName_nasolabial_8 = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 8));
                        setNasolabialFoldImgBgId(fileName_nasolabial_6);
                        setNasolabialFoldImgResultId(fileName_nasolabial_8);
                        break;
                    }
                    // Panda ignores the generic level and reads level_left and level_right. All
                    // six type keys, area_rate and depth are mandatory; its images use indices 6
                    // and 9.
                    case "panda_eye": {
                        //熊猫眼 ,黑眼圈
                        setPandaScore(score);
                        setPandaScoreShow(score_show);
                        CompositeBean compositeBean = getComposite();
                        LogUtil.e(TAG, "parseFunctionJSONObject: score_show = " + score);
                        if (compositeBean != null) {
                            compositeBean.setPandaScore(score_show);
                            compositeBean.setPandaScoreReal(score);
                        }
                        setPandaLevelRight(jsonItem.getInt("level_right"));
                        setPandaLevelLeft(jsonItem.getInt("level_left"));
                        setPandaRate(rate);
                        setPandaRanking(-1);
                        setPandaTypeStructLeft(jsonItem.getInt("type_struct_left"));
                        setPandaTypeStructRight(jsonItem.getInt("type_struct_right"));
                        setPandaTypeVesselLeft(jsonItem.getInt("type_vessel_left"));
                        setPandaTypeVesselRight(jsonItem.getInt("type_vessel_right"));
                        setPandaTypePigmentLeft(jsonItem.getInt("type_pigment_left"));
                        setPandaTypePigmentRight(jsonItem.getInt("type_pigment_right"));
                        // These log lines already read area_rate and depth, so a missing key
                        // throws here, before either setter runs.
                        LogUtil.e(TAG, "getValues  setPandaAreaRate  " + jsonItem.getDouble("area_rate"));
                        LogUtil.e(TAG, "getValues  setPandaDepth  " + jsonItem.getDouble("depth"));
                        setPandaAreaRate((float) jsonItem.getDouble("area_rate"));
                        setPandaDepth((float) jsonItem.getDouble("depth"));
                        setPandaRoiPos(roiPos);
                        String fileName_panda_6 = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 6));
                        String fileName_panda_9 = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 9));
                        setPandaImgBgId(fileName_panda_6);
                        setPandaImgResultId(fileName_panda_9);
                        break;
                    }
                    // Acne requires num, print_num and print_rate; its images use indices 7 and
                    // 14.
                    case "acne": {
                        //痘痘
                        setAcneScore(score);
                        setAcneScoreShow(score_show);
                        CompositeBean compositeBean = getComposite();
                        LogUtil.e(TAG, "parseFunctionJSONObject: score_show = " + score);
                        if (compositeBean != null) {
                            compositeBean.setAcneScore(score_show);
                            compositeBean.setAcneScoreReal(score);
                        }
                        setAcneNum(jsonItem.getInt("num"));
                        setAcneRate(rate);
                        setAcneLevel(level);
                        setAcneRanking(-1);
                        setAcnePrintNum(jsonItem.getInt("print_num"));
                        setAcnePrintRate((float) jsonItem.getDouble("print_rate"));
                        // Unlike the other cases, the unqualified getUserId() here binds to
                        // DetailBean's own getter. These keys therefore use the userId field set
                        // by setUserInfo, not the PreferenceUtil value.
                        String fileName_acne_7 = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(getUserId(), timeStamp, 7));
                        String fileName_acne_14 = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(getUserId(), timeStamp, 14));
                        setAcneImgBgId(fileName_acne_7);
                        setAcneImgResultId(fileName_acne_14);
                        break;
                    }
                    // comp_result does not mirror into the composite here; the composite's score
                    // and age come from CompositeBean.getUploadValues. age is mandatory, while
                    // score falls back to 1.
                    case "comp_result": {
                        //复合分
                        setCompositeScore(score);
                        setSkinRanking(-1);
                        setSkinAge(jsonItem.getInt("age"));
                        break;
                    }
                    default:
                        break;
                }
            }
        }


        /**
         * Loads every field from the current cursor row. getColumnIndex returns -1 for an unknown
         * name, so each name must match what putValues writes. For each category with a display
         * column, isForUpload decides whether the raw score field gets the raw or the display
         * column; the display fields always come from their own columns.
         */
        public void getValues(Cursor c, boolean isForUpload) {
            LogUtil.e(TAG, "getValues(upload c) upload = " + isForUpload);

            setTimeStamp(c.getLong(c.getColumnIndex("timestamp")));
            setUserId(c.getString(c.getColumnIndex("user_id")));
            setCompositeScore(c.getInt(c.getColumnIndex("composite_score")));
            setSkinRanking(c.getInt(c.getColumnIndex("skin_ranking")));
            setSkinSensitivity(c.getInt(c.getColumnIndex("skin_sensitivity")));
            setSkinType(c.getInt(c.getColumnIndex("skin_type")));
            setSkinAge(c.getInt(c.getColumnIndex("skin_age")));

            // For a row with pores_score 73 and pores_score_show 80, poresScoreShow becomes 80,
            // and poresScore becomes 73, or 80 when isForUpload is true.
            int show = c.getInt(c.getColumnIndex("pores_score_show"));
            LogUtil.e(TAG, "getValues(Cursor c) show = " + show);
            setPoresScoreShow(show);
            setPoresScore(c.getInt(c.getColumnIndex(isForUpload ? "pores_score_show" : "pores_score")));

            setPoresRate(c.getFloat(c.getColumnIndex("pores_rate")));
            setPoresNum(c.getInt(c.getColumnIndex("pores_num")));
            setPoresLevel(c.getInt(c.getColumnIndex("pores_level")));
            setPoresRanking(c.getInt(c.getColumnIndex("pores_ranking")));
            setPoresRoiPos(c.getString(c.getColumnIndex("pores_roi_pos")));
            setPoresClarityFm(c.getFloat(c.getColumnIndex("pores_clarity_fm")));
            setPoresImgResultId(c.getString(c.getColumnIndex("pores_img_result_id")));
            setPoresImgBgId(c.getString(c.getColumnIndex("pores_img_bg_id")));

            setBlackHeadScoreShow(c.getInt(c.getColumnIndex("black_head_score_show")));
            setBlackHeadScore(c.getInt(c.getColumnIndex(isForUpload ? "black_head_score_show" : "black_head_score")));
            setBlackHeadRate(c.getFloat(c.getColumnIndex("black_head_rate")));
            setBlackHeadNum(c.getInt(c.getColumnIndex("black_head_num")));
            setBlackHeadLevel(c.getInt(c.getColumnIndex("black_head_level")));
            setBlackHeadRanking(c.getInt(c.getColumnIndex("black_head_ranking")));
            setBlackHeadRoiPos(c.getString(c.getColumnIndex("black_head_roi_pos")));
            setBlackHeadClarityFm(c.getFloat(c.getColumnIndex("black_head_clarity_fm")));
            setBlackHeadImgResultId(c.getString(c.getColumnIndex("black_head_img_result_id")));
            setBlackHeadImgBgId(c.getString(c.getColumnIndex("black_head_img_bg_id")));

            setRedScoreShow(c.getInt(c.getColumnIndex("red_score_show")));
            setRedScore(c.getInt(c.getColumnIndex(isForUpload ? "red_score_show" : "red_score")));
            setRedRate(c.getFloat(c.getColumnIndex("red_rate")));
            setRedLevel(c.getInt(c.getColumnIndex("red_level")));
            setRedRanking(c.getInt(c.getColumnIndex("red_ranking")));
            setRedRoiPos(c.getString(c.getColumnIndex("red_roi_pos")));
            setRedSignIdx(c.getInt(c.getColumnIndex("red_sign_idx")));
            setRedSignAreaRatio(c.getString(c.getColumnIndex("red_sign_area_ratio")));
            // The red bg and result columns are crossed here and crossed the same way in
            // putValues, so a row written there reads back into the same fields; changing only one
            // side would swap the two ids.
            setRedImgResultId(c.getString(c.getColumnIndex("red_img_bg_id")));
            setRedImgBgId(c.getString(c.getColumnIndex("red_img_result_id")));

            setSpotScoreShow(c.getInt(c.getColumnIndex("spot_score_show")));
            setSpotScore(c.getInt(c.getColumnIndex(isForUpload ? "spot_score_show" : "spot_score")));
            setSpotRate(c.getFloat(c.getColumnIndex("spot_rate")));
            setSpotLevel(c.getInt(c.getColumnIndex("spot_level")));
            setSpotRanking(c.getInt(c.getColumnIndex("spot_ranking")));
            setSpotRoiPos(c.getString(c.getColumnIndex("spot_roi_pos")));
            setSpotSignIdx(c.getInt(c.getColumnIndex("spot_sign_idx")));
            // Spot image columns are crossed the same way as red, matching putValues.
            setSpotImgResultId(c.getString(c.getColumnIndex("spot_img_bg_id")));
            setSpotImgBgId(c.getString(c.getColumnIndex("spot_img_result_id")));

            setWrinkleScoreShow(c.getInt(c.getColumnIndex("wrinkle_score_show")));
            setWrinkleScore(c.getInt(c.getColumnIndex(isForUpload ? "wrinkle_score_show" : "wrinkle_score")));
            // The eye and forehead sub-scores follow the same flag as the wrinkle total, while
            // their display fields always read the _show columns.
            setWrinkleScoreEye(c.getInt(c.getColumnIndex(isForUpload ? "wrinkle_score_eye_show" : "wrinkle_score_eye")));

            setWrinkleScoreEyeShow(c.getInt(c.getColumnIndex("wrinkle_score_eye_show")));
            setWrinkleScoreForehead(c.getInt(c.getColumnIndex(isForUpload ? "wrinkle_score_forehead_show" : "wrinkle_score_forehead")));
            setWrinkleScoreForeheadShow(c.getInt(c.getColumnIndex("wrinkle_score_forehead_show")));

            setWrinkleRate(c.getFloat(c.getColumnIndex("wrinkle_rate")));
            setWrinkleNum(c.getInt(c.getColumnIndex("wrinkle_num")));
            setWrinkleLevel(c.getInt(c.getColumnIndex("wrinkle_level")));
            setWrinkleRanking(c.getInt(c.getColumnIndex("wrinkle_ranking")));
            setWrinkleRoiPos(c.getString(c.getColumnIndex("wrinkle_roi_pos")));
            setWrinkleClarityFm(c.getFloat(c.getColumnIndex("wrinkle_clarity_fm")));
            setWrinkleImgResultId(c.getString(c.getColumnIndex("wrinkle_img_result_id")));
            setWrinkleImgBgId(c.getString(c.getColumnIndex("wrinkle_img_bg_id")));

            // Brown has no display column, so its score is raw whatever the flag says.
            setBrownScore(c.getInt(c.getColumnIndex("brown_score")));
            setBrownRate(c.getFloat(c.getColumnIndex("brown_rate")));
            setBrownLevel(c.getInt(c.getColumnIndex("brown_level")));
            setBrownRanking(c.getInt(c.getColumnIndex("brown_ranking")));
            setBrownRoiPos(c.getString(c.getColumnIndex("brown_roi_pos")));
            setBrownSignIdx(c.getInt(c.getColumnIndex("brown_sign_idx")));
            setBrownImgResultId(c.getString(c.getColumnIndex("brown_img_result_id")));
            setBrownImgBgId(c.getString(c.getColumnIndex("brown_img_bg_id")));

            setImg1Info(c.getString(c.getColumnIndex("img1_info")));
            setImg2Info(c.getString(c.getColumnIndex("img2_info")));
            // Column sub_id fills userSubid, the same field getSubId returns.
            setSubId(c.getString(c.getColumnIndex("sub_id")));

            // The nasolabial level and num columns use a single underscore; every other nasolabial
            // column uses a double one.
            setNasolabialFoldNum(c.getInt(c.getColumnIndex("nasolabial_fold_num")));
            setNasolabialFoldLevel(c.getInt(c.getColumnIndex("nasolabial_fold_level")));
            setNasolabialFoldRate(c.getFloat(c.getColumnIndex("nasolabial_fold__rate")));
            // Only the nasolabial total follows the flag; the left and right raw sub-scores always
            // come from their raw columns.
            setNasolabialFoldScore(isForUpload ? c.getInt(c.getColumnIndex("nasolabial_fold__score_show")) : c.getInt(c.getColumnIndex("nasolabial_fold__score")));
            LogUtil.i(TAG, "getValues: value = " + c.getInt(c.getColumnIndex("nasolabial_fold__score")));
            setNasolabialFoldScoreShow(c.getInt(c.getColumnIndex("nasolabial_fold__score_show")));
            setNasolabialFoldRangking(c.getInt(c.getColumnIndex("nasolabial_fold__ranking")));
            setNasolabialFoldScoreLeft(c.getInt(c.getColumnIndex("nasolabial_fold__score_left")));
            setNasolabialFoldScoreRight(c.getInt(c.getColumnIndex("nasolabial_fold__score_right")));
            setNasolabialFoldScoreLeftShow(c.getInt(c.getColumnIndex("nasolabial_fold__score_left_show")));
            setNasolabialFoldScoreRightShow(c.getInt(c.getColumnIndex("nasolabial_fold__score_right_show")));
            setNasolabialFoldRoiPos(c.getString(c.getColumnIndex("nasolabial_fold__roi_pos")));
            setNasolabialFoldImgBgId(c.getString(c.getColumnIndex("nasolabial_fold__img_bg_id")));
            setNasolabialFoldImgResultId(c.getString(c.getColumnIndex("nasolabial_fold__img_result_id")));

            // The panda values are read again for the log lines after each setter; those extra
            // reads leave the fields unchanged.
            LogUtil.i(TAG, "getValues:  = 黑眼圈");
            setPandaAreaRate(c.getFloat(c.getColumnIndex("panda_area_rate")));
            LogUtil.i(TAG, "getValues: setPandaAreaRate = " + c.getFloat(c.getColumnIndex("panda_area_rate")));
            setPandaLevelLeft(c.getInt(c.getColumnIndex("panda_level_left")));
            LogUtil.i(TAG, "getValues: setPandaLevelLeft = " + c.getInt(c.getColumnIndex("panda_level_left")));
            setPandaLevelRight(c.getInt(c.getColumnIndex("panda_level_right")));
            LogUtil.i(TAG, "getValues: setPandaLevelRight = " + c.getInt(c.getColumnIndex("panda_level_right")));
            // Panda applies the flag by choosing the column index rather than the column name.
            setPandaScore(c.getInt(isForUpload ? c.getColumnIndex("panda_score_show") : c.getColumnIndex("panda_score")));
            LogUtil.i(TAG, "getValues: setPandaScore = " + c.getInt(c.getColumnIndex("panda_score")));
            setPandaScoreShow(c.getInt(c.getColumnIndex("panda_score_show")));
            setPandaTypePigmentLeft(c.getInt(c.getColumnIndex("panda_type_pigment_left")));
            setPandaTypePigmentRight(c.getInt(c.getColumnIndex("panda_type_pigment_right")));
            setPandaTypeStructLeft(c.getInt(c.getColumnIndex("panda_type_struct_left")));
            setPandaTypeStructRight(c.getInt(c.getColumnIndex("panda_type_struct_right")));
            setPandaTypeVesselLeft(c.getInt(c.getColumnIndex("panda_type_vessel_left")));
            setPandaTypeVesselRight(c.getInt(c.getColumnIndex("panda_type_vessel_right")));
            setPandaImgBgId(c.getString(c.getColumnIndex("panda_img_bg_id")));
            setPandaImgResultId(c.getString(c.getColumnIndex("panda_img_result_id")));
            setPandaDepth(c.getFloat(c.getColumnIndex("panda_depth")));
            LogUtil.i(TAG, "getValues: setPandaDepth = " + c.getFloat(c.getColumnIndex("panda_depth")));
            setPandaRate(c.getFloat(c.getColumnIndex("panda_rate")));
            setPandaRoiPos(c.getString(c.getColumnIndex("panda_roi_pos")));
            setPandaRanking(c.getInt(c.getColumnIndex("panda_ranking")));
            LogUtil.i(TAG, "getValues: setPandaRanking = " + c.getInt(c.getColumnIndex("panda_ranking")));

            LogUtil.e(TAG, "setMakeup(upload c) upload = " + c.getInt(c.getColumnIndex("make_ups")));
            // Column make_ups fills the makeup field.
            setMakeup(c.getInt(c.getColumnIndex("make_ups")));

            setAcneLevel(c.getInt(c.getColumnIndex("acne_level")));
            setAcneRate(c.getFloat(c.getColumnIndex("acne_rate")));
            setAcneRanking(c.getInt(c.getColumnIndex("acne_ranking")));
            setAcneImgBgId(c.getString(c.getColumnIndex("acne_img_bg_id")));
            setAcneImgResultId(c.getString(c.getColumnIndex("acne_img_result_id")));
            setAcneNum(c.getInt(c.getColumnIndex("acne_num")));
            setAcnePrintNum(c.getInt(c.getColumnIndex("acne_print_num")));
            setAcnePrintRate(c.getFloat(c.getColumnIndex("acne_print_rate")));
            // Acne follows the same flag rule as the other categories with display columns.
            setAcneScore(c.getInt(isForUpload ? c.getColumnIndex("acne_score_show") : c.getColumnIndex("acne_score")));
            setAcneScoreShow(c.getInt(c.getColumnIndex("acne_score_show")));
        }

        /**
         * Writes the detail's fields under their column names; these names must match getValues
         * and CompositeBean.getValuesShow. If the bean was loaded with isForUpload true, the raw
         * *_score columns would receive the display values now held in those fields.
         */
        public void putValues(ContentValues values) {


            values.put("make_ups", makeup);
            values.put("timestamp", timeStamp);
            values.put("user_id", userId);
            values.put("composite_score", compositeScore);
            values.put("skin_ranking", skinRanking);
            values.put("skin_age", skinAge);
            values.put("skin_sensitivity", skinSensitivity);
            values.put("skin_type", skinType);

            values.put("pores_score", poresScore);
            LogUtil.e(TAG, "putValues(ContentValues values) getPoresScoreShow = " + getPoresScoreShow());
            values.put("pores_score_show", getPoresScoreShow());
            values.put("pores_rate", poresRate);
            values.put("pores_num", poresNum);
            values.put("pores_level", poresLevel);
            values.put("pores_ranking", poresRanking);
            values.put("pores_roi_pos", poresRoiPos);
            values.put("pores_clarity_fm", poresClarityFm);
            values.put("pores_img_result_id", poresImgResultId);
            values.put("pores_img_bg_id", poresImgBgId);

            values.put("black_head_score", blackHeadScore);
            values.put("black_head_score_show", blackHeadScoreShow);
            values.put("black_head_rate", blackHeadRate);
            values.put("black_head_num", blackHeadNum);
            values.put("black_head_level", blackHeadLevel);
            values.put("black_head_ranking", blackHeadRanking);
            values.put("black_head_roi_pos", blackHeadRoiPos);
            values.put("black_head_clarity_fm", blackHeadClarityFm);
            values.put("black_head_img_result_id", blackHeadImgResultId);
            values.put("black_head_img_bg_id", blackHeadImgBgId);

            values.put("red_score_show", redScoreShow);
            values.put("red_score", redScore);
            values.put("red_rate", redRate);
            values.put("red_level", redLevel);
            values.put("red_ranking", redRanking);
            values.put("red_roi_pos", redRoiPos);
            values.put("red_sign_idx", redSignIdx);
            values.put("red_sign_area_ratio", redSignAreaRatio);
            // The red bg and result ids are written crossed, matching the crossed reads in
            // getValues.
            values.put("red_img_bg_id", redImgResultId);
            values.put("red_img_result_id", redImgBgId);


            values.put("spot_score_show", spotScoreShow);
            values.put("spot_score", spotScore);
            values.put("spot_rate", spotRate);
            values.put("spot_level", spotLevel);
            values.put("spot_ranking", spotRanking);
            values.put("spot_roi_pos", spotRoiPos);
            values.put("spot_sign_idx", spotSignIdx);
            // The spot ids are crossed the same way as red, matching getValues.
            values.put("spot_img_bg_id", spotImgResultId);
            values.put("spot_img_result_id", spotImgBgId);


            values.put("wrinkle_score", wrinkleScore);
            values.put("wrinkle_score_show", wrinkleScoreShow);
            values.put("wrinkle_score_eye", wrinkleScoreEye);
            values.put("wrinkle_score_eye_show", wrinkleScoreEyeShow);
            values.put("wrinkle_score_forehead", wrinkleScoreForehead);
            values.put("wrinkle_score_forehead_show", wrinkleScoreForeheadShow);
            values.put("wrinkle_rate", wrinkleRate);
            values.put("wrinkle_num", wrinkleNum);
            values.put("wrinkle_level", wrinkleLevel);
            values.put("wrinkle_ranking", wrinkleRanking);
            values.put("wrinkle_roi_pos", wrinkleRoiPos);
            values.put("wrinkle_clarity_fm", wrinkleClarityFm);
            values.put("wrinkle_img_result_id", wrinkleImgResultId);
            values.put("wrinkle_img_bg_id", wrinkleImgBgId);

            values.put("brown_score", brownScore);
            values.put("brown_rate", brownRate);
            values.put("brown_level", brownLevel);
            values.put("brown_ranking", brownRanking);
            values.put("brown_roi_pos", brownRoiPos);
            values.put("brown_sign_idx", brownSignIdx);
            values.put("brown_img_result_id", brownImgResultId);
            values.put("brown_img_bg_id", brownImgBgId);

            values.put("img1_info", img1Info);
            values.put("img2_info", img2Info);
            values.put("sub_id", userSubid);

            // Every row written through this method gets is_upload 0; nothing here writes any
            // other value to that column.
            values.put("is_upload", 0);

            values.put("nasolabial_fold_level", nasolabialFoldLevel);
            values.put("nasolabial_fold_num", nasolabialFoldNum);
            // From here on the nasolabial columns use the double underscore, exactly as getValues
            // and the composite loaders expect.
            values.put("nasolabial_fold__rate", nasolabialFoldRate);
            values.put("nasolabial_fold__ranking", nasolabialFoldRangking);
            values.put("nasolabial_fold__roi_pos", nasolabialFoldRoiPos);
            values.put("nasolabial_fold__img_bg_id", nasolabialFoldImgBgId);
            values.put("nasolabial_fold__img_result_id", nasolabialFoldImgResultId);
            values.put("nasolabial_fold__score", nasolabialFoldScore);
            values.put("nasolabial_fold__score_show", nasolabialFoldScoreShow);
            values.put("nasolabial_fold__score_left", nasolabialFoldScoreLeft);
            values.put("nasolabial_fold__score_right", nasolabialFoldScoreRight);
            values.put("nasolabial_fold__score_left_show", nasolabialFoldScoreLeftShow);
            values.put("nasolabial_fold__score_right_show", nasolabialFoldScoreRightShow);

            values.put("panda_area_rate", pandaAreaRate);
            values.put("panda_level_left", pandaLevelLeft);
            values.put("panda_level_right", pandaLevelRight);
            values.put("panda_ranking", pandaRanking);
            values.put("panda_rate", pandaRate);
            values.put("panda_roi_pos", pandaRoiPos);
            values.put("panda_score", pandaScore);
            values.put("panda_score_show", pandaScoreShow);
            values.put("panda_type_pigment_left", pandaTypePigmentLeft);
            values.put("panda_type_pigment_right", pandaTypePigmentRight);
            values.put("panda_type_struct_left", pandaTypeStructLeft);
            values.put("panda_type_struct_right", pandaTypeStructRight);
            values.put("panda_type_vessel_left", pandaTypeVesselLeft);
            values.put("panda_type_vessel_right", pandaTypeVesselRight);
            values.put("panda_img_bg_id", pandaImgBgId);
            values.put("panda_img_result_id", pandaImgResultId);
            values.put("panda_depth", pandaDepth);

            values.put("acne_score", acneScore);
            values.put("acne_score_show", acneScoreShow);
            values.put("acne_img_bg_id", acneImgBgId);
            values.put("acne_img_result_id", acneImgResultId);
            values.put("acne_level", acneLevel);
            values.put("acne_num", acneNum);
            values.put("acne_print_num", acnePrintNum);
            values.put("acne_ranking", acneRanking);
            values.put("acne_rate", acneRate);
            values.put("acne_print_rate", acnePrintRate);
        }

        @Override
        public String toString() {
            // Includes the user id, subject id and image ids; parseResultFromNetwork logs this
            // output.
            return "DetailBean{" + "blackHeadClarityFm=" + blackHeadClarityFm +
                    ", blackHeadImgBgId='" + blackHeadImgBgId + '\'' +
                    ", blackHeadImgResultId='" + blackHeadImgResultId + '\'' +
                    ", blackHeadLevel=" + blackHeadLevel +
                    ", blackHeadNum=" + blackHeadNum +
                    ", blackHeadRanking=" + blackHeadRanking +
                    ", blackHeadRate=" + blackHeadRate +
                    ", blackHeadRoiPos='" + blackHeadRoiPos + '\'' +
                    ", blackHeadScore=" + blackHeadScore +
                    ", blackHeadScoreShow=" + blackHeadScoreShow +
                    ", brownImgBgId='" + brownImgBgId + '\'' +
                    ", brownImgResultId='" + brownImgResultId + '\'' +
                    ", brownLevel=" + brownLevel +
                    ", brownRanking=" + brownRanking +
                    ", brownRate=" + brownRate +
                    ", brownRoiPos='" + brownRoiPos + '\'' +
                    ", brownScore=" + brownScore +
                    ", brownSignIdx=" + brownSignIdx +
                    ", bucketname='" + bucketname + '\'' +
                    ", compositeScore=" + compositeScore +
                    ", poresClarityFm=" + poresClarityFm +
                    ", poresImgBgId='" + poresImgBgId + '\'' +
                    ", poresImgResultId='" + poresImgResultId + '\'' +
                    ", poresLevel=" + poresLevel +
                    ", poresNum=" + poresNum +
                    ", poresRanking=" + poresRanking +
                    ", poresRate=" + poresRate +
                    ", poresRoiPos='" + poresRoiPos + '\'' +
                    ", poresScore=" + poresScore +
                    ", poresScoreShow=" + poresScoreShow +
                    ", redImgBgId='" + redImgBgId + '\'' +
                    ", redImgResultId='" + redImgResultId + '\'' +
                    ", redLevel=" + redLevel +
                    ", redRanking=" + redRanking +
                    ", redRate=" + redRate +
                    ", redRoiPos='" + redRoiPos + '\'' +
                    ", redScore=" + redScore +
                    ", redScoreShow=" + redScoreShow +
                    ", redSignAreaRatio='" + redSignAreaRatio + '\'' +
                    ", redSignIdx=" + redSignIdx +
                    ", skinRanking=" + skinRanking +
                    ", skinSensitivity=" + skinSensitivity +
                    ", skinType=" + skinType +
                    ", spotImgBgId='" + spotImgBgId + '\'' +
                    ", spotImgResultId='" + spotImgResultId + '\'' +
                    ", spotLevel=" + spotLevel +
                    ", spotRanking=" + spotRanking +
                    ", spotRate=" + spotRate +
                    ", spotRoiPos='" + spotRoiPos + '\'' +
                    ", spotScore=" + spotScore +
                    ", spotScoreShow=" + spotScoreShow +
                    ", spotSignIdx=" + spotSignIdx +
                    ", timeStamp=" + timeStamp +
                    ", userId='" + userId + '\'' +
                    ", wrinkleClarityFm=" + wrinkleClarityFm +
                    ", wrinkleImgBgId='" + wrinkleImgBgId + '\'' +
                    ", wrinkleImgResultId='" + wrinkleImgResultId + '\'' +
                    ", wrinkleLevel=" + wrinkleLevel +
                    ", wrinkleNum=" + wrinkleNum +
                    ", wrinkleRanking=" + wrinkleRanking +
                    ", wrinkleRate=" + wrinkleRate +
                    ", wrinkleRoiPos='" + wrinkleRoiPos + '\'' +
                    ", wrinkleScore=" + wrinkleScore +
                    ", wrinkleScoreShow=" + wrinkleScoreShow +
                    ", wrinkleScoreEye=" + wrinkleScoreEye +
                    ", wrinkleScoreForehead=" + wrinkleScoreForehead +
                    ", wrinkleScoreEyeShow=" + wrinkleScoreEyeShow +
                    ", wrinkleScoreForeheadShow=" + wrinkleScoreForeheadShow +
                    ", nasolabial_level=" + nasolabialFoldLevel +
                    ", nasolabial_img_bg_id='" + nasolabialFoldImgBgId + '\'' +
                    ", nasolabial_img_result_id='" + nasolabialFoldImgResultId + '\'' +
                    ", nasolabial_num=" + nasolabialFoldNum +
                    ", nasolabial_rate=" + nasolabialFoldRate +
                    ", nasolabial_ranking=" + nasolabialFoldRangking +
                    ", nasolabialScore=" + nasolabialFoldScore +
                    ", nasolabial_roi_pos='" + nasolabialFoldRoiPos + '\'' +
                    ", nasolabial_score_show=" + nasolabialFoldScoreShow +
                    ", nasolabial_score_left=" + nasolabialFoldScoreLeft +
                    ", nasolabial_score_right=" + nasolabialFoldScoreRight +
                    ", nasolabial_score_left_show=" + nasolabialFoldScoreLeftShow +
                    ", nasolabial_score_right_show=" + nasolabialFoldScoreRightShow +
                    ", pandaAreaRate=" + pandaAreaRate +
                    ", pandaImgResultId='" + pandaImgResultId + '\'' +
                    ", pandaImgBgId='" + pandaImgBgId + '\'' +
                    ", pandaLevelLeft=" + pandaLevelLeft +
                    ", pandaDepth=" + pandaDepth +
                    ", pandaLevelRight=" + pandaLevelRight +
                    ", pandaRanking=" + pandaRanking +
                    ", pandaRate=" + pandaRate +
                    ", pandaRoiPos='" + pandaRoiPos + '\'' +
                    ", pandaScore=" + pandaScore +
                    ", pandaScoreShow=" + pandaScoreShow +
                    ", pandaTypePigmentLeft=" + pandaTypePigmentLeft +
                    ", pandaTypePigmentRight=" + pandaTypePigmentRight +
                    ", pandaTypeStructLeft=" + pandaTypeStructLeft +
                    ", pandaTypeStructRight=" + pandaTypeStructRight +
                    ", pandaTypeVesselLeft=" + pandaTypeVesselLeft +
                    ", pandaTypeVesselRight=" + pandaTypeVesselRight +
                    ", acneNum=" + acneNum +
                    ", acneImgResultId='" + acneImgResultId + '\'' +
                    ", acneImgBgId='" + acneImgBgId + '\'' +
                    ", acneRate=" + acneRate +
                    ", acnePrintNum=" + acnePrintNum +
                    ", acnePrintRate=" + acnePrintRate +
                    ", acneScore=" + acneScore +
                    ", acneScoreShow=" + acneScoreShow +
                    ", acneRanking=" + acneRanking +
                    ", skinAge=" + skinAge +
                    ", img1Info='" + img1Info + '\'' +
                    ", img2Info='" + img2Info + '\'' +
                    ", userSubid='" + userSubid + '\'' +
                    '}';
        }

    }

    /**
     * Summary record whose main score fields hold display scores and whose *Real fields hold raw
     * scores; brownScore has no Real partner. It is filled by DetailBean.parseFunctionJSONObject
     * through the enclosing bean, by getUploadValues from comp_result, and by getValues or
     * getValuesShow from a cursor. Nothing in this class writes it to ContentValues.
     */
    public class CompositeBean {
        @SerializedName(value = "makeup")
        private int makeup;
        /**
         * Set through setSubID, and loaded from column sub_id.
         */
        @SerializedName(value = "user_subid")
        private String userSubid;
        @SerializedName(value = "bucketname")
        private String bucketname;
        //红区
        @SerializedName(value = "red_score")
        private int redScore;
        /**
         * Raw red score; redScore above receives the display value, either from score_show or from
         * column red_score_show.
         */
        @SerializedName(value = "red_score_real")
        private int redScoreReal;
        //斑点分
        @SerializedName(value = "spot_score")
        private int spotScore;
        @SerializedName(value = "spot_score_real")
        private int spotScoreReal;
        //黑头分
        @SerializedName(value = "black_head_score")
        private int blackHeadScore;
        @SerializedName(value = "black_head_score_real")
        private int blackHeadScoreReal;
        //老年分
        @SerializedName(value = "brown_score")
        private int brownScore;
        //毛孔分
        @SerializedName(value = "pores_score")
        private  int poresScore;
        @SerializedName(value = "pores_score_real")
        private  int poresScoreReal;
        //皱纹分
        @SerializedName(value = "wrinkle_score")
        private  int wrinkleScore;
        @SerializedName(value = "wrinkle_score_real")
        private  int wrinkleScoreReal;
        //复合分
        @SerializedName(value = "composite_score")
        private  int compositeScore;
        //排名
        @SerializedName(value = "skin_ranking")
        private  int skinRanking;
        //敏感型
        @SerializedName(value = "skin_sensitivity")
        private  int skinSensitivity;
        //皮肤类型
        @SerializedName(value = "skin_type")
        private  int skinType;
        /**
         * Set by setUserInfo during analysis parsing, or loaded from column timestamp.
         */
        @SerializedName(value = "time_stamp")
        private long timeStamp;
        @SerializedName(value = "user_id")
        private String userId;
        @SerializedName(value = "skin_age")
        private  int skinAge;
        /**
         * Display nasolabial score, reached through getNasolabialFoldScore and
         * setNasolabialFoldScore despite the field name.
         */
        @SerializedName(value = "nasolabial_score")
        private  int nasolabialScore;
        @SerializedName(value = "nasolabial_score_real")
        private int nasolabialScoreReal;
        //黑眼圈得分
        @SerializedName(value = "panda_score")
        private int pandaScore;
        @SerializedName(value = "panda_score_real")
        private int pandaScoreReal;
        @SerializedName(value = "acne_score")
        private int acneScore;
        @SerializedName(value = "acne_score_real")
        private int acneScoreReal;

        public int getMakeup() {
            return makeup;
        }

        public void setMakeup(int makeup) {
            this.makeup = makeup;
        }

        /**
         * Named SubID here but SubId in DetailBean; in both classes the accessors read and write a
         * field called userSubid.
         */
        public String getSubID() {
            return userSubid;
        }

        public void setSubID(String subID) {
            userSubid = subID;


        }

        public String getBucketname() {
            return bucketname;
        }

        public void setBucketname(String bucketname) {
            this.bucketname = bucketname;
        }


        public int getCompositeScore() {
            return compositeScore;
        }

        public void setCompositeScore(int compositeScore) {
            this.compositeScore = compositeScore;
        }

        public int getSkinRanking() {
            return skinRanking;
        }


        public void setSkinRanking(int skinRanking) {
            this.skinRanking = skinRanking;
        }


        public int getSkinSensitivity() {
            return skinSensitivity;
        }


        public void setSkinSensitivity(int skinSensitivity) {
            this.skinSensitivity = skinSensitivity;
        }


        public int getSkinType() {
            return skinType;
        }

        public void setSkinType(int skinType) {
            this.skinType = skinType;
        }


        public long getTimeStamp() {
            return timeStamp;
        }
        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getRedScore() {
            return redScore;
        }

        public void setRedScore(int redScore) {
            this.redScore = redScore;
        }

        public int getRedScoreReal() {
            return redScoreReal;
        }

        public void setRedScoreReal(int redScoreReal) {
            this.redScoreReal = redScoreReal;
        }

        public int getSpotScore() {
            return spotScore;
        }

        public void setSpotScore(int spotScore) {
            this.spotScore = spotScore;
        }

        public int getSpotScoreReal() {
            return spotScoreReal;
        }

        public void setSpotScoreReal(int spotScoreReal) {
            this.spotScoreReal = spotScoreReal;
        }

        public int getBlackHeadScore() {
            return blackHeadScore;
        }

        public void setBlackHeadScore(int blackHeadScore) {
            this.blackHeadScore = blackHeadScore;
        }

        public int getBlackHeadScoreReal() {
            return blackHeadScoreReal;
        }

        public void setBlackHeadScoreReal(int blackHeadScoreReal) {
            this.blackHeadScoreReal = blackHeadScoreReal;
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

        public int getPoresScoreReal() {
            return poresScoreReal;
        }

        public void setPoresScoreReal(int poresScoreReal) {
            this.poresScoreReal = poresScoreReal;
        }

        public int getWrinkleScore() {
            return wrinkleScore;
        }

        public void setWrinkleScore(int wrinkleScore) {
            this.wrinkleScore = wrinkleScore;
        }

        public int getWrinkleScoreReal() {
            return wrinkleScoreReal;
        }

        public void setWrinkleScoreReal(int wrinkleScoreReal) {
            this.wrinkleScoreReal = wrinkleScoreReal;
        }

        public int getNasolabialFoldScore() {
            return nasolabialScore;
        }

        public void setNasolabialFoldScore(int nasolabialScore) {
            this.nasolabialScore = nasolabialScore;
        }

        public int getNasolabialScoreReal() {
            return nasolabialScoreReal;
        }

        public void setNasolabialScoreReal(int nasolabialScoreReal) {
            this.nasolabialScoreReal = nasolabialScoreReal;
        }

        public int getPandaScore() {
            return pandaScore;
        }

        public void setPandaScore(int pandaScore) {
            this.pandaScore = pandaScore;
        }

        public int getPandaScoreReal() {
            return pandaScoreReal;
        }

        public void setPandaScoreReal(int pandaScoreReal) {
            this.pandaScoreReal = pandaScoreReal;
        }

        public int getAcneScore() {
            return acneScore;
        }

        public void setAcneScore(int acneScore) {
            this.acneScore = acneScore;
        }

        public int getAcneScoreReal() {
            return acneScoreReal;
        }

        public void setAcneScoreReal(int acneScoreReal) {
            this.acneScoreReal = acneScoreReal;
        }

        public int getSkinAge() {
            return skinAge;
        }

        public void setSkinAge(int skinAge) {
            this.skinAge = skinAge;
        }

        /**
         * 解析json数据
         *
         * @param json
         */
        public void getUploadValues(JSONObject json) throws JSONException {

            // Receives the comp_result object itself, not the whole result. Both keys are read
            // with getInt, so either one missing throws JSONException; for {"score":78,"age":25}
            // this sets compositeScore 78 and skinAge 25.
            setCompositeScore(json.getInt("score"));

            setSkinAge(json.getInt("age"));

        }
        @Override
        public String toString() {
            // Prints only some fields: it leaves out skin age, the subject id, makeup and every
            // Real score except acne's.
            return "CompositeBean{" +
                    "bucketname='" + bucketname + '\'' +
                    ", redScore=" + redScore +
                    ", spotScore=" + spotScore +
                    ", blackHeadScore=" + blackHeadScore +
                    ", brownScore=" + brownScore +
                    ", poresScore=" + poresScore +
                    ", wrinkleScore=" + wrinkleScore +
                    ", compositeScore=" + compositeScore +
                    ", skinRanking=" + skinRanking +
                    ", skinSensitivity=" + skinSensitivity +
                    ", skinType=" + skinType +
                    ", timeStamp= " + timeStamp +
                    ", acneScore= " + acneScore +
                    ", acneScoreReal " + acneScoreReal +
                    ", userId='" + userId + '\'' +
                    '}';
        }

        /**
         * Fills the same fields as getValuesShow except make_ups and the acne scores. The
         * enclosing getValues calls getValuesShow, not this method.
         */
        public void getValues(Cursor c) {
            setTimeStamp(c.getLong(c.getColumnIndex("timestamp")));
            setUserId(c.getString(c.getColumnIndex("user_id")));
            setCompositeScore(c.getInt(c.getColumnIndex("composite_score")));
            setSkinRanking(c.getInt(c.getColumnIndex("skin_ranking")));
            setSkinSensitivity(c.getInt(c.getColumnIndex("skin_sensitivity")));
            setSkinType(c.getInt(c.getColumnIndex("skin_type")));

            // Each category pairs its display column with the main field and its raw column with
            // the Real field, with no upload flag. For example, pores_score_show 80 and
            // pores_score 73 give poresScore 80 and poresScoreReal 73.
            setPoresScore(c.getInt(c.getColumnIndex("pores_score_show")));
            setPoresScoreReal(c.getInt(c.getColumnIndex("pores_score")));
            setBlackHeadScore(c.getInt(c.getColumnIndex("black_head_score_show")));
            setBlackHeadScoreReal(c.getInt(c.getColumnIndex("black_head_score")));
            setRedScore(c.getInt(c.getColumnIndex("red_score_show")));
            setRedScoreReal(c.getInt(c.getColumnIndex("red_score")));
            setSpotScore(c.getInt(c.getColumnIndex("spot_score_show")));
            setSpotScoreReal(c.getInt(c.getColumnIndex("spot_score")));
            setWrinkleScore(c.getInt(c.getColumnIndex("wrinkle_score_show")));
            setWrinkleScoreReal(c.getInt(c.getColumnIndex("wrinkle_score")));
            // Brown has only the brown_score column, so on loading this field holds the raw value,
            // whereas analysis parsing puts score_show into it.
            setBrownScore(c.getInt(c.getColumnIndex("brown_score")));

            // The nasolabial columns carry a double underscore and must match the names
            // DetailBean.putValues writes.
            setNasolabialFoldScore(c.getInt(c.getColumnIndex("nasolabial_fold__score_show")));
            setNasolabialScoreReal(c.getInt(c.getColumnIndex("nasolabial_fold__score")));
            LogUtil.e(TAG, "getValues: nasolabialFoldScore = " + c.getInt(c.getColumnIndex("nasolabial_fold__score")));

            setPandaScore(c.getInt(c.getColumnIndex("panda_score_show")));
            setPandaScoreReal(c.getInt(c.getColumnIndex("panda_score")));
            LogUtil.e(TAG, "getValuesShow: setPandaScore = " + c.getInt(c.getColumnIndex("panda_score")));

            setSkinAge(c.getInt(c.getColumnIndex("skin_age")));
            setSubID(c.getString(c.getColumnIndex("sub_id")));
        }

        /**
         * Package-private loader used by UploadDataBean.getValues; the cursor must already be on
         * the row.
         */
        void getValuesShow(Cursor c) {
            setTimeStamp(c.getLong(c.getColumnIndex("timestamp")));
            setUserId(c.getString(c.getColumnIndex("user_id")));
            setCompositeScore(c.getInt(c.getColumnIndex("composite_score")));
            setSkinRanking(c.getInt(c.getColumnIndex("skin_ranking")));
            setSkinSensitivity(c.getInt(c.getColumnIndex("skin_sensitivity")));
            setSkinType(c.getInt(c.getColumnIndex("skin_type")));
            setPoresScore(c.getInt(c.getColumnIndex("pores_score_show")));
            LogUtil.e(TAG, "setPoresScoreReal  " + c.getInt(c.getColumnIndex("pores_score")));
            setPoresScoreReal(c.getInt(c.getColumnIndex("pores_score")));
            setBlackHeadScore(c.getInt(c.getColumnIndex("black_head_score_show")));
            setBlackHeadScoreReal(c.getInt(c.getColumnIndex("black_head_score")));
            setRedScore(c.getInt(c.getColumnIndex("red_score_show")));
            setRedScoreReal(c.getInt(c.getColumnIndex("red_score")));
            setSpotScore(c.getInt(c.getColumnIndex("spot_score_show")));
            setSpotScoreReal(c.getInt(c.getColumnIndex("spot_score")));
            setWrinkleScore(c.getInt(c.getColumnIndex("wrinkle_score_show")));
            setWrinkleScoreReal(c.getInt(c.getColumnIndex("wrinkle_score")));
            setBrownScore(c.getInt(c.getColumnIndex("brown_score")));


            setNasolabialFoldScore(c.getInt(c.getColumnIndex("nasolabial_fold__score_show")));
            setNasolabialScoreReal(c.getInt(c.getColumnIndex("nasolabial_fold__score")));
            LogUtil.e(TAG, "getValuesShow: nasolabialFoldScore = " + c.getInt(c.getColumnIndex("nasolabial_fold__score_show")));

            setPandaScore(c.getInt(c.getColumnIndex("panda_score_show")));
            setPandaScoreReal(c.getInt(c.getColumnIndex("panda_score")));
            LogUtil.e(TAG, "getValuesShow: setPandaScore = " + c.getInt(c.getColumnIndex("panda_score_show")));

            setSkinAge(c.getInt(c.getColumnIndex("skin_age")));
            setSubID(c.getString(c.getColumnIndex("sub_id")));

            LogUtil.e(TAG, "setMakeup  " + c.getInt(c.getColumnIndex("make_ups")));
            // The only composite cursor loader that reads make_ups into makeup.
            setMakeup(c.getInt(c.getColumnIndex("make_ups")));

            // Acne follows the same display-to-main and raw-to-Real pairing as the other
            // categories.
            setAcneScore(c.getInt(c.getColumnIndex("acne_score_show")));
            setAcneScoreReal(c.getInt(c.getColumnIndex("acne_score")));
        }

    }

    public void parseResultFromNetwork(String userId, String params) {
        // Gson maps incoming keys through DetailBean's @SerializedName values, so the network
        // payload uses keys such as time_stamp and user_subid, not the database column names.
        Gson gson = new Gson();
        DetailBean detailBean = gson.fromJson(params, DetailBean.class);
        // Logs the whole detail, including user and image ids, at info level.
        LogUtil.i(TAG, "parseResultFromNetwork() detailBean = " + detailBean.toString());
        String detailBeanSubId = detailBean.getSubId();
        // An empty or null subject id, or the literal text "null", is replaced by the userId
        // argument; for example user_subid "null" with userId "u1" gives subId "u1".
        if ("null".equals(detailBeanSubId) || TextUtils.isEmpty(detailBeanSubId)) {
            detailBean.setSubId(userId);
        }
        // Replaces the detail outright; the composite is not touched.
        setDetail(detailBean);
    }

    /**
     * 设置用户信息
     *
     * @param subID         用户id
     * @param compositeBean 分析信息
     * @param detail        分析信息
     */
    private void setUserInfo(String subID, CompositeBean compositeBean, DetailBean detail, long timeStamp) {
        LogUtil.i(TAG, "setUserInfo() subID = " + subID);
        // The facade singleton supplies both the current user id and this subject's profile. The
        // same skin type, sensitivity, user id and timestamp are then copied onto both beans, so
        // the detail and the summary carry matching values.
        TestSkinHistoryFacade facade = TestSkinHistoryFacade.getInstance();
        String userID = facade.getCurrentUserIDFromSP();
        // The profile is looked up by subject id, with TAG passed as the second argument.
        UserInfoBean userInfo = facade.getUserInfoBySubID(subID, TAG);
        int skinType = userInfo.getSkinType();
        int skinSensitivity = userInfo.getSkinSensitivity();
        userInfo.getSex();
        userInfo.getBirthdayStr();
        //设置复合分信息
        if (compositeBean != null) {
            // Each null bean is skipped on its own; parseAnalysisResultJson passes non-null beans
            // because it creates them before this call.
            compositeBean.setSkinType(skinType);
            compositeBean.setSkinSensitivity(skinSensitivity);
            compositeBean.setUserId(userID);
            compositeBean.setTimeStamp(timeStamp);
        }
        //设置具体分析信息
        if (detail != null) {
            detail.setSkinType(skinType);
            detail.setSkinSensitivity(skinSensitivity);
            detail.setUserId(userID);
            // This timestamp is the one DetailBean.parseFunctionJSONObject later uses to build
            // every image cache key.
            detail.setTimeStamp(timeStamp);
        }

    }

}
