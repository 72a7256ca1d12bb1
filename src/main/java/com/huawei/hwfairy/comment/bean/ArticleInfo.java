/*
 * Carries an article's id with its collected and praised flags and their counts, filled either
 * through setters or through the nested Builder. Builder gathers values by chained calls and can
 * copy all of them from an existing ArticleInfo in setArticleInfo. create() then writes them onto
 * a new instance. A modified copy is therefore made with setArticleInfo, then the setters for the
 * changed values, then create().
 */
package com.huawei.hwfairy.comment.bean;

public class ArticleInfo
{
    private boolean isCollected;
    private int collectNumber;
    private boolean isPraised;
    /**
     * Starts at -1 rather than the 0 that collectNumber gets. Builder uses the same starting
     * value, so an instance made by create() without calling setPraisedNumber also reads -1.
     */
    private int praisedNumber = -1;
    private String articleId;

    public boolean isPraised()
    {
        return isPraised;
    }

    public void setPraised(boolean praised)
    {
        isPraised = praised;
    }

    public int getPraisedNumber()
    {
        return praisedNumber;
    }

    public void setPraisedNumber(int praisedNumber)
    {
        this.praisedNumber = praisedNumber;
    }

    public boolean isCollected()
    {
        return isCollected;
    }

    public void setCollected(boolean collected)
    {
        isCollected = collected;
    }

    public int getCollectNumber()
    {
        return collectNumber;
    }

    public void setCollectNumber(int collectNumber)
    {
        this.collectNumber = collectNumber;
    }

    public String getArticleId()
    {
        return articleId;
    }

    public void setArticleId(String articleId)
    {
        this.articleId = articleId;
    }

    public static class Builder {

        private int praisedNumber = -1;
        private boolean isCollected;
        private boolean isPraised;
        private String articleId;
        private int collectNumber;

        public Builder setArticleId(String articleId) {
            this.articleId = articleId;
            return this;
        }

        public Builder setPraisedNumber(int praisedNumber) {
            this.praisedNumber = praisedNumber;
            return this;
        }

        public Builder setIsPraised(boolean isPraised) {
            this.isPraised = isPraised;
            return this;
        }

        public Builder setCollectNumber(int collectNumber) {
            this.collectNumber = collectNumber;
            return this;
        }

        public Builder setIsCollected(boolean isCollected) {
            this.isCollected = isCollected;
            return this;
        }

        /**
         * Copies all five fields from the given instance, reading the two flags straight from its
         * private fields, which the nested class may access. A null argument throws
         * NullPointerException. Later calls override the copied values:
         * setArticleInfo(a).setIsPraised(true).create() keeps a's counts and id but marks the copy
         * praised.
         */
        public Builder setArticleInfo(ArticleInfo articleInfo) {
            this.isCollected = articleInfo.isCollected;
            this.praisedNumber = articleInfo.getPraisedNumber();
            this.isPraised = articleInfo.isPraised;
            this.collectNumber = articleInfo.getCollectNumber();
            this.articleId = articleInfo.getArticleId();
            return this;
        }

        /**
         * Builds a new ArticleInfo on every call, so one builder can produce several independent
         * instances. Each instance gets the values the builder holds at that moment.
         */
        public ArticleInfo create() {
            ArticleInfo articleInfo = new ArticleInfo();
            articleInfo.setCollected(isCollected);
            articleInfo.setCollectNumber(collectNumber);
            articleInfo.setPraised(isPraised);
            articleInfo.setPraisedNumber(praisedNumber);
            articleInfo.setArticleId(articleId);
            return articleInfo;
        }
    }
}
