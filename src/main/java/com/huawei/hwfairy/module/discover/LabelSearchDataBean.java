/*
 * Holds one page of an article list as read from a server answer: data wraps the page number, the
 * page count and the articles of that page, each as a ListBean. The class sets no field itself and
 * has no setters, so every value comes from the parsed response, and a key missing from it leaves
 * the field null or 0.
 */
package com.huawei.hwfairy.module.discover;

import java.util.List;

/**
 * Response of getPagedArticleListByLabels and getCollectedArticleList: one page of articles.
 */
public class LabelSearchDataBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * page is the page this answer holds and pages the total count of pages, so a caller can
         * compare the two to know whether another request would return more.
         */
        private int page;
        private int pages;
        private List<ListBean> list;

        public int getPage() {
            return page;
        }

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String title;
            private String url;
            private String str_labels;
            private String picture_objectid;
            private String picture_objectid2;
            private String bucketname;
            private String article_authorname;
            private int praisenumber;
            private int readnumber;
            private int commentnumber;
            /**
             * is_praised and is_collected stay ints rather than booleans, so callers compare the
             * numbers themselves.
             */
            private int is_praised;
            private int is_collected;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            /**
             * The labels arrive as one string and are not split here; the getter keeps the field's
             * underscore name.
             */
            public String getStr_labels() {
                return str_labels;
            }

            public String getPicture_objectid() {
                return picture_objectid;
            }

            public String getPicture_objectid2() {
                return picture_objectid2;
            }

            public String getBucketname() {
                return bucketname;
            }

            public String getArticle_authorname() {
                return article_authorname;
            }

            public int getPraisenumber() {
                return praisenumber;
            }

            public int getReadnumber() {
                return readnumber;
            }

            public int getCommentnumber() {
                return commentnumber;
            }

            /**
             * Returns the raw int under a camelCase name while the field keeps its snake_case key.
             */
            public int getIsPraised() {
                return is_praised;
            }

            public int getIsCollected() {
                return is_collected;
            }
        }
    }
}
