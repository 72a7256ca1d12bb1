/*
 * Shows the user's joined skin-care plans in a list and lets them select and delete plans. The
 * presenter loads the list on each resume (unless editing) and answers through onAddedPlans, which
 * switches between an empty state and the list and feeds the adapter. Tapping the delete icon
 * enters an edit mode that creates two selection maps; adapter checkbox callbacks fill them, and
 * the delete bar removes the checked rows, passes their names to SkinHistoryManager and sends one
 * tracking event per name. Leaving edit mode drops the maps and asks the presenter for the list
 * again.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.view.OptimizedLinearLayoutManager;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.presenter.SkinPlanListPresenterAlt;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.bean.PlanAddedListBean;
import com.huawei.hwfairy.model.bean.PlanNotAddedListBean;
import com.huawei.hwfairy.model.bean.UserPlanInfo;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.TrackConstants;
import com.huawei.hwfairy.view.adapter.PlanListAdapter;
import com.huawei.hwfairy.view.contract.PlanListCallback;
import com.huawei.hwfairy.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐列表
 */
public class PlanListActivity extends BaseActivity implements View.OnClickListener, SkinHistoryManager.DeleteCallback, PlanListAdapter.PlanItemListener, PlanListCallback {
    private PlanListAdapter adapter;
    private LinearLayout deleteLayout;
    private RecyclerView planRecyclerView;
    private ImageView backButton;
    private TextView emptyText;
    private TextView titleText;
    private TextView deleteText;
    private ImageView deleteImage;
    private ImageView deleteButton;
    private ImageView cancelButton;
    private Button addPlanButton;
    private ProgressBar loadingProgress;
    /**
     * True between enterEditMode and exitEditMode; while set, onResume skips reloading, so the
     * adapter positions stored as selection keys stay valid.
     */
    private boolean editMode;

    /**
     * Rows removed in the current edit session; reset to zero in enterEditMode and compared with
     * totalPlanCount after each delete.
     */
    private int deletedCount;
    /**
     * Size of the last non-empty list shown; an empty result leaves the previous value in place.
     */
    private int totalPlanCount;
    /**
     * Checked state keyed by adapter position; created in enterEditMode and set to null in
     * exitEditMode, so it exists only while editing.
     */
    private SparseBooleanArray selectedStates;
    /**
     * Plan names keyed by the same positions as selectedStates; onCheckedChange writes both
     * together, so their key sets match and keyAt(i) in one lines up with keyAt(i) in the other.
     */
    private SparseArray<String> selectedNames;
    private SkinPlanListPresenterAlt presenter;
    private TextView retryText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_list);
        AppUtil2.applyDefaultStatusBarColor(this);
        // The presenter is created and attached here, before onResume issues the first
        // requestPlans call.
        presenter = new SkinPlanListPresenterAlt();
        presenter.attachView(this);
        initViews();

        // Records entering the plan screen with flag 1; onDestroy sends the matching event with 0.
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_MINE_PLAN, 1);
    }

    private void initViews() {
        loadingProgress = findViewById(R.id.loading_progressBar);
        backButton = findViewById(R.id.iv_include_back);
        titleText = findViewById(R.id.tv_include_title);
        deleteButton = findViewById(R.id.plan_delete);
        emptyText = findViewById(R.id.layout_had_not_add_plan);
        planRecyclerView = findViewById(R.id.plan_list_recycle_view);
        addPlanButton = findViewById(R.id.add_plan);
        cancelButton = findViewById(R.id.img_cancel);
        deleteLayout = findViewById(R.id.layout_plan_delete);
        deleteImage = findViewById(R.id.delete_img);
        deleteText = findViewById(R.id.delete_txt);
        retryText = findViewById(R.id.tv_retry);

        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addPlanButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        retryText.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skipped while editing so a reload cannot replace rows whose positions are held as
        // selection keys; exitEditMode issues the reload instead.
        if (!editMode) {
            presenter.requestPlans(1);
        }
    }

    @Override
    public void onAddedPlans(List<PlanAddedListBean> joinedPlanList, int totalCount) {
        Logger.info("PlanListActivity", "joinedPlanList null != list ? " + (null != joinedPlanList) + ", totalCount= " + totalCount);

        loadingProgress.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);

        // Null and empty lists are treated alike: only the empty message and add button show, and
        // the delete icon is hidden because nothing can be selected.
        if (null == joinedPlanList || joinedPlanList.size() <= 0) {
            planRecyclerView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            addPlanButton.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
            planRecyclerView.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            // The add button is hidden only when every available plan is already joined, e.g. 5
            // joined of totalCount 5 hides it, while 4 of 5 shows it.
            addPlanButton.setVisibility(joinedPlanList.size() == totalCount ? View.GONE : View.VISIBLE);

            showPlanList(joinedPlanList);
            totalPlanCount = joinedPlanList.size();
        }
    }

    private void showPlanList(List<PlanAddedListBean> planList) {
        // Later loads reuse the existing adapter; only the first load creates it and sets the
        // layout manager.
        if (null != adapter) {
            adapter.setPlanList(planList);
        } else {
            adapter = new PlanListAdapter(planList, this, false, this, 3);
            planRecyclerView.setLayoutManager(new OptimizedLinearLayoutManager(this));
            planRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onCheckedChange(String planName, int position, boolean isChecked) {
        // Unchecking stores false instead of removing the key, so the loop walks every key and
        // counts only true values; e.g. checking 0 and 2 and then unchecking 0 gives a count of 1.
        selectedStates.put(position, isChecked);
        selectedNames.put(position, planName);
        int count = 0;
        for (int i = 0; i < selectedStates.size(); i++) {
            int key = selectedStates.keyAt(i);

            if (selectedStates.get(key)) {
                count++;
            }
        }

        // With nothing checked, the delete image and text are dimmed to half opacity; this is only
        // visual and the delete bar still takes clicks.
        if (0 != count) {
            titleText.setText(getResources().getString(R.string.had_selected_count, count));
            deleteImage.setAlpha(1.0f);
            deleteText.setTextColor(getResources().getColor(R.color.emui_gray_9));
        } else {
            titleText.setText(getResources().getString(R.string.not_selected));
            deleteImage.setAlpha(0.5f);
            deleteText.setTextColor(getResources().getColor(R.color.emui_gray_9_50_percent));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // leave blank intentionally
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // leave blank intentionally
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;

            case R.id.plan_delete:
                enterEditMode();
                break;

            case R.id.add_plan:
                Intent onlineIntent = new Intent(this, PlanList2Activity.class);
                // Opens PlanList2Activity with type 3; on return, onResume reloads this list so
                // newly added plans appear.
                onlineIntent.putExtra("type", 3);
                startActivity(onlineIntent);
                break;

            case R.id.img_cancel:
                exitEditMode();
                break;

            case R.id.layout_plan_delete:
                confirmDeletePlan();
                break;

            case R.id.tv_retry:
                // Swaps the retry text for the spinner before asking the presenter again.
                retryText.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                presenter.requestPlans(1);
                break;

            default:
                Logger.info("default", "default");
                break;
        }
    }

    private void confirmDeletePlan() {
        Logger.info("PlanListActivity", "confirmDeletePlan: dataItem.size = " + selectedStates.size());
        // Keys are walked in ascending order and each removal moves later rows up by one, so each
        // key is reduced by the number of rows already removed. Example: checked positions 1 and 3
        // remove index 1, then index 3 - 1 = 2.
        int positionOffset = 0;
        List<String> dataItemList = new ArrayList<>(10);
        for (int i = 0; i < selectedStates.size(); i++) {
            int selectKey = selectedStates.keyAt(i);
            int selectNameKey = selectedNames.keyAt(i);

            Logger.info("PlanListActivity", "confirmDeletePlan: key = " + selectKey);
            // Unchecked entries stay in the map with false and are skipped; removal, counting and
            // name collection happen only when an adapter exists.
            if (selectedStates.get(selectKey)) {
                if (null != adapter) {
                    adapter.removePlanAt(selectKey - positionOffset);
                    positionOffset++;
                    deletedCount ++;
                    dataItemList.add(selectedNames.get(selectNameKey));
                }
            }
        }

        // Names go out as one batch after the rows are already gone from the adapter, with this
        // activity as the delete callback.
        SkinHistoryManager.getInstance().deleteSkinCarePlans(dataItemList, this);

        for (int i = 0; i < dataItemList.size(); i++) {
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_PLAN_DELETE, 0, dataItemList.get(i));
        }

        // Cleared rather than nulled, so the user can keep selecting in the same edit session.
        selectedStates.clear();
        selectedNames.clear();

        // Edit mode ends by itself only once every row shown at load time is deleted; otherwise
        // the user stays in edit mode with the remaining rows.
        if (deletedCount == totalPlanCount) {
            exitEditMode();
        }
    }

    private void exitEditMode() {
        // Drops the selection maps; enterEditMode creates fresh ones for the next session.
        selectedStates = null;
        selectedNames = null;
        editMode = false;
        cancelButton.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.my_skin_plan));

        if (null != adapter) {
            adapter.setSelectMode(false);
            adapter.setClickEnabled(true);
        }

        // Reloads from the presenter so the list replaces the rows the adapter trimmed locally.
        presenter.requestPlans(1);
    }

    private void enterEditMode() {
        editMode = true;
        // Reset at the start of each session, so the check in confirmDeletePlan counts only this
        // session's removals.
        deletedCount = 0;

        selectedStates = new SparseBooleanArray();
        selectedNames = new SparseArray<>();

        backButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.not_selected));
        if (null != adapter) {
            // The adapter switches to selectable rows and normal item clicks are disabled while
            // selecting.
            adapter.setSelectMode(true);
            adapter.setClickEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != presenter) {
            // Detached and released so the presenter no longer holds this activity.
            presenter.detachView();
            presenter = null;
        }

        // Pairs with the entry event sent in onCreate.
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_MINE_PLAN, 0);
    }

    @Override
    public void onNotAddedPlans(List<PlanNotAddedListBean> notJoinedPlanList, int totalCount) {
        // Only logged; this screen shows joined plans only.
        Logger.info("PlanListActivity", "notJoinedPlanList null != list ? " + (null != notJoinedPlanList));
    }

    @Override
    public void onUserPlans(List<UserPlanInfo> notJoinedPlanList, int totalCount) {
        // leave blank intentionally
    }

    @Override
    public void onUserPlansUpdated(List<UserPlanInfo> notJoinedPlanList, int totalCount) {
        // leave blank intentionally
    }

    @Override
    public void onSuccess() {
        // leave blank intentionally
    }

    @Override
    public void onFailure() {
        // leave blank intentionally
    }

    @Override
    public void onLoadStart() {
        // Hides the spinner and the empty message and shows the retry text, whose click requests
        // the plans again.
        loadingProgress.setVisibility(View.GONE);
        retryText.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
    }

    @Override
    public void onPlanDeleted() {
        // leave blank intentionally
    }
}
