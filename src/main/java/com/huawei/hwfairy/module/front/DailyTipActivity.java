/*
 * Shows today's tip. onCreate reads the stored index and the shown-today mark from DailyTipStore,
 * then asks TipPresenterImpl either for that same tip again or for a new one, sending the history
 * of shown indices; showTip puts the text on screen and stores its index and today's mark, so a
 * second open on the same day repeats the tip.
 */
package com.huawei.hwfairy.module.front;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.view.base.BaseActivity;

/**
 * Shows the daily skin care tip. A tip already shown today is shown again by its index;
 * otherwise a new one is asked for with the indices shown before.
 */
public class DailyTipActivity extends BaseActivity implements TipContract.TipView {
    private TextView tipContent;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DailyTipActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_tip);
        tipContent = (TextView) findViewById(R.id.daily_tip_content);
        TipContract.TipPresenter presenter = new TipPresenterImpl(this);
        // Read before the branch because both paths use it: alone to reload the same tip, or
        // together with the history in the request for a new one.
        int index = DailyTipStore.getTipIndex(this);
        if (DailyTipStore.isShownToday(this)) {
            presenter.loadTipByIndex(index);
        } else {
            presenter.loadTip(new DailyTipRequest(index, DailyTipStore.getIndexHistoryArray(this)));
        }
    }

    @Override
    public void showTip(final DailySkinCareTipsBean dailySkinCareTipsBean) {
        // The view change and the saves are posted to the UI thread, so showTip can be called from
        // the thread that delivers the answer.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tipContent.setText(dailySkinCareTipsBean.getContent());
                // Index and mark are stored only once a tip has arrived, so a load that never
                // answers leaves today unmarked and the next open asks again.
                DailyTipStore.saveTipIndex(DailyTipActivity.this, dailySkinCareTipsBean.getIndex());
                DailyTipStore.markShownToday(DailyTipActivity.this);
            }
        });
    }
}
