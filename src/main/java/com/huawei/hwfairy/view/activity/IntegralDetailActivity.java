/*
 * Shows a list of point-detail entries in a ListView, with a back icon that closes the screen.
 * onCreate must set the layout before initViews looks up views, and initViews must create dataList
 * and the adapter before initData fills the list. The adapter is handed the same List the activity
 * keeps, so entries are added to that list and notifyDataSetChanged then redraws the view.
 */
package com.huawei.hwfairy.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.bean.IntegralDetailBean;
import com.huawei.hwfairy.view.adapter.IntegralAdapter;
import com.huawei.hwfairy.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class IntegralDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Shared with the adapter; rows added here appear only after notifyDataSetChanged.
     */
    private List<IntegralDetailBean> dataList;
    private IntegralAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_detail);

        initViews();
        initData();
    }

    private void initViews() {
        ImageView iv_include_back = findViewById(R.id.iv_include_back);
        TextView tv_include_title = findViewById(R.id.tv_include_title);
        ListView lv_integral_detail = findViewById(R.id.lv_integral_detail);

        iv_include_back.setOnClickListener(this);
        tv_include_title.setText(getString(R.string.integral_detail));

        dataList = new ArrayList<>();
        adapter = new IntegralAdapter(dataList,this);
        lv_integral_detail.setAdapter(adapter);
    }

    private void initData() {
        // Adds eight identical entries built from fixed strings.
        for(int i=0;i<8;i++){
            IntegralDetailBean detailBean = new IntegralDetailBean("登录奖励积分","2018-03-28 10:00","+5");
            dataList.add(detailBean);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is matched; a click from any other view does nothing.
        switch (v.getId()){
            case R.id.iv_include_back:
                finish();
                break;
        }

    }
}
