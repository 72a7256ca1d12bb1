/*
 * Lists activities loaded through FairyActivityManager and opens FairyActivityDetailsActivity when
 * a row is tapped. initViews builds the list the adapter shares, and loadActivities later fills
 * that same list and notifies the adapter. initViews must therefore run first. Opening and
 * destroying the screen report event 218103809 with values 1 and 0. A row tap first checks the
 * network, then reports event 788529409 and passes the row's link, id and times as Intent extras.
 */
package com.huawei.fairyactivity.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.fairyactivity.DataCallback;
import com.huawei.fairyactivity.FairyActivityManager;
import com.huawei.fairyactivity.R;
import com.huawei.fairyactivity.adapter.FairyActivityListAdapter;
import com.huawei.fairyactivity.model.ActivityInfo;
import com.huawei.fairyapi.util.CommonUtil2;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairyapi.view.OptimizedLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class FairyActivityListActivity extends AppCompatActivity implements FairyActivityListAdapter.OnItemClickListener {

    private static final String TAG = "FairyActivityListActivity";

    private FairyActivityListAdapter adapter;
    private List<ActivityInfo> activities;

    private FairyActivityManager reporter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fairy_activity_list);

        CommonUtil2.applyStatusBarColor(this);
        initViews();
        // The load callback uses activities and adapter, which initViews has just created.
        loadActivities();

        reporter = FairyActivityManager.getInstance();
        reporter.reportEvent(218103809, 1, "", "");
    }

    private void initViews() {
        // 返回按钮
        final ImageView back = findViewById(R.id.api_title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView title = findViewById(R.id.api_custom_title);
        title.setText(R.string.activity_skin);
        final RecyclerView recyclerView = findViewById(R.id.recycler_activity);
        // The adapter keeps this list, so entries added here show up after notifyDataSetChanged.
        activities = new ArrayList<>(10);
        adapter = new FairyActivityListAdapter(activities, this);
        recyclerView.setLayoutManager(new OptimizedLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void loadActivities() {
        // The callback's result is appended to the list the adapter already holds. On error the
        // list stays as it was, empty on first load.
        FairyActivityManager.getInstance().loadActivities(0, 10, new DataCallback<List<ActivityInfo>>() {
            @Override
            public void onSuccess(List<ActivityInfo> list) {
                activities.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode) {
                // do nothing
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Uses the reporter field set at the end of onCreate, so it pairs with the opening report.
        reporter.reportEvent(218103809, 0, "", "");
        super.onDestroy();
    }

    @Override
    public void onItemClick(ActivityInfo item) {
        // 本地点击事件上报
        if (!CommonUtil2.checkNetworkAndNotify(getApplicationContext())) {
            // Without a network, neither the report nor the navigation happens.
            return;
        }
        // Defaults to 0 when no value is stored, and is sent as the event's value together with
        // the row id.
        int sex = PreferenceHelper.getInstance().getInt(this, "user_sex", 0);
        FairyActivityManager.getInstance().reportEvent(788529409, sex, item.getItemId(), "my_activity_list");
        // 将活动参数传给webview页面
        final Intent intent = new Intent(this, FairyActivityDetailsActivity.class);
        intent.putExtra("activity_key_url", item.getUrl());
        intent.putExtra("activity_key_activity_id", item.getItemId());
        intent.putExtra("activity_key_start_time", item.getStartTime());
        intent.putExtra("activity_key_end_time", item.getEndTime());
        startActivity(intent);
    }
}
