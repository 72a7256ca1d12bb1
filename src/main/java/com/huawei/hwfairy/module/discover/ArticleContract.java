/*
 * Pairs the article screen's view and presenter interfaces. Presenter calls cover search tags,
 * comment state, paged list loading and praising, and view callbacks show hints, lists, a
 * load-more failure or a praised article.
 */
package com.huawei.hwfairy.module.discover;

import com.huawei.hwfairy.article.bean.LocalArticleBean;
import com.huawei.hwfairy.article.bean.PagedArticleQueryInfo;

import java.util.List;

public interface ArticleContract {

    interface View {

        void showTheSearchTextHint(List<String> hotTags);

        void setTheCommentState();

        void showArticleList(List<LocalArticleBean> localArticleBeans);

        void showMoreArticleList(List<LocalArticleBean> localArticleBeans);

        void showMoreArticleListFail();

        void showArticlePraised(int position, LocalArticleBean articleInfo);

    }

    interface Presenter {

        void getArticleSearchTags();

        void getCommentState();

        void loadArticleList(PagedArticleQueryInfo info);

        void loadMoreArticleList(PagedArticleQueryInfo info);

        /**
         * Takes the whole list and an index into it, rather than a single article.
         */
        void praiseArticle(List<LocalArticleBean> localArticleBeans, int index);

    }

}
