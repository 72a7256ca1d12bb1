/*
 * Page metadata and the list are unannotated, so their JSON keys must be exactly page, pages,
 * total and list. Each Article maps snake_case keys through SerializedName and has only getters.
 * The getter aliases all return one backing field, so a change to that field affects every
 * spelling, while removing a spelling breaks the callers that use it.
 */
package com.huawei.hwfairy.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the article feed (getPagedArticleListTimeDesc). The older screens call the
 * article getters by their JSON names, the newer ones in camel case; both read the same field.
 */
public class ServerArticleBean {
    /**
     * page, pages and total are ints and read as 0 when absent; an empty feed and a missing field
     * look the same.
     */
    private int page;
    private int pages;
    private int total;
    private List<Article> list;

    public int getPage() {
        return page;
    }

    public int getPages() {
        return pages;
    }

    public int getTotal() {
        return total;
    }

    public List<Article> getList() {
        return list;
    }

    public static class Article {
        /**
         * id, title and url have no annotation, so their keys are the field names.
         */
        private String id;
        private String title;
        private String url;
        @SerializedName("str_labels")
        private String strLabels;
        @SerializedName("picture_objectid")
        private String pictureObjectId;
        @SerializedName("picture_objectid2")
        private String pictureObjectId2;
        @SerializedName("bucketname")
        private String bucketName;
        @SerializedName("article_authorname")
        private String articleAuthorName;
        /**
         * The counters and the two is_ flags are ints; a missing key reads as 0.
         */
        @SerializedName("praisenumber")
        private int praiseNumber;
        @SerializedName("collectnumber")
        private int collectNumber;
        @SerializedName("readnumber")
        private int readNumber;
        @SerializedName("commentnumber")
        private int commentNumber;
        @SerializedName("is_praised")
        private int isPraised;
        @SerializedName("is_collected")
        private int isCollected;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getStrLabels() {
            return strLabels;
        }

        public String getStr_labels() {
            return strLabels;
        }

        public String getPictureObjectId() {
            return pictureObjectId;
        }

        /**
         * getPictureObjectid differs from getPictureObjectId only in letter case, yet both compile
         * as separate methods and return the same first picture id.
         */
        public String getPictureObjectid() {
            return pictureObjectId;
        }

        public String getPicture_objectid() {
            return pictureObjectId;
        }

        /**
         * The three picture2 spellings return pictureObjectId2 (key picture_objectid2), never the
         * first id.
         */
        public String getPictureObjectId2() {
            return pictureObjectId2;
        }

        public String getPictureObjectid2() {
            return pictureObjectId2;
        }

        public String getPicture_objectid2() {
            return pictureObjectId2;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getBucketname() {
            return bucketName;
        }

        public String getArticleAuthorName() {
            return articleAuthorName;
        }

        public String getArticleAuthorname() {
            return articleAuthorName;
        }

        public String getArticle_authorname() {
            return articleAuthorName;
        }

        public int getPraiseNumber() {
            return praiseNumber;
        }

        public int getPraisenumber() {
            return praiseNumber;
        }

        public int getCollectNumber() {
            return collectNumber;
        }

        public int getCollectnumber() {
            return collectNumber;
        }

        /**
         * readNumber, commentNumber, isPraised and isCollected each have a single getter with no
         * alias.
         */
        public int getReadNumber() {
            return readNumber;
        }

        public int getCommentNumber() {
            return commentNumber;
        }

        public int getIsPraised() {
            return isPraised;
        }

        public int getIsCollected() {
            return isCollected;
        }
    }
}
