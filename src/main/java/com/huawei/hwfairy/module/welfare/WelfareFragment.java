/*
 * Builds the welfare screen: a banner carousel, a list of activities, and three entry images that
 * open forum pages in TalkAboutActivity. In onCreate it may show a guide dialog based on
 * preference state. onCreateView attaches a BannerPresenter, binds views, and requests banners.
 * The presenter answers through showBanners or showMessage. showBanners refills allActivities and
 * splits it into the carousel and list collections, which the banner listener and adapter read by
 * reference. The presenter is detached in onDestroy.
 */
package com.huawei.hwfairy.module.welfare;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dg.banner.Banner;
import com.huawei.dg.banner.OnBannerListener;
import com.huawei.fairyactivity.view.FairyActivityDetailsActivity;
import com.huawei.fairyapi.interfaces.DialogListener;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairyapi.view.OptimizedLinearLayoutManager;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.module.welfare.bean.BannerItem;
import com.huawei.hwfairy.module.welfare.contract.BannerContract;
import com.huawei.hwfairy.module.welfare.imageloader.BannerImageLoader;
import com.huawei.hwfairy.module.welfare.presenter.BannerPresenter;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.NetworkUtil;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.view.adapter.ActivityAdapter;
import com.huawei.hwfairy.view.base.BaseFragment;
import com.huawei.hwfairy.view.dialog.GuideImageDialog;

import java.util.ArrayList;
import java.util.List;

public class WelfareFragment extends BaseFragment implements View.OnClickListener,BannerContract.View {

    private SwipeRefreshLayout refreshLayout;
    private Banner banner;
    private ImageView shadowImage;

    private ImageView skinCommunicationImage;//皮肤交流
    private ImageView sameSkinImage;//同型肌交流
    private ImageView problemFeedbackImage;//问题反馈

    private ActivityAdapter activityAdapter;
    /**
     * Latest full reply from the presenter; the two lists below are rebuilt from it on each reply.
     */
    private List<BannerItem> allActivities = new ArrayList<>(10);
    private List<BannerItem> carouselActivities = new ArrayList<>(10);//轮播图活动列表
    /**
     * The same list object is handed to ActivityAdapter, so it is cleared and refilled in place,
     * never reassigned.
     */
    private List<BannerItem> listActivities = new ArrayList<>(10);//最新活动列表
    private BannerPresenter welfarePresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showGuideIfNeeded();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = View.inflate(getActivity(), R.layout.fragment_welfare, null);
        // The presenter must exist before initViews and initListeners, because initBanner calls
        // loadBanners and the refresh listener uses it.
        initPresenter();
        initViews(content);
        initListeners();
        return content;
    }

    private void initPresenter() {
        welfarePresenter = new BannerPresenter();
        welfarePresenter.attachView(this);
    }

    private void initViews(View content) {
        refreshLayout = content.findViewById(R.id.welfare_refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the spinner is stopped at once and checkNetwork shows a toast.
                // Otherwise the spinner keeps running until showBanners or showMessage stops it.
                if (!checkNetwork()) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                welfarePresenter.loadBanners();
            }
        });
        banner = content.findViewById(R.id.banner);
        shadowImage = content.findViewById(R.id.iv_shadow);
        skinCommunicationImage = content.findViewById(R.id.iv_skin_communication);
        sameSkinImage = content.findViewById(R.id.iv_same_skin);
        problemFeedbackImage = content.findViewById(R.id.iv_problem_feedback);

        TextView moreActivity = content.findViewById(R.id.tv_skin_more_activity);
        moreActivity.setVisibility(View.GONE);

        RecyclerView recyclerView = content.findViewById(R.id.recycler_activity);
        recyclerView.setFocusable(false);
        // The layout manager reports that it cannot scroll vertically, so the list does not scroll
        // by itself; focus is also turned off above.
        recyclerView.setLayoutManager(new OptimizedLinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        activityAdapter = new ActivityAdapter(listActivities, getContext());
        recyclerView.setAdapter(activityAdapter);
        activityAdapter.setOnItemClickListener(new ActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BannerItem bannerItem) {
                // With no network the tap is ignored and no details screen opens.
                if (!AppUtil2.isNetworkAvailable(getContext())) {
                    return;
                }
                // The last argument tags where the tap came from: "welfare_list" here,
                // "welfare_carousel" in the banner listener. The gender preference defaults to 0.
                BiTrackUtil.getInstance().uploadTrackData(788529409,
                        PreferenceHelper.getInstance().getInt(getActivity(), "user_sex", 0)
                        ,bannerItem.getId(),"welfare_list");

                Intent intent = new Intent(getActivity(), FairyActivityDetailsActivity.class);
                intent.putExtra("activity_key_url", bannerItem.getLink());
                intent.putExtra("activity_key_activity_id", bannerItem.getId());
                intent.putExtra("activity_key_start_time", bannerItem.getStartTime());
                intent.putExtra("activity_key_end_time", bannerItem.getEndTime());
                startActivity(intent);
            }
        });
    }

    private void initListeners() {
        bindEntryClicks();
        initBanner();
    }

    private void bindEntryClicks() {
        skinCommunicationImage.setOnClickListener(this);
        sameSkinImage.setOnClickListener(this);
        problemFeedbackImage.setOnClickListener(this);
    }

    private void initBanner() {
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void onBannerClick(int i) {
                // Banner positions index carouselActivities. With three carousel items, positions
                // 0 to 2 are served and 3 is ignored.
                if (i < 0 || i >= carouselActivities.size()) {
                    return;
                }
                BannerItem bannerItem = carouselActivities.get(i);
                if (!checkNetwork() || bannerItem == null) {
                    return;
                }
                BiTrackUtil.getInstance().uploadTrackData(788529409,
                        PreferenceHelper.getInstance().getInt(getActivity(), "user_sex", 0)
                        ,bannerItem.getId(),"welfare_carousel");

                Intent intent = new Intent(getActivity(), FairyActivityDetailsActivity.class);
                intent.putExtra("activity_key_url", bannerItem.getLink());
                intent.putExtra("activity_key_activity_id", bannerItem.getId());
                intent.putExtra("activity_key_start_time", bannerItem.getStartTime());
                intent.putExtra("activity_key_end_time", bannerItem.getEndTime());
                startActivity(intent);
            }
        });
        // The first load is started only after the click listener is in place.
        welfarePresenter.loadBanners();
    }

    @Override
    public void showBanners(List<BannerItem> bannerItems, List<String> images) {
        // The success toast appears only for a pull-to-refresh, when the spinner is showing; the
        // first load shows none.
        if(refreshLayout.isRefreshing()){
            ToastUtil2.showShortToast(CommonUtil2.getAppContext().getString(R.string.refresh_successful));
            refreshLayout.setRefreshing(false);
        }
        allActivities.clear();
        allActivities.addAll(bannerItems);
        splitActivities();
        // With no carousel items, the banner and shadow are left as they were, and only the list
        // is refreshed.
        if (carouselActivities.size() > 0) {
            banner.setImages(carouselActivities)
                    .setDelayTime(5000)
                    .setImageLoader(new BannerImageLoader())
                    .start();
            shadowImage.setVisibility(View.VISIBLE);
        }
        // Called after splitActivities, because the adapter reads listActivities directly.
        activityAdapter.notifyDataSetChanged();
    }

    /**
     * An item can land in both lists. Flag 1 puts it in the carousel, and every item except the
     * one with that fixed id goes into the list. Example: A (flag 1), B (flag 0), and the fixed-id
     * item (flag 1) give carousel [A, fixed] and list [A, B].
     */
    private void splitActivities() {
        carouselActivities.clear();
        listActivities.clear();
        for (BannerItem item : allActivities) {
            if (item.getRotationChartFlag() == 1) {
                carouselActivities.add(item);
            }
            if (!"5007a23e-ef4e-a170-e6051ffc24a7".equals(item.getId())) {
                listActivities.add(item);//其他的最新活动，都显示出来
            }
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil2.showShortToast(message);
        refreshLayout.setRefreshing(false);
    }

    /**
     * If "had_welfare" was never set, the first-run guide is shown. Otherwise the upgrade guide is
     * shown only if the stored version is not 1. It defaults to 1, and the dialog also writes 1,
     * so this happens only when some other value is stored under that key.
     */
    private void showGuideIfNeeded() {
        if (!PreferenceHelper.getInstance().getBoolean(getActivity(), "had_welfare", false)) {
            showGuideDialog(false);
            return;
        }
        if (PreferenceHelper.getInstance().getInt(getActivity(),
            "had_welfare_version", 1) !=
                1) {
            showGuideDialog(true);
        }
    }

    /**
     * Without an attached activity, no dialog is shown and nothing is saved. The dialog cannot be
     * cancelled, so the preferences are written only by its click listener, and the guide keeps
     * appearing on later visits until it is clicked.
     */
    private void showGuideDialog(final boolean isUpgrade) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final GuideImageDialog dialog = GuideImageDialog.newInstance(5,
                isUpgrade);
        dialog.setOnDialogClickListener(new DialogListener() {
            @Override
            public void onDialogClickListener(String code) {
                PreferenceHelper.getInstance().putBoolean(activity, "had_welfare", true);
                PreferenceHelper.getInstance().putInt(activity,
                        "had_welfare_version", 1);
                dialog.dismiss();
            }
        });
        dialog.show(activity.getFragmentManager(), "welfareGuild");
        dialog.setCancelable(false);
    }

    @Override
    public void onClick(View view) {

        // Each of the three entry images supplies one forum address under the extra key that
        // TalkAboutActivity reads.
        Intent intent = new Intent(getContext(), TalkAboutActivity.class);
        switch (view.getId()) {
            case R.id.iv_skin_communication:
                intent.putExtra("key_of_url", "https://bbs.example/forum-3792-8444-1.html");
                break;
            case R.id.iv_same_skin:
                intent.putExtra("key_of_url", "https://bbs.example/forum-3792-8446-1.html");
                break;
            case R.id.iv_problem_feedback:
                intent.putExtra("key_of_url", "https://bbs.example/forum-3792-8445-1.html");
                break;
            default:
                Logger.i("default", "default");
                break;
        }
        startActivity(intent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the presenter keeps later presenter replies from reaching this fragment's
        // views.
        welfarePresenter.detachView();
    }


    /**
     * Shows the offline toast when the network is down and returns whether it is up, so callers
     * only need to return.
     */
    private boolean checkNetwork() {
        boolean isAvailable = NetworkUtil.isNetworkAvailable(getContext());
        if (!isAvailable) {
            ToastUtil2.showShortToast(CommonUtil2.getAppContext().getString(R.string.net_failed_notify_desc));
        }
        return isAvailable;
    }
}
