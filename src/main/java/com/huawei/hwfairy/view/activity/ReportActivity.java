/*
 * Shows weekly and monthly skin report lists as two tabs. On creation it records an entry event
 * and asks SkinDetectionDataHandler for the first detection time, with this activity as the
 * callback. On success the progress bar is hidden, the data view is shown, and a pager is built
 * with week and month list fragments given that time. On failure a toast appears and no pager is
 * built. onDestroy records the matching exit event.
 */
package com.huawei.hwfairy.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.util.ActivityUtil;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.TrackConstants;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.fragment.MonthListFragment;
import com.huawei.hwfairy.view.fragment.WeekListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <周报、 月报详情页>
 */
public class ReportActivity extends BaseActivity implements SkinDetectionDataHandler.FirstReportCallback {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private ProgressBar progressBar;
    private LinearLayout dataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ActivityUtil.initStatusBar(this);
        initViews();
        requestReport();
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_MINE_REPORT, 1);
    }

    /**
     * 获取周月报列表
     */
    private void requestReport() {
        // The same "0" argument is passed to both list fragments in setupPager.
        SkinDetectionDataHandler.getInstance().getFirstDetectedTime("0", this);
    }

    private void setupPager(final long reportDate) {
        // The callback may arrive after the user has left. A pager is not attached to an activity
        // that is closing.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Both fragments are created once. The adapter returns these same instances by position,
        // so the list order fixes the tab order.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(WeekListFragment.newInstance("0", reportDate));
        fragments.add(MonthListFragment.newInstance("0", reportDate));

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // setupWithViewPager below reads these titles as the tab labels. Positions other
                // than 0 and 1 get no title.
                switch (position) {
                    case 0:
                        return "测肤周报";
                    case 1:
                        return "测肤月报";
                    default:
                        return null;
                }
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initViews() {
        ImageView backButton = findViewById(R.id.iv_include_back);
        TextView title = findViewById(R.id.tv_include_title);
        title.setText(getString(R.string.report_title));

        dataView = findViewById(R.id.ll_data_view);
        progressBar = findViewById(R.id.loading_progress_bar);
        tabLayout = findViewById(R.id.report_tabLayout);
        viewPager = findViewById(R.id.report_viewPager);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onGetFirstReportTimeSuccess(long tabDate) {
        // Guards the callback against views that are not set. Both fields are assigned in
        // initViews before the request is made.
        if (progressBar == null || dataView == null) {
            return;
        }

        progressBar.setVisibility(View.GONE);
        dataView.setVisibility(View.VISIBLE);

        setupPager(tabDate);
    }

    @Override
    public void onGetFirstReportTimeFailed() {
        if (progressBar == null) {
            return;
        }

        // Only the spinner is hidden. dataView keeps its current visibility and no pager is set
        // up.
        progressBar.setVisibility(View.GONE);

        Toast.makeText(this, "网络异常，暂时无法获取周月报信息。", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the event sent with 1 in onCreate, marking that the report screen was left.
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_MINE_REPORT, 0);
    }
}
