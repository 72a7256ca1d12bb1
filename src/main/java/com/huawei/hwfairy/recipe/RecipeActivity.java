/*
 * Handles a VIEW link that opens the app, then always closes itself. If the app had exited it
 * starts LaunchActivity; otherwise it shows a toast saying the app is already running. onCreate
 * sends its own launch intent through onNewIntent, so the first launch and later re-deliveries
 * take the same path.
 */
package com.huawei.hwfairy.recipe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.ActivityUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.ToastUtil;
import com.huawei.hwfairy.view.activity.LaunchActivity;

public class RecipeActivity extends AppCompatActivity{
    private boolean appExited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe);
        LogUtil.info("RecipeActivity", "onCreate");
        // This is read once here, and later onNewIntent calls reuse the stored value.
        appExited = ActivityUtil.isAppExited();
        if (appExited) {
            LogUtil.info("RecipeActivity", "onCreate: 程序已退出");
        } else {
            LogUtil.info("RecipeActivity", "onCreate: 程序未退出");
        }

        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.info("RecipeActivity", "onNewIntent: enter");
        String action = intent.getAction();
        String data = intent.getDataString();
        String type = "";
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            type = data.substring(data.lastIndexOf("/") + 1);
            if (!TextUtils.isEmpty(type)) {
                LogUtil.info("RecipeActivity", "onNewIntent: type = " + type);
                // The extracted type is only logged; neither branch passes it on.
                if (appExited) {
                    Intent startIntent = new Intent(this, LaunchActivity.class);
                    startActivity(startIntent);
                    finish();
                } else {
                    ToastUtil.showToast("爱肌肤正在运行中");
                    LogUtil.info("RecipeActivity", "onNewIntent: app is running");
                    finish();
                }
            }
        }
    }
}
