/*
 * Defines the string names of the skin detection database: eight table names, a set of shared
 * top-level column names, and nested column groups. The groups cover the main user, sub-users, the
 * composite result and six skin measures (wrinkle, pores, blackhead, red, spot, brown). Each
 * nested group implements BaseColumns, so it also inherits Android's standard _ID and _COUNT
 * names. The class holds only constants. Code that builds or queries tables must use these exact
 * strings, because a changed value names a different column or table in an existing database.
 */
package com.huawei.hwfairy.model.db;

import android.provider.BaseColumns;

public final class SkinDetectionDataContract {

    /**
     * The constant names and stored names do not always match: USER_AVERAGE_TABLE_NAME holds
     * "average_table" and USER_PLAN_CHECK_IN_TABLE_NAME holds "sleep_plan_check_in_table", so
     * search by value when tracing SQL.
     */
    public static final String USER_INFO_TABLE_NAME = "user_info_table";
    public static final String SUB_USER_INFO_TABLE_NAME = "sub_user_info_table";
    public static final String USER_AVERAGE_TABLE_NAME = "average_table";
    public static final String RESULT_HISTORY_TABLE_NAME = "result_history_table";
    public static final String RESULT_CACHE_TABLE_NAME = "result_cache_table";
    public static final String DELETED_TABLE_NAME = "deleted_table";
    public static final String USER_PLAN_TABLE_NAME = "user_plan_table";
    public static final String USER_PLAN_CHECK_IN_TABLE_NAME = "sleep_plan_check_in_table";

    public static final String PLAN_TYPE = "plan_type";
    public static final String PLAN_TIME = "plan_time";
    public static final String PLAN_DAY = "plan_day";
    public static final String PLAN_JOIN_IN = "join_in";

    /**
     * TIMESTAMP here has the same value, "timestamp", as UserInfo.TIMESTAMP and
     * CompositeInfo.TIMESTAMP, so all three constants name the same column string.
     */
    public static final String IMG1_INFO = "img1_info";
    public static final String IMG2_INFO = "img2_info";
    public static final String TIMESTAMP = "timestamp";
    public static final String IS_UPLOAD = "is_upload";

    /**
     * The value "sub_id" differs from SubUserItemName.USER_SUBID, whose value is "user_subid";
     * they are two distinct column names, not aliases.
     */
    public static final String SUB_USER_ID = "sub_id";

    /**
     * This constant is package-private, unlike the others, so only classes in
     * com.huawei.hwfairy.model.db can refer to it.
     */
    static final String USER_INFO_INDEX = "user_info_index";

    public static final String TIMER_MINUTE = "timer_minute";

    /**
     * Profile columns for the main user. Several values (gender, birthday, skin_type, head_img,
     * bucketname, locationnum, latest_score) are the same strings used in SubUserItemName.
     */
    public static class UserInfo implements BaseColumns {

        public static final String USER_NICK_NAME = "user_nick_name";
        public static final String GENDER = "gender";
        public static final String BIRTHDAY = "birthday";
        public static final String LOCATION = "location";
        public static final String SKIN_TYPE = "skin_type";
        public static final String SKIN_COLOR = "skin_color";
        public static final String SKIN_SENSITIVITY = "skin_sensitivity";
        public static final String SCORE = "score";
        public static final String HEAD_IMG = "head_img";
        public static final String USER_ID = "user_id";
        public static final String BUCKET_NAME = "bucketname";
        public static final String LOCATION_NUM = "locationnum";
        public static final String IS_MODIFY = "is_modify";
        public static final String IMG_ID = "img_id";
        public static final String IS_NEW_CREATE = "is_new_create";
        public static final String TIMESTAMP = "timestamp";
        public static final String LATEST_SCORE = "latest_score";

    }

    /**
     * Sub-user columns. The score columns at the end reuse the exact strings of the per-measure
     * score columns: WRIKLE_SCORE is "wrinkle_score" like WrinkleInfo.WRINKLE_SCORE, and
     * PORE_SCORE is "pores_score" like PoreInfo.PORES_SCORE. The stored value, not the Java name,
     * decides the column.
     */
    public static class SubUserItemName implements BaseColumns {
        public static final String BIRTHDAY = "birthday";
        public static final String GENDER = "gender";
        public static final String BUCKETNAME = "bucketname";
        public static final String HEAD_IMG = "head_img";
        public static final String LASTUPDATE_STAMP = "lastupdate_stamp";
        public static final String LOCATION = "location";
        public static final String LOCATIONNUM = "locationnum";
        public static final String SKIN_SENSITIVITY = "skin_sensitivity";
        public static final String SKIN_COLOR = "skin_color";
        public static final String SKIN_TYPE = "skin_type";
        /**
         * USER_NIKE_NAME holds "user_nick_name", the same value as UserInfo.USER_NICK_NAME.
         */
        public static final String USER_NIKE_NAME = "user_nick_name";
        public static final String REGISTER_STAMP = "register_stamp";
        public static final String USER_SUBID = "user_subid";
        public static final String USER_ID = "user_id";
        public static final String SKIN_EXAM_SUM = "skin_exam_sum";
        public static final String LATEST_SCORE = "latest_score";
        public static final String TOP_SCORE = "top_score";
        public static final String COMPOSITE_SCORE = "composite_score";
        public static final String WRIKLE_SCORE = "wrinkle_score";
        public static final String PORE_SCORE = "pores_score";
        public static final String BLACK_HEAD_SCORE = "black_head_score";
        public static final String RED_SCORE = "red_score";
        public static final String SPOT_SCORE = "spot_score";
        public static final String BROWN_SCORE = "brown_score";
    }

    /**
     * COMPOSITE_USER_ID and COMPOSITE_RANKING are stored as "user_id" and "skin_ranking", without
     * a composite_ prefix.
     */
    public static class CompositeInfo implements BaseColumns {
        public static final String COMPOSITE_USER_ID = "user_id";
        public static final String COMPOSITE_SCORE = "composite_score";
        public static final String COMPOSITE_RANKING = "skin_ranking";
        public static final String TIMESTAMP = "timestamp";
        public static final String SKIN_AGE = "skin_age";

    }

    /**
     * Wrinkle columns follow the pattern of the measure groups: rate, score, shown score, ranking,
     * level, count, clarity, ROI position and two image ids. Only this group also has an error
     * code and separate eye and forehead scores, each with a shown variant.
     */
    public static class WrinkleInfo implements BaseColumns {
        public static final String WRINKLE_RATE = "wrinkle_rate";
        public static final String WRINKLE_SCORE = "wrinkle_score";
        public static final String WRINKLE_SCORE_SHOW = "wrinkle_score_show";
        public static final String WRINKLE_RANKING = "wrinkle_ranking";
        public static final String WRINKLE_LEVEL = "wrinkle_level";
        public static final String WRINKLE_NUM = "wrinkle_num";
        public static final String WRINKLE_CLARITY_FM = "wrinkle_clarity_fm";
        public static final String WRINKLE_ROI_POS = "wrinkle_roi_pos";
        public static final String WRINKLE_IMG_BG_ID = "wrinkle_img_bg_id";
        public static final String WRINKLE_IMG_RESULT_ID = "wrinkle_img_result_id";
        public static final String WRINKLE_ERROR_CODE = "wrinkle_error_code";
        public static final String WRINKLE_SCORE_EYE = "wrinkle_score_eye";
        public static final String WRINKLE_SCORE_EYE_SHOW = "wrinkle_score_eye_show";
        public static final String WRINKLE_SCORE_FOREHEAD = "wrinkle_score_forehead";
        public static final String WRINKLE_SCORE_FOREHEAD_SHOW = "wrinkle_score_forehead_show";
    }

    public static class PoreInfo implements BaseColumns {
        public static final String PORES_RATE = "pores_rate";
        public static final String PORES_SCORE = "pores_score";
        public static final String PORES_SCORE_SHOW = "pores_score_show";
        public static final String PORES_RANKING = "pores_ranking";
        public static final String PORES_LEVEL = "pores_level";
        public static final String PORES_NUM = "pores_num";
        public static final String PORES_CLARITY_FM = "pores_clarity_fm";
        public static final String PORES_ROI_POS = "pores_roi_pos";
        public static final String PORES_IMG_BG_ID = "pores_img_bg_id";
        public static final String PORES_IMG_RESULT_ID = "pores_img_result_id";

    }

    /**
     * Values use the prefix black_head_ while the constant names use BLACKHEAD_, so the stored
     * names carry an underscore the Java names lack.
     */
    public static class BlackheadInfo implements BaseColumns {
        public static final String BLACKHEAD_RATE = "black_head_rate";
        public static final String BLACKHEAD_SCORE = "black_head_score";
        public static final String BLACKHEAD_SCORE_SHOW = "black_head_score_show";
        public static final String BLACKHEAD_RANKING = "black_head_ranking";
        public static final String BLACKHEAD_LEVEL = "black_head_level";
        public static final String BLACKHEAD_NUM = "black_head_num";
        public static final String BLACKHEAD_CLARITY_FM = "black_head_clarity_fm";
        public static final String BLACKHEAD_ROI_POS = "black_head_roi_pos";
        public static final String BLACKHEAD_IMG_BG_ID = "black_head_img_bg_id";
        public static final String BLACKHEAD_IMG_RESULT_ID = "black_head_img_result_id";

    }

    /**
     * The red and spot groups store a sign index instead of a count and have no clarity column;
     * red alone adds a sign area ratio.
     */
    public static class RedInfo implements BaseColumns {
        public static final String RED_RATE = "red_rate";
        public static final String RED_SCORE = "red_score";
        public static final String RED_SCORE_SHOW = "red_score_show";
        public static final String RED_RANKING = "red_ranking";
        public static final String RED_LEVEL = "red_level";
        public static final String RED_SIGN_IDX = "red_sign_idx";
        public static final String RED_SIGN_AREA_RATIO = "red_sign_area_ratio";
        public static final String RED_ROI_POS = "red_roi_pos";
        public static final String RED_IMG_BG_ID = "red_img_result_id";
        public static final String RED_IMG_RESULT_ID = "red_img_bg_id";
    }

    public static class SpotInfo implements BaseColumns {
        public static final String SPOT_RATE = "spot_rate";
        public static final String SPOT_SCORE = "spot_score";
        public static final String SPOT_SCORE_SHOW = "spot_score_show";
        public static final String SPOT_RANKING = "spot_ranking";
        public static final String SPOT_LEVEL = "spot_level";
        public static final String SPOT_SIGN_IDX = "spot_sign_idx";
        public static final String SPOT_ROI_POS = "spot_roi_pos";
        public static final String SPOT_IMG_BG_ID = "spot_img_result_id";
        public static final String SPOT_IMG_RESULT_ID = "spot_img_bg_id";
    }

    /**
     * The brown group has no _SHOW score column, unlike the other measure groups.
     */
    public static class BrownInfo implements BaseColumns {
        public static final String BROWN_RATE = "brown_rate";
        public static final String BROWN_SCORE = "brown_score";
        public static final String BROWN_RANKING = "brown_ranking";
        public static final String BROWN_LEVEL = "brown_level";
        public static final String BROWN_SIGN_IDX = "brown_sign_idx";
        public static final String BROWN_ROI_POS = "brown_roi_pos";
        public static final String BROWN_IMG_BG_ID = "brown_img_bg_id";
        public static final String BROWN_IMG_RESULT_ID = "brown_img_result_id";
    }
}
