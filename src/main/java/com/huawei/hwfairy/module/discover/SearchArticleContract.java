/*
 * Pairs the article-search presenter, which loads a first or further page for a search condition,
 * with the view that shows either result or its failure.
 */
package com.huawei.hwfairy.module.discover;

import java.util.List;

/**
 * 搜索文章界面契约类
 **/
public interface SearchArticleContract {
    interface Presenter {
        void loadArticleList(final ArticleSearchCondition searchCondition);

        void loadMoreArticleList(final ArticleSearchCondition searchCondition);
    }

    interface View {
        void showArticleList(List<ArticleSearchShowEntity> listFeedEntities);

        void showMoreArticleList(List<ArticleSearchShowEntity> listFeedEntities);

        void showSearchFail();

        void showLoadMoreSearchFail();
    }
}
