package com.huawei.hwfairy.module.home.clock;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The tips library's answer for one type and position: its entries, and how many entries of that
 * type it holds.
 */
public class ClockSoBean {
    @SerializedName("advice_total_num")
    private int adviceTotalNum;

    @SerializedName("advice")
    private List<Advice> advice;

    public int getAdviceTotalNum() {
        return adviceTotalNum;
    }

    public List<Advice> getAdvice() {
        return advice;
    }

    public static class Advice {
        @SerializedName("content")
        private String content;

        public String getContent() {
            return content;
        }
    }
}
