package com.huawei.hwfairy.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.huawei.hwfairy.R;

/**
 * 自定义MarkerView
 */
@SuppressLint("ViewConstructor")
public class MyMarkersView extends MarkerView {
    /**
     * 显示数值的文本
     */
    private TextView contentText;

    public MyMarkersView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentText = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Candle entries show their high, other entries their value, both formatted with no
        // decimals.
        if (e instanceof CandleEntry) {
            CandleEntry candleEntry = (CandleEntry) e;
            contentText.setText("" + Utils.formatNumber(candleEntry.getHigh(), 0, true));
        } else {
            contentText.setText("" + Utils.formatNumber(e.getY(), 0, true));
        }
    }

    @Override
    public MPPointF getOffset() {
        // A negative half width centres the marker horizontally on the highlighted point, and a
        // negative full height puts the marker's bottom edge on the point, so it sits above it.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
