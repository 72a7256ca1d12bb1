/*
 * Offers the entry point for cancelling the account. onCreate builds the screen, initViews looks
 * up the back arrow and the logoff row, and setListeners then attaches this activity to the row,
 * so initViews must run first. Tapping back finishes the activity; tapping the row starts
 * CancellationAccountActivity and leaves this screen on the back stack.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.view.base.BaseActivity;

/**
 * 注销账号界面
 */
public class AccountCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 注销
     */
    private RelativeLayout logoffLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_center);
        AppUtil2.applyDefaultStatusBarColor(AccountCenterActivity.this);
        initViews();
        setListeners();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        ImageView back = (ImageView) findViewById(R.id.iv_include_back);
        back.setOnClickListener(this);
        logoffLayout = (RelativeLayout) findViewById(R.id.rl_logoff);
    }

    /**
     * 添加监听器
     */
    private void setListeners() {
        // Depends on initViews having set logoffLayout; swapping the two calls in onCreate would
        // dereference a null field.
        logoffLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.rl_logoff:
                Intent intent = new Intent(this, CancellationAccountActivity.class);
                startActivity(intent);
                break;
            default:
                Logger.log("default", "default");
                break;
        }
    }
}
