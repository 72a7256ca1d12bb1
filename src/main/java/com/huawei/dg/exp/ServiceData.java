package com.huawei.dg.exp;

/**
 * The "data" object of the increase-score answer: the rule applied, the points it gave and the
 * user's total.
 */
public class ServiceData {
    private String ruleName;

    private int xpCurrent;

    private int xpTotal;

    public String getRuleName() {
        return ruleName;
    }

    public int getXpCurrent() {
        return xpCurrent;
    }

    public int getXpTotal() {
        return xpTotal;
    }
}
