/*
 * Builds and drives the app's home screen. It loads the most recent skin-test record for the
 * selected sub-user and fills the score panel from it. It also loads the weather bar, banners and
 * events, two articles, the daily clock-in quiz and two plan lists. onCreate registers for
 * EventBus and two broadcasts, onCreateView builds the views and presenters, and
 * onActivityCreated, swipe refresh and several EventBus messages call refreshData; onResume
 * re-reads the selected sub-user and requests plans. subUserId and subUserInfo decide whose record
 * lastSkinData holds, and a null lastSkinData hides the skin panel and skips most loading.
 * Presenters and callbacks report back through the view methods such as showWeather,
 * showArticleList and onAddedPlans, and onDestroy undoes the registrations.
 */
package com.huawei.hwfairy.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.huawei.dg.banner.Banner;
import com.huawei.dg.banner.OnBannerListener;
import com.huawei.fairy.history.utils.TrackConstants;
import com.huawei.fairyactivity.model.ActivityInfo;
import com.huawei.fairyactivity.model.ActivityList;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.IntegralManager;
import com.huawei.fairyapi.util.NetworkChecker;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.bean.BannerBean;
import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.hwfairy.article.bean.LocalArticleBean;
import com.huawei.hwfairy.article.bean.PagedArticleQueryInfo;
import com.huawei.hwfairy.model.bean.PlanAddedListBean;
import com.huawei.hwfairy.model.bean.PlanNotAddedListBean;
import com.huawei.hwfairy.model.bean.UserPlanInfo;
import com.huawei.hwfairy.model.bean.SubUserInfoBean;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.module.article.ArticleActivity;
import com.huawei.hwfairy.module.article.ArticleListActivity;
import com.huawei.hwfairy.module.discover.ArticleContract;
import com.huawei.hwfairy.module.discover.ArticlePresenterImpl;
import com.huawei.hwfairy.module.home.clock.ClockBean;
import com.huawei.hwfairy.module.home.clock.ClockDatabaseBean;
import com.huawei.hwfairy.module.home.weather.WeatherCallbacks;
import com.huawei.hwfairy.module.home.weather.WeatherPresenter;
import com.huawei.hwfairy.module.home.weather.WeatherUtil;
import com.huawei.hwfairy.presenter.SkinPlanListPresenter;
import com.huawei.hwfairy.util.AppUtil;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.ClockDBUtil;
import com.huawei.hwfairy.util.ClockUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.DateUtils;
import com.huawei.hwfairy.util.EventManager;
import com.huawei.hwfairy.util.ImageLoader;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.util.ToastUtil;
import com.huawei.hwfairy.util.ZoomOutPageTransformer;
import com.huawei.hwfairy.view.activity.ActivityListActivity;
import com.huawei.hwfairy.view.activity.BannerActivity;
import com.huawei.hwfairy.view.activity.BaseInfoActivity;
import com.huawei.hwfairy.view.activity.CameraActivity;
import com.huawei.hwfairy.view.activity.CourseActivity;
import com.huawei.hwfairy.view.activity.ForumActivity;
import com.huawei.hwfairy.view.activity.HwLoginActivity;
import com.huawei.hwfairy.view.activity.NursingAdviceActivity;
import com.huawei.hwfairy.view.activity.ReportActivity;
import com.huawei.hwfairy.view.activity.ResultActivity;
import com.huawei.hwfairy.view.activity.SkinTypeActivity;
import com.huawei.hwfairy.view.activity.SummaryActivity;
import com.huawei.hwfairy.view.activity.UserPlanWebActivity;
import com.huawei.hwfairy.view.activity.YoungOldActivity;
import com.huawei.hwfairy.view.adapter.HomeArticleAdapter;
import com.huawei.hwfairy.view.adapter.PlanList2Adapter;
import com.huawei.hwfairy.view.adapter.PlanListAdapter;
import com.huawei.hwfairy.view.base.BaseFragment;
import com.huawei.hwfairy.view.broadcast.DateReceiver;
import com.huawei.hwfairy.view.broadcast.LocationReceiver;
import com.huawei.hwfairy.view.dialog.ChangeUserDialog;
import com.huawei.hwfairy.periodreport.widget.CircleImageView;
import com.huawei.hwfairy.view.contract.PlanDetailCallback;
import com.huawei.hwfairy.view.view.HomeCircleBar;
import com.huawei.mojiweather.bean.WeatherBean;
import com.huawei.mojiweather.bean.WeatherForecast24Hours;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home.
 */

public class MainFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        WeatherCallbacks.WeatherView, ArticleContract.View, PlanList2Adapter.OnPlanClickListener, PlanListAdapter.PlanItemListener, PlanDetailCallback {
    /**
     * Pull-to-refresh container; onRefresh runs refreshData(true) and clears the spinner right
     * after that call returns, not when the loads it started report back.
     */
    private SwipeRefreshLayout refreshLayout;
    // 尚未检测
    private RelativeLayout notDetectedLayout;
    // 测肤记录   and 主页重构
    private LinearLayout skinContainer;
    // 天气
    private TextView tempRangeText;
    private TextView locationText;
    private TextView uvOptionText;
    private TextView humidityOptionText;
    private TextView tempOptionText;
    private TextView qualityOptionText;
    private TextView uvLevelText;
    private TextView humidityLevelText;
    private TextView tempLevelText;
    private TextView qualityLevelText;
    private TextView adviceText;
    private ImageView loadingImage;
    private RelativeLayout noLocationLayout;
    private RelativeLayout weatherLayout;
    private WeatherPresenter weatherPresenter;
    /**
     * Set to true in showWeather; afterwards startLoadingAnimation returns early, so the weather
     * spinner is not shown again. Nothing in this class sets it back to false.
     */
    private boolean weatherLoaded;
    //皮肤
    private CircleImageView headImage;
    /**
     * Shows the composite score of lastSkinData as its progress.
     */
    private HomeCircleBar scoreBar;
    private TextView userNameText;
    private TextView spotsValue;
    private TextView wrinkleValue;
    private TextView poreValue;
    private TextView blackheadValue;
    private TextView redValue;
    private TextView ageValue;
    private TextView nasolabialValue;
    /**
     * The title, value and image views of four metric slots (nasolabial, spots, red, panda) are
     * relabelled by showSkinData depending on the scores. Their click handlers therefore read the
     * title text back through getTabIndex instead of assuming a fixed metric.
     */
    private TextView spotsTitle;
    private TextView redTitle;
    private TextView ageTitle;
    private TextView pandaTitle;
    private TextView pandaValue;
    private TextView nasolabialTitle;
    private ImageView spotsImage;
    private ImageView redImage;
    private ImageView ageImage;
    private ImageView pandaImage;
    private ImageView nasolabialImage;
    private LinearLayout ageLayout;
    /**
     * Most recent skin record for subUserId, or null when none exists. Null hides the skin
     * container in updateResumeView and makes refreshData skip weather, banners, articles and
     * clock state. openResult, openSummary and the aging entrance also refuse to open without it.
     */
    private CompositeBean lastSkinData;
    private RelativeLayout reportTipsLayout;
    private TextView scoreDescription;
    private ImageView oldYoungEntrance;
    /**
     * Kept in index step with bannerTitles: entry i of both comes from the same banner detail.
     * loadBannerItemImage later replaces entry i in place, and onPageSelected reads bannerTitles
     * by page position.
     */
    private List<ActivityInfo> bannerList;
    private List<String> bannerTitles;
    private TextView bannerTitle;
    private Banner banner;
    private HomeArticleAdapter articleAdapter;
    private List<LocalArticleBean> articleList = new ArrayList<>();
    private SubUserInfoBean subUserInfo;
    /**
     * "0" means no sub-user is selected: subUserInfo is then null, and the name and head picture
     * come from stored preferences. switchUser writes this value to the "user_subid" preference,
     * and updateUserData reads it back on every resume.
     */
    private String subUserId = "0";
    private SkinPlanListPresenter dataPresenter;
    /**
     * Each call to loadBannerAndEvents increments it, and a non-empty successful banner response
     * resets it to 0. A failed response calls again while the count is at most 3. Starting from 0,
     * that is the first request plus up to three retries: counts 1, 2 and 3 retry, and count 4
     * stops.
     */
    private int bannerRetryCount = 0;
    private RelativeLayout eventFloatingLayout;
    private ImageView eventTip;
    private ImageView eventClose;
    private LinearLayout eventBannerLayout;
    private ImageView eventBannerImage;
    private ActivityList.ActivityItem floatEvent;
    private ActivityList.ActivityItem bannerEvent;
    /**
     * Cleared by the close button. After that, successful float-event responses no longer make the
     * floating layout visible.
     */
    private boolean showFloatEvent = true;
    /**
     * Optional callback from the host; it runs just before the report or the summary screen opens.
     */
    private MainFragment.OnActionListener actionListener;
    // 打卡信息状态
    private TextView clockQuestionTitle;
    private FrameLayout clockContainer;
    private ImageView noClockView;//  未打卡
    private RelativeLayout noAnswerLayout;
    private TextView clockAnswer1;
    private TextView clockAnswer2;
    private TextView clockKnowledgeText; // 未打卡  知识点
    private RelativeLayout clockKnowledgeLayout;
    private RelativeLayout answeredLayout;
    private TextView answerResultText;
    /**
     * Today's clock state, read from ClockDBUtil in updateClockState and updated locally on a
     * skip or an answer.
     */
    private boolean isClocked;
    /**
     * With isAnsweredRight, decides the points shown by updateClockValue and which result text the
     * quiz shows.
     */
    private boolean isAnswered;
    private boolean isAnsweredRight;
    /**
     * Today's question, answer options, correct option and tip, loaded in updateClockState. Every
     * quiz screen reads it.
     */
    private ClockBean clockBean;
    private RelativeLayout clockedLayout;
    private TextView clockValueText;
    // context
    private Context context;
    // 日期广播
    private DateReceiver dateReceiver;
    // 位置广播
    private LocationReceiver locationReceiver;
    // 计划
    private LinearLayout todayPlanLayout;//  今日计划
    private LinearLayout suitablePlanLayout;// 今天为你推荐
    private RecyclerView todayPlanRecyclerView;  //  今日计划   列表
    private RecyclerView suitablePlanRecyclerView; // 今天为你推荐 列表
    private PlanListAdapter todayPlanAdapter; //  今日计划  适配器
    private PlanList2Adapter suitablePlanAdapter; // 今天为你推荐 适配器
    /**
     * Set by onPlanTaskCompleted and cleared at each resume in updateUserData. While it is set,
     * every plan delivery to showTodayPlans also opens the web plans.
     */
    private boolean planTaskCompleted = false; //  是否是在计划详情页面中  完成了任务返回的
    private ArticleContract.Presenter articlePresenter;

    /**
     * Keeps the attached context; preference reads, image loads and the report intent use it
     * later.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each registration here has a matching unregistration in onDestroy. The receivers are
        // registered only if an activity is attached at this point.
        super.onCreate(savedInstanceState);
        // 注册EventBus
        EventBus.getDefault().register(this);
        // 注册日期、位置广播
        dateReceiver = new DateReceiver();
        locationReceiver = new LocationReceiver();
        IntentFilter timeIntentFilter = new IntentFilter();
        IntentFilter locationIntentFiter = new IntentFilter();

        // 定位广播Action
        locationIntentFiter.addAction("android.location.PROVIDERS_CHANGED");
        // 日期广播Action
        timeIntentFilter.addAction(Intent.ACTION_TIME_TICK);

        if (getActivity() != null) {
            getActivity().registerReceiver(dateReceiver, timeIntentFilter);
            getActivity().registerReceiver(locationReceiver, locationIntentFiter);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root gives a detached view tree with no parent layout params
        // applied; the fragment manager attaches the returned view.
        View view = View.inflate(getActivity(), R.layout.fragment_main, null);
        // Views must exist before the presenters are created, because presenter callbacks write
        // straight into these views.
        initViews(view);
        initPresenters();
        return view;
    }

    private void initPresenters() {
        dataPresenter = new SkinPlanListPresenter();
        dataPresenter.attachView(this);
        weatherPresenter = new WeatherPresenter(this);
        articlePresenter = new ArticlePresenterImpl(this);
    }

    @Override
    public void onPlanDeleted() {
        // Asks for the plan lists again; the results come back through onAddedPlans and
        // onNotAddedPlans.
        dataPresenter.requestPlans(2);
    }

    public void onPlanTaskCompleted() {
        // Sets the flag before requesting, so the delivery that follows also opens the web plans
        // in showTodayPlans.
        planTaskCompleted = true;
        dataPresenter.requestPlans(2);
    }

    /**
     * 今天适合你的计划列表
     */
    private void showSuitablePlans(List<PlanNotAddedListBean> planList) {
        // The adapter and layout manager are built only once; later calls hand the new list to the
        // existing adapter. The layout manager turns off vertical scrolling, so the list does not
        // scroll on its own inside the page.
        if (null != suitablePlanAdapter) {
            suitablePlanAdapter.setPlans(planList);
        } else {
            suitablePlanAdapter = new PlanList2Adapter(planList, this, 1);
            suitablePlanRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            suitablePlanRecyclerView.setAdapter(suitablePlanAdapter);
        }
    }

    /**
     * 今日计划列表
     */
    private void showTodayPlans(List<PlanAddedListBean> planList) {
        // Same lazy setup as showSuitablePlans. The adapter is also given the activity and a fixed
        // mode argument.
        if (null != todayPlanAdapter) {
            todayPlanAdapter.setPlanList(planList);
        } else {
            todayPlanAdapter = new PlanListAdapter(planList, this, true, getActivity(), 1);
            todayPlanRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            todayPlanRecyclerView.setAdapter(todayPlanAdapter);
        }
        // This check runs on every delivery until the next resume clears the flag, so a refresh in
        // between can open the same web plans again.
        if (planTaskCompleted) {
            openWebPlans(planList);
        }
    }

    /**
     * 打开Html5 或者 H5计划
     */
    private void openWebPlans(List<PlanAddedListBean> planList) {
        // Starts one UserPlanWebActivity for each plan whose flag is 4, passing that plan's detail
        // JSON. Two matching plans start two activities, one on top of the other.
        for (PlanAddedListBean bean : planList) {
            if (bean.getPlanFlag() == 4) {
                Intent intent = new Intent(getActivity(), UserPlanWebActivity.class);
                intent.putExtra("intent_key_plan_json", bean.getDetailJsonStr());
                intent.putExtra("intent_join_type", 0);
                startActivity(intent);
            }

        }
    }

    private void initViews(View view) {
        // refresh view
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // 请前往测肤滤镜
        notDetectedLayout = (RelativeLayout) view.findViewById(R.id.include_not_detected);
        ImageView detectedBg = view.findViewById(R.id.tv_to_detected_bg);
        ImageView detectedTv = view.findViewById(R.id.tv_to_detected);
        detectedTv.setOnClickListener(this);
        // REVERSE mode with an effectively endless repeat count makes the detect button animate
        // forward and back without stopping.
        Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.detect_btn_anim);
        // 设置一直重复动画
        animation.setRepeatCount(Integer.MAX_VALUE);
        animation.setRepeatMode(Animation.REVERSE);
        detectedTv.setAnimation(animation);
        animation.start();

        eventFloatingLayout = (RelativeLayout) view.findViewById(R.id.event_floating);
        eventTip = (ImageView) view.findViewById(R.id.event_tip);
        eventClose = (ImageView) view.findViewById(R.id.event_close);
        eventBannerLayout = (LinearLayout) view.findViewById(R.id.event_banner);
        eventBannerImage = (ImageView) view.findViewById(R.id.event_show);
        eventTip.setOnClickListener(this);
        eventClose.setOnClickListener(this);
        eventBannerLayout.setOnClickListener(this);
        //检测动画
        LottieAnimationView mAnimationView = (LottieAnimationView) view.findViewById(R.id.animation_view);
        ImageView iv_bg = view.findViewById(R.id.iv_bg);
        // Copies the animation view's current size into RelativeLayout params and then sets only
        // the top margin, taken from the screen-ratio table in getEventMarginTop.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mAnimationView.getLayoutParams());
        layoutParams.setMargins(0, getEventMarginTop(), 0, 0);
        mAnimationView.setLayoutParams(layoutParams);
        mAnimationView.setVisibility(View.VISIBLE);
        // Exact string match on a single device model. That model gets a different background
        // image, loses the detect button and its background, and has the detection animation moved
        // up by 65 pixels.
        if ("ALP-AL00".equals(CommonUtil2.getDeviceModel())) {
            iv_bg.setImageResource(R.drawable.img_5);
            detectedTv.setVisibility(View.GONE);
            detectedBg.setVisibility(View.GONE);
            mAnimationView.animate().translationY(-65f);
            iv_bg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Runs after the device-model branch, so on a full-screen device CENTER_CROP replaces the
        // FIT_CENTER set above.
        if (AppUtil.isFullScreenDevice()) {
            iv_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // 测肤记录   and 主页UI重构
        skinContainer = (LinearLayout) view.findViewById(R.id.ll_skin_type_container);
        // 天气条
        initWeatherViews(view);
        // 皮肤信息
        initSkinViews(view);
        // 健康打卡功能
        initClockViews(view);
        // 活动宣传（Banner部分）
        initBannerViews(view);
        // 热门文章
        initArticleViews(view);
        // 论坛入口
        initForumEntry(view);
        //今日计划
        initPlanViews(view);

        //老龄化功能入口
        oldYoungEntrance = (ImageView) view.findViewById(R.id.old_young_entrance);
        oldYoungEntrance.setOnClickListener(this);

        // 新手报告显示
        reportTipsLayout = (RelativeLayout) view.findViewById(R.id.friend_list_tips_main);
        reportTipsLayout.setOnClickListener(this);
        // Once the flag is stored, the tips stay hidden for good. Tapping the tips or opening the
        // score history sets it.
        if (PreferenceHelper.getInstance().getBoolean(context, "had_grt_report_tips_main", false)) {
            reportTipsLayout.setVisibility(View.GONE);
        }

    }

    // 按屏幕比例确定检测动画的上边距
    private int getEventMarginTop() {
        // Bands are checked from the smallest ratio up, and the first match wins. For example, a
        // ratio of 2.7 is not below 2.5 or 2.6 but is below 2.8, so the margin is 450. Any ratio
        // of 3.3 or more gets 333. Each branch asks AppUtil for the ratio again.
        if (AppUtil.getScreenRatio() < 2.5) {
            return 500;
        } else if (AppUtil.getScreenRatio() < 2.6) {
            return 455;
        } else if (AppUtil.getScreenRatio() < 2.8) {
            return 450;
        } else if (AppUtil.getScreenRatio() < 3) {
            return 410;
        } else if (AppUtil.getScreenRatio() < 3.1) {
            return 390;
        } else if (AppUtil.getScreenRatio() < 3.3) {
            return 370;
        } else {
            return 333;
        }
    }

    /**
     * 初始化计划views
     */
    private void initPlanViews(View view) {
        // Only looks the views up; the adapters are created on the first plan delivery in
        // showTodayPlans and showSuitablePlans.
        todayPlanLayout = (LinearLayout) view.findViewById(R.id.layout_today_plan);
        suitablePlanLayout = (LinearLayout) view.findViewById(R.id.layout_my_suitable_plan);
        todayPlanRecyclerView = (RecyclerView) view.findViewById(R.id.today_plan_recycle_view);
        suitablePlanRecyclerView = (RecyclerView) view.findViewById(R.id.plan_suitable_recycle_view);
    }

    /**
     * 初始化天气views
     */
    private void initWeatherViews(View view) {
        // 温度范围
        tempRangeText = view.findViewById(R.id.tv_temp_range);
        // 地点
        locationText = view.findViewById(R.id.tv_location);
        noLocationLayout = view.findViewById(R.id.rl_no_location);
        weatherLayout = view.findViewById(R.id.rl_weather);

        // The whole weather panel is one click target, handled by onWeatherClicked.
        ConstraintLayout content = view.findViewById(R.id.layout_weather);
        content.setOnClickListener(this);

        // 紫外线   湿度  温度  空气质量
        uvOptionText = view.findViewById(R.id.tv_option_uv);
        humidityOptionText = view.findViewById(R.id.tv_option_humidity);
        tempOptionText = view.findViewById(R.id.tv_option_temp);
        qualityOptionText = view.findViewById(R.id.tv_option_quality);

        // 紫外线   湿度  温度  空气质量  结果
        uvLevelText = view.findViewById(R.id.tv_level_uv);
        humidityLevelText = view.findViewById(R.id.tv_level_humidity);
        tempLevelText = view.findViewById(R.id.tv_level_temp);
        qualityLevelText = view.findViewById(R.id.tv_level_quality);

        // 建议 和 加载
        adviceText = view.findViewById(R.id.tv_advice);
        loadingImage = view.findViewById(R.id.iv_loading);
    }

    /**
     * 开启天气头部条加载动画
     */
    private void startLoadingAnimation() {
        // After the first weather result the spinner is never restarted, even on later refreshes.
        if (weatherLoaded) {
            return;
        }
        loadingImage.setVisibility(View.VISIBLE);
        // Pivots at half the view's width and height, so the image turns in place: one full turn
        // every 2000 ms, restarting from 0 each time.
        RotateAnimation loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setRepeatCount(Integer.MAX_VALUE);
        loadingAnimation.setRepeatMode(Animation.RESTART);
        loadingAnimation.setDuration(2000);
        loadingImage.setAnimation(loadingAnimation);
    }

    /**
     * 初始化皮肤信息views
     */
    private void initSkinViews(View view) {
        headImage = view.findViewById(R.id.civ_head);
        scoreBar = view.findViewById(R.id.progress_score);
        TextView tvScoreHistory = view.findViewById(R.id.tv_score_history);

        // Tapping the score area opens the summary through openSummary.
        RelativeLayout scoreLayout = view.findViewById(R.id.rl_score);
        scoreLayout.setOnClickListener(this);

        RelativeLayout changeUserLayout = view.findViewById(R.id.layout_change_user);
        changeUserLayout.setOnClickListener(this);
        // 毛孔  黑头  皱纹
        poreValue = view.findViewById(R.id.tv_skin_pore_value);
        userNameText = view.findViewById(R.id.tv_user_name);
        blackheadValue = view.findViewById(R.id.tv_skin_blackhead_value);
        wrinkleValue = view.findViewById(R.id.tv_skin_wrinkle_value);
        // 斑点  红区  衰老度  黑眼圈
        spotsValue = view.findViewById(R.id.tv_skin_spots_value);
        redValue = view.findViewById(R.id.tv_skin_red_value);
        ageValue = view.findViewById(R.id.tv_skin_age_value);
        pandaValue = view.findViewById(R.id.tv_skin_panda_value);
        spotsTitle = view.findViewById(R.id.tv_skin_spots);
        redTitle = view.findViewById(R.id.tv_skin_red);
        ageTitle = view.findViewById(R.id.tv_skin_age);
        pandaTitle = view.findViewById(R.id.tv_skin_panda);
        // 法令纹
        nasolabialValue = view.findViewById(R.id.tv_nasobial_fold_value);
        nasolabialTitle = view.findViewById(R.id.tv_nasobial_fold);

        spotsImage = view.findViewById(R.id.tv_skin_spots_img);
        redImage = view.findViewById(R.id.tv_skin_red_img);
        ageImage = view.findViewById(R.id.tv_skin_age_img);
        pandaImage = view.findViewById(R.id.tv_skin_panda_img);
        nasolabialImage = view.findViewById(R.id.tv_nasobial_fold_img);

        // 点击事件监听
        LinearLayout poreContent = view.findViewById(R.id.ll_pore);
        LinearLayout blackheadContent = view.findViewById(R.id.ll_blackhead);
        LinearLayout wrinkleContent = view.findViewById(R.id.ll_wrinkle);
        LinearLayout spotsContent = view.findViewById(R.id.ll_spots);
        LinearLayout redContent = view.findViewById(R.id.ll_red);
        LinearLayout ageContent = view.findViewById(R.id.ll_age);
        LinearLayout pandaContent = view.findViewById(R.id.ll_panda);
        LinearLayout nasolabialContent = view.findViewById(R.id.ll_nasolabial);
        poreContent.setOnClickListener(this);
        blackheadContent.setOnClickListener(this);
        wrinkleContent.setOnClickListener(this);
        spotsContent.setOnClickListener(this);
        redContent.setOnClickListener(this);
        ageContent.setOnClickListener(this);
        pandaContent.setOnClickListener(this);
        nasolabialContent.setOnClickListener(this);

        ageLayout = (LinearLayout) view.findViewById(R.id.age_ll);
        scoreDescription = (TextView) view.findViewById(R.id.tv_score_des);
        tvScoreHistory.setOnClickListener(this);
    }

    /**
     * 初始化健康打卡views
     */
    private void initClockViews(View view) {
        // 打卡布局
        // 打卡功能
        RelativeLayout clockView = (RelativeLayout) view.findViewById(R.id.parent_layout);
        clockContainer = (FrameLayout) view.findViewById(R.id.fl_clock_container);
        noClockView = (ImageView) view.findViewById(R.id.clock_type_no_clock);
        noAnswerLayout = (RelativeLayout) view.findViewById(R.id.clock_type_no_answer);
        clockAnswer1 = (TextView) view.findViewById(R.id.clock_answer1);
        clockAnswer2 = (TextView) view.findViewById(R.id.clock_answer2);
        answeredLayout = (RelativeLayout) view.findViewById(R.id.clock_type_answered);
        answerResultText = (TextView) view.findViewById(R.id.clock_answer_type);
        clockQuestionTitle = (TextView) view.findViewById(R.id.clock_question_title);
        clockKnowledgeLayout = (RelativeLayout) view.findViewById(R.id.rl_clock_knowledge);
        clockKnowledgeText = (TextView) view.findViewById(R.id.tv_clock_knowledge);
        clockedLayout = (RelativeLayout) view.findViewById(R.id.layout_clocked);
        clockValueText = (TextView) view.findViewById(R.id.tv_clock_value);

        // Taps move through the panels: the unclocked image leads to the tip (skipClock), and the
        // tip leads to the question. Answering shows the result, the result panel leads to the
        // points panel, and the points panel leads back to the tip. Most of these steps need the
        // network.
        clockView.setOnClickListener(this);
        clockedLayout.setOnClickListener(this);
        noClockView.setOnClickListener(this);
        clockAnswer1.setOnClickListener(this);
        clockAnswer2.setOnClickListener(this);
        clockKnowledgeLayout.setOnClickListener(this);
        answeredLayout.setOnClickListener(this);
    }

    /**
     * 初始化Banner部分views
     */
    private void initBannerViews(View view) {
        TextView tvSkinActivity = view.findViewById(R.id.tv_skin_more_activity);
        bannerTitle = (TextView) view.findViewById(R.id.tv_banner_title);
        tvSkinActivity.setOnClickListener(this);

        bannerList = new ArrayList<>();
        bannerTitles = new ArrayList<>();
        banner = (Banner) view.findViewById(R.id.banner);
        // position indexes bannerList. The network check comes after the lookup, and without a
        // network nothing opens.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void onBannerClick(int position) {
                ActivityInfo activityListBean = bannerList.get(position);
                if (!isNetworkAvailable()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), BannerActivity.class);
                intent.putExtra("key_intent_banner_url", activityListBean.getUrl());
                intent.putExtra("key_intent_banner_image_path", activityListBean.getPictureUrl());
                intent.putExtra("key_intent_banner_id", activityListBean.getItemId());
                intent.putExtra("key_intent_banner_start_time", activityListBean.getStartTime());
                intent.putExtra("key_intent_banner_end_time", activityListBean.getEndTime());
                startActivity(intent);
            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //暂不需要实现
            }

            @Override
            public void onPageSelected(int position) {
                // A page position beyond the end of bannerTitles throws; the exception is caught
                // and only logged, so the title stays unchanged.
                try {
                    bannerTitle.setText(bannerTitles.get(position));
                } catch (Exception e) {
                    LogUtil.debug("8989", e.getMessage());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //暂不需要实现
            }
        });
    }

    /**
     * 初始化文章部分 views
     */
    private void initArticleViews(View view) {
        TextView tvArticle = view.findViewById(R.id.tv_main_more_article);
        tvArticle.setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_article);
        // The adapter shares the articleList instance. showArticleList and showArticlePraised
        // change that list in place and then notify, so this field must never be given a new list.
        articleAdapter = new HomeArticleAdapter(getContext(), articleList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(articleAdapter);
        articleAdapter.setItemClickListener(new HomeArticleAdapter.HomeArticleItemListener() {
            @Override
            public void onItemClick(LocalArticleBean bean) {
                if (getContext() != null && isNetworkAvailable()) {
                    ArticleActivity.start(getContext(), bean.getArticleUrl(), bean.getImageUrl(), bean.getId());
                }
            }

            @Override
            public void onPraiseClick(int position) {
                if (isNetworkAvailable()) {
                    // Sends the whole list and the tapped position; the updated article comes back
                    // through showArticlePraised, which replaces that entry.
                    articlePresenter.praiseArticle(articleList, position);
                }
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First full load, run once the views exist. onResume then calls updateUserData, which
        // reloads the skin record for the stored sub-user.
        refreshData(true);
    }

    /**
     * 刷新主页数据，某些情况下刷新数据后，在更新数据之前要重新对数据进行加载
     *
     * @param reloadData true 刷新重新加载数据，false 只刷新对应的View
     */
    private void refreshData(boolean reloadData) {

        // loadSkinData must run first, because the lastSkinData it sets decides whether the rest
        // runs. reloadData only reaches updateClockState: with false, the clock state is not
        // re-read, but weather, banners and articles still reload.
        loadSkinData();
        // 加载用户头像和昵称
        loadUserName(subUserInfo);
        loadUserHead(subUserInfo);
        if (lastSkinData != null) {
            startLoadingAnimation();
            // 天气数据
            weatherPresenter.loadWeather();
            // 活动宣传和推广
            loadBannerAndEvents();
            // 热门文章
            loadArticles();
            // 健康打卡
            updateClockState(reloadData);
        }
    }

    /**
     * 加载测肤信息，展示最近一次的测肤信息
     */
    private void loadSkinData() {
        LogUtil.debug("8989", "  syncSkinData  ");
        // Asks for the single most recent record of subUserId. When the result is null or empty,
        // lastSkinData becomes null, but the score views keep whatever they showed before.
        List<CompositeBean> lastTimesHistory = SkinDetectionDataHandler.getInstance().getLastNTimesHistoryDataFromDB(1, subUserId);
        LogUtil.debug("8989", "  lastTimesHistory  " + lastTimesHistory);
        if (lastTimesHistory == null || lastTimesHistory.size() == 0) {
            lastSkinData = null;
        } else {
            lastSkinData = lastTimesHistory.get(0);
            showSkinData();
        }
    }

    private void showSkinData() {
        // Pore, blackhead and wrinkle go straight to their slots. The nasolabial score then picks
        // the layout for the remaining slots, with 60 as the threshold.
        scoreBar.setProgress(lastSkinData.getComposite_score());
        setScoreText(poreValue, lastSkinData.getPores_score(), R.string.new_skin_score);
        setScoreText(blackheadValue, lastSkinData.getBlackhead_score(), R.string.new_skin_score);
        setScoreText(wrinkleValue, lastSkinData.getWrinkle_score(), R.string.new_skin_score);
        // Example: a nasolabial score of 55 picks the low layout. The slot titled for nasolabial
        // then shows spots, the spots slot shows the red zone, the red slot shows skin age, and
        // the age row is hidden. A score of 60 or more keeps each metric in its own slot.
        if (lastSkinData.getNasolabial_fold_score() < 60) {
            showLowNasolabialLayout();
        } else {
            showHighNasolabialLayout();
        }

        try {
            // Only the text before the first newline is shown. For example, advice "Good\nMore"
            // shows "Good", and advice without a newline is shown whole. Empty advice leaves the
            // old description, and any exception is logged.
            String des = SkinDetectionDataHandler.getInstance().getCompositeAdvice(lastSkinData);
            if (!TextUtils.isEmpty(des)) {
                String result_des = des.substring(0, des.contains("\n") ? des.indexOf("\n") : des.length());
                scoreDescription.setText(result_des);
            }
        } catch (Exception e) {
            LogUtil.debug("8989", e.getMessage());
        }
    }


    /**
     * Moves spots, red zone and skin age one slot each into the slots of nasolabial, spots and
     * red, and hides the age row. The panda slot is not touched here.
     */
    private void showLowNasolabialLayout() {
        ageLayout.setVisibility(View.GONE);
        nasolabialTitle.setText(getResources().getString(R.string.table_title_color_spots));
        spotsTitle.setText(getResources().getString(R.string.table_title_red_zone));
        redTitle.setText(getResources().getString(R.string.new_skin_age));

        nasolabialImage.setImageResource(R.drawable.img_skin_spots);
        spotsImage.setImageResource(R.drawable.img_skin_red);
        redImage.setImageResource(R.drawable.img_skin_age);

        setScoreText(nasolabialValue, lastSkinData.getSpot_score(), R.string.new_skin_score);
        setScoreText(spotsValue, lastSkinData.getRed_score(), R.string.new_skin_score);
        setScoreText(redValue, lastSkinData.getSkin_age(), R.string.new_skin_age_value);
    }

    /**
     * Puts every metric back in its own slot and shows the age row. The panda score then decides
     * what the panda slot shows.
     */
    private void showHighNasolabialLayout() {
        ageLayout.setVisibility(View.VISIBLE);
        nasolabialTitle.setText(getResources().getString(R.string.table_title_nasolabial_fold));
        spotsTitle.setText(getResources().getString(R.string.table_title_color_spots));
        redTitle.setText(getResources().getString(R.string.table_title_red_zone));

        nasolabialImage.setImageResource(R.drawable.img_skin_nasolabial);
        spotsImage.setImageResource(R.drawable.img_skin_spots);
        redImage.setImageResource(R.drawable.img_skin_red);

        setScoreText(nasolabialValue, lastSkinData.getNasolabial_fold_score(), R.string.new_skin_score);
        setScoreText(spotsValue, lastSkinData.getSpot_score(), R.string.new_skin_score);
        setScoreText(redValue, lastSkinData.getRed_score(), R.string.new_skin_score);
        setScoreText(ageValue, lastSkinData.getSkin_age(), R.string.new_skin_age_value);
        // Below 60, showAgeLayout moves skin age into the panda slot and hides the age views. At
        // 60 or more, showPandaLayout shows the panda score there and skin age in its own slot.
        if (lastSkinData.getPanda_score() < 60) {
            showAgeLayout();
        } else {
            showPandaLayout();
        }
    }

    private void showPandaLayout() {
        ageValue.setVisibility(View.VISIBLE);
        ageTitle.setVisibility(View.VISIBLE);
        ageImage.setVisibility(View.VISIBLE);
        pandaTitle.setText(getResources().getString(R.string.table_title_panda_eye));
        pandaImage.setImageResource(R.drawable.img_skin_panda);
        setScoreText(pandaValue, lastSkinData.getPanda_score(), R.string.new_skin_score);
        setScoreText(ageValue, lastSkinData.getSkin_age(), R.string.new_skin_age_value);
    }

    private void showAgeLayout() {
        ageValue.setVisibility(View.GONE);
        ageTitle.setVisibility(View.GONE);
        ageImage.setVisibility(View.GONE);
        // The panda slot now carries the skin-age title, so getTabIndex returns -1 for it and a
        // tap opens nothing.
        pandaTitle.setText(getResources().getString(R.string.new_skin_age));
        pandaImage.setImageResource(R.drawable.img_skin_age);
        setScoreText(pandaValue, lastSkinData.getSkin_age(), R.string.new_skin_age_value);
    }

    /**
     * 加载用户头像
     */
    private void loadUserHead(SubUserInfoBean subUserInfoBean) {
        // A selected sub-user always returns here: it shows its image id, or the default head when
        // that id is empty. Only with no sub-user is the stored head-image path used.
        if (subUserInfoBean != null) {
            if (!TextUtils.isEmpty(subUserInfoBean.getImg_id())) {
                ImageLoader.loadImage(getActivity(), subUserInfoBean.getImg_id(), headImage);
            } else {
                ImageLoader.loadResourceImage(getActivity(), R.drawable.ic_head, headImage);
            }
            return;
        }
        String headPath = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(),
                "user_head_img", "");
        // The decode runs even for an empty path. The bitmap is used only when the path is
        // non-empty and decoding gave a result; otherwise the default head is shown.
        Bitmap bitmap = BitmapUtil.decodeFileHalf(headPath);
        if (!TextUtils.isEmpty(headPath) && null != bitmap) {
            headImage.setImageBitmap(bitmap);
        } else {
            headImage.setImageResource(R.drawable.ic_head);
        }
    }

    /**
     * 加载用户昵称
     */
    private void loadUserName(SubUserInfoBean subUserInfoBean) {
        // A sub-user's non-empty nickname wins. Otherwise the stored display name is used, and if
        // that is empty too the label keeps its old text.
        if (subUserInfoBean != null && !TextUtils.isEmpty(subUserInfoBean.getUser_nick_name())) {
            userNameText.setText(subUserInfoBean.getUser_nick_name());
            return;
        }
        if (getContext() == null) {
            return;
        }
        String displayName = PreferenceHelper.getInstance().getString(getContext(), "display_name", "");
        if (!TextUtils.isEmpty(displayName)) {
            userNameText.setText(displayName);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // 创建并加载数据
        updateUserData();
    }

    private void updateUserData() {
        // 更新当前选中用户ID
        planTaskCompleted = false;
        // Read again on every resume, so a selection persisted elsewhere through "user_subid"
        // takes effect here.
        subUserId = PreferenceHelper.getInstance().getString(context, "user_subid", "0");
        LogUtil.debug("8989", "  userSubId  " + subUserId);
        if ("0".equals(subUserId)) {
            switchUser((SubUserInfoBean) null);
        } else {
            // Looks the sub-user up under the current account id read from preferences. switchUser
            // then accepts a null result and treats it as no sub-user.
            SubUserInfoBean subUserInfoBean = SkinDetectionDataHandler.getInstance().getSubUserInfo(SkinDetectionDataHandler.getInstance().getCurrentUserIDFromSP(), subUserId);
            switchUser(subUserInfoBean);
        }
        // 刷新UI
        updateResumeView();
        // 计划数据
        dataPresenter.requestPlans(2);
    }

    /**
     * 根据数据刷新UI
     */
    private void updateResumeView() {
        LogUtil.debug("8989", "  initResumeView  ");
        // The skin container is shown only when the login flag is set and a skin record exists;
        // otherwise the prompt to run a detection is shown. Location views are refreshed only in
        // the first case.
        boolean hadLoginSkin = PreferenceHelper.getInstance().getBoolean(context, "had_login_hua_wei_account", false);
        boolean hadSkinData = lastSkinData == null ? false : true;
        if (hadLoginSkin && hadSkinData) {
            notDetectedLayout.setVisibility(View.GONE);
            skinContainer.setVisibility(View.VISIBLE);
            updateLocationView();
        } else {
            skinContainer.setVisibility(View.GONE);
            notDetectedLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateLocationView() {
        // Without an enabled location provider, the weather rows and temperature range are hidden
        // and the location label shows the no-location text.
        if (isLocationEnabled()) {
            noLocationLayout.setVisibility(View.GONE);
            weatherLayout.setVisibility(View.VISIBLE);
            tempRangeText.setVisibility(View.VISIBLE);
        } else {
            noLocationLayout.setVisibility(View.VISIBLE);
            weatherLayout.setVisibility(View.GONE);
            tempRangeText.setVisibility(View.GONE);
            locationText.setText(getString(R.string.no_location_3));
        }
    }

    /**
     * 加载活动Banner图数据
     */
    private void loadBannerAndEvents() {
        // Starts three separate requests: the banner list, the floating event and the banner
        // event. Only the banner list is retried on failure.
        bannerRetryCount++;
        EventManager.getInstance().getBannerList(0, 3, new ObjectResponseCallback() {
            @Override
            public void onResponse(int result, Object data) {
                if (result == 0) {
                    // Both lists are cleared on every success, before the payload is checked. An
                    // empty payload returns without calling updateBannerView.
                    bannerList.clear();
                    bannerTitles.clear();
                    BannerBean bannerBean = (BannerBean) data;
                    if (bannerBean == null || bannerBean.getList() == null || bannerBean.getList().size() == 0) {
                        return;
                    }
                    List<BannerBean.Detail> result_list = bannerBean.getList();
                    for (int i = 0; i < result_list.size(); i++) {
                        final BannerBean.Detail detail = result_list.get(i);
                        final String url;
                        // A local URL is used only if that file exists; otherwise the remote URL
                        // is used. For example, a set local path whose file was deleted falls back
                        // to getUrl().
                        if (!TextUtils.isEmpty(detail.getLocalUrl())) {
                            if (com.huawei.fairyapi.util.CommonUtil2.isFileExist(detail.getLocalUrl())) {
                                url = detail.getLocalUrl();
                            } else {
                                url = detail.getUrl();
                            }
                        } else {
                            url = detail.getUrl();
                        }
                        // The picture lookup starts before the entry at index i is added below. If
                        // its callback runs first, bannerList.set(i, …) throws, and the catch in
                        // loadBannerItemImage only logs.
                        loadBannerItemImage(url, detail, i);
                        // The entry starts with an empty first field. loadBannerItemImage later
                        // rebuilds it with the resolved download URL in that field.
                        ActivityInfo bean = new ActivityInfo("", detail.getTitle(), "", "", url, detail.getId(), detail.getStartTime(), detail.getEndTime());
                        bannerTitles.add(detail.getTitle());
                        bannerList.add(bean);
                    }
                    bannerRetryCount = 0;
                } else {
                    // Retries call the whole method again, so the float-event and banner-event
                    // requests are sent again as well.
                    if (bannerRetryCount <= 3) {
                        loadBannerAndEvents();
                    }
                }
                // Runs after both success and failure, so the carousel restarts with whatever the
                // lists hold.
                updateBannerView();
            }
        });

        EventManager.getInstance().getFloatEvent(new ObjectResponseCallback() {
            @Override
            public void onResponse(int result, Object data) {
                if (result == 0) {
                    floatEvent = (ActivityList.ActivityItem) data;
                    // The user's close choice wins over a new successful response. A failure
                    // always hides the floating layout.
                    if (showFloatEvent) {
                        eventFloatingLayout.setVisibility(View.VISIBLE);
                        loadEventImage(floatEvent.getFloatCaption(), floatEvent.getBucketName(), eventTip);
                    }
                } else {
                    eventFloatingLayout.setVisibility(View.GONE);
                }
            }
        });

        EventManager.getInstance().getBannerEvent(new ObjectResponseCallback() {
            @Override
            public void onResponse(int result, Object data) {
                if (result == 0) {
                    // bannerEvent is set only here; the event_banner click handler reads it, and
                    // the layout is visible only after this success.
                    bannerEvent = (ActivityList.ActivityItem) data;
                    eventBannerLayout.setVisibility(View.VISIBLE);
                    loadEventImage(bannerEvent.getPictureBanner(), bannerEvent.getBucketName(), eventBannerImage);
                } else {
                    eventBannerLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadEventImage(String url, String bucketName, final ImageView imageView) {
        // Turns the stored object name and bucket into a download URL. On success it posts the
        // image load to the handler from CommonUtil2, and a failure leaves the image unchanged.
        CloudDataManager.getInstance().getNspFileDownloadUrl(url, bucketName, new ObjectResponseCallback() {
            @Override
            public void onResponse(int result, final Object data) {
                if (result == 0) {
                    CommonUtil2.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.debug("8989", "main setImgByUrlId  detail.getPicture_banner()  " + data.toString());
                            ImageLoader.loadImage(context, data.toString(), imageView);
                        }
                    });
                }
            }
        });
    }

    /**
     * Resolves the picture object of one banner detail. On success it rebuilds entry i with the
     * download URL and restarts the carousel, so the carousel restarts once for each resolved
     * picture.
     */
    private void loadBannerItemImage(final String url, final BannerBean.Detail detail, final int i) {
        CloudDataManager.getInstance().getNspFileDownloadUrl(detail.getPictureObjectId(), detail.getBucketName(),
                new ObjectResponseCallback() {
                    @Override
                    public void onResponse(int result, Object data) {
                        if (result == 0) {
                            ActivityInfo bean = new ActivityInfo(data.toString(), detail.getTitle(), "", "", url, detail.getId(), detail.getStartTime(), detail.getEndTime());
                            try {
                                bannerList.set(i, bean);
                                updateBannerView();
                            } catch (Exception e) {
                                LogUtil.debug("8989", "initBannerImage: ");
                            }
                        }
                    }
                });
    }

    private void updateBannerView() {
        // Restarts the carousel with the current lists, moving to the next page every 5000 ms with
        // a zoom-out page transition.
        banner.setImages(bannerList).setDelayTime(5000).setBannerTitles(bannerTitles).setTransformer(new ZoomOutPageTransformer()).start();
    }

    private void loadArticles() {
        // Asks for a page of 2 articles; the result arrives in showArticleList.
        articlePresenter.loadArticleList(new PagedArticleQueryInfo.Builder().setSize(2).create());
    }

    private void setScoreText(TextView tv, int result, int id) {
        // Formats the string resource with the score. The style span covers every character but
        // the last: for a formatted text of length 3, the first two characters are styled.
        String cosmetic = getString(id, result);
        SpannableString ss = new SpannableString(cosmetic);
        ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.new_skin_score_text), 0, cosmetic.length() - 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /* ——————————————— 打卡 ———————————————*/

    private void updateClockState(boolean flag) {
        // With false it returns at once, so refreshData(false) leaves the clock panels as they
        // are.
        if (!flag) {
            return;
        }
        // All three flags and the question are read for today's date before a panel is chosen.
        // ClockUtil also records the first clock-in date at this point.
        isClocked = ClockDBUtil.getInstance().isClock(getActivity(), DateUtils.getToday());
        isAnswered = ClockDBUtil.getInstance().isAnswer(getActivity(), DateUtils.getToday());
        isAnsweredRight = ClockDBUtil.getInstance().isCorrect(getActivity(), DateUtils.getToday());
        clockBean = ClockUtil.getClockBeanFromSo(getActivity());

        ClockUtil.setFirstClockDate(getActivity());
        // 1 (already clocked today) shows the points panel with its value. 0 shows the unclocked
        // image. getClockState returns only 0 or 1, so the default branch never runs.
        int state = getClockState();
        switch (state) {
            case 1:
                showClockChild(clockedLayout);
                updateClockValue();
                break;
            case 0:
                showClockChild(noClockView);
                break;
            default:
                break;
        }
    }

    /**
     * Hides every child of clockContainer other than the target, then makes the target visible
     * whether or not it is one of those children.
     */
    private void showClockChild(View targetView) {
        // 显示目标View，隐藏其它View
        for (int i = 0; i < clockContainer.getChildCount(); i++) {
            View view = clockContainer.getChildAt(i);
            if (view != targetView) {
                view.setVisibility(View.GONE);
            }
        }
        targetView.setVisibility(View.VISIBLE);
    }

    private int getClockState() {
        if (isClocked) {
            return 1;
        } else {
            return 0;
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateClockTip() {
        try {
            // An empty tip shows the literal text "NULL". Any exception, such as a missing
            // clockBean, is logged, and the label keeps its old text.
            if (!TextUtils.isEmpty(clockBean.getTip())) {
                clockKnowledgeText.setText(clockBean.getTip());
            } else {
                clockKnowledgeText.setText("NULL");
            }
        } catch (Exception e) {
            LogUtil.debug("8989", e.getMessage());
        }
    }

    private void updateClockQuestion() {
        clockQuestionTitle.setText(clockBean.getTitle());
        clockAnswer1.setText(clockBean.getOption1());
        clockAnswer1.setVisibility(View.VISIBLE);
        clockAnswer2.setText(clockBean.getOption2());
        // After an answer, option 1 is hidden and option 2 shows the answer label. onClick then
        // treats option 2 as "show result" instead of a second answer.
        if (isAnswered) {
            clockAnswer1.setVisibility(View.GONE);
            clockAnswer2.setText(getString(R.string.new_skin_clock_answer));
        }
    }

    private void updateClockValue() {
        // Base 5 points, plus 1 for answering and 1 more for a correct answer. Not answered shows
        // "+5", answered wrong shows "+6", answered right shows "+7".
        int clockValue = 5;
        if (isAnswered) {
            clockValue += 1;
            if (isAnsweredRight) {
                clockValue += 1;
            }
        }

        String text = "+" + clockValue;
        clockValueText.setText(text);
    }

    @Override
    public void onClick(View view) {
        // Most branches first call isNetworkAvailable, which shows a toast when there is no
        // connection, and do nothing on failure.
        int id = view.getId();
        Intent intent;
        switch (id) {
            case R.id.clock_answer1:
                if (isNetworkAvailable()) {
                    answerClock(1);
                }
                break;
            case R.id.clock_answer2:
                if (isNetworkAvailable()) {
                    // The same view either answers with option 2 or, once answered, shows the
                    // stored result again.
                    if (isAnswered) {
                        showClockAnswerResult();
                    } else {
                        answerClock(2);
                    }
                }
                break;
            case R.id.clock_type_answered:
                if (isNetworkAvailable()) {
                    showClockChild(clockedLayout);
                    updateClockValue();
                }
                break;
            case R.id.clock_type_no_clock:
                if (isNetworkAvailable()) {
                    skipClock();
                }
                break;
            case R.id.event_banner:
                intent = new Intent(getActivity(), BannerActivity.class);
                // Reads the event stored by the last successful banner-event response, opens its
                // page, and then records the tap with the user's sex and the item id.
                intent.putExtra("key_intent_banner_url", bannerEvent.getUrl());
                intent.putExtra("key_intent_banner_id", bannerEvent.getItemId());
                intent.putExtra("key_intent_banner_title", bannerEvent.getTitle());
                intent.putExtra("key_intent_banner_start_time", bannerEvent.getStartTime());
                intent.putExtra("key_intent_banner_end_time", bannerEvent.getEndTime());
                startActivity(intent);
                BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_HOME_PAGE_ENTER, SkinHistoryManager.getInstance().getUserSex(), bannerEvent.getItemId());
                break;
            case R.id.event_close:
                // Hides the floating event for the rest of this fragment's life; showFloatEvent is
                // not set back to true anywhere in this class.
                showFloatEvent = false;
                eventFloatingLayout.setVisibility(View.GONE);
                break;
            case R.id.event_tip:
                intent = new Intent(getActivity(), BannerActivity.class);
                intent.putExtra("key_intent_banner_url", floatEvent.getUrl());
                intent.putExtra("key_intent_banner_id", floatEvent.getItemId());
                intent.putExtra("key_intent_banner_title", floatEvent.getTitle());
                intent.putExtra("key_intent_banner_start_time", floatEvent.getStartTime());
                intent.putExtra("key_intent_banner_end_time", floatEvent.getEndTime());
                startActivity(intent);
                BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_FLOAT_ENTER, SkinHistoryManager.getInstance().getUserSex(), floatEvent.getItemId());
                break;
            case R.id.friend_list_tips_main:
                // Dismisses the tips for good, the same as the tv_score_history branch.
                PreferenceHelper.getInstance().putBoolean(context, "had_grt_report_tips_main", true);
                reportTipsLayout.setVisibility(View.GONE);
                break;
            case R.id.layout_change_user:
                showChangeUserDialog();
                break;
            case R.id.layout_clocked:
                if (isNetworkAvailable()) {
                    showClockChild(clockKnowledgeLayout);
                    updateClockTip();
                }
                break;
            case R.id.layout_weather:
                onWeatherClicked();
                break;
            case R.id.ll_blackhead:
                // Fixed tabs: pore is 1, blackhead 2 and wrinkle 3. The four relabelled slots ask
                // getTabIndex, which may return -1, and openResult then ignores the tap.
                openResult(2);
                break;
            case R.id.ll_nasolabial:
                openResult(getTabIndex(nasolabialTitle.getText().toString()));
                break;
            case R.id.ll_panda:
                openResult(getTabIndex(pandaTitle.getText().toString()));
                break;
            case R.id.ll_pore:
                openResult(1);
                break;
            case R.id.ll_red:
                openResult(getTabIndex(redTitle.getText().toString()));
                break;
            case R.id.ll_spots:
                openResult(getTabIndex(spotsTitle.getText().toString()));
                break;
            case R.id.ll_wrinkle:
                openResult(3);
                break;
            case R.id.old_young_entrance:
                // Without a record, only a toast is shown. With one, the whole record goes to the
                // next screen as Gson JSON under "data", together with a fixed "type" extra.
                if (lastSkinData == null) {
                    ToastUtil.showToast("数据正在载入中，请稍后点击");
                    break;
                }
                BiTrackUtil.getInstance().trackEvent(402653441, 0);
                intent = new Intent(getActivity(), YoungOldActivity.class);
                Gson gson = new Gson();
                String compositeJson = gson.toJson(lastSkinData);
                intent.putExtra("data", compositeJson);
                intent.putExtra("type", "pores");
                startActivity(intent);
                break;
            case R.id.rl_clock_knowledge:
                if (isNetworkAvailable()) {
                    showKnowledge();
                }
                break;
            case R.id.rl_score:
                openSummary();
                break;
            case R.id.tv_main_more_article:
                if (isNetworkAvailable()) {
                    intent = new Intent(getActivity(), ArticleListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_score_history:
                // return and break end the handler the same way here. The fast-click guard stops a
                // double tap from opening two report screens.
                if (!isNetworkAvailable()) {
                    return;
                }
                if (AppUtil2.isFastClick()) {
                    return;
                }
                if (actionListener != null) {
                    actionListener.onAction();
                }
                // The tips flag is stored after the report is opened, so visiting the history also
                // dismisses the tips.
                Intent reportIntent = new Intent(context, ReportActivity.class);
                startActivity(reportIntent);
                PreferenceHelper.getInstance().putBoolean(context, "had_grt_report_tips_main", true);
                reportTipsLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_skin_more_activity:
                if (isNetworkAvailable()) {
                    startActivity(new Intent(getActivity(), ActivityListActivity.class));
                }
                break;
            case R.id.tv_to_detected:
                if (isNetworkAvailable()) {
                    openDetection();
                }
                break;
            default:
                break;
        }
    }

    private void openResult(int type) {
        // Does nothing without a context or a record, or for a slot without a tab (-1). The two
        // booleans repeat the 60 thresholds of showSkinData, so the result screen matches the home
        // layout.
        if (getContext() == null || lastSkinData == null || type == -1) {
            return;
        }
        ResultActivity.start(getContext(), lastSkinData.getTime_stamp(), subUserId,
                type, lastSkinData.getNasolabial_fold_score() >= 60, lastSkinData.getPanda_score() >= 60,
                "main_fragment_enter");
    }

    /**
     * Compares against the current string resources, so the check follows the device language.
     * Panda gives 7, nasolabial 4, spots 5 and red 6; skin age and any other text give -1.
     * Example: in the low layout the red slot carries the skin-age title, so it gives -1.
     */
    private int getTabIndex(@NonNull String name) {
        if (getString(R.string.table_title_panda_eye).equals(name)) {
            return 7;
        }
        if (getString(R.string.table_title_nasolabial_fold).equals(name)) {
            return 4;
        }
        if (getString(R.string.table_title_color_spots).equals(name)) {
            return 5;
        }
        if (getString(R.string.table_title_red_zone).equals(name)) {
            return 6;
        }
        if (getString(R.string.new_skin_age).equals(name)) {
            return -1;
        }
        return -1;
    }

    /**
     * With location on, opens the nursing advice screen; with it off, sends the user to the system
     * location settings instead.
     */
    private void onWeatherClicked() {
        if (!isNetworkAvailable()) {
            return;
        }
        if (null == getActivity()) {
            return;
        }
        if (isLocationEnabled()) {
            startActivity(new Intent(getActivity(), NursingAdviceActivity.class));
        } else {
            // 如果没有打开位置信息的开关，则直接跳转到开启的界面
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            getActivity().startActivity(intent);
        }
    }

    /**
     * True when either the GPS or the network provider is enabled. False with no activity or no
     * location service.
     */
    private boolean isLocationEnabled() {
        if (getActivity() == null) {
            return false;
        }
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (null == locationManager) {
            return false;
        }
        boolean isLocationSourceOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isLocationSourceOn2 = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // The non-short-circuit | changes nothing here, because both values are already computed.
        return isLocationSourceOn | isLocationSourceOn2;
    }

    private void showChangeUserDialog() {
        // Without a network, or on a fast repeat tap, no dialog appears.
        if (!isNetworkAvailable() || AppUtil2.isFastClick()) {
            return;
        }
        final List<SubUserInfoBean> subUserInfoBeans = SkinDetectionDataHandler.getInstance().getSubUserInfoList();
        // A null or empty sub-user list puts the dialog in its single-user mode.
        boolean onlyOneUser = subUserInfoBeans == null || subUserInfoBeans.size() == 0;
        ChangeUserDialog dialogFragment = ChangeUserDialog.newInstance(onlyOneUser);
        //带参数启动自定义的dialog
        if (getActivity() != null) {
            dialogFragment.show(getActivity().getFragmentManager(), "tag_change_user_dialog");
            //定义弹窗点击监听事件
            dialogFragment.setDialogClickListener(new ChangeUserDialog.OnDialogClickListener() {
                @Override
                public void dialogEnsure(int which) {
                    // -1 selects the main profile (no sub-user). Any other value indexes the list
                    // read before the dialog opened.
                    if (which == -1) {
                        switchUser((SubUserInfoBean) null);
                    } else if (null != subUserInfoBeans) {
                        subUserInfo = subUserInfoBeans.get(which);
                        switchUser(subUserInfo);
                    }
                }
            });
        }
    }

    /**
     * Sets subUserId and subUserInfo together, stores the id, then reloads the record, head, name
     * and panel visibility. Weather, banners, articles and clock state are not reloaded here.
     */
    private void switchUser(SubUserInfoBean subUserInfoBean) {
        LogUtil.debug("8989", "  subUserInfoBean  " + subUserInfoBean);
        if (null == subUserInfoBean) {
            subUserId = "0";
        } else {
            subUserId = subUserInfoBean.getUser_subid();
        }
        subUserInfo = subUserInfoBean;
        // Persisting here keeps onResume and the key_change_user message on the same selection.
        PreferenceHelper.getInstance().putString(context, "user_subid", subUserId);
        // 加载测肤信息
        loadSkinData();
        // 加载用户头像
        loadUserHead(subUserInfoBean);
        // 加载用户昵称
        loadUserName(subUserInfoBean);
        updateResumeView();
    }

    /**
     * 显示答题结果
     */
    private void showClockAnswerResult() {
        // Shows the stored correctness from isAnsweredRight together with the explanation of the
        // correct option.
        showClockChild(answeredLayout);
        String answerText;
        if (isAnsweredRight) {
            answerText = getString(R.string.new_skin_clock_answer_right) + "\n\n" + clockBean.getRightOptionDec();
        } else {
            answerText = getString(R.string.new_skin_clock_answer_wrong) + "\n\n" + clockBean.getRightOptionDec();
        }
        answerResultText.setText(answerText);
    }

    /**
     * 显示打卡问题
     */
    private void showKnowledge() {
        showClockChild(noAnswerLayout);
        updateClockQuestion();
    }

    private void skipClock() {
        showClockChild(clockKnowledgeLayout);
        // Skip
        if (!isClocked) {
            // Saves today as clocked with answered and correct both false; answerClock later
            // overwrites today's record with the real answer.
            ClockDatabaseBean clock = new ClockDatabaseBean(DateUtils.getToday(), false, false);
            ClockDBUtil.getInstance().insertOrUpdate(getActivity(), ClockDBUtil.getInstance().getValues(clock));
            IntegralManager.getInstance().reportLogin();
            BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_DAILY_SIGN, 0);
        }
        isClocked = true;
        updateClockTip();
    }

    /**
     * 显示答案情况
     */
    private void answerClock(int answer) {
        showClockChild(answeredLayout);
        String answerText;
        // answer is 1 or 2, from the two option views, and is compared with the correct option of
        // clockBean. Either way today's record is saved as answered, with the correctness flag,
        // and reported. isAnswered is then set, so option 2 only shows the result from now on.
        if (answer == clockBean.getRightOption()) {
            isAnsweredRight = true;
            answerText = getString(R.string.new_skin_clock_answer_right) + "\n\n" + clockBean.getRightOptionDec();
            ClockDatabaseBean clock = new ClockDatabaseBean(DateUtils.getToday(), true, true);
            ClockDBUtil.getInstance().insertOrUpdate(getActivity(), ClockDBUtil.getInstance().getValues(clock));
            IntegralManager.getInstance().reportAnswerCorrectly();
            int rightAnswerNum = 1;
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_DAILY_ANSWER, rightAnswerNum, "");
        } else {
            isAnsweredRight = false;
            answerText = getString(R.string.new_skin_clock_answer_wrong) + "\n\n" + clockBean.getRightOptionDec();
            ClockDatabaseBean clock = new ClockDatabaseBean(DateUtils.getToday(), true, false);
            ClockDBUtil.getInstance().insertOrUpdate(getActivity(), ClockDBUtil.getInstance().getValues(clock));
            int wrongAnswer = 0;
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_DAILY_ANSWER, wrongAnswer, "");
            IntegralManager.getInstance().reportAnswer();
        }
        isAnswered = true;
        answerResultText.setText(answerText);
    }

    private void openSummary() {
        if (!isNetworkAvailable()) {
            return;
        }
        // Guards against a double tap opening two summary screens.
        if (AppUtil2.isFastClick()) {
            return;
        }
        if (null != lastSkinData && null != getContext()) {
            if (actionListener != null) {
                actionListener.onAction();
            }
            // Opens the summary for this record's timestamp and the sub-user id stored in the
            // record itself.
            SummaryActivity.launch(getContext(), lastSkinData.getTime_stamp(), lastSkinData.getUserSubID());
        } else {
            Toast.makeText(CommonUtil2.getAppContext(), "该账户没有测肤记录哦！", Toast.LENGTH_SHORT).show();
        }
    }

    private void openDetection() {
        if (AppUtil2.isFastClick()) {
            return;
        }
        // Stops when the target is the camera and AppUtil.needRequestPermission returns true.
        // Every other target opens at once.
        Class targetClass = getDetectionTarget();
        if (targetClass == CameraActivity.class && AppUtil.needRequestPermission(getActivity())) {
            return;
        }
        Intent intent = new Intent(getActivity(), targetClass);
        if (targetClass == CourseActivity.class) {
            // The course screen gets type 2 when it is reached from here.
            intent.putExtra("type", 2);
        }
        startActivity(intent);
    }

    private Class getDetectionTarget() {
        // With no activity the preferences cannot be read, and the camera is returned directly.
        if (getActivity() == null) {
            return CameraActivity.class;
        }
        // 是否登录了华为账号
        boolean hadLoginAccount = PreferenceHelper.getInstance().getBoolean(getActivity(), "had_login_hua_wei_account", false);
        // Returns the first unmet onboarding step, in this order: login, user info, skin type,
        // detection course. Only when all four flags are set does the camera open.
        if (!hadLoginAccount) {
            return HwLoginActivity.class;
        }
        // 是否录入了用户信息
        boolean hadInputUserInfo = PreferenceHelper.getInstance().getBoolean(getActivity(), "had_input_user_info", false);
        if (!hadInputUserInfo) {
            return BaseInfoActivity.class;
        }
        // 是否录入了肤质信息
        boolean hadInputSkinType = PreferenceHelper.getInstance().getBoolean(getActivity(), "had_input_skin_type", false);
        if (!hadInputSkinType) {
            return SkinTypeActivity.class;
        }
        boolean hadReadTestCourse = PreferenceHelper.getInstance().getBoolean(getActivity(), "had_read_test_course", false);
        if (!hadReadTestCourse) {
            return CourseActivity.class;
        }
        return CameraActivity.class;
    }

    /**
     * Empty: plan item taps, long presses and check changes are not handled on the home screen.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onPlanClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onPlanLongClick(View view, int position) {

    }

    @Override
    public void onCheckedChange(String planId, int position, boolean checked) {

    }

    @Override
    public void onRefresh() {
        // Full reload, including the clock state.
        refreshData(true);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Replaces any earlier listener; null turns the callback off.
     */
    public void setOnActionListener(MainFragment.OnActionListener listener) {
        actionListener = listener;
    }

    /**
     * 显示今日计划 界面逻辑
     */
    @Override
    public void onAddedPlans(List<PlanAddedListBean> showTodayPlans, int state) {
        // A null or empty list hides the whole today section, and the state argument is not used.
        // A non-empty list shows it and fills or updates the adapter.
        if (null != showTodayPlans && showTodayPlans.size() > 0) {
            todayPlanLayout.setVisibility(View.VISIBLE);
            showTodayPlans(showTodayPlans);
        } else {
            todayPlanLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示适宜计划
     */
    @Override
    public void onNotAddedPlans(List<PlanNotAddedListBean> showSuitablePlans, int state) {
        // Same rule for the recommended plans section.
        if (null != showSuitablePlans && showSuitablePlans.size() > 0) {
            suitablePlanLayout.setVisibility(View.VISIBLE);
            showSuitablePlans(showSuitablePlans);
        } else {
            suitablePlanLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both plan sections without touching their adapters.
     */
    public void hidePlans() {
        suitablePlanLayout.setVisibility(View.GONE);
        todayPlanLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onUserPlans(List<UserPlanInfo> plans, int type) {
    }

    @Override
    public void onUserPlansUpdated(List<UserPlanInfo> plans, int type) {
    }

    @Override
    public void showWeather(WeatherBean localWeather) {
        // The location views are refreshed first, so the rows follow the current provider state
        // before they are filled.
        updateLocationView();
        // 地点
        locationText.setText(localWeather.getLocation());
        // 气温范围
        tempRangeText.setText(localWeather.getTempRange());
        // 空气质量
        qualityOptionText.setText(getString(R.string.home_weather_quality, localWeather.getAirValue()));
        qualityLevelText.setText(localWeather.getAirLevelDesc());
        WeatherUtil.setSecondLevelBackground(qualityLevelText, localWeather.getAirLevel());
        // 湿度
        String humidityRangeText = getString(R.string.home_weather_humidity, localWeather.getHumidityValue()) + "%";
        humidityOptionText.setText(humidityRangeText);
        humidityLevelText.setText(localWeather.getHumidityLevelDesc());
        WeatherUtil.setThirdLevelBackground(humidityLevelText, localWeather.getHumidityLevel());
        // 温度
        tempOptionText.setText(getString(R.string.home_weather_temp, String.valueOf(localWeather.getCurrTemp())));
        tempLevelText.setText(localWeather.getTempLevelDesc());
        WeatherUtil.setFourthLevelBackground(tempLevelText, localWeather.getTempLevel());
        // 紫外线
        uvOptionText.setText(getString(R.string.home_weather_uv, localWeather.getUvValue()));
        uvLevelText.setText(localWeather.getUvLevelDesc());
        WeatherUtil.setUvLevelBackground(uvLevelText, localWeather.getUvLevel());
        // 停止加载
        weatherLoaded = true;
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);
    }

    @Override
    public void showSummary(String tip) {
        // Fills the advice line under the weather bar.
        adviceText.setText(tip);
    }

    @Override
    public void showHourlyData(List<WeatherForecast24Hours.DataBean.HourlyBean> hourlyList) {
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        // Weather errors are only logged, and the views keep their current content.
        LogUtil.debug("8989", errorMsg);
    }

    @Override
    public void showArticleList(List<LocalArticleBean> articles) {
        // Replaces the contents of the shared list in place and redraws; see articleAdapter.
        articleList.clear();
        articleList.addAll(articles);
        articleAdapter.notifyDataSetChanged();
    }

    @Override
    public void showArticlePraised(int position, LocalArticleBean bean) {
        // Replaces one entry at the position the praise request was sent with.
        articleList.set(position, bean);
        articleAdapter.notifyDataSetChanged();
    }

    @Override
    public void showTheSearchTextHint(List<String> hotTags) {
    }

    @Override
    public void setTheCommentState() {
    }

    @Override
    public void showMoreArticleList(List<LocalArticleBean> articles) {
    }

    @Override
    public void showMoreArticleListFail() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(String message) {
        // Runs on the main thread. Each key has its own if, and key_change_user is handled twice:
        // a full refresh first, then the location update further down.
        if ("key_insert_skin_data_success".equals(message)) {
            // An empty or "0" current sub-user means no sub-user. A sub-user that cannot be found
            // falls back to "0", and subUserInfo is then already null.
            if (TextUtils.isEmpty(AppUtil.getCurrentSubUserId()) || AppUtil.getCurrentSubUserId().equals("0")) {
                subUserId = "0";
                subUserInfo = null;
            } else {
                subUserId = AppUtil.getCurrentSubUserId();
                subUserInfo = SkinDetectionDataHandler.getInstance().getSubUserInfo(SkinDetectionDataHandler.getInstance().getCurrentUserIDFromSP(), subUserId);
                if (subUserInfo == null) {
                    subUserId = "0";
                }
            }
            refreshData(true);
        }
        // 改变了用户选择
        if ("key_change_user".equals(message)) {
            // Takes the selection another screen has persisted and fully reloads the screen.
            subUserId = PreferenceHelper.getInstance().getString(context, "user_subid", "0");
            subUserInfo = "0".equals(subUserId) ? null : SkinDetectionDataHandler.getInstance().getSubUserInfo(SkinDetectionDataHandler.getInstance().getCurrentUserIDFromSP(), subUserId);
            refreshData(true);
        }
        //第一次同步数据
        if ("key_first_sync_cloud_data_success".equals(message)) {
            //刷新界面
            refreshData(true);
        }
        if ("key_sync_head_image_success".equals(message)) {
            loadUserHead(subUserInfo);
        }
        if ("key_get_display_name".equals(message)) {
            loadUserName(subUserInfo);
        }
        if ("key_delete_skin_data_success".equals(message)) {
            // Only the record is reloaded. lastSkinData may become null, but panel visibility is
            // not changed here.
            loadSkinData();
        }
        // 第二天到来
        if ("key_the_next_day_coming".equals(message)) {
            // Re-reads today's clock state, so a new day can show the unclocked image again.
            updateClockState(true);
        }
        if ("key_the_network_change".equals(message)) {
            // Runs only when the network is back, and uses false so the clock state is not
            // re-read.
            if (NetworkChecker.isNetworkAvailable(getContext())) {
                // 刷新
                refreshData(false);
            }
        }

        // 切换用户后更新定位
        if ("key_change_user".equals(message)) {
            // Starts location updates when a provider is on, and shows the weather rows at once.
            if (isLocationEnabled()) {
                WeatherUtil.startLocationUpdates(getActivity());
                noLocationLayout.setVisibility(View.GONE);
                tempRangeText.setVisibility(View.VISIBLE);
            }
        }
        if ("key_increase_exp_value".equals(message)) {
            // Refreshes data without re-reading the clock state.
            refreshData(false);
        }
    }

    private boolean isNetworkAvailable() {
        // Shows a toast on failure, so every caller that checks the network also warns the user.
        if (!NetworkChecker.isNetworkAvailable(getContext())) {
            ToastUtil.showToast("网络连接失败，请检查网络设置");
            return false;
        }
        return true;
    }

    private void initForumEntry(View view) {
        // The forum entry uses a bundled image and opens the forum screen only with a network and
        // an attached activity.
        ImageView imageView = view.findViewById(R.id.topic_item_image);
        ImageLoader.loadResourceImage(getActivity(), R.drawable.img_forum, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNetworkAvailable()) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                startActivity(new Intent(getActivity(), ForumActivity.class));
            }
        });
    }

    /**
     * Detaches and drops the data presenter. The image memory cache (Glide's) is cleared only if an
     * activity is still attached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消订阅EventBus
        EventBus.getDefault().unregister(this);
        // 取消注册日期、位置广播
        if (getActivity() != null) {
            // Unregistered only with an attached activity, the same condition under which onCreate
            // registered them.
            getActivity().unregisterReceiver(dateReceiver);
            getActivity().unregisterReceiver(locationReceiver);
            Glide.get(getActivity()).clearMemory();
        }
        if (dataPresenter != null) {
            dataPresenter.detachView();
            dataPresenter = null;
        }
    }

    /**
     * Single callback the host sets through setOnActionListener; it is called before the report or
     * summary screen opens.
     */
    public interface OnActionListener {
        void onAction();
    }
}
