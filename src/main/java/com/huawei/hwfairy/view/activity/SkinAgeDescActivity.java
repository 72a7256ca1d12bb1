/*
 * Opens the skin-age description web page, taking the server base from the debuggable flag and
 * showing no title.
 */
package com.huawei.hwfairy.view.activity;

import android.widget.TextView;

import com.huawei.fairyapi.base.FairyBaseWebActivity;
import com.huawei.fairyapi.util.AppUtil2;

public class SkinAgeDescActivity extends FairyBaseWebActivity {
    @Override
    protected String getStartUrl() {
        // Debuggable builds use the first base and other builds the second; the page path is the
        // same for both.
        String serverUrl = AppUtil2.isDebuggable(getContext()) ? "https://gamma-south.example:18080"
                                : "https://gamma-north.example:18080";
        return serverUrl + "/microskincareplansite/pages/skinAge/skinAge.html";
    }

    @Override
    public void updateTitle(TextView titleBar) {
        titleBar.setText("");
    }

    @Override
    protected String getPageTitle() {
        return null;
    }
}
