/*
 * Runs the app's home screen as a fragment that is both the view for several presenters and the
 * click handler for its own widgets. onCreate subscribes to EventBus, registers a time-tick and a
 * location-provider receiver, and may show a first-run guide. onCreateView then creates the
 * presenters, binds the widgets, wires the listeners and starts the first loads of weather, plans
 * and banners. Presenter callbacks fill the score card, the skin detail grid, the weather card,
 * the plan lists and the recommended list, and onResume and pull-to-refresh request them again.
 * The newest record is kept in latestBean and drives the jumps to the summary and result screens;
 * onDestroy undoes the registrations.
 */
package com.huawei.hwfairy.module.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.fairy.history.widget.ChangeUserDialog;
import com.huawei.fairyactivity.FairyActivityManager;
import com.huawei.fairyapi.interfaces.DialogListener;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.periodreport.widget.CircleImageView;
import com.huawei.fairyapi.view.OptimizedLinearLayoutManager;
import com.huawei.fairypunchclock.bean.HideAddPlanRedDotEvent;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.HistoryMonitorModel;
import com.huawei.hwfairy.model.bean.BannerBean;
import com.huawei.hwfairy.model.bean.PlanAddedListBean;
import com.huawei.hwfairy.model.bean.PlanNotAddedListBean;
import com.huawei.hwfairy.model.bean.SkinStatusDiffInfo;
import com.huawei.hwfairy.model.bean.UserPlanInfo;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.module.home.contract.BannerContract;
import com.huawei.hwfairy.module.home.contract.UserInfoContract;
import com.huawei.hwfairy.module.home.adapter.RecommendActivityListAdapter;
import com.huawei.hwfairy.module.home.presenter.BannerPresenterImpl;
import com.huawei.hwfairy.module.home.presenter.UserInfoPresenterImpl;
import com.huawei.hwfairy.module.home.clock.ClockViewMgr;
import com.huawei.hwfairy.module.home.receiver.DateReceiver;
import com.huawei.hwfairy.module.home.receiver.LocationReceiver;
import com.huawei.hwfairy.module.home.weather.NursingAdviceActivity;
import com.huawei.hwfairy.module.home.weather.WeatherCallbacks;
import com.huawei.hwfairy.module.home.weather.WeatherPresenter;
import com.huawei.hwfairy.module.home.weather.WeatherUtil;
import com.huawei.hwfairy.module.welfare.bean.BannerItem;
import com.huawei.hwfairy.presenter.SkinPlanListPresenter;
import com.huawei.hwfairy.periodreport.PeriodReportShower;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.NetworkUtil;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.util.location.GpsLocationManager;
import com.huawei.hwfairy.view.activity.CameraActivity;
import com.huawei.hwfairy.view.activity.CertificationActivity;
import com.huawei.hwfairy.view.activity.CourseActivity;
import com.huawei.hwfairy.view.activity.PlanList2Activity;
import com.huawei.hwfairy.view.activity.ResultActivity;
import com.huawei.hwfairy.view.activity.SkinAgeDescActivity;
import com.huawei.hwfairy.view.activity.SummaryActivity;
import com.huawei.hwfairy.view.adapter.PlanList2Adapter;
import com.huawei.hwfairy.view.adapter.PlanListAdapter;
import com.huawei.hwfairy.view.base.BaseFragment;
import com.huawei.hwfairy.view.contract.PlanDetailCallback;
import com.huawei.hwfairy.view.dialog.GuideImageDialog;
import com.huawei.hwfairy.view.view.HomeCircleBar;
import com.huawei.mojiweather.Cache;
import com.huawei.mojiweather.bean.WeatherBean;
import com.huawei.mojiweather.bean.WeatherForecast24Hours;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter view contracts so presenters push data straight into its widgets, and
 * View.OnClickListener so a single onClick routes every registered tap by view id.
 */
public class HomeFragment extends BaseFragment
        implements View.OnClickListener, BannerContract.BannerView, UserInfoContract.UserInfoView,
        WeatherCallbacks.WeatherView, PlanListAdapter.PlanItemListener, PlanDetailCallback{
    /**
     * The option labels show the measured value for UV, humidity, temperature and air quality; the
     * matching level fields below show a level description and get a level-dependent background
     * from WeatherUtil.
     */
    private TextView uvOption;

    private TextView humidityOption;

    private TextView tempOption;

    private TextView qualityOption;

    private TextView uvLevel;

    private TextView humidityLevel;

    private TextView tempLevel;

    private TextView qualityLevel;

    /**
     * Spinner on the weather card; showLoading starts its rotation, and hideLoading stops it once
     * weather or an error arrives.
     */
    private ImageView loadingIcon;

    private TextView tempRange;

    private TextView adviceText;

    private TextView locationText;

    private LinearLayout weatherContainer;

    /**
     * The weather card switches among these layouts: noLocationLayout while no location provider
     * is on, outOfRangeLayout after a weather error, and weatherLayout together with
     * weatherLocationLayout after a successful load.
     */
    private RelativeLayout noLocationLayout;

    private RelativeLayout outOfRangeLayout;

    private RelativeLayout weatherLayout;

    private ImageView weatherIcon;

    private TextView weatherDetail;

    private View weatherLocationLayout;

    private Button btnSkinTestNow;

    private LinearLayout layoutSkinTestEntrance;

    private TextView tvPoreValue;

    private TextView tvBlackheadValue;

    private TextView tvWrinkleValue;

    private TextView tvSpotsValue;

    private TextView tvRedValue;

    /**
     * Title views whose text is rewritten by the grid-arrangement methods; onClick reads these
     * titles back to decide which result page a tapped tile opens.
     */
    private TextView tvSpotsTitle;

    private TextView tvSkinPandaValue;

    private TextView tvRedTitle;

    private TextView tvPandaTitle;

    private TextView tvNasolabialFoldValue;

    private TextView tvNasolabialFoldTitle;

    private TextView tvAcneValue;

    private TextView tvAcneTitle;

    private LinearLayout layoutPore;

    private LinearLayout layoutBlackhead;

    private LinearLayout layoutWrinkle;

    private LinearLayout layoutSpots;

    private LinearLayout layoutRed;

    private LinearLayout layoutPanda;

    private LinearLayout layoutNasolabialFold;

    /**
     * Tile wrappers that onClick listens to; age_ll, bound further down, is hidden whenever the
     * nasolabial fold score is below 60.
     */
    private LinearLayout layoutAge;

    private ImageView imageSpots;

    private ImageView imageRed;

    private CircleImageView civHead;

    /**
     * The clickable score area that opens the summary; rlScore below is the container that
     * bindScoreCard fills with an inflated score card.
     */
    private RelativeLayout llScore;

    private RelativeLayout friendListTipsMain;

    private RelativeLayout layoutChangeUser;

    private View ivSkinRecord;

    private View ivScoreHistory;

    private TextView tvUserName;

    private ImageView imageNasolabialFold;

    private ImageView imageAcne;

    private LinearLayout scoreRl;

    private ImageView imageSkinPanda;

    private RelativeLayout rlScore;

    private LinearLayout age_ll;

    /**
     * Set in onAttach and cleared in onDetach, so any code using it after detachment sees null.
     */
    private Context context;

    /**
     * Backing list shared by reference with the recommend adapter; showBanners refills it, and
     * loadBannerImage replaces entries in place by index.
     */
    private List<BannerItem> recommendList;

    /**
     * Incremented for each non-null banner list. Every image download captures the value when it
     * starts and applies its result only if the value still matches, so a slow answer for an older
     * list cannot overwrite an item of a newer one.
     */
    private int bannerGeneration;

    private RecommendActivityListAdapter adapter;

    private LinearLayout recommendLayout;

    private RecyclerView activityList;

    /**
     * Created in initClockView; receiveMessage asks it to update the clock when the next-day event
     * arrives.
     */
    private ClockViewMgr mClockViewMgr;

    /**
     * Newest record given by showLatestRecord or showRecordDetail. It stays null until the first
     * record, and then openSummary shows a no-data toast and openResultActivity does nothing.
     */
    private CompositeBean latestBean;

    /**
     * Mirrors the last onHiddenChanged value; the monitor guide dialog is shown only while this is
     * false.
     */
    private boolean hidden = false;

    /**
     * Set true by showWeather2 and false by showError; openWeatherDetail opens the detail screen
     * only when it is true.
     */
    private boolean isLoadWeatherSuccess = false;

    /**
     * Optional host callback, notified before the summary or the report history is opened; it may
     * stay null.
     */
    private ActionListener actionListener;

    private WeatherPresenter weatherPresenter;

    private SkinPlanListPresenter skinPlanListPresenter;

    private LinearLayout llHomeContainer;

    private DateReceiver dataReceiver;

    private LocationReceiver locationReceiver;

    private UserInfoPresenterImpl userInfoPresenter;

    private BannerPresenterImpl bannerPresenter;

    private SwipeRefreshLayout refreshLayout;

    private LinearLayout firstUserLayout;

    private RelativeLayout secondUserLayout;

    private RelativeLayout thirdUserLayout;

    /**
     * Bound from whichever score layout bindScoreCard inflated last, main or sub; showSkinStatus
     * hides it once data arrives.
     */
    private LinearLayout historyDataLoadingLayout;

    /**
     * These comparison widgets exist only in the main-user score layout, so they stay null until a
     * main-user card has been inflated; showSkinStatus null-checks them for that reason.
     */
    private TextView skinAgeText;

    private ImageView skinAgeIcon;

    private TextView compareItemOne;

    private TextView itemOneChange;

    private TextView compareItemTwo;

    private TextView itemTwoChange;

    private TextView compareDesc;

    private TextView moreThanSingleItemDesc;

    private TextView firstDayCompText;

    private LinearLayout compareChangeLinearLayout;

    /**
     * The main bar is bound only by the main-user layout and the two sub bars only by the sub-user
     * layout; setCompositeProgress and setSkinAgeValue pick among them by isSubUser.
     */
    private HomeCircleBar mainIvCompositeScore;

    private HomeCircleBar subIvCompositeScore;

    private HomeCircleBar subIvSkinAgeScore;

    private LinearLayout llTodayPlan;

    private LinearLayout llSuitablePlan;

    private RecyclerView todayPlanRecycleView;

    private RecyclerView suitablePlanRecycleView;

    /**
     * Both adapters are created on the first non-empty list and reused afterwards by pushing new
     * lists into them.
     */
    private PlanListAdapter planListAdapter;

    private PlanList2Adapter planList2Adapter;

    private TextView tvHomeAddSkinPlan;

    private TextView tvHomeMoreSkinPlan;

    /**
     * Visibility is persisted under add_plan_red_dot, which defaults to showing; it is cleared
     * when every plan has been added or when a HideAddPlanRedDotEvent arrives.
     */
    private ImageView ivRedDot;

    /**
     * Replaces any earlier listener; passing null stops the notifications, since every call site
     * checks for null.
     */
    public void setOnActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for PreferenceHelper calls, Glide and view inflation, which all take a Context.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    /**
     * Reverses onCreate and initPresenters: it unsubscribes from EventBus, stops location updates,
     * unregisters both receivers and detaches all three presenters. skinPlanListPresenter is also
     * set to null, so receiveMessage's null check skips plan reloads afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        GpsLocationManager.getInstance(getActivity()).stopLocationUpdates();
        // Mirrors the guard in onCreate, where both receivers are registered on the activity only
        // when one exists.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(dataReceiver);
            getActivity().unregisterReceiver(locationReceiver);
        }
        if (skinPlanListPresenter != null) {
            skinPlanListPresenter.detachView();
            skinPlanListPresenter = null;
        }
        if (this.userInfoPresenter != null) {
            userInfoPresenter.detachView();
        }
        if (this.bannerPresenter != null) {
            bannerPresenter.detachView();
        }
    }

    /**
     * Reloads the plans and the user info every time the page returns to the foreground. Both
     * presenters are created in onCreateView, which runs before onResume, so they are never null
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();
        skinPlanListPresenter.requestPlans(2);
        userInfoPresenter.fetchUserInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribing here and unsubscribing in onDestroy keeps the subscription for the whole
        // life of the fragment, across any recreation of its view.
        EventBus.getDefault().register(this);
        //注册时间
        dataReceiver = new DateReceiver();
        // ACTION_TIME_TICK is sent once a minute and reaches only receivers registered in code,
        // which is why the receiver is registered at run time.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        if (getActivity() != null) {
            getActivity().registerReceiver(dataReceiver, intentFilter);
        }
        //注册GPS或wlan广播
        locationReceiver = new LocationReceiver();
        intentFilter = new IntentFilter();
        // PROVIDERS_CHANGED_ACTION is broadcast whenever a location provider such as GPS or
        // network is switched on or off.
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        if (getActivity() != null) {
            getActivity().registerReceiver(locationReceiver, intentFilter);
        }
        //首次进入时显示首页引导
        showHomeGuide();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from the container are applied to the
        // root.
        View view = View.inflate(getActivity(), R.layout.fragment_home, null);
        // Order matters: setupViews calls weatherPresenter.loadWeather and
        // bannerPresenter.fetchBanners, so the presenters must exist first, and bindViews must run
        // before setupViews attaches listeners to the bound widgets.
        initPresenters();
        bindViews(view);
        setupViews();
        return view;
    }

    /**
     * weatherPresenter receives this view through its constructor; the other three are attached
     * here and detached in onDestroy.
     */
    private void initPresenters() {
        weatherPresenter = new WeatherPresenter(HomeFragment.this);
        skinPlanListPresenter = new SkinPlanListPresenter();
        skinPlanListPresenter.attachView(this);
        userInfoPresenter = new UserInfoPresenterImpl();
        userInfoPresenter.attachView(this);
        bannerPresenter = new BannerPresenterImpl();
        bannerPresenter.attachView(this);
    }

    /**
     * Must run before setupViews, because every setup step uses fields assigned here; the clock
     * and card insertions into llHomeContainer also depend on the order of the steps below.
     */
    private void bindViews(View view) {
        //顶部Header
        bindTopViews(view);
        //拍照监测入口
        bindSkinTestViews(view);
        //用户信息
        bindUserViews(view);
        //分数
        bindScoreViews(view);
        //各类皮肤状态
        bindSkinDetailViews(view);
        //天气模块
        bindWeatherViews(view);
        //打卡模块
        initClockView();
        //护肤计划模块
        bindPlanViews(view);
        //推荐活动模块
        bindRecommendViews(view);
        //添加运营位和话题位
        addHomeCardView();
        //添加浮式按钮
        addSummaryView(view);
    }

    /**
     * setupRecommendList creates recommendList and its adapter before it triggers the first banner
     * fetch, because showBanners writes into both.
     */
    private void setupViews() {
        //初始化提示
        setupTipsLayout();
        //拍照监测
        setupSkinTestListener();
        //用户信息
        setupUserListeners();
        //分数
        setupScoreListener();
        //各类皮肤状态详情
        setupSkinDetailListeners();
        //天气预报
        setupWeatherViews();
        initPlaceholder();
        //护肤计划
        setupPlanListeners();
        //推荐活动
        setupRecommendList();
        //获取运营位活动
        FairyActivityManager.getInstance().fetchActiveActivities(null, "home_page");
    }

    private void bindTopViews(View view) {
        friendListTipsMain = view.findViewById(R.id.friend_list_tips_main);
        llHomeContainer = view.findViewById(R.id.layout_home_container);
        refreshLayout = view.findViewById(R.id.home_refreshLayout);
        // Pull-to-refresh asks every section again. The spinner is stopped by whichever weather
        // path ends it: showWeather2 on success, showError on failure, handleMissingLocation when
        // no coordinates are cached, or directly here when location is off.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                userInfoPresenter.fetchUserInfo();
                skinPlanListPresenter.requestPlans(2);
                bannerPresenter.fetchBanners();
                FairyActivityManager.getInstance().fetchActiveActivities(null, "home_page");
                if (isLocationEnabled()) {
                    if (handleMissingLocation()) {
                        return;
                    }
                    weatherPresenter.loadWeather();
                } else {
                    weatherLocationLayout.setVisibility(View.GONE);
                    weatherLayout.setVisibility(View.GONE);
                    noLocationLayout.setVisibility(View.VISIBLE);
                    outOfRangeLayout.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Returns true when the cached latitude or longitude is missing or empty, and callers then
     * skip loadWeather. In that case it also asks the user to enable GPS and WLAN, stops the
     * refresh spinner and hides the no-location layout.
     */
    private boolean handleMissingLocation() {
        String latitude = Cache.getInstance().get("location_latitude", getContext());
        String longitude = Cache.getInstance().get("location_longitude", getContext());
        Logger.d("HomeFragment", "纬度是:" + latitude);
        Logger.d("HomeFragment", "经度是:" + longitude);
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            ToastUtil2.showShortToast(
                    CommonUtil2.getAppContext().getString(R.string.app_advice_gps_and_wlan));
            refreshLayout.setRefreshing(false);
            noLocationLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * The tip bubble stays hidden for good once had_grt_report_tips_main is stored as true, which
     * happens when the bubble is tapped or the report history is opened.
     */
    private void setupTipsLayout() {
        friendListTipsMain.setOnClickListener(this);
        boolean hadReportTips = PreferenceHelper.getInstance()
                .getBoolean(context, "had_grt_report_tips_main", false);
        if (hadReportTips) {
            friendListTipsMain.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the monitor guide only while the page is visible, the record belongs to the main user
     * (sub id "0") and the stored num_host_skin count is at least 1. If had_main_guide was never
     * stored, the guide appears with isHaveOpen false; afterwards it appears again, with
     * isHaveOpen true, only when the stored guide version differs from 1. For example,
     * had_main_guide true with version 1 shows nothing.
     */
    private void showGuideIfNeeded(CompositeBean bean) {
        if (!hidden
                && !TextUtils.isEmpty(bean.getUserSubID())
                && "0".equals(bean.getUserSubID())
                && PreferenceHelper.getInstance().getInt(context, "num_host_skin", 0)
                        >= 1) {
            boolean hadGuide = PreferenceHelper.getInstance()
                    .getBoolean(getActivity(), "had_main_guide", false);
            if (!hadGuide) {
                showMonitorRemindDialog(false);
            } else {
                int version = PreferenceHelper.getInstance()
                        .getInt(getActivity(), "had_main_guide_version", 1);
                if (version != 1) {
                    showMonitorRemindDialog(true);
                }
            }
        }
    }

    /**
     * The click handler stores the seen flag and version 1, which makes showGuideIfNeeded skip the
     * guide from then on; being non-cancelable, the dialog cannot be closed with back or an
     * outside tap.
     */
    private void showMonitorRemindDialog(boolean isHaveOpen) {
        GuideImageDialog dialog = GuideImageDialog.newInstance(1, isHaveOpen);
        dialog.setOnDialogClickListener(new DialogListener() {
            @Override
            public void onDialogClickListener(String value) {
                dialog.dismiss();
                //记录已经显示过
                PreferenceHelper.getInstance()
                        .put(context, "had_main_guide", true);
                PreferenceHelper.getInstance()
                        .put(context, "had_main_guide_version", 1);
            }
        });
        // Without an activity nothing is shown and nothing is stored, so the guide is offered
        // again on a later check.
        if (getActivity() != null) {
            dialog.show(getActivity().getFragmentManager(), "historyMonitorRemindDialog");
            dialog.setCancelable(false);
        }
    }

    /**
     * The card view comes from FairyActivityManager keyed by page name and can still be attached
     * to an earlier home view, for example after this fragment's view is recreated. A View may
     * have only one parent, so it is removed from the old one first, and index 4 must not exceed
     * llHomeContainer's child count at this point.
     */
    private void addHomeCardView() {
        View homeCardView = FairyActivityManager.getInstance().getCapsuleView("home_page");
        ViewGroup vgCard = (ViewGroup) homeCardView.getParent();
        if (vgCard != null) {
            vgCard.removeView(homeCardView);
        }
        homeCardView.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        llHomeContainer.addView(homeCardView, 4);
    }

    /**
     * Uses the same detach-first step as the card. The float view is a 90 dp square pinned to the
     * bottom-end corner of the root FrameLayout, and it is drawn above the page content because a
     * FrameLayout draws later children on top.
     */
    private void addSummaryView(View masterView) {
        View floatView = FairyActivityManager.getInstance().getFloatView("home_page");
        ViewGroup vgFloat = (ViewGroup) floatView.getParent();
        if (vgFloat != null) {
            vgFloat.removeView(floatView);
        }
        FrameLayout frameLayout = (FrameLayout) masterView.findViewById(R.id.home_parent);
        int size = DensityUtil.dpToPx(CommonUtil2.getAppContext(), 90f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        floatView.setLayoutParams(params);
        frameLayout.addView(floatView);
    }

    private void bindSkinTestViews(View view) {
        layoutSkinTestEntrance = view.findViewById(R.id.layout_home_skin_test_entrance);
        btnSkinTestNow = view.findViewById(R.id.btn_skin_test_now);
    }

    private void setupSkinTestListener() {
        btnSkinTestNow.setOnClickListener(this);
    }

    /**
     * Ignores rapid repeat taps, then picks the target screen. On an unsupported device headed for
     * the camera, checkBatteryAndWarn returning true cancels the launch; CourseActivity receives
     * the extra type 2.
     */
    private void startSkinTest() {
        if (AppUtil2.isFastClick()) {
            return;
        }
        Class exaTo = getSkinTestTarget();
        if (exaTo == CameraActivity.class && !CommonUtil2.isSupportedDevice()) {
            if (CommonUtil2.checkBatteryAndWarn(getActivity())) {
                return;
            }
        }
        Intent intent = new Intent(getActivity(), exaTo);
        if (exaTo == CourseActivity.class) {
            intent.putExtra("type", 2);
        }
        startActivity(intent);
    }

    /**
     * Unsupported devices whose user has not yet read the test course go to the course first;
     * every other case, including the one with no activity, goes straight to CameraActivity.
     */
    private Class getSkinTestTarget() {
        if (getActivity() == null) {
            return CameraActivity.class;
        }
        boolean hadReadTestCourse = PreferenceHelper.getInstance()
                .getBoolean(getActivity(), "had_read_test_course", false);
        if (!CommonUtil2.isSupportedDevice() && !hadReadTestCourse) {
            return CourseActivity.class;
        }
        return CameraActivity.class;
    }

    private void bindUserViews(View view) {
        layoutChangeUser = view.findViewById(R.id.layout_change_user);
        civHead = view.findViewById(R.id.civ_head);
        tvUserName = view.findViewById(R.id.tv_user_name);
        ivScoreHistory = view.findViewById(R.id.iv_score_history);
        ivSkinRecord = view.findViewById(R.id.iv_skin_record);
    }

    private void setupUserListeners() {
        layoutChangeUser.setOnClickListener(this);
        ivScoreHistory.setOnClickListener(this);
        ivSkinRecord.setOnClickListener(this);
    }

    @Override
    public void showUserInfo(String nickName, String headImgUrl) {
        // Skipping both the disk and the memory cache makes Glide fetch the avatar again on every
        // call, so a new picture at the same URL, for example after a user switch, is not served
        // from cache; ic_head shows while the image loads.
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.drawable.ic_head)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        Glide.with(context).load(headImgUrl).apply(options).into(civHead);
        // An empty nickname keeps whatever name was shown before.
        if (!TextUtils.isEmpty(nickName)) {
            tvUserName.setText(nickName);
        }
    }

    /**
     * Needs a network connection and ignores rapid repeat taps. The dialog is told whether any
     * sub-users exist, and a null or empty list counts as none.
     */
    private void showChangeUserDialog() {
        if (!checkNetwork()) {
            return;
        }
        if (AppUtil2.isFastClick()) {
            return;
        }
        final List<SubUserInfoBean> subUserList =
                SkinHistoryManager.getInstance().getSubUserList();
        boolean isNoSubUser = subUserList == null || subUserList.size() == 0;
        final ChangeUserDialog dialog = ChangeUserDialog.newInstance(isNoSubUser);
        if (getActivity() != null) {
            dialog.show(getActivity().getFragmentManager(), "tag_change_user_dialog");
            dialog.setDialogClickListener(new ChangeUserDialog.OnDialogClickListener() {
                @Override
                public void dialogEnsure(int position) {
                    // Position -1 selects the main user, stored as sub id "0"; any other position
                    // indexes into subUserList, whose sub id and gender are both stored.
                    if (position == -1) {
                        //点击切换为主用户
                        PreferenceHelper.getInstance()
                                .put(context, "user_subid", "0");
                    } else {
                        if (subUserList != null) {
                            String userSubid = subUserList.get(position).getUserSubid();
                            //点击子用户则切换对应的子用户，并更新userSubID
                            PreferenceHelper.getInstance()
                                    .put(context, "user_subid", userSubid);
                            PreferenceHelper.getInstance()
                                    .put(context, "sub_user_gender",
                                            subUserList.get(position).getGender());
                        }
                    }
                    // Fetches the user info again after the stored selection changes, so the page
                    // follows the newly chosen user.
                    userInfoPresenter.fetchUserInfo();
                }
            });
        }
    }

    private void bindScoreViews(View view) {
        llScore = view.findViewById(R.id.rl_score);
        rlScore = view.findViewById(R.id.home_page_sum_score_linerLayout);
        ImageView certificationImage = view.findViewById(R.id.certification_image);
        Logger.d("HomeFragment", "权威认证1  "
                + PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(),
                        "phone_certification_picture_id", ""));
        // The certification badge is made visible only when a non-empty
        // phone_certification_picture_id is stored; tapping it opens CertificationActivity.
        if (!TextUtils.isEmpty(PreferenceHelper.getInstance()
                .getString(CommonUtil2.getAppContext(),
                        "phone_certification_picture_id", ""))) {
            certificationImage.setVisibility(View.VISIBLE);
        }
        certificationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CertificationActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Rebuilds the score card each time a record arrives. It removes the previous card, inflates
     * the main-user or sub-user layout centred in rlScore, and rebinds only the fields of that
     * layout. The -1 passed to addRule is the value of RelativeLayout.TRUE.
     */
    private void bindScoreCard(boolean isSubUser) {
        rlScore.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        if (!isSubUser) {
            View score =
                    View.inflate(context, R.layout.home_page_mainuser_score_layout, null);
            rlScore.addView(score, layoutParams);
            mainIvCompositeScore = score.findViewById(R.id.main_user_composite_score);
            skinAgeText = score.findViewById(R.id.main_user_skin_age_tv);
            skinAgeIcon = score.findViewById(R.id.skin_age_icon);
            skinAgeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSkinAgeDesc();
                }
            });
            firstDayCompText = score.findViewById(R.id.first_day_comp_tv);
            compareItemOne = score.findViewById(R.id.compare_item_one_tv);
            itemOneChange = score.findViewById(R.id.item_one_change_tv);
            compareItemTwo = score.findViewById(R.id.compare_item_two_tv);
            itemTwoChange = score.findViewById(R.id.item_two_change_tv);
            compareDesc = score.findViewById(R.id.compare_desc_tv);
            moreThanSingleItemDesc = score.findViewById(R.id.more_than_single_item_desc);
            compareChangeLinearLayout =
                    score.findViewById(R.id.compare_change_linear_layout);
            historyDataLoadingLayout =
                    score.findViewById(R.id.main_history_data_loading_linear_layout);
            firstUserLayout = score.findViewById(R.id.main_user_one_linear_layout);
            secondUserLayout = score.findViewById(R.id.main_user_second_relative_layout);
            thirdUserLayout = score.findViewById(R.id.main_user_third_relative_layout);
        } else {
            View score =
                    View.inflate(context, R.layout.home_page_subuser_score_layout, null);
            rlScore.addView(score, layoutParams);
            subIvCompositeScore = score.findViewById(R.id.sub_user_composite_score);
            subIvSkinAgeScore = score.findViewById(R.id.sub_user_skin_age_score);
            historyDataLoadingLayout =
                    score.findViewById(R.id.sub_history_data_loading_linear_layout);
        }
    }

    /**
     * Uses getContext rather than the context field, and does nothing once the fragment has no
     * context.
     */
    private void openSkinAgeDesc() {
        Context context = getContext();
        if (context != null) {
            startActivity(new Intent(context, SkinAgeDescActivity.class));
        }
    }

    private void setupScoreListener() {
        llScore.setOnClickListener(this);
    }

    /**
     * Called when a transaction shows or hides this fragment. When the page becomes visible again
     * and a record is known, the guide check runs again, because it is skipped while hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("HomeFragment", "onHiddenChanged  " + hidden);
        this.hidden = hidden;
        if (!hidden && latestBean != null) {
            showGuideIfNeeded(latestBean);
        }
    }

    /**
     * Called from onCreate. It follows the same pattern as showGuideIfNeeded, but for the home
     * guide with the keys had_home and had_home_version: it shows on the first visit, and on later
     * visits only while the stored version is not 1.
     */
    private void showHomeGuide() {
        boolean hadHomeGuide =
                PreferenceHelper.getInstance().getBoolean(getActivity(), "had_home",
                        false);
        if (!hadHomeGuide) {
            showHomeGuideDialog(false);
        } else {
            int version = PreferenceHelper.getInstance()
                    .getInt(getActivity(), "had_home_version", 1);
            if (version != 1) {
                showHomeGuideDialog(true);
            }
        }
    }

    /**
     * Returns without showing anything when there is no activity; the click handler stores the
     * seen flag and version 1 before dismissing, so the guide stays suppressed afterwards.
     */
    private void showHomeGuideDialog(boolean isHaveOpen) {
        if (getActivity() == null) {
            return;
        }
        final GuideImageDialog dialog = GuideImageDialog.newInstance(3, isHaveOpen);
        dialog.setOnDialogClickListener(new DialogListener() {
            @Override
            public void onDialogClickListener(String value) {
                PreferenceHelper.getInstance()
                        .put(getActivity(), "had_home", true);
                PreferenceHelper.getInstance()
                        .put(getActivity(), "had_home_version", 1);
                dialog.dismiss();
            }
        });
        dialog.show(getActivity().getFragmentManager(), "homeGuild");
        dialog.setCancelable(false);
    }

    @Override
    public void showLatestRecord(CompositeBean compositeBean) {
        if (compositeBean != null) {
            showGuideIfNeeded(compositeBean);
            latestBean = compositeBean;
            boolean isSubUser = !compositeBean.getUserSubID().equals("0");
            bindScoreCard(isSubUser);
            setCompositeProgress(isSubUser, compositeBean.getCompositeScore());
            layoutSkinTestEntrance.setVisibility(View.GONE);
            llScore.setVisibility(View.VISIBLE);
            scoreRl.setVisibility(View.VISIBLE);
        } else {
            llScore.setVisibility(View.GONE);
            scoreRl.setVisibility(View.GONE);
            layoutSkinTestEntrance.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Relies on bindScoreCard having just bound the circle bar for the same user type, as
     * showLatestRecord does right before calling this.
     */
    private void setCompositeProgress(boolean isSubUser, int score) {
        if (!isSubUser) {
            mainIvCompositeScore.setProgress(score);
        } else {
            subIvCompositeScore.setProgress(score);
        }
    }

    /**
     * The main user gets the age as formatted text, using Locale.ENGLISH so the digits are ASCII
     * whatever the device locale; sub-users get it as circle progress. It needs the layout from
     * the latest bindScoreCard to match isSubUser.
     */
    private void setSkinAgeValue(boolean isSubUser, int skinAge) {
        if (!isSubUser) {
            String v = String.format(Locale.ENGLISH,
                    getString(R.string.home_skin_age_str), skinAge);
            skinAgeText.setText(v);
        } else {
            subIvSkinAgeScore.setProgress(skinAge);
        }
    }

    /**
     * Posts its work to the handler from CommonUtil2, so the widget changes run on that handler's
     * thread. Each widget is null-checked, because which ones exist depends on the score layout
     * bindScoreCard inflated last.
     */
    @Override
    public void showSkinStatus(final SkinStatusDiffInfo diffInfo, CompositeBean record) {
        CommonUtil2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (historyDataLoadingLayout != null) {
                    historyDataLoadingLayout.setVisibility(View.INVISIBLE);
                }
                if (firstUserLayout != null) {
                    firstUserLayout.setBackground(getActivity().getDrawable(
                            R.drawable.white_radius_60_background));
                }
                if (secondUserLayout != null) {
                    secondUserLayout.setBackground(getActivity().getDrawable(
                            R.drawable.white_radius_60_background));
                }
                if (thirdUserLayout != null) {
                    thirdUserLayout.setBackground(getActivity().getDrawable(
                            R.drawable.white_radius_60_background));
                }
                // With diff data and a main-user card (compareDesc is bound only there), the
                // period text is picked by test days: 28 or more gives the 28-day text, 7 to 27
                // the 7-day text and 1 to 6 the 1-day text, so 10 days gives the 7-day text. Zero
                // or fewer days leaves the text as it was.
                if (diffInfo != null && compareDesc != null) {
                    SkinStatusDiffInfo.HomePageInfo info = diffInfo.getHomePageInfo();
                    int skinDays = info.getSkinExamDays();
                    if (skinDays >= 28) {
                        compareDesc.setText(getString(R.string.compare_28_days));
                    } else if (skinDays >= 7) {
                        compareDesc.setText(getString(R.string.compare_7_days));
                    } else if (skinDays >= 1) {
                        compareDesc.setText(getString(R.string.compare_1_days));
                    }
                    String itemOne = info.getFirstField();
                    HistoryMonitorModel model = HistoryMonitorModel.getInstance();
                    // Each comparison line is filled only when its field name is non-empty: the
                    // label comes from HistoryMonitorModel.getTypeLabel, and the change from
                    // formatDelta followed by the score suffix, styled by makeScoreSpan.
                    if (!TextUtils.isEmpty(itemOne)) {
                        compareItemOne.setText(model.getTypeLabel(itemOne));
                        String value = model.formatDelta(info.getFirstDiffScore())
                                + getString(R.string.score_str);
                        itemOneChange.setText(makeScoreSpan(value));
                    }
                    String itemTwo = info.getSecondField();
                    if (!TextUtils.isEmpty(itemTwo)) {
                        compareItemTwo.setText(model.getTypeLabel(itemTwo));
                        String value2 = model.formatDelta(info.getSecondDiffScore())
                                + getString(R.string.score_str);
                        itemTwoChange.setText(makeScoreSpan(value2));
                    }
                    moreThanSingleItemDesc.setText(info.getHomePageComment());
                } else {
                    // With no diff data or no main-user card, the comparison row is hidden and the
                    // first-day text and the keep-testing hint are shown instead.
                    if (compareChangeLinearLayout != null) {
                        compareChangeLinearLayout.setVisibility(View.INVISIBLE);
                    }
                    if (firstDayCompText != null) {
                        firstDayCompText.setVisibility(View.VISIBLE);
                    }
                    if (moreThanSingleItemDesc != null) {
                        moreThanSingleItemDesc.setText(getString(R.string.insist_two_days));
                    }
                }
            }
        });
    }

    /**
     * Styles every character except the last with new_change_score_text; a 4-character string gets
     * the span over indices 0 to 2, and its final character keeps the TextView's default look. The
     * text must not be empty, or the span end would be -1.
     */
    private SpannableString makeScoreSpan(String text) {
        SpannableString spannableString = new SpannableString(text);
        TextAppearanceSpan textSpan = new TextAppearanceSpan(getActivity(),
                R.style.new_change_score_text);
        spannableString.setSpan(textSpan, 0, text.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Needs a network connection and ignores rapid repeat taps. A missing record or a missing
     * context both lead to the no-data toast, which uses the application context so it works even
     * when detached; otherwise the host is notified before the summary opens for this record's
     * timestamp and sub id.
     */
    private void openSummary() {
        if (!checkNetwork()) {
            return;
        }
        if (AppUtil2.isFastClick()) {
            return;
        }
        if (latestBean == null || getContext() == null) {
            String text = CommonUtil2.getAppContext()
                    .getString(R.string.account_has_no_test_data);
            Toast.makeText(CommonUtil2.getAppContext(), text, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (actionListener != null) {
            actionListener.onActionRequested();
        }
        SummaryActivity.launch(getContext(), latestBean.getTimeStamp(),
                latestBean.getUserSubID());
    }

    private void bindSkinDetailViews(View view) {
        scoreRl = view.findViewById(R.id.score_rl);
        layoutPore = view.findViewById(R.id.ll_pore);
        layoutBlackhead = view.findViewById(R.id.ll_blackhead);
        layoutWrinkle = view.findViewById(R.id.ll_wrinkle);
        layoutSpots = view.findViewById(R.id.ll_spots);
        layoutRed = view.findViewById(R.id.ll_red);
        layoutAge = view.findViewById(R.id.ll_age);
        layoutPanda = view.findViewById(R.id.ll_panda);
        layoutNasolabialFold = view.findViewById(R.id.ll_nasolabial);
        age_ll = view.findViewById(R.id.age_ll);

        tvPoreValue = view.findViewById(R.id.tv_skin_pore_value);
        tvBlackheadValue = view.findViewById(R.id.tv_skin_blackhead_value);
        tvWrinkleValue = view.findViewById(R.id.tv_skin_wrinkle_value);
        tvSpotsValue = view.findViewById(R.id.tv_skin_spots_value);
        tvRedValue = view.findViewById(R.id.tv_skin_red_value);
        tvAcneValue = view.findViewById(R.id.home_page_acne_tv);
        tvSkinPandaValue = view.findViewById(R.id.tv_skin_panda_value);

        tvSpotsTitle = view.findViewById(R.id.tv_skin_spots);
        tvRedTitle = view.findViewById(R.id.tv_skin_red);
        tvPandaTitle = view.findViewById(R.id.tv_skin_panda);
        tvNasolabialFoldValue = view.findViewById(R.id.tv_nasobial_fold_value);
        tvNasolabialFoldTitle = view.findViewById(R.id.tv_nasobial_fold);

        imageSpots = view.findViewById(R.id.tv_skin_spots_img);
        imageRed = view.findViewById(R.id.tv_skin_red_img);
        imageSkinPanda = view.findViewById(R.id.tv_skin_panda_img);
        imageNasolabialFold = view.findViewById(R.id.tv_nasobial_fold_img);
        tvAcneTitle = view.findViewById(R.id.tv_acne);
        imageAcne = view.findViewById(R.id.acne_image);
    }

    /**
     * All eight tiles are handled in onClick; the spots, red, panda, nasolabial and age tiles
     * resolve their target from their current title text, because that text moves between tiles.
     */
    private void setupSkinDetailListeners() {
        layoutPore.setOnClickListener(this);
        layoutBlackhead.setOnClickListener(this);
        layoutWrinkle.setOnClickListener(this);
        layoutSpots.setOnClickListener(this);
        layoutRed.setOnClickListener(this);
        layoutAge.setOnClickListener(this);
        layoutPanda.setOnClickListener(this);
        layoutNasolabialFold.setOnClickListener(this);
    }

    @Override
    public void showRecordDetail(CompositeBean compositeBean) {
        if (compositeBean != null) {
            latestBean = compositeBean;
            setScoreText(tvPoreValue, compositeBean.getPoresScore(), R.string.new_skin_score);
            setScoreText(tvBlackheadValue, compositeBean.getBlackheadScore(),
                    R.string.new_skin_score);
            setScoreText(tvWrinkleValue, compositeBean.getWrinkleScore(), R.string.new_skin_score);
            boolean isSubUser = !compositeBean.getUserSubID().equals("0");
            setSkinAgeValue(isSubUser, compositeBean.getSkinAge());
            if (compositeBean.getNasolabialFoldScore() < 60) {
                showNoNasolabialLayout(compositeBean);
            } else {
                showNasolabialLayout(compositeBean);
            }
        }
    }

    /**
     * Shifts the contents by one tile: the nasolabial tile shows spots, the spots tile shows the
     * red zone, the red tile shows the skin age, and age_ll is hidden. The titles set here are the
     * ones onClick later maps back to result positions.
     */
    private void showNoNasolabialLayout(CompositeBean compositeBean) {
        age_ll.setVisibility(View.GONE);
        tvNasolabialFoldTitle.setText(
                getResources().getString(R.string.table_title_color_spots));
        tvSpotsTitle.setText(getResources().getString(R.string.table_title_red_zone));
        tvRedTitle.setText(getResources().getString(R.string.new_skin_age));
        imageNasolabialFold.setImageResource(R.drawable.img_skin_spots);
        imageSpots.setImageResource(R.drawable.img_skin_red);
        imageRed.setImageResource(R.drawable.img_skin_age);
        setScoreText(tvNasolabialFoldValue, compositeBean.getSpotScore(), R.string.new_skin_score);
        setScoreText(tvSpotsValue, compositeBean.getRedScore(), R.string.new_skin_score);
        setScoreText(tvRedValue, compositeBean.getSkinAge(), R.string.new_skin_age_value);
    }

    /**
     * Standard arrangement in which each tile shows its own metric and the age row is visible. The
     * panda slot then depends on the panda score: below 60 it shows the skin age and hides acne,
     * and 60 or more shows the panda score with acne. For example, nasolabial 72 and panda 50 give
     * this layout with the skin age in the panda slot.
     */
    private void showNasolabialLayout(CompositeBean compositeBean) {
        age_ll.setVisibility(View.VISIBLE);
        tvNasolabialFoldTitle.setText(
                getResources().getString(R.string.table_title_nasolabial_fold));
        tvSpotsTitle.setText(getResources().getString(R.string.table_title_color_spots));
        tvRedTitle.setText(getResources().getString(R.string.table_title_red_zone));
        imageNasolabialFold.setImageResource(R.drawable.img_skin_nasolabial);
        imageSpots.setImageResource(R.drawable.img_skin_spots);
        imageRed.setImageResource(R.drawable.img_skin_red);
        setScoreText(tvNasolabialFoldValue, compositeBean.getNasolabialFoldScore(),
                R.string.new_skin_score);
        setScoreText(tvSpotsValue, compositeBean.getSpotScore(), R.string.new_skin_score);
        setScoreText(tvRedValue, compositeBean.getRedScore(), R.string.new_skin_score);
        int acneScore = compositeBean.getAcneScore();
        showAcneScore(acneScore);
        if (compositeBean.getPandaScore() < 60) {
            showSkinAgeLayout(compositeBean);
        } else {
            showPandaLayout(compositeBean);
        }
    }

    /**
     * Both -1 and 0 mean no acne result: the no-data string is formatted with "__ " as placeholder
     * and styled on all but its last character, like setScoreText. Any other value, for example
     * 83, goes through setScoreText.
     */
    private void showAcneScore(int acneScore) {
        if (acneScore == -1 || acneScore == 0) {
            String noValue =
                    String.format(Locale.ENGLISH, getString(R.string.no_acne_data_str), "__ ");
            SpannableString spannableString = new SpannableString(noValue);
            TextAppearanceSpan textSpan = new TextAppearanceSpan(getActivity(),
                    R.style.new_skin_score_text);
            spannableString.setSpan(textSpan, 0, noValue.length() - 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvAcneValue.setText(spannableString);
        } else {
            setScoreText(tvAcneValue, acneScore, R.string.new_skin_score);
        }
    }

    /**
     * Turns the acne views back on, since showSkinAgeLayout may have hidden them for an earlier
     * record.
     */
    private void showPandaLayout(CompositeBean compositeBean) {
        tvAcneValue.setVisibility(View.VISIBLE);
        imageAcne.setVisibility(View.VISIBLE);
        tvAcneTitle.setVisibility(View.VISIBLE);
        tvPandaTitle.setText(getResources().getString(R.string.table_title_panda_eye));
        imageSkinPanda.setImageResource(R.drawable.img_skin_panda);
        setScoreText(tvSkinPandaValue, compositeBean.getPandaScore(), R.string.new_skin_score);
        int acneScore = compositeBean.getAcneScore();
        showAcneScore(acneScore);
    }

    /**
     * Reuses the panda slot for the skin age with the age value string and hides the acne views,
     * so the grid shows no acne tile in this arrangement.
     */
    private void showSkinAgeLayout(CompositeBean compositeBean) {
        tvAcneValue.setVisibility(View.GONE);
        imageAcne.setVisibility(View.GONE);
        tvAcneTitle.setVisibility(View.GONE);
        tvPandaTitle.setText(getResources().getString(R.string.new_skin_age));
        imageSkinPanda.setImageResource(R.drawable.img_skin_age);
        setScoreText(tvSkinPandaValue, compositeBean.getSkinAge(), R.string.new_skin_age_value);
    }

    /**
     * Formats the score into the string resource with getString(stringId, score) and styles every
     * character except the last with new_skin_score_text. The formatted text must be at least one
     * character long, because the span ends at length minus one.
     */
    private void setScoreText(TextView textView, int score, int stringId) {
        String text = getString(stringId, score);
        SpannableString spannableString = new SpannableString(text);
        TextAppearanceSpan textSpan =
                new TextAppearanceSpan(getActivity(), R.style.new_skin_score_text);
        spannableString.setSpan(textSpan, 0, text.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Does nothing without a context, without a record, or with position -1 from
     * getSkinCategoryIndex. The two flags use the same threshold of 60 as showRecordDetail and
     * showNasolabialLayout, so the result screen is told which optional tiles the grid showed.
     */
    private void openResultActivity(int position) {
        if (getContext() == null || latestBean == null || position == -1) {
            return;
        }
        boolean isNasolabialOpen = latestBean.getNasolabialFoldScore() >= 60;
        boolean isPandaOpen = latestBean.getPandaScore() >= 60;
        ResultActivity.start(getContext(), latestBean.getTimeStamp(), latestBean.getUserSubID(),
                position, isNasolabialOpen,
                isPandaOpen, "main_fragment_enter");
    }

    /**
     * Tile titles move between tiles depending on the scores, so the position is derived from the
     * title text rather than from the view id. Panda eye gives 7, nasolabial fold 4, color spots
     * 5, red zone 6 and acne 8, and any other title gives -1; onClick passes 1, 2 and 3 directly
     * for pore, blackhead and wrinkle. The comparison is against the same string resources the
     * arrangement methods use for the titles.
     */
    private int getSkinCategoryIndex(@NonNull String value) {
        int position = -1;
        //状态值与点击位置的映射关系
        if (getString(R.string.table_title_panda_eye).equals(value)) {
            position = 7;
        } else if (getString(R.string.table_title_nasolabial_fold).equals(value)) {
            position = 4;
        } else if (getString(R.string.table_title_color_spots).equals(value)) {
            position = 5;
        } else if (getString(R.string.table_title_red_zone).equals(value)) {
            position = 6;
        } else if (getString(R.string.new_acne_str).equals(value)) {
            position = 8;
        }
        return position;
    }

    private void bindWeatherViews(View view) {
        weatherDetail = view.findViewById(R.id.tv_home_weather_detail);
        weatherLocationLayout = view.findViewById(R.id.layout_weather_tem_location);
        weatherContainer = view.findViewById(R.id.layout_weather);
        noLocationLayout = view.findViewById(R.id.rl_no_location);
        outOfRangeLayout = view.findViewById(R.id.rl_location_out_of_range);
        weatherLayout = view.findViewById(R.id.rl_weather);
        weatherIcon = view.findViewById(R.id.iv_weather);
        tempRange = view.findViewById(R.id.tv_temp_range);
        locationText = view.findViewById(R.id.tv_location);
        loadingIcon = view.findViewById(R.id.iv_loading);
        uvOption = view.findViewById(R.id.tv_option_uv);
        humidityOption = view.findViewById(R.id.tv_option_humidity);
        tempOption = view.findViewById(R.id.tv_option_temp);
        qualityOption = view.findViewById(R.id.tv_option_quality);
        uvLevel = view.findViewById(R.id.tv_level_uv);
        humidityLevel = view.findViewById(R.id.tv_level_humidity);
        tempLevel = view.findViewById(R.id.tv_level_temp);
        qualityLevel = view.findViewById(R.id.tv_level_quality);
        adviceText = view.findViewById(R.id.tv_advice);
    }

    /**
     * First-time counterpart of the refresh listener's weather branch: with location on and
     * coordinates cached it loads the weather, with no cached coordinates handleMissingLocation
     * takes over, and with location off the no-location layout is shown.
     */
    private void setupWeatherViews() {
        weatherDetail.setOnClickListener(this);
        weatherContainer.setOnClickListener(this);
        showLoading();
        if (isLocationEnabled()) {
            if (handleMissingLocation()) {
                return;
            }
            weatherPresenter.loadWeather();
        } else {
            weatherLocationLayout.setVisibility(View.GONE);
            weatherLayout.setVisibility(View.GONE);
            outOfRangeLayout.setVisibility(View.GONE);
            noLocationLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showWeather2(WeatherBean weatherBean) {
        Logger.d("HomeFragment", "weatherBean  " + weatherBean);
        // When a pull-to-refresh is in progress, this load counts as its completion, so the
        // success toast is shown and the spinner is stopped.
        if (refreshLayout.isRefreshing()) {
            ToastUtil2.showShortToast(
                    CommonUtil2.getAppContext().getString(R.string.refresh_successful));
            refreshLayout.setRefreshing(false);
        }
        isLoadWeatherSuccess = true;
        // The night or the day icon code is chosen by NursingAdviceActivity.isNightTime and then
        // mapped to a drawable by BitmapUtil.
        int weatherIconResId = NursingAdviceActivity.isNightTime()
                ? BitmapUtil.getIconResource(weatherBean.getIconNight())
                : BitmapUtil.getIconResource(weatherBean.getIconDay());
        weatherIcon.setImageResource(weatherIconResId);
        locationText.setText(weatherBean.getLocation());
        tempRange.setText(weatherBean.getTempRange());
        qualityOption.setText(getString(R.string.home_weather_quality, weatherBean.getAirValue()));
        qualityLevel.setText(weatherBean.getAirLevelDesc());
        WeatherUtil.setSecondLevelBackground(qualityLevel, weatherBean.getAirLevel());
        humidityOption.setText(
                getString(R.string.home_weather_humidity, weatherBean.getHumidityValue()) + "%");
        humidityLevel.setText(weatherBean.getHumidityLevelDesc());
        WeatherUtil.setThirdLevelBackground(humidityLevel, weatherBean.getHumidityLevel());
        tempOption.setText(
                getString(R.string.home_weather_temp, String.valueOf(weatherBean.getCurrTemp())));
        tempLevel.setText(weatherBean.getTempLevelDesc());
        WeatherUtil.setFourthLevelBackground(tempLevel, weatherBean.getTempLevel());
        uvOption.setText(getString(R.string.home_weather_uv, weatherBean.getUvValue()));
        uvLevel.setText(weatherBean.getUvLevelDesc());
        WeatherUtil.setUvLevelBackground(uvLevel, weatherBean.getUvLevel());
        //隐藏进度条
        hideLoading();
        // Location is checked again because a provider may have been switched off while the
        // request was running; in that case the new data stays behind the no-location layout.
        if (isLocationEnabled()) {
            weatherLocationLayout.setVisibility(View.VISIBLE);
            weatherLayout.setVisibility(View.VISIBLE);
            noLocationLayout.setVisibility(View.GONE);
        } else {
            weatherLocationLayout.setVisibility(View.GONE);
            weatherLayout.setVisibility(View.GONE);
            noLocationLayout.setVisibility(View.VISIBLE);
            outOfRangeLayout.setVisibility(View.GONE);
        }
    }

    private void hideLoading() {
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
    }

    /**
     * Rotates the icon about its centre, one full turn every 2000 ms, and repeats
     * Integer.MAX_VALUE times so it keeps turning until hideLoading clears the animation.
     */
    private void showLoading() {
        loadingIcon.setVisibility(View.VISIBLE);
        RotateAnimation rotate =
                new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f);
        rotate.setRepeatCount(Integer.MAX_VALUE);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setDuration(2000);
        loadingIcon.setAnimation(rotate);
    }

    /**
     * True when the GPS or the network provider is enabled, and false without an activity or a
     * LocationManager. The non-short-circuit | asks both providers but gives the same result as
     * ||.
     */
    private boolean isLocationEnabled() {
        if (getActivity() == null) {
            return false;
        }
        LocationManager locationManager =
                (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        boolean isGpsProviderEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkProviderEnable =
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return (isGpsProviderEnable | isNetworkProviderEnable);
    }

    /**
     * Needs a network connection and an activity. With location on, the detail screen opens only
     * after a successful weather load, and a toast is shown otherwise; with location off, the tap
     * opens the system location settings instead.
     */
    private void openWeatherDetail() {
        if (!checkNetwork()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (isLocationEnabled()) {
            if (isLoadWeatherSuccess) {
                Intent intent = new Intent(getActivity(), NursingAdviceActivity.class);
                startActivity(intent);
            } else {
                String loadFailed = getString(R.string.no_weather_data);
                ToastUtil2.showShortToast(loadFailed);
            }
        } else {
            Intent settingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            getActivity().startActivity(settingIntent);
        }
    }

    /**
     * ClockViewMgr may return null, and then the page simply has no clock. Otherwise the clock
     * goes in at index 5, and addHomeCardView, which runs later, inserts the card at index 4 and
     * pushes the clock down to index 6.
     */
    private void initClockView() {
        mClockViewMgr = new ClockViewMgr();
        View mClockView = mClockViewMgr.getClockView(context);
        if (mClockView != null) {
            //添加到首页容器中
            llHomeContainer.addView(mClockView, 5);
        }
    }

    private void bindPlanViews(View view) {
        llTodayPlan = view.findViewById(R.id.layout_today_plan);
        llSuitablePlan = view.findViewById(R.id.layout_my_suitable_plan);
        todayPlanRecycleView = view.findViewById(R.id.today_plan_recycle_view);
        suitablePlanRecycleView = view.findViewById(R.id.plan_suitable_recycle_view);
        tvHomeAddSkinPlan = view.findViewById(R.id.tv_home_add_skin_plan);
        ivRedDot = view.findViewById(R.id.iv_red_dot);
        // The preference defaults to true, so the red dot shows until it is cleared for the first
        // time.
        boolean showRedDot =
                PreferenceHelper.getInstance().getBoolean(context, "add_plan_red_dot", true);
        ivRedDot.setVisibility(showRedDot ? View.VISIBLE : View.GONE);
        tvHomeMoreSkinPlan = view.findViewById(R.id.tv_home_more_skin_plan);
    }

    private void setupPlanListeners() {
        tvHomeAddSkinPlan.setOnClickListener(this);
        tvHomeMoreSkinPlan.setOnClickListener(this);
    }

    @Override
    public void onAddedPlans(List<PlanAddedListBean> addedPlans, int totalCount) {
        Logger.i("HomeFragment", "joinedPlanList: totalCount = " + totalCount);
        if (addedPlans != null && addedPlans.size() > 0) {
            llTodayPlan.setVisibility(View.VISIBLE);
            llSuitablePlan.setVisibility(View.GONE);
            bindJoinedPlanAdapter(addedPlans);
            if (addedPlans.size() == totalCount) {
                tvHomeAddSkinPlan.setVisibility(View.GONE);
                ivRedDot.setVisibility(View.GONE);
                PreferenceHelper.getInstance().put(context, "add_plan_red_dot", false);
            } else {
                tvHomeAddSkinPlan.setVisibility(View.VISIBLE);
            }
            Logger.i("HomeFragment", "joinedPlanList: list size = " + addedPlans.size());
        } else {
            llTodayPlan.setVisibility(View.GONE);
            llSuitablePlan.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNotAddedPlans(List<PlanNotAddedListBean> notAddedPlans, int totalCount) {
        Logger.i("HomeFragment", "notJoinedPlanList: totalCount = " + totalCount);
        if (notAddedPlans != null && notAddedPlans.size() > 0) {
            bindNotJoinedPlanAdapter(notAddedPlans);
            Logger.i("HomeFragment", "notJoinedPlanList: list size = " + notAddedPlans.size());
        }
    }

    @Override
    public void onLoadStart() {
        llSuitablePlan.setVisibility(View.GONE);
        llTodayPlan.setVisibility(View.GONE);
    }

    @Override
    public void onUserPlans(List<UserPlanInfo> userPlanList, int totalCount) {
    }

    @Override
    public void onUserPlansUpdated(List<UserPlanInfo> userPlanList, int totalCount) {
    }

    /**
     * The adapter and a vertical layout manager that refuses vertical scrolling are created once;
     * later lists go into the same adapter. The fragment itself is passed as the PlanItemListener.
     */
    private void bindJoinedPlanAdapter(List<PlanAddedListBean> joinedPlanList) {
        if (planListAdapter != null) {
            planListAdapter.setPlanList(joinedPlanList);
        } else {
            planListAdapter = new PlanListAdapter(joinedPlanList, this, true, getActivity(), 1);
            todayPlanRecycleView.setLayoutManager(new OptimizedLinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            todayPlanRecycleView.setAdapter(planListAdapter);
        }
    }

    /**
     * Suggestions scroll horizontally; vertical scrolling is turned off, and the adapter is built
     * with a null listener.
     */
    private void bindNotJoinedPlanAdapter(List<PlanNotAddedListBean> notJoinedPlanList) {
        if (planList2Adapter != null) {
            planList2Adapter.setPlans(notJoinedPlanList);
        } else {
            planList2Adapter = new PlanList2Adapter(notJoinedPlanList, null, 0);
            OptimizedLinearLayoutManager layoutManager =
                    new OptimizedLinearLayoutManager(getActivity()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            suitablePlanRecycleView.setLayoutManager(layoutManager);
            suitablePlanRecycleView.setAdapter(planList2Adapter);
        }
    }

    /**
     * Called through PlanDetailCallback after a plan is deleted; requests the plan lists again so
     * both sections reflect the deletion.
     */
    @Override
    public void onPlanDeleted() {
        skinPlanListPresenter.requestPlans(2);
    }

    private void bindRecommendViews(View view) {
        recommendLayout = view.findViewById(R.id.layout_home_recommend_activity);
        activityList = (RecyclerView) view.findViewById(R.id.home_recommend_activity_list);
    }

    /**
     * The initial capacity of 10 is no limit. The list is shared by reference with the adapter, so
     * showBanners only has to call notifyDataSetChanged after changing it; the method ends by
     * requesting the first banner list.
     */
    private void setupRecommendList() {
        recommendList = new ArrayList<BannerItem>(10);
        adapter = new RecommendActivityListAdapter(recommendList, context);
        activityList.setLayoutManager(new OptimizedLinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        activityList.setAdapter(adapter);
        bannerPresenter.fetchBanners();
    }

    @Override
    public void showBanners(List<BannerBean.Detail> bannerList) {
        if (bannerList != null) {
            recommendLayout.setVisibility(View.VISIBLE);
            recommendList.clear();
            bannerGeneration++;
            for (int index = 0; index < bannerList.size(); index++) {
                final BannerBean.Detail bean = bannerList.get(index);
                // Calls the CommonUtil2 from the fairyapi util package, not the app's CommonUtil2
                // imported above, to pick the link from the local URL and the remote URL.
                final String bannerLink = com.huawei.fairyapi.util.CommonUtil2.resolveUrl(bean.getLocalUrl(), bean.getUrl());
                BannerItem bannerItem = new BannerItem();
                bannerItem.setPictureUrl("");
                bannerItem.setTitle(bean.getTitle());
                bannerItem.setCaption("");
                bannerItem.setRemark("");
                bannerItem.setLink(bannerLink);
                bannerItem.setId(bean.getId());
                bannerItem.setStartTime(bean.getStartTime());
                bannerItem.setEndTime(bean.getEndTime());
                recommendList.add(bannerItem);
                // The item for this index now exists, so the callback may arrive at any time.
                loadBannerImage(bannerLink, bean, index);
            }
            adapter.notifyDataSetChanged();
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks CloudDataManager for a download URL of the picture object. With error 0, an unchanged
     * generation and an index still inside the list, the placeholder item is replaced by a copy
     * that carries obj.toString() as picture URL, and the list is refreshed. If two lists arrive
     * quickly, callbacks from the first carry generation 1 while bannerGeneration is 2, so they
     * are dropped; any non-zero error leaves the item without a picture.
     */
    private void loadBannerImage(final String bannerLink, final BannerBean.Detail bean, final int index) {
        final int generation = bannerGeneration;
        CloudDataManager.getInstance()
                .getNspFileDownloadUrl(bean.getPictureObjectId(), bean.getBucketName(),
                        new ObjectResponseCallback() {
                            @Override
                            public void onResponse(int error, Object obj) {
                                if (error == 0 && generation == bannerGeneration
                                        && index < recommendList.size()) {
                                    BannerItem bannerItem = new BannerItem();
                                    bannerItem.setPictureUrl(obj.toString());
                                    bannerItem.setTitle(bean.getTitle());
                                    bannerItem.setCaption("");
                                    bannerItem.setRemark("");
                                    bannerItem.setLink(bannerLink);
                                    bannerItem.setId(bean.getId());
                                    bannerItem.setStartTime(bean.getStartTime());
                                    bannerItem.setEndTime(bean.getEndTime());
                                    recommendList.set(index, bannerItem);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
    }

    @Override
    public void showMessage(String msg) {
    }

    private void initPlaceholder() {
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onCheckedChange(String planName, int position, boolean isChecked) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //点击拍照监测
            case R.id.btn_skin_test_now:
                // Starting a skin test needs a network connection; without one checkNetwork has
                // already shown the toast.
                if (checkNetwork()) {
                    startSkinTest();
                }
                break;
            case R.id.rl_score:
                openSummary();
                break;
            case R.id.tv_home_weather_detail:
            case R.id.layout_weather:
                //点击天气信息详情页面
                openWeatherDetail();
                break;
            case R.id.layout_change_user:
                //点击切换用户按钮，弹出切换用户对话框
                showChangeUserDialog();
                break;
            case R.id.iv_skin_record:
                //点击进入皮肤记录
                Intent skinHistoryIntent = new Intent();
                // The history screen is addressed by package and class name through an explicit
                // component rather than by a class literal.
                skinHistoryIntent.setClassName("com.huawei.hwfairy",
                        "com.huawei.fairy.history.activity.HistoryActivity");
                skinHistoryIntent.setComponent(new ComponentName("com.huawei.hwfairy",
                        "com.huawei.fairy.history.activity.HistoryActivity"));
                startActivity(skinHistoryIntent);
                break;
            case R.id.iv_score_history:
                //点击跳转报告历史记录按钮
                if (!checkNetwork()) {
                    return;
                }
                if (AppUtil2.isFastClick()) {
                    return;
                }
                if (actionListener != null) {
                    actionListener.onActionRequested();
                }
                boolean isLogin = SkinHistoryManager.getInstance().isLoggedIn();
                String userId = SkinHistoryManager.getInstance().getCurrentUserId();
                String nickname =
                        PreferenceHelper.getInstance().getString(getActivity(), "display_name", "");
                String headImg =
                        PreferenceHelper.getInstance().getString(getActivity(), "user_head_img", "");
                PeriodReportShower.getInstance().setNetAccessValid(isLogin);
                PeriodReportShower.getInstance().setNickName(nickname);
                PeriodReportShower.getInstance().setUserId(userId);
                String reportAppKey =
                        CommonUtil2.getAppContext().getResources().getString(R.string.key);
                PeriodReportShower.getInstance()
                        .startReportActivity("com.huawei.hwfairy", headImg, reportAppKey);
                //将历史报告提示消失
                PreferenceHelper.getInstance()
                        .put(context, "had_grt_report_tips_main", true);
                friendListTipsMain.setVisibility(View.GONE);
                break;
            case R.id.friend_list_tips_main:
                //隐藏提示气泡
                PreferenceHelper.getInstance()
                        .put(context, "had_grt_report_tips_main", true);
                friendListTipsMain.setVisibility(View.GONE);
                break;
            // Pore, blackhead and wrinkle always sit on the same tiles, so their positions 1, 2
            // and 3 are fixed.
            case R.id.ll_wrinkle:
                openResultActivity(3);
                break;
            case R.id.ll_pore:
                openResultActivity(1);
                break;
            case R.id.ll_blackhead:
                openResultActivity(2);
                break;
            // These tiles show different metrics depending on the scores, so each resolves its
            // position from its current title.
            case R.id.ll_red:
                openResultActivity(getSkinCategoryIndex(tvRedTitle.getText().toString()));
                break;
            case R.id.ll_spots:
                openResultActivity(getSkinCategoryIndex(tvSpotsTitle.getText().toString()));
                break;
            case R.id.ll_panda:
                openResultActivity(getSkinCategoryIndex(tvPandaTitle.getText().toString()));

                break;
            case R.id.ll_nasolabial:
                openResultActivity(getSkinCategoryIndex(tvNasolabialFoldTitle.getText().toString()));

                break;
            // The age tile is resolved from the acne title text, which getSkinCategoryIndex maps
            // to position 8 when it equals new_acne_str.
            case R.id.ll_age:
                openResultActivity(getSkinCategoryIndex(tvAcneTitle.getText().toString()));

                break;
            // Both plan buttons open PlanList2Activity with the extra type 1.
            case R.id.tv_home_add_skin_plan: {
                Intent intent = new Intent(context, PlanList2Activity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            }
            case R.id.tv_home_more_skin_plan: {
                Intent intent = new Intent(context, PlanList2Activity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            }
            default:
                Logger.i("default", "default");
                break;
        }
    }

    /**
     * Returns true when a network is available; otherwise it shows the network-failure toast
     * itself, so callers only need to return.
     */
    private boolean checkNetwork() {
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            return true;
        }
        ToastUtil2.showShortToast(
                CommonUtil2.getAppContext().getString(R.string.net_failed_notify_desc));
        return false;
    }

    /**
     * EventBus delivers these on the main thread, so widgets can be touched directly. Three string
     * keys are handled, the next day, a completed plan and a user change, and any other string is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(String message) {
        if ("key_the_next_day_coming".equals(message)) {
            mClockViewMgr.updateClock();
        }
        // 完成护肤计划后刷新计划列表
        if ("key_complete_user_plan".equals(message)) {
            if (skinPlanListPresenter != null) {
                skinPlanListPresenter.requestPlans(2);
            }
        }
        // On a user change the out-of-range state is cleared and location updates restart through
        // WeatherUtil; the weather then reloads, subject to the same cached-coordinate check as a
        // refresh.
        if ("key_change_user".equals(message)) {
            outOfRangeLayout.setVisibility(View.GONE);
            if (isLocationEnabled()) {
                WeatherUtil.startLocationUpdates(getActivity());
                if (handleMissingLocation()) {
                    return;
                }
                weatherPresenter.loadWeather();
            } else {
                weatherLocationLayout.setVisibility(View.GONE);
                weatherLayout.setVisibility(View.GONE);
                noLocationLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideRedDot(HideAddPlanRedDotEvent event) {
        // Clears the dot and stores the flag, so bindPlanViews keeps it hidden when the view is
        // created again.
        ivRedDot.setVisibility(View.GONE);
        PreferenceHelper.getInstance().put(context, "add_plan_red_dot", false);
    }

    @Override
    public void showWeather(WeatherBean mWeatherBean) {
        if (getContext() == null) {
            return;
        }
        showWeather2(mWeatherBean);
    }

    @Override
    public void showSummary(String summary) {
        Logger.d("HomeFragment", "showWeatherAdvice  " + summary);
        adviceText.setText(summary);
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        Logger.d("HomeFragment", errorMsg);
        isLoadWeatherSuccess = false;
        weatherLocationLayout.setVisibility(View.GONE);
        weatherLayout.setVisibility(View.GONE);
        outOfRangeLayout.setVisibility(View.VISIBLE);
        hideLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showHourlyData(List<WeatherForecast24Hours.DataBean.HourlyBean> dataList) {
    }

    /**
     * Host callback invoked just before the fragment opens the summary or the period report.
     */
    public interface ActionListener {
        void onActionRequested();
    }
}
