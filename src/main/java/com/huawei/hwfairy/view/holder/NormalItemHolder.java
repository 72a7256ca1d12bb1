/*
 * Binds one CompositeBean history record to a list row, in one of two modes fixed by the viewType
 * given at construction. With viewType 2 the row is a month header: it shows the year and month in
 * a dark color, hides the score and divider, and toggles the month checkbox only for sub-project
 * 5. With viewType 0 it is a day entry that shows the day and the score chosen by subProject, plus
 * a checkbox that follows the bean. Any other viewType leaves the row as inflated.
 */
package com.huawei.hwfairy.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.hwfairy.util.DateUtil;
import com.huawei.hwfairy.view.base.BaseViewHolder;

public class NormalItemHolder extends BaseViewHolder<CompositeBean> {
    private static final String TAG = NormalItemHolder.class.getSimpleName();

    private ImageView monthCheckbox;
    private ImageView checkbox;
    private TextView dateTimeView;
    private TextView scoreView;
    private View mDivider;

    /**
     * Both are fixed per holder, and refreshHolderView branches on them for every bind.
     */
    private int viewType;
    private int subProject;

    public NormalItemHolder(Context context, ViewGroup root, int viewType, int subProject) {
        super(context, root);
        this.viewType = viewType;
        this.subProject = subProject;
    }

    @Override
    protected void refreshHolderView(CompositeBean bean) {

        int score = 0;

        if (2 == viewType) {
            // 5: composite evaluation
            if (5 == subProject) {
                // For sub-projects other than 5, the month checkbox keeps its inflated visibility.
                if (bean.isShowCheckBox()) {
                    monthCheckbox.setVisibility(View.VISIBLE);
                } else {
                    monthCheckbox.setVisibility(View.GONE);
                }
            }
            scoreView.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            dateTimeView.setText(DateUtil.getYearAndMonth(bean.getTime_stamp()));
            dateTimeView.setTextColor(context.getResources().getColor(R.color.skin_color_level_dark));
        } else if (viewType == 0) {
            // subProject picks which bean score to show; for example 3 gives the spot score, while
            // 5 and any unmapped value such as 9 give the composite score.
            switch (subProject) {
                case 0:
                    score = bean.getPores_score();
                    break;
                case 1:
                    score = bean.getBlackhead_score();
                    break;
                case 2:
                    score = bean.getRed_score();
                    break;
                case 3:
                    score = bean.getSpot_score();
                    break;
                case 4:
                    score = bean.getWrinkle_score();
                    break;
                case 5:
                    score = bean.getComposite_score();
                    break;
                case 6:
                    score = bean.getBrown_score();
                    break;
                default:
                    score = bean.getComposite_score();
                    break;
            }

            if (viewType == 0) {
                if (bean.isShowCheckBox()) {
                    checkbox.setVisibility(View.VISIBLE);
                } else {
                    checkbox.setVisibility(View.GONE);
                }
            }

            dateTimeView.setText(DateUtil.getDateOfMonth(bean.getTime_stamp()));
            // The chosen score is the only format argument passed to the summary string resource.
            scoreView.setText(String.format(context.getResources().getString(R.string.summary_history_fragment_str02), score));
        }
    }

    @Override
    public View initItemView(Context context, ViewGroup root) {
        // The views found here are kept in fields that refreshHolderView reads, so this must run
        // before any bind.
        View view = LayoutInflater.from(context).inflate(R.layout.item_normal, root, false);
        monthCheckbox = (ImageView) view.findViewById(R.id.iv_check_box_month);
        checkbox = (ImageView) view.findViewById(R.id.iv_check_box);
        dateTimeView = (TextView) view.findViewById(R.id.tv_date_time);
        scoreView = (TextView) view.findViewById(R.id.tv_score);
        mDivider = view.findViewById(R.id.divider);
        return view;
    }
}
