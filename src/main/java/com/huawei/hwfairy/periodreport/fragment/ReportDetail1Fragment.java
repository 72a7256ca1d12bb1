/*
 * Shows the average page of a period report: newInstance packs a report type, a result string and
 * a start timestamp into the arguments, onCreate reads them back, and onCreateView binds the
 * views. onActivityCreated then sets the title, avatar and nickname and asks PeriodDataLoader for
 * average data. When that data arrives, initData fills the text views, and if the bean names an
 * image, a second request resolves a download URL that Glide loads into the image view. A failed
 * request of either kind leaves the views as the layout defines them.
 */
package com.huawei.hwfairy.periodreport.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.feedbacklibrary.utils.GlideUtil;
import com.huawei.fairy.history.utils.ImageUtil;
import com.huawei.hwfairy.periodreport.PeriodDataLoader;
import com.huawei.hwfairy.periodreport.PeriodReportShower;
import com.huawei.hwfairy.periodreport.R;
import com.huawei.hwfairy.periodreport.bean.ReportDetailAverageBean;
import com.huawei.hwfairy.model.interfaces.IBaseResponseCallback;
import com.huawei.hwfairy.periodreport.net.NspQueryInfo;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.periodreport.widget.CircleImageView;

/**
 * 报告首次进入用户平均值显示
 */
public class ReportDetail1Fragment extends BaseResultFragment
{
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Report type: 1 gives the weekly title and any other value the monthly one; it is also passed
     * to the average-data request.
     */
    private int type;
    private String result;
    /**
     * Start time from newInstance, sent as the first argument of the average-data request; stays 0
     * if the fragment has no arguments.
     */
    private long timestamp;

    private View mRootView;
    private CircleImageView mHead;
    private TextView mName;
    private TextView mTitle;
    private TextView mTime;
    private TextView mTip;
    private ImageView mImage;
    private TextView mSumValue;
    private TextView mSunTrend;
    private TextView mSkinAge;
    private TextView mSkinAgeTrend;

    public ReportDetail1Fragment()
    {
        // Required empty public constructor
    }

    /**
     * The values travel in the arguments Bundle rather than in constructor fields, so they are
     * still there when the system recreates the fragment and onCreate reads them again.
     */
    public static ReportDetail1Fragment newInstance(int type, String result, long start)
    {
        ReportDetail1Fragment fragment = new ReportDetail1Fragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, type);
        args.putString(ARG_PARAM2, result);
        args.putLong(ARG_PARAM3, start);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            // Falls back to type 1, the weekly title, when the key is absent.
            type = getArguments().getInt(ARG_PARAM1, 1);
            result = getArguments().getString(ARG_PARAM2);
            timestamp = getArguments().getLong(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mRootView = inflater.inflate(R.layout.fragment_report_detail1, container, false);
        mHead = mRootView.findViewById(R.id.iv_avatar);
        mName = mRootView.findViewById(R.id.tv_name);
        mTitle = mRootView.findViewById(R.id.tv_title);
        mTime = mRootView.findViewById(R.id.tv_time);
        mTip = mRootView.findViewById(R.id.tv_tip);
        mImage = mRootView.findViewById(R.id.iv_image);
        mSumValue = mRootView.findViewById(R.id.tv_sum_1);
        mSunTrend = mRootView.findViewById(R.id.tv_sum_2);
        mSkinAge = mRootView.findViewById(R.id.tv_sum_3);
        mSkinAgeTrend = mRootView.findViewById(R.id.tv_sum_4);
        return mRootView;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every view field used below and in the async callbacks is
        // already bound.
        if (type == 1)
        {
            mTitle.setText(getString(R.string.report_week));
        }
        else
        {
            mTitle.setText(getString(R.string.report_month));
        }
        syncHeadView();
        syncUserName();
        syncData();
    }

    /**
     * 请求数据
     */
    private void syncData()
    {
        PeriodDataLoader.getInstance().getReportAverageData(timestamp, type, result, new PeriodDataLoader.ReportAverageDataCallback()
        {
            @Override
            public void onGetAvgDataSuccess(ReportDetailAverageBean bean)
            {
                // Any exception while filling the views is logged and dropped, leaving whatever
                // was set before it on screen.
                try
                {
                    initData(bean);
                }
                catch (Exception e)
                {
                    LogUtil.e("getReportAverageData", e.getMessage());
                }
            }

            // On failure the layout's default texts and image stay in place.
            @Override
            public void onGetAvgDataFailed()
            {
            }
        });
    }

    /**
     * 初始化数据
     *
     * @param bean bean
     */
    private void initData(ReportDetailAverageBean bean)
    {
        // The image request starts first, but its result comes back through its own callback,
        // separate from the text fields set below.
        initCartoonImage(bean);
        // An empty time title keeps the layout's existing text, while an empty description is
        // replaced by the skin_every_good string.
        if (!TextUtils.isEmpty(bean.getTimeTitle()))
        {
            mTime.setText(bean.getTimeTitle());
        }
        if (!TextUtils.isEmpty(bean.getDescription()))
        {
            mTip.setText(bean.getDescription());
        }
        else
        {
            mTip.setText(PeriodReportShower.getInstance().getContext().getString(R.string.skin_every_good));
        }
        // Both score lines are built as spans that style their value part; the two trend fields
        // below are set as the bean gives them, without styling.
        mSumValue.setText(getSumValueString(bean.getAvgCompositeScore(), bean.getSubName()));
        mSkinAge.setText(getSkinAgeString(bean.getAvgSkinAge()));
        mSunTrend.setText(bean.getDiffComposite());
        mSkinAgeTrend.setText(bean.getDiffSkinAge());
    }

    /**
     * 请求卡通图片
     *
     * @param bean bean
     */
    private void initCartoonImage(ReportDetailAverageBean bean)
    {
        if (!TextUtils.isEmpty(bean.getImageID()))
        {
            NspQueryInfo nspQueryInfo = new NspQueryInfo(bean.getBucketName(), bean.getImageID());
            PeriodDataLoader.getInstance().getNspFileDownloadUrl(nspQueryInfo, new IBaseResponseCallback()
            {
                @Override
                public void onResponse(int responseCode, Object response)
                {
                    // Only response code 0 counts as success, and response.toString() is used as
                    // the image URL; any other code leaves the image unchanged.
                    if (responseCode == 0)
                    {
                        try
                        {
                            // The callback can arrive after the fragment is detached, when
                            // getActivity returns null; loading is skipped then.
                            if (getActivity() == null)
                            {
                                return;
                            }
                            GlideUtil.loadImageByUrl(getActivity(), response.toString(), mImage);
                        }
                        catch (Exception e)
                        {
                            LogUtil.e("getReportAverageData", e.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取头像信息
     */
    private void syncHeadView()
    {
        Bitmap head = ImageUtil.decodeBitmapFromFile(PeriodReportShower.getInstance().getHeadImagePath());
        // Uses the ic_head drawable when the stored path yields no bitmap.
        if (head == null)
        {
            mHead.setImageResource(R.drawable.ic_head);
        }
        else
        {
            mHead.setImageBitmap(head);
        }
    }

    /**
     * 获取用户昵称
     */
    private void syncUserName()
    {
        // Returns early when the fragment is not attached; an empty nickname leaves the layout's
        // default name.
        if (getContext() == null)
        {
            return;
        }
        String name = PeriodReportShower.getInstance().getNickName();
        if (!TextUtils.isEmpty(name))
        {
            mName.setText(name);
        }
    }

    /**
     * 综合得分， Spannable
     *
     * @param sum     int
     * @param subName String
     * @return Spannable
     */
    private SpannableString getSumValueString(int sum, String subName)
    {
        String mText = getString(R.string.report_detail_20, subName, sum);
        SpannableString msp = new SpannableString(mText);
        // The span runs from index 4 up to, but not including, the last character. For a
        // 10-character formatted string it styles indices 4 to 8, leaving four leading characters
        // and the last one plain. The text must be at least 5 characters long, or end falls below
        // start.
        int start = 4;
        int end = mText.length() - 1;
        msp.setSpan(new TextAppearanceSpan(getActivity(), R.style.report_text_value), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * 皮肤年龄，Spannable
     *
     * @param skinAge int
     * @return Spannable
     */
    private SpannableString getSkinAgeString(int skinAge)
    {
        String mText = getString(R.string.report_detail_22, skinAge);
        SpannableString msp = new SpannableString(mText);
        // Same shape with start 2: for a 6-character string the span covers indices 2 to 4,
        // leaving two leading characters and the final one unstyled.
        int start = 2;
        int end = mText.length() - 1;
        msp.setSpan(new TextAppearanceSpan(getActivity(), R.style.report_text_value), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }
}
