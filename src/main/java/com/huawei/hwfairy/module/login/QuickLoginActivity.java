/*
 * Shows a quick-login screen with a single button. When the device has a network connection, the
 * button opens HwLoginActivity and closes this screen; without one, it shows a toast and the
 * screen stays open.
 */
package com.huawei.hwfairy.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.NetworkChecker;
import com.huawei.fairyapi.util.ToastUtil2;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.view.activity.HwLoginActivity;
import com.huawei.hwfairy.view.base.BaseActivity;

public class QuickLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_login);
        AppUtil2.applyStatusBarColor(this, R.color.emui_white);

        Button quickLoginBtn = (Button) findViewById(R.id.btn_quick_login);
        quickLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked on every tap, so after reconnecting the user can simply
                // tap again.
                if (!NetworkChecker.isNetworkAvailable(QuickLoginActivity.this)) {
                    ToastUtil2.showToast(QuickLoginActivity.this, "当前无网络或者网络状态异常");
                    return;
                }

                Intent intent = new Intent(QuickLoginActivity.this, HwLoginActivity.class);
                startActivity(intent);
                // finish() removes this screen so that going back from the login screen does not
                // return here.
                finish();
            }
        });
    }
}
