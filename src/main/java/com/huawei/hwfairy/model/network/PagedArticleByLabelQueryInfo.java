/*
 * Gson query for articles of one type and label, with the paging details nested as a JSON object
 * under pageInfo.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.hwfairy.article.bean.PagedArticleQueryInfo;

public class PagedArticleByLabelQueryInfo {

    @Expose
    @SerializedName("article_type")
    public Integer articleType;

    @Expose
    @SerializedName("label")
    public String label;

    @Expose
    @SerializedName("pageInfo")
    public PagedArticleQueryInfo pageQueryInfo;

    /**
     * Stores the three references as given; pageQueryInfo is serialized according to whatever its
     * own annotations define.
     */
    public PagedArticleByLabelQueryInfo(Integer articleType, String label, PagedArticleQueryInfo pageQueryInfo) {
        this.articleType = articleType;
        this.label = label;
        this.pageQueryInfo = pageQueryInfo;
    }
}
