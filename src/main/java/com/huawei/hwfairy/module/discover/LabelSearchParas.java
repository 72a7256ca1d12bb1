package com.huawei.hwfairy.module.discover;

/**
 * Request body of the article lists by label and of the collected articles: the label and a page.
 */
public class LabelSearchParas {
    private String label;
    private int page;

    public LabelSearchParas(String label, int page) {
        this.label = label;
        this.page = page;
    }

    public String getLabel() {
        return label;
    }

    public int getPage() {
        return page;
    }
}
