/*
 * Shows the header page of a weekly or monthly skin report: the report title, the user's avatar
 * and display name, and averages for the report period. onCreate reads the report type, date and
 * timestamp from the arguments, and onCreateView binds the views. onActivityCreated then fills
 * them: the title, avatar and name are set at once, while averages come from
 * SkinDetectionDataHandler through a callback. The report image is fetched in a further step, from
 * a download URL obtained through CloudDataManager.
 */
package com.huawei.hwfairy.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.ReportDetailAverageBean;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.periodreport.util.PeriodImageUtil;
import com.huawei.hwfairy.util.ImageLoader;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.view.base.BaseResultFragment;
import com.huawei.hwfairy.periodreport.widget.CircleImageView;

public class ReportDetail1Fragment extends BaseResultFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private int reportType;
    private String reportDate;
    private long timestamp;

    private View rootView;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView titleView;
    private TextView timeView;
    private TextView tipView;
    private ImageView imageView;
    private TextView scoreView;
    private TextView diffScoreView;
    private TextView skinAgeView;
    private TextView diffSkinAgeView;


    public ReportDetail1Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment ReportDetail1Fragment.
     */
    public static ReportDetail1Fragment newInstance(int reportType, String reportDate, long timestamp) {
        ReportDetail1Fragment fragment = new ReportDetail1Fragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, reportType);
        args.putString(ARG_PARAM2, reportDate);
        args.putLong(ARG_PARAM3, timestamp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When the argument is missing, the report type defaults to 1, which onActivityCreated
            // treats as weekly; any other value is shown as monthly.
            reportType = getArguments().getInt(ARG_PARAM1, 1);
            reportDate = getArguments().getString(ARG_PARAM2);
            timestamp = getArguments().getLong(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_report_detail1, container, false);
        avatarView = (CircleImageView) rootView.findViewById(R.id.iv_avatar);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        tipView = (TextView) rootView.findViewById(R.id.tv_tip);
        imageView = (ImageView) rootView.findViewById(R.id.iv_image);
        scoreView = (TextView) rootView.findViewById(R.id.tv_sum_1);
        diffScoreView = (TextView) rootView.findViewById(R.id.tv_sum_2);
        skinAgeView = (TextView) rootView.findViewById(R.id.tv_sum_3);
        diffSkinAgeView = (TextView) rootView.findViewById(R.id.tv_sum_4);

        return rootView;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (reportType == 1) {
            titleView.setText(getString(R.string.report_week));
        } else {
            titleView.setText(getString(R.string.report_month));
        }

        loadAvatar();

        loadUserName();

        loadAverageData();

    }

    private void loadAverageData() {
        // The average data arrives asynchronously. Any exception thrown while binding it is caught
        // and logged, so a bad bean leaves the views partly filled instead of crashing. On failure
        // the views keep their layout defaults.
        SkinDetectionDataHandler.getInstance().getReportAverageData(timestamp, reportType, reportDate, new SkinDetectionDataHandler.ReportAverageDataCallback() {
            @Override
            public void onGetAvgDataSuccess(ReportDetailAverageBean bean) {
                try {
                    bindAverageData(bean);
                } catch (Exception e) {
                    LogUtil.error("getReportAverageData", e.getMessage());
                }
            }

            @Override
            public void onGetAvgDataFailed() {
            }
        });
    }

    /**
     * The image request is started first, and it completes on its own callback. timeView keeps its
     * layout text when the time title is empty, and tipView falls back to a fixed string when the
     * description is empty. The two diff texts are shown as given.
     */
    private void bindAverageData(ReportDetailAverageBean bean) {
        loadReportImage(bean);

        if (!TextUtils.isEmpty(bean.getTimeTitle())) {
            timeView.setText(bean.getTimeTitle());
        }

        if (!TextUtils.isEmpty(bean.getDescription())) {
            tipView.setText(bean.getDescription());
        } else {
            tipView.setText("肤如凝脂吹弹可破");
        }

        scoreView.setText(buildScoreText(bean.getAvgCompositeScore(), bean.getSubName()));
        skinAgeView.setText(buildSkinAgeText(bean.getAvgSkinAge()));

        diffScoreView.setText(bean.getDiffComposite());
        diffSkinAgeView.setText(bean.getDiffSkinAge());
    }

    private void loadReportImage(ReportDetailAverageBean bean) {
        // No image ID means no request, and imageView keeps whatever the layout shows.
        if (!TextUtils.isEmpty(bean.getImageID())) {
            CloudDataManager.getInstance().
                    getNspFileDownloadUrl(bean.getImageID(), bean.getBucketName(), new ObjectResponseCallback() {
                @Override
                public void onResponse(int errCode, Object data) {
                    // Only an errCode of 0 loads the image, and data's string form is used as the
                    // image URL. The activity check skips loading once the fragment has left its
                    // host, since the callback can come back after that.
                    if (errCode == 0) {
                        try {
                            if (getActivity() == null) {
                                return;
                            }
                            ImageLoader.loadImage(getActivity(), data.toString(), imageView);
                        } catch (Exception e) {
                            LogUtil.error("getReportAverageData", e.getMessage());
                        }
                    }
                }
            });
        }
    }

    private void loadAvatar() {
        // The stored avatar path defaults to an empty string. The bundled head icon is used when
        // the path is empty or decoding returns no bitmap.
        String picUrl = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "user_head_img", "");
        Bitmap bitmap = PeriodImageUtil.decodeBitmapFromFile(picUrl);
        if (!TextUtils.isEmpty(picUrl) && bitmap != null) {
            avatarView.setImageBitmap(bitmap);
        } else {
            avatarView.setImageResource(R.drawable.ic_head);
        }
    }

    private void loadUserName() {
        // With no context (fragment not attached) the name is not read, and nameView keeps its
        // layout text; the same happens when the stored name is empty.
        if (getContext() == null) {
            return;
        }
        String name = PreferenceHelper.getInstance().getString(getContext(), "display_name", "");
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
    }

    private SpannableString buildScoreText(int score, String subName) {
        // The resource is formatted with the sub name and the score. Characters from index 4 up to
        // one before the end then get the value style.
        String average = getString(R.string.report_detail_20, subName, score);
        SpannableString span = new SpannableString(average);
        span.setSpan(new TextAppearanceSpan(getActivity(), R.style.report_text_value),
                4, average.length() - 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private SpannableString buildSkinAgeText(int score) {
        // Same as buildScoreText, but the styling starts at index 2.
        String average = getString(R.string.report_detail_22, score);
        SpannableString span = new SpannableString(average);
        span.setSpan(new TextAppearanceSpan(getActivity(), R.style.report_text_value),
                2, average.length() - 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

}
