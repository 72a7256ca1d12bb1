package com.huawei.hwfairy.model.bean;

import java.util.List;

/**
 * The campaign record times of a user, as the record time list request returns them.
 */
public class NationDayTimeListBean {
    private List<Long> data;

    public List<Long> getData() {
        return data;
    }
}
