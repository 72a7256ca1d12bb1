/*
 * One callback that lays out a view from a type, a day gap and untyped data.
 */
package com.huawei.hwfairy.view.interfaces;

public interface ISkinTypeFragment {

    void showLayoutView(int type, int gapDay, Object data);
}
