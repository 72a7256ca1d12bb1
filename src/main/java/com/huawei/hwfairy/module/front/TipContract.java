/*
 * Pairs a presenter that loads a daily tip, by request or by index, with a view that shows it.
 */
package com.huawei.hwfairy.module.front;

public interface TipContract {

    interface TipPresenter {
        void loadTip(DailyTipRequest tipRequest);
        void loadTipByIndex(int index);
    }
    interface TipView {
        void showTip(DailySkinCareTipsBean dailySkinCareTipsBean);
    }
}
