/*
 * Shows a user's skin-test history as nine tabbed pages, one fragment per measure, for either the
 * main account or a sub-user. onCreate first picks the user. When started by startHistoryActivity
 * as a report launch, the sub-user ID and title come from the intent and the switch-user icon is
 * hidden. Otherwise the ID is read from preferences and the icon opens a switch-user dialog. The
 * pager and its fragments are built only after the sync-consent question is settled, and later
 * user changes reach the fragments through updateFragments.
 */
package com.huawei.fairy.history.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.huawei.fairy.history.R;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.fairy.history.fragments.AcneHistoryFragment;
import com.huawei.fairy.history.fragments.BlackheadHistoryFragment;
import com.huawei.fairy.history.fragments.FineLineHistoryFragment;
import com.huawei.fairy.history.fragments.IntegratedHistoryFragment;
import com.huawei.fairy.history.fragments.NasolabialHistoryFragment;
import com.huawei.fairy.history.fragments.PandaHistoryFragment;
import com.huawei.fairy.history.fragments.PoreHistoryFragment;
import com.huawei.fairy.history.fragments.RedZoneHistoryFragment;
import com.huawei.fairy.history.fragments.SplashHistoryFragment;
import com.huawei.fairy.history.impl.HistoryViewPresenterImpl;
import com.huawei.fairy.history.impl.IHistoryView;
import com.huawei.fairy.history.utils.BITrackUtil;
import com.huawei.fairy.history.utils.EventUtil;
import com.huawei.fairy.history.utils.TrackConstants;
import com.huawei.hwfairy.util.PreferenceUtil;
import com.huawei.fairy.history.widget.ChangeUserDialog;
import com.huawei.hwfairy.view.view.HistoryViewPager;
import com.huawei.fairy.history.widget.NoticeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史数据界面
 */
public class HistoryActivity extends AppCompatActivity implements
        AcneHistoryFragment.OnFragmentInteractionListener,
        BlackheadHistoryFragment.OnFragmentInteractionListener,
        FineLineHistoryFragment.OnFragmentInteractionListener,
        IntegratedHistoryFragment.OnFragmentInteractionListener,
        NasolabialHistoryFragment.OnFragmentInteractionListener,
        PandaHistoryFragment.OnFragmentInteractionListener,
        PoreHistoryFragment.OnFragmentInteractionListener,
        RedZoneHistoryFragment.OnFragmentInteractionListener,
        SplashHistoryFragment.OnFragmentInteractionListener, IHistoryView,
        NoticeDialog.OnDialogClickListener {

    private static final String TAG = "HistoryActivity";

    /**
     * Tab positions 2 to 8 used by getPageTitle; positions 0 and 1 are written as literals.
     */
    private static final int NUM_2 = 2;
    private static final int NUM_3 = 3;
    private static final int NUM_4 = 4;
    private static final int NUM_5 = 5;
    private static final int NUM_6 = 6;
    private static final int NUM_7 = 7;
    private static final int NUM_8 = 8;
    // 历史数据来源标记
    public static final String KEY_OF_FROM_WHERE = "key_of_from_where";
    // 用户账户ID标识（主账户将此标识设为0）
    public static final String KEY_SUB_ID = "sub_id";
    // 用户账号标识
    public static final String KEY_SUB_TITLE = "sub_title";
    /**
     * Intent extras written by startHistoryActivity and read back in onCreate on the report
     * branch.
     */
    public static final String SUB_ID_HISTORY = "sub_id_history";
    public static final String SUB_TITLE_HISTORY = "sub_title_history";

    // 当前用户ID，"0" 表示主账户
    private String userSubId = "0";
    // 当前用户昵称
    private String lineTitle = "";

    // Presenter
    private HistoryViewPresenterImpl presenter;

    /**
     * All nine are created together in initFragments and stay null until the pager is built;
     * updateFragments tests the first one to tell whether all of them exist.
     */
    private IntegratedHistoryFragment mIntegratedHistoryFragment;
    private PoreHistoryFragment mPoreHistoryFragment;
    private BlackheadHistoryFragment mBlackheadHistoryFragment;
    private FineLineHistoryFragment mFineLineHistoryFragment;
    private NasolabialHistoryFragment mNasolabialHistoryFragment;
    private SplashHistoryFragment mSplashHistoryFragment;
    private RedZoneHistoryFragment mRedZoneHistoryFragment;
    private PandaHistoryFragment mPandaHistoryFragment;
    private AcneHistoryFragment mAcneHistoryFragment;

    // 历史数据页面
    private HistoryViewPager mViewPager;
    /**
     * Bound to mViewPager in initViewPager, where it takes its tab labels from the adapter's page
     * titles.
     */
    private TabLayout mTabLayout;
    // 切换用户
    private ImageView mChangeUser;
    // 返回图标
    private ImageView mExitImg;
    // 同步测试记录授权对话框
    private NoticeDialog mNoticeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the pager, tabs and icons that the rest
        // of onCreate uses.
        setContentView(R.layout.activity_history);
        // 初始化View
        initView();
        Intent intent = getIntent();
        // With no intent the method stops here and no presenter is created; the null check in
        // onDestroy covers that case.
        if (intent == null) {
            return;
        }
        // On the report branch the notice check runs before the intent's ID and title are copied.
        // If consent is already stored, the fragments are first built with "0" and an empty title,
        // and updateFragments then switches them to the intent values. If the dialog is shown
        // instead, the fragments are created after the copy and take the intent values directly.
        if (intent.getBooleanExtra(KEY_OF_FROM_WHERE, false)) {
            showDataNoticeDialog();
            mChangeUser.setVisibility(View.GONE);
            userSubId = intent.getStringExtra(SUB_ID_HISTORY);
            lineTitle = intent.getStringExtra(SUB_TITLE_HISTORY);
            updateFragments(userSubId);
        } else {
            mChangeUser.setVisibility(View.VISIBLE);
            mChangeUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 切换用户
                    showChangeUserDialog();
                }
            });
            // 获取当前用户ID
            userSubId = PreferenceUtil.instance().getValue(this, "user_subid", "0");
            // The ID comes from the "user_subid" preference that showChangeUserDialog writes, with
            // "0" for the main account; only a sub-user gets a title, its nickname looked up by
            // the current user ID from the database together with the sub ID.
            if (!"0".equals(userSubId)) {
                // 子用户：取其昵称作为标题
                TestSkinHistoryFacade facade = TestSkinHistoryFacade.getInstance();
                SubUserInfoBean subUserInfoBean = facade.getSubUserInfo(facade.getCurrentUserIDFromDB(), userSubId);
                lineTitle = subUserInfoBean.getUserNickName();
            }
            // Here the ID and title are set before the notice check, so fragments built from it
            // already carry them.
            showDataNoticeDialog();
        }
        // 初始化Presenter
        presenter = new HistoryViewPresenterImpl();
        // Attached here and detached in onDestroy, which also clears the reference.
        presenter.attachView(this);
        presenter.resetAverageData();
        // The tracking event with value 1 on entry is paired with value 0 in onDestroy.
        BITrackUtil.getInstance().setEvent(TrackConstants.TYPE_MINE_HISTORY, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null when onCreate returned early because the intent was missing.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        BITrackUtil.getInstance().setEvent(TrackConstants.TYPE_MINE_HISTORY, 0);
    }

    /**
     * 初始化ViewPager对应的fragments
     *
     * @param isAgreeSync 是否同意同步测试记录
     */
    private void initViewPager(boolean isAgreeSync) {
        // The order of this list fixes each page's position and must match the switch in
        // getPageTitle.
        final List<Fragment> fragments = new ArrayList<>(0);
        // Must run before the adds so all nine fields are set; each fragment receives the consent
        // flag together with the current userSubId and lineTitle.
        initFragments(isAgreeSync, userSubId);
        fragments.add(mIntegratedHistoryFragment);
        fragments.add(mPoreHistoryFragment);
        fragments.add(mBlackheadHistoryFragment);
        fragments.add(mFineLineHistoryFragment);
        fragments.add(mNasolabialHistoryFragment);
        fragments.add(mSplashHistoryFragment);
        fragments.add(mRedZoneHistoryFragment);
        fragments.add(mPandaHistoryFragment);
        fragments.add(mAcneHistoryFragment);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                // Maps a position to a tab label in the same order as the fragments list; for
                // example, position 4 is the fifth fragment, the nasolabial page, and any position
                // outside 0 to 8 gets no title.
                switch (position) {
                    case 0:
                        return getString(R.string.table_title_integral);
                    case 1:
                        return getString(R.string.table_title_pore1);
                    case NUM_2:
                        return getString(R.string.table_title_blackhead1);
                    case NUM_3:
                        return getString(R.string.table_title_fine_line1);
                    case NUM_4:
                        return getString(R.string.table_title_nasolabial_fold);
                    case NUM_5:
                        return getString(R.string.table_title_color_spots1);
                    case NUM_6:
                        return getString(R.string.table_title_red_zone1);
                    case NUM_7:
                        return getString(R.string.table_title_panda_eye);
                    case NUM_8:
                        return getString(R.string.acne_str);
                    default:
                        return null;
                }
            }
        });
        // Called after setAdapter so the tabs are created from the adapter's pages and titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * 初始化Fragment
     */
    private void initFragments(boolean isAgreeSync, String userSubId) {
        mIntegratedHistoryFragment = IntegratedHistoryFragment.newInstance(isAgreeSync, null, userSubId, lineTitle);
        mPoreHistoryFragment = PoreHistoryFragment.newInstance(isAgreeSync, null, userSubId, lineTitle);
        mBlackheadHistoryFragment = BlackheadHistoryFragment.newInstance(isAgreeSync, null, userSubId, lineTitle);
        mFineLineHistoryFragment = FineLineHistoryFragment.newInstance(isAgreeSync, null, userSubId, lineTitle);
        mNasolabialHistoryFragment = NasolabialHistoryFragment.newInstance(isAgreeSync, null, userSubId, lineTitle);
        mSplashHistoryFragment = SplashHistoryFragment.newInstance(isAgreeSync, null, userSubId, lineTitle);
        mRedZoneHistoryFragment = RedZoneHistoryFragment.newInstance(isAgreeSync, null, userSubId, lineTitle);
        mPandaHistoryFragment = PandaHistoryFragment.newInstance(isAgreeSync, null, userSubId, lineTitle);
        mAcneHistoryFragment = AcneHistoryFragment.newInstance(isAgreeSync, null, userSubId, lineTitle);
    }

    private void initView() {
        mViewPager = (HistoryViewPager) findViewById(R.id.history_viewPager);
        mTabLayout = (TabLayout) findViewById(R.id.history_tabLayout);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mChangeUser = (ImageView) findViewById(R.id.iv_change_user);
        mExitImg = (ImageView) findViewById(R.id.history_exit);
        // The back icon simply finishes the activity.
        mExitImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 显示切换用户对话框
     */
    private void showChangeUserDialog() {
        TestSkinHistoryFacade facade = TestSkinHistoryFacade.getInstance();
        final List<SubUserInfoBean> subUserInfoList = facade.getSubUserInfoList();
        // A null or empty sub-user list reaches the dialog only as the isEmpty flag.
        boolean isEmpty = subUserInfoList == null || subUserInfoList.size() == 0;
        ChangeUserDialog changeUserDialog = ChangeUserDialog.newInstance(isEmpty);
        changeUserDialog.show(getFragmentManager(), "tag_change_user_dialog");
        changeUserDialog.setDialogClickListener(new ChangeUserDialog.OnDialogClickListener() {
            @Override
            public void dialogEnsure(int checkedPosition) {
                // -1 selects the main account, stored as "0"; any other value is an index into the
                // list captured when the dialog opened, and gives that sub-user's ID and nickname.
                if (checkedPosition == -1) {
                    userSubId = "0";
                } else {
                    if (subUserInfoList != null) {
                        SubUserInfoBean userInfoBean = subUserInfoList.get(checkedPosition);
                        userSubId = userInfoBean.getUserSubid();
                        lineTitle = userInfoBean.getUserNickName();
                    }
                }
                // 保存用户ID
                PreferenceUtil.instance().putValue(HistoryActivity.this, "user_subid", userSubId);
                // 推送切换用户标记
                EventUtil.post("key_change_user");
                // The choice is saved under the same key onCreate reads, so the next launch opens
                // on this user; the fragments are then updated in place.
                updateFragments(userSubId);
            }
        });
    }

    private void updateFragments(String userSubId) {
        // Fragment 尚未创建时（授权对话框未确认），创建时会使用当前的用户ID和标题
        if (mIntegratedHistoryFragment == null) {
            return;
        }
        // Each fragment gets the same ID and the current lineTitle field, so callers set lineTitle
        // before calling.
        mIntegratedHistoryFragment.updateSubID(userSubId, lineTitle);
        mPoreHistoryFragment.updateSubID(userSubId, lineTitle);
        mBlackheadHistoryFragment.updateSubID(userSubId, lineTitle);
        mFineLineHistoryFragment.updateSubID(userSubId, lineTitle);
        mNasolabialHistoryFragment.updateSubID(userSubId, lineTitle);
        mSplashHistoryFragment.updateSubID(userSubId, lineTitle);
        mRedZoneHistoryFragment.updateSubID(userSubId, lineTitle);
        mPandaHistoryFragment.updateSubID(userSubId, lineTitle);
        mAcneHistoryFragment.updateSubID(userSubId, lineTitle);
    }

    /**
     * 未同意同步测试记录时显示授权对话框，否则直接初始化页面
     */
    private void showDataNoticeDialog() {
        TestSkinHistoryFacade facade = TestSkinHistoryFacade.getInstance();
        boolean isAgreed = facade.isAgreeSynchronizeTestRecord();
        // Without stored consent, a dialog asks first and the pager is built from dialogCancel or
        // dialogEnsure; with consent, the pager is built at once.
        if (!isAgreed) {
            mNoticeDialog = new NoticeDialog();
            mNoticeDialog.show(getFragmentManager(), "tag_notice_dialog");
            mNoticeDialog.setDialogClickListener(this);
            // Not cancelable, so back presses and outside taps do not close it; one of its two
            // buttons has to be chosen.
            mNoticeDialog.setCancelable(false);
        } else {
            initViewPager(true);
        }
    }

    /**
     * A refusal is stored with the facade and the pager is still built, with every fragment told
     * that sync was refused.
     */
    @Override
    public void dialogCancel() {
        mNoticeDialog.dismiss();
        TestSkinHistoryFacade.getInstance().agreeSynchronizeTestRecord(false);
        initViewPager(false);
    }

    /**
     * Consent is stored and the pager is built with sync enabled for every fragment.
     */
    @Override
    public void dialogEnsure() {
        mNoticeDialog.dismiss();
        TestSkinHistoryFacade.getInstance().agreeSynchronizeTestRecord(true);
        initViewPager(true);
    }

    /**
     * The three extras make onCreate take the report branch only when isFromReport is true;
     * otherwise the ID and title extras are ignored and the stored preference is used.
     */
    public static void startHistoryActivity(Activity activity, String userSubid, String userNickName, boolean isFromReport) {
        Intent intent = new Intent(activity, HistoryActivity.class);
        intent.putExtra(SUB_ID_HISTORY, userSubid);
        intent.putExtra(SUB_TITLE_HISTORY, userNickName);
        intent.putExtra(KEY_OF_FROM_WHERE, isFromReport);
        activity.startActivity(intent);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
