/*
 * Callbacks for a weather failure and for whether a previous history record exists, passing that
 * record when found.
 */
package com.huawei.hwfairy.view.interfaces;

import com.huawei.hwfairy.model.bean.CompositeBean;

public interface ISkinTypeView {
    void onGetWeatherFailure();

    void onNoLastTimeHistory();

    void onHadLastTimeHistory(CompositeBean historyBean);
}
