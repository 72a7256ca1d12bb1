/*
 * Routes a tapped push notification to the screen its data URI names, then finishes. onCreate
 * sends the push-click tracking event and samples whether the activity stack is empty. onResume
 * matches the URI path against fixed prefixes and exact paths, and for article and comment pushes
 * parses a JSON object embedded in the URI string. When the stack was empty it starts
 * LaunchActivity with a per-path boolean flag plus the parsed values as extras. Otherwise it opens
 * the target screen directly, and in most branches only after the privacy agreement is signed.
 * getReportStartTime and getWeekStart compute the start of the previous week or month for report
 * pushes.
 */
package com.huawei.hwfairy.view.activity;

import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.huawei.dg.agreement.PrivacyManager;
import com.huawei.fairyapi.interfaces.DialogListener;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.bean.PushArticleBean;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.TrackConstants;
import com.huawei.hwfairy.view.base.BaseApplication;
import com.huawei.hwfairy.view.dialog.GuideImageDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only two flags, both captured once in onCreate and read by onResume.
 */
public class NotifyDetailActivity extends AppCompatActivity {
    /**
     * Captured in onCreate and only written to the log.
     */
    private boolean isForeground;
    /**
     * True when the activity stack was empty at creation; onResume then routes through
     * LaunchActivity with flag extras instead of opening the target screen directly. onNewIntent
     * does not recompute it, so a reused instance keeps the value from its first creation.
     */
    private boolean isApplicationExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_detail);
        Logger.info("NotifyDetailActivity", "notify onCreate:  167837696");
        // The tracker is initialised before the first event is sent; code 0 records the click
        // itself, and each branch of onResume later sends its own code for the kind of push.
        BiTrackUtil.getInstance().initTracker();
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_PUSH_MESSAGE_CLICK, 0);
        isForeground= BaseApplication.isForeground();
        if (isForeground) {
            Logger.info("NotifyDetailActivity", "onCreate: 程序在前台");
        } else {
            Logger.info("NotifyDetailActivity", "onCreate: 程序在后台");
        }
        // Sampled once here; every branch of onResume chooses between LaunchActivity and a direct
        // launch from this value.
        isApplicationExit = AppUtil2.isActivityStackEmpty();
        if (isApplicationExit) {
            Logger.info("NotifyDetailActivity", "onCreate: 程序已退出");
        } else {
            Logger.info("NotifyDetailActivity", "onCreate: 程序未退出");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that onResume, which reads getIntent, routes the newest
        // push when an existing instance is brought back, rather than the intent it was first
        // created with.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Routing lives in onResume rather than onCreate so it also runs for intents delivered
        // through onNewIntent. An intent without a data URI skips every branch and just reaches
        // finish.
        final Intent pushIntent = getIntent();
        if (pushIntent != null && pushIntent.getData() != null) {
            Logger.info("NotifyDetailActivity", "onResume: pushIntent.getData = " + pushIntent.getData());
            Logger.info("NotifyDetailActivity", "onResume: pushIntent.getData = " + pushIntent.getData().getPath());
            // The prefix checks are order-sensitive: the two longer /notify_activity_detail_*
            // prefixes are tested before the bare /notify_activity_detail, which would also match
            // them. For example, /notify_activity_detail_knowledge hits the knowledge branch,
            // while /notify_activity_detail_x falls through to the plain detail branch.
            if (pushIntent.getData().getPath().startsWith("/notify_activity_list")) {
                Logger.info("NotifyDetailActivity", "onCreate: 活动列表push");
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_PUSH_MESSAGE_CLICK, 4);
                if (isApplicationExit) {
                    Logger.info("NotifyDetailActivity", "onResume: isApplicationExit = true");
                    Intent intent = new Intent(NotifyDetailActivity.this, LaunchActivity.class);
                    intent.putExtra("article_list_notification", true);
                    startActivity(intent);
                } else {
                    Logger.info("NotifyDetailActivity", "onResume: isApplicationExit = false");
                    // With the app still running, the list screen opens only once the privacy
                    // agreement is signed; otherwise nothing starts and the activity simply
                    // finishes.
                    if (PrivacyManager.getInstance().isSigned()) {
                        Intent intent = new Intent(CommonUtil2.getAppContext().getApplicationContext(), ActivityListActivity.class);
                        startActivity(intent);
                    }
                }
            } else if (pushIntent.getData().getPath().startsWith("/notify_activity_detail_activity")) {
                //活动类文章push
                Logger.info("NotifyDetailActivity", "onCreate: 活动类文章push");
                // The payload is a JSON object embedded in the URI string; if either brace is
                // missing the push is dropped by finishing at once, with nothing tracked.
                String dataStr = pushIntent.getData().toString();
                if (!dataStr.contains("{")) {
                    finish();
                    return;
                }
                if (!dataStr.contains("}")) {
                    finish();
                    return;
                }
                // Keeps everything from the first '{' to the end of the string, so for a URI
                // ending in ?p={...} the parser receives {...}.
                dataStr = dataStr.substring(dataStr.indexOf("{"));
                PushArticleBean pushArticleBean = new PushArticleBean();
                // Both times stay 0 when the JSON omits them and are passed on as they are.
                long startTime = 0;
                long endTime = 0;
                try {
                    JSONObject jsonObject = new JSONObject(dataStr);
                    // articleUrl, articleId and articleTitle are all required; a push missing any
                    // of them finishes without navigating or tracking.
                    if (!jsonObject.has("articleUrl")) {
                        finish();
                        return;
                    }
                    if (!jsonObject.has("articleId")) {
                        finish();
                        return;
                    }
                    if (!jsonObject.has("articleTitle")) {
                        finish();
                        return;
                    }
                    pushArticleBean.setArticleUrl(jsonObject.getString("articleUrl"));
                    pushArticleBean.setArticleId(jsonObject.getString("articleId"));
                    pushArticleBean.setArticleTitle(jsonObject.getString("articleTitle"));
                    // startTime and endTime are optional. A present but non-numeric value makes
                    // getLong throw, and the catch below then drops the whole push.
                    if (jsonObject.has("startTime")) {
                        startTime = jsonObject.getLong("startTime");
                    }
                    if (jsonObject.has("endTime")) {
                        endTime = jsonObject.getLong("endTime");
                    }
                } catch (JSONException e) {
                    Logger.error("NotifyDetailActivity", e.getMessage());
                    finish();
                    return;
                }
                // Tracked only after parsing succeeds, with code 2 and the article id as the extra
                // value.
                BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_PUSH_MESSAGE_CLICK, 2, pushArticleBean.getArticleId());
                long finalStartTime = startTime;
                long finalEndTime = endTime;
                // A cold start goes through LaunchActivity with the
                // article_detail_activity_notification flag and push_* extras. A running app opens
                // BannerActivity directly with the same values under key_intent_banner_* keys and
                // an empty image path.
                if (isApplicationExit) {
                    Intent intent = new Intent(NotifyDetailActivity.this, LaunchActivity.class);
                    intent.putExtra("article_detail_activity_notification", true);
                    intent.putExtra("push_article_url", pushArticleBean.getArticleUrl());
                    intent.putExtra("push_article_id", pushArticleBean.getArticleId());
                    intent.putExtra("push_article_title", pushArticleBean.getArticleTitle());
                    intent.putExtra("push_start_time", finalStartTime);
                    intent.putExtra("push_end_time", finalEndTime);
                    startActivity(intent);
                } else {
                    if (PrivacyManager.getInstance().isSigned()) {
                        Intent intent = new Intent(NotifyDetailActivity.this, BannerActivity.class);
                        intent.putExtra("key_intent_banner_url", pushArticleBean.getArticleUrl());
                        intent.putExtra("key_intent_banner_id", pushArticleBean.getArticleId());
                        intent.putExtra("key_intent_banner_title", pushArticleBean.getArticleTitle());
                        intent.putExtra("key_intent_banner_image_path", "");
                        intent.putExtra("key_intent_banner_start_time", finalStartTime);
                        intent.putExtra("key_intent_banner_end_time", finalEndTime);
                        startActivity(intent);
                    }
                }
            } else if (pushIntent.getData().getPath().startsWith("/notify_activity_detail_knowledge")) {
                //大咖说类文章push
                Logger.info("NotifyDetailActivity", "onCreate: 大咖说类文章push");
                // Same brace check and JSON extraction as the activity-article branch, but no
                // start or end time is read.
                String dataStr = pushIntent.getData().toString();
                if (!dataStr.contains("{")) {
                    finish();
                    return;
                }
                if (!dataStr.contains("}")) {
                    finish();
                    return;
                }
                dataStr = dataStr.substring(dataStr.indexOf("{"));
                PushArticleBean pushArticleBean = new PushArticleBean();
                try {
                    JSONObject jsonObject = new JSONObject(dataStr);
                    if (!jsonObject.has("articleUrl")) {
                        finish();
                        return;
                    }
                    if (!jsonObject.has("articleId")) {
                        finish();
                        return;
                    }
                    if (!jsonObject.has("articleTitle")) {
                        finish();
                        return;
                    }
                    pushArticleBean.setArticleUrl(jsonObject.getString("articleUrl"));
                    pushArticleBean.setArticleId(jsonObject.getString("articleId"));
                    pushArticleBean.setArticleTitle(jsonObject.getString("articleTitle"));
                } catch (JSONException e) {
                    Logger.error("NotifyDetailActivity", "onResume: " + e.getMessage());
                    finish();
                    return;
                }
                BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_PUSH_MESSAGE_CLICK, 3, pushArticleBean.getArticleId());
                if (isApplicationExit) {
                    Intent intent = new Intent(NotifyDetailActivity.this, LaunchActivity.class);
                    intent.putExtra("article_detail_knowledge_notification", true);
                    intent.putExtra("push_article_url", pushArticleBean.getArticleUrl());
                    intent.putExtra("push_article_id", pushArticleBean.getArticleId());
                    intent.putExtra("push_article_title", pushArticleBean.getArticleTitle());
                    startActivity(intent);
                } else {
                    // The article screen is opened through the CommentCommonUtil singleton. Login
                    // state, user id and the praise dialog are therefore set on it before
                    // startArticleActivity is called, and the dialog is null once the praise guide
                    // was acknowledged.
                    if (PrivacyManager.getInstance().isSigned()) {
                        String articleUrl = pushArticleBean.getArticleUrl();
                        String articleId = pushArticleBean.getArticleId();
                        String articleTitle = pushArticleBean.getArticleTitle();
                        boolean hadLogin = SkinHistoryManager.getInstance().isLoggedIn();
                        CommentCommonUtil.getInstance().setHadLogin(hadLogin);
                        String userId = SkinHistoryManager.getInstance().getCurrentUserId();
                        CommentCommonUtil.getInstance().setUserId(userId);
                        CommentCommonUtil.getInstance().setPariseGuild(getPraiseDialog());
                        CommentCommonUtil.getInstance().startArticleActivity(
                                "com.huawei.hwfairy", articleUrl, "", articleId, articleTitle, false, -1, false, -1);
                    }
                }
            } else if (pushIntent.getData().getPath().startsWith("/notify_activity_detail")) {
                //活动详情push
                Logger.info("NotifyDetailActivity", "onCreate: 活动详情push");
                // Parsing matches the activity-article branch; only the tracking code (1) and the
                // LaunchActivity flag name differ.
                String dataStr = pushIntent.getData().toString();
                if (!dataStr.contains("{")) {
                    finish();
                    return;
                }
                if (!dataStr.contains("}")) {
                    finish();
                    return;
                }
                dataStr = dataStr.substring(dataStr.indexOf("{"));
                PushArticleBean pushArticleBean = new PushArticleBean();
                long startTime = 0;
                long endTime = 0;
                try {
                    JSONObject jsonObject = new JSONObject(dataStr);
                    if (!jsonObject.has("articleUrl")) {
                        finish();
                        return;
                    }
                    if (!jsonObject.has("articleId")) {
                        finish();
                        return;
                    }
                    if (!jsonObject.has("articleTitle")) {
                        finish();
                        return;
                    }
                    pushArticleBean.setArticleUrl(jsonObject.getString("articleUrl"));
                    pushArticleBean.setArticleId(jsonObject.getString("articleId"));
                    pushArticleBean.setArticleTitle(jsonObject.getString("articleTitle"));
                    if (jsonObject.has("startTime")) {
                        startTime = jsonObject.getLong("startTime");
                    }
                    if (jsonObject.has("endTime")) {
                        endTime = jsonObject.getLong("endTime");
                    }
                } catch (JSONException e) {
                    Logger.error("NotifyDetailActivity", e.getMessage());
                    finish();
                    return;
                }
                BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_PUSH_MESSAGE_CLICK, 1, pushArticleBean.getArticleId());
                long finalStartTime = startTime;
                long finalEndTime = endTime;
                if (isApplicationExit) {
                    Intent intent = new Intent(NotifyDetailActivity.this, LaunchActivity.class);
                    intent.putExtra("article_detail_notification", true);
                    intent.putExtra("push_article_url", pushArticleBean.getArticleUrl());
                    intent.putExtra("push_article_id", pushArticleBean.getArticleId());
                    intent.putExtra("push_article_title", pushArticleBean.getArticleTitle());
                    intent.putExtra("push_start_time", finalStartTime);
                    intent.putExtra("push_end_time", finalEndTime);
                    startActivity(intent);
                } else {
                    if (PrivacyManager.getInstance().isSigned()) {
                        Intent intent = new Intent(NotifyDetailActivity.this, BannerActivity.class);
                        intent.putExtra("key_intent_banner_url", pushArticleBean.getArticleUrl());
                        intent.putExtra("key_intent_banner_id", pushArticleBean.getArticleId());
                        intent.putExtra("key_intent_banner_title", pushArticleBean.getArticleTitle());
                        intent.putExtra("key_intent_banner_image_path", "");
                        intent.putExtra("key_intent_banner_start_time", finalStartTime);
                        intent.putExtra("key_intent_banner_end_time", finalEndTime);
                        startActivity(intent);
                    }
                }
            } else if ("/notify_activity_skincareplan".equals(pushIntent.getData().getPath())) {
                //护肤计划push
                Logger.info("NotifyDetailActivity", "onCreate: 打卡push");
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_PUSH_MESSAGE_CLICK, 100);
                // The three plan pushes differ only in tracking code and flag name; with the app
                // running, all of them hand MainActivity to AppUtil2.finishAllAndStartActivity.
                if (isApplicationExit) {
                    Intent intent = new Intent(NotifyDetailActivity.this, LaunchActivity.class);
                    intent.putExtra("plan_notification", true);
                    startActivity(intent);
                } else {
                    if (PrivacyManager.getInstance().isSigned()) {
                        AppUtil2.finishAllAndStartActivity(MainActivity.class);
                    }
                }
            } else if ("/notify_activity_sleep_plan".equals(pushIntent.getData().getPath())) {
                //早睡计划push
                Logger.info("NotifyDetailActivity", "onCreate: 早睡打卡push");
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_PUSH_MESSAGE_CLICK, 101);
                if (isApplicationExit) {
                    Intent intent = new Intent(NotifyDetailActivity.this, LaunchActivity.class);
                    intent.putExtra("sleep_plan_notification", true);
                    startActivity(intent);
                } else {
                    if (PrivacyManager.getInstance().isSigned()) {
                        AppUtil2.finishAllAndStartActivity(MainActivity.class);
                    }
                }
            } else if ("/notify_activity_mask_plan".equals(pushIntent.getData().getPath())) {
                //面膜计划push
                Logger.info("NotifyDetailActivity", "onCreate: 面膜打卡push");
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_PUSH_MESSAGE_CLICK, 102);
                if (isApplicationExit) {
                    Intent intent = new Intent(NotifyDetailActivity.this, LaunchActivity.class);
                    intent.putExtra("mask_plan_notification", true);
                    startActivity(intent);
                } else {
                    if (PrivacyManager.getInstance().isSigned()) {
                        AppUtil2.finishAllAndStartActivity(MainActivity.class);
                    }
                }
            } else if ("/notify_activity_monthly_report".equals(pushIntent.getData().getPath())) {
                //月报push
                Logger.info("NotifyDetailActivity", "onCreate: 月报push");
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_PUSH_MESSAGE_CLICK, 202);
                // Midnight on the first day of the previous month, or 0 if the built date string
                // fails to parse.
                long reportStartTime = getReportStartTime(2);
                if (isApplicationExit) {
                    Intent intent = new Intent(NotifyDetailActivity.this, LaunchActivity.class);
                    intent.putExtra("monthly_report_notification", true);
                    intent.putExtra("push_report_star_time", reportStartTime);
                    startActivity(intent);
                } else {
                    if (PrivacyManager.getInstance().isSigned()) {
                        // A start time of 0 skips the report launch, so a parse failure opens
                        // nothing and the activity just finishes.
                        if (reportStartTime != 0) {
                            Intent realTimeIntent = new Intent();
                            // The report screen is addressed by package and class-name strings
                            // rather than a class literal; setComponent then sets the same target
                            // as a ComponentName.
                            realTimeIntent.setClassName("com.huawei.hwfairy", "com.huawei.hwfairy.periodreport.activity.ReportDetailActivity");
                            realTimeIntent.setComponent(new ComponentName("com.huawei.hwfairy", "com.huawei.hwfairy.periodreport.activity.ReportDetailActivity"));
                            realTimeIntent.putExtra("keyStr", CommonUtil2.getAppContext().getResources().getString(R.string.key));
                            // type 2 here, and 1 in the weekly branch, match the type argument
                            // given to getReportStartTime.
                            realTimeIntent.putExtra("type", 2);
                            realTimeIntent.putExtra("start_time", reportStartTime);
                            realTimeIntent.putExtra("time_string", "");
                            startActivity(realTimeIntent);
                        }
                    }
                }
            } else if ("/notify_activity_weekly_report".equals(pushIntent.getData().getPath())) {
                //周报push
                Logger.info("NotifyDetailActivity", "onCreate: 周报push");
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_PUSH_MESSAGE_CLICK, 201);
                // The weekly value comes from Calendar arithmetic with no string parsing, so no
                // zero check precedes the launch below.
                long reportStartTime = getReportStartTime(1);
                if (isApplicationExit) {
                    Intent intent = new Intent(NotifyDetailActivity.this, LaunchActivity.class);
                    intent.putExtra("weekly_report_notification", true);
                    intent.putExtra("push_report_star_time", reportStartTime);
                    startActivity(intent);
                } else {
                    if (PrivacyManager.getInstance().isSigned()) {
                        Intent realTimeIntent = new Intent();
                        realTimeIntent.setClassName("com.huawei.hwfairy", "com.huawei.hwfairy.periodreport.activity.ReportDetailActivity");
                        realTimeIntent.setComponent(new ComponentName("com.huawei.hwfairy", "com.huawei.hwfairy.periodreport.activity.ReportDetailActivity"));
                        realTimeIntent.putExtra("keyStr", CommonUtil2.getAppContext().getResources().getString(R.string.key));
                        realTimeIntent.putExtra("type", 1);
                        realTimeIntent.putExtra("start_time", reportStartTime);
                        realTimeIntent.putExtra("time_string", "");
                        startActivity(realTimeIntent);
                    }
                }
            } else if (pushIntent.getData().getPath().startsWith("/notify_activity_camera_report")) {
                //测肤push
                Logger.info("NotifyDetailActivity", "onCreate: 测肤push");
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_PUSH_MESSAGE_CLICK, 203);
                if (isApplicationExit) {
                    Intent intent = new Intent(NotifyDetailActivity.this, LaunchActivity.class);
                    intent.putExtra("camera_report_notification", true);
                    startActivity(intent);
                } else {
                    if (PrivacyManager.getInstance().isSigned()) {
                        // On a device outside the supported set, checkBatteryAndWarn may veto.
                        // When it returns true, onResume returns at once, skipping both the camera
                        // launch and the finish call at its end.
                        boolean isSupportedDevice = CommonUtil2.isSupportedDevice();
                        if (!isSupportedDevice) {
                            if (CommonUtil2.checkBatteryAndWarn(NotifyDetailActivity.this)) {
                                return;
                            }
                        }
                        Intent cameraIntent = new Intent(NotifyDetailActivity.this, CameraActivity.class);
                        startActivity(cameraIntent);
                    }
                }
            } else if (pushIntent.getData().getPath().startsWith("/notify_comment_praise_notifies")) {
                //点赞评论通知
                String dataStr = pushIntent.getData().toString();
                Logger.debug("CommentArticle", "NotifyDetailActivity dataStr: " + dataStr);
                if (!dataStr.contains("{")) {
                    finish();
                    return;
                }
                if (!dataStr.contains("}")) {
                    finish();
                    return;
                }
                dataStr = dataStr.substring(dataStr.indexOf("{"));
                // "praise" maps to 1 and "comment" to 0; any other value, a missing key or bad
                // JSON keeps -1.
                int itemType = -1;
                try {
                    JSONObject jsonObject = new JSONObject(dataStr);
                    String type = jsonObject.getString("type");
                    if (type.equals("praise")) {
                        itemType = 1;
                    } else if (type.equals("comment")) {
                        itemType = 0;
                    }
                } catch (JSONException e) {
                    Logger.error("NotifyDetailActivity", e.getMessage());
                }
                Logger.debug("CommentArticle", "onResume itemType: " + itemType);
                if (isApplicationExit) {
                    Intent intent = new Intent(NotifyDetailActivity.this, LaunchActivity.class);
                    intent.putExtra("comment_or_praise_notification", true);
                    intent.putExtra("comment_or_praise_type", itemType);
                    startActivity(intent);
                } else {
                    // A BadParcelableException raised while starting the comment screen is logged
                    // and swallowed, so control still reaches the final finish.
                    try {
                        Intent intent = new Intent();
                        intent.setClassName("com.huawei.hwfairy", "com.huawei.hwfairy.comment.activity.CommentOrPraiseActivity");
                        intent.setComponent(new ComponentName("com.huawei.hwfairy",
                                "com.huawei.hwfairy.comment.activity.CommentOrPraiseActivity"));
                        intent.putExtra("userId", SkinHistoryManager.getInstance().getCurrentUserId());
                        intent.putExtra("hadLogin", SkinHistoryManager.getInstance().isLoggedIn());
                        intent.putExtra("comment_or_praise_type", itemType);
                        startActivity(intent);
                    } catch (BadParcelableException bpe) {
                        Logger.error("NotifyDetailActivity", bpe.getMessage());
                    }
                }
            }
        }
        // Reached after every branch that did not return early, and also when the path matches
        // none of them, so this activity does not remain after a normal route.
        finish();
    }

    /**
     * Chooses from two stored preferences whether the praise guide appears. Without had_praise it
     * gives a first-time dialog. With had_praise and a had_praise_version other than 1 it gives
     * the repeat variant (again = true). With version 1, which is also the default when unset, it
     * gives null. The dialog's click handler writes had_praise true and version 1, so after one
     * tap this returns null from then on.
     */
    private DialogFragment getPraiseDialog() {
        boolean hadPraise = PreferenceHelper.getInstance().getValue(NotifyDetailActivity.this, "had_praise", false);
        if (!hadPraise) {
            return createPraiseDialog(false);
        } else {
            int version = PreferenceHelper.getInstance().getValue(NotifyDetailActivity.this, "had_praise_version", 1);
            if (version != 1) {
                return createPraiseDialog(true);
            }
        }
        return null;
    }

    /**
     * Builds GuideImageDialog with the given again flag. A click records the acknowledgment in
     * preferences before dismissing, which is what turns later getPraiseDialog calls into null.
     */
    private DialogFragment createPraiseDialog(boolean again) {
        final GuideImageDialog dialog = GuideImageDialog.newInstance(7, again);
        dialog.setOnDialogClickListener(new DialogListener() {
            @Override
            public void onDialogClickListener(String text) {
                PreferenceHelper.getInstance().putValue(NotifyDetailActivity.this, "had_praise", true);
                PreferenceHelper.getInstance().putValue(NotifyDetailActivity.this, "had_praise_version", 1);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 计算报告的开始时间
     *
     * @param type 报告生成类型，1：周报，2：月报
     */
    private long getReportStartTime(int type) {
        Calendar calendar = Calendar.getInstance();
        // SimpleDateFormat parses in the device's default time zone, so the monthly result is
        // local midnight.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        if (type == 2) {
            // Calendar.MONTH is zero-based, so the raw value already equals the previous month's
            // one-based number: in April MONTH is 3, giving "Y-03-01 00:00:00". January (MONTH 0)
            // has no previous month in the same year, so it becomes month 12 of year Y-1.
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            if (month + 1 == 1) {
                month = 12;
                year = year - 1;
            }
            // %02d pads single-digit months, keeping the string in the yyyy-MM-dd form the parser
            // expects.
            String lastMonth = year + "-" + String.format(Locale.ENGLISH, "%02d", month) + "-01 00:00:00";
            Logger.info("NotifyDetailActivity", "getStartTime: timeStr = " + lastMonth);
            long time = 0;
            try {
                // A ParseException is logged and leaves time at 0, which the monthly branch of
                // onResume checks for.
                time = simpleDateFormat.parse(lastMonth).getTime();
            } catch (ParseException e) {
                Logger.error("NotifyDetailActivity", e.getMessage());
            }
            return time;
        } else if (type == 1) {
            //monday of the previous week
            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                calendar.add(Calendar.DATE, -1);
            }
            // After the loop DAY_OF_WEEK is always MONDAY (2), so day is 1 and dayInt is 0, and
            // the add below is a plain seven-day step back. Example: on a Thursday the loop lands
            // on this week's Monday, and the add moves to the Monday before it.
            int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            int dayInt = 1 - day;
            calendar.add(Calendar.DATE, dayInt - 7);
            // Passing 2 (Calendar.MONDAY) keeps that Monday and clears its time of day to
            // midnight.
            Date monday = getWeekStart(calendar.getTime(), 2);
            return monday.getTime();
        }
        // Any type other than 1 or 2 yields 0.
        return 0;
    }

    /**
     * Returns the start of the week containing currentDate, with weeks beginning on day
     * currentDay, at 00:00:00.000 local time. A null date falls back to the current time.
     */
    private Date getWeekStart(Date currentDate, int currentDay) {
        Calendar calendar = Calendar.getInstance();
        if (null != currentDate) {
            calendar.setTime(currentDate);
        }
        // Set before DAY_OF_WEEK, because the first day of the week decides which week that set
        // resolves into.
        calendar.setFirstDayOfWeek(currentDay);
        calendar.set(Calendar.DAY_OF_WEEK, currentDay);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
