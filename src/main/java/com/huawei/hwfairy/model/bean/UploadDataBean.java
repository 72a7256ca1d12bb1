/*
 * Holds one skin-analysis result as two inner beans, a composite summary and a per-item detail
 * record, and moves it between analysis JSON, a Gson-parsed network string, a database Cursor row
 * and ContentValues. parseAnalysisResultJson first stamps both beans with user info and the
 * timestamp, then fills them from the JSON. While parsing, the detail bean mirrors each item's
 * displayed and raw scores into the outer composite, because both inner classes are non-static and
 * reach the outer instance's fields. Rows are read through getValues; putValues writes only the
 * detail bean. The items covered are pores, black head, red, spot, wrinkle, brown, nasolabial fold
 * and panda eye.
 */
package com.huawei.hwfairy.model.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.fairyapi.util.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outer holder for one analysis record. The inner beans are created through this instance, so a
 * DetailBean's getComposite() calls resolve to this object's composite field. Before parsing, set
 * or keep the composite here if it should receive mirrored scores.
 */
public class UploadDataBean {
    /**
     * Log tag taken from the simple class name. setUserInfo also passes it to getUserInfoBySubID
     * as that call's second argument.
     */
    private static final String TAG = UploadDataBean.class.getSimpleName();
    /**
     * Summary record, created lazily by parseAnalysisResultJson and by getValues. While
     * DetailBean.parseFunctionJSONObject runs, it receives each item's displayed score in its
     * plain field and the raw score in its matching *_real field. It is skipped when still null.
     */
    private CompositeBean composite;
    /**
     * Full per-item record and the only part that putValues writes or getUserSubId reads. It must
     * be set before those two calls, either by parseAnalysisResultJson, getValues, setDetail or
     * parseResultFromNetwork, or they dereference null.
     */
    private DetailBean detail;

    public CompositeBean getComposite() {
        return composite;
    }
    public void setComposite(CompositeBean compositeBean) {
        composite = compositeBean;
    }

    public DetailBean getDetail() {
        return detail;
    }
    public void setDetail(DetailBean detailBean) {
        detail = detailBean;
    }

    /**
     * Fills both beans from one analysis result. The beans are created if absent, stamped with
     * skin type, sensitivity, user id and the given stamp, then filled: the composite from
     * analysis.comp_result, the detail from the whole object. Any required key that is missing
     * surfaces as a JSONException to the caller, and the fields set up to that point stay set.
     */
    public void parseAnalysisResultJson(JSONObject analysisResult, String userSubID, long stamp) throws JSONException {
        // A null result leaves both beans exactly as they were, including any values from an
        // earlier parse or cursor read.
        if (analysisResult == null) {
            return;
        }
        // org.json getJSONObject throws JSONException when "analysis" is absent or not an object,
        // so the method stops here before any bean is created or stamped.
        JSONObject json = analysisResult.getJSONObject("analysis");
        LogUtil.debug(TAG, "json   " + json);
        // Existing beans are reused rather than replaced. On a second call, fields that the new
        // JSON does not touch keep their earlier values, because parseFunctionJSONObject skips
        // item types that are absent.
        if (composite == null) {
            composite = new CompositeBean();
        }
        if (detail == null) {
            detail = new DetailBean();
        }
        // Must run before detail.getUploadValues. parseFunctionJSONObject builds every image file
        // name from time_stamp. If the order were swapped, those names would use 0 or a stale
        // stamp. With stamp 1000, both beans get time_stamp 1000 first, and then the pores image
        // names are built with 1000.
        setUserInfo(userSubID, composite, detail, stamp);
        composite.setSubID(userSubID);
        // Here comp_result is required, unlike in the detail parser, and inside it "score" and
        // "age" are both required. The detail parse that follows sets the same composite score and
        // age again on the detail bean.
        composite.getUploadValues(json.getJSONObject("comp_result"));
        detail.setSub_id(userSubID);
        // Receives the top-level object rather than json, because DetailBean.getUploadValues looks
        // up "analysis" itself and also reads the top-level img1_info and img2_info keys.
        detail.getUploadValues(analysisResult);
    }

    /**
     * Loads both beans from the cursor's current row; the caller must already have moved the
     * cursor to it. The upload flag reaches only the detail bean, where it selects show columns
     * for raw scores. The composite is always loaded with getValuesShow, which also reads
     * make_ups.
     */
    public void getValues(Cursor c, boolean upload) {
        if (detail == null) {
            detail = new DetailBean();
        }
        detail.getValues(c, upload);
        if (composite == null) {
            composite = new CompositeBean();
        }
        composite.getValuesShow(c);
    }

    /**
     * Builds a fresh ContentValues row from the detail bean alone; composite fields are not
     * written. It needs detail to be non-null, so call it after parsing, getValues or setDetail.
     */
    public ContentValues putValues() {
        ContentValues values = new ContentValues();
        values.clear();
        getDetail().putValues(values);
        return values;
    }

    /**
     * Reads the preference "user_id", falling back to the literal "user_id". Image file names in
     * parseFunctionJSONObject use this value, while the bean's user_id field comes from
     * SkinDetectionDataHandler.getCurrentUserIDFromSP in setUserInfo, so the two sources can
     * differ.
     */
    public String getUserId() {
        String uid = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "user_id", "user_id");
        return uid;
    }

    /**
     * Delegates to the detail bean's user_subid, so detail must already be set.
     */
    public String getUserSubId() {
        return getDetail().getSub_id();
    }

    @Override
    public String toString() {
        return "UploadDataBean{" + composite + ", " + detail + '}';
    }

    public void parseResultFromNetwork(final String subId, final String analysisResultFromNetwork) {
        Gson gson = new Gson();
        final DetailBean detailBean = gson.fromJson(analysisResultFromNetwork, DetailBean.class);
        LogUtil.info(TAG, "parseResultFromNetwork() detailBean = " + detailBean.toString());
        final String sub_id = detailBean.getSub_id();
        // A sub id that is missing, empty or the literal text "null" is replaced by the caller's
        // subId. For example, "user_subid":"null" together with subId "2" stores "2", while
        // "user_subid":"5" keeps "5".
        if ("null".equals(sub_id) || TextUtils.isEmpty(sub_id)) {
            detailBean.setSub_id(subId);
        }
        setDetail(detailBean);
    }

    /**
     * Copies the same four values into each non-null bean: skin type and sensitivity from the
     * sub-user's UserInfoBean, the current user id from shared preferences via
     * SkinDetectionDataHandler, and the stamp. The detail parser later reads that stamp to name
     * images.
     */
    private void setUserInfo(String userSubID, CompositeBean compositeBean, DetailBean detailBean, long stamp) {
        LogUtil.info(TAG, "setUserInfo() subID = " + userSubID);
        SkinDetectionDataHandler planManager = SkinDetectionDataHandler.getInstance();
        String userId = planManager.getCurrentUserIDFromSP();
        UserInfoBean userInfoBean = planManager.getUserInfoBySubID(userSubID, TAG);
        // Both skin values come from the stored user profile for this sub id, not from the
        // analysis JSON, so they reflect the profile at parse time.
        int skinType = userInfoBean.getSkinType();
        int skinSensitivity = userInfoBean.getSkinSensitivity();
        userInfoBean.getSex();
        userInfoBean.getBirthdayStr();
        // The null checks let a caller stamp just one bean. parseAnalysisResultJson always passes
        // both, after creating them.
        if (compositeBean != null) {
            compositeBean.setSkin_type(skinType);
            compositeBean.setSkin_sensitivity(skinSensitivity);
            compositeBean.setUser_id(userId);
            compositeBean.setTime_stamp(stamp);
        }
        if (detailBean != null) {
            detailBean.setSkin_type(skinType);
            detailBean.setSkin_sensitivity(skinSensitivity);
            detailBean.setUser_id(userId);
            detailBean.setTime_stamp(stamp);
        }
    }

    /**
     * Summary view of one result. Each plain score field holds the value for display, and each
     * *_real field holds the raw score; brown has only the plain field. It is filled by
     * CompositeBean.getUploadValues, by the detail parser's mirroring, or from a cursor row.
     */
    public class CompositeBean {
        private String bucketname;
        private int red_score;
        private int spot_score;
        private int black_head_score;
        private int brown_score;
        private int pores_score;
        private int wrinkle_score;
        private int composite_score;
        private int skin_ranking;
        private int skin_sensitivity;
        private int skin_type;
        private long time_stamp;
        private String user_id;
        /**
         * The Gson key is the same as the field name. The accessors are getSubID and setSubID
         * rather than names that match the field.
         */
        @SerializedName("user_subid")
        private String user_subid;
        /**
         * Filled only by getValuesShow, from the make_ups column. Neither parse path sets it.
         */
        private int makeup;
        private int nasolabial_score;
        private int panda_score;
        private int skin_age;

        /**
         * Raw scores, kept beside the display values in the plain fields. For example, from a row
         * with pores_score 63 and pores_score_show 75, the bean gets pores_score 75 and
         * pores_score_real 63.
         */
        private int black_head_score_real;
        private int nasolabial_score_real;
        private int panda_score_real;
        private int pores_score_real;
        private int red_score_real;
        private int spot_score_real;
        private int wrinkle_score_real;

        public int getMakeup() {
            return makeup;
        }
        public void setMakeup(int makeup) {
            this.makeup = makeup;
        }

        public String getSubID() {
            return user_subid;
        }
        public void setSubID(String users) {
            this.user_subid = users;
        }

        public String getBucketname() {
            return bucketname;
        }
        public void setBucketname(String bucketname) {
            this.bucketname = bucketname;
        }

        public int getComposite_score() {
            return composite_score;
        }
        public void setComposite_score(int composite_score) {
            this.composite_score = composite_score;
        }

        public int getSkin_ranking() {
            return skin_ranking;
        }

        public void setSkin_ranking(int skin_ranking) {
            this.skin_ranking = skin_ranking;
        }

        public int getSkin_sensitivity() {
            return skin_sensitivity;
        }

        public void setSkin_sensitivity(int skin_sensitivity) {
            this.skin_sensitivity = skin_sensitivity;
        }

        public int getSkin_type() {
            return skin_type;
        }

        public void setSkin_type(int skin_type) {
            this.skin_type = skin_type;
        }

        public long getTime_stamp() {
            return time_stamp;
        }
        public void setTime_stamp(long time_stamp) {
            this.time_stamp = time_stamp;
        }

        public String getUser_id() {
            return user_id;
        }
        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public int getRed_score() {
            return red_score;
        }
        public void setRed_score(int red_score) {
            this.red_score = red_score;
        }

        public int getRed_score_real() {
            return red_score_real;
        }
        public void setRed_score_real(int value) {
            this.red_score_real = value;
        }

        public int getSpot_score() {
            return spot_score;
        }
        public void setSpot_score(int spot_score) {
            this.spot_score = spot_score;
        }

        public int getSpot_score_real() {
            return spot_score_real;
        }
        public void setSpot_score_real(int value) {
            this.spot_score_real = value;
        }

        public int getBlack_head_score() {
            return black_head_score;
        }
        public void setBlack_head_score(int black_head_score) {
            this.black_head_score = black_head_score;
        }

        public int getBlack_head_score_real() {
            return black_head_score_real;
        }
        public void setBlack_head_score_real(int value) {
            this.black_head_score_real = value;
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

        public int getPores_score_real() {
            return pores_score_real;
        }
        public void setPores_score_real(int value) {
            this.pores_score_real = value;
        }

        public int getWrinkle_score() {
            return wrinkle_score;
        }
        public void setWrinkle_score(int wrinkle_score) {
            this.wrinkle_score = wrinkle_score;
        }

        public int getWrinkle_score_real() {
            return wrinkle_score_real;
        }

        public void setWrinkle_score_real(int value) {
            this.wrinkle_score_real = value;
        }

        /**
         * The accessor name says nasolabial_fold, but the backing field is nasolabial_score.
         * Search by both names when tracing this value.
         */
        public int getNasolabial_fold_score() {
            return nasolabial_score;
        }

        public void setNasolabial_fold_score(int nasolabial_score) {
            this.nasolabial_score = nasolabial_score;
        }

        public int getNasolabial_score_real() {
            return nasolabial_score_real;
        }

        public void setNasolabial_score_real(int value) {
            this.nasolabial_score_real = value;
        }

        public int getPanda_score() {
            return panda_score;
        }

        public void setPanda_score(int panda_score) {
            this.panda_score = panda_score;
        }


        public int getPanda_score_real() {
            return panda_score_real;
        }

        public void setPanda_score_real(int value) {
            this.panda_score_real = value;
        }
        public int getSkin_age() {
            return skin_age;
        }

        public void setSkin_age(int skin_age) {
            this.skin_age = skin_age;
        }

        /**
         * Sets only the composite score and skin age from the comp_result object. Both keys are
         * required, so a missing one throws JSONException and leaves age unset when only score was
         * present.
         */
        public void getUploadValues(JSONObject jsonObject) throws JSONException {
            setComposite_score(jsonObject.getInt("score"));
            setSkin_age(jsonObject.getInt("age"));
        }

        /**
         * Prints the identifying fields and the plain scores. It omits the *_real fields, makeup,
         * sub id, skin age and the nasolabial and panda scores.
         */
        @Override
        public String toString() {
            return "CompositeBean{" +
                    "bucketname='" + bucketname + '\'' +
                    ", red_score=" + red_score +
                    ", spot_score=" + spot_score +
                    ", black_head_score=" + black_head_score +
                    ", brown_score=" + brown_score +
                    ", pores_score=" + pores_score +
                    ", wrinkle_score=" + wrinkle_score +
                    ", composite_score=" + composite_score +
                    ", skin_ranking=" + skin_ranking +
                    ", skin_sensitivity=" + skin_sensitivity +
                    ", skin_type=" + skin_type +
                    ", time_stamp=" + time_stamp +
                    ", user_id='" + user_id + '\'' +
                    '}';
        }

        /**
         * Same column-to-field mapping as getValuesShow except that make_ups is not read, so
         * makeup keeps its old value. Each *_show column goes to the plain field, and the bare
         * column goes to *_real.
         */
        public void getValues(Cursor c) {
            setTime_stamp(c.getLong(c.getColumnIndex("timestamp")));
            setUser_id(c.getString(c.getColumnIndex("user_id")));
            setComposite_score(c.getInt(c.getColumnIndex("composite_score")));
            setSkin_ranking(c.getInt(c.getColumnIndex("skin_ranking")));
            setSkin_sensitivity(c.getInt(c.getColumnIndex("skin_sensitivity")));
            setSkin_type(c.getInt(c.getColumnIndex("skin_type")));
            setPores_score(c.getInt(c.getColumnIndex("pores_score_show")));
            setPores_score_real(c.getInt(c.getColumnIndex("pores_score")));
            setBlack_head_score(c.getInt(c.getColumnIndex("black_head_score_show")));
            setBlack_head_score_real(c.getInt(c.getColumnIndex("black_head_score")));
            setRed_score(c.getInt(c.getColumnIndex("red_score_show")));
            setRed_score_real(c.getInt(c.getColumnIndex("red_score")));
            setSpot_score(c.getInt(c.getColumnIndex("spot_score_show")));
            setSpot_score_real(c.getInt(c.getColumnIndex("spot_score")));
            setWrinkle_score(c.getInt(c.getColumnIndex("wrinkle_score_show")));
            setWrinkle_score_real(c.getInt(c.getColumnIndex("wrinkle_score")));
            // Brown has a single stored column, so it is read straight into the plain field, with
            // no *_real counterpart.
            setBrown_score(c.getInt(c.getColumnIndex("brown_score")));
            // The nasolabial columns use a double underscore after "fold". The names must match
            // those written by DetailBean.putValues, or the lookup finds no column.
            setNasolabial_fold_score(c.getInt(c.getColumnIndex("nasolabial_fold__score_show")));
            setNasolabial_score_real(c.getInt(c.getColumnIndex("nasolabial_fold__score")));
            LogUtil.debug(TAG, "getValues: nasolabial_fold_score = " + c.getInt(c.getColumnIndex("nasolabial_fold__score")));
            setPanda_score(c.getInt(c.getColumnIndex("panda_score_show")));
            setPanda_score_real(c.getInt(c.getColumnIndex("panda_score")));
            LogUtil.debug(TAG, "getValuesShow: setPanda_score = " + c.getInt(c.getColumnIndex("panda_score")));
            setSkin_age(c.getInt(c.getColumnIndex("skin_age")));
            setSubID(c.getString(c.getColumnIndex("sub_id")));
        }
        /**
         * Package-private variant used by the outer getValues. It also loads makeup from make_ups,
         * and it logs the pores raw score, the nasolabial show score and the panda show score
         * while reading.
         */
        void getValuesShow(Cursor c) {
            setTime_stamp(c.getLong(c.getColumnIndex("timestamp")));
            setUser_id(c.getString(c.getColumnIndex("user_id")));
            setComposite_score(c.getInt(c.getColumnIndex("composite_score")));
            setSkin_ranking(c.getInt(c.getColumnIndex("skin_ranking")));
            setSkin_sensitivity(c.getInt(c.getColumnIndex("skin_sensitivity")));
            setSkin_type(c.getInt(c.getColumnIndex("skin_type")));
            setPores_score(c.getInt(c.getColumnIndex("pores_score_show")));
            LogUtil.debug(TAG, "setPores_score_real  " + c.getInt(c.getColumnIndex("pores_score")));
            setPores_score_real(c.getInt(c.getColumnIndex("pores_score")));
            setBlack_head_score(c.getInt(c.getColumnIndex("black_head_score_show")));
            setBlack_head_score_real(c.getInt(c.getColumnIndex("black_head_score")));
            setRed_score(c.getInt(c.getColumnIndex("red_score_show")));
            setRed_score_real(c.getInt(c.getColumnIndex("red_score")));
            setSpot_score(c.getInt(c.getColumnIndex("spot_score_show")));
            setSpot_score_real(c.getInt(c.getColumnIndex("spot_score")));
            setWrinkle_score(c.getInt(c.getColumnIndex("wrinkle_score_show")));
            setWrinkle_score_real(c.getInt(c.getColumnIndex("wrinkle_score")));
            setBrown_score(c.getInt(c.getColumnIndex("brown_score")));
            setNasolabial_fold_score(c.getInt(c.getColumnIndex("nasolabial_fold__score_show")));
            setNasolabial_score_real(c.getInt(c.getColumnIndex("nasolabial_fold__score")));
            LogUtil.debug(TAG, "getValuesShow: nasolabial_fold_score = " + c.getInt(c.getColumnIndex("nasolabial_fold__score_show")));
            setPanda_score(c.getInt(c.getColumnIndex("panda_score_show")));
            setPanda_score_real(c.getInt(c.getColumnIndex("panda_score")));
            LogUtil.debug(TAG, "getValuesShow: setPanda_score = " + c.getInt(c.getColumnIndex("panda_score_show")));
            setSkin_age(c.getInt(c.getColumnIndex("skin_age")));
            setSubID(c.getString(c.getColumnIndex("sub_id")));
            LogUtil.debug(TAG, "setMakeup  " + c.getInt(c.getColumnIndex("make_ups")));
            setMakeup(c.getInt(c.getColumnIndex("make_ups")));
        }
    }

    public class DetailBean {
        @SerializedName(value = "black_head_clarity_fm")
        private float black_head_clarity_fm;
        @SerializedName(value = "black_head_img_bg_id")
        private String black_head_img_bg_id;
        @SerializedName(value = "black_head_img_result_id")
        private String black_head_img_result_id;
        @SerializedName(value = "black_head_level")
        private int black_head_level;
        @SerializedName(value = "black_head_num")
        private int black_head_num;
        @SerializedName(value = "black_head_ranking")
        private int black_head_ranking;
        @SerializedName(value = "black_head_rate")
        private float black_head_rate;
        @SerializedName(value = "black_head_roi_pos")
        private String black_head_roi_pos;
        @SerializedName(value = "black_head_score")
        private int black_head_score;
        @SerializedName(value = "black_head_score_show")
        private int black_head_score_show;
        @SerializedName(value = "brown_img_bg_id")
        private String brown_img_bg_id;
        @SerializedName(value = "brown_img_result_id")
        private String brown_img_result_id;
        @SerializedName(value = "brown_level")
        private int brown_level;
        @SerializedName(value = "brown_ranking")
        private int brown_ranking;
        @SerializedName(value = "brown_rate")
        private float brown_rate;
        @SerializedName(value = "brown_roi_pos")
        private String brown_roi_pos;
        @SerializedName(value = "brown_score")
        private int brown_score;
        @SerializedName(value = "brown_sign_idx")
        private int brown_sign_idx;
        @SerializedName(value = "bucketname")
        private String bucketname;
        @SerializedName(value = "composite_score")
        private int composite_score;
        @SerializedName(value = "pores_clarity_fm")
        private float pores_clarity_fm;
        @SerializedName(value = "pores_img_bg_id")
        private String pores_img_bg_id;
        @SerializedName(value = "pores_img_result_id")
        private String pores_img_result_id;
        @SerializedName(value = "pores_level")
        private int pores_level;
        @SerializedName(value = "pores_num")
        private int pores_num;
        @SerializedName(value = "pores_ranking")
        private int pores_ranking;
        @SerializedName(value = "pores_rate")
        private float pores_rate;
        @SerializedName(value = "pores_roi_pos")
        private String pores_roi_pos;
        @SerializedName(value = "pores_score")
        private int pores_score;
        @SerializedName(value = "pores_score_show")
        private int pores_score_show;
        @SerializedName(value = "red_img_bg_id")
        private String red_img_bg_id;
        @SerializedName(value = "red_img_result_id")
        private String red_img_result_id;
        @SerializedName(value = "red_level")
        private int red_level;
        @SerializedName(value = "red_ranking")
        private int red_ranking;
        @SerializedName(value = "red_rate")
        private float red_rate;
        @SerializedName(value = "red_roi_pos")
        private String red_roi_pos;
        @SerializedName(value = "red_score")
        private int red_score;
        @SerializedName(value = "red_score_show")
        private int red_score_show;
        @SerializedName(value = "red_sign_area_ratio")
        private String red_sign_area_ratio;
        @SerializedName(value = "red_sign_idx")
        private int red_sign_idx;
        @SerializedName(value = "skin_ranking")
        private int skin_ranking;
        @SerializedName(value = "skin_sensitivity")
        private int skin_sensitivity;
        @SerializedName(value = "skin_type")
        private int skin_type;
        @SerializedName(value = "spot_img_bg_id")
        private String spot_img_bg_id;
        @SerializedName(value = "spot_img_result_id")
        private String spot_img_result_id;
        @SerializedName(value = "spot_level")
        private int spot_level;
        @SerializedName(value = "spot_ranking")
        private int spot_ranking;
        @SerializedName(value = "spot_rate")
        private float spot_rate;
        @SerializedName(value = "spot_roi_pos")
        private String spot_roi_pos;
        @SerializedName(value = "spot_score")
        private int spot_score;
        @SerializedName(value = "spot_score_show")
        private int spot_score_show;
        @SerializedName(value = "spot_sign_idx")
        private int spot_sign_idx;
        @SerializedName(value = "time_stamp")
        private long time_stamp;
        @SerializedName(value = "user_id")
        private String user_id;
        @SerializedName(value = "wrinkle_clarity_fm")
        private float wrinkle_clarity_fm;
        @SerializedName(value = "wrinkle_img_bg_id")
        private String wrinkle_img_bg_id;
        @SerializedName(value = "wrinkle_img_result_id")
        private String wrinkle_img_result_id;
        @SerializedName(value = "wrinkle_level")
        private int wrinkle_level;
        @SerializedName(value = "wrinkle_num")
        private int wrinkle_num;
        @SerializedName(value = "wrinkle_ranking")
        private int wrinkle_ranking;
        @SerializedName(value = "wrinkle_rate")
        private float wrinkle_rate;
        @SerializedName(value = "wrinkle_roi_pos")
        private String wrinkle_roi_pos;
        @SerializedName(value = "wrinkle_score")
        private int wrinkle_score;
        @SerializedName(value = "wrinkle_score_eye")
        private int wrinkle_score_eye;
        @SerializedName(value = "wrinkle_score_forehead")
        private int wrinkle_score_forehead;
        @SerializedName(value = "wrinkle_score_eye_show")
        private int wrinkle_score_eye_show;
        @SerializedName(value = "wrinkle_score_forehead_show")
        private int wrinkle_score_forehead_show;
        @SerializedName(value = "wrinkle_score_show")
        private int wrinkle_score_show;
        /**
         * From here, the Gson keys use "nasolabial_*" while the Java fields and accessors use
         * "nasolabial_fold_*", and the database columns use "nasolabial_fold__*". Three naming
         * forms meet in this item.
         */
        @SerializedName(value = "nasolabial_score_show")
        private int nasolabial_fold_score_show;
        @SerializedName(value = "nasolabial_level")
        private int nasolabial_fold_level;
        @SerializedName(value = "nasolabial_num")
        private int nasolabial_fold_num;
        @SerializedName(value = "nasolabial_score_left_show")
        private int nasolabial_fold_score_left_show;
        @SerializedName(value = "nasolabial_score_right_show")
        private int nasolabial_fold_score_right_show;
        @SerializedName(value = "nasolabial_rate")
        private float nasolabial_fold_rate;
        @SerializedName(value = "nasolabial_ranking")
        private int nasolabial_fold_rangking;
        @SerializedName(value = "nasolabial_roi_pos")
        private String nasolabial_fold_roi_pos;
        @SerializedName(value = "nasolabial_img_bg_id")
        private String nasolabial_fold_img_bg_id;
        @SerializedName(value = "nasolabial_img_result_id")
        private String nasolabial_fold_img_result_id;
        @SerializedName(value = "nasolabial_score")
        private int nasolabial_fold_score;
        @SerializedName(value = "nasolabial_score_left")
        private int nasolabial_fold_score_left;
        @SerializedName(value = "nasolabial_score_right")
        private int nasolabial_fold_score_right;
        @SerializedName(value = "panda_area_rate")
        private float panda_area_rate;
        /**
         * The Gson key is "panda_result_id", not "panda_img_result_id", although the column name
         * written by putValues does include "img".
         */
        @SerializedName(value = "panda_result_id")
        private String panda_img_result_id;
        @SerializedName(value = "panda_img_bg_id")
        private String panda_img_bg_id;
        @SerializedName(value = "panda_level_left")
        private int panda_level_left;
        @SerializedName(value = "panda_depth")
        private float panda_depth;
        @SerializedName(value = "panda_level_right")
        private int panda_level_right;
        @SerializedName(value = "panda_ranking")
        private int panda_ranking;
        @SerializedName(value = "panda_rate")
        private float panda_rate;
        @SerializedName(value = "panda_roi_pos")
        private String panda_roi_pos;
        @SerializedName(value = "panda_score")
        private int panda_score;
        @SerializedName(value = "panda_score_show")
        private int panda_score_show;
        @SerializedName(value = "panda_type_pigment_left")
        private int panda_type_pigment_left;
        @SerializedName(value = "panda_type_pigment_right")
        private int panda_type_pigment_right;
        @SerializedName(value = "panda_type_struct_left")
        private int panda_type_struct_left;
        @SerializedName(value = "panda_type_struct_right")
        private int panda_type_struct_right;
        @SerializedName(value = "panda_type_vessel_left")
        private int panda_type_vessel_left;
        @SerializedName(value = "panda_type_vessel_right")
        private int panda_type_vessel_right;
        @SerializedName(value = "skin_age")
        private int skin_age;
        @SerializedName(value = "user_subid")
        private String user_subid;
        /**
         * Written to the make_ups column and read back from it. Neither parseFunctionJSONObject
         * nor getUploadValues sets it, so it changes only through Gson, a cursor read or
         * setMakeup.
         */
        @SerializedName(value = "makeup")
        private int makeup;

        public int getMakeup() {
            return makeup;
        }
        public void setMakeup(int makeup) {
            this.makeup = makeup;
        }
        public float getBlack_head_clarity_fm() {
            return black_head_clarity_fm;
        }
        public void setBlack_head_clarity_fm(float black_head_clarity_fm) {
            this.black_head_clarity_fm = black_head_clarity_fm;
        }
        public String getBlack_head_img_bg_id() {
            return black_head_img_bg_id;
        }
        public void setBlack_head_img_bg_id(String black_head_img_bg_id) {
            this.black_head_img_bg_id = black_head_img_bg_id;
        }
        public String getBlack_head_img_result_id() {
            return black_head_img_result_id;
        }
        public void setBlack_head_img_result_id(String black_head_img_result_id) {
            this.black_head_img_result_id = black_head_img_result_id;
        }
        public int getBlack_head_level() {
            return black_head_level;
        }
        public void setBlack_head_level(int black_head_level) {
            this.black_head_level = black_head_level;
        }
        public int getBlack_head_num() {
            return black_head_num;
        }
        public void setBlack_head_num(int black_head_num) {
            this.black_head_num = black_head_num;
        }
        public int getBlack_head_ranking() {
            return black_head_ranking;
        }
        public void setBlack_head_ranking(int black_head_ranking) {
            this.black_head_ranking = black_head_ranking;
        }
        public float getBlack_head_rate() {
            return black_head_rate;
        }
        public void setBlack_head_rate(float black_head_rate) {
            this.black_head_rate = black_head_rate;
        }
        public String getBlack_head_roi_pos() {
            return black_head_roi_pos;
        }
        public void setBlack_head_roi_pos(String black_head_roi_pos) {
            this.black_head_roi_pos = black_head_roi_pos;
        }
        public int getBlack_head_score() {
            return black_head_score;
        }
        public void setBlack_head_score(int black_head_score) {
            this.black_head_score = black_head_score;
        }

        public String getBrown_img_bg_id() {
            return brown_img_bg_id;
        }
        public void setBrown_img_bg_id(String brown_img_bg_id) {
            this.brown_img_bg_id = brown_img_bg_id;
        }
        public String getBrown_img_result_id() {
            return brown_img_result_id;
        }
        public void setBrown_img_result_id(String brown_img_result_id) {
            this.brown_img_result_id = brown_img_result_id;
        }
        public int getBrown_level() {
            return brown_level;
        }
        public void setBrown_level(int brown_level) {
            this.brown_level = brown_level;
        }
        public int getBrown_ranking() {
            return brown_ranking;
        }
        public void setBrown_ranking(int brown_ranking) {
            this.brown_ranking = brown_ranking;
        }
        public float getBrown_rate() {
            return brown_rate;
        }
        public void setBrown_rate(float brown_rate) {
            this.brown_rate = brown_rate;
        }
        public String getBrown_roi_pos() {
            return brown_roi_pos;
        }
        public void setBrown_roi_pos(String brown_roi_pos) {
            this.brown_roi_pos = brown_roi_pos;
        }
        public int getBrown_score() {
            return brown_score;
        }
        public void setBrown_score(int brown_score) {
            this.brown_score = brown_score;
        }
        public int getBrown_sign_idx() {
            return brown_sign_idx;
        }
        public void setBrown_sign_idx(int brown_sign_idx) {
            this.brown_sign_idx = brown_sign_idx;
        }
        public String getBucketname() {
            return bucketname;
        }
        public void setBucketname(String bucketname) {
            this.bucketname = bucketname;
        }
        public int getComposite_score() {
            return composite_score;
        }
        public void setComposite_score(int composite_score) {
            this.composite_score = composite_score;
        }

        public float getPores_clarity_fm() {
            return pores_clarity_fm;
        }
        public void setPores_clarity_fm(float pores_clarity_fm) {
            this.pores_clarity_fm = pores_clarity_fm;
        }
        public String getPores_img_bg_id() {
            return pores_img_bg_id;
        }
        public void setPores_img_bg_id(String pores_img_bg_id) {
            this.pores_img_bg_id = pores_img_bg_id;
        }
        public String getPores_img_result_id() {
            return pores_img_result_id;
        }
        public void setPores_img_result_id(String pores_img_result_id) {
            this.pores_img_result_id = pores_img_result_id;
        }
        public int getPores_level() {
            return pores_level;
        }
        public void setPores_level(int pores_level) {
            this.pores_level = pores_level;
        }
        public int getPores_num() {
            return pores_num;
        }
        public void setPores_num(int pores_num) {
            this.pores_num = pores_num;
        }
        public int getPores_ranking() {
            return pores_ranking;
        }
        public void setPores_ranking(int pores_ranking) {
            this.pores_ranking = pores_ranking;
        }
        public float getPores_rate() {
            return pores_rate;
        }
        public void setPores_rate(float pores_rate) {
            this.pores_rate = pores_rate;
        }
        public String getPores_roi_pos() {
            return pores_roi_pos;
        }
        public void setPores_roi_pos(String pores_roi_pos) {
            this.pores_roi_pos = pores_roi_pos;
        }
        public int getPores_score() {
            return pores_score;
        }
        public void setPores_score(int pores_score) {
            this.pores_score = pores_score;
        }

        public String getRed_img_bg_id() {
            return red_img_bg_id;
        }
        public void setRed_img_bg_id(String red_img_bg_id) {
            this.red_img_bg_id = red_img_bg_id;
        }
        public String getRed_img_result_id() {
            return red_img_result_id;
        }
        public void setRed_img_result_id(String red_img_result_id) {
            this.red_img_result_id = red_img_result_id;
        }

        public int getRed_level() {
            return red_level;
        }
        public void setRed_level(int red_level) {
            this.red_level = red_level;
        }

        public int getRed_ranking() {
            return red_ranking;
        }
        public void setRed_ranking(int red_ranking) {
            this.red_ranking = red_ranking;
        }
        public float getRed_rate() {
            return red_rate;
        }
        public void setRed_rate(float red_rate) {
            this.red_rate = red_rate;
        }
        public String getRed_roi_pos() {
            return red_roi_pos;
        }
        public void setRed_roi_pos(String red_roi_pos) {
            this.red_roi_pos = red_roi_pos;
        }
        public int getRed_score() {
            return red_score;
        }
        public void setRed_score(int red_score) {
            this.red_score = red_score;
        }

        public String getRed_sign_area_ratio() {
            return red_sign_area_ratio;
        }
        public void setRed_sign_area_ratio(String red_sign_area_ratio) {
            this.red_sign_area_ratio = red_sign_area_ratio;
        }
        public int getRed_sign_idx() {
            return red_sign_idx;
        }
        public void setRed_sign_idx(int red_sign_idx) {
            this.red_sign_idx = red_sign_idx;
        }
        public int getSkin_ranking() {
            return skin_ranking;
        }
        public void setSkin_ranking(int skin_ranking) {
            this.skin_ranking = skin_ranking;
        }
        public int getSkin_sensitivity() {
            return skin_sensitivity;
        }
        public void setSkin_sensitivity(int skin_sensitivity) {
            this.skin_sensitivity = skin_sensitivity;
        }
        public int getSkin_type() {
            return skin_type;
        }
        public void setSkin_type(int skin_type) {
            this.skin_type = skin_type;
        }

        public String getSpot_img_bg_id() {
            return spot_img_bg_id;
        }
        public void setSpot_img_bg_id(String spot_img_bg_id) {
            this.spot_img_bg_id = spot_img_bg_id;
        }
        public String getSpot_img_result_id() {
            return spot_img_result_id;
        }
        public void setSpot_img_result_id(String spot_img_result_id) {
            this.spot_img_result_id = spot_img_result_id;
        }

        public int getSpot_level() {
            return spot_level;
        }
        public void setSpot_level(int spot_level) {
            this.spot_level = spot_level;
        }
        public int getSpot_ranking() {
            return spot_ranking;
        }
        public void setSpot_ranking(int spot_ranking) {
            this.spot_ranking = spot_ranking;
        }
        public float getSpot_rate() {
            return spot_rate;
        }
        public void setSpot_rate(float spot_rate) {
            this.spot_rate = spot_rate;
        }
        public String getSpot_roi_pos() {
            return spot_roi_pos;
        }
        public void setSpot_roi_pos(String spot_roi_pos) {
            this.spot_roi_pos = spot_roi_pos;
        }
        public int getSpot_score() {
            return spot_score;
        }
        public void setSpot_score(int spot_score) {
            this.spot_score = spot_score;
        }
        public int getSpot_sign_idx() {
            return spot_sign_idx;
        }
        public void setSpot_sign_idx(int spot_sign_idx) {
            this.spot_sign_idx = spot_sign_idx;
        }

        public long getTime_stamp() {
            return time_stamp;
        }
        public void setTime_stamp(long time_stamp) {
            this.time_stamp = time_stamp;
        }

        public String getUser_id() {
            return user_id;
        }
        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
        public float getWrinkle_clarity_fm() {
            return wrinkle_clarity_fm;
        }
        public void setWrinkle_clarity_fm(float wrinkle_clarity_fm) {
            this.wrinkle_clarity_fm = wrinkle_clarity_fm;
        }
        public String getWrinkle_img_bg_id() {
            return wrinkle_img_bg_id;
        }
        public void setWrinkle_img_bg_id(String wrinkle_img_bg_id) {
            this.wrinkle_img_bg_id = wrinkle_img_bg_id;
        }
        public String getWrinkle_img_result_id() {
            return wrinkle_img_result_id;
        }
        public void setWrinkle_img_result_id(String wrinkle_img_result_id) {
            this.wrinkle_img_result_id = wrinkle_img_result_id;
        }
        public int getWrinkle_level() {
            return wrinkle_level;
        }
        public void setWrinkle_level(int wrinkle_level) {
            this.wrinkle_level = wrinkle_level;
        }
        public int getWrinkle_num() {
            return wrinkle_num;
        }
        public void setWrinkle_num(int wrinkle_num) {
            this.wrinkle_num = wrinkle_num;
        }
        public int getWrinkle_ranking() {
            return wrinkle_ranking;
        }
        public void setWrinkle_ranking(int wrinkle_ranking) {
            this.wrinkle_ranking = wrinkle_ranking;
        }
        public float getWrinkle_rate() {
            return wrinkle_rate;
        }
        public void setWrinkle_rate(float wrinkle_rate) {
            this.wrinkle_rate = wrinkle_rate;
        }
        public String getWrinkle_roi_pos() {
            return wrinkle_roi_pos;
        }
        public void setWrinkle_roi_pos(String wrinkle_roi_pos) {
            this.wrinkle_roi_pos = wrinkle_roi_pos;
        }
        public int getWrinkle_score() {
            return wrinkle_score;
        }
        public void setWrinkle_score(int wrinkle_score) {
            this.wrinkle_score = wrinkle_score;
        }
        public int getWrinkle_score_eye() {
            return wrinkle_score_eye;
        }
        public void setWrinkle_score_eye(int wrinkle_score_eye) {
            this.wrinkle_score_eye = wrinkle_score_eye;
        }
        public int getWrinkle_score_forehead() {
            return wrinkle_score_forehead;
        }
        public void setWrinkle_score_forehead(int wrinkle_score_forehead) {
            this.wrinkle_score_forehead = wrinkle_score_forehead;
        }
        public int getSkin_age() {
            return skin_age;
        }
        public void setSkin_age(int skin_age) {
            this.skin_age = skin_age;
        }

        /**
         * Taken from the top-level analysis object when present, and stored as plain strings in
         * the img1_info and img2_info columns.
         */
        @SerializedName(value = "img1_info")
        private String img1_info;
        @SerializedName(value = "img2_info")
        private String img2_info;

        public String getImg1_info() {
            return img1_info;
        }

        /**
         * Logs each value it is given, including those loaded from the cursor in getValues.
         */
        public void setImg1_info(String img1_info) {
            LogUtil.debug(TAG, "alpha setImg1_info img1_info = " + img1_info);
            this.img1_info = img1_info;
        }

        public String getImg2_info() {
            return img2_info;
        }

        public void setImg2_info(String img2_info) {
            this.img2_info = img2_info;
        }

        /**
         * The sub id lives in user_subid. It is written to the sub_id column and read back from
         * it.
         */
        public String getSub_id() {
            return user_subid;
        }

        public void setSub_id(String sub_id) {
            this.user_subid = sub_id;
        }

        public int getBlack_head_score_show() {
            return black_head_score_show;
        }
        public void setBlack_head_score_show(int black_head_score_show) {
            this.black_head_score_show = black_head_score_show;
        }

        public int getPores_score_show() {
            return pores_score_show;
        }
        public void setPores_score_show(int pores_score_show) {
            this.pores_score_show = pores_score_show;
        }

        public int getRed_score_show() {
            return red_score_show;
        }
        public void setRed_score_show(int red_score_show) {
            this.red_score_show = red_score_show;
        }

        public int getSpot_score_show() {
            return spot_score_show;
        }
        public void setSpot_score_show(int spot_score_show) {
            this.spot_score_show = spot_score_show;
        }

        public int getWrinkle_score_show() {
            return wrinkle_score_show;
        }
        public void setWrinkle_score_show(int wrinkle_score_show) {
            this.wrinkle_score_show = wrinkle_score_show;
        }

        public int getWrinkle_score_eye_show() {
            return wrinkle_score_eye_show;
        }
        public void setWrinkle_score_eye_show(int wrinkle_score_eye_show) {
            this.wrinkle_score_eye_show = wrinkle_score_eye_show;
        }
        public int getWrinkle_score_forehead_show() {
            return wrinkle_score_forehead_show;
        }
        public void setWrinkle_score_forehead_show(int wrinkle_score_forehead_show) {
            this.wrinkle_score_forehead_show = wrinkle_score_forehead_show;
        }

        public int getNasolabial_fold_level() {
            return nasolabial_fold_level;
        }
        public void setNasolabial_fold_level(int nasolabial_fold_level) {
            this.nasolabial_fold_level = nasolabial_fold_level;
        }
        public int getNasolabial_fold_num() {
            return nasolabial_fold_num;
        }
        public void setNasolabial_fold_num(int nasolabial_fold_num) {
            this.nasolabial_fold_num = nasolabial_fold_num;
        }
        public float getNasolabial_fold_rate() {
            return nasolabial_fold_rate;
        }
        public void setNasolabial_fold_rate(float nasolabial_fold_rate) {
            this.nasolabial_fold_rate = nasolabial_fold_rate;
        }
        /**
         * The accessor spelling "rangking" matches the field name. The column written for it is
         * nasolabial_fold__ranking.
         */
        public int getNasolabial_fold_rangking() {
            return nasolabial_fold_rangking;
        }
        public void setNasolabial_fold_rangking(int nasolabial_fold_rangking) {
            this.nasolabial_fold_rangking = nasolabial_fold_rangking;
        }
        public String getNasolabial_fold_roi_pos() {
            return nasolabial_fold_roi_pos;
        }
        public void setNasolabial_fold_roi_pos(String nasolabial_fold_roi_pos) {
            this.nasolabial_fold_roi_pos = nasolabial_fold_roi_pos;
        }
        public String getNasolabial_fold_img_bg_id() {
            return nasolabial_fold_img_bg_id;
        }
        public void setNasolabial_fold_img_bg_id(String nasolabial_fold_img_bg_id) {
            this.nasolabial_fold_img_bg_id = nasolabial_fold_img_bg_id;
        }
        public String getNasolabial_fold_img_result_id() {
            return nasolabial_fold_img_result_id;
        }
        public void setNasolabial_fold_img_result_id(String nasolabial_fold_img_result_id) {
            this.nasolabial_fold_img_result_id = nasolabial_fold_img_result_id;
        }
        public int getNasolabial_fold_score() {
            return nasolabial_fold_score;
        }
        public void setNasolabial_fold_score(int nasolabial_fold_score) {
            this.nasolabial_fold_score = nasolabial_fold_score;
        }

        public int getNasolabial_fold_score_show() {
            return nasolabial_fold_score_show;
        }
        public void setNasolabial_fold_score_show(int nasolabial_fold_score_show) {
            this.nasolabial_fold_score_show = nasolabial_fold_score_show;
        }

        public int getNasolabial_fold_score_left() {
            return nasolabial_fold_score_left;
        }
        public void setNasolabial_fold_score_left(int nasolabial_fold_score_left) {
            this.nasolabial_fold_score_left = nasolabial_fold_score_left;
        }
        public int getNasolabial_fold_score_right() {
            return nasolabial_fold_score_right;
        }
        public void setNasolabial_fold_score_right(int nasolabial_fold_score_right) {
            this.nasolabial_fold_score_right = nasolabial_fold_score_right;
        }

        public int getNasolabial_fold_score_left_show() {
            return nasolabial_fold_score_left_show;
        }
        public void setNasolabial_fold_score_left_show(int nasolabial_fold_score_left_show) {
            this.nasolabial_fold_score_left_show = nasolabial_fold_score_left_show;
        }
        public int getNasolabial_fold_score_right_show() {
            return nasolabial_fold_score_right_show;
        }
        public void setNasolabial_fold_score_right_show(int nasolabial_fold_score_right_show) {
            this.nasolabial_fold_score_right_show = nasolabial_fold_score_right_show;
        }

        public float getPanda_area_rate() {
            return panda_area_rate;
        }
        public void setPanda_area_rate(float panda_area_rate) {
            this.panda_area_rate = panda_area_rate;
        }
        public int getPanda_level_left() {
            return panda_level_left;
        }
        public void setPanda_level_left(int panda_level_left) {
            this.panda_level_left = panda_level_left;
        }
        public int getPanda_level_right() {
            return panda_level_right;
        }
        public void setPanda_level_right(int panda_level_right) {
            this.panda_level_right = panda_level_right;
        }
        public int getPanda_ranking() {
            return panda_ranking;
        }
        public void setPanda_ranking(int panda_ranking) {
            this.panda_ranking = panda_ranking;
        }
        public float getPanda_rate() {
            return panda_rate;
        }
        public void setPanda_rate(float panda_rate) {
            this.panda_rate = panda_rate;
        }
        public String getPanda_roi_pos() {
            return panda_roi_pos;
        }
        public void setPanda_roi_pos(String panda_roi_pos) {
            this.panda_roi_pos = panda_roi_pos;
        }
        public int getPanda_score() {
            return panda_score;
        }
        public void setPanda_score(int panda_score) {
            this.panda_score = panda_score;
        }
        public int getPanda_type_pigment_left() {
            return panda_type_pigment_left;
        }
        public void setPanda_type_pigment_left(int panda_type_pigment_left) {
            this.panda_type_pigment_left = panda_type_pigment_left;
        }
        public int getPanda_type_pigment_right() {
            return panda_type_pigment_right;
        }
        public void setPanda_type_pigment_right(int panda_type_pigment_right) {
            this.panda_type_pigment_right = panda_type_pigment_right;
        }
        public int getPanda_type_struct_left() {
            return panda_type_struct_left;
        }
        public void setPanda_type_struct_left(int panda_type_struct_left) {
            this.panda_type_struct_left = panda_type_struct_left;
        }
        public int getPanda_type_struct_right() {
            return panda_type_struct_right;
        }
        public void setPanda_type_struct_right(int panda_type_struct_right) {
            this.panda_type_struct_right = panda_type_struct_right;
        }
        public int getPanda_type_vessel_left() {
            return panda_type_vessel_left;
        }
        public void setPanda_type_vessel_left(int panda_type_vessel_left) {
            this.panda_type_vessel_left = panda_type_vessel_left;
        }
        public int getPanda_type_vessel_right() {
            return panda_type_vessel_right;
        }
        public void setPanda_type_vessel_right(int panda_type_vessel_right) {
            this.panda_type_vessel_right = panda_type_vessel_right;
        }
        public String getPanda_img_bg_id() {
            return panda_img_bg_id;
        }

        public void setPanda_img_bg_id(String panda_img_bg_id) {
            this.panda_img_bg_id = panda_img_bg_id;
        }

        public String getPanda_img_result_id() {
            return panda_img_result_id;
        }

        public void setPanda_img_result_id(String panda_img_result_id) {
            this.panda_img_result_id = panda_img_result_id;
        }
        public float getPanda_depth() {
            return panda_depth;
        }
        public void setPanda_depth(float panda_depth) {
            this.panda_depth = panda_depth;
        }

        public int getPanda_score_show() {
            return panda_score_show;
        }

        public void setPanda_score_show(int panda_score_show) {
            this.panda_score_show = panda_score_show;
        }


        /**
         * Parses each item object under "analysis" in a fixed order: comp_result, pores,
         * black_head, red, spot, wrinkle, brown, nasolabial_fold, panda_eye. A missing required
         * key in one item throws JSONException, so the items after it and the image info are not
         * filled.
         */
        public void getUploadValues(JSONObject jsonObject) throws JSONException {
            JSONObject analysisJson = jsonObject.getJSONObject("analysis");
            parseFunctionJSONObject(analysisJson, "comp_result");
            parseFunctionJSONObject(analysisJson, "pores");
            parseFunctionJSONObject(analysisJson, "black_head");
            parseFunctionJSONObject(analysisJson, "red");
            parseFunctionJSONObject(analysisJson, "spot");
            parseFunctionJSONObject(analysisJson, "wrinkle");
            parseFunctionJSONObject(analysisJson, "brown");
            parseFunctionJSONObject(analysisJson, "nasolabial_fold");
            parseFunctionJSONObject(analysisJson, "panda_eye");

            // Both image info keys are optional and read from the top-level object, not from
            // "analysis". When a key is absent, the old value stays.
            if (jsonObject.has("img1_info")) {
                setImg1_info(jsonObject.getString("img1_info"));
            }
            if (jsonObject.has("img2_info")) {
                setImg2_info(jsonObject.getString("img2_info"));
            }
        }

        /**
         * Fills the detail fields for one item type, mirrors its scores into the outer composite
         * when that exists, and names the item's images. The shared keys score, rate, level,
         * roi_pos and score_show are optional; each case then reads further keys, which are
         * required unless checked with has().
         */
        private void parseFunctionJSONObject(JSONObject analysisJson, String type) throws JSONException {
            LogUtil.debug(TAG, "parseFunctionJSONObject() enter  " + type);
            // An absent or JSON-null item is skipped whole, so its fields keep their earlier
            // values, including the ranking and the image names.
            if (!analysisJson.has(type) || analysisJson.isNull(type)) {
                return;
            }
            // Defaults for optional keys. For {"score": 80, "level": 2}, the method gets score 80,
            // score_show 1, rate 0, level 2 and roi_pos null. The default of 1 for both scores
            // also reaches the composite.
            float rate = 0;
            int level = 0;
            int score = 1;
            String roi_pos = null;
            int score_show = 1;
            JSONObject subJSON = analysisJson.getJSONObject(type);
            LogUtil.debug(TAG, "parseFunctionJSONObject() enter json = " + subJSON.toString());
            if (subJSON.has("score")) {
                score = subJSON.getInt("score");
            }
            if (subJSON.has("rate")) {
                rate = (float) subJSON.getDouble("rate");
            }
            if (subJSON.has("level")) {
                level = subJSON.getInt("level");
            }
            if (subJSON.has("roi_pos")) {
                roi_pos = subJSON.getString("roi_pos");
            }

            if (subJSON.has("score_show")) {
                score_show = subJSON.getInt("score_show");
            }
            // A string switch chooses the item. Any other type name falls into the empty default
            // and changes nothing, after the shared keys have been read.
            switch (type) {
                case "comp_result":
                    // Ranking is forced to -1 on parse, and "age" is required here. A missing age
                    // throws after composite_score and skin_ranking have already been set.
                    setComposite_score(score);
                    setSkin_ranking(-1);
                    setSkin_age(subJSON.getInt("age"));
                    break;
                case "pores":
                    setPores_level(level);
                    setPores_score(score);
                    setPores_score_show(score_show);
                    // getComposite() reaches the outer bean's field. The composite takes the
                    // display score in its plain field and the raw score in *_real, the same
                    // mapping that getValuesShow uses for cursor rows.
                    if (getComposite() != null) {
                        getComposite().setPores_score(score_show);
                        getComposite().setPores_score_real(score);
                    }

                    setPores_rate(rate);
                    // Each item's ranking is set to -1 when it is parsed from JSON, so a stored
                    // row keeps that value until another writer changes it.
                    setPores_ranking(-1);
                    setPores_roi_pos(roi_pos);


                    // "num" and "fm" are required. If either is missing, the exception leaves the
                    // pores image names unset and stops the remaining items.
                    setPores_num(subJSON.getInt("num"));
                    setPores_clarity_fm((float) subJSON.getDouble("fm"));

                    // Image file names come from the preference user id, the bean's time_stamp and
                    // a fixed index passed to buildPicFileName, each run through
                    // FileUtils.getFileName. Background and result use different indexes.
                    // setUserInfo must run first so that time_stamp holds the analysis stamp.
                    String bgPathPore = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId(), time_stamp, 6));
                    String resultPathPore = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId(), time_stamp, 0));
                    setPores_img_bg_id(bgPathPore);
                    setPores_img_result_id(resultPathPore);
                    break;
                case "black_head":
                    setBlack_head_score(score);
                    setBlack_head_score_show(score_show);
                    if (getComposite() != null) {
                        getComposite().setBlack_head_score(score_show);
                        getComposite().setBlack_head_score_real(score);
                    }

                    setBlack_head_level(level);
                    setBlack_head_rate(rate);
                    setBlack_head_ranking(-1);
                    setBlack_head_roi_pos(roi_pos);


                    setBlack_head_num(subJSON.getInt("num"));
                    setBlack_head_clarity_fm((float) subJSON.getDouble("fm"));

                    String bgPathHeadBlack = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId(), time_stamp, 7));
                    String resultPathBlack = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId(), time_stamp, 1));
                    setBlack_head_img_bg_id(bgPathHeadBlack);
                    setBlack_head_img_result_id(resultPathBlack);
                    break;
                case "red":
                    setRed_score(score);
                    setRed_score_show(score_show);
                    if (getComposite() != null) {
                        getComposite().setRed_score(score_show);
                        getComposite().setRed_score_real(score);
                    }

                    setRed_level(level);
                    setRed_rate(rate);
                    setRed_ranking(-1);
                    setRed_roi_pos(roi_pos);

                    // Red requires sign_idx and sign_area_ratio. The ratio is kept as a string,
                    // not parsed as a number.
                    setRed_sign_idx(subJSON.getInt("sign_idx"));
                    setRed_sign_area_ratio(subJSON.getString("sign_area_ratio"));

                    String bgPathRed = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId(), time_stamp, 7));
                    String resultPathRed = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId(), time_stamp, 2));
                    setRed_img_bg_id(bgPathRed);
                    setRed_img_result_id(resultPathRed);
                    break;
                case "wrinkle":
                    setWrinkle_score(score);
                    setWrinkle_score_show(score_show);
                    if (getComposite() != null) {
                        getComposite().setWrinkle_score(score_show);
                        getComposite().setWrinkle_score_real(score);
                    }

                    setWrinkle_level(level);
                    setWrinkle_rate(rate);
                    setWrinkle_ranking(-1);
                    setWrinkle_roi_pos(roi_pos);

                    // Wrinkle requires six more keys: score_eye, score_forehead, their _show
                    // versions, num and fm. The split scores are set before the count and clarity.
                    setWrinkle_score_eye(subJSON.getInt("score_eye"));
                    setWrinkle_score_forehead(subJSON.getInt("score_forehead"));

                    setWrinkle_score_eye_show(subJSON.getInt("score_eye_show"));
                    setWrinkle_score_forehead_show(subJSON.getInt("score_forehead_show"));

                    setWrinkle_num(subJSON.getInt("num"));
                    setWrinkle_clarity_fm((float) subJSON.getDouble("fm"));

                    String bgPathWrikle = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId(), time_stamp, 6));
                    String resultPathWrinkle = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId(), time_stamp, 4));
                    setWrinkle_img_bg_id(bgPathWrikle);
                    setWrinkle_img_result_id(resultPathWrinkle);
                    break;
                case "spot":
                    setSpot_score(score);
                    setSpot_score_show(score_show);
                    if (getComposite() != null) {
                        getComposite().setSpot_score(score_show);
                        getComposite().setSpot_score_real(score);
                    }

                    setSpot_level(level);
                    setSpot_rate(rate);
                    setSpot_ranking(-1);
                    setSpot_roi_pos(roi_pos);
                    // Unlike red and brown, spot treats sign_idx as optional. Without it, the
                    // previous spot_sign_idx is kept.
                    if (subJSON.has("sign_idx")) {
                        setSpot_sign_idx(subJSON.getInt("sign_idx"));
                    }

                    String bgPathSpot = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId(), time_stamp, 7));
                    String resultPathSpot = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId(), time_stamp, 5));
                    setSpot_img_bg_id(bgPathSpot);
                    setSpot_img_result_id(resultPathSpot);
                    break;
                case "brown":
                    // Brown has no show field in the detail bean, but the composite takes
                    // score_show here. For {"score": 40}, the detail brown_score is 40 while the
                    // composite brown_score gets the default 1.
                    setBrown_score(score);
                    if (getComposite() != null) {
                        getComposite().setBrown_score(score_show);
                    }
                    setBrown_level(level);
                    setBrown_rate(rate);
                    setBrown_ranking(-1);
                    setBrown_roi_pos(roi_pos);

                    // Brown requires sign_idx. If it is missing, the exception leaves brown's
                    // image names unset and skips the nasolabial and panda items.
                    setBrown_sign_idx(subJSON.getInt("sign_idx"));

                    String bgPathBrown = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId(), time_stamp, 7));
                    String resultPathBrown = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId(), time_stamp, 3));
                    setBrown_img_bg_id(bgPathBrown);
                    setBrown_img_result_id(resultPathBrown);
                    break;
                case "nasolabial_fold":
                    setNasolabial_fold_score(score);
                    setNasolabial_fold_score_show(score_show);
                    LogUtil.debug(TAG, "parseFunctionJSONObject: score_show = " + score);
                    if (getComposite() != null) {
                        getComposite().setNasolabial_fold_score(score_show);
                        getComposite().setNasolabial_score_real(score);
                    }
                    setNasolabial_fold_level(level);
                    setNasolabial_fold_rate(rate);
                    setNasolabial_fold_rangking(-1);

                    // Nasolabial requires num and the four left/right score keys. roi_pos is
                    // stored only after these succeed, so a missing key also leaves the earlier
                    // roi_pos in place.
                    setNasolabial_fold_num(subJSON.getInt("num"));
                    setNasolabial_fold_score_left(subJSON.getInt("score_left"));
                    setNasolabial_fold_score_left_show(subJSON.getInt("score_left_show"));

                    setNasolabial_fold_score_right(subJSON.getInt("score_right"));
                    setNasolabial_fold_score_right_show(subJSON.getInt("score_right_show"));

                    setNasolabial_fold_roi_pos(roi_pos);

                    String bgPathNasolabial = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId(), time_stamp, 6));
                    String resultPathNasolabial = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId(), time_stamp, 8));

                    setNasolabial_fold_img_bg_id(bgPathNasolabial);
                    setNasolabial_fold_img_result_id(resultPathNasolabial);
                    break;

                case "panda_eye":
                    setPanda_score(score);
                    setPanda_score_show(score_show);
                    LogUtil.debug(TAG, "parseFunctionJSONObject: score_show = " + score);
                    if (getComposite() != null) {
                        getComposite().setPanda_score(score_show);
                        getComposite().setPanda_score_real(score);

                    }

                    // Panda stores per-side levels from level_right and level_left, which are both
                    // required. The shared "level" value read above is not stored for this item.
                    setPanda_level_right(subJSON.getInt("level_right"));
                    setPanda_level_left(subJSON.getInt("level_left"));
                    setPanda_rate(rate);
                    setPanda_ranking(-1);

                    setPanda_type_struct_left(subJSON.getInt("type_struct_left"));
                    setPanda_type_struct_right(subJSON.getInt("type_struct_right"));
                    setPanda_type_vessel_left(subJSON.getInt("type_vessel_left"));
                    setPanda_type_vessel_right(subJSON.getInt("type_vessel_right"));
                    setPanda_type_pigment_left(subJSON.getInt("type_pigment_left"));
                    setPanda_type_pigment_right(subJSON.getInt("type_pigment_right"));
                    LogUtil.debug(TAG, "getValues  setPanda_area_rate  " + subJSON.getDouble("area_rate"));
                    LogUtil.debug(TAG, "getValues  setPanda_depth  " + subJSON.getDouble("depth"));
                    // area_rate and depth are required doubles narrowed to float. Each is read
                    // from the JSON twice: once for the log lines and once for the setters.
                    setPanda_area_rate((float) subJSON.getDouble("area_rate"));
                    setPanda_depth((float) subJSON.getDouble("depth"));

                    setPanda_roi_pos(roi_pos);

                    String bgPathPanda = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId(), time_stamp, 6));
                    String resultPathPanda = FileUtils.getFileName(CommonUtil2.buildPicFileName(getUserId(), time_stamp, 9));

                    setPanda_img_bg_id(bgPathPanda);
                    setPanda_img_result_id(resultPathPanda);
                    break;
                default :
            }
        }


        /**
         * Loads every detail field from the cursor's current row. When upload is true, each raw
         * score that has a show column is read from that show column instead. For pores_score 63
         * and pores_score_show 75, true gives 75 and 75, and false gives 63 and 75.
         */
        public void getValues(Cursor c, boolean upload) {
            LogUtil.debug(TAG, "getValues(upload c) upload = " + upload);
            setTime_stamp(c.getLong(c.getColumnIndex("timestamp")));
            setUser_id(c.getString(c.getColumnIndex("user_id")));
            setComposite_score(c.getInt(c.getColumnIndex("composite_score")));
            setSkin_ranking(c.getInt(c.getColumnIndex("skin_ranking")));
            setSkin_sensitivity(c.getInt(c.getColumnIndex("skin_sensitivity")));
            setSkin_type(c.getInt(c.getColumnIndex("skin_type")));

            setSkin_age(c.getInt(c.getColumnIndex("skin_age")));
            int pores_score_show_u = c.getInt(c.getColumnIndex("pores_score_show"));
            LogUtil.debug(TAG, "getValues(Cursor c) show = " + pores_score_show_u);
            setPores_score_show(pores_score_show_u);
            // The upload switch picks only the column. The show field itself is always read from
            // its own column, so with upload true, raw and show end up equal.
            setPores_score(c.getInt(c.getColumnIndex(upload ? "pores_score_show" : "pores_score")));
            setPores_rate(c.getFloat(c.getColumnIndex("pores_rate")));
            setPores_num(c.getInt(c.getColumnIndex("pores_num")));
            setPores_level(c.getInt(c.getColumnIndex("pores_level")));
            setPores_ranking(c.getInt(c.getColumnIndex("pores_ranking")));
            setPores_roi_pos(c.getString(c.getColumnIndex("pores_roi_pos")));
            setPores_clarity_fm(c.getFloat(c.getColumnIndex("pores_clarity_fm")));
            setPores_img_result_id(c.getString(c.getColumnIndex("pores_img_result_id")));
            setPores_img_bg_id(c.getString(c.getColumnIndex("pores_img_bg_id")));

            setBlack_head_score_show(c.getInt(c.getColumnIndex("black_head_score_show")));
            setBlack_head_score(c.getInt(c.getColumnIndex(upload ? "black_head_score_show" : "black_head_score")));
            setBlack_head_rate(c.getFloat(c.getColumnIndex("black_head_rate")));
            setBlack_head_num(c.getInt(c.getColumnIndex("black_head_num")));
            setBlack_head_level(c.getInt(c.getColumnIndex("black_head_level")));
            setBlack_head_ranking(c.getInt(c.getColumnIndex("black_head_ranking")));
            setBlack_head_roi_pos(c.getString(c.getColumnIndex("black_head_roi_pos")));
            setBlack_head_clarity_fm(c.getFloat(c.getColumnIndex("black_head_clarity_fm")));
            setBlack_head_img_result_id(c.getString(c.getColumnIndex("black_head_img_result_id")));
            setBlack_head_img_bg_id(c.getString(c.getColumnIndex("black_head_img_bg_id")));


            setRed_score_show(c.getInt(c.getColumnIndex("red_score_show")));
            setRed_score(c.getInt(c.getColumnIndex(upload ? "red_score_show" : "red_score")));
            setRed_rate(c.getFloat(c.getColumnIndex("red_rate")));
            setRed_level(c.getInt(c.getColumnIndex("red_level")));
            setRed_ranking(c.getInt(c.getColumnIndex("red_ranking")));
            setRed_roi_pos(c.getString(c.getColumnIndex("red_roi_pos")));
            setRed_sign_idx(c.getInt(c.getColumnIndex("red_sign_idx")));
            setRed_sign_area_ratio(c.getString(c.getColumnIndex("red_sign_area_ratio")));
            setRed_img_result_id(c.getString(c.getColumnIndex("red_img_bg_id")));
            setRed_img_bg_id(c.getString(c.getColumnIndex("red_img_result_id")));

            setSpot_score_show(c.getInt(c.getColumnIndex("spot_score_show")));
            setSpot_score(c.getInt(c.getColumnIndex(upload ? "spot_score_show" : "spot_score")));
            setSpot_rate(c.getFloat(c.getColumnIndex("spot_rate")));
            setSpot_level(c.getInt(c.getColumnIndex("spot_level")));
            setSpot_ranking(c.getInt(c.getColumnIndex("spot_ranking")));
            setSpot_roi_pos(c.getString(c.getColumnIndex("spot_roi_pos")));
            setSpot_sign_idx(c.getInt(c.getColumnIndex("spot_sign_idx")));
            setSpot_img_result_id(c.getString(c.getColumnIndex("spot_img_bg_id")));
            setSpot_img_bg_id(c.getString(c.getColumnIndex("spot_img_result_id")));

            setWrinkle_score_show(c.getInt(c.getColumnIndex("wrinkle_score_show")));
            setWrinkle_score(c.getInt(c.getColumnIndex(upload ? "wrinkle_score_show" : "wrinkle_score")));

            // The eye and forehead wrinkle scores follow the same upload rule as the main scores,
            // each with its own _show column.
            setWrinkle_score_eye(c.getInt(c.getColumnIndex(upload ? "wrinkle_score_eye_show" : "wrinkle_score_eye")));
            setWrinkle_score_eye_show(c.getInt(c.getColumnIndex("wrinkle_score_eye_show")));
            setWrinkle_score_forehead(c.getInt(c.getColumnIndex(upload ? "wrinkle_score_forehead_show" : "wrinkle_score_forehead")));
            setWrinkle_score_forehead_show(c.getInt(c.getColumnIndex("wrinkle_score_forehead_show")));

            setWrinkle_rate(c.getFloat(c.getColumnIndex("wrinkle_rate")));
            setWrinkle_num(c.getInt(c.getColumnIndex("wrinkle_num")));
            setWrinkle_level(c.getInt(c.getColumnIndex("wrinkle_level")));
            setWrinkle_ranking(c.getInt(c.getColumnIndex("wrinkle_ranking")));
            setWrinkle_roi_pos(c.getString(c.getColumnIndex("wrinkle_roi_pos")));
            setWrinkle_clarity_fm(c.getFloat(c.getColumnIndex("wrinkle_clarity_fm")));
            setWrinkle_img_result_id(c.getString(c.getColumnIndex("wrinkle_img_result_id")));
            setWrinkle_img_bg_id(c.getString(c.getColumnIndex("wrinkle_img_bg_id")));

            // Brown has no show column, so upload has no effect on it and the raw brown_score is
            // always loaded.
            setBrown_score(c.getInt(c.getColumnIndex("brown_score")));
            setBrown_rate(c.getFloat(c.getColumnIndex("brown_rate")));
            setBrown_level(c.getInt(c.getColumnIndex("brown_level")));
            setBrown_ranking(c.getInt(c.getColumnIndex("brown_ranking")));
            setBrown_roi_pos(c.getString(c.getColumnIndex("brown_roi_pos")));
            setBrown_sign_idx(c.getInt(c.getColumnIndex("brown_sign_idx")));
            setBrown_img_result_id(c.getString(c.getColumnIndex("brown_img_result_id")));
            setBrown_img_bg_id(c.getString(c.getColumnIndex("brown_img_bg_id")));

            setImg1_info(c.getString(c.getColumnIndex("img1_info")));
            setImg2_info(c.getString(c.getColumnIndex("img2_info")));

            // Reads the sub id from the sub_id column, the same column that putValues writes from
            // user_subid.
            setSub_id(c.getString(c.getColumnIndex("sub_id")));

            // nasolabial_fold_num and nasolabial_fold_level use a single underscore, while the
            // other nasolabial columns use a double one. The same names appear in putValues and
            // must stay in step.
            setNasolabial_fold_num(c.getInt(c.getColumnIndex("nasolabial_fold_num")));
            setNasolabial_fold_level(c.getInt(c.getColumnIndex("nasolabial_fold_level")));
            setNasolabial_fold_rate(c.getFloat(c.getColumnIndex("nasolabial_fold__rate")));
            setNasolabial_fold_score(upload ? c.getInt(c.getColumnIndex("nasolabial_fold__score_show")) : c.getInt(c.getColumnIndex("nasolabial_fold__score")));
            LogUtil.info(TAG, "getValues: value = " + c.getInt(c.getColumnIndex("nasolabial_fold__score")));
            setNasolabial_fold_score_show(c.getInt(c.getColumnIndex("nasolabial_fold__score_show")));
            setNasolabial_fold_rangking(c.getInt(c.getColumnIndex("nasolabial_fold__ranking")));

            setNasolabial_fold_score_left(c.getInt(c.getColumnIndex("nasolabial_fold__score_left")));
            setNasolabial_fold_score_right(c.getInt(c.getColumnIndex("nasolabial_fold__score_right")));
            setNasolabial_fold_score_left_show(c.getInt(c.getColumnIndex("nasolabial_fold__score_left_show")));
            setNasolabial_fold_score_right_show(c.getInt(c.getColumnIndex("nasolabial_fold__score_right_show")));
            setNasolabial_fold_roi_pos(c.getString(c.getColumnIndex("nasolabial_fold__roi_pos")));

            setNasolabial_fold_img_bg_id(c.getString(c.getColumnIndex("nasolabial_fold__img_bg_id")));
            setNasolabial_fold_img_result_id(c.getString(c.getColumnIndex("nasolabial_fold__img_result_id")));
            LogUtil.info(TAG, "getValues:  = 黑眼圈");

            setPanda_area_rate(c.getFloat(c.getColumnIndex("panda_area_rate")));
            LogUtil.info(TAG, "getValues: setPanda_area_rate = " + c.getFloat(c.getColumnIndex("panda_area_rate")));
            setPanda_level_left(c.getInt(c.getColumnIndex("panda_level_left")));
            LogUtil.info(TAG, "getValues: setPanda_level_left = " + c.getInt(c.getColumnIndex("panda_level_left")));
            setPanda_level_right(c.getInt(c.getColumnIndex("panda_level_right")));
            LogUtil.info(TAG, "getValues: setPanda_level_right = " + c.getInt(c.getColumnIndex("panda_level_right")));
            // The upload switch here chooses the column index rather than the column name, with
            // the same effect as for the other items.
            setPanda_score(c.getInt(upload ? c.getColumnIndex("panda_score_show") : c.getColumnIndex("panda_score")));
            LogUtil.info(TAG, "getValues: setPanda_score = " + c.getInt(c.getColumnIndex("panda_score")));
            setPanda_score_show(c.getInt(c.getColumnIndex("panda_score_show")));

            setPanda_type_pigment_left(c.getInt(c.getColumnIndex("panda_type_pigment_left")));
            setPanda_type_pigment_right(c.getInt(c.getColumnIndex("panda_type_pigment_right")));
            setPanda_type_struct_left(c.getInt(c.getColumnIndex("panda_type_struct_left")));
            setPanda_type_struct_right(c.getInt(c.getColumnIndex("panda_type_struct_right")));
            setPanda_type_vessel_left(c.getInt(c.getColumnIndex("panda_type_vessel_left")));
            setPanda_type_vessel_right(c.getInt(c.getColumnIndex("panda_type_vessel_right")));
            setPanda_img_bg_id(c.getString(c.getColumnIndex("panda_img_bg_id")));
            setPanda_img_result_id(c.getString(c.getColumnIndex("panda_img_result_id")));
            setPanda_depth(c.getFloat(c.getColumnIndex("panda_depth")));
            LogUtil.info(TAG, "getValues: setPanda_depth = " + c.getFloat(c.getColumnIndex("panda_depth")));

            setPanda_rate(c.getFloat(c.getColumnIndex("panda_rate")));
            setPanda_roi_pos(c.getString(c.getColumnIndex("panda_roi_pos")));
            setPanda_ranking(c.getInt(c.getColumnIndex("panda_ranking")));
            LogUtil.info(TAG, "getValues: setPanda_ranking = " + c.getInt(c.getColumnIndex("panda_ranking")));
            LogUtil.debug(TAG, "setMakeup(upload c) upload = " + c.getInt(c.getColumnIndex("make_ups")));
            // makeup is read last, from the make_ups column, the name that putValues writes.
            setMakeup(c.getInt(c.getColumnIndex("make_ups")));


        }

        /**
         * Writes every persisted detail field into the caller's ContentValues, using column names
         * that getValues reads back. Composite-only values, such as the *_real scores, are not
         * written here. Any key already present in values is overwritten.
         */
        public void putValues(ContentValues values) {
            values.put("make_ups", makeup);
            values.put("timestamp", time_stamp);
            values.put("user_id", user_id);
            values.put("composite_score", composite_score);
            values.put("skin_ranking", skin_ranking);
            values.put("skin_age", skin_age);
            values.put("skin_sensitivity", skin_sensitivity);
            values.put("skin_type", skin_type);
            // Both the raw and the show score go out as separate columns, which lets getValues
            // later choose between them with its upload flag.
            values.put("pores_score", pores_score);
            LogUtil.debug(TAG, "putValues(ContentValues values) getPores_score_show = " + pores_score_show);
            values.put("pores_score_show", pores_score_show);
            values.put("pores_rate", pores_rate);
            values.put("pores_num", pores_num);
            values.put("pores_level", pores_level);
            values.put("pores_ranking", pores_ranking);
            values.put("pores_roi_pos", pores_roi_pos);
            values.put("pores_clarity_fm", pores_clarity_fm);
            values.put("pores_img_result_id", pores_img_result_id);
            values.put("pores_img_bg_id", pores_img_bg_id);

            values.put("black_head_score", black_head_score);
            values.put("black_head_score_show", black_head_score_show);
            values.put("black_head_rate", black_head_rate);
            values.put("black_head_num", black_head_num);
            values.put("black_head_level", black_head_level);
            values.put("black_head_ranking", black_head_ranking);
            values.put("black_head_roi_pos", black_head_roi_pos);
            values.put("black_head_clarity_fm", black_head_clarity_fm);
            values.put("black_head_img_result_id", black_head_img_result_id);
            values.put("black_head_img_bg_id", black_head_img_bg_id);

            values.put("red_score_show", red_score_show);
            values.put("red_score", red_score);
            values.put("red_rate", red_rate);
            values.put("red_level", red_level);
            values.put("red_ranking", red_ranking);
            values.put("red_roi_pos", red_roi_pos);
            values.put("red_sign_idx", red_sign_idx);
            values.put("red_sign_area_ratio", red_sign_area_ratio);
            values.put("red_img_bg_id", red_img_result_id);
            values.put("red_img_result_id", red_img_bg_id);

            values.put("spot_score_show", spot_score_show);
            values.put("spot_score", spot_score);
            values.put("spot_rate", spot_rate);
            values.put("spot_level", spot_level);
            values.put("spot_ranking", spot_ranking);
            values.put("spot_roi_pos", spot_roi_pos);
            values.put("spot_sign_idx", spot_sign_idx);
            values.put("spot_img_bg_id", spot_img_result_id);
            values.put("spot_img_result_id", spot_img_bg_id);

            values.put("wrinkle_score", wrinkle_score);
            values.put("wrinkle_score_show", wrinkle_score_show);
            values.put("wrinkle_score_eye", wrinkle_score_eye);
            values.put("wrinkle_score_eye_show", wrinkle_score_eye_show);
            values.put("wrinkle_score_forehead", wrinkle_score_forehead);
            values.put("wrinkle_score_forehead_show", wrinkle_score_forehead_show);
            values.put("wrinkle_rate", wrinkle_rate);
            values.put("wrinkle_num", wrinkle_num);
            values.put("wrinkle_level", wrinkle_level);
            values.put("wrinkle_ranking", wrinkle_ranking);
            values.put("wrinkle_roi_pos", wrinkle_roi_pos);
            values.put("wrinkle_clarity_fm", wrinkle_clarity_fm);
            values.put("wrinkle_img_result_id", wrinkle_img_result_id);
            values.put("wrinkle_img_bg_id", wrinkle_img_bg_id);

            values.put("brown_score", brown_score);
            values.put("brown_rate", brown_rate);
            values.put("brown_level", brown_level);
            values.put("brown_ranking", brown_ranking);
            values.put("brown_roi_pos", brown_roi_pos);
            values.put("brown_sign_idx", brown_sign_idx);
            values.put("brown_img_result_id", brown_img_result_id);
            values.put("brown_img_bg_id", brown_img_bg_id);

            values.put("img1_info", img1_info);
            values.put("img2_info", img2_info);

            values.put("sub_id", user_subid);
            // Each row built here carries is_upload 0, whatever its earlier state was.
            values.put("is_upload", 0);

            // The level and num columns use a single underscore. The rate, ranking, roi, image and
            // score columns use a double underscore after "fold", matching getValues.
            values.put("nasolabial_fold_level", nasolabial_fold_level);
            values.put("nasolabial_fold_num", nasolabial_fold_num);
            values.put("nasolabial_fold__rate", nasolabial_fold_rate);
            values.put("nasolabial_fold__ranking", nasolabial_fold_rangking);
            values.put("nasolabial_fold__roi_pos", nasolabial_fold_roi_pos);
            values.put("nasolabial_fold__img_bg_id", nasolabial_fold_img_bg_id);
            values.put("nasolabial_fold__img_result_id", nasolabial_fold_img_result_id);
            values.put("nasolabial_fold__score", nasolabial_fold_score);

            values.put("nasolabial_fold__score_show", nasolabial_fold_score_show);
            values.put("nasolabial_fold__score_left", nasolabial_fold_score_left);
            values.put("nasolabial_fold__score_right", nasolabial_fold_score_right);
            values.put("nasolabial_fold__score_left_show", nasolabial_fold_score_left_show);
            values.put("nasolabial_fold__score_right_show", nasolabial_fold_score_right_show);

            // Panda columns carry the same names as the Java fields except panda_img_result_id,
            // whose Gson key differs.
            values.put("panda_area_rate", panda_area_rate);
            values.put("panda_level_left", panda_level_left);
            values.put("panda_level_right", panda_level_right);
            values.put("panda_ranking", panda_ranking);
            values.put("panda_rate", panda_rate);
            values.put("panda_roi_pos", panda_roi_pos);
            values.put("panda_score", panda_score);
            values.put("panda_score_show", panda_score_show);
            values.put("panda_type_pigment_left", panda_type_pigment_left);
            values.put("panda_type_pigment_right", panda_type_pigment_right);
            values.put("panda_type_struct_left", panda_type_struct_left);
            values.put("panda_type_struct_right", panda_type_struct_right);
            values.put("panda_type_vessel_left", panda_type_vessel_left);
            values.put("panda_type_vessel_right", panda_type_vessel_right);
            values.put("panda_img_bg_id", panda_img_bg_id);
            values.put("panda_img_result_id", panda_img_result_id);
            values.put("panda_depth", panda_depth);
        }

        /**
         * Prints nearly all detail fields, using short "nasolabial_" labels for the
         * nasolabial_fold fields. makeup is not included.
         */
        @Override
        public String toString() {
            return "DetailBean{" +
                    "black_head_clarity_fm=" + black_head_clarity_fm +
                    ", black_head_img_bg_id='" + black_head_img_bg_id + '\'' +
                    ", black_head_img_result_id='" + black_head_img_result_id + '\'' +
                    ", black_head_level=" + black_head_level +
                    ", black_head_num=" + black_head_num +
                    ", black_head_ranking=" + black_head_ranking +
                    ", black_head_rate=" + black_head_rate +
                    ", black_head_roi_pos='" + black_head_roi_pos + '\'' +
                    ", black_head_score=" + black_head_score +
                    ", black_head_score_show=" + black_head_score_show +
                    ", brown_img_bg_id='" + brown_img_bg_id + '\'' +
                    ", brown_img_result_id='" + brown_img_result_id + '\'' +
                    ", brown_level=" + brown_level +
                    ", brown_ranking=" + brown_ranking +
                    ", brown_rate=" + brown_rate +
                    ", brown_roi_pos='" + brown_roi_pos + '\'' +
                    ", brown_score=" + brown_score +
                    ", brown_sign_idx=" + brown_sign_idx +
                    ", bucketname='" + bucketname + '\'' +
                    ", composite_score=" + composite_score +
                    ", pores_clarity_fm=" + pores_clarity_fm +
                    ", pores_img_bg_id='" + pores_img_bg_id + '\'' +
                    ", pores_img_result_id='" + pores_img_result_id + '\'' +
                    ", pores_level=" + pores_level +
                    ", pores_num=" + pores_num +
                    ", pores_ranking=" + pores_ranking +
                    ", pores_rate=" + pores_rate +
                    ", pores_roi_pos='" + pores_roi_pos + '\'' +
                    ", pores_score=" + pores_score +
                    ", pores_score_show=" + pores_score_show +
                    ", red_img_bg_id='" + red_img_bg_id + '\'' +
                    ", red_img_result_id='" + red_img_result_id + '\'' +
                    ", red_level=" + red_level +
                    ", red_ranking=" + red_ranking +
                    ", red_rate=" + red_rate +
                    ", red_roi_pos='" + red_roi_pos + '\'' +
                    ", red_score=" + red_score +
                    ", red_score_show=" + red_score_show +
                    ", red_sign_area_ratio='" + red_sign_area_ratio + '\'' +
                    ", red_sign_idx=" + red_sign_idx +
                    ", skin_ranking=" + skin_ranking +
                    ", skin_sensitivity=" + skin_sensitivity +
                    ", skin_type=" + skin_type +
                    ", spot_img_bg_id='" + spot_img_bg_id + '\'' +
                    ", spot_img_result_id='" + spot_img_result_id + '\'' +
                    ", spot_level=" + spot_level +
                    ", spot_ranking=" + spot_ranking +
                    ", spot_rate=" + spot_rate +
                    ", spot_roi_pos='" + spot_roi_pos + '\'' +
                    ", spot_score=" + spot_score +
                    ", spot_score_show=" + spot_score_show +
                    ", spot_sign_idx=" + spot_sign_idx +
                    ", time_stamp=" + time_stamp +
                    ", user_id='" + user_id + '\'' +
                    ", wrinkle_clarity_fm=" + wrinkle_clarity_fm +
                    ", wrinkle_img_bg_id='" + wrinkle_img_bg_id + '\'' +
                    ", wrinkle_img_result_id='" + wrinkle_img_result_id + '\'' +
                    ", wrinkle_level=" + wrinkle_level +
                    ", wrinkle_num=" + wrinkle_num +
                    ", wrinkle_ranking=" + wrinkle_ranking +
                    ", wrinkle_rate=" + wrinkle_rate +
                    ", wrinkle_roi_pos='" + wrinkle_roi_pos + '\'' +
                    ", wrinkle_score=" + wrinkle_score +
                    ", wrinkle_score_show=" + wrinkle_score_show +
                    ", wrinkle_score_eye=" + wrinkle_score_eye +
                    ", wrinkle_score_forehead=" + wrinkle_score_forehead +
                    ", wrinkle_score_eye_show=" + wrinkle_score_eye_show +
                    ", wrinkle_score_forehead_show=" + wrinkle_score_forehead_show +
                    ", nasolabial_level=" + nasolabial_fold_level +
                    ", nasolabial_img_bg_id='" + nasolabial_fold_img_bg_id + '\'' +
                    ", nasolabial_img_result_id='" + nasolabial_fold_img_result_id + '\'' +
                    ", nasolabial_num=" + nasolabial_fold_num +
                    ", nasolabial_rate=" + nasolabial_fold_rate +
                    ", nasolabial_ranking=" + nasolabial_fold_rangking +
                    ", nasolabial_score=" + nasolabial_fold_score +
                    ", nasolabial_roi_pos='" + nasolabial_fold_roi_pos + '\'' +
                    ", nasolabial_score_show=" + nasolabial_fold_score_show +
                    ", nasolabial_score_left=" + nasolabial_fold_score_left +
                    ", nasolabial_score_right=" + nasolabial_fold_score_right +
                    ", nasolabial_score_left_show=" + nasolabial_fold_score_left_show +
                    ", nasolabial_score_right_show=" + nasolabial_fold_score_right_show +
                    ", panda_area_rate=" + panda_area_rate +
                    ", panda_img_result_id='" + panda_img_result_id + '\'' +
                    ", panda_img_bg_id='" + panda_img_bg_id + '\'' +
                    ", panda_level_left=" + panda_level_left +
                    ", panda_depth=" + panda_depth +
                    ", panda_level_right=" + panda_level_right +
                    ", panda_ranking=" + panda_ranking +
                    ", panda_rate=" + panda_rate +
                    ", panda_roi_pos='" + panda_roi_pos + '\'' +
                    ", panda_score=" + panda_score +
                    ", panda_score_show=" + panda_score_show +
                    ", panda_type_pigment_left=" + panda_type_pigment_left +
                    ", panda_type_pigment_right=" + panda_type_pigment_right +
                    ", panda_type_struct_left=" + panda_type_struct_left +
                    ", panda_type_struct_right=" + panda_type_struct_right +
                    ", panda_type_vessel_left=" + panda_type_vessel_left +
                    ", panda_type_vessel_right=" + panda_type_vessel_right +
                    ", skin_age=" + skin_age +
                    ", img1_info='" + img1_info + '\'' +
                    ", img2_info='" + img2_info + '\'' +
                    ", user_subid='" + user_subid + '\'' +
                    '}';
        }
    }

}
