/*
 * Shows a skin analysis result as a tabbed pager with one fragment per skin item. onCreate finds
 * the views; initTabs then reads the launch extras, picks the title array and the list of item
 * indexes, builds one fragment per index and links the pager to the TabLayout; finally initData
 * may show a one-time guide dialog and moves to the requested tab. Page changes map the visible
 * tab title to a tracking key, and onDestroy reports the last key seen. Fragments call back
 * through onSelect, which opens a history image reminder dialog.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.fairy.history.utils.TrackConstants;
import com.huawei.fairyapi.interfaces.DialogListener;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.view.dialog.GuideImageDialog;
import com.huawei.hwfairy.view.dialog.HistoryImgRemindDialog;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.base.BaseFragment;
import com.huawei.hwfairy.view.fragment.AcneFragment;
import com.huawei.hwfairy.view.fragment.BlackheadFragment;
import com.huawei.hwfairy.view.fragment.ColorSpotsFragment;
import com.huawei.hwfairy.view.fragment.FineLineFragment;
import com.huawei.hwfairy.view.fragment.NasolabialFoldFragment;
import com.huawei.hwfairy.view.fragment.PandaEyeFragment;
import com.huawei.hwfairy.view.fragment.PoreFragment;
import com.huawei.hwfairy.view.fragment.RedZoneFragment;

import java.util.ArrayList;

import org.json.JSONException;

public class ResultActivity extends BaseActivity implements View.OnClickListener,BaseFragment.IndexCallback {
    private static final String TAG = "ResultActivity";

    /**
     * Parallel to titles: fragments.get(i) is shown under titles.get(i), and the adapter and page
     * listener read both by the same position.
     */
    private ArrayList<Fragment> fragments;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<String> titles;
    private String resultString;
    private String subId;
    private Bundle resultBundle;
    private boolean showNaso;
    private boolean showPanda;
    /**
     * Not read from the intent, so it stays true unless changed in code; while true, the acne
     * title array and acne default index list are used.
     */
    private boolean showAcne = true;
    private long requestTimestamp;
    private String enterType;
    /**
     * Tracking key of the visible tab; starts empty and keeps its last value when a title matches
     * none of the known strings.
     */
    private String currentType = "";


    /**
     * 跳转至此页面
     */
	public static void start(@NonNull Context context, long requestTimestamp, String subId, int type, boolean isShowNaso, boolean isShowPanda, String enterType) {
        // initTabs and initData read these extras back; type is a 1-based tab number.
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtra("request_from_network_timestamps", requestTimestamp);
        intent.putExtra("sub_id", subId);
        intent.putExtra("enter_type", "main_fragment_enter");
        intent.putExtra("type", type);
        intent.putExtra("isShowNaso", isShowNaso);
        intent.putExtra("isShowPanda", isShowPanda);
        intent.putExtra("enter_type", enterType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        AppUtil2.applyDefaultStatusBarColor(this);
        // Order matters: initTabs needs the pager found by initViews, and initData reads subId and
        // enterType set by initTabs and selects a page on the adapter that initTabs installs.
        initViews();
        initTabs();
        initData();
    }

    /**
     * 分析等数据
     */
    private void initData() {
        Logger.debug(TAG,"initData");
        Logger.debug(TAG,"userSubId  "+subId);
        // The guide check runs only for subId "0" combined with one of the two listed entry types.
        if (!TextUtils.isEmpty(subId) && subId.equals("0")) {
            if (enterType.equals("analysis_enter") || enterType.equals("main_fragment_enter")) {
                checkRemindHistorySkin();
            }
        }
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        int type = intent.getIntExtra("type", 0);
        // type is 1-based, e.g. 3 selects page index 2; a missing extra gives 0 and so -1, which
        // ViewPager treats as the first page.
        viewPager.setCurrentItem(type - 1);
    }

    /**
     * 检查引导弹窗展示情况
     */
    private void checkRemindHistorySkin() {
        // The dialog appears when the flag was never stored, or when the stored version differs
        // from 1; after its button stores true and version 1, neither condition holds.
        boolean hasRemind = PreferenceHelper.getInstance().getBoolean(this, "had_remind_history_skin", false);
        if (!hasRemind) {
            showRemindDialog(false);
        } else {
            int version = PreferenceHelper.getInstance().getInt(this, "had_remind_history_skin_version", 1);
            if (version != 1) {
                showRemindDialog(true);
            }
        }
    }

    /**
     * 引导弹窗
     */
    private void showRemindDialog(boolean isVersionChange) {
        Logger.debug(TAG,"引导弹窗");
        final GuideImageDialog dialog = GuideImageDialog.newInstance(2, isVersionChange);
        dialog.setOnDialogClickListener(new DialogListener() {
            @Override
            public void onDialogClickListener(String content) {
                dialog.dismiss();
                // The flags are stored only from this button click.
                PreferenceHelper.getInstance().putBoolean(ResultActivity.this, "had_remind_history_skin", true);
                PreferenceHelper.getInstance().putInt(ResultActivity.this, "had_remind_history_skin_version", 1);
            }
        });
        dialog.show(getFragmentManager(), "skinDialog");
        dialog.setCancelable(false);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        viewPager = findViewById(R.id.result_viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        findViewById(R.id.result_exit).setOnClickListener(this);
    }

    /**
     * 从Intent中获取数据并初始化TabLayout
     */
    private void initTabs() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                resultString = intent.getStringExtra("result_string");
                subId = intent.getStringExtra("sub_id");
                requestTimestamp = intent.getLongExtra("request_from_network_timestamps", 0L);
                showNaso = intent.getBooleanExtra("isShowNaso", true);
                showPanda = intent.getBooleanExtra("isShowPanda", true);
                // resultBundle stays null when no bundle extra is present; the fragments receive
                // it either way.
                if (intent.getBundleExtra("bundle") != null) {
                    resultBundle = intent.getBundleExtra("bundle");
                }
                enterType = intent.getStringExtra("enter_type");
            }

            // Index list and title array follow the same flag order (acne, panda, naso, none), and
            // entry i of the index list takes title i of the array.
            String[] indexList = getTableTitleIndexes();

            String[] split = showAcne ? getResources().getStringArray(R.array.result_table_titles_acne):
                    (showPanda ? getResources().getStringArray(R.array.result_table_titles_panda) :
                            (showNaso ? getResources().getStringArray(R.array.result_table_titles) :
                                    getResources().getStringArray(R.array.result_table_titles_no)));
            fragments = new ArrayList<>(10);
            titles = new ArrayList<>(10);
            for (int i = 0; i < indexList.length; i++) {
                int index = Integer.parseInt(indexList[i]);
                BaseFragment fragment = createFragment(index);
                fragments.add(fragment);
                titles.add(split[i]);
            }

            ResultPagerAdapter adapter = new ResultPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            // Seeds the tracking key from the first tab, since onPageSelected does not fire for
            // the page shown initially.
            updateCurrentType(titles.get(0));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    //do nothing
                }

                @Override
                public void onPageSelected(int position) {
                    updateCurrentType(titles.get(position));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    //do nothing
                }
            });
        } catch (JSONException e) {
            // On a JSONException from a fragment factory only the message is logged, and the pager
            // is left without an adapter.
            Logger.debug(TAG, e.getMessage());
        }
    }

    private String[] getTableTitleIndexes() {
        String index;
        if (showAcne) {
            // All branches read the same preference key and differ only in the default, so a
            // stored value overrides the flags. Entries are 0-based item numbers: the default
            // "0,1,2,4,5" leaves out 3, the nasolabial fold fragment.
            index = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "key_table_title_list_index", "0,1,2,3,4,5,6,7");
        } else if (showPanda) {
            index = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "key_table_title_list_index", "0,1,2,3,4,5,6");
        } else if (showNaso) {
            index = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "key_table_title_list_index", "0,1,2,3,4,5");
        } else {
            index = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "key_table_title_list_index", "0,1,2,4,5");

        }
        return index.split(",");
    }

    private BaseFragment createFragment(int index) throws JSONException {
        Logger.debug(TAG, "resultString:  " + resultString);
        BaseFragment fragment;
        // Switching on index + 1 makes stored index 0 the pore page and 7 the acne page; any index
        // outside 0 to 7 falls back to pore.
        switch (index + 1) {
            case 1:
                fragment = PoreFragment.newInstance(resultString, requestTimestamp, subId, resultBundle, enterType);
                break;
            case 2:
                fragment = BlackheadFragment.newInstance(resultString, requestTimestamp, subId, resultBundle, enterType);
                break;
            case 3:
                fragment = FineLineFragment.newInstance(resultString, requestTimestamp, subId, resultBundle, enterType);
                break;
            case 4:
                fragment = NasolabialFoldFragment.newInstance(resultString, requestTimestamp, subId, resultBundle, enterType);
                break;
            case 5:
                fragment = ColorSpotsFragment.newInstance(resultString, requestTimestamp, subId, resultBundle, enterType);
                break;
            case 6:
                fragment = RedZoneFragment.newInstance(resultString, requestTimestamp, subId, resultBundle, enterType);
                break;
            case 7:
                fragment = PandaEyeFragment.newInstance(resultString, requestTimestamp, subId, resultBundle, enterType);
                break;
            case 8:
                fragment = AcneFragment.newInstance(resultString, requestTimestamp, subId, resultBundle, enterType);
                break;
            default:
                fragment = PoreFragment.newInstance(resultString, requestTimestamp, subId, resultBundle, enterType);
                break;
        }
        // Every fragment reports back through onSelect.
        fragment.setCallback(this);
        return fragment;
    }

    @Override
    public void onSelect(int index) {
        // The index argument is not used; each call shows a new, cancelable reminder dialog.
        HistoryImgRemindDialog historyImgRemindDialog = new HistoryImgRemindDialog();
        historyImgRemindDialog.show(getFragmentManager(), "historyImgRemindDialog");
        historyImgRemindDialog.setCancelable(true);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.result_exit:
                finish();
                break;

            default:
                Logger.info("default","default");
                break;
        }
    }


    private class ResultPagerAdapter extends FragmentPagerAdapter {
        ResultPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The null checks let the adapter report zero pages if the lists were never built.
            return fragments == null ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles == null ? "" : titles.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            return super.instantiateItem(container, position);
        }

    }

    /**
     * Maps the localized tab title back to a tracking key.
     */
    private void updateCurrentType(String title) {
        // Compares against the current locale's title strings and maps each to a fixed key, e.g.
        // the fine line title gives "wrinkle"; a title that matches none leaves currentType
        // unchanged.
        if (title.equals(getResources().getString(R.string.table_title_pore))) {
            currentType = "pore";
        }

        if (title.equals(getResources().getString(R.string.table_title_blackhead))) {
            currentType = "blackhead";
        }

        if (title.equals(getResources().getString(R.string.table_title_fine_line))) {
            currentType = "wrinkle";
        }

        if (title.equals(getResources().getString(R.string.table_title_nasolabial_fold))) {
            currentType = "nasolabia";
        }

        if (title.equals(getResources().getString(R.string.table_title_color_spots))) {
            currentType = "spots";
        }

        if (title.equals(getResources().getString(R.string.table_title_red_zone))) {
            currentType = "red";
        }

        if (title.equals(getResources().getString(R.string.table_title_panda_eye))) {
            currentType = "panda";
        }

        if (title.equals(getResources().getString(R.string.table_title_acne1))) {
            currentType = "acne";
        }

        Logger.debug(TAG, "type " + currentType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Reports only the tab that was visible last, with flag 0.
        BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_SKIN_ITEM_REPORTER, 0, currentType);
    }
}
