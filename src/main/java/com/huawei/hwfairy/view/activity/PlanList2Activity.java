/*
 * Shows the plans a user has not yet added, loaded through SkinPlanPresenter. The presenter is
 * attached in onCreate, asked for plans with argument 1 in onResume and from the retry prompt, and
 * detached in onDestroy. Results arrive through the PlanSyncCallback methods: onNotAddedPlans
 * fills or empties the list, onLoadStart shows the retry prompt, and the rest only log or do
 * nothing. Every finish posts HideAddPlanRedDotEvent on the default EventBus.
 */
package com.huawei.hwfairy.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.view.OptimizedLinearLayoutManager;
import com.huawei.fairypunchclock.bean.HideAddPlanRedDotEvent;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.bean.PlanAddedListBean;
import com.huawei.hwfairy.model.bean.PlanNotAddedListBean;
import com.huawei.hwfairy.model.bean.UserPlanInfo;
import com.huawei.hwfairy.presenter.SkinPlanPresenter;
import com.huawei.hwfairy.view.adapter.PlanList2Adapter;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.contract.PlanSyncCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlanList2Activity extends BaseActivity implements View.OnClickListener,
        PlanList2Adapter.OnPlanClickListener, PlanSyncCallback {
    private ProgressBar progressBar;
    private TextView emptyView;
    private RecyclerView recyclerView;
    private TextView retryView;
    private PlanList2Adapter adapter;
    /**
     * Read from the intent extra "type" (0 when absent) and handed to each new adapter.
     */
    private int planType;
    /**
     * Set in onCreate and cleared to null in onDestroy after detachView.
     */
    private SkinPlanPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_list2);
        AppUtil2.applyDefaultStatusBarColor(PlanList2Activity.this);
        presenter = new SkinPlanPresenter();
        presenter.attachView(this);
        initViews();
    }

    private void initViews() {
        ImageView backView = (ImageView) findViewById(R.id.iv_include_back);
        progressBar = (ProgressBar) findViewById(R.id.loading_progressBar);
        emptyView = (TextView) findViewById(R.id.do_not_had_more_plan);
        recyclerView = (RecyclerView) findViewById(R.id.plan_list_recycle_view);
        retryView = (TextView) findViewById(R.id.tv_retry);
        planType = getIntent().getIntExtra("type", 0);
        backView.setOnClickListener(this);
        retryView.setOnClickListener(this);
    }

    private void initRecycleView(List<PlanNotAddedListBean> notAddedPlanList) {
        Logger.info("PlanList2Activity", "initRecycleView: list.size = " + notAddedPlanList.size());
        // A fresh adapter and layout manager are built on each non-empty result, so every reload
        // replaces the previous list rather than updating it. The caller only passes non-null,
        // non-empty lists, which the size log relies on.
        adapter = new PlanList2Adapter(notAddedPlanList, this, planType);
        recyclerView.setLayoutManager(new OptimizedLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to this screen refreshes the list.
        presenter.loadPlans(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_retry:
                // Hides the retry prompt and shows the spinner before reloading; onNotAddedPlans
                // hides both again when the result arrives.
                retryView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                presenter.loadPlans(1);
                break;
            default:
                Logger.info("default", "default");
                break;
        }
    }

    @Override
    public void onPlanClick(View view, int position) {

    }

    @Override
    public void onPlanLongClick(View view, int position) {

    }

    @Override
    public void onAddedPlans(List<PlanAddedListBean> list, int type) {
        Logger.info("PlanList2Activity", "joinedPlanList null != list ? " + (null != list));
    }

    @Override
    public void onNotAddedPlans(List<PlanNotAddedListBean> list, int type) {
        Logger.info("PlanList2Activity", "notJoinedPlanList null != list ? " + (null != list));
        // The spinner and retry prompt are hidden in both outcomes; a null or empty list shows the
        // empty text in place of the list.
        progressBar.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        if (list != null && list.size() > 0) {
            Logger.info("PlanList2Activity", "notJoinedPlanList list.size() ? " + list.size());
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            initRecycleView(list);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserPlans(List<UserPlanInfo> list, int type) {

    }

    @Override
    public void onUserPlansUpdated(List<UserPlanInfo> list, int type) {

    }

    @Override
    public void onLoadStart() {
        // Shows the retry prompt with the spinner and empty text hidden, the reverse of what a
        // retry click sets.
        progressBar.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        // Posted after super.finish on every path that calls finish, including the back icon, so
        // listeners get HideAddPlanRedDotEvent whenever the screen closes this way.
        super.finish();
        EventBus.getDefault().post(new HideAddPlanRedDotEvent());
    }
}
