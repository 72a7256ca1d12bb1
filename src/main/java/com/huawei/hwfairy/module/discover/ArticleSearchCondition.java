/*
 * Holds the page, page size, condition text and type of an article search, each field marked
 * @Expose under the Gson key page, size, condition or type. A Builder sets all four fields at
 * once.
 */
package com.huawei.hwfairy.module.discover;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticleSearchCondition {
    /**
     * Default page size of 10, used by both the class and the Builder; the page number starts at
     * 1.
     */
    private static final int DEFAULT_PAGE = 10;

    @Expose
    @SerializedName("page")
    private Integer page = 1;

    @Expose
    @SerializedName("size")
    private Integer size = DEFAULT_PAGE;

    @Expose
    @SerializedName("condition")
    private String condition;

    /**
     * Stays null when the class is constructed directly; only the Builder defaults it to 10.
     */
    @Expose
    @SerializedName("type")
    private Integer type;

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * The setters take int and box it, so a built object never has a null page, size or type; the
     * condition stays null unless it is set.
     */
    public static class Builder {
        private Integer type = 10;
        private Integer page = 1;
        private Integer size = DEFAULT_PAGE;
        private String conditionStr;

        public Integer getPage() {
            return page;
        }

        public Builder setPage(int page) {
            this.page = page;
            return this;
        }

        public Integer getSize() {
            return size;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public String getConditionStr() {
            return conditionStr;
        }

        public Builder setConditionStr(String conditionStr) {
            this.conditionStr = conditionStr;
            return this;
        }

        public Integer getType() {
            return type;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Copies the current values into a new object on each call, so one Builder can create
         * several conditions that do not affect each other.
         */
        public ArticleSearchCondition create() {
            ArticleSearchCondition articleSearchCondition = new ArticleSearchCondition();
            articleSearchCondition.setPage(getPage());
            articleSearchCondition.setSize(getSize());
            articleSearchCondition.setCondition(getConditionStr());
            articleSearchCondition.setType(getType());
            return articleSearchCondition;
        }
    }
}
