/*
 * Shows the about screen: onCreate builds the layout, tints the status bar, wires the title, back
 * arrow and two text links to this activity as click listener, then fills in the version text. In
 * onClick the back arrow finishes the activity, and either link opens WebViewActivity with a
 * string resource under "key_intent_data". The two links differ only in which resource they pass.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.view.base.BaseActivity;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as a field because showVersion writes into it after initViews has looked it up; calling
     * showVersion before initViews would hit a null field.
     */
    private TextView appVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        AppUtil2.applyDefaultStatusBarColor(AboutActivity.this);
        initViews();
        showVersion();
    }

    private void initViews() {
        TextView titleBar = (TextView) findViewById(R.id.tv_include_title);
        titleBar.setText(getString(R.string.about_us));

        ImageView back = (ImageView) findViewById(R.id.iv_include_back);
        back.setOnClickListener(this);

        appVersion = (TextView) findViewById(R.id.tv_app_version);

        TextView policy = (TextView) findViewById(R.id.tv_policy); //隐私政策
        policy.setOnClickListener(this);

        TextView protocol = (TextView) findViewById(R.id.tv_protocol); //用户协议
        protocol.setOnClickListener(this);
    }

    /**
     * 设置版本信息
     */
    private void showVersion() {
        // The version name is passed as a format argument to the version string resource, so that
        // resource decides the text around it.
        String version = AppUtil2.getAppVersionName(this);
        appVersion.setText(getString(R.string.version, version));
    }

    @Override
    public void onClick(View view) {
        // Only views registered in initViews reach this switch with a known id; any other id falls
        // through to a log call.
        switch (view.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_policy:
                Intent newActivity = new Intent(AboutActivity.this, WebViewActivity.class);
                newActivity.putExtra("key_intent_data", getString(R.string.statement_3));
                startActivity(newActivity);
                break;
            case R.id.tv_protocol:
                Intent newActivityStatement = new Intent(AboutActivity.this, WebViewActivity.class);
                newActivityStatement.putExtra("key_intent_data", getString(R.string.statement_1));
                startActivity(newActivityStatement);
                break;
            default:
                Logger.log("default", "default");
                break;
        }
    }
}
