/*
 * Carries the page number and page size of a paged article query. The Builder starts from page 1
 * and size 10, so a caller sets only what differs. create() hands both values to the constructor
 * unchanged; zero or negative numbers are not checked.
 */
package com.huawei.hwfairy.article.bean;

/**
 * Request body of the paged article feed: which page, and how many articles a page holds.
 */
public class PagedArticleQueryInfo {
    private static final int DEFAULT_PAGE = 1;
    private static final int DEFAULT_SIZE = 10;

    private int page;
    private int size;

    public PagedArticleQueryInfo(int page, int size) {
        this.page = page;
        this.size = size;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public static class Builder {
        /**
         * These defaults hold unless a setter runs: new Builder().setPage(3).create() gives page 3
         * with size 10.
         */
        private int page = DEFAULT_PAGE;
        private int size = DEFAULT_SIZE;

        public Builder setPage(int page) {
            this.page = page;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public PagedArticleQueryInfo create() {
            return new PagedArticleQueryInfo(page, size);
        }
    }
}
