package com.huawei.hwfairy.comment.bean;

import java.util.List;

/**
 * Response of getAllCommentByMediaId; its data holds one page of comments with their replies.
 */
public class CommentResponseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int page;
        private int pages;
        private List<CommentDataListBean> list;

        public int getPage() {
            return page;
        }

        public int getPages() {
            return pages;
        }

        public List<CommentDataListBean> getList() {
            return list;
        }
    }
}
