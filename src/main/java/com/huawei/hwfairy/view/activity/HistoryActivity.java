/*
 * Shows a user's skin-detection history as eight swipeable tabs: one combined view plus one per
 * measured skin feature. On start it restores the selected sub-user from preferences and looks up
 * that user's nickname. It then either builds the pager at once, if the record-sync agreement was
 * already given, or first shows a notice dialog whose answer decides the flag passed to every
 * fragment. The change-user dialog rewrites the shared subId/nickname pair, persists it, and
 * pushes it into the existing fragments instead of rebuilding them.
 */
package com.huawei.hwfairy.view.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.presenter.impl.HistoryViewPresenterImpl;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.SubUserInfoBean;
import com.huawei.hwfairy.util.ActivityUtil;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.EventUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.util.TrackConstants;
import com.huawei.hwfairy.view.dialog.ChangeUserDialog;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.interfaces.IHistoryView;
import com.huawei.fairy.history.fragments.BlackheadHistoryFragment;
import com.huawei.fairy.history.widget.NoticeDialog;
import com.huawei.hwfairy.view.fragment.FineLineHistoryFragment;
import com.huawei.hwfairy.view.fragment.IntegratedHistoryFragment;
import com.huawei.hwfairy.view.fragment.NasolabialHistoryFragment;
import com.huawei.hwfairy.view.fragment.PandaHistoryFragment;
import com.huawei.hwfairy.view.fragment.PoreHistoryFragment;
import com.huawei.hwfairy.view.fragment.RedZoneHistoryFragment;
import com.huawei.hwfairy.view.fragment.SplashHistoryFragment;
import com.huawei.hwfairy.view.view.HistoryViewPager;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity implements NoticeDialog.OnDialogClickListener,
        IHistoryView, BlackheadHistoryFragment.OnFragmentInteractionListener, FineLineHistoryFragment.OnFragmentInteractionListener,
        IntegratedHistoryFragment.FragmentInteractionListener, NasolabialHistoryFragment.OnFragmentInteractionListener,
        PandaHistoryFragment.OnFragmentInteractionListener, PoreHistoryFragment.OnFragmentInteractionListener,
        RedZoneHistoryFragment.OnFragmentInteractionListener, SplashHistoryFragment.OnFragmentInteractionListener {
    private HistoryViewPager historyViewPager;
    private TabLayout tabLayout;
    private NoticeDialog noticeDialog;

    private HistoryViewPresenterImpl presenter;
    private ImageView exitButton;
    private ImageView changeUserButton;

    /**
     * Fragment fields stay null until setupViewPager runs, which may wait on the notice dialog;
     * refreshFragments relies on them.
     */
    private IntegratedHistoryFragment integratedFragment;
    private PoreHistoryFragment poreFragment;
    private BlackheadHistoryFragment blackheadFragment;
    private FineLineHistoryFragment fineLineFragment;
    private NasolabialHistoryFragment nasolabialFragment;
    private SplashHistoryFragment splashFragment;
    private RedZoneHistoryFragment redZoneFragment;
    private PandaHistoryFragment pandaFragment;

    /**
     * "0" means no sub-user is selected; any other value is a sub-user id persisted under the
     * "user_subid" preference.
     */
    private String userSubId = "0";
    /**
     * Stays empty while userSubId is "0"; otherwise holds the selected sub-user's nickname, handed
     * to each fragment.
     */
    private String userNickName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ActivityUtil.initStatusBar(this);
        // Views are bound before the intent check, so the exit and change-user buttons work even
        // when onCreate returns early.
        initViews();
        if (getIntent() == null) {
            // An early return skips presenter creation and pager setup; onDestroy's null check on
            // presenter covers this path.
            return;
        }
        userSubId = PreferenceHelper.getInstance().getString(this, "user_subid", "0");
        if (!"0".equals(userSubId)) {
            SkinDetectionDataHandler handler = SkinDetectionDataHandler.getInstance();
            // The sub-user record is looked up by the current main user id read from the database
            // together with the stored sub id.
            SubUserInfoBean subUserInfoBean = handler.getSubUserInfo(handler.getCurrentUserIDFromDB(), userSubId);
            userNickName = subUserInfoBean.getUser_nick_name();
        }

        // Must come after the nickname lookup, because building the pager copies userSubId and
        // userNickName into every fragment.
        showNoticeDialog();
        presenter = new HistoryViewPresenterImpl();
        presenter.attachView(this);
        presenter.resetAverageData();
        // Paired with the trackEvent call carrying 0 in onDestroy, marking entry to and exit from
        // this screen.
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_MINE_HISTORY, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_MINE_HISTORY, 0);
    }

    /**
     * Builds the fragment list in a fixed order; getPageTitle below maps titles by index, so both
     * must change together.
     */
    private void setupViewPager(boolean isAgree) {
        final List<Fragment> fragments = new ArrayList<>();

        createFragments(isAgree, userSubId);
        fragments.add(integratedFragment);
        fragments.add(poreFragment);
        fragments.add(blackheadFragment);
        fragments.add(fineLineFragment);
        fragments.add(nasolabialFragment);
        fragments.add(splashFragment);
        fragments.add(redZoneFragment);
        fragments.add(pandaFragment);

        historyViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Indexes 0 to 7 match the order of the fragments list: combined, pore, blackhead,
                // fine line, nasolabial, spots, red zone, dark circles. Any other index returns
                // null.
                switch (position) {
                    case 0:
                        return "综合";
                    case 1:
                        return "毛孔";
                    case 2:
                        return "黑头";
                    case 3:
                        return "细纹";
                    case 4:
                        return "法令纹";
                    case 5:
                        return "色斑";
                    case 6:
                        return "红区";
                    case 7:
                        return "黑眼圈";
                    default:
                        return null;
                }
            }
        });
        // The tabs take their labels from the adapter's page titles, so this must run after
        // setAdapter.
        tabLayout.setupWithViewPager(historyViewPager);
    }

    // 创建八个历史记录片段
    private void createFragments(boolean isAgree, String userSubId) {
        // Every fragment receives the same agreement flag, a null second argument, and the user
        // identity current at creation time.
        integratedFragment = IntegratedHistoryFragment.newInstance(isAgree, null, userSubId, userNickName);
        poreFragment = PoreHistoryFragment.newInstance(isAgree, null, userSubId, userNickName);
        blackheadFragment = BlackheadHistoryFragment.newInstance(isAgree, null, userSubId, userNickName);
        fineLineFragment = FineLineHistoryFragment.newInstance(isAgree, null, userSubId, userNickName);
        nasolabialFragment = NasolabialHistoryFragment.newInstance(isAgree, null, userSubId, userNickName);
        splashFragment = SplashHistoryFragment.newInstance(isAgree, null, userSubId, userNickName);
        redZoneFragment = RedZoneHistoryFragment.newInstance(isAgree, null, userSubId, userNickName);
        pandaFragment = PandaHistoryFragment.newInstance(isAgree, null, userSubId, userNickName);
    }

    // 初始化UI控件
    private void initViews() {
        historyViewPager = findViewById(R.id.history_viewPager);
        tabLayout = findViewById(R.id.history_tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        changeUserButton = findViewById(R.id.iv_change_user);
        changeUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeUserDialog();
            }
        });

        exitButton = findViewById(R.id.history_exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryActivity.this.finish();
            }
        });
    }

    private void showChangeUserDialog() {
        final List<SubUserInfoBean> subUsers = SkinDetectionDataHandler.getInstance().getSubUserInfoList();
        // The dialog is told whether the sub-user list is empty, including the case of a null
        // list.
        final ChangeUserDialog changeUserDialog = ChangeUserDialog.newInstance(subUsers == null || subUsers.size() == 0);
        changeUserDialog.show(getFragmentManager(), "tag_change_user_dialog");
        changeUserDialog.setDialogClickListener(new ChangeUserDialog.OnDialogClickListener() {
            @Override
            public void dialogEnsure(int position) {
                // Position -1 selects the main account and resets the pair to "0" and an empty
                // nickname. Any other position indexes into subUsers.
                if (position == -1) {
                    userSubId = "0";
                    userNickName = "";
                } else if (subUsers != null) {
                    SubUserInfoBean subUserInfoBean = subUsers.get(position);
                    userSubId = subUserInfoBean.getUser_subid();
                    userNickName = subUserInfoBean.getUser_nick_name();
                }

                // Persisting the id lets the next onCreate restore this selection; the event tells
                // other components listening on the "key_change_user" key.
                PreferenceHelper.getInstance().putString(HistoryActivity.this, "user_subid", userSubId);
                EventUtil.post("key_change_user");

                refreshFragments(userSubId);
            }
        });
    }

    /**
     * Pushes the new identity into the existing fragments rather than recreating the pager.
     */
    private void refreshFragments(String userSubId) {
        try {
            integratedFragment.updateSubId(userSubId, userNickName);
            poreFragment.updateSubId(userSubId, userNickName);
            blackheadFragment.updateSubID(userSubId, userNickName);
            fineLineFragment.updateSubId(userSubId, userNickName);
            nasolabialFragment.updateSubId(userSubId, userNickName);
            splashFragment.updateSubId(userSubId, userNickName);
            redZoneFragment.updateSubId(userSubId, userNickName);
            pandaFragment.updateSubId(userSubId, userNickName);
        } catch (Exception e) {
            LogUtil.d("BaseActivity", e.getMessage());
        }
    }

    private void showNoticeDialog() {
        // When agreement was recorded earlier, the pager is built with true and no dialog appears.
        if (SkinDetectionDataHandler.getInstance().isAgreeSynchronizeTestRecord()) {
            setupViewPager(true);
        } else {
            noticeDialog = new NoticeDialog();
            noticeDialog.show(getFragmentManager(), "tag_notice_dialog");
            noticeDialog.setDialogClickListener(this);
            // Not cancelable, so the dialog closes only through its cancel or ensure buttons. In
            // this branch those are the only calls to setupViewPager.
            noticeDialog.setCancelable(false);
        }
    }

    // 不同意声明
    @Override
    public void dialogCancel() {
        noticeDialog.dismiss();
        // The refusal is stored too. The pager is still built, with the flag false.
        SkinDetectionDataHandler.getInstance().agreeSynchronizeTestRecord(false);
        setupViewPager(false);
    }

    // 同意声明
    @Override
    public void dialogEnsure() {
        noticeDialog.dismiss();
        SkinDetectionDataHandler.getInstance().agreeSynchronizeTestRecord(true);
        setupViewPager(true);
    }

    /**
     * Shared no-op callback for all fragment listener interfaces, which declare the same method.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
