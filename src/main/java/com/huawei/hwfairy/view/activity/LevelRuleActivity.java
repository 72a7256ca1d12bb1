/*
 * Shows the level rule screen: it inflates the layout, applies the default status bar color, sets
 * the shared header title and finishes when the back icon is tapped.
 */
package com.huawei.hwfairy.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.view.base.BaseActivity;

public class LevelRuleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_rule);
        AppUtil2.applyDefaultStatusBarColor(this);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_include_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_include_title);
        tvTitle.setText(getString(R.string.level_rule));

        // Back in the shared header simply finishes the activity; there is no other state to save.
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
