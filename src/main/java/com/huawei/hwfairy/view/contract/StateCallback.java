/*
 * Listener for an int status, plus Bundle hooks to initialize, save and restore state.
 */
package com.huawei.hwfairy.view.contract;

import android.os.Bundle;

public interface StateCallback {
    void onStatus(int errorCode);
    void onInitialize(Bundle data);
    void saveState(Bundle data);
    void restoreState(Bundle data);
}
