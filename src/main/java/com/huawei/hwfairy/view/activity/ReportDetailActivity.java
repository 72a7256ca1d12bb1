/*
 * Shows one weekly or monthly skin report as four swipeable pages and can turn the same report
 * into a single shareable image. initData reads the report type and start time from the Intent and
 * requests the report JSON. On success it stores the JSON in reportJson and builds the four pages
 * from it. The share button builds an off-screen copy of the report and fills it through four
 * asynchronous requests, each setting one readiness flag and calling a shared callback. Once all
 * four flags are set, that callback draws the layout to a bitmap, saves it as a JPEG in the cache
 * directory and opens the share preview screen.
 */
package com.huawei.hwfairy.view.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.ReportDetailAverageBean;
import com.huawei.hwfairy.model.bean.ReportDetailBean;
import com.huawei.hwfairy.model.bean.ReportDetailCompareBean;
import com.huawei.hwfairy.model.bean.ReportDetailDefeatBean;
import com.huawei.hwfairy.model.bean.ReportDetailListBean;
import com.huawei.hwfairy.model.bean.ReportSumBean;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.util.ActivityUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.periodreport.util.PeriodImageUtil;
import com.huawei.hwfairy.util.DateUtil;
import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.hwfairy.periodreport.util.PeriodCommonUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.ToastUtil;
import com.huawei.hwfairy.periodreport.widget.LoadingDialogUtils;
import com.huawei.hwfairy.util.TrackConstants;
import com.huawei.hwfairy.view.adapter.ReportDetailAdapter;
import com.huawei.hwfairy.view.adapter.ReportSumAdapter;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.fragment.ReportDetail1Fragment;
import com.huawei.hwfairy.view.fragment.ReportDetail2Fragment;
import com.huawei.hwfairy.view.fragment.ReportDetail3Fragment;
import com.huawei.hwfairy.view.fragment.ReportDetail4Fragment;
import com.huawei.hwfairy.periodreport.widget.CircleImageView;
import com.huawei.hwfairy.view.view.SkinTrendView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own page-change listener, which moves the indicator dot, and its own click listener
 * for the exit and share buttons.
 */
@SuppressLint("SetTextI18n")
public class ReportDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = "ReportDetailActivity";

    /**
     * Stays without an adapter until the report JSON arrives, so nothing can be swiped before
     * that.
     */
    private ViewPager viewPager;

    /**
     * Indicator dot; onPageScrolled moves it by changing its left margin as the pager scrolls.
     */
    private ImageView selectPoint;
    private TextView titleView;
    private ImageView shareView;

    /**
     * 1 selects the weekly report; any other value gets the monthly titles and strings. Sharing
     * runs only for 1 or 2. The value stays 0 when the activity starts without an Intent.
     */
    private int type;
    /**
     * Start of the report period, read from the Intent with 0 as the default. It is passed to the
     * data requests, the first and fourth pages, and the month string helpers.
     */
    private long startTime;
    private String timeString;

    /**
     * Report data returned by getReportDetailData. While it is null or empty the report counts as
     * not loaded: the share button shows a wait message and no pages exist.
     */
    private String reportJson;
    /**
     * Holds the dialog of the latest share attempt. The image-URL callback checks whether this
     * dialog is still showing, and every end of an attempt closes it.
     */
    private Dialog loadingDialog;

    /**
     * QR image placed in the share layout. It is decoded and scaled again on every share; for a
     * key other than the two handled ones it keeps its previous value, which is null before the
     * first share.
     */
    private Bitmap apkQrBitmap;

    /**
     * Each flag is set by one of the four data requests in loadShareData and cleared by onClick
     * before a new share. The image is built only when all four are true.
     */
    private boolean isFragment1DataReady;
    private boolean isFragment2DataReady;
    private boolean isFragment3DataReady;
    private boolean isFragment4DataReady;

    /**
     * Set once the image has been built or an attempt has failed. Any later callbacks from the
     * same attempt then do nothing, so the picture is not saved twice and a failed attempt does
     * not go on to share.
     */
    private boolean isLoadFinish;

    /**
     * Counts share requests; the callbacks of an earlier request are ignored.
     */
    private int shareRequestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData, because initData sets the title view and its success
        // path gives the pager an adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);
        ActivityUtil.initStatusBar(this);

        initViews();
        initData();
    }

    /**
     * Looks up the views and wires the listeners. The exit view is only needed here, so it is not
     * kept in a field.
     */
    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        viewPager = findViewById(R.id.report_detail_view_pager);
        selectPoint = findViewById(R.id.select_point);
        ImageView exitView = findViewById(R.id.report_exit);

        viewPager.addOnPageChangeListener(this);
        shareView = findViewById(R.id.report_share);

        exitView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Exit closes the screen. Share starts a new share attempt, but only once the report JSON
        // has loaded.
        switch (v.getId()) {
            case R.id.report_exit:
                finish();
                break;
            case R.id.report_share:
                // An empty reportJson means getReportDetailData has not succeeded yet, so the
                // share layout would have no data to fill.
                if (TextUtils.isEmpty(reportJson)) {
                    ToastUtil.showToast("页面正在加载，请稍后");
                } else {
                    // Clears the finish flag and all four readiness flags, so results from an
                    // earlier attempt cannot count toward this one.
                    isLoadFinish = false;
                    isFragment1DataReady = false;
                    isFragment2DataReady = false;
                    isFragment3DataReady = false;
                    isFragment4DataReady = false;
                    // Weekly and monthly reports both share the same way. Any other type value
                    // only clears the flags.
                    if (type == 1) {
                        showShareView();
                    } else if (type == 2) {
                        showShareView();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a loading dialog, prepares the QR bitmap and starts loadShareData. The callback it
     * passes is called once for each finished request. It ignores stale attempts and ends the
     * attempt on the first failure. It builds and opens the image only on the call that completes
     * the fourth flag.
     */
    private void showShareView() {
        loadingDialog = LoadingDialogUtils.createLoadingDialog(this, "加载中...", true);


        // Picks the QR drawable by comparing the R.string.key resource with the literals "beta"
        // and "gamma". No other value loads a new image.
        if (CommonUtil2.getAppContext().getResources().getString((R.string.key)).equals("beta")) {

            apkQrBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_download_url);
        } else if (CommonUtil2.getAppContext().getResources().getString((R.string.key)).equals("gamma")) {
            apkQrBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_download_url_gamma);

        }


        // Scales the QR code to 75 dp using the screen density. A null result after scaling stops
        // the attempt through the else branch below.
        apkQrBitmap = PeriodImageUtil.getNewBitmap(apkQrBitmap, DensityUtil.dp2px(this, 75));
        if (apkQrBitmap != null) {
            // Starts a new attempt number. The callback below keeps its own copy, so any call made
            // after a later share has started is dropped at once.
            final int requestId = ++shareRequestId;
            loadShareData(new ObjectResponseCallback() {
                @Override
                public void onResponse(int code, Object object) {
                    // A later share click has already started a new attempt, so this result
                    // belongs to an abandoned layout.
                    if (requestId != shareRequestId) {
                        return;
                    }
                    if (code == 0) {
                        // A success code with no view cannot be captured. This only returns and
                        // leaves the attempt running.
                        if (object == null) {
                            return;
                        }
                        LogUtil.i(TAG, "onResponse: some data had ready");
                        LogUtil.d(TAG, "onResponse: isFragment1DataReady = " + isFragment1DataReady);
                        LogUtil.d(TAG, "onResponse: isFragment2DataReady = " + isFragment2DataReady);
                        LogUtil.d(TAG, "onResponse: isFragment4DataReady = " + isFragment4DataReady);
                        LogUtil.d(TAG, "onResponse: isLoadFinish = " + isLoadFinish);
                        // Each successful request calls back, so this is entered only on the call
                        // that makes the fourth flag true. isLoadFinish also stops it from running
                        // again if more successes arrive afterward.
                        if (isFragment1DataReady && isFragment2DataReady && isFragment3DataReady && isFragment4DataReady
                                && !isLoadFinish) {
                            isLoadFinish = true;
                            // The share layout is the object passed back with code 0. It was never
                            // attached to a window, so captureView must measure and lay it out
                            // itself.
                            Bitmap bitmap = captureView((View) object);
                            // Uses a fixed file name, so each share overwrites the previous image.
                            // An IOException from resolving the path is only logged.
                            File file = new File(PeriodCommonUtil.getExternalCacheDir(), "temp_share_pic.jpg");
                            try {
                                boolean result = PeriodImageUtil.saveBitmapToFile(bitmap, file.getCanonicalPath());
                                if (result) {
                                    LoadingDialogUtils.closeDialog(loadingDialog);
                                    // Started from the application context, not from the activity,
                                    // so FLAG_ACTIVITY_NEW_TASK is needed. Without it, Android
                                    // throws when startActivity is called from a context that is
                                    // not an Activity. The preview gets only the report type as an
                                    // extra.
                                    Intent intent = new Intent(CommonUtil2.getAppContext(), com.huawei.hwfairy.sharelib.PreviewActivity.class);

                                    if (type == 1) {
                                        intent.putExtra("report_type", "weekly_report");
                                    } else if (type == 2) {
                                        intent.putExtra("report_type", "monthly_report");
                                    }
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    CommonUtil2.getAppContext().startActivity(intent);
                                } else {
                                    LoadingDialogUtils.closeDialog(loadingDialog);
                                    ToastUtil.showToast("生成分享图片失败，请重试");
                                }
                            } catch (IOException e) {
                                LogUtil.d(TAG, e.getMessage());
                            }
                        } else {
                            LogUtil.i(TAG, "onResponse: some data had not ready");
                        }
                    } else {
                        // Any non-zero code ends the attempt for good. Each further failure of the
                        // same attempt shows the toast again and closes the dialog again.
                        isLoadFinish = true;
                        LogUtil.i(TAG, "onResponse: some data get failed");
                        ToastUtil.showToast("获取数据失败");
                        LoadingDialogUtils.closeDialog(loadingDialog);
                    }
                }
            });
        } else {
            // Reached when scaling the QR code gives null. No requests are made and the dialog is
            // closed right away.
            LogUtil.i(TAG, "showShareView: get apk download img failed");
            ToastUtil.showToast("获取apk下载二维码失败");
            LoadingDialogUtils.closeDialog(loadingDialog);
        }

    }

    /**
     * Builds the share layout off-screen and starts four independent requests that fill its
     * sections, all from the same reportJson. Each success sets its own flag and calls callback(0,
     * shareLayout). Each failure or caught exception calls callback(100, null). The results can
     * arrive in any order, and nothing here waits for them.
     */
    private void loadShareData(final ObjectResponseCallback callback) {
        // Copy of the attempt number taken when the layout is built. Only the image-load success
        // checks it, before setting the first flag, so a late image from an old attempt does not
        // mark the current one ready.
        final int requestId = shareRequestId;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into a fresh LinearLayout that is never added to the screen. All
        // the view lookups below search inside it.
        final LinearLayout shareLayout = new LinearLayout(this);
        if (inflater != null) {
            inflater.inflate(R.layout.layout_report_share, shareLayout, true);
        }
        ((ImageView) shareLayout.findViewById(R.id.share_apk_url)).setImageBitmap(apkQrBitmap);
        CircleImageView imageView = shareLayout.findViewById(R.id.iv_avatar);
        TextView name = shareLayout.findViewById(R.id.tv_name);
        TextView time = shareLayout.findViewById(R.id.tv_title);
        final TextView timeValue = shareLayout.findViewById(R.id.tv_time);
        final TextView value = shareLayout.findViewById(R.id.tv_tip);
        final ImageView avatar = shareLayout.findViewById(R.id.iv_image);

        final TextView skinName = shareLayout.findViewById(R.id.tv_sum_1);
        final TextView skinValue = shareLayout.findViewById(R.id.tv_sum_2);
        final TextView skinAge = shareLayout.findViewById(R.id.tv_sum_3);
        final TextView skinAgeValue = shareLayout.findViewById(R.id.tv_sum_4);
        final TextView title2 = shareLayout.findViewById(R.id.title2);
        final TextView start2 = shareLayout.findViewById(R.id.tv_start_2);
        final TextView end2 = shareLayout.findViewById(R.id.tv_end_2);
        RecyclerView recyclerView2 = shareLayout.findViewById(R.id.recyclerView_2);
        // Vertical scrolling is turned off on both lists. Inside a measure with no height limit,
        // every row is then laid out and ends up in the captured image.
        recyclerView2.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Starts empty; filled by the compare-data result, followed by notifyDataSetChanged.
        final List<ReportDetailBean> mList = new ArrayList<>();
        final ReportDetailAdapter reportDetailAdapter = new ReportDetailAdapter(this, mList);
        recyclerView2.setAdapter(reportDetailAdapter);

        final TextView colorTitle1 = shareLayout.findViewById(R.id.tv_trend_1);
        final TextView colorTitle2 = shareLayout.findViewById(R.id.tv_trend_2);
        final TextView colorTitle3 = shareLayout.findViewById(R.id.tv_trend_3);
        final TextView advice1 = shareLayout.findViewById(R.id.tv_advice_1);
        final TextView advice2 = shareLayout.findViewById(R.id.tv_advice_2);
        final TextView advice3 = shareLayout.findViewById(R.id.tv_advice_3);
        final TextView start3 = shareLayout.findViewById(R.id.tv_start_3);
        final TextView end3 = shareLayout.findViewById(R.id.tv_end_3);
        final SkinTrendView stView1 = shareLayout.findViewById(R.id.st_view_1);
        final SkinTrendView stView2 = shareLayout.findViewById(R.id.st_view_2);
        final SkinTrendView stView3 = shareLayout.findViewById(R.id.st_view_3);

        RecyclerView recyclerView4 = shareLayout.findViewById(R.id.recyclerView_4);
        recyclerView4.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        final List<ReportSumBean> reportSumBeanList = new ArrayList<>();
        final ReportSumAdapter reportSumAdapter = new ReportSumAdapter(this, reportSumBeanList);
        recyclerView4.setAdapter(reportSumAdapter);
        // 经验
        final String[] empiricalLevel = getResources().getStringArray(R.array.empirical_level_string);
        final int[] empiricalLevelValue = getResources().getIntArray(R.array.empirical_level_value);
        // The level-image resource IDs must be read through a TypedArray. An entry without a
        // resource stays 0 in empiricalLevelImage, and the TypedArray is recycled right after
        // copying.
        TypedArray ta = getResources().obtainTypedArray(R.array.empirical_level_image);
        int n = ta.length();
        final int[] empiricalLevelImage = new int[n];
        // The three empirical-level arrays are matched by index: name, threshold and image for the
        // same level share one position.
        for (int i = 0; i < n; i++) {
            int id = ta.getResourceId(i, 0);
            if (id != 0) {
                empiricalLevelImage[i] = id;
            }
        }
        ta.recycle();//返还给TypedArray对象池
        final TextView medalName = shareLayout.findViewById(R.id.tv_medal);
        final ImageView medalImage = shareLayout.findViewById(R.id.iv_medal);
        final TextView experience = shareLayout.findViewById(R.id.tv_value);
        final TextView experienceTip = shareLayout.findViewById(R.id.tv_small_title);


        // The section title follows the report type: the weekly string for 1 and the monthly
        // string otherwise.
        if (type == 1) {
            time.setText(getString(R.string.report_week));
        } else {
            time.setText(getString(R.string.report_month));
        }


        // Uses the saved head image only if there is a path and it decodes to a bitmap; otherwise
        // the default head drawable is shown.
        String headImagePath = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "user_head_img", "");
        Bitmap bitmap = PeriodImageUtil.decodeBitmapFromFile(headImagePath);
        if (!TextUtils.isEmpty(headImagePath) && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.ic_head);
        }

        // With no saved display name, the name view keeps the text from the layout.
        String nameValue = PreferenceHelper.getInstance().getString(this, "display_name", "");
        if (!TextUtils.isEmpty(nameValue)) {
            name.setText(nameValue);
        }

        // Section 1 of the share image: period title, description, average score and skin age with
        // their differences, plus an optional image loaded from the cloud.
        SkinDetectionDataHandler.getInstance().getReportAverageData(startTime, type, reportJson, new SkinDetectionDataHandler.ReportAverageDataCallback() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onGetAvgDataSuccess(final ReportDetailAverageBean reportDetailAverageBean) {
                LogUtil.i(TAG, "onGetAvgDataSuccess: " + reportDetailAverageBean);
                try {
                    if (!TextUtils.isEmpty(reportDetailAverageBean.getTimeTitle())) {
                        timeValue.setText(reportDetailAverageBean.getTimeTitle());
                    }

                    // An empty description falls back to a fixed text so the tip line is never
                    // blank.
                    if (!TextUtils.isEmpty(reportDetailAverageBean.getDescription())) {
                        value.setText(reportDetailAverageBean.getDescription());
                    } else {
                        value.setText("肤如凝脂吹弹可破");
                    }
                    // Both span helpers style the number part of a formatted resource string by
                    // fixed character positions. See the helpers for the offsets.
                    skinName.setText(buildAverageSpan(reportDetailAverageBean.getAvgCompositeScore(), reportDetailAverageBean.getSubName()));
                    skinAge.setText(buildSkinAgeSpan(reportDetailAverageBean.getAvgSkinAge()));
                    skinValue.setText(reportDetailAverageBean.getDiffComposite());
                    skinAgeValue.setText(reportDetailAverageBean.getDiffSkinAge());
                    // With an image ID, section 1 is marked ready inside Glide's onResourceReady.
                    // Without one, no request is made and it is marked ready without the image.
                    if (!TextUtils.isEmpty(reportDetailAverageBean.getImageID())) {
                        // Turns the image ID and bucket name into a download URL, which arrives as
                        // the callback object and is then loaded with Glide.
                        CloudDataManager.getInstance().getNspFileDownloadUrl(reportDetailAverageBean.getImageID(), reportDetailAverageBean.getBucketName(), new ObjectResponseCallback() {
                            @Override
                            public void onResponse(int code, Object object) {
                                if (code == 0) {
                                    LogUtil.i(TAG, "onResponse: " + object.toString());
                                    // A dialog that is no longer showing means this attempt has
                                    // ended or the user has dismissed it. The image is skipped and
                                    // a failure is reported, which ends the attempt.
                                    if (!loadingDialog.isShowing()) {
                                        LogUtil.d(TAG, "onResponse: dialog is dismiss");
                                        callback.onResponse(100, null);
                                        return;
                                    }
                                    try {
                                        RequestOptions requestOptions = new RequestOptions().centerCrop()
                                                .priority(Priority.HIGH);
                                        // Loads through the application context, so the request is
                                        // not tied to this activity's lifecycle. The listener
                                        // turns the result into a readiness callback.
                                        Glide.with(CommonUtil2.getAppContext())
                                                .load(object.toString())
                                                .listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        // A failed image load fails the whole share.
                                                        // Returning false lets Glide still run its normal
                                                        // failure handling on the target.
                                                        callback.onResponse(100, null);
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        // The drawable is set here and passed on to Glide by
                                                        // returning false, so it is already on the view
                                                        // before the readiness check and capture run.
                                                        avatar.setImageDrawable(drawable);
                                                        if (requestId == shareRequestId) {
                                                            isFragment1DataReady = true;
                                                        }
                                                        callback.onResponse(0, shareLayout);
                                                        return false;
                                                    }
                                                })
                                                .apply(requestOptions).into(avatar);
                                    } catch (Exception e) {
                                        LogUtil.d(TAG, e.getMessage());
                                    }
                                } else {
                                    LogUtil.d(TAG, "onResponse: get cartoon pic failed");
                                    callback.onResponse(100, null);
                                }

                            }
                        });
                    } else {
                        isFragment1DataReady = true;
                        callback.onResponse(0, shareLayout);
                    }


                } catch (Exception ex) {
                    callback.onResponse(100, null);
                    LogUtil.d(TAG, ex.getMessage());
                }
            }

            @Override
            public void onGetAvgDataFailed() {
                callback.onResponse(100, null);
            }
        });

        // The title of the compare section also follows the report type.
        if (type == 1) {
            title2.setText(getString(R.string.report_title3));
        } else {
            title2.setText(getString(R.string.report_title2));
        }
        // Section 2: the start and end dates of the period and the compare list. The list is
        // appended to mList, which the adapter is already bound to.
        SkinDetectionDataHandler.getInstance().getReportCompareData("0", reportJson, new SkinDetectionDataHandler.ReportCompareCallback() {
            @Override
            public void onGetCompareDataSuccess(ReportDetailCompareBean reportDetailCompareBean) {
                start2.setText(getString(R.string.report_start, reportDetailCompareBean.getFirstDate()));
                end2.setText(getString(R.string.report_end, reportDetailCompareBean.getLastDate()));
                List<ReportDetailBean> list = reportDetailCompareBean.getList();
                // Appends to the list the adapter holds, so notifyDataSetChanged is enough to show
                // the new rows.
                mList.addAll(list);
                reportDetailAdapter.notifyDataSetChanged();
                LogUtil.i(TAG, "onGetCompareDataSuccess: fragment 2 data ready");
                isFragment2DataReady = true;
                callback.onResponse(0, shareLayout);
            }

            @Override
            public void onGetCompareDataFailed() {
                callback.onResponse(100, null);
            }
        });

        // Section 3: three trend charts, each with a title, an icon, a line color, its scores and
        // its max and min positions, plus up to three advice texts.
        SkinDetectionDataHandler.getInstance().getReportDetailListData(reportJson, new SkinDetectionDataHandler.ReportDetailListCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDetailListSuccess(ReportDetailListBean reportDetailListBean) {
                try {
                    LogUtil.i(TAG, "onDetailListSuccess: " + reportDetailListBean.getLastTime());
                    if (!TextUtils.isEmpty(reportDetailListBean.getFirstTime())) {
                        start3.setText(reportDetailListBean.getFirstTime());
                    }
                    if (!TextUtils.isEmpty(reportDetailListBean.getLastTime())) {
                        end3.setText(reportDetailListBean.getLastTime());
                    }
                    List<ReportDetailListBean.DetailListBean> detailList = reportDetailListBean.getDetails();
                    List<ReportDetailListBean.Description> descriptionList = reportDetailListBean.getDescriptions();
                    // With fewer than three entries, a failure is reported, which ends the share
                    // attempt.
                    if (detailList == null || detailList.size() < 3) {
                        // loading fail
                        callback.onResponse(100, null);
                        return;
                    }

                    // Only the first three detail entries are used; any extra entries are ignored.
                    colorTitle1.setText(detailList.get(0).getTitle());
                    colorTitle2.setText(detailList.get(1).getTitle());
                    colorTitle3.setText(detailList.get(2).getTitle());

                    setTextIcon(colorTitle1, detailList.get(0).getIconID());
                    setTextIcon(colorTitle2, detailList.get(1).getIconID());
                    setTextIcon(colorTitle3, detailList.get(2).getIconID());
                    List<Integer> scoreList1 = detailList.get(0).getScoreList();
                    stView1.setDataList(scoreList1);
                    stView1.setMaxPosition(detailList.get(0).getMaxScorePosition());
                    stView1.setMinPosition(detailList.get(0).getMinScorePosition());

                    List<Integer> scoreList2 = detailList.get(1).getScoreList();
                    stView2.setDataList(scoreList2);
                    stView2.setMaxPosition(detailList.get(1).getMaxScorePosition());
                    stView2.setMinPosition(detailList.get(1).getMinScorePosition());

                    List<Integer> scoreList3 = detailList.get(2).getScoreList();
                    stView3.setDataList(scoreList3);
                    stView3.setMaxPosition(detailList.get(2).getMaxScorePosition());
                    stView3.setMinPosition(detailList.get(2).getMinScorePosition());

                    stView1.setLineColor(detailList.get(0).getLineColor());
                    stView2.setLineColor(detailList.get(1).getLineColor());
                    stView3.setLineColor(detailList.get(2).getLineColor());

                    // Fills at most three advice views. Extra descriptions are skipped, and advice
                    // views without a matching description keep their layout text. A null
                    // description list throws, and the catch below reports that as a failure.
                    for (int i = 0; i < descriptionList.size(); i++) {
                        switch (i) {
                            case 0:
                                advice1.setText(descriptionList.get(0).getContent());
                                break;
                            case 1:
                                advice2.setText(descriptionList.get(1).getContent());
                                break;
                            case 2:
                                advice3.setText(descriptionList.get(2).getContent());
                                break;
                            default:
                                break;
                        }
                    }
                    LogUtil.i(TAG, "onDetailListSuccess: fragment 3 data ready");
                    isFragment3DataReady = true;
                    callback.onResponse(0, shareLayout);
                } catch (Exception ex) {
                    LogUtil.d(TAG, ex.getMessage());
                    callback.onResponse(100, null);
                }

            }

            @Override
            public void onDetailListFailed() {
                callback.onResponse(100, null);
            }
        });
        // Weekly reports use a fixed tip text. Monthly ones format the month of startTime into the
        // tip.
        if (type == 1) {
            experienceTip.setText(getString(R.string.report_detail_29));
        } else {
            experienceTip.setText(getString(R.string.report_detail_13, DateUtil.getMonthString(startTime, false)));
        }

        // Section 4: the summary rows, the experience value and the medal chosen from the
        // empirical-level arrays.
        SkinDetectionDataHandler.getInstance().getReportTimesAndDefeatData(reportJson, new SkinDetectionDataHandler.ReportDefeatDataCallback() {
            @Override
            public void onGetDefeatDataSuccess(final ReportDetailDefeatBean reportDetailDefeatBean) {
                try {
                    // This local list hides the compare list of the same name. The rows go into
                    // reportSumBeanList, which reportSumAdapter is bound to.
                    List<ReportSumBean> mList = reportDetailDefeatBean.getList();
                    reportSumBeanList.addAll(mList);
                    reportSumAdapter.notifyDataSetChanged();
                    experience.setText(buildExperienceSpan(reportDetailDefeatBean.getExperience()));
                    // Zero experience always gets the first level, whatever the first threshold
                    // is.
                    if (reportDetailDefeatBean.getExperience() == 0) {
                        medalName.setText(empiricalLevel[0]);
                        medalImage.setImageResource(empiricalLevelImage[0]);
                    } else {
                        // A non-zero experience below the first threshold matches no level, so the
                        // medal views keep their layout content. An empty threshold array also
                        // leaves them unchanged.
                        if (empiricalLevelValue.length > 0) {
                            boolean isSet = true;
                            // Finds i with value[i-1] <= experience < value[i] and shows level
                            // i-1. Example: thresholds {0, 100, 300} and experience 150 give level
                            // 1. Experience at or above the last threshold gets the last level
                            // after the loop.
                            for (int i = 1; i < empiricalLevelValue.length; i++) {
                                if (!isSet) {
                                    break;
                                }
                                if (reportDetailDefeatBean.getExperience() >= empiricalLevelValue[i - 1]
                                        && reportDetailDefeatBean.getExperience() < empiricalLevelValue[i]) {
                                    medalName.setText(empiricalLevel[i - 1]);
                                    medalImage.setImageResource(empiricalLevelImage[i - 1]);
                                    isSet = false;
                                }
                            }
                            // Handles experience at or above the top threshold, which the loop
                            // cannot match because it compares against the next threshold up.
                            int last = empiricalLevelValue.length - 1;
                            if (isSet && reportDetailDefeatBean.getExperience() >= empiricalLevelValue[last]) {
                                medalName.setText(empiricalLevel[last]);
                                medalImage.setImageResource(empiricalLevelImage[last]);
                            }
                        }
                    }
                    LogUtil.i(TAG, "onGetDefeatDataSuccess: fragment 4 data ready");
                    // The medal may be left unset in the cases above, yet section 4 still counts
                    // as ready.
                    isFragment4DataReady = true;
                    callback.onResponse(0, shareLayout);
                } catch (Exception ex) {
                    LogUtil.d(TAG, ex.getMessage());
                    callback.onResponse(100, null);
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
     * setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are first
     * set to the drawable's own minimum size.
     */
    private void setTextIcon(TextView textView, int resId) {
        Drawable left = getResources().getDrawable(resId);
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        textView.setCompoundDrawables(left, null, null, null);
    }

    /**
     * Styles the text from character 3 to the end of the formatted string. The offset assumes the
     * string has a fixed three-character prefix; a string shorter than three characters would make
     * setSpan throw.
     */
    private SpannableString buildExperienceSpan(int value) {
        String tipValue = getString(R.string.report_detail_24, value);
        SpannableString spannableString = new SpannableString(tipValue);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.report_text_value2),
                3, tipValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Styles the text from character 4 up to, but not including, the last character. For a
     * 10-character result that is positions 4 to 8. A result shorter than 5 characters puts the
     * end before the start, and setSpan throws.
     */
    private SpannableString buildAverageSpan(int value, String type) {
        String tipValue = getString(R.string.report_detail_20, type, value);
        SpannableString spannableString = new SpannableString(tipValue);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.report_text_value), 4, tipValue.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Same pattern as buildAverageSpan, but starting at character 2. For an 8-character result the
     * style covers positions 2 to 6.
     */
    private SpannableString buildSkinAgeSpan(int value) {
        String tipValue = getString(R.string.report_detail_22, value);
        SpannableString spannableString = new SpannableString(tipValue);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.report_text_value), 2, tipValue.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Renders a view that is not attached to any window. Without measure and layout it would be 0
     * by 0, and Bitmap.createBitmap throws for a zero width or height.
     */
    private Bitmap captureView(View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // An UNSPECIFIED spec lets the view take its natural size in both directions, so a long
        // report comes out as one tall image, not one cut off at the screen height.
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 5000 pixel layout needs about 21.6 MB.
        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(b);
        view.draw(cv);
        return b;
    }

    /**
     * Reads the report parameters, sets the title, records the open event and asks for the report
     * JSON. The pages are built only from the success callback.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The type defaults to weekly when the extra is missing. The start time defaults to 0.
        type = intent.getIntExtra("type", 1);
        startTime = intent.getLongExtra("start_time", 0);
        timeString = intent.getStringExtra("time_string");

        // The open event here is recorded with value 1; onDestroy records the matching close event
        // with value 0.
        if (type == 1) {
            titleView.setText(getString(R.string.report_detail_title_week));
            BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_OPEN_CLOSE_WEEKLY_REPORT, 1);
        } else {
            String titleText = String.format(getString(R.string.report_detail_title),
                    DateUtil.getMonthString(startTime, false));
            titleView.setText(titleText);
            BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_OPEN_CLOSE_MONTHLY_REPORT, 1);
        }
        LogUtil.i(TAG, "initData: " + startTime);

        // The pages and sharing both depend on this JSON. On failure an error is shown and nothing
        // is set, so the pager stays empty and share keeps showing the loading message.
        SkinDetectionDataHandler.getInstance().getReportDetailData(startTime, "0", type, new SkinDetectionDataHandler.ReportDetailCallback() {
            @Override
            public void onGetReportDetailSuccess(String json) {
                LogUtil.i(TAG, "onGetReportDetailSuccess: " + json);
                reportJson = json;
                initFragments();
            }

            @Override
            public void onGetReportDetailFailed() {
                ToastUtil.showToast("获取数据失败");
            }
        });
    }

    /**
     * Creates the four pages from the loaded JSON and gives them to the pager through an adapter
     * that returns these fixed instances by position.
     */
    private void initFragments() {
        // The JSON request can finish after the user has left. This skips building fragments on an
        // activity that is closing or already destroyed.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        final ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(ReportDetail1Fragment.newInstance(type, reportJson, startTime));
        fragments.add(ReportDetail2Fragment.newInstance(type, reportJson));
        // The third page gets null in place of the type that the other pages receive.
        fragments.add(ReportDetail3Fragment.newInstance(null, reportJson));
        fragments.add(ReportDetail4Fragment.newInstance(type, reportJson, startTime));

        // getItem returns instances made in advance rather than creating new ones, so each page is
        // built from the same reportJson once.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtil.i(TAG, "onPageScrolled: position = " + position + " positionOffset = " + positionOffset + " positionOffsetPixels = " + positionOffsetPixels);
        // Moves the dot 23 dp for each page, growing smoothly with the scroll offset. If 23 dp
        // comes to 69 px, position 1 with offset 0.5 gives a margin of 103 px. This relies on the
        // dot's layout params being RelativeLayout params.
        int leftMargin = (int) (DensityUtil.dp2px(this, 23) * (position + positionOffset));
        LogUtil.i(TAG, "onPageScrolled: leftMargin = " + leftMargin);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectPoint.getLayoutParams();
        params.leftMargin = leftMargin;
        selectPoint.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {
        LogUtil.i(TAG, "onPageSelected: position = " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtil.i(TAG, "onPageScrollStateChanged: state = " + state);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records the close event matching the open event from initData. When there was no Intent,
        // type is still 0, so the monthly event is recorded.
        if (type == 1) {
            BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_OPEN_CLOSE_WEEKLY_REPORT, 0);
        } else {
            BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_OPEN_CLOSE_MONTHLY_REPORT, 0);
        }
    }
}
