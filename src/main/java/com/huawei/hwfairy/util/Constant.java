/*
 * Gathers the app's shared constants in one class that has no methods and no instance state. It
 * covers advice text markers, time spans in milliseconds, push paths and extras keys, request and
 * result codes, cloud and capture error codes, weather thresholds, type ids for advice, pictures
 * and queries, preference keys, broadcast actions, model file names, skin level thresholds and
 * JSON field names. Every field is a static final primitive or String set from a constant
 * expression, so Java copies its value into each class that reads it, and changing a value means
 * recompiling those classes. Several groups reuse the same numbers or strings, so a value only has
 * meaning within the group it is compared against.
 */
package com.huawei.hwfairy.util;

/**
 * 常量类
 */
public class Constant {

    /**
     * 文字排版处理字符
     */
    public static final String ADVICE_CHAR_UNDERLINE_BEGIN = "【";
    /**
     * Closing marker that pairs with the opening marker above. Any code that searches advice text
     * for the pair depends on both values, so change them together.
     */
    public static final String ADVICE_CHAR_UNDERLINE_END = "】";
    /**
     * A single-character marker, so a search for it can use indexOf or split without extra
     * escaping, because "@" is not a regex metacharacter.
     */
    public static final String ADVICE_CHAR_SUBTITLE = "@";
    /**
     * 间隔时间，单位毫秒
     */
    public static final long ONE_SECOND_TIME_MILLIS = 1000L;
    /**
     * 1000 × 60 = 60,000 ms.
     */
    public static final long ONE_MIN_TIME_MILLIS = 1000 * 60L;
    /**
     * 3,600,000 ms, the same value as ONE_HOUR_MILLISECOND further down.
     */
    public static final long ONE_HOUR_TIME_MILLIS = 1000 * 60 * 60L;
    /**
     * The int product 1000 × 60 × 60 × 24 = 86,400,000 fits in an int, and the trailing L then
     * widens the result to long.
     */
    public static final long ONE_DAY_TIME_MILLIS = 1000 * 60 * 60 * 24L;
    /**
     * 86,400,000 × 7 = 604,800,000, which would still fit in an int. The L suffix keeps the
     * constant a long like the others.
     */
    public static final long ONE_WEEK_TIME_MILLIS = 1000 * 60 * 60 * 24 * 7L;
    /**
     * A month is a fixed 30 days: 86,400,000 × 30 = 2,592,000,000. That exceeds Integer.MAX_VALUE
     * (2,147,483,647), so the L on the last factor is required. Without it the int product would
     * wrap to −1,702,967,296.
     */
    public static final long ONE_MONTH_TIME_MILLIS = 1000 * 60 * 60 * 24 * 30L;
    /**
     * A year is a fixed 365 days with no leap day: 86,400,000 × 365 = 31,536,000,000. This only
     * works because the int part is multiplied before the overflow point and the long factor comes
     * last.
     */
    public static final long ONE_YEAR_TIME_MILLIS = 1000 * 60 * 60 * 24 * 365L;


    /**
     * 推送通知数据
     */
    public static final String PUSH_PATH_ACTIVITY_PLAN = "/notify_activity_skincareplan";
    /**
     * Push path values all begin with "/" and are all different. Code that picks a page by
     * comparing a path string against these needs every path to stay unique.
     */
    public static final String PUSH_PATH_ACTIVITY_LIST = "/notify_activity_list";//活动列表
    public static final String PUSH_PATH_ACTIVITY_DETAIL = "/notify_activity_detail";//活动落地页
    public static final String PUSH_PATH_ACTIVITY_DETAIL_KNOWLEDGE = "/notify_activity_detail_knowledge";//活动之知识文章和落地页
    public static final String PUSH_PATH_ACTIVITY_DETAIL_ACTIVITY = "/notify_activity_detail_activity";//活动文章和落地页
    public static final String PUSH_PATH_ACTIVITY_WEEKLY_REPORT = "/notify_activity_weekly_report";//每周成就报告
    public static final String PUSH_PATH_ACTIVITY_MONTHLY_REPORT = "/notify_activity_monthly_report";//每月成就报告
    public static final String PUSH_PATH_ACTIVITY_SLEEP_PLAN = "/notify_activity_sleep_plan";//评测报告落地页早睡计划入口
    public static final String PUSH_PATH_ACTIVITY_MASK_PLAN = "/notify_activity_mask_plan";//评测报告落地页面膜计划入口
    /**
     * This key and the ones below name extras carried with a push, for example the article id, its
     * time window, title and url.
     */
    public static final String PUSH_ARTICLE_ID = "push_article_id";//推送的文章id,用于通知类型
    public static final String PUSH_START_TIME = "push_start_time";
    public static final String PUSH_END_TIME = "push_end_time";
    public static final String PUSH_ARTICLE_TITLE = "push_article_title";
    public static final String PUSH_ARTICLE_URL = "push_article_url";
    /**
     * The key text is spelled exactly as written here. Readers and writers must both use this
     * constant, not a retyped string, or they will look up different keys.
     */
    public static final String PUSH_REPORT_STAR_TIME = "push_report_star_time";//周报,月报推送开始时间
    /**
     * Report selectors: 1 picks the weekly report and 2 the monthly one.
     */
    public static final int GET_WEEKLY_REPORT = 1;
    public static final int GET_MONTHLY_REPORT = 2;
    /**
     * 相册打开之后返回码
     */
    public static final int ALBUM_REQUEST_CODE = 1;
    /**
     * 选择图片请求码
     */
    public static final int REQUEST_CODE_TO_IMAGE_CHOOSE = 0;
    /**
     * 拍照完成请求码
     */
    public static final int CAMERA_REQUEST_CODE = 2;
    /**
     * 图片裁剪请求码
     */
    public static final int CLIP_REQUEST_CODE = 3;

    /* 成功 */
    public static final int ERR_SUCCESS = 0;
    /* 失败 */
    public static final int ERR_FAIL = 100;
    /* TMS 没有版本更新 */
    public static final int ERR_TMS_NO_VERSION = 101;

    /* 评测云端返回码 */
    public static final int ERR_IMG_SUCCESS = 1; // 有图片上传，并返回成功
    /**
     * Cloud evaluation codes run from 1 to 8. They do not collide with ERR_SUCCESS (0) or ERR_FAIL
     * (100) above, but success is 1 here and 0 there, so first check which family a code belongs
     * to.
     */
    public static final int ERR_IMG_NOT_NEED_TO_CLOUD = 2;// 无需上传图片且该文件已经分析过
    public static final int ERR_USER_NO_EXIST = 3; // 该用户不存在
    public static final int ERR_DETAIL_TEXT_DATA_FAIL = 4; // 返回详情文本数据失败
    public static final int ERR_IMG_BLACK_HEAD_FAIL = 5; // 返回详情黑头图片失败
    public static final int ERR_IMG_PORES_FAIL = 6; // 返回详情毛孔图片失败
    public static final int ERR_NO_UPDATE_ADVICE = 7; // 未获取最新的建议
    public static final int ERR_NO_DATA = 8; // 请求没有数据
    /**
     * The key text "error_code" differs from JSON_FIELD_ERR_CODE ("err_code"), so the two cannot
     * be used in place of each other.
     */
    public static final String ERR_CODE = "error_code";

    /* 拍摄检测错误码 */
    public static final int ERROR_CODE_LIGHT_UNEVEN = 83951873;
    /**
     * Capture check codes are opaque values and must be compared exactly. They form separate runs
     * of consecutive numbers, so grouping them in a handler means listing each value, not testing
     * a range.
     */
    public static final int ERROR_CODE_LIGHT_INSUFFICIENT = 83951874;
    public static final int ERROR_CODE_LIGHT_UNEVEN_INSUFFICIENT = 83951875;
    public static final int ERROR_CODE_HEAD_TURN_RIGHT = 83952128;
    public static final int ERROR_CODE_FAR_AWAY = 83952129;
    public static final int ERROR_CODE_COME_CLOSER = 83952130;
    public static final int ERROR_CODE_NO_FACE_DETECT = 83952131;
    public static final int ERROR_CODE_HEAD_TURN_LEFT = 83952132;
    public static final int ERROR_CODE_HEAD_DOWN = 83952133;
    public static final int ERROR_CODE_HEAD_UP = 83952134;
    public static final int ERROR_CODE_PICK_UP_GLASSES = 83952135;
    public static final int ERROR_CODE_MOVE_TO_LEFT = 83952136;
    public static final int ERROR_CODE_MOVE_TO_RIGHT = 83952137;
    public static final int ERROR_CODE_CLOSE_EYES = 83952385;
    public static final int ERROR_CODE_PHONE_STABLE = 84148481;
    public static final int ERROR_CODE_PHONE_VERTICAL = 84148482;
    /**
     * The suffix 1 is part of the name as it stands. Its value is the next one after
     * ERROR_CODE_PHONE_VERTICAL.
     */
    public static final int ERROR_CODE_PHONE_VERTICAL1 = 84148483;
    public static final int ERROR_CODE_PHONE_NULL = 84148484;


    /**
     * Two humidity cut points give three bands. For example, 50 falls between 30 and 70. Whether a
     * value equal to a cut point goes in the lower or the upper band depends on the comparison
     * that reads it.
     */
    public static final int THRESHOLD_HUMIDITY_1 = 30;
    public static final int THRESHOLD_HUMIDITY_2 = 70;
    /**
     * Five ascending temperature cut points give six bands. For example, 20 falls between _2 (15)
     * and _3 (25). Keep the order ascending when editing.
     */
    public static final int THRESHOLD_TEMPERATURE_1 = 5;
    public static final int THRESHOLD_TEMPERATURE_2 = 15;
    public static final int THRESHOLD_TEMPERATURE_3 = 25;
    public static final int THRESHOLD_TEMPERATURE_4 = 30;
    public static final int THRESHOLD_TEMPERATURE_5 = 35;
    /**
     * Four ascending UV cut points (2, 4, 6, 9) give five bands. For example, a UV index of 5
     * falls between _2 and _3.
     */
    public static final int THRESHOLD_UV_1 = 2;
    public static final int THRESHOLD_UV_2 = 4;
    public static final int THRESHOLD_UV_3 = 6;
    public static final int THRESHOLD_UV_4 = 9;
    /**
     * Two air quality cut points give three bands. For example, 150 falls between 100 and 200.
     */
    public static final int THRESHOLD_AIR_QUALITY_1 = 100;
    public static final int THRESHOLD_AIR_QUALITY_2 = 200;
    public static final String DEFAULT_WEATHER_INFO = "";
    /**
     * Zero comes before any current epoch-millisecond time, so an elapsed-time check against this
     * default finds it long past.
     */
    public static final long DEFAULT_WEATHER_UPDATE_TIME = 0L;
    /* 建议类型定义 */
    public static final int TYPE_ADVICE_PORE = 1;
    /**
     * Advice type ids run from 1 to 15 with no gaps. A new type should take 16, because reusing a
     * number would make two kinds of advice indistinguishable.
     */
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
    /* 相机拍摄当前文件常量 */
    public static final int TYPE_RED_ZONE_PIC = 1;
    /**
     * Capture picture ids and result picture ids overlap. PORES_PIC and PORES_RESULT_PIC are both
     * 0, RED_ZONE_PIC and BLACKHEAD_RESULT_PIC are both 1, and BLACKHEADS_PIC and RED_RESULT_PIC
     * are both 2. A switch cannot hold cases from both groups, since duplicate case labels do not
     * compile.
     */
    public static final int TYPE_PORES_PIC = 0;
    public static final int TYPE_BLACKHEADS_PIC = 2;
    public static final int TYPE_RED_RESULT_PIC = 2;
    public static final int TYPE_BROWN_RESULT_PIC = 3;
    public static final int TYPE_BLACKHEAD_RESULT_PIC = 1;
    public static final int TYPE_PORES_RESULT_PIC = 0;
    public static final int TYPE_SPOT_RESULT_PIC = 5;//色斑结果图
    public static final int TYPE_WRINKLE_RESULT_PIC = 4;//皱纹结果图
    /**
     * The result, flash, torch, young and old ids cover 0 through 11, each exactly once. They can
     * therefore index a twelve-element array without collisions, and a new id in this group would
     * take 12.
     */
    public static final int TYPE_FLASH_PIC = 7;
    public static final int TYPE_TORCH_PIC = 6;
    public static final int TYPE_SPOT_YOUNG_PIC = 8;
    public static final int TYPE_SPOT_OLD_PIC = 9;
    public static final int TYPE_WRINKLE_YOUNG_PIC = 10;//皱纹正脸年轻
    public static final int TYPE_WRINKLE_OLD_PIC = 11;//皱纹正脸老年
    /* 查询结果回调类型 */
    public static final int TYPE_QUERY_EXAM_DATA_BACK = 1;
    /**
     * Query callback types run from 1 to 8, each for a different kind of returned data or image.
     */
    public static final int TYPE_QUERY_BLACK_BG_IMG_BACK = 2;
    public static final int TYPE_QUERY_BLACK_RESULT_IMG_BACK = 3;
    public static final int TYPE_QUERY_PORES_BG_IMG_BACK = 4;
    public static final int TYPE_QUERY_PORES_RESULT_IMG_BACK = 5;
    public static final int TYPE_QUERY_WRINKLE_RESULT_IMG_BACK = 6;
    public static final int TYPE_QUERY_RED_RESULT_IMG_BACK = 7;
    public static final int TYPE_QUERY_SPOT_RESULT_IMG_BACK = 8;
    /* 拍摄扫描界面用拍摄图片的位置 */
    public static final int TYPE_ID_1 = 1;
    /**
     * Position ids run from 1 to 11 in order. Code that uses them as array indexes must subtract
     * 1, because no id is 0.
     */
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
    /**
     * File name suffixes that match the result picture ids. For example, TYPE_SPOT_RESULT_PIC (5)
     * goes with "_spot_result". The pores suffix is "_pore_result", so always build names from
     * these constants.
     */
    public static final String PIC_SPOT_RESULT = "_spot_result";
    public static final String PIC_PORES_RESULT = "_pore_result";
    public static final String PIC_BLACKHEAD_RESULT = "_blackhead_result";
    public static final String PIC_WRINKLE_RESULT = "_wrinkle_result";
    public static final String PIC_RED_RESULT = "_red_result";
    public static final String PIC_BROWN_RESULT = "_brown_result";
    public static final String PIC_SPOT_YOUNG = "_spot_young";
    public static final String PIC_SPOT_OLD = "_spot_old";
    public static final String PIC_WRINKLE_YOUNG = "_wrinkle_young";//皱纹正脸年轻
    public static final String PIC_WRINKLE_OLD = "_wrinkle_old";//皱纹正脸老年
    /**
     * The capital letters in "_Torch" and "_Flash" matter on case-sensitive file systems, so a
     * name built with "_torch" would point to a different file.
     */
    public static final String PIC_TORCH = "_Torch";
    public static final String PIC_FLASH = "_Flash";
    /**
     * The directory ends with "/", so a file name made from a suffix and an extension can be
     * appended to it directly, without adding a separator.
     */
    public static final String PICTURE_RESULT_PATH = "/sdcard/huawei/com.huawei.hwfairy/picture_data/";


    /* 性别定义 */
    public static final int SEX_BOY = 0;
    /**
     * The values 0 and 1 are the same as USER_SEX_MALE and USER_SEX_FEMALE below and as
     * DEFAULT_SEX, so a stored default of 0 reads as SEX_BOY.
     */
    public static final int SEX_GIRL = 1;
    public static final String GENDER = "gender";

    public static final String LOCATION_KEY = "location";
    public static final String SEX_KEY = "sex_key";
    /**
     * Source flags for opening the course page: 1 for the camera and 2 for anywhere else.
     */
    public static final int CAMERA_TO_COURSE = 1;
    public static final int OTHER_TO_COURSE = 2;

    public static final String SELECTED_IMAGE_LIST_JUST = "selected_image_list_just";
    public static final String SELECTED_IMAGE_LIST_BEFORE = "selected_image_list_before";
    public static final String IS_AUTO_TAKEN = "isAutoTaken";
    public static final String IS_FLASH_ON = "isFlashOn";
    public static final String IS_VOICE_ENABLE = "isVoiceEnable";

    /* 页面跳转来源标志 */
    public static final int FROM_CAMERA = 1;
    /**
     * Page source flags run from 1 to 3, with FRIEND_INFO_TO_SKIN_TYPE as 4.
     */
    public static final int FROM_HISTORY = 2; // 从历史记录fragment跳转
    public static final int FROM_MAIN = 3;// 从主页跳转
    /**
     * Has the same value (1) as FROM_CAMERA, so a receiver cannot tell these two sources apart by
     * value. They must not be checked in the same comparison.
     */
    public static final int FROM_USER_INFO = 1;
    public static final int FRIEND_INFO_TO_SKIN_TYPE = 4;
    public static final String BASE_INFO_NAME = "base_info_name";
    public static final String BASE_INFO_YEAR = "base_info_year";
    public static final String BASE_INFO_MONTH = "base_info_month";
    public static final String BASE_INFO_DAY = "base_info_day";
    public static final String BASE_INFO_IMAGE_PATH = "base_info_image_path";
    /**
     * Upper limit on how many images one selection may hold. A chooser that enforces it rejects
     * the fifth image.
     */
    public static final int MAXIMUM_CHOOSE_IMAGES = 4;
    /* 各分项检测结果等级（1-12级 总共12级）*/
    public static final int GRADE_1 = 1;
    /**
     * Grades start at 1, so 0 is not a valid grade and can serve as "no grade" for code that reads
     * these.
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

    /**
     * 皮肤各分项检测等级表头（积分，毛孔，黑头，皱纹，色斑，红区）
     */
    public static final int INTEGRAL_INDEX = 0;
    /**
     * These indexes use a different order from the SUBPROJECT_TYPE values. For example, pores is
     * index 1 here but subproject 0, and the red zone is index 5 here but subproject 2. Converting
     * between them needs an explicit mapping.
     */
    public static final int PORE_INDEX = 1;
    public static final int BLACKHEAD_INDEX = 2;
    public static final int FINE_LINE_INDEX = 3;
    public static final int COLOR_SPOTS_INDEX = 4;
    public static final int RED_ZONE_INDEX = 5;

    /* 皮肤测试页请求类型 */
    public static final int SKIN_EXAM_RESULT_TYPE_IMG = 1;
    /**
     * Data is 0 and image is 1. This is the reverse of FLAG_UPLOAD-style pairs where 1 means the
     * active case, so do not mix the two.
     */
    public static final int SKIN_EXAM_RESULT_TYPE_DATA = 0;

    /* 皮肤测试详情页结果表 */
    public static final String ANALYSIS_RESULT_STRING = "result_string";

    public static final String IS_JOIN_MASK_PLAN = "is_join_mask_plan";
    public static final String IS_JOIN_EARLY_SLEEP_PLAN = "is_join_early_sleep_plan";

    /* 评测云端参数 */
    public static final int FLAG_UPLOAD = 1;
    /**
     * The upload, create and modified flags are each a 0/1 pair. Any 0 or 1 means nothing without
     * knowing which pair it belongs to.
     */
    public static final int FLAG_NOT_UPLOAD = 0;
    public static final int FLAG_OLD_CREATE = 0;
    public static final int FLAG_NEW_CREATE = 1;
    public static final int FLAG_MODIFIED = 1;
    public static final int FLAG_NOT_MODIFIED = 0;
    public static final String START_FROM_NOTIFICATION = "StartFromPushNotification";
    /**
     * Default ids are the string "0", not the number 0, so they must be compared with equals on
     * strings.
     */
    public static final String DEFAULT_HOST_ID = "0"; // 默认主子账户ID
    public static final String DEFAULT_USER_SUBID = "0";
    /**
     * Its text equals the USER_OPEN_ID key and the JSON_FIELD_USER_ID field name, so an equals
     * check cannot tell this default value apart from those names.
     */
    public static final String DEFAULT_OPEN_ID = "user_id";
    public static final String DEFAULT_DISPLAY_NAME = "skin";
    public static final String DEFAULT_HEAD_IMG = "";
    public static final int DEFAULT_SEX = 0;
    /**
     * Zero is not among the dry/oily results (1–4) or the sensitive/tolerant results (1–2), so a
     * stored 0 means no questionnaire result yet.
     */
    public static final int DEFAULT_SKIN_DRY_OILY = 0; // 干油皮肤测试结果
    public static final int DEFAULT_SKIN_SEN_TOL = 0; // 敏感耐受测试结果
    /**
     * Sent in year-month-day form as the birthday whenever the user's stored information has none.
     */
    public static final String DEFAULT_BIRTHDAY_TO_CLOUD = "1993-05-20";//用户信息中不存在生日时给默认值
    /**
     * Agree is 1 and disagree is 0.
     */
    public static final int DIALOG_AGREE = 1;
    public static final int DIALOG_DISAGREE = 0;
    public static final String SUBPROJECT_TYPE = "sub_project_type";
    /**
     * Subproject types run from 0 to 6 and are used as values under the SUBPROJECT_TYPE key.
     */
    public static final int SUBPROJECT_TYPE_PORES = 0; // 肤质检测，毛孔
    public static final int SUBPROJECT_TYPE_BLACKHEAD = 1;// 肤质检测，黑头
    public static final int SUBPROJECT_TYPE_RED = 2;// 肤质检测，红区
    public static final int SUBPROJECT_TYPE_SPOT = 3;// 肤质检测，斑点
    public static final int SUBPROJECT_TYPE_WRINKLE = 4;// 肤质检测，皱纹
    public static final int SUBPROJECT_TYPE_COMPOSITE = 5;// 肤质检测，综合得分
    public static final int SUBPROJECT_TYPE_BROWN = 6;//褐色斑
    /**
     * −1 lies outside the 0–6 range and means the detail page should not switch to another
     * subproject.
     */
    public static final int SUBPROJECT_TYPE_NO_CHANGE = -1;//不往别项详情页跳
    /**
     * View states 0–2 tell whether the skin type page was opened without a test, on first launch,
     * or after a test.
     */
    public static final int SKIN_TYPE_VIEW_WITHOUT_TEST = 0;//没有检测直接进入
    public static final int SKIN_TYPE_VIEW_NO_TEST = 1;//首次启动
    public static final int SKIN_TYPE_VIEW_HAD_TEST = 2;//二次启动
    public static final String QUESTIONNAIRE_TYPE = "questionnaire_type";
    /**
     * Questionnaire kinds: 1 for dry/oily and 2 for sensitive/tolerant, passed under
     * QUESTIONNAIRE_TYPE.
     */
    public static final int QUESTIONNAIRE_TYPE_DRY_OILY = 1;
    public static final int QUESTIONNAIRE_TYPE_SENSITIVE_TOLERANT = 2;
    public static final String USER_SKIN_DRY_OILY = "user_skin_dry_oily";
    public static final String USER_SKIN_SEN_TOL = "user_skin_sen_tol";
    /**
     * The numbers do not follow the order of the names: oily is 1, dry is 2, mid is 3 and mix is
     * 4. Map results by constant, not by position.
     */
    public static final int USER_SKIN_DRY = 2;// 干油结果：干皮
    public static final int USER_SKIN_OILY = 1;// 干油结果：油皮
    public static final int USER_SKIN_MID = 3;// 干油结果：中皮
    public static final int USER_SKIN_MIX = 4;// 干油结果：混皮
    /**
     * These reuse 1 and 2 from the dry/oily values above, so which questionnaire a value came from
     * has to be tracked separately.
     */
    public static final int USER_SKIN_SEN = 1;// 敏感耐受测试结果：敏感
    public static final int USER_SKIN_TOL = 2;// 敏感耐受测试结果：耐受
    /**
     * 4 × 3,600,000 = 14,400,000 ms.
     */
    public static final long FOUR_HOUR_MILLISECOND = 14400000L; //四小时
    /**
     * Same value as ONE_HOUR_TIME_MILLIS above.
     */
    public static final long ONE_HOUR_MILLISECOND = 3600000L; //一小时
    public static final String ACTIVITY_TYPE = "activity_type";
    public static final String KEY_ACTIVITY_TYPE = "key_activity_type";

    /* 本地保存对应值 */
    public static final String LOCAL_USER_INFO_KEY = "local_user_info_key";
    /**
     * The keys below name values kept in local storage. Renaming a key string makes values already
     * saved under the old key unreachable.
     */
    public static final String USER_HEAD_IMG_KEY = "user_head_img_key";
    public static final String USER_HEAD_IMG = "user_head_img";
    public static final String HEAD_IMG = "head_img";
    /**
     * The same string as DEFAULT_OPEN_ID and JSON_FIELD_USER_ID.
     */
    public static final String USER_OPEN_ID = "user_id";
    public static final String SUB_USER_ID = "sub_id";
    public static final String BIRTHDAY = "birthday";
    /**
     * A comma-separated list of indexes. split(",") turns it into five entries, "0" to "4", which
     * are parsed back to ints.
     */
    public static final String DEFAULT_TABLE_TITLE_LIST_INDEX = "0,1,2,3,4";
    /**
     * Key under which a changed version of the comma-separated index list above is stored in place
     * of the default.
     */
    public static final String KEY_TABLE_TITLE_LIST_INDEX = "key_table_title_list_index";
    public static final String USER_DISPLAY_NAME = "display_name";
    public static final String USER_NICK_NAME = "user_nick_name";
    public static final String USER_SUBID = "user_subid";
    public static final String USER_BIRTHDAY = "user_birthday";
    public static final String USER_SEX = "user_sex";
    public static final String SKIN_TYPE = "skin_type";
    public static final String SKIN_SENSITIVITY = "skin_sensitivity";
    public static final String HAD_GET_LAUNCH_DIALOG_INFO = "had_get_launch_dialog_info";
    public static final String HAD_LOGIN_HUA_WEI_ACCOUNT = "had_login_hua_wei_account";
    public static final String HAD_READ_TEST_COURSE = "had_read_test_course";
    public static final String HAD_TAKEN_PIC = "had_taken_pic";
    public static final String HAD_READ_ACTIVITY_DIALOG = "had_read_activity_dialog";
    public static final String HAD_INPUT_SKIN_TYPE = "had_input_skin_type";
    public static final String HAD_INPUT_USER_INFO = "had_input_user_info";
    public static final String HAD_CONFIRM_SYNCHRONIZE_TEST_RECORD = "had_confirm_synchronize_test_record";
    /**
     * Unlike most keys here this one is camelCase, so it must be matched exactly as written.
     */
    public static final String SET_IS_MYSELF = "setIsMyself";
    public static final String AGREE_SYNCHRONIZE_TEST_RECORD = "agree_synchronize_test_record";
    public static final String REQUEST_FROM_NETWORK_TIMESTAMPS = "request_from_network_timestamps";
    public static final int HW_LOGIN_TO = 1;
    public static final String KEY_SAVE_TRAFFIC_MODEL = "save_traffic_model";
    //联系我们用的key
    public static final String KEY_ADVICE_FILE = "advice_file";
    /**
     * These key strings are different from ADVICE_FILE_NAME ("advice_file_name"), so values stored
     * under one set cannot be read through the other.
     */
    public static final String KEY_ADVICE_1_FILE = "advice_1_file";
    public static final String KEY_ADVICE_TEMP_FILE = "advice_temp_file";
    public static final String KEY_DELETED_TIMESTAMPS = "key_deleted_timestamps";
    public static final String KEY_NEVER_REMIND = "key_never_remind";
    public static final String KEY_FRAGMENT_TAG = "key_fragment_tag";
    public static final String TAG_FRAGMENT_MINE = "tag_fragment_mine";
    public static final String TAG_FRAGMENT_SKIN_TYPE = "TAG_FRAGMENT_SKIN_TYPE";
    public static final String KEY_INTENT_KNOWLEDGE_ACTIVITY = "key_intent_knowledge_activity";
    public static final String AGREE_JOIN_PRODUCT_IMPROVE = "agree_join_product_improve";
    public static final String AGREE_PRIVACY_STATEMENT = "is_agree_privacy_statement";
    public static final String USER_PLAN_JOIN_IN = "is_join_in";
    public static final String RESULT_ID = "result_id";
    public static final String RESULT_IS_NEW_PERSON = "new_person";
    public static final String BORDER_POINT_ARR = "border_point_arr";
    public static final String SHOW_POINT_ARR = "show_point_arr";
    /**
     * Slots 0–3 of a four-element focus array: x, y, width and height. For example,
     * arr[FOCUS_RECT_W] reads the width.
     */
    public static final int FOCUS_POSITION_X = 0;
    public static final int FOCUS_POSITION_Y = 1;
    public static final int FOCUS_RECT_W = 2;
    public static final int FOCUS_RECT_H = 3;
    public static final String RESULT_IMAGE_RECT = "result_image_rect";
    public static final String RESULT_LEVEL_COLOR = "result_level_color";

    // JNI 图片处理类型
    public static final int JNI_PIC_PROCESS_1 = 1;
    /**
     * Processing types 1 and 4 and task types 2, 3 and 5–8 never share a value, so one int can
     * carry either kind without ambiguity.
     */
    public static final int JNI_PIC_PROCESS_4 = 4;

    // JNI 任务类型
    public static final int JNI_PIC_PROCESS_PORE = 2; //肤质毛孔
    public static final int JNI_PIC_PROCESS_WRINKLE = 3; //肤质细纹
    public static final int JNI_PIC_PROCESS_RED = 5; //肤质红区
    public static final int JNI_PIC_PROCESS_SPOT = 6; //肤质色斑
    public static final int JNI_PIC_PROCESS_BLACK = 7;//肤质黑头
    /**
     * 8 is higher than every task type and marks that processing has finished. Any new task type
     * must avoid it.
     */
    public static final int JNI_PIC_PROCESS_DONE = 8; // 图片处理结束标记
    // 模型文件名及路径
    public static final String SVM = "svm.dat";
    /**
     * Each path repeats the file name from the constant next to it, inside the same directory as
     * the picture folder. Renaming one without the other makes them disagree.
     */
    public static final String SVM_PATH = "/sdcard/huawei/com.huawei.hwfairy/svm.dat";
    public static final String GLASSES_SVM = "glasses_svm.dat";
    public static final String GLASSES_SVM_PATH = "/sdcard/huawei/com.huawei.hwfairy/glasses_svm.dat";
    public static final String HWFACEATTRIBUTES = "HwFaceAttributes.cambricon";
    public static final String HWFACEATTRIBUTES_PATH = "/sdcard/huawei/com.huawei.hwfairy/HwFaceAttributes.cambricon";
    public static final String AGE_SVM = "age_svm.dat";
    public static final String AGE_SVM_PATH = "/sdcard/huawei/com.huawei.hwfairy/age_svm.dat";
    public static final String PHONE_CERTIFICATION_PICTURE_ID="phone_certification_picture_id";
    public static final String PHONE_CERTIFICATION_BUCKET_NAME ="phone_certification_bucket_name";
    // 机型
    public static final int PHONE_P20 = 1;
    /**
     * Phone model ids start at 1, so 0 does not match any listed model.
     */
    public static final int PHONE_NOVA_3 = 2;


    /**
     * The same 0/1 values as SEX_BOY and SEX_GIRL above.
     */
    public static final int USER_SEX_MALE = 0;
    public static final int USER_SEX_FEMALE = 1;
    public static final String SUM_PAGE = "sum_page";
    public static final String ITEM_PAGE = "item_page";

    /* 通知类型 */
    public static final String WEEKLY_REPORT_NOTIFICATION = "weekly_report_notification";
    /**
     * Notification type strings are all different from each other, so a dispatcher can match them
     * with equals.
     */
    public static final String MONTHLY_REPORT_NOTIFICATION = "monthly_report_notification";
    public static final String PLAN_NOTIFICATION = "plan_notification";
    public static final String SLEEP_PLAN_NOTIFICATION = "sleep_plan_notification";
    public static final String MASK_PLAN_NOTIFICATION = "mask_plan_notification";
    public static final String ARTICLE_LIST_NOTIFICATION = "article_list_notification";
    public static final String ARTICLE_DETAIL_NOTIFICATION = "article_detail_notification";
    public static final String ARTICLE_DETAIL_KNOWLEDGE_NOTIFICATION = "article_detail_knowledge_notification";
    public static final String ARTICLE_DETAIL_ACTIVITY_NOTIFICATION = "article_detail_activity_notification";
    public static final String MESSAGE_THUMB_UP = "message_thumb_up";
    public static final String MESSAGE_COMMENT = "message_comment";
    public static final String MESSAGE_SYSTEM_NOTICE = "message_system_notice";
    /**
     * Key under which one of the MESSAGE_* type strings above is passed.
     */
    public static final String MESSAGE_KEY = "message_key";

    /* 本地保存账号信息默认空值 */
    public static final String USER_DEFAULT_PUSH_TOKEN = "";
    /* 本地存储文件名 */
    public static final String ADVICE_FILE_NAME = "advice_file_name";
    /**
     * Local storage file names. USER_PUSH_TOKEN_UPLOAD_SUCCESS records whether the token under
     * USER_PUSH_TOKEN has been sent.
     */
    public static final String HEAD_IMG_FILE_NAME = "head_img_file_name";
    public static final String USER_PUSH_TOKEN = "user_push_token";
    public static final String USER_PUSH_TOKEN_UPLOAD_SUCCESS = "user_push_token_upload_success";

    /* 其余参数定义 */
    public static final int APK_VERSION_SEGMENT_NUMBER = 4;
    /**
     * The string has four dot-separated segments, the count given by APK_VERSION_SEGMENT_NUMBER.
     * String.split takes a regex, so splitting it needs "\\." and not ".".
     */
    public static final String VERSION_1_0_2_16 = "1.0.2.18";
    /**
     * Permission string that guards local broadcasts. Senders and receivers must name the same
     * permission for a broadcast to get through.
     */
    public static final String PERMISSION_LOCAL_BROADCAST = "com.huawei.hwfairy.permission.LOCAL_BROADCAST";
    /**
     * Broadcast action strings. A receiver must register the exact action string a sender uses.
     */
    public static final String ACTION_PICTURE_PROCESS_DONE = "action_picture_process_done";
    public static final String ACTION_PICTURE_PROCESS_MODULES = "action_picture_process_modules";
    public static final String ACTION_DETECT_NEW_FACE = "action_detect_new_face";
    public static final String ACTION_AGREEMENT_RESIGN = "action_agreement_resign";
    public static final String ACTION_RED_IMAGE_PROCESS_DONE = "action_red_image_process_done";
    public static final String ACTION_BLACKHEAD_IMAGE_PROCESS_DONE = "action_blackhead_image_process_done";
    public static final String ACTION_CALIBRATE_PROCESS_DONE = "action_calibrate_process_done";
    public static final String ACTION_FACE_MATCHING = "action_face_matching";
    /**
     * The extensions include the leading dot, so they can be appended to a base name or checked
     * with endsWith directly.
     */
    public static final String END_WITH_PPM = ".ppm";
    public static final String END_WITH_JPG = ".jpg";
    /**
     * −1 lies outside every index range, which is how it signals not found.
     */
    public static final int NOT_EXIST = -1;
    public static final int NORMAL_PIC_COUNT = 2;
    /**
     * Plan states: 2 means added from the main page, 1 from the menu, and 0
     * (USER_PLAN_NOT_JOIN_IN) not joined.
     */
    public static final int HAD_ADDED_PLAN_MAIN = 2;//已经添加入计划（主页）
    public static final int HAD_ADDED_PLAN_MINE = 1;//已经添加入计划（菜单）
    public static final int USER_PLAN_NOT_JOIN_IN = 0;
    /**
     * Test ids are strings, so they are compared with equals, not ==.
     */
    public static final String USER_PLAN_SLEEP_TEST_ID = "1112";//参加早睡计划测试ID
    public static final String USER_PLAN_MASK_TEST_ID = "1111";//参加面膜计划测试ID
    public static final String USER_PLAN_TYPE = "user_plan_type";
    public static final int USER_PLAN_TYPE_SLEEP = 0;
    public static final int USER_PLAN_TYPE_MASK = 1;
    /**
     * A lower number means a higher priority. Sorting in ascending order puts VOICE_MAX_PRIORITY
     * (0) first and VOICE_LOW_PRIORITY (3) last.
     */
    public static final int VOICE_MAX_PRIORITY = 0;
    public static final int VOICE_HIGH_PRIORITY = 1;
    public static final int VOICE_NORMAL_PRIORITY = 2;
    public static final int VOICE_LOW_PRIORITY = 3;
    public static final String KEY_USE_TIME = "app_use_time";
    public static final String KEY_PLAN_PERCENT = "key_plan_percent";
    public static final String KEY_FACIAL_PLAN_PROGRESS = "key_facial_plan_progress";
    public static final String KEY_FACIAL_PLAN_TIME = "key_facial_plan_time";
    public static final String KEY_TAKE_PHOTO_TIME = "key_take_photo_time";
    public static final String KEY_ARTICLE_TAG_TITLE = "key_article_tag_title";

    public static final String INTENT_KEY_PLAN_JSON = "intent_key_plan_json";
    public static final String KEY_FIT_PIC_NAME = "key_fit_pic_name";
    public static final String LOCATION_LATITUDE = "location_latitude";
    public static final String LOCATION_LONGITUDE = "location_longitude";
    public static final String KEY_FIRST_JOIN_ACTIVITY = "key_first_join_activity";

    /**
     * Weather values are cached under these keys, and WEATHER_UPDATE_TIME records when they were
     * last refreshed.
     */
    public static final String WEATHER_CONDITION_RANGE = "weather_condition_range";
    public static final String WEATHER_CURRENT_TEMPERATURE = "weather_current_temperature";
    public static final String WEATHER_AIR_QUALITY = "weather_air_quality";
    public static final String WEATHER_AIR_UV_INDEX = "weather_air_UV_index";
    public static final String WEATHER_AIR_WIND_INDEX = "weather_air_wind_index";
    public static final String WEATHER_UPDATE_TIME = "weather_update_time";
    public static final String WEATHER_HUMIDITY_ADVICE_VALUE = "weather_humidity_advice_value";
    public static final String WEATHER_AIR_QUALITY_ADVICE_VALUE = "weather_air_quality_advice_value";
    public static final String WEATHER_AIR_UV_ADVICE_VALUE = "weather_air_uv_advice_value";
    /**
     * Fixed article id string compared against ids that come in. It pairs with MID_AUTUMN_TYPE.
     */
    public static final String MID_AUTUMN_ARTICLE_ID = "55018e17-826d-4773-8094-768bb5cfddce";//中秋评测文章id
    /**
     * 16 and NATION_DAY_TYPE's 32 are separate single bits, so both can be set in one int with |
     * and tested with & without clashing. Both lie above the advice type range 1–15.
     */
    public static final int MID_AUTUMN_TYPE = 16;
    public static final String NATION_DAY_ARTICLE_ID = "64cc2d4b-e348-4bfe-9c29-caab8f132090";//国庆评测文章id
    public static final int NATION_DAY_TYPE = 32;
    //星期
    public static final int WEEK1 = 1;
    /**
     * Days are numbered 1 to 7. java.util.Calendar uses 1 for Sunday, so any mapping between the
     * two is up to the caller.
     */
    public static final int WEEK2 = 2;
    public static final int WEEK3 = 3;
    public static final int WEEK4 = 4;
    public static final int WEEK5 = 5;
    public static final int WEEK6 = 6;
    public static final int WEEK7 = 7;
    //皮肤等级阈值
    public static final int SKIN_LEVEL_RATE_1 = 13;
    /**
     * Each level has a rate and a score with the same suffix. Both rise strictly from level 1 to
     * 10, so keep them ascending when editing. For example, a score of 500 sits between level 5
     * (450) and level 6 (750).
     */
    public static final int SKIN_LEVEL_SCORE_1 = 0;
    public static final int SKIN_LEVEL_RATE_2 = 50;
    public static final int SKIN_LEVEL_SCORE_2 = 40;
    public static final int SKIN_LEVEL_RATE_3 = 55;
    public static final int SKIN_LEVEL_SCORE_3 = 120;
    public static final int SKIN_LEVEL_RATE_4 = 58;
    public static final int SKIN_LEVEL_SCORE_4 = 250;
    public static final int SKIN_LEVEL_RATE_5 = 64;
    public static final int SKIN_LEVEL_SCORE_5 = 450;
    public static final int SKIN_LEVEL_RATE_6 = 70;
    public static final int SKIN_LEVEL_SCORE_6 = 750;
    public static final int SKIN_LEVEL_RATE_7 = 72;
    public static final int SKIN_LEVEL_SCORE_7 = 1250;
    public static final int SKIN_LEVEL_RATE_8 = 83;
    public static final int SKIN_LEVEL_SCORE_8 = 2100;
    public static final int SKIN_LEVEL_RATE_9 = 90;
    public static final int SKIN_LEVEL_SCORE_9 = 3700;
    public static final int SKIN_LEVEL_RATE_10 = 95;
    public static final int SKIN_LEVEL_SCORE_10 = 7000;

    //JSON字段
    public static final String JSON_FIELD_ANALYSIS = "analysis";
    /**
     * JSON field names must match the server's names exactly, including case. Fields for
     * blackheads are written "black_head" even though the constant names use BLACKHEAD.
     */
    public static final String JSON_FIELD_ROI_POS = "roi_pos";
    public static final String JSON_FIELD_RED_ROI_POS = "red_roi_pos";
    public static final String JSON_FIELD_PORES_ROI_POS = "pores_roi_pos";
    public static final String JSON_FIELD_WRINKLE_ROI_POS = "wrinkle_roi_pos";
    public static final String JSON_FIELD_SPOT_ROI_POS = "spot_roi_pos";
    public static final String JSON_FIELD_BROWN_ROI_POS = "brown_roi_pos";
    public static final String JSON_FIELD_BLACKHEAD_ROI_POS = "black_head_roi_pos";
    public static final String JSON_FIELD_RED_SIGN_IDX = "red_sign_idx";
    public static final String JSON_FIELD_RED_SIGN_AREA_RATIO = "red_sign_area_ratio";
    public static final String JSON_FIELD_SIGN_IDX = "sign_idx";
    public static final String JSON_FIELD_RED_SCORE = "red_score";
    public static final String JSON_FIELD_WRINKLE_SCORE = "wrinkle_score";
    public static final String JSON_FIELD_SPOT_SIGN_IDX = "spot_sign_idx";
    public static final String JSON_FIELD_SIGN_AREA_RATIO = "sign_area_ratio";
    public static final String JSON_FIELD_SPOT_SCORE = "spot_score";
    public static final String JSON_FIELD_PORES_SCORE = "pores_score";
    public static final String JSON_FIELD_BLACKHEAD_SCORE = "black_head_score";
    public static final String JSON_FIELD_RED_IMG_RESULT_ID = "red_img_result_id";
    public static final String JSON_FIELD_RED_IMG_BG_ID = "red_img_bg_id";
    public static final String JSON_FIELD_BROWN_SCORE = "brown_score";
    public static final String JSON_FIELD_RED_LEVEL = "red_level";
    public static final String JSON_FIELD_RED_RATE = "red_rate";
    public static final String JSON_FIELD_WRINKLE_SCORE_SHOW = "wrinkle_score_show";
    public static final String JSON_FIELD_BLACKHEAD_SCORE_SHOW = "black_head_score_show";
    public static final String JSON_FIELD_SPOT_RATE = "spot_rate";
    public static final String JSON_FIELD_SPOT_LEVEL = "spot_level";
    public static final String JSON_FIELD_SPOT_IMG_RESULT_ID = "spot_img_result_id";
    public static final String JSON_FIELD_SPOT_IMG_BG_ID = "spot_img_bg_id";
    public static final String JSON_FIELD_PORES_LEVEL = "pores_level";
    public static final String JSON_FIELD_PORES_RANKING = "pores_ranking";
    public static final String JSON_FIELD_PORES_IMG_RESULT_ID = "pores_img_result_id";
    public static final String JSON_FIELD_PORES_IMG_BG_ID = "pores_img_bg_id";
    public static final String JSON_FIELD_WRINKLE_IMG_RESULT_ID = "wrinkle_img_result_id";
    public static final String JSON_FIELD_WRINKLE_IMG_BG_ID = "wrinkle_img_bg_id";
    public static final String JSON_FIELD_BLACKHEAD_LEVEL = "black_head_level";
    public static final String JSON_FIELD_BLACKHEAD_IMG_RESULT_ID = "black_head_img_result_id";
    public static final String JSON_FIELD_BLACKHEAD_IMG_BG_ID = "black_head_img_bg_id";
    public static final String JSON_FIELD_BROWN_SIGN_IDX = "brown_sign_idx";
    public static final String JSON_FIELD_BROWN_LEVEL = "brown_level";
    public static final String JSON_FIELD_SPOT_RANKING = "spot_ranking";
    public static final String JSON_FIELD_WRINKLE_RANKING = "wrinkle_ranking";
    public static final String JSON_FIELD_RED_RANKING = "red_ranking";
    /**
     * "err_code" is a different key from the ERR_CODE string "error_code".
     */
    public static final String JSON_FIELD_ERR_CODE = "err_code";
    public static final String JSON_FIELD_BLACKHEAD_RANKING = "black_head_ranking";
    public static final String JSON_FIELD_BROWN_RANKING = "brown_ranking";
    public static final String JSON_FIELD_BLACKHEAD_RATE = "black_head_rate";
    public static final String JSON_FIELD_WRINKLE_LEVEL = "wrinkle_level";
    public static final String JSON_FIELD_WRINKLE_RATE = "wrinkle_rate";
    public static final String JSON_FIELD_WRINKLE_SCORE_FOREHEAD = "wrinkle_score_forehead";
    public static final String JSON_FIELD_WRINKLE_SCORE_EYE = "wrinkle_score_eye";
    public static final String JSON_FIELD_BLACKHEAD_NUM = "black_head_num";
    public static final String JSON_FIELD_BROWN_RATE = "brown_rate";
    public static final String JSON_FIELD_PORES_NUM = "pores_num";
    public static final String JSON_FIELD_PORES_RATE = "pores_rate";
    public static final String JSON_FIELD_WRINKLE_NUM = "wrinkle_num";
    public static final String JSON_FIELD_BLACKHEAD_CLARITY_FM = "black_head_clarity_fm";
    public static final String JSON_FIELD_PORES_CLARITY_FM = "pores_clarity_fm";
    public static final String JSON_FIELD_WRINKLE_CLARITY_FM = "wrinkle_clarity_fm";
    public static final String JSON_FIELD_PORES_SCORE_SHOW = "pores_score_show";
    public static final String JSON_FIELD_BROWN_IMG_RESULT_ID = "brown_img_result_id";
    public static final String JSON_FIELD_BROWN_IMG_BG_ID = "brown_img_bg_id";
    /**
     * The "ranking_x" keys are different from the "x_ranking" keys above, for example
     * "ranking_pores" versus "pores_ranking", so swapping them reads the wrong field.
     */
    public static final String JSON_FIELD_RANKING_PORES = "ranking_pores";
    public static final String JSON_FIELD_RANKING_BLACKHEAD = "ranking_black_head";
    public static final String JSON_FIELD_RANKING_RED = "ranking_red";
    public static final String JSON_FIELD_RANKING_WRINKLE = "ranking_wrinkle";
    public static final String JSON_FIELD_RANKING_SPOT = "ranking_spot";
    public static final String JSON_FIELD_RANKING_BROWN = "ranking_brown";
    public static final String JSON_FIELD_COMPOSITE_SCORE = "composite_score";
    public static final String JSON_FIELD_RANKING_COMPOSITE = "ranking_composite";
    public static final String JSON_FIELD_SCORE_BLACKHEAD_AVG = "score_black_head_avg";
    public static final String JSON_FIELD_SCORE_PORES_AVG = "score_pores_avg";
    public static final String JSON_FIELD_SCORE_WRINKLE_AVG = "score_wrinkle_avg";
    public static final String JSON_FIELD_SCORE_RED_AVG = "score_red_avg";
    public static final String JSON_FIELD_SCORE_SPOT_AVG = "score_spot_avg";
    public static final String JSON_FIELD_SCORE_BROWN_AVG = "score_brown_avg";
    public static final String JSON_FIELD_SCORE_COMPOSITE_AVG = "score_composite_avg";
    public static final String JSON_FIELD_DATA = "data";
    public static final String JSON_FIELD_RATE = "rate";
    public static final String JSON_FIELD_LEVEL = "level";
    public static final String JSON_FIELD_NUM = "num";
    /**
     * The same strings as the USER_OPEN_ID and USER_SUBID storage keys.
     */
    public static final String JSON_FIELD_USER_ID = "user_id";
    public static final String JSON_FIELD_USER_SUB_ID = "user_subid";
    public static final String JSON_FIELD_VERSION = "version";
    public static final String JSON_FIELD_BUCKETNAME = "bucketname";
    public static final String JSON_FIELD_DETAIL = "detail";
    public static final String JSON_FIELD_IMG1_INFO = "img1_info";
    public static final String JSON_FIELD_IMG2_INFO = "img2_info";
    public static final String JSON_FIELD_COMP_RESULT = "comp_result";
    public static final String JSON_FIELD_OBJECT_ID = "objectid";
    public static final String JSON_FIELD_BLACKHEAD = "black_head";
    public static final String JSON_FIELD_FM = "fm";
    public static final String JSON_FIELD_BROWN = "brown";
    public static final String JSON_FIELD_PORES = "pores";
    public static final String JSON_FIELD_SCORE_EYE = "score_eye";
    public static final String JSON_FIELD_RED = "red";
    public static final String JSON_FIELD_SPOT = "spot";
    public static final String JSON_FIELD_SCORE_EYE_SHOW = "score_eye_show";
    public static final String JSON_FIELD_WRINKLE = "wrinkle";
    public static final String JSON_FIELD_COMPOSITE = "composite";
    public static final String JSON_FIELD_SCORE_FOREHEAD_SHOW = "score_forehead_show";
    public static final String JSON_FIELD_AI_AGE = "ai_age";
    public static final String JSON_FIELD_AGE = "age";
    public static final String JSON_FIELD_AI_GENDER = "ai_gender";
    public static final String JSON_FIELD_SCORE = "score";
    public static final String JSON_FIELD_SCORE_FOREHEAD = "score_forehead";
    /**
     * The same strings as the SKIN_TYPE and SKIN_SENSITIVITY storage keys.
     */
    public static final String JSON_FIELD_SKIN_TYPE = "skin_type";
    public static final String JSON_FIELD_SKIN_AGE = "skin_age";
    public static final String JSON_FIELD_SKIN_SENSITIVITY = "skin_sensitivity";
    public static final String JSON_FIELD_SKIN_RANKING = "skin_ranking";
    public static final String JSON_FIELD_SCORE_SHOW = "score_show";
    public static final String JSON_FIELD_SINGLE_EXAM_RESULT = "single_exam_result";
    /**
     * Written "time_stamp" with an underscore, unlike the storage key names that contain
     * "timestamps".
     */
    public static final String JSON_FIELD_TIMESTAMP = "time_stamp";
    public static final String JSON_FIELD_APP_VERSIONS = "app_versions";
    /**
     * Unlike the snake_case fields above, these two are camelCase and must be read with exactly
     * this spelling.
     */
    public static final String JSON_FIELD_RESULT_CODE = "resultCode";
    public static final String JSON_FIELD_RESULT_DESC = "resultDesc";


}
