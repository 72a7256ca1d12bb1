/*
 * Lists recommended articles as rows with a rounded banner image and a title. Tapping a row opens
 * BannerActivity with the article's URL, image id, article id and a fixed article title. Each row
 * is built from one RecommendArticleBean, and the list reference is held as given.
 */
package com.huawei.hwfairy.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.bean.RecommendArticleBean;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.ImageLoader;
import com.huawei.hwfairy.view.activity.BannerActivity;

import java.util.List;

public class RecommendArticleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held as passed in, so outside changes to the list show after the next notify. A null list
     * gives zero rows.
     */
    private List<RecommendArticleBean> articles;

    public RecommendArticleListAdapter(List<RecommendArticleBean> articleBeans) {
        this.articles = articleBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the application context, like the plan adapter, instead of the parent's
        // context.
        LayoutInflater inflater = LayoutInflater.from(CommonUtil2.getAppContext());
        View view = inflater.inflate(R.layout.recommend_article_item, parent, false);
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            // Reads the list without a bounds check, so the list must not shrink without a notify
            // call.
            final RecommendArticleBean article = articles.get(position);
            final Context context = CommonUtil2.getAppContext();
            // The banner image id is passed to the image loader as its source and also sent to
            // BannerActivity as the image path.
            ImageLoader.loadRoundedImage(context, article.getBannerImgId(),
                ((ArticleViewHolder) holder).bannerImage);
            ((ArticleViewHolder) holder).titleText.setText(article.getArticleTitle());
            ((ArticleViewHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The application context has no activity task, so FLAG_ACTIVITY_NEW_TASK is
                    // needed for startActivity to succeed.
                    Intent intent = new Intent(context, BannerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("key_intent_banner_url", article.getArticleUrl());
                    intent.putExtra("key_intent_banner_image_path", article.getBannerImgId());
                    intent.putExtra("key_intent_banner_id", article.getArticleId());
                    // The title extra is always the generic article string, not the article's own
                    // title.
                    intent.putExtra("key_intent_banner_title", context.getString(R.string.title_article));
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    private static class ArticleViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootView;
        ImageView bannerImage;
        TextView titleText;

        ArticleViewHolder(View itemView) {
            super(itemView);
            // The layout's root must be a RelativeLayout, or this cast throws when the holder is
            // created.
            rootView = (RelativeLayout) itemView;
            bannerImage = rootView.findViewById(R.id.recommend_banner_image);
            titleText = rootView.findViewById(R.id.recommend_article_title);
        }
    }
}
