/*
 * Opens the prize list web page for the fixed activity code "newUserA005". The host depends on
 * whether the app is debuggable, and the page title comes from a string resource.
 */
package com.huawei.fairyactivity.view;

import android.widget.TextView;

import com.huawei.fairyactivity.R;
import com.huawei.fairyapi.base.FairyBaseWebActivity;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;

public class FairyMyPrizeActivity extends FairyBaseWebActivity {

    @Override
    protected String getStartUrl() {
        // 域名
        final String host;
        // 活动标识
        String item = "newUserA005";
        // Debuggable builds use one host and all others use the second. Both use port 18080.
        if (AppUtil2.isDebuggable(getContext())) {
            host = "https://prize-south.example:18080";
        } else {
            host = "https://prize-north.example:18080";
        }
        final String url = host + "/microactivitysite/pages/myAwards/index.html" + "?activityCode=" + item + "&isOver=0";
        // Only the host is logged, not the full URL with its query.
        Logger.log("FairyMyPrizeActivity", "initWebData().. url = " + host);
        return url;
    }

    @Override
    public void updateTitle(TextView titleTv) {
        titleTv.setText(getString(R.string.activity_my_awards));
    }

    @Override
    protected String getPageTitle() {
        return null;
    }
}
