/*
 * Gson query for a skin plan ranking that sends the plan id and the current month's sign count as
 * plan_id and currmonth_sign_num.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SkinPlanRankingQueryInfo {

    @Expose
    @SerializedName("plan_id")
    public String plan_id;

    @Expose
    @SerializedName("currmonth_sign_num")
    public Integer currmonth_sign_num;

    public SkinPlanRankingQueryInfo(String planId, Integer currmonthSignNum) {
        this.plan_id = planId;
        this.currmonth_sign_num = currmonthSignNum;
    }
}
