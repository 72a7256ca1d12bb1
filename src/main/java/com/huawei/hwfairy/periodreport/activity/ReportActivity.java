/*
 * Shows the report screen. It reads the key string from the launching intent, asks
 * PeriodDataLoader for the first detection time and keeps the progress bar up until the answer
 * arrives. On success it hides the bar, reveals the data view and builds a two-page ViewPager of
 * week and month list fragments linked to the tabs. On failure it hides the bar and shows a toast,
 * and the same tracking event id is sent with 1 on create and 0 on destroy.
 */
package com.huawei.hwfairy.periodreport.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hwfairy.periodreport.PeriodDataLoader;
import com.huawei.hwfairy.periodreport.PeriodReportShower;
import com.huawei.hwfairy.periodreport.R;
import com.huawei.hwfairy.periodreport.fragment.WeekOrMonthReportListFragment;
import com.huawei.hwfairy.periodreport.util.BITrackUtil;

import java.util.ArrayList;

/**
 * 分期报告页面
 *
 */
public class ReportActivity extends AppCompatActivity implements PeriodReportShower.FirstReportCallback {
    private LinearLayout dataView;

    private android.widget.ProgressBar progressBar;

    private android.support.design.widget.TabLayout mTabLayout;

    private ViewPager mViewPager;

    private String keyStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // initView runs before initData so the view fields are set even if the loader answers at
        // once.
        initView();
        initData();
        BITrackUtil.getInstance().setEvent(218103812, 1);
    }

    private void initData() {
        // This is null when the intent has no "keyStr" extra;
        // PeriodReportShower.startReportActivity puts it there.
        keyStr = getIntent().getStringExtra("keyStr");
        PeriodDataLoader periodDataloader = PeriodDataLoader.getInstance();
        // Registers this activity as the FirstReportCallback that receives the success or failure.
        periodDataloader.getFirstDetectedTime("0", this);
    }

    /**
     * 获取秘钥
     *
     * @return the keyStr
     */
    public String getKeyStr() {
        return keyStr;
    }

    private void initViewPager(final long firstReportTime) {
        // The answer may come after the user has left, so no fragments are built on a destroyed or
        // finishing activity.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Both fragments get the same first report time. Page 0 uses the week layout and page 1
        // the month layout, matching the titles in getPageTitle.
        final ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(WeekOrMonthReportListFragment.newInstance(R.layout.fragment_week_list, firstReportTime));
        fragments.add(WeekOrMonthReportListFragment.newInstance(R.layout.fragment_month_list, firstReportTime));
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                // Any position other than 0 or 1 gets a null title; with two fragments that branch
                // is not reached.
                switch (position) {
                    case 0:
                        return getString(R.string.test_skin_week_report);
                    case 1:
                        return getString(R.string.test_skin_month_report);
                    default:
                        break;
                }
                return null;
            }
        };
        mViewPager.setAdapter(adapter);
        // The tabs take their labels from the adapter's getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_include_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_include_title);
        tvTitle.setText(getString(R.string.report_title));
        dataView = (LinearLayout) findViewById(R.id.ll_data_view);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        mTabLayout = (TabLayout) findViewById(R.id.report_tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.report_viewPager);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onGetFirstReportTimeSuccess(long reportTime) {
        // Guards against the answer arriving before initView has set these fields.
        if (progressBar == null || dataView == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        dataView.setVisibility(View.VISIBLE);
        initViewPager(reportTime);
    }

    @Override
    public void onGetFirstReportTimeFailed() {
        // Only the progress bar is hidden; dataView keeps its layout visibility and no pages are
        // built.
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.net_error_get_report_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the event id used in onCreate with 0, pairing with the 1 sent there.
        BITrackUtil.getInstance().setEvent(218103812, 0);
    }
}
