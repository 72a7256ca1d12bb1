/*
 * Gathers the program's fixed values in one class of public static final fields: integer codes for
 * result, picture, advice, error and request types; string keys for stored settings and JSON
 * fields; score and weather cut points; time spans in milliseconds; and file names and paths. Most
 * are compile-time constants, which javac copies into each class that reads them, so changing one
 * means recompiling those callers. Seven path fields are different: they are computed at class
 * initialization from FileUtil.getCacheFilePath(). The first read of any of those seven runs that
 * call once.
 */
package com.huawei.fairy.history.utils;

/**
 * The class holds no instance state, so every value is read as Constant.NAME. Values repeat across
 * groups: 1 stands for DIALOG_AGREE, FLAG_NEW_CREATE, FLAG_MODIFIED and FLAG_UPLOAD, among others.
 * A bare int therefore has meaning only together with the group its reader expects.
 */
public class Constant {
    /**
     * DIALOG_DISAGREE and DIALOG_AGREE are 0 and 1, the same pair of values as FLAG_OLD_CREATE and
     * FLAG_NEW_CREATE further down. Compare against these names rather than the literals.
     */
    public static final int DIALOG_DISAGREE = 0;
    public static final int DIALOG_AGREE = 1;

    /**
     * Voice priority codes rise from 0 to 3 as the names go from MAX through HIGH and NORMAL to
     * LOW, so a smaller number carries the stronger name. Any ordering by value has to respect
     * that direction.
     */
    public static final int VOICE_MAX_PRIORITY = 0;
    public static final int VOICE_HIGH_PRIORITY = 1;
    public static final int VOICE_NORMAL_PRIORITY = 2;
    public static final int VOICE_LOW_PRIORITY = 3;
    /**
     * ERR_SUCCESS through ERR_NO_DATA are the consecutive codes 0 to 8. ERR_FAIL and
     * ERR_TMS_NO_VERSION sit apart at 100 and 101, and ERR_ALL further down is 50, so no two codes
     * in this family share a value.
     */
    public static final int ERR_SUCCESS = 0;
    public static final int ERR_IMG_SUCCESS = 1;
    public static final int ERR_IMG_NOT_NEED_TO_CLOUD = 2;
    public static final int ERR_USER_NO_EXIST = 3;
    public static final int ERR_DETAIL_TEXT_DATA_FAIL = 4;
    public static final int ERR_IMG_BLACK_HEAD_FAIL = 5;
    public static final int ERR_IMG_PORES_FAIL = 6;
    public static final int ERR_NO_UPDATE_ADVICE = 7;
    public static final int ERR_NO_DATA = 8;

    public static final int ERR_FAIL = 100;
    public static final int ERR_TMS_NO_VERSION = 101;

    /**
     * TYPE_NOW_AGE_* codes occupy 80 to 87, with 83 unassigned. They do not overlap the 50 to 63
     * range of the young-age and old-age codes, so one int can carry a code from any of the three
     * families without ambiguity.
     */
    public static final int TYPE_NOW_AGE_PORES = 80;
    public static final int TYPE_NOW_AGE_BLACK_HEAD = 81;
    public static final int TYPE_NOW_AGE_RED = 82;
    public static final int TYPE_NOW_AGE_WRINKLE = 84;
    public static final int TYPE_NOW_AGE_SPOT = 85;
    public static final int TYPE_NOW_AGE_NASOLABIAL = 86;
    public static final int TYPE_NOW_AGE_PANDA_EYE = 87;

    /**
     * Captured-picture type codes are 0, 2, 6 and 7. TYPE_PORES_PIC is 0, the same value as
     * TYPE_PORES_RESULT_PIC below. Picture codes and result-picture codes therefore cannot share
     * one variable unless something else records which family it holds.
     */
    public static final int TYPE_PORES_PIC = 0;
    public static final int TYPE_BLACKHEADS_PIC = 2;
    public static final int TYPE_TORCH_PIC = 6;
    public static final int TYPE_FLASH_PIC = 7;

    /**
     * Result-picture codes use 0 to 5, 8, 9 and 14, leaving 6 and 7 unused. The blackhead entry
     * (1) is declared before the pores entry (0), so read the values rather than the line order.
     */
    public static final int TYPE_BLACKHEAD_RESULT_PIC = 1;
    public static final int TYPE_PORES_RESULT_PIC = 0;
    public static final int TYPE_RED_RESULT_PIC = 2;
    public static final int TYPE_BROWN_RESULT_PIC = 3;
    public static final int TYPE_WRINKLE_RESULT_PIC = 4;
    public static final int TYPE_SPOT_RESULT_PIC = 5;
    public static final int TYPE_ACNE_RESULT_PIC = 14;
    public static final int TYPE_NASOLABIAL_FOLD_RESULT_PIC = 8;
    public static final int TYPE_PANDA_EYE_RESULT_PIC = 9;

    /**
     * These four young and old picture codes take 10 to 13. That puts them just above the
     * result-picture codes 8 and 9 and just below TYPE_ACNE_RESULT_PIC at 14.
     */
    public static final int TYPE_SPOT_YOUNG_PIC = 10;
    public static final int TYPE_SPOT_OLD_PIC = 11;
    public static final int TYPE_WRINKLE_YOUNG_PIC = 12;
    public static final int TYPE_WRINKLE_OLD_PIC = 13;
    public static final int YOUNG_AGE = 14;

    /**
     * Each TYPE_OLD_AGE_* code is the matching TYPE_YOUNG_AGE_* code plus one: pores are 50 and
     * 51, blackhead 52 and 53, and so on up to panda eye at 62 and 63. Young codes are all even
     * and old codes all odd, so a new feature would take the next free pair, 64 and 65.
     */
    public static final int TYPE_OLD_AGE_PORES = 51;
    public static final int TYPE_OLD_AGE_BLACK_HEAD = 53;
    public static final int TYPE_OLD_AGE_RED = 55;
    public static final int TYPE_OLD_AGE_WRINKLE = 57;
    public static final int TYPE_OLD_AGE_SPOT = 59;
    public static final int TYPE_OLD_AGE_NASOLABIAL = 61;
    public static final int TYPE_OLD_AGE_PANDA_EYE = 63;

    /**
     * These are declared after the old-age codes, but each is one below its old-age partner. Keep
     * both lists in step when editing either one.
     */
    public static final int TYPE_YOUNG_AGE_PORES = 50;
    public static final int TYPE_YOUNG_AGE_BLACK_HEAD = 52;
    public static final int TYPE_YOUNG_AGE_RED = 54;
    public static final int TYPE_YOUNG_AGE_WRINKLE = 56;
    public static final int TYPE_YOUNG_AGE_SPOT = 58;
    public static final int TYPE_YOUNG_AGE_NASOLABIAL = 60;
    public static final int TYPE_YOUNG_AGE_PANDA_EYE = 62;

    public static final int TYPE_RED_ZONE_PIC = 1;

    /**
     * Advice types run 1 to 15 without gaps, then jump to 21 and 22 for nasolabial fold and panda
     * eye. Numbers 16 to 20 have no name in this class.
     */
    public static final int TYPE_ADVICE_PORE = 1;
    public static final int TYPE_ADVICE_BLACKHEAD = 2;
    public static final int TYPE_ADVICE_RED = 3;
    public static final int TYPE_ADVICE_SPOT = 4;
    public static final int TYPE_ADVICE_WRINKLE = 5;
    public static final int TYPE_ADVICE_WRINKLE_FOREHEAD = 6;
    public static final int TYPE_ADVICE_MORNING_PROCESS = 7;
    public static final int TYPE_ADVICE_NIGHT_PROCESS = 8;
    public static final int TYPE_ADVICE_UV_RAYS = 9;
    public static final int TYPE_ADVICE_TEMPERATURE = 10;
    public static final int TYPE_ADVICE_HUMIDITY = 11;
    public static final int TYPE_ADVICE_AIR_QUALITY = 12;
    public static final int TYPE_ADVICE_LINK = 13;
    public static final int TYPE_ADVICE_TEENS = 14;
    public static final int TYPE_ADVICE_COMP = 15;
    public static final int TYPE_ADVICE_NASOLABIAL_FOLD = 21;
    public static final int TYPE_ADVICE_PANDA_EYE = 22;

    /**
     * TYPE_ID_n equals n for n from 1 to 11 and for 14. The values 12 and 13 have no constant.
     */
    public static final int TYPE_ID_1 = 1;
    public static final int TYPE_ID_2 = 2;
    public static final int TYPE_ID_3 = 3;
    public static final int TYPE_ID_4 = 4;
    public static final int TYPE_ID_5 = 5;
    public static final int TYPE_ID_6 = 6;
    public static final int TYPE_ID_7 = 7;
    public static final int TYPE_ID_8 = 8;
    public static final int TYPE_ID_9 = 9;
    public static final int TYPE_ID_10 = 10;
    public static final int TYPE_ID_11 = 11;
    public static final int TYPE_ID_14 = 14;

    /**
     * Query callback types are the consecutive values 1 to 8; 0 has no name.
     */
    public static final int TYPE_QUERY_EXAM_DATA_BACK = 1;
    public static final int TYPE_QUERY_BLACK_BG_IMG_BACK = 2;
    public static final int TYPE_QUERY_BLACK_RESULT_IMG_BACK = 3;
    public static final int TYPE_QUERY_PORES_BG_IMG_BACK = 4;
    public static final int TYPE_QUERY_PORES_RESULT_IMG_BACK = 5;
    public static final int TYPE_QUERY_WRINKLE_RESULT_IMG_BACK = 6;
    public static final int TYPE_QUERY_RED_RESULT_IMG_BACK = 7;
    public static final int TYPE_QUERY_SPOT_RESULT_IMG_BACK = 8;

    /**
     * Questionnaire kinds are 1 and 2. QUESTIONNAIRE_TYPE further down is the string key with the
     * matching name.
     */
    public static final int QUESTIONNAIRE_TYPE_DRY_OILY = 1;
    public static final int QUESTIONNAIRE_TYPE_SENSITIVE_TOLERANT = 2;

    /**
     * Male is 0 and female is 1, the same values as SEX_BOY and SEX_GIRL below. DEFAULT_SEX is
     * also 0, equal to USER_SEX_MALE.
     */
    public static final int USER_SEX_MALE = 0;
    public static final int USER_SEX_FEMALE = 1;
    public static final int DEFAULT_SEX = 0;

    //GRADE
    public static final int GRADE_1 = 1;
    /**
     * Each GRADE_n equals n, giving twelve consecutive grades from 1 to 12.
     */
    public static final int GRADE_2 = 2;
    public static final int GRADE_3 = 3;
    public static final int GRADE_4 = 4;
    public static final int GRADE_5 = 5;
    public static final int GRADE_6 = 6;
    public static final int GRADE_7 = 7;
    public static final int GRADE_8 = 8;
    public static final int GRADE_9 = 9;
    public static final int GRADE_10 = 10;
    public static final int GRADE_11 = 11;
    public static final int GRADE_12 = 12;

    public static final int SKIN_EXAM_RESULT_TYPE_DATA = 0;
    public static final int SKIN_EXAM_RESULT_TYPE_IMG = 1;

    /**
     * 星星和等级评估相关常量
     */
    public static final int SKIN_LEVEL_RATE_1 = 13;
    /**
     * Counting SKIN_LEVEL_RATE_1 on the line above, the ten rates rise strictly: 13, 50, 55, 58,
     * 64, 70, 72, 83, 90, 95. All of them stay below 100.
     */
    public static final int SKIN_LEVEL_RATE_2 = 50;
    public static final int SKIN_LEVEL_RATE_3 = 55;
    public static final int SKIN_LEVEL_RATE_4 = 58;
    public static final int SKIN_LEVEL_RATE_5 = 64;
    public static final int SKIN_LEVEL_RATE_6 = 70;
    public static final int SKIN_LEVEL_RATE_7 = 72;
    public static final int SKIN_LEVEL_RATE_8 = 83;
    public static final int SKIN_LEVEL_RATE_9 = 90;
    public static final int SKIN_LEVEL_RATE_10 = 95;

    /**
     * Level scores rise strictly from 0 at level 1 to 7000 at level 10, and the gaps widen. For
     * example, the step from level 1 to level 2 is 40, while the step from level 9 to level 10 is
     * 3300 (7000 minus 3700).
     */
    public static final int SKIN_LEVEL_SCORE_1 = 0;
    public static final int SKIN_LEVEL_SCORE_2 = 40;
    public static final int SKIN_LEVEL_SCORE_3 = 120;
    public static final int SKIN_LEVEL_SCORE_4 = 250;
    public static final int SKIN_LEVEL_SCORE_5 = 450;
    public static final int SKIN_LEVEL_SCORE_6 = 750;
    public static final int SKIN_LEVEL_SCORE_7 = 1250;
    public static final int SKIN_LEVEL_SCORE_8 = 2100;
    public static final int SKIN_LEVEL_SCORE_9 = 3700;
    public static final int SKIN_LEVEL_SCORE_10 = 7000;


    /**
     * These are string keys, not values. Changing a literal changes the key text that every caller
     * sees once it is recompiled, so entries written under the old text are no longer matched by
     * the new one.
     */
    public static final String SKIN_TYPE = "skin_type";
    public static final String SKIN_SENSITIVITY = "skin_sensitivity";
    public static final String BIRTHDAY = "birthday";
    public static final String GENDER = "gender";
    public static final String SEX_KEY = "sex_key";
    public static final String USER_HEAD_IMG_KEY = "user_head_img_key";
    public static final String HEAD_IMG_FILE_NAME = "head_img_file_name";
    public static final String USER_NICK_NAME = "user_nick_name";
    /**
     * Nickname result codes are 0, 1, 3 and 4; 2 has no name.
     */
    public static final int NICKNAME_SUCCESS = 0;
    public static final int NICKNAME_ERR = 1;
    public static final int NICKNAME_OUT = 3;
    public static final int NICKNAME_REPEAT = 4;
    public static final String LOCAL_USER_INFO_KEY = "local_user_info_key";
    public static final String HEAD_IMG = "head_img";
    //skin type.
    public static final String TAG_FRAGMENT_SKIN_TYPE = "TAG_FRAGMENT_SKIN_TYPE";
    public static final String ARTICLE_LIST_NOTIFICATION = "article_list_notification";

    /**
     * 肤质
     */
    public static final int USER_SKIN_OILY = 1;
    /**
     * The dryness codes run 1 to 4, continuing from USER_SKIN_OILY on the line above.
     * DEFAULT_SKIN_DRY_OILY below is 0, which lies outside this range.
     */
    public static final int USER_SKIN_DRY = 2;
    public static final int USER_SKIN_MID = 3;
    public static final int USER_SKIN_MIX = 4;

    /**
     * 肤性
     */
    public static final int USER_SKIN_SEN = 1;
    /**
     * Sensitivity codes are 1 for SEN and 2 for TOL. Both defaults on the next lines are 0, a
     * value used by neither this pair nor the dryness codes, so 0 can be told apart from any
     * chosen value.
     */
    public static final int USER_SKIN_TOL = 2;
    public static final int DEFAULT_SKIN_DRY_OILY = 0;
    public static final int DEFAULT_SKIN_SEN_TOL = 0;
    public static final String USER_SKIN_DRY_OILY = "user_skin_dry_oily";
    public static final String USER_SKIN_SEN_TOL = "user_skin_sen_tol";
    public static final String HAD_INPUT_SKIN_TYPE = "had_input_skin_type";

    /**
     * Three flag pairs, each with 1 for the set state and 0 for the clear state. The pairs share
     * values, so only the field a flag is stored in tells which pair applies.
     */
    public static final int FLAG_NEW_CREATE = 1;
    public static final int FLAG_OLD_CREATE = 0;
    public static final int FLAG_MODIFIED = 1;
    public static final int FLAG_NOT_MODIFIED = 0;
    public static final int FLAG_UPLOAD = 1;
    public static final int FLAG_NOT_UPLOAD = 0;
    /**
     * NOT_EXIST is -1, the same value as SUBPROJECT_TYPE_NO_CHANGE. Every other int code in the
     * class is zero or positive.
     */
    public static final int NOT_EXIST = -1;

    //local param
    public static final String LOCATION_KEY = "location";
    public static final String LOCATION_LONGITUDE = "location_longitude";
    public static final String LOCATION_LATITUDE = "location_latitude";
    public static final String KEY_MAIN_TEMP_CACHE = "key_main_weather_cache";
    public static final String KEY_MAIN_LOCATION_CACHE = "key_main_location_cache";
    /**
     * The air-quality cut points rise 50, 100, 150, 200, 300; the last step is 100 wide and the
     * others are 50 wide. A reading of 120, for instance, lies above THRESHOLD_AIR_QUALITY_2 and
     * below THRESHOLD_AIR_QUALITY_3.
     */
    public static final int THRESHOLD_AIR_QUALITY_1 = 50;
    public static final int THRESHOLD_AIR_QUALITY_2 = 100;
    public static final int THRESHOLD_AIR_QUALITY_3 = 150;
    public static final int THRESHOLD_AIR_QUALITY_4 = 200;
    public static final int THRESHOLD_AIR_QUALITY_5 = 300;
    /**
     * Two humidity cut points, 30 and 70, mark off a low part, a middle part and a high part. A
     * reading of 50 lies between them.
     */
    public static final int THRESHOLD_HUMIDITY_1 = 30;
    public static final int THRESHOLD_HUMIDITY_2 = 70;
    /**
     * The temperature cut points 5, 15, 25, 30, 35 ascend in steps of 10 and then 5. A temperature
     * of 28, for example, lies between THRESHOLD_TEMPERATURE_3 and THRESHOLD_TEMPERATURE_4.
     */
    public static final int THRESHOLD_TEMPERATURE_1 = 5;
    public static final int THRESHOLD_TEMPERATURE_2 = 15;
    public static final int THRESHOLD_TEMPERATURE_3 = 25;
    public static final int THRESHOLD_TEMPERATURE_4 = 30;
    public static final int THRESHOLD_TEMPERATURE_5 = 35;
    /**
     * The UV cut points 2, 4, 6, 9 ascend, with a final step of 3. An index of 7 lies between
     * THRESHOLD_UV_3 and THRESHOLD_UV_4.
     */
    public static final int THRESHOLD_UV_1 = 2;
    public static final int THRESHOLD_UV_2 = 4;
    public static final int THRESHOLD_UV_3 = 6;
    public static final int THRESHOLD_UV_4 = 9;
    /**
     * Flag key strings need not repeat the field name. AGREE_PRIVACY_STATEMENT, for example, holds
     * "is_agree_privacy_statement", so search for uses by constant, not by text guessed from the
     * name.
     */
    public static final String KEY_NEW_ACCOUNT = "new_account";
    public static final String HAD_CLICK_NEW_ACCOUNT_DIALOG = "had_click_new_account_dialog";
    public static final String HAD_INPUT_USER_INFO = "had_input_user_info";
    public static final String AGREE_PRIVACY_STATEMENT = "is_agree_privacy_statement";
    public static final String AGREE_JOIN_PRODUCT_IMPROVE = "agree_join_product_improve";
    public static final String AGREE_SYNCHRONIZE_BI_DATA = "agree_synchronize_bi_data";
    public static final String AGREE_SYNCHRONIZE_TEST_RECORD = "agree_synchronize_test_record";
    public static final String HAD_CONFIRM_SYNCHRONIZE_TEST_RECORD = "had_confirm_synchronize_test_record";
    public static final String HAD_SUYAN_PIC = "had_suyan_pic";
    public static final String KEY_NEVER_REMIND = "key_never_remind";
    public static final String KEY_MOISTURIZING_ACTIVITY_LOTTERY = "key_moisturizing_activity_lottery";
    /**
     * This is an opaque identifier literal. Copy it exactly, since changing any character gives a
     * different string.
     */
    public static final String ACTIVITY_MOISTURIZING_ID = "a496ba77-b919-4286-bfb8-6fa2f63829bf";
    public static final String ACTIVITY_TYPE = "activity_type";
    public static final String KEY_ACTIVITY_TYPE = "key_activity_type";
    public static final String MAIN_DIALOG_SWITCH = "main_dialog_switch";

    public static final String KEY_FIRST_JOIN_ACTIVITY = "key_first_join_activity";

    /**
     * PHONE_* codes run from 1 to 9 without gaps; 0 has no name.
     */
    public static final int PHONE_P20 = 1;
    public static final int PHONE_NOVA_3 = 2;
    public static final int PHONE_MATE_20 = 3;
    public static final int PHONE_MAGIC_2 = 4;
    public static final int PHONE_NOVA_4 = 5;
    public static final int PHONE_HORNOUR_V20 = 6;
    public static final int PHONE_YALE = 7;
    public static final int PHONE_P30 = 8;
    public static final int PHONE_SEATTLE = 9;

    public static final String KEY_USE_TIME = "app_use_time";
    public static final int FROM_USER_INFO = 1;
    public static final int FROM_CAMERA = 1;
    public static final int FROM_HISTORY = 2;
    public static final int FROM_MAIN = 3;
    public static final String TAG_FRAGMENT_MINE = "tag_fragment_mine";
    public static final String TAG_FRAGMENT_WELFARE = "tag_fragment_welfare";
    public static final String TAG_FRAGMENT_DISCOVER = "tag_fragment_discover";
    public static final String BASE_INFO_IMAGE_PATH = "base_info_image_path";
    public static final String BASE_INFO_NAME = "base_info_name";
    public static final String BASE_INFO_YEAR = "base_info_year";
    public static final String BASE_INFO_MONTH = "base_info_month";
    public static final String BASE_INFO_DAY = "base_info_day";
    public static final String ITEM_PAGE = "item_page";
    public static final String SUM_PAGE = "sum_page";
    public static final String ADVICE_FILE_NAME = "advice_file_name";
    public static final String HAD_TAKEN_PIC = "had_taken_pic";
    public static final String HAD_GET_LAUNCH_DIALOG_INFO = "had_get_launch_dialog_info";
    public static final String KEY_TABLE_TITLE_LIST_INDEX = "key_table_title_list_index";
    public static final String KEY_FRAGMENT_TAG = "key_fragment_tag";
    public static final String KEY_ARTICLE_TAG_TITLE = "key_article_tag_title";
    public static final String KEY_FIT_PIC_NAME = "key_fit_pic_name";
    //JSON ROOT FIELD NAME
    public static final String JSON_FIELD_USER_ID = "user_id";
    /**
     * Top-level JSON key names are case-sensitive and mix styles: snake_case such as "user_subid"
     * sits beside camelCase "resultCode" and "resultDesc". Copy a key exactly rather than deriving
     * it from the constant name.
     */
    public static final String JSON_FIELD_USER_SUB_ID = "user_subid";
    public static final String JSON_FIELD_VERSION = "version";
    public static final String JSON_FIELD_BUCKETNAME = "bucketname";
    public static final String JSON_FIELD_OBJECT_ID = "objectid";
    public static final String JSON_FIELD_RESULT_CODE = "resultCode";
    public static final String JSON_FIELD_RESULT_DESC = "resultDesc";
    public static final String JSON_FIELD_DATA = "data";
    public static final String JSON_FIELD_ERR_CODE = "err_code";
    public static final String JSON_FIELD_SINGLE_EXAM_RESULT = "single_exam_result";
    /**
     * Each time span is built from the one before, starting from this 1000 ms second. A minute is
     * 60 000 ms, an hour 3 600 000 ms and a day 86 400 000 ms.
     */
    public static final long ONE_SECOND_TIME_MILLIS = 1000;
    public static final long ONE_MIN_TIME_MILLIS = 60 * ONE_SECOND_TIME_MILLIS;
    public static final long ONE_HOUR_TIME_MILLIS = 60 * ONE_MIN_TIME_MILLIS;
    public static final long ONE_DAY_TIME_MILLIS = 24 * ONE_HOUR_TIME_MILLIS;
    /**
     * Seven days come to 604 800 000 ms.
     */
    public static final long ONE_WEEK_TIME_MILLIS = 7 * ONE_DAY_TIME_MILLIS;
    /**
     * A month is fixed at 30 days, which is 2 592 000 000 ms. That exceeds the int maximum of 2
     * 147 483 647, and the result stays exact only because ONE_DAY_TIME_MILLIS is long, which
     * makes the multiplication long. Assigning it to an int would need a cast and would then lose
     * the high bits.
     */
    public static final long ONE_MONTH_TIME_MILLIS = 30 * ONE_DAY_TIME_MILLIS;
    /**
     * A year is fixed at 365 days, which is 31 536 000 000 ms. That is one day short of a leap
     * year.
     */
    public static final long ONE_YEAR_TIME_MILLIS = 365 * ONE_DAY_TIME_MILLIS;
    public static final int APK_VERSION_SEGMENT_NUMBER = 4;
    //分离出来的上传图片信息字段
    public static final String JSON_FIELD_IMG1_INFO = "img1_info";
    /**
     * These keys cover the two image-info blocks and capture fields. The clarity error code and fm
     * keys come in flash and torch pairs that share the same stem.
     */
    public static final String JSON_FIELD_IMG2_INFO = "img2_info";
    public static final String JSON_FIELD_TIMESTAMP = "time_stamp";
    public static final String JSON_FIELD_DEPTH = "depth";
    public static final String JSON_FIELD_AGE = "age";
    public static final String JSON_FIELD_AI_AGE = "ai_age";
    public static final String JSON_FIELD_AI_GENDER = "ai_gender";
    public static final String JSON_FIELD_ANALYSIS = "analysis";
    public static final String JSON_FIELD_COMP_RESULT = "comp_result";
    public static final String JSON_FIELD_PORES_CLARITY_FM = "pores_clarity_fm";
    public static final String JSON_FIELD_BLACKHEAD_CLARITY_FM = "black_head_clarity_fm";
    public static final String JSON_FIELD_WRINKLE_CLARITY_FM = "wrinkle_clarity_fm";
    public static final String JSON_FIELD_PIC_CLARITY_ERR_CODE_FLASH = "pic_clarity_err_code_flash";
    public static final String JSON_FIELD_PIC_CLARITY_ERR_CODE_TORCH = "pic_clarity_err_code_torch";
    public static final String JSON_FIELD_PIC_FM_FLASH = "pic_fm_flash";
    public static final String JSON_FIELD_PIC_FM_TORCH = "pic_fm_torch";
    //roi_pos
    public static final String JSON_FIELD_ROI_POS = "roi_pos";
    /**
     * Each region key is its feature name plus "_roi_pos", but blackhead's text is
     * "black_head_roi_pos". The constant name is therefore not a reliable guide to the key text.
     */
    public static final String JSON_FIELD_PORES_ROI_POS = "pores_roi_pos";
    public static final String JSON_FIELD_WRINKLE_ROI_POS = "wrinkle_roi_pos";
    public static final String JSON_FIELD_RED_ROI_POS = "red_roi_pos";
    public static final String JSON_FIELD_BROWN_ROI_POS = "brown_roi_pos";
    public static final String JSON_FIELD_SPOT_ROI_POS = "spot_roi_pos";
    public static final String JSON_FIELD_BLACKHEAD_ROI_POS = "black_head_roi_pos";
    public static final String JSON_FIELD_NASOLABIAL_FLOD_ROI_POS = "nasolabial_roi_pos";
    public static final String JSON_FIELD_PANDA_ROI_POS = "panda_roi_pos";
    //ranking
    public static final String JSON_FIELD_RANKING_COMPOSITE = "ranking_composite";
    /**
     * Ranking keys here put "ranking_" first. The feature blocks below also have *_RANKING keys
     * with the feature first, such as "pores_ranking", so both forms exist side by side.
     */
    public static final String JSON_FIELD_RANKING_PORES = "ranking_pores";
    public static final String JSON_FIELD_RANKING_BLACKHEAD = "ranking_black_head";
    public static final String JSON_FIELD_RANKING_RED = "ranking_red";
    public static final String JSON_FIELD_RANKING_BROWN = "ranking_brown";
    public static final String JSON_FIELD_RANKING_WRINKLE = "ranking_wrinkle";
    public static final String JSON_FIELD_RANKING_SPOT = "ranking_spot";
    public static final String JSON_FIELD_RANKING_NASOLABIAL_FLOD = "ranking_nasolabial_fold";
    public static final String JSON_FIELD_RANKING_PANDA_EYE = "ranking_panda_eye";

    /**
     * These are generic sub-field keys with no feature prefix: score, rate, level, num and the
     * left, right and _show variants. The per-feature blocks that follow repeat most of them with
     * the feature name in front.
     */
    public static final String JSON_FIELD_COMPOSITE = "composite";
    public static final String JSON_FIELD_COMPOSITE_SCORE = "composite_score";
    public static final String JSON_FIELD_SCORE = "score";
    public static final String JSON_FIELD_RATE = "rate";
    public static final String JSON_FIELD_LEVEL = "level";
    public static final String JSON_FIELD_NUM = "num";
    public static final String JSON_FIELD_SIGN_AREA_RATIO = "sign_area_ratio";
    public static final String JSON_FIELD_SIGN_IDX = "sign_idx";
    public static final String JSON_FIELD_SCORE_FOREHEAD = "score_forehead";
    public static final String JSON_FIELD_SCORE_FOREHEAD_SHOW = "score_forehead_show";
    public static final String JSON_FIELD_SCORE_EYE = "score_eye";
    public static final String JSON_FIELD_SCORE_EYE_SHOW = "score_eye_show";
    public static final String JSON_FIELD_SCORE_SHOW = "score_show";
    public static final String JSON_FIELD_SCORE_LEFT = "score_left";
    public static final String JSON_FIELD_SCORE_LEFT_SHOW = "score_left_show";
    public static final String JSON_FIELD_SCORE_RIGHT = "score_right";
    public static final String JSON_FIELD_SCORE_RIGHT_SHOW = "score_right_show";

    /**
     * Pores keys cover score with its real and show variants, rate, level, num, ranking, and the
     * result and background image ids. The blocks below follow the same prefix-plus-suffix
     * pattern, but not every block has every suffix.
     */
    public static final String JSON_FIELD_PORES = "pores";
    public static final String JSON_FIELD_PORES_SCORE_REAL = "pores_score_real";
    public static final String JSON_FIELD_PORES_SCORE_SHOW = "pores_score_show";
    public static final String JSON_FIELD_PORES_SCORE = "pores_score";
    public static final String JSON_FIELD_PORES_RATE = "pores_rate";
    public static final String JSON_FIELD_PORES_LEVEL = "pores_level";
    public static final String JSON_FIELD_PORES_NUM = "pores_num";
    public static final String JSON_FIELD_PORES_RANKING = "pores_ranking";
    public static final String JSON_FIELD_PORES_IMG_RESULT_ID = "pores_img_result_id";
    public static final String JSON_FIELD_PORES_IMG_BG_ID = "pores_img_bg_id";

    public static final String JSON_FIELD_WRINKLE = "wrinkle";
    public static final String JSON_FIELD_WRINKLE_SCORE = "wrinkle_score";
    public static final String JSON_FIELD_WRINKLE_SCORE_REAL = "wrinkle_score_real";
    public static final String JSON_FIELD_WRINKLE_SCORE_SHOW = "wrinkle_score_show";
    /**
     * Besides the overall wrinkle score, wrinkle has separate eye and forehead score keys.
     */
    public static final String JSON_FIELD_WRINKLE_SCORE_EYE = "wrinkle_score_eye";
    public static final String JSON_FIELD_WRINKLE_SCORE_FOREHEAD = "wrinkle_score_forehead";
    public static final String JSON_FIELD_WRINKLE_RATE = "wrinkle_rate";
    public static final String JSON_FIELD_WRINKLE_LEVEL = "wrinkle_level";
    public static final String JSON_FIELD_WRINKLE_NUM = "wrinkle_num";
    public static final String JSON_FIELD_WRINKLE_RANKING = "wrinkle_ranking";
    public static final String JSON_FIELD_WRINKLE_IMG_RESULT_ID = "wrinkle_img_result_id";
    public static final String JSON_FIELD_WRINKLE_IMG_BG_ID = "wrinkle_img_bg_id";
    //NASOLABIAL_FLOD
    public static final String JSON_FIELD_NASOLABIAL_FOLD = "nasolabial_fold";
    /**
     * Nasolabial keys add an error code and separate left and right scores, each with a _show
     * variant, on top of the shared pattern.
     */
    public static final String JSON_FIELD_NASOLABIAL_FLOD_ERR_CODE = "nasolabial_err_code";
    public static final String JSON_FIELD_NASOLABIAL_FLOD_SCORE = "nasolabial_score";
    public static final String JSON_FIELD_NASOLABIAL_FLOD_SCORE_REAL = "nasolabial_score_real";
    public static final String JSON_FIELD_NASOLABIAL_FLOD_SCORE_SHOW = "nasolabial_score_show";
    public static final String JSON_FIELD_NASOLABIAL_FLOD_SCORE_LEFT = "nasolabial_score_left";
    public static final String JSON_FIELD_NASOLABIAL_FLOD_SCORE_LEFT_SHOW = "nasolabial_score_left_show";
    public static final String JSON_FIELD_NASOLABIAL_FLOD_SCORE_RIGHT = "nasolabial_score_right";
    public static final String JSON_FIELD_NASOLABIAL_FLOD_SCORE_RIGHT_SHOW = "nasolabial_score_right_show";
    public static final String JSON_FIELD_NASOLABIAL_FLOD_RATE = "nasolabial_rate";
    public static final String JSON_FIELD_NASOLABIAL_FLOD_LEVEL = "nasolabial_level";
    public static final String JSON_FIELD_NASOLABIAL_FLOD_NUM = "nasolabial_num";
    public static final String JSON_FIELD_NASOLABIAL_FLOD_RANKING = "nasolabial_ranking";
    public static final String JSON_FIELD_NASOLABIAL_FLOD_IMG_RESULT_ID = "nasolabial_img_result_id";
    public static final String JSON_FIELD_NASOLABIAL_FLOD_IMG_BG_ID = "nasolabial_img_bg_id";
    /**
     * LEVEL_LEFT, LEVEL_RIGHT, AREA_RATE and DETAIL carry no feature prefix, unlike the keys
     * around them.
     */
    public static final String JSON_FIELD_LEVEL_LEFT = "level_left";
    public static final String JSON_FIELD_LEVEL_RIGHT = "level_right";
    public static final String JSON_FIELD_AREA_RATE = "area_rate";
    public static final String JSON_FIELD_DETAIL = "detail";
    //panda eye
    public static final String JSON_FIELD_PANDA_EYE = "panda_eye";
    /**
     * Panda-eye keys have left and right variants for pigment, vessel and struct types and for
     * level. The same three type names appear again later without the panda_ prefix, as
     * "type_pigment_left" and so on.
     */
    public static final String JSON_FIELD_PANDA_SCORE_REAL = "panda_score_real";
    public static final String JSON_FIELD_PANDA_RATE = "panda_rate";
    public static final String JSON_FIELD_PANDA_AREA_RATE = "panda_area_rate";
    public static final String JSON_FIELD_PANDA_DEPTH = "panda_depth";
    public static final String JSON_FIELD_PANDA_TYPE_PIGMENT_LEFT = "panda_type_pigment_left";
    public static final String JSON_FIELD_PANDA_TYPE_PIGMENT_RIGHT = "panda_type_pigment_right";
    public static final String JSON_FIELD_PANDA_TYPE_VESSEL_LEFT = "panda_type_vessel_left";
    public static final String JSON_FIELD_PANDA_TYPE_VESSEL_RIGHT = "panda_type_vessel_right";
    public static final String JSON_FIELD_PANDA_TYPE_STRUCT_LEFT = "panda_type_struct_left";
    public static final String JSON_FIELD_PANDA_TYPE_STRUCT_RIGHT = "panda_type_struct_right";
    public static final String JSON_FIELD_PANDA_LEVEL_LEFT = "panda_level_left";
    public static final String JSON_FIELD_PANDA_LEVEL_RIGHT = "panda_level_right";
    public static final String JSON_FIELD_PANDA_RANKING = "panda_ranking";
    public static final String JSON_FIELD_PANDA_SCORE = "panda_score";
    public static final String JSON_FIELD_PANDA_IMG_RESULT_ID = "panda_img_result_id";
    public static final String JSON_FIELD_PANDA_IMG_BG_ID = "panda_img_bg_id";
    //END PANDA EYE

    public static final String JSON_FIELD_BLACKHEAD = "black_head";
    /**
     * Every blackhead key text starts with "black_head_", with an underscore, even though the
     * constant names write BLACKHEAD as one word.
     */
    public static final String JSON_FIELD_BLACKHEAD_SCORE = "black_head_score";
    public static final String JSON_FIELD_BLACKHEAD_SCORE_REAL = "black_head_score_real";
    public static final String JSON_FIELD_BLACKHEAD_RATE = "black_head_rate";
    public static final String JSON_FIELD_BLACKHEAD_LEVEL = "black_head_level";
    public static final String JSON_FIELD_BLACKHEAD_NUM = "black_head_num";
    public static final String JSON_FIELD_BLACKHEAD_SCORE_SHOW = "black_head_score_show";
    public static final String JSON_FIELD_BLACKHEAD_RANKING = "black_head_ranking";
    public static final String JSON_FIELD_BLACKHEAD_IMG_RESULT_ID = "black_head_img_result_id";
    public static final String JSON_FIELD_BLACKHEAD_IMG_BG_ID = "black_head_img_bg_id";
    /**
     * Red adds sign_area_ratio and sign_idx keys, which also exist unprefixed as
     * JSON_FIELD_SIGN_AREA_RATIO and JSON_FIELD_SIGN_IDX above.
     */
    public static final String JSON_FIELD_RED = "red";
    public static final String JSON_FIELD_RED_SCORE = "red_score";
    public static final String JSON_FIELD_RED_SCORE_REAL = "red_score_real";
    public static final String JSON_FIELD_RED_RATE = "red_rate";
    public static final String JSON_FIELD_RED_LEVEL = "red_level";
    public static final String JSON_FIELD_RED_SIGN_AREA_RATIO = "red_sign_area_ratio";
    public static final String JSON_FIELD_RED_SIGN_IDX = "red_sign_idx";
    public static final String JSON_FIELD_RED_RANKING = "red_ranking";
    public static final String JSON_FIELD_RED_IMG_RESULT_ID = "red_img_result_id";
    public static final String JSON_FIELD_RED_IMG_BG_ID = "red_img_bg_id";

    /**
     * Brown has a score key but no score_real key, while red and spot around it both have one.
     */
    public static final String JSON_FIELD_BROWN = "brown";
    public static final String JSON_FIELD_BROWN_SCORE = "brown_score";
    public static final String JSON_FIELD_BROWN_RATE = "brown_rate";
    public static final String JSON_FIELD_BROWN_LEVEL = "brown_level";
    public static final String JSON_FIELD_BROWN_SIGN_IDX = "brown_sign_idx";
    public static final String JSON_FIELD_BROWN_RANKING = "brown_ranking";
    public static final String JSON_FIELD_BROWN_IMG_RESULT_ID = "brown_img_result_id";
    public static final String JSON_FIELD_BROWN_IMG_BG_ID = "brown_img_bg_id";
    public static final String JSON_FIELD_SPOT = "spot";
    public static final String JSON_FIELD_SPOT_SCORE = "spot_score";
    public static final String JSON_FIELD_SPOT_SCORE_REAL = "spot_score_real";
    public static final String JSON_FIELD_SPOT_RATE = "spot_rate";
    public static final String JSON_FIELD_SPOT_LEVEL = "spot_level";
    public static final String JSON_FIELD_SPOT_SIGN_IDX = "spot_sign_idx";
    public static final String JSON_FIELD_SPOT_RANKING = "spot_ranking";
    public static final String JSON_FIELD_SPOT_IMG_RESULT_ID = "spot_img_result_id";
    public static final String JSON_FIELD_SPOT_IMG_BG_ID = "spot_img_bg_id";
    /**
     * Average-score keys put "score_" first and "_avg" last, the reverse of per-feature keys such
     * as "pores_score". This list also includes acne and composite.
     */
    public static final String JSON_FIELD_SCORE_BROWN_AVG = "score_brown_avg";
    public static final String JSON_FIELD_SCORE_BLACKHEAD_AVG = "score_black_head_avg";
    public static final String JSON_FIELD_SCORE_RED_AVG = "score_red_avg";
    public static final String JSON_FIELD_SCORE_COMPOSITE_AVG = "score_composite_avg";
    public static final String JSON_FIELD_SCORE_WRINKLE_AVG = "score_wrinkle_avg";
    public static final String JSON_FIELD_SCORE_SPOT_AVG = "score_spot_avg";
    public static final String JSON_FIELD_SCORE_PORES_AVG = "score_pores_avg";
    public static final String JSON_FIELD_SCORE_ACNE_AVG = "score_acne_avg";
    public static final String JSON_FIELD_SCORE_NASOLABIAL_FOLD_AVG = "score_nasolabial_fold_avg";
    public static final String JSON_FIELD_SCORE_PANDA_EYE_AVG = "score_panda_eye_avg";
    public static final String JSON_FIELD_SKIN_RANKING = "skin_ranking";
    public static final String JSON_FIELD_APP_VERSIONS = "app_versions";
    /**
     * These hold the same text as SKIN_TYPE and SKIN_SENSITIVITY near the top, so either name
     * yields the same key string.
     */
    public static final String JSON_FIELD_SKIN_TYPE = "skin_type";
    public static final String JSON_FIELD_SKIN_SENSITIVITY = "skin_sensitivity";
    public static final String JSON_FIELD_SKIN_AGE = "skin_age";
    public static final String JSON_FIELD_FM = "fm";
    public static final String JSON_FIELD_TYPE_STRUCT_LEFT = "type_struct_left";
    public static final String JSON_FIELD_TYPE_STRUCT_RIGHT = "type_struct_right";
    public static final String JSON_FIELD_TYPE_PRINT_NUM = "print_num";
    public static final String JSON_FIELD_TYPE_PRINT_RATE = "print_rate";
    public static final String JSON_FIELD_TYPE_PIGMENT_LEFT = "type_pigment_left";
    public static final String JSON_FIELD_TYPE_PIGMENT_RIGHT = "type_pigment_right";
    public static final String JSON_FIELD_TYPE_VESSEL_LEFT = "type_vessel_left";
    public static final String JSON_FIELD_TYPE_VESSEL_RIGHT = "type_vessel_right";
    public static final String JSON_FIELD_ACNE = "acne";
    /**
     * Acne has only a group key and a score key in this class.
     */
    public static final String JSON_FIELD_ACNE_SCORE = "acne_score";
    //make up info
    public static final String JSON_FIELD_MAKE_UP = "makeup";
    /**
     * JSON_MAKE_UP ("make_up") differs from JSON_FIELD_MAKE_UP ("makeup") by one underscore, so as
     * keys they do not match each other.
     */
    public static final String JSON_MAKE_UP = "make_up";
    public static final String STR_ANIMATION_JSON = "data.json";
    /**
     * A dotted permission name. Every place that declares or checks it needs this exact text.
     */
    public static final String PERMISSION_LOCAL_BROADCAST = "com.huawei.hwfairy.permission.LOCAL_BROADCAST";
    public static final String DEFAULT_DISPLAY_NAME = "skin";
    public static final String DEFAULT_BIRTHDAY_TO_CLOUD = "1993-05-20";
    public static final String DEFAULT_HOST_ID = "0";
    public static final String DEFAULT_USER_SUBID = "0";
    public static final String DEFAULT_OPEN_ID = "user_id";
    public static final String DEFAULT_HEAD_IMG = "";
    /**
     * These action names are plain strings, so a sender and a receiver match only when they use
     * identical text. Using these constants on both sides keeps them aligned.
     */
    public static final String ACTION_CALIBRATE_PROCESS_DONE = "action_calibrate_process_done";
    public static final String ACTION_PICTURE_PROCESS_DONE = "action_picture_process_done";
    public static final String ACTION_BLACKHEAD_IMAGE_PROCESS_DONE = "action_blackhead_image_process_done";
    public static final String ACTION_RED_IMAGE_PROCESS_DONE = "action_red_image_process_done";
    public static final String ACTION_DETECT_NEW_FACE = "action_detect_new_face";
    public static final String ACTION_PICTURE_PROCESS_MODULES = "action_picture_process_modules";
    public static final String ACTION_AGREEMENT_RESIGN = "action_agreement_resign";
    public static final String ACTION_FACE_MATCHING = "action_face_matching";
    public static final String SET_IS_MYSELF = "setIsMyself";
    public static final int FRIEND_INFO_TO_SKIN_TYPE = 4;
    public static final String RESULT_IS_NEW_PERSON = "new_person";
    public static final int MIN_SCORE = 60;
    /**
     * Both extensions include the leading dot, so they append straight to a base name: "abc" plus
     * END_WITH_JPG gives "abc.jpg".
     */
    public static final String END_WITH_JPG = ".jpg";
    public static final String END_WITH_PPM = ".ppm";
    /**
     * Comma-separated index lists with no spaces. The _NO variant is the default list without 3,
     * and the _PANDA variant adds 6 at the end; splitting "0,1,2,4,5" on commas gives five
     * entries.
     */
    public static final String DEFAULT_TABLE_TITLE_LIST_INDEX = "0,1,2,3,4,5";
    public static final String DEFAULT_TABLE_TITLE_LIST_INDEX_NO = "0,1,2,4,5";
    public static final String DEFAULT_TABLE_TITLE_LIST_INDEX_PANDA = "0,1,2,3,4,5,6";
    /**
     * These literals are not ASCII, so the source must be compiled with an encoding that keeps the
     * characters, such as UTF-8, or the strings change.
     */
    public static final String BEAUTY_FACE_NEW_PERSON = "美肤新人";
    public static final String RECEIVE_GRADE_AWARD = "领取等级奖励";

    public static final String HAD_READ_TEST_COURSE = "had_read_test_course";
    public static final String HAD_LOGIN_HUA_WEI_ACCOUNT = "had_login_hua_wei_account";
    /**
     * 程序入口
     */
    public static final String START_FROM_NOTIFICATION = "StartFromPushNotification";
    public static final int HW_LOGIN_TO = 1;
    public static final int CAMERA_TO_COURSE = 1;
    public static final int OTHER_TO_COURSE = 2;
    public static final String PHONE_NOTIFY_SWITCH = "phone_notify_switch";
    public static final String LOGIN_HUA_WEI_ACCOUNT_SN_CHECK = "login_hua_wei_account_sn_check";
    public static final String PLAN_NOTIFICATION = "plan_notification";
    /**
     * Plan type codes are 0, 1, 3 and 4 (USER_PLAN_REDUCE_WRINKLE is a few lines down), and 2 has
     * no name. USER_PLAN_NOT_JOIN_IN is also 0, the same value as USER_PLAN_TYPE_SLEEP.
     */
    public static final int USER_PLAN_TYPE_SLEEP = 0;
    public static final int USER_PLAN_TYPE_MASK = 1;
    public static final int USER_PLAN_TYPE_MOISTURIZING = 3;
    public static final int USER_PLAN_NOT_JOIN_IN = 0;
    /**
     * These test identifiers are strings, not ints, so they compare with equals and keep their
     * exact digits.
     */
    public static final String USER_PLAN_MASK_TEST_ID = "1111";
    public static final String USER_PLAN_SLEEP_TEST_ID = "1112";
    public static final int USER_PLAN_REDUCE_WRINKLE = 4;
    /**
     * 图片处理
     */
    public static final int JNI_PIC_PROCESS_1 = 1;
    /**
     * Processing stage codes are the consecutive values 1 to 8, with DONE last at 8. Stages 1 and
     * 4 carry only their number as a name.
     */
    public static final int JNI_PIC_PROCESS_PORE = 2;
    public static final int JNI_PIC_PROCESS_WRINKLE = 3;
    public static final int JNI_PIC_PROCESS_4 = 4;
    public static final int JNI_PIC_PROCESS_RED = 5;
    public static final int JNI_PIC_PROCESS_SPOT = 6;
    public static final int JNI_PIC_PROCESS_BLACK = 7;
    public static final int JNI_PIC_PROCESS_DONE = 8;
    public static final String AGE_SVM = "age_svm.dat";
    /**
     * This is not a compile-time constant: its value comes from one call to
     * FileUtil.getCacheFilePath() when the class is initialized. If that call throws,
     * initialization fails with ExceptionInInitializerError, and later uses of the class raise
     * NoClassDefFoundError.
     */
    public static final String ROOT_PATH = FileUtil.getCacheFilePath().getAbsolutePath();
    /**
     * This must stay below ROOT_PATH, because Java rejects a forward reference by simple name in a
     * static field initializer, and every derived path here reads ROOT_PATH or PACKAGE_PATH. With
     * a root of "/data/c", this gives "/data/c/model".
     */
    public static final String PACKAGE_PATH = ROOT_PATH + "/model";
    /**
     * This path ends with a slash, unlike PACKAGE_PATH. File names are appended to it directly,
     * while the model paths below add their own leading slash.
     */
    public static final String PICTURE_RESULT_PATH = ROOT_PATH + "/huawei/com.huawei.hwfairy/picture_data/";
    /**
     * The model paths join PACKAGE_PATH with the same file names held by SVM, GLASSES_SVM, AGE_SVM
     * and HWFACEATTRIBUTES; with the root above, SVM_PATH is "/data/c/model/svm.dat". Changing a
     * file name means editing both its bare constant and its path.
     */
    public static final String SVM_PATH = PACKAGE_PATH + "/svm.dat";
    public static final String GLASSES_SVM_PATH = PACKAGE_PATH + "/glasses_svm.dat";
    public static final String SVM = "svm.dat";
    public static final String GLASSES_SVM = "glasses_svm.dat";
    public static final String HWFACEATTRIBUTES_PATH = PACKAGE_PATH + "/HwFaceAttributes.cambricon";
    public static final String AGE_SVM_PATH = PACKAGE_PATH + "/age_svm.dat";
    /**
     * Every push path starts with a slash followed by "notify_activity_".
     */
    public static final String PUSH_PATH_ACTIVITY_DETAIL = "/notify_activity_detail";
    public static final String PUSH_PATH_ACTIVITY_PLAN = "/notify_activity_skincareplan";
    public static final String PUSH_PATH_ACTIVITY_WEEKLY_REPORT = "/notify_activity_weekly_report";
    public static final String PUSH_PATH_ACTIVITY_MONTHLY_REPORT = "/notify_activity_monthly_report";
    public static final String PUSH_PATH_ACTIVITY_CAMERA_REPORT = "/notify_activity_camera_report";
    public static final String PUSH_PATH_ACTIVITY_MASK_PLAN = "/notify_activity_mask_plan";
    public static final String PUSH_PATH_ACTIVITY_DETAIL_KNOWLEDGE = "/notify_activity_detail_knowledge";
    public static final String PUSH_PATH_ACTIVITY_DETAIL_ACTIVITY = "/notify_activity_detail_activity";
    public static final String PUSH_PATH_ACTIVITY_LIST = "/notify_activity_list";
    public static final String PUSH_PATH_ACTIVITY_SLEEP_PLAN = "/notify_activity_sleep_plan";
    public static final String MESSAGE_KEY = "message_key";
    public static final String MESSAGE_THUMB_UP = "message_thumb_up";
    public static final String MESSAGE_COMMENT = "message_comment";
    public static final String MESSAGE_SYSTEM_NOTICE = "message_system_notice";
    public static final String USER_HEAD_IMG = "user_head_img";
    public static final String USER_DISPLAY_NAME = "display_name";
    public static final String PUSH_ARTICLE_ID = "push_article_id";
    public static final String PUSH_ARTICLE_TITLE = "push_article_title";
    public static final String PUSH_ARTICLE_URL = "push_article_url";
    public static final String PUSH_START_TIME = "push_start_time";
    public static final String PUSH_END_TIME = "push_end_time";
    public static final String PUSH_REPORT_STAR_TIME = "push_report_star_time";
    public static final String PHONE_CERTIFICATION_PICTURE_ID = "phone_certification_picture_id";
    public static final String PHONE_CERTIFICATION_BUCKET_NAME = "phone_certification_bucket_name";
    public static final String KEY_PLAN_PERCENT = "key_plan_percent";
    public static final String KEY_SAVE_TRAFFIC_MODEL = "save_traffic_model";
    public static final String KEY_ADVICE_FILE = "advice_file";
    public static final String KEY_ADVICE_1_FILE = "advice_1_file";
    public static final String KEY_ADVICE_TEMP_FILE = "advice_temp_file";
    public static final String KEY_FACIAL_PLAN_PROGRESS = "key_facial_plan_progress";
    public static final String KEY_TAKE_PHOTO_TIME = "key_take_photo_time";
    public static final String KEY_FACIAL_PLAN_TIME = "key_facial_plan_time";
    public static final String MONTHLY_REPORT_NOTIFICATION = "monthly_report_notification";
    public static final String WEEKLY_REPORT_NOTIFICATION = "weekly_report_notification";
    public static final String CAMERA_REPORT_NOTIFICATION = "camera_report_notification";
    public static final String MASK_PLAN_NOTIFICATION = "mask_plan_notification";
    public static final String SLEEP_PLAN_NOTIFICATION = "sleep_plan_notification";
    public static final int GET_WEEKLY_REPORT = 1;
    public static final int GET_MONTHLY_REPORT = 2;
    /**
     * WEEK1 to WEEK7 equal 1 to 7, seven consecutive values; 0 has no name.
     */
    public static final int WEEK1 = 1;
    public static final int WEEK2 = 2;
    public static final int WEEK3 = 3;
    public static final int WEEK4 = 4;
    public static final int WEEK5 = 5;
    public static final int WEEK6 = 6;
    public static final int WEEK7 = 7;

    public static final String ARTICLE_DETAIL_NOTIFICATION = "article_detail_notification";
    public static final String ARTICLE_DETAIL_ACTIVITY_NOTIFICATION = "article_detail_activity_notification";
    public static final String ARTICLE_DETAIL_KNOWLEDGE_NOTIFICATION = "article_detail_knowledge_notification";

    public static final String REQUEST_FROM_NETWORK_TIMESTAMPS = "request_from_network_timestamps";

    public static final String BORDER_POINT_ARR = "border_point_arr";
    public static final String SHOW_POINT_ARR = "show_point_arr";
    /**
     * Four consecutive indices from 0 to 3, in the order x, y, width, height, as the names give
     * them.
     */
    public static final int FOCUS_POSITION_X = 0;
    public static final int FOCUS_POSITION_Y = 1;
    public static final int FOCUS_RECT_W = 2;
    public static final int FOCUS_RECT_H = 3;
    /**
     * Three single-character strings. The two brackets are full-width characters, so like the
     * literals above they depend on the source encoding.
     */
    public static final String ADVICE_CHAR_UNDERLINE_BEGIN = "【";
    public static final String ADVICE_CHAR_UNDERLINE_END = "】";
    public static final String ADVICE_CHAR_SUBTITLE = "@";
    /**
     * 回传的数据
     */
    public static final String RESULT_ID = "result_id";
    public static final String RESULT_IMAGE_RECT = "result_image_rect";
    public static final String RESULT_LEVEL_COLOR = "result_level_color";

    /**
     * 图片文件名后缀
     */
    public static final String PIC_RED_YOUNG = "_red_young";
    /**
     * Each file-name suffix starts with an underscore: appending PIC_RED_RESULT to "abc" gives
     * "abc_red_result". Most features have young, old, now and result forms, but brown and acne
     * have only a result form.
     */
    public static final String PIC_RED_OLD = "_red_old";
    public static final String PIC_RED_NOW = "_red_now";
    public static final String PIC_RED_RESULT = "_red_result";

    public static final String PIC_PORE_YOUNG = "_pore_young";
    public static final String PIC_PORE_OLD = "_pore_old";
    public static final String PIC_PORE_NOW = "_pore_now";
    public static final String PIC_PORES_RESULT = "_pore_result";

    public static final String PIC_BLACKHEAD_YOUNG = "_blackhead_young";
    public static final String PIC_BLACKHEAD_OLD = "_blackhead_old";
    public static final String PIC_BLACKHEAD_NOW = "_blackhead_now";
    public static final String PIC_BLACKHEAD_RESULT = "_blackhead_result";

    public static final String PIC_WRINKLE_YOUNG = "_wrinkle_young";
    public static final String PIC_WRINKLE_OLD = "_wrinkle_old";
    public static final String PIC_WRINKLE_NOW = "_wrinkle_now";
    public static final String PIC_WRINKLE_RESULT = "_wrinkle_result";

    public static final String PIC_SPOT_YOUNG = "_spot_young";
    public static final String PIC_SPOT_OLD = "_spot_old";
    public static final String PIC_SPOT_NOW = "_spot_now";
    public static final String PIC_SPOT_RESULT = "_spot_result";

    public static final String PIC_BROWN_RESULT = "_brown_result";

    public static final String PIC_NASOLABIAL_YOUNG = "_nasolabial_young";
    public static final String PIC_NASOLABIAL_OLD = "_nasolabial_old";
    public static final String PIC_NASOLABIAL_NOW = "_nasolabial_now";
    public static final String PIC_NASOLABIAL_FLOD_RESULT = "_nasolabial_fold_result";

    public static final String PIC_PANDA_EYE_YOUNG = "_panda_eye_young";
    public static final String PIC_PANDA_EYE_NOW = "_pic_panda_eye_now";
    public static final String PIC_PANDA_EYE_OLD = "_panda_eye_old";
    public static final String PIC_PANDA_EYE_RESULT = "_panda_eye_result";

    //ACNE
    public static final String PIC_ACNE_RESULT = "_acne_result";

    public static final String VERSION_1_0_2_16 = "1.0.2.18";

    public static final String HAD_READ_ACTIVITY_DIALOG = "had_read_activity_dialog";
    public static final int ERR_ALL = 50;
    public static final String ERR_CODE = "error_code";

    /**
     * USER_OPEN_ID holds "user_id", the same text as JSON_FIELD_USER_ID and DEFAULT_OPEN_ID.
     */
    public static final String USER_OPEN_ID = "user_id";
    public static final String USER_SUBID = "user_subid";
    public static final String SUB_USER_ID = "sub_id";
    public static final String NUM_HOST_SKIN = "num_host_skin";
    public static final String USER_BIRTHDAY = "user_birthday";
    public static final String USER_SEX = "user_sex";
    /**
     * The two push-token keys are upper case, unlike most keys in this class.
     */
    public static final String USER_DEFAULT_PUSH_TOKEN = "USER_DEFAULT_PUSH_TOKEN";
    public static final String USER_PUSH_TOKEN = "USER_PUSH_TOKEN";
    /**
     * ALBUM SELECTOR
     */
    public static final int REQUEST_CODE_TO_IMAGE_CHOOSE = 0;
    public static final int NORMAL_PIC_COUNT = 2;
    /**
     * The *_INDEX values from 0 to 7 each appear once, from INTEGRAL_INDEX at 0 to PANDA_EYE_INDEX
     * at 7, though they are declared out of order. The next free index is 8.
     */
    public static final int BLACKHEAD_INDEX = 2;
    public static final int RED_ZONE_INDEX = 6;
    public static final int COLOR_SPOTS_INDEX = 5;
    public static final int PORE_INDEX = 1;
    public static final int FINE_LINE_INDEX = 3;
    public static final int NASOLABIAL_FOLD_INDEX = 4;
    public static final int PANDA_EYE_INDEX = 7;
    public static final int INTEGRAL_INDEX = 0;
    public static final String ANALYSIS_RESULT_STRING = "result_string";
    public static final int MAXIMUM_CHOOSE_IMAGES = 4;
    /**
     * NO_CHANGE is -1, outside the subproject range of 0 to 10. Within that range, 7 has no name.
     */
    public static final int SUBPROJECT_TYPE_NO_CHANGE = -1;
    public static final String SUBPROJECT_TYPE = "sub_project_type";
    public static final int SUBPROJECT_TYPE_PORES = 0;
    public static final int SUBPROJECT_TYPE_BLACKHEAD = 1;
    public static final int SUBPROJECT_TYPE_RED = 2;
    public static final int SUBPROJECT_TYPE_SPOT = 3;
    public static final int SUBPROJECT_TYPE_WRINKLE = 4;
    public static final int SUBPROJECT_TYPE_COMPOSITE = 5;
    public static final int SUBPROJECT_TYPE_BROWN = 6;
    public static final int SUBPROJECT_TYPE_NASOLABIAL_FOLD = 8;
    public static final int SUBPROJECT_TYPE_PANDA_EYE = 9;
    public static final int SUBPROJECT_TYPE_ACNE = 10;
    /**
     * Capture error codes written in hex, eighteen in all and each distinct. The four PHONE_*
     * codes share the high part 0x0504, and the rest share 0x0501.
     */
    public static final int ERROR_CODE_FAR_AWAY = 0x05010201;
    public static final int ERROR_CODE_COME_CLOSER = 0x05010202;
    public static final int ERROR_CODE_NO_FACE_DETECT = 0x05010203;
    public static final int ERROR_CODE_HEAD_TURN_LEFT = 0x05010204;
    public static final int ERROR_CODE_HEAD_TURN_RIGHT = 0x05010200;
    public static final int ERROR_CODE_HEAD_DOWN = 0x05010205;
    public static final int ERROR_CODE_HEAD_UP = 0x05010206;
    public static final int ERROR_CODE_PICK_UP_GLASSES = 0x05010207;
    public static final int ERROR_CODE_CLOSE_EYES = 0x05010301;
    public static final int ERROR_CODE_LIGHT_UNEVEN = 0x05010101;
    public static final int ERROR_CODE_LIGHT_INSUFFICIENT = 0x05010102;
    public static final int ERROR_CODE_LIGHT_UNEVEN_INSUFFICIENT = 0x05010103;
    public static final int ERROR_CODE_MOVE_TO_LEFT = 0x05010208;
    public static final int ERROR_CODE_MOVE_TO_RIGHT = 0x05010209;
    public static final int ERROR_CODE_PHONE_STABLE = 0x05040101;
    public static final int ERROR_CODE_PHONE_VERTICAL = 0x05040102;
    public static final int ERROR_CODE_PHONE_VERTICAL1 = 0x05040103;
    public static final int ERROR_CODE_PHONE_NULL = 0x05040104;
    /**
     * These setting keys are camelCase, unlike most keys in this class.
     */
    public static final String IS_FLASH_ON = "isFlashOn";
    public static final String IS_VOICE_ENABLE = "isVoiceEnable";
    public static final String IS_AUTO_TAKEN = "isAutoTaken";
    /**
     * SEX_BOY and SEX_GIRL repeat the values of USER_SEX_MALE and USER_SEX_FEMALE.
     */
    public static final int SEX_BOY = 0;
    public static final int SEX_GIRL = 1;
    public static final String USER_PLAN_TYPE = "user_plan_type";
    public static final String USER_PLAN_JOIN_IN = "is_join_in";
    public static final String IS_JOIN_MASK_PLAN = "is_join_mask_plan";
    public static final String IS_JOIN_EARLY_SLEEP_PLAN = "is_join_early_sleep_plan";
    public static final String INTENT_JOIN_TYPE = "intent_join_type";
    public static final String INTENT_KEY_PLAN_JSON = "intent_key_plan_json";
    public static final int HAD_ADDED_PLAN_MINE = 1;
    public static final int HAD_ADDED_PLAN_MAIN = 2;


    public static final String KEY_DELETED_TIMESTAMPS = "key_deleted_timestamps";
    public static final String QUESTIONNAIRE_TYPE = "questionnaire_type";
    public static final String HAD_REMIND_HISTORY_MONITOR = "had_remind_history_monitor";
    public static final String HAD_REMIND_HISTORY_SKIN = "had_remind_history_skin";
    /**
     * HWFACEATTRIBUTES matches the last part of HWFACEATTRIBUTES_PATH. The _980 and _810 variants
     * have no path constant in this class.
     */
    public static final String HWFACEATTRIBUTES = "HwFaceAttributes.cambricon";
    public static final String HWFACEATTRIBUTES_980 = "HwFaceAttributes_980.cambricon";
    public static final String HWFACEATTRIBUTES_810 = "HwFaceAttributes_810.cambricon";
    public static final String SELECTED_IMAGE_LIST_BEFORE = "selected_image_list_before";
    public static final String SELECTED_IMAGE_LIST_JUST = "selected_image_list_just";
    public static final String KEY_INTENT_KNOWLEDGE_ACTIVITY = "key_intent_knowledge_activity";

    /**
     * Three view states from 0 to 2.
     */
    public static final int SKIN_TYPE_VIEW_WITHOUT_TEST = 0;
    public static final int SKIN_TYPE_VIEW_NO_TEST = 1;
    public static final int SKIN_TYPE_VIEW_HAD_TEST = 2;

    /**
     * These suffixes start with a capital letter, unlike the lower-case PIC_* suffixes above, so
     * file names built from them differ in case.
     */
    public static final String PIC_FLASH = "_Flash";
    public static final String PIC_TORCH = "_Torch";

    /**
     * CLIP_REQUEST_CODE (3), CAMERA_REQUEST_CODE (2), ALBUM_REQUEST_CODE (1) and
     * REQUEST_CODE_TO_IMAGE_CHOOSE (0) are four distinct values, so each one can be told apart
     * from the others.
     */
    public static final int CLIP_REQUEST_CODE = 3;
    public static final int CAMERA_REQUEST_CODE = 2;
    public static final int ALBUM_REQUEST_CODE = 1;
}
