/*
 * Shows a weekly or monthly skin report as four swipeable fragment pages, and can render the same
 * report into one shareable image. On create it reads the intent extras, sets the title and sends
 * a tracking event, then asks PeriodDataLoader for the report data string; that string is kept in
 * resultString and passed to all four fragments in a ViewPager. Tapping share resets four
 * readiness flags, and getShareView builds an off-screen layout and starts four independent loader
 * requests, each of which fills part of the layout and reports back through one callback. That
 * callback in showShareView draws the layout to a bitmap and saves it only when all four flags are
 * set, and shareRequestId makes callbacks from an older tap be ignored. onDestroy sends the
 * closing tracking event for the same report type.
 */
package com.huawei.hwfairy.periodreport.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.hwfairy.periodreport.PeriodDataLoader;
import com.huawei.hwfairy.periodreport.PeriodReportShower;
import com.huawei.hwfairy.periodreport.R;
import com.huawei.hwfairy.periodreport.adapter.ReportDetailAdapter;
import com.huawei.hwfairy.periodreport.adapter.ReportSumAdapter;
import com.huawei.hwfairy.periodreport.bean.ReportDetailAverageBean;
import com.huawei.hwfairy.model.bean.ReportDetailBean;
import com.huawei.hwfairy.model.bean.ReportDetailCompareBean;
import com.huawei.hwfairy.periodreport.bean.ReportDetailDefeatBean;
import com.huawei.hwfairy.periodreport.bean.ReportDetailListBean;
import com.huawei.hwfairy.model.bean.ReportSumBean;
import com.huawei.hwfairy.periodreport.fragment.ReportDetail1Fragment;
import com.huawei.hwfairy.periodreport.fragment.ReportDetail2Fragment;
import com.huawei.hwfairy.periodreport.fragment.ReportDetail3Fragment;
import com.huawei.hwfairy.periodreport.fragment.ReportDetail4Fragment;
import com.huawei.hwfairy.model.interfaces.IBaseResponseCallback;
import com.huawei.hwfairy.periodreport.net.NspQueryInfo;
import com.huawei.hwfairy.periodreport.util.BITrackUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.periodreport.util.PeriodCommonUtil;
import com.huawei.hwfairy.periodreport.util.PeriodImageUtil;
import com.huawei.hwfairy.periodreport.util.ToastUtil;
import com.huawei.hwfairy.periodreport.widget.CircleImageView;
import com.huawei.hwfairy.periodreport.widget.LoadingDialogUtils;
import com.huawei.hwfairy.periodreport.widget.SkinTrendView;
import com.huawei.hwfairy.sharelib.FairyShareController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own ViewPager page listener, to move the page indicator, and as the click listener
 * for the exit and share buttons.
 */
public class ReportDetailActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Gets its adapter only after the report data string arrives, in setViewPager.
     */
    private ViewPager mViewPager;
    /**
     * Page indicator dot; onPageScrolled moves it by changing its left margin.
     */
    private ImageView mSelectedPoint;
    /**
     * Read from the "type" extra, defaulting to 1; 1 selects the weekly title, texts and
     * "weekly_report" share tag, while any other value selects the monthly texts in the layouts.
     */
    private int reportType;
    /**
     * Read from the "start_time" extra, defaulting to 0; used for the data requests and the month
     * name.
     */
    private long startTime;
    private String timeString;
    /**
     * Stays null until the report detail request succeeds; the share button only shows a wait
     * toast while it is empty.
     */
    private String resultString;
    private TextView mTitle;
    private ImageView mShareImg;
    /**
     * QR-style image chosen by keyStr and scaled in showShareView, then placed into the share
     * layout.
     */
    private Bitmap apkUrlBitmap;
    /**
     * Created anew on each share tap; closed on success or any failure, and its showing state
     * tells the image request whether the share is still wanted.
     */
    private Dialog loadDialog;
    /**
     * Overwritten by the "keyStr" extra, which may be null; it is only ever compared as the
     * argument of equals on a literal, so null simply matches neither case.
     */
    private String keyStr = "";
    private static final String TAG = "ReportDetailActivity";

    /**
     * Each of the four flags is set by the matching loader callback in getShareView and cleared on
     * every share tap, so readiness from an earlier attempt never counts.
     */
    private boolean isFragment1DataReady;
    private boolean isFragment2DataReady;
    private boolean isFragment3DataReady;
    private boolean isFragment4DataReady;
    /**
     * Set once the share image has been built or any part has failed, so that later success
     * callbacks of the same attempt do nothing.
     */
    private boolean isLoadFinish;

    /**
     * Counts share requests; the callbacks of an earlier request are ignored.
     */
    private int shareRequestId;

    /**
     * initView must run before initData, because initData writes the title into mTitle, which
     * initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);
        initView();
        initData();
    }

    /**
     * Looks up the views and registers this activity as page listener and as click handler for the
     * exit and share buttons.
     */
    private void initView() {
        mTitle = findViewById(R.id.tv_title);
        mViewPager = findViewById(R.id.report_detail_view_pager);
        mSelectedPoint = findViewById(R.id.select_point);
        ImageView exit = findViewById(R.id.report_exit);
        mViewPager.addOnPageChangeListener(this);
        mShareImg = findViewById(R.id.report_share);
        exit.setOnClickListener(this);
        mShareImg.setOnClickListener(this);
    }

    /**
     * The two id checks are independent, so exit finishes the activity and share starts an image
     * build.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.report_exit) {
            finish();
        }
        if (view.getId() == R.id.report_share) {
            // 生成图片
            if (TextUtils.isEmpty(resultString)) {
                ToastUtil.showToast(getString(R.string.loading_please_wait));
            } else {
                // All readiness state is reset before a new attempt; without this a second tap
                // would see the flags of the first attempt as already true and build at once.
                isLoadFinish = false;
                isFragment1DataReady = false;
                isFragment2DataReady = false;
                isFragment3DataReady = false;
                isFragment4DataReady = false;
                // Only types 1 and 2 start a share; any other type just resets the flags.
                if (reportType == 1) {
                    showShareView();
                } else if (reportType == 2) {
                    showShareView();
                }
            }
        }
    }

    /**
     * Creates the loading dialog first so that each failure path below can close it, then picks
     * and scales the QR image and starts getShareView with a callback that runs once per finished
     * or failed part.
     */
    private void showShareView() {
        loadDialog = LoadingDialogUtils.createLoadingDialog(this, getString(R.string.is_loading), true);
        // When keyStr is neither value, apkUrlBitmap keeps whatever it held before, which is null
        // on the first tap.
        if ("beta".equals(keyStr)) {
            apkUrlBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.apk_download_url);
        } else if ("gamma".equals(keyStr)) {
            apkUrlBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.apk_download_url_gamma);
        }
        // Scales the chosen image to the pixel size of 75dp for this screen.
        apkUrlBitmap = PeriodImageUtil.getNewBitmap(apkUrlBitmap, PeriodCommonUtil.dp2px(this,75));
        if (apkUrlBitmap != null) {
            // Incremented before getShareView runs, because getShareView reads the same counter to
            // tag its image callback; a second tap therefore makes every callback of the first one
            // return early.
            final int requestId = ++shareRequestId;
            getShareView(new IBaseResponseCallback() {
                @Override
                public void onResponse(int errorCode, Object obj) {
                    if (requestId != shareRequestId) {
                        return;
                    }
                    // Each part calls back with 0 after setting its flag, so one attempt yields up
                    // to four success calls; obj is then the share layout.
                    if (errorCode == 0) {
                        if (obj == null) {
                            return;
                        }
                        LogUtil.i(TAG,"onResponse: some data had ready");
                        LogUtil.e(TAG,"onResponse: isFragment1DataReady = " + isFragment1DataReady);
                        LogUtil.e(TAG,"onResponse: isFragment2DataReady = " + isFragment2DataReady);
                        LogUtil.e(TAG,"onResponse: isFragment4DataReady = " + isFragment4DataReady);
                        LogUtil.e(TAG,"onResponse: isLoadFinish = " + isLoadFinish);
                        // Only the call that finds all four flags set proceeds. For example, if
                        // the parts finish in the order 2, 4, 1, 3, the first three calls log "not
                        // ready" and the fourth builds the image.
                        if (isFragment1DataReady && isFragment2DataReady && isFragment3DataReady && isFragment4DataReady && !isLoadFinish) {
                            // Set before the slow drawing work so that no other callback of this
                            // attempt can build a second image.
                            isLoadFinish = true;
                            Bitmap shareBitmap =getBitmap((View) obj);
                            // Uses one fixed file name in the cache directory, so each share
                            // overwrites the previous picture.
                            File file = new File(PeriodCommonUtil.getExternalCacheDir(), "temp_share_pic.jpg");
                            try {
                                String path = file.getCanonicalPath();
                                // On a successful save, the dialog is closed, the share controller
                                // gets the user's name and id, and the share screen opens with the
                                // weekly or monthly tag.
                                if (PeriodImageUtil.saveBitmapToFile(shareBitmap, path)) {
                                    LoadingDialogUtils.closeDialog(loadDialog);
                                    FairyShareController.getInstance().setUserName(PeriodReportShower.getInstance().getNickName());
                                    FairyShareController.getInstance().setUserId(PeriodReportShower.getInstance().getUserId());
                                    if (reportType == 1) {
                                        FairyShareController.getInstance().gotoShareActivity("com.huawei.hwfairy", "weekly_report", "");
                                    } else if (reportType == 2){
                                        FairyShareController.getInstance().gotoShareActivity("com.huawei.hwfairy", "monthly_report", "");
                                    }
                                } else {
                                    LoadingDialogUtils.closeDialog(loadDialog);
                                    ToastUtil.showToast(getString(R.string.generate_share_image_fail));
                                }
                            } catch (IOException e) {
                                LogUtil.e(TAG,e.getMessage());
                            }
                        } else {
                            LogUtil.i(TAG, "onResponse: some data had not ready");
                        }
                    } else {
                        // Every non-zero code ends the attempt, since isLoadFinish blocks any
                        // later success, and each failing part closes the dialog and shows the
                        // failure toast.
                        isLoadFinish = true;
                        LogUtil.i(TAG, "onResponse: some data get failed");
                        ToastUtil.showToast(getString(R.string.get_data_fail));
                        LoadingDialogUtils.closeDialog(loadDialog);
                    }
                }
            });
        } else {
            // Reached when no QR image could be produced; no data requests are started.
            LogUtil.i(TAG, "showShareView: get apk download img failed");
            ToastUtil.showToast(getString(R.string.get_apk_two_dimensional_code_fail));
            LoadingDialogUtils.closeDialog(loadDialog);
        }
    }

    /**
     * Inflates a detached share layout and starts four requests, for the averages, the comparison
     * list, the trend details and the experience and rankings, each of which fills its views, sets
     * its flag and calls callback with 0 and the layout, or with 100 and null on failure.
     */
    private void getShareView(IBaseResponseCallback callback) {
        // Captures the id that showShareView has just incremented, so the image callback can check
        // whether this attempt is still current.
        final int requestId = shareRequestId;
        // The layout is attached to a new LinearLayout that is never added to a window; getBitmap
        // later measures and draws it by hand.
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService("layout_inflater");
        LinearLayout mShareView = new LinearLayout(this);
        if (mInflater != null) {
            mInflater.inflate(R.layout.layout_report_share, mShareView, true);
        }
        ImageView mShareImgUrl = mShareView.findViewById(R.id.share_apk_url);
        mShareImgUrl.setImageBitmap(apkUrlBitmap);
        // 设置头像
        CircleImageView headImg = mShareView.findViewById(R.id.iv_avatar);
        // 设置用户名
        TextView nameView = mShareView.findViewById(R.id.tv_name);
        // 设置周期报告时间
        TextView tvTitle = mShareView.findViewById(R.id.tv_title);
        final TextView tvReportTime = mShareView.findViewById(R.id.tv_time);
        final TextView tvReportTip = mShareView.findViewById(R.id.tv_tip);
        final ImageView ivImage = mShareView.findViewById(R.id.iv_image);
        final TextView tvSum1 = mShareView.findViewById(R.id.tv_sum_1);
        final TextView tvSum2 = mShareView.findViewById(R.id.tv_sum_2);
        final TextView tvSum3 = mShareView.findViewById(R.id.tv_sum_3);
        final TextView tvSum4 = mShareView.findViewById(R.id.tv_sum_4);
        TextView title2 = mShareView.findViewById(R.id.title2);
        final TextView startTime2 = mShareView.findViewById(R.id.tv_start_2);
        final TextView endTime2 = mShareView.findViewById(R.id.tv_end_2);
        RecyclerView recyclerView2 = mShareView.findViewById(R.id.recyclerView_2);
        // Vertical scrolling is turned off so the list behaves as static content inside the
        // rendered image.
        recyclerView2.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Starts empty and is filled by the comparison callback, which then notifies the adapter.
        final List<ReportDetailBean> mList = new ArrayList<>();
        ReportDetailAdapter compareAdapter = new ReportDetailAdapter(this, mList);
        recyclerView2.setAdapter(compareAdapter);
        final TextView advice11 = mShareView.findViewById(R.id.tv_trend_1);
        final TextView advice2 = mShareView.findViewById(R.id.tv_trend_2);
        final TextView advice3 = mShareView.findViewById(R.id.tv_trend_3);
        final TextView suggest11 = mShareView.findViewById(R.id.tv_advice_1);
        final TextView suggest2 = mShareView.findViewById(R.id.tv_advice_2);
        final TextView suggest3 = mShareView.findViewById(R.id.tv_advice_3);
        final TextView startTime3 = mShareView.findViewById(R.id.tv_start_3);
        final TextView endTime3 = mShareView.findViewById(R.id.tv_end_3);
        final SkinTrendView skinTrendView1 = mShareView.findViewById(R.id.st_view_1);
        final SkinTrendView skinTrendView2 = mShareView.findViewById(R.id.st_view_2);
        final SkinTrendView skinTrendView3 = mShareView.findViewById(R.id.st_view_3);
        RecyclerView recyclerView4 = mShareView.findViewById(R.id.recyclerView_4);
        recyclerView4.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        final List<ReportSumBean> mList2 = new ArrayList<>();
        ReportSumAdapter reportSumAdapter = new ReportSumAdapter(this, mList2);
        recyclerView4.setAdapter(reportSumAdapter);
        Resources resources= getResources();
        // The level names, thresholds and image IDs are read as arrays that are matched by index
        // in the experience callback.
        final String[] arrLevelString = resources.getStringArray(R.array.empirical_level_string);
        final int[] arrLevelValue = getResources().getIntArray(R.array.empirical_level_value);
        // Image resource IDs are copied out so the TypedArray can be recycled at once; an entry
        // that is not a resource gives 0.
        final TypedArray ar = getResources().obtainTypedArray(R.array.empirical_level_image);
        int len = ar.length();
        final int[] resIds = new int[len];
        for (int i = 0; i < len; i++){
            resIds[i] = ar.getResourceId(i, 0);
        }
        ar.recycle();
        final TextView tvMedal = mShareView.findViewById(R.id.tv_medal);
        final ImageView ivMedal = mShareView.findViewById(R.id.iv_medal);
        final TextView tvMedalValue = mShareView.findViewById(R.id.tv_value);
        final TextView smallTitle = mShareView.findViewById(R.id.tv_small_title);
        if (reportType == 1) {
            tvTitle.setText(getString(R.string.report_week));
        } else {
            tvTitle.setText(getString(R.string.report_month));
        }
        // Falls back to the bundled default avatar when the stored head image cannot be decoded.
        Bitmap bitmap = PeriodImageUtil.decodeBitmapFromFile(PeriodReportShower.getInstance().getHeadImagePath());
        if (bitmap == null) {
            headImg.setImageResource(R.drawable.ic_head);
        } else {
            headImg.setImageBitmap(bitmap);
        }
        String nickName = PeriodReportShower.getInstance().getNickName();
        // An empty nickname leaves the layout's own text in place.
        if (!TextUtils.isEmpty(nickName)) {
            nameView.setText(nickName);
        }
        // Text fields are filled first, but fragment 1 is only marked ready after the cartoon
        // image has loaded, or directly when there is no image ID.
        PeriodDataLoader.getInstance().getReportAverageData(startTime, reportType, resultString, new PeriodDataLoader.ReportAverageDataCallback() {
            @Override
            public void onGetAvgDataSuccess(ReportDetailAverageBean reportDetailAverageBean) {
                LogUtil.i(TAG, "onGetAvgDataSuccess: " + reportDetailAverageBean);
                try {
                    // An empty time title keeps the layout's text, while an empty description is
                    // replaced by a fixed fallback string.
                    if (!TextUtils.isEmpty(reportDetailAverageBean.getTimeTitle())) {
                        tvReportTime.setText(reportDetailAverageBean.getTimeTitle());
                    }
                    if (!TextUtils.isEmpty(reportDetailAverageBean.getDescription())) {
                        tvReportTip.setText(reportDetailAverageBean.getDescription());
                    } else {
                        tvReportTip.setText(getString(R.string.skin_every_good));
                    }
                    // Both score lines are built as styled spans by the helpers below; the two
                    // difference values are set as plain strings.
                    tvSum1.setText(getSumValueString1(reportDetailAverageBean.getAvgCompositeScore(),reportDetailAverageBean.getSubName()));
                    tvSum3.setText(getSkinAgeString(reportDetailAverageBean.getAvgSkinAge()));
                    tvSum2.setText(reportDetailAverageBean.getDiffComposite());
                    tvSum4.setText(reportDetailAverageBean.getDiffSkinAge());
                    NspQueryInfo queryInfo;
                    // With an image ID, fragment 1 is marked ready once the image has loaded. With
                    // an empty image ID it is marked ready without the image.
                    if (!TextUtils.isEmpty(reportDetailAverageBean.getImageID())) {
                        // The bucket name and image ID are first resolved to a download URL, and
                        // Glide then loads that URL.
                        queryInfo = new NspQueryInfo(reportDetailAverageBean.getBucketName(), reportDetailAverageBean.getImageID());
                        PeriodDataLoader.getInstance().getNspFileDownloadUrl(queryInfo, new IBaseResponseCallback() {
                            @Override
                            public void onResponse(int errorCode, Object obj) {
                                if (errorCode == 0) {
                                    LogUtil.i(TAG, "onResponse: " + obj.toString());
                                    // If the dialog is no longer showing, the share is treated as
                                    // abandoned and reported as a failure without loading the
                                    // image.
                                    if (!loadDialog.isShowing()) {
                                        LogUtil.e(TAG, "onResponse: dialog is dismiss");
                                        callback.onResponse(100,null);
                                        return;
                                    }
                                    try {
                                        RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH);
                                        // Loading through the application context means the
                                        // request is not bound to this activity's lifecycle.
                                        Glide.with(PeriodCommonUtil.getContext())
                                                .load(obj.toString())
                                                .listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                                        callback.onResponse(100,null);
                                                        return false;
                                                    }

                                                    // Sets isFragment1DataReady once the image is shown.
                                                    @Override
                                                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                                        // The drawable is set by hand before calling back,
                                                        // so the image is already in the layout when it is
                                                        // drawn; returning false also lets Glide set it on
                                                        // the target.
                                                        ivImage.setImageDrawable(drawable);
                                                        // The flag is set only if no newer share has started
                                                        // since this layout was built.
                                                        if (requestId == shareRequestId) {
                                                            isFragment1DataReady = true;
                                                        }
                                                        callback.onResponse(0, mShareView);
                                                        return false;
                                                    }
                                                })
                                                .apply(options).into(ivImage);
                                    } catch(Exception e){
                                        LogUtil.e(TAG, e.getMessage());
                                    }
                                } else {
                                    LogUtil.e(TAG, "onResponse: get cartoon pic failed");
                                    callback.onResponse(100, null);
                                }
                            }
                        });
                    } else {
                        // With no image to wait for, fragment 1 is ready as soon as its text is
                        // set.
                        isFragment1DataReady = true;
                        callback.onResponse(0, mShareView);
                    }
                } catch (Exception e) {
                    callback.onResponse(100, null);
                    LogUtil.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onGetAvgDataFailed() {
                callback.onResponse(100, null);
            }
        });
        if (reportType == 1) {
            title2.setText(getString(R.string.report_title3));
        } else {
            title2.setText(getString(R.string.report_title2));
        }
        // Adds the comparison rows to the list, refreshes the adapter, and then marks fragment 2
        // ready.
        PeriodDataLoader.getInstance().getReportCompareData("0", resultString, new PeriodDataLoader.ReportCompareCallback() {
            @Override
            public void onGetCompareDataSuccess(ReportDetailCompareBean reportDetailCompareBean) {
                startTime2.setText(getString(R.string.report_start,reportDetailCompareBean.getFirstDate()));
                endTime2.setText(getString(R.string.report_end,reportDetailCompareBean.getLastDate()));
                List<ReportDetailBean> list = reportDetailCompareBean.getList();
                mList.addAll(list);
                compareAdapter.notifyDataSetChanged();
                LogUtil.i(TAG, "onGetCompareDataSuccess: fragment 2 data ready");
                isFragment2DataReady = true;
                callback.onResponse(0, mShareView);
            }

            @Override
            public void onGetCompareDataFailed() {
                callback.onResponse(100, null);
            }
        });
        PeriodDataLoader.getInstance().getReportDetailListData(resultString, new PeriodDataLoader.ReportDetailListCallback() {
            @Override
            public void onDetailListSuccess(ReportDetailListBean reportDetailListBean) {
                try {
                    LogUtil.i(TAG, "onDetailListSuccess: " + reportDetailListBean.getLastTime());
                    if (!TextUtils.isEmpty(reportDetailListBean.getFirstTime())) {
                        startTime3.setText(reportDetailListBean.getFirstTime());
                    }
                    if (!TextUtils.isEmpty(reportDetailListBean.getLastTime())) {
                        endTime3.setText(reportDetailListBean.getLastTime());
                    }
                    List<ReportDetailListBean.DetailListBean> detailListBeanList = reportDetailListBean.getDetails();
                    List<ReportDetailListBean.Description> descriptionList = reportDetailListBean.getDescriptions();
                    // Fewer than three entries reports a failure, which ends the share attempt.
                    if (detailListBeanList == null || detailListBeanList.size() < 3) {
                        callback.onResponse(100, null);
                        return;
                    }
                    // Only the first three entries are used, one for each trend row with its
                    // title, icon and chart.
                    advice11.setText(detailListBeanList.get(0).getTitle());
                    advice2.setText(detailListBeanList.get(1).getTitle());
                    advice3.setText(detailListBeanList.get(2).getTitle());
                    // Each icon ID is treated as a drawable resource and placed to the left of its
                    // title.
                    setTextDrawable(advice11, detailListBeanList.get(0).getIconID());
                    setTextDrawable(advice2, detailListBeanList.get(1).getIconID());
                    setTextDrawable(advice3, detailListBeanList.get(2).getIconID());
                    // Each chart gets its score list, the indexes of its highest and lowest score,
                    // and a line color.
                    List<Integer> scoreList1 = detailListBeanList.get(0).getScoreList();
                    skinTrendView1.setDataList(scoreList1);
                    skinTrendView1.setMaxPosition(detailListBeanList.get(0).getMaxScorePosition());
                    skinTrendView1.setMinPosition(detailListBeanList.get(0).getMinScorePosition());
                    List<Integer> scoreList2 = detailListBeanList.get(1).getScoreList();
                    skinTrendView2.setDataList(scoreList2);
                    skinTrendView2.setMaxPosition(detailListBeanList.get(1).getMaxScorePosition());
                    skinTrendView2.setMinPosition(detailListBeanList.get(1).getMinScorePosition());
                    List<Integer> scoreList3 = detailListBeanList.get(2).getScoreList();
                    skinTrendView3.setDataList(scoreList3);
                    skinTrendView3.setMaxPosition(detailListBeanList.get(2).getMaxScorePosition());
                    skinTrendView3.setMinPosition(detailListBeanList.get(2).getMinScorePosition());
                    skinTrendView1.setLineColor(detailListBeanList.get(0).getLineColor());
                    skinTrendView2.setLineColor(detailListBeanList.get(1).getLineColor());
                    skinTrendView3.setLineColor(detailListBeanList.get(2).getLineColor());
                    // Descriptions beyond the third are skipped, and with fewer than three the
                    // remaining advice views keep the layout text.
                    for (int i = 0; i < descriptionList.size(); i++) {
                        switch (i) {
                            case 0:
                                suggest11.setText(descriptionList.get(0).getContent());
                                break;
                            case 1:
                                suggest2.setText(descriptionList.get(1).getContent());
                                break;
                            case 2:
                                suggest3.setText(descriptionList.get(2).getContent());
                                break;
                            default:
                                break;
                        }
                    }
                    LogUtil.i(TAG, "onDetailListSuccess: fragment 3 data ready");
                    isFragment3DataReady = true;
                    callback.onResponse(0, mShareView);
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                    callback.onResponse(100,null);
                }
            }

            @Override
            public void onDetailListFailed() {
                callback.onResponse(100, null);
            }
        });
        // The weekly report uses a fixed subtitle, while the monthly one inserts the month name
        // derived from startTime.
        if (reportType == 1) {
            smallTitle.setText(getString(R.string.report_detail_29));
        } else {
            String monthString = PeriodCommonUtil.getMonthString(startTime, false);
            smallTitle.setText(getString(R.string.report_detail_13, monthString));
        }
        // Fills the ranking list and picks a medal from the experience value before marking
        // fragment 4 ready.
        PeriodDataLoader.getInstance().getReportTimesAndDefeatData(resultString, new PeriodDataLoader.ReportDefeatDataCallback() {
            @Override
            public void onGetDefeatDataSuccess(ReportDetailDefeatBean reportDetailDefeatBean) {
                try {
                    List<ReportSumBean> list = reportDetailDefeatBean.getList();
                    mList2.addAll(list);
                    reportSumAdapter.notifyDataSetChanged();
                    // The raw experience value is shown whatever level is chosen below.
                    tvMedalValue.setText(getSumValueString(reportDetailDefeatBean.getExperience()));
                    // Zero experience maps straight to the first level without searching the
                    // thresholds.
                    if (reportDetailDefeatBean.getExperience() == 0) {
                        tvMedal.setText(arrLevelString[0]);
                        ivMedal.setImageResource(resIds[0]);
                    } else {
                        // With no thresholds the medal views keep their layout defaults.
                        if (arrLevelValue.length > 0) {
                            boolean isNeedContinue = true;
                            // Finds i where arrLevelValue[i-1] <= experience < arrLevelValue[i].
                            // For example, with thresholds {0, 100, 300} and experience 150, this
                            // picks index 1. Experience at or above the last threshold maps to
                            // the last level after the loop.
                            for (int i = 1; i < arrLevelValue.length; i++) {
                                // Stops the search once a level has been matched.
                                if (!isNeedContinue) {
                                    break;
                                }
                                if (reportDetailDefeatBean.getExperience() >= arrLevelValue[i - 1] && reportDetailDefeatBean.getExperience() < arrLevelValue[i]) {
                                    tvMedal.setText(arrLevelString[i - 1]);
                                    ivMedal.setImageResource(resIds[i - 1]);
                                    isNeedContinue = false;
                                }
                            }
                            // With thresholds {0, 100, 300} and experience 450 no range matched,
                            // so this picks index 2. A non-zero value below the first threshold
                            // matches nothing here and leaves the medal unset.
                            if (isNeedContinue && reportDetailDefeatBean.getExperience() >= arrLevelValue[arrLevelValue.length - 1]) {
                                tvMedal.setText(arrLevelString[arrLevelValue.length - 1]);
                                ivMedal.setImageResource(resIds[arrLevelValue.length - 1]);
                            }
                        }
                    }
                    LogUtil.i(TAG, "onGetDefeatDataSuccess: fragment 4 data ready");
                    isFragment4DataReady = true;
                    callback.onResponse(0, mShareView);
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                    callback.onResponse(100,null);
                }
            }

            @Override
            public void onGetDefeatDataFailed() {
                LogUtil.i(TAG, "onGetDefeatDataFailed: get fragment 4 data failed");
                callback.onResponse(100, null);
            }
        });
    }

    /**
     * setCompoundDrawables draws a drawable using its own bounds, so they are set to its minimum
     * size first; otherwise the icon would have empty bounds and not appear.
     */
    private void setTextDrawable(TextView textView, int resId) {
        Resources resources = getResources();
        Drawable drawable = resources.getDrawable(resId);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable,null,null,null);
    }

    /**
     * Formats the experience string and applies the report_text_value2 style from index 3 to the
     * end. For a 10-character result, characters 3 through 9 are styled and the first three stay
     * plain.
     */
    private SpannableString getSumValueString(int value) {
        String str = getString(R.string.report_detail_24, value);
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.report_text_value2), 3, str.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Formats the score line with the skin type and value and styles from index 4 up to but not
     * including the last character. For a 12-character result, indexes 4 through 10 are styled.
     */
    private SpannableString getSumValueString1(int value, String skinType) {
        String str = getString(R.string.report_detail_20, skinType,value);
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.report_text_value), 4, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Styles the skin age string from index 2 up to, but not including, its last character,
     * leaving a two-character prefix and one trailing character plain.
     */
    private SpannableString getSkinAgeString(int value) {
        String str = getString(R.string.report_detail_22, value);
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.report_text_value), 2, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Renders a view that is not attached to a window. It is measured UNSPECIFIED in both
     * directions so it takes its natural size, laid out at the origin, and drawn into an ARGB_8888
     * bitmap of exactly that size. Without the measure and layout steps the measured size would be
     * zero, and Bitmap.createBitmap rejects a zero width or height.
     */
    private Bitmap getBitmap(View v) {
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        v.measure(View.MeasureSpec.makeMeasureSpec(0 , View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        v.draw(canvas);
        return returnedBitmap;
    }

    /**
     * A missing intent leaves every field at its default and requests no data.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        reportType = intent.getIntExtra("type", 1);
        startTime = intent.getLongExtra("start_time", 0);
        timeString = intent.getStringExtra("time_string");
        keyStr = intent.getStringExtra("keyStr");
        // Type 1 gets the weekly title and tracking code, and every other type gets the monthly
        // ones with the month name formatted into the title.
        if (reportType == 1){
            mTitle.setText(getString(R.string.report_detail_title_week));
            BITrackUtil.getInstance().setEvent(201326593,1);
        } else {
            String monthString = String.format(getString(R.string.report_detail_title), PeriodCommonUtil.getMonthString(startTime, false));
            mTitle.setText(monthString);
            BITrackUtil.getInstance().setEvent(201326594,1);
        }
        LogUtil.i(TAG, "initData: " + startTime);
        // On success the data string is stored and the pager is built; on failure only a toast
        // appears, resultString stays null, and the share button keeps asking the user to wait.
        PeriodDataLoader.getInstance().getReportDetailData(startTime, "0", reportType, new PeriodDataLoader.ReportDetailCallback() {
            @Override
            public void onGetReportDetailSuccess(String result) {
                LogUtil.i(TAG, "onGetReportDetailSuccess: " + result);
                resultString = result;
                setViewPager();
            }

            @Override
            public void onGetReportDetailFailed() {
                ToastUtil.showToast(getString(R.string.get_data_fail));
            }
        });
    }

    /**
     * The detail request can answer after the activity is closing, and attaching fragments then
     * would fail, so the method returns early.
     */
    private void setViewPager() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // All four fragments are created up front and share the same data string; the adapter just
        // returns them by position.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(ReportDetail1Fragment.newInstance(reportType, resultString, startTime));
        fragments.add(ReportDetail2Fragment.newInstance(reportType, resultString));
        fragments.add(ReportDetail3Fragment.newInstance(null, resultString));
        fragments.add(ReportDetail4Fragment.newInstance(reportType, resultString, startTime));
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    /**
     * Moves the indicator in proportion to the scroll. If dp2px(this, 23) returns 46, position 1
     * with offset 0.5 gives a left margin of 46 × 1.5 = 69 pixels.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtil.i(TAG, "onPageScrolled: position = " + position + " positionOffset = " + positionOffset + " positionOffsetPixels = " + positionOffsetPixels );
        int leftMargin = (int) (PeriodCommonUtil.dp2px(this,23) * (position + positionOffset));
        LogUtil.i(TAG, "onPageScrolled: leftMargin = " + leftMargin);
        // The cast requires the indicator's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSelectedPoint.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        mSelectedPoint.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageSelected(int position) {
        LogUtil.i(TAG, "onPageSelected: position = " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtil.i(TAG, "onPageScrollStateChanged: state = " + state);
    }

    /**
     * Sends the closing tracking event with value 0 under the same type-based code that initData
     * used with value 1.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reportType == 1){
            BITrackUtil.getInstance().setEvent(201326593,0);
        } else {
            BITrackUtil.getInstance().setEvent(201326594,0);
        }
    }
}
