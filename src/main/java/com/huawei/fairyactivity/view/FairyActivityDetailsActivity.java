/*
 * Web page showing one activity's details, with its link and id taken from the Intent.
 * getPageTitle fills the url field and getStartUrl returns it, so the start URL depends on
 * getPageTitle having run first and not having returned early on a title extra. When the id is
 * non-empty, the activity reports event 50331648 with value 1 on start and with value 0 in
 * onDestroy, along with the user level. It also marks the subject read. Links containing "weixin."
 * or "club." are treated as external: they get a fixed title and are not reloaded on resume.
 */
package com.huawei.fairyactivity.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.fairyactivity.FairyActivityManager;
import com.huawei.fairyactivity.R;
import com.huawei.fairyapi.base.FairyBaseWebActivity;
import com.huawei.fairyapi.interfaces.StringCallback;

public class FairyActivityDetailsActivity extends FairyBaseWebActivity {

    private static final String TAG = "FairyActivityDetailsActivity";

    // url
    private String url;

    // activity id
    private String activityId;

    // activity start time
    private long startTime;

    // activity end time
    private long endTime;

    /**
     * Set only in getPageTitle and false until then, so resume reloads stay on by default.
     */
    private boolean isExternal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getStartUrl() {
        final Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        // The time extras default to 0 when absent and are later served to the page through
        // handleWebRequest.
        activityId = intent.getStringExtra("activity_key_activity_id");
        startTime = intent.getLongExtra("activity_key_start_time", 0);
        endTime = intent.getLongExtra("activity_key_end_time", 0);
        final FairyActivityManager reporter = FairyActivityManager.getInstance();
        if (webBridge != null) {
            webBridge.attachActivity(this);
        }
        if (!TextUtils.isEmpty(activityId)) {
            reporter.reportEvent(50331648, 1, activityId, String.valueOf(reporter.getUserLevel()));
            reporter.markSubjectRead(activityId);
        }
        // Null unless getPageTitle assigned url earlier.
        return url;
    }

    @Override
    protected String getPageTitle() {
        final Intent intent = getIntent();
        if (null == intent) {
            return null;
        }

        String title = intent.getStringExtra("activity_key_title");
        if (!TextUtils.isEmpty(title)) {
            return title;
        }

        // Assigned here and not in getStartUrl, which reuses this value.
        url = intent.getStringExtra("activity_key_url");

        if (TextUtils.isEmpty(url)) { // 默认活动详情页
            return getString(R.string.activity_detail);
        }
        isExternal = url.contains("weixin.") || url.contains("club."); // 是否为第三方链接
        return isExternal ? getString(R.string.activity_detail) : null;
    }

    @Override
    public void updateTitle(TextView titleTv) {
        // 默认活动详情页
        titleTv.setText(getString(R.string.activity_detail));
    }

    @Override
    public String decorateUrl(String url, int showType) {
        if (url.endsWith(".html") && !TextUtils.isEmpty(activityId)) {
            return url + "?activityId=" + activityId;
        }
        return url;
    }

    @Override
    protected boolean shouldReloadOnResume() {
        return !isExternal;
    }

    @Override
    public String handleWebRequest(String route, int callback, final StringCallback jsCallback) {
        // Codes 2, 3 and 4 answer synchronously with the id, start time and end time as strings,
        // and jsCallback is not used. Every other code goes to the base class.
        if (callback == 2) {
            return activityId;
        } else if (callback == 3) {
            return String.valueOf(startTime);
        } else if (callback == 4) {
            return String.valueOf(endTime);
        }
        return super.handleWebRequest(route, callback, jsCallback);
    }

    @Override
    protected void onDestroy() {
        final FairyActivityManager reporter = FairyActivityManager.getInstance();
        // Sends the closing report with the same event number and id as the opening one in
        // getStartUrl.
        if (!TextUtils.isEmpty(activityId)) {
            reporter.reportEvent(50331648, 0, activityId,
                    String.valueOf(reporter.getUserLevel()));
        }
        super.onDestroy();
    }
}
