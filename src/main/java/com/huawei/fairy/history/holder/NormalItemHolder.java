/*
 * Binds a CompositeBean to one history list row in one of two modes fixed at construction. A
 * month-header row shows the year and month and hides the score and the divider; it shows a month
 * checkbox only for the composite sub-project. A record row shows the day, a checkbox when the
 * bean asks for one, and the score that matches the sub-project. initItemView runs from the base
 * constructor, before viewType and subProject are assigned, so those fields are read only later,
 * in refreshHolderView.
 */
package com.huawei.fairy.history.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.fairy.history.HistoryConstants;
import com.huawei.fairy.history.R;
import com.huawei.fairy.history.adapter.BaseAdapter;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.utils.DateUtil;

public class NormalItemHolder extends BaseViewHolder<CompositeBean> {
    private static final String TAG = "NormalItemHolder";

    private ImageView monthCheckbox;

    private ImageView checkbox;

    private TextView dateTimeView;

    private TextView scoreView;

    private View mDivider;

    /**
     * BaseAdapter.TYPE_MONTH_VIEW or TYPE_ITEM_VIEW picks the binding mode; with any other value
     * refreshHolderView changes nothing.
     */
    private int viewType;

    /**
     * HistoryConstants sub-project type that selects which score getter the row displays.
     */
    private int subProject;

    public NormalItemHolder(Context context, ViewGroup parent, int viewType, int subProject) {
        super(context, parent);
        this.viewType = viewType;
        this.subProject = subProject;
    }

    @Override
    protected void refreshHolderView(CompositeBean data) {
        if (BaseAdapter.TYPE_MONTH_VIEW == viewType) {
            // 时间item,即按月排列
            if (HistoryConstants.SUBPROJECT_TYPE_COMPOSITE == subProject) {
                // Only the composite sub-project toggles the month checkbox; for other
                // sub-projects its visibility is not touched here.
                monthCheckbox.setVisibility(data.isShowCheckBox() ? View.VISIBLE : View.GONE);
            }
            scoreView.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            dateTimeView.setText(DateUtil.getYearAndMonth(data.getTimeStamp())); // 年-月
            dateTimeView.setTextColor(context.getResources().getColor(R.color.skin_color_level_dark));
        } else if (BaseAdapter.TYPE_ITEM_VIEW == viewType) {
            // 内容item,即一条条记录
            int currentScore = 0;
            // Each sub-project type maps to one score getter; for example, SUBPROJECT_TYPE_SPOT
            // reads getSpotScore. Unknown types fall back to the composite score.
            switch (subProject) {
                case HistoryConstants.SUBPROJECT_TYPE_PORES: // 毛孔
                    currentScore = data.getPoresScore();
                    break;
                case HistoryConstants.SUBPROJECT_TYPE_BLACKHEAD: // 黑头
                    currentScore = data.getBlackheadScore();
                    break;
                case HistoryConstants.SUBPROJECT_TYPE_RED: // 红血丝
                    currentScore = data.getRedScore();
                    break;
                case HistoryConstants.SUBPROJECT_TYPE_SPOT: // 斑点
                    currentScore = data.getSpotScore();
                    break;
                case HistoryConstants.SUBPROJECT_TYPE_WRINKLE: // 皱纹
                    currentScore = data.getWrinkleScore();
                    break;
                case HistoryConstants.SUBPROJECT_TYPE_COMPOSITE: // 综合
                    currentScore = data.getCompositeScore();
                    break;
                case HistoryConstants.SUBPROJECT_TYPE_BROWN: // 色斑
                    currentScore = data.getBrownScore();
                    break;
                case HistoryConstants.SUBPROJECT_TYPE_NASOLABIAL_FOLD: // 法令纹
                    currentScore = data.getNasolabialFoldScore();
                    break;
                case HistoryConstants.SUBPROJECT_TYPE_PANDA_EYE: // 黑眼圈
                    currentScore = data.getPandaScore();
                    break;
                case HistoryConstants.SUBPROJECT_TYPE_ACNE: // 痘痘
                    currentScore = data.getAcneScore();
                    break;
                default:
                    currentScore = data.getCompositeScore();
                    break;
            }
            if (BaseAdapter.TYPE_ITEM_VIEW == viewType) {
                checkbox.setVisibility(data.isShowCheckBox() ? View.VISIBLE : View.GONE);
            }

            dateTimeView.setText(DateUtil.getDateOfMonth(data.getTimeStamp()));// dd日
            // The chosen score is formatted into the summary_history_fragment_str02 resource,
            // while the date text shows only the day of the month.
            scoreView.setText(String.format(context.getResources().getString(R.string.summary_history_fragment_str02), currentScore));
        }

    }

    @Override
    public View initItemView(Context context, ViewGroup parent) {
        // Inflated without attaching to the parent, because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_normal, parent, false);
        monthCheckbox = (ImageView) view.findViewById(R.id.iv_check_box_month);
        checkbox = (ImageView) view.findViewById(R.id.iv_check_box);
        dateTimeView = (TextView) view.findViewById(R.id.tv_date_time);
        scoreView = (TextView) view.findViewById(R.id.tv_score);
        mDivider = view.findViewById(R.id.divider);
        return view;
    }
}
