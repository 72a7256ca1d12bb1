package com.huawei.hwfairy.periodreport.bean;

import java.util.LinkedHashMap;

/**
 * Server answer listing the weeks or months that have tests: each start timestamp with its test
 * count.
 */
public class WeekAndMonthListBean {
    private String resultCode;

    private String resultDesc;

    private LinkedHashMap<String, Integer> data;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public LinkedHashMap<String, Integer> getData() {
        return data;
    }
}
