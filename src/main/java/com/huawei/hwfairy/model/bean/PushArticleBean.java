/*
 * A plain holder of three strings with getters and setters. Values are stored as given and nothing
 * is checked, so any field may be null until it is set.
 */
package com.huawei.hwfairy.model.bean;

/**
 * The article a push deep link names: its address, id and title.
 */
public class PushArticleBean {
    private String articleUrl;
    private String articleId;
    private String articleTitle;

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }
}
