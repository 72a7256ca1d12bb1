/*
 * Carries the current tip index and the earlier indexes sent with a daily tip request.
 */
package com.huawei.hwfairy.module.front;

public class DailyTipRequest {

    private int currentIndex;
    private int[] indexHistory;

    DailyTipRequest(int currentIndex, int[] indexHistory){
        this.currentIndex = currentIndex;
        this.indexHistory = indexHistory;
    }


}
