/*
 * Feeds a list view from a list of IntegralDetailBean, one row per bean, filling the row's three
 * text views with the bean's describe, time and value strings. The adapter keeps the list it is
 * given rather than a copy.
 */
package com.huawei.hwfairy.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.bean.IntegralDetailBean;

import java.util.List;

/**
 * Rows of the points detail list: what earned the points, when, and how many.
 */
public class IntegralAdapter extends BaseAdapter {
    private final List<IntegralDetailBean> details;

    private final Context context;

    public IntegralAdapter(List<IntegralDetailBean> details, Context context) {
        this.details = details;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView do not check for null, and are only
        // reached for positions below this count.
        return details == null ? 0 : details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one, so only a few rows are ever inflated.
        // All three texts are set again below, so a reused row never keeps values from an earlier
        // bean.
        View row = convertView != null ? convertView : View.inflate(context, R.layout.item_integral_detail, null);
        IntegralDetailBean bean = details.get(position);
        ((TextView) row.findViewById(R.id.tv_integral_describe)).setText(bean.getIntegralDescribe());
        ((TextView) row.findViewById(R.id.tv_integral_time)).setText(bean.getIntegralTime());
        ((TextView) row.findViewById(R.id.tv_integral_value)).setText(bean.getIntegralValue());
        return row;
    }
}
