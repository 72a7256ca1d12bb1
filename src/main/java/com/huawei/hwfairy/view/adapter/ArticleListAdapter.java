/*
 * Binds a list of article beans to RecyclerView rows that use one of two layouts. getItemViewType
 * marks every sixth row, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * reads the bean at the position, then calls bindArticle to fill the row and setClickListeners to
 * wire its callbacks. Both layouts are read through the same view holder, so binding expects each
 * to contain all the ids the holder looks up. Clicks go to a listener passed in through
 * setItemClickListener after construction. The list is kept by reference, and a null list counts
 * as empty.
 */
package com.huawei.hwfairy.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.article.bean.LocalArticleBean;
import com.huawei.hwfairy.util.ImageLoader;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.periodreport.widget.CircleImageView;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章列表页adapter
 */
public class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.ArticleListViewHolder> {

    private List<LocalArticleBean> articleList;
    private Context context;
    /**
     * Stays null until setItemClickListener is called; the praise and collect handlers ignore
     * clicks while it is null.
     */
    private ArticleListItemListener itemClickListener;

    /**
     * Praise and collect callbacks get the holder's adapter position read at click time; the row
     * callback gets the bean captured at bind time.
     */
    public interface ArticleListItemListener {
        void onPraiseClick(int position);

        void onItemClick(LocalArticleBean localArticleBean);

        void onCollectClick(int position);
    }

    public ArticleListAdapter(List<LocalArticleBean> localArticleBeanList, Context context) {
        this.articleList = localArticleBeanList;
        this.context = context;
    }

    /**
     * set item click listener
     *
     * @param itemClickListener
     */
    public void setItemClickListener(ArticleListItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // every sixth item uses the special layout
        if ((position + 1) % 6 == 0) {
            // Type 1 selects item_recycler_article_special in onCreateViewHolder; for example
            // position 5 gives (5+1)%6 == 0 and so type 1, while position 4 gives 5 and so type 0.
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never asked for an index into it.
        return articleList == null ? 0 : articleList.size();
    }

    class ArticleListViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleText;
        TextView tagText;
        CircleImageView avatarImage;
        TextView authorText;
        TextView praiseText;
        TextView collectText;
        View dividerView;

        public ArticleListViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_article_image);
            titleText = itemView.findViewById(R.id.tv_article_title);
            tagText = itemView.findViewById(R.id.tv_article_tag);
            avatarImage = itemView.findViewById(R.id.iv_author_avatar);
            authorText = itemView.findViewById(R.id.tv_author_name);
            praiseText = itemView.findViewById(R.id.tv_article_praise);
            collectText = itemView.findViewById(R.id.tv_article_collect);
            dividerView = itemView.findViewById(R.id.view_divider);
        }
    }

    @Override
    @NonNull
    public ArticleListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            // Inflated with a null parent, so any layout_* attributes on the layout's root are not
            // applied against the RecyclerView.
            view = View.inflate(context, R.layout.item_recycler_article_normal, null);
        } else {
            view = View.inflate(context, R.layout.item_recycler_article_special, null);
        }
        return new ArticleListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleListViewHolder holder, int position) {
        // The position is always below getItemCount, so the get stays in bounds.
        final LocalArticleBean localArticleBean = this.articleList.get(position);

        bindArticle(holder, localArticleBean);

        // Listeners are chosen from the praised and collected flags, so they are reset on every
        // bind and a recycled holder never keeps a handler from a different article.
        setClickListeners(holder, localArticleBean);
    }

    private void bindArticle(ArticleListViewHolder holder, LocalArticleBean localArticleBean) {
        ImageLoader.loadImage(context, localArticleBean.getImageUrl(), holder.coverImage);
        holder.titleText.setText(localArticleBean.getArticleTitle());
        // An empty result still writes "" so a recycled row does not show the previous article's
        // tags.
        String tag = formatTags(localArticleBean.getArticleTag());
        if (!TextUtils.isEmpty(tag)) {
            holder.tagText.setText(tag);
        } else {
            holder.tagText.setText("");
        }
        // With no avatar URL the bundled ic_head drawable is shown instead of leaving the previous
        // row's avatar.
        if (TextUtils.isEmpty(localArticleBean.getAvatarUrl())) {
            ImageLoader.loadResourceImage(context, R.drawable.ic_head, holder.avatarImage);
        } else {
            ImageLoader.loadRoundedImage(context, localArticleBean.getAvatarUrl(), holder.avatarImage);
        }
        holder.authorText.setText(localArticleBean.getArticleAuthor());
        holder.praiseText.setText(String.valueOf(localArticleBean.getPraiseNumber()));
        holder.collectText.setText(String.valueOf(localArticleBean.getCollectNumber()));
        // The selected state lets the views style already praised or collected articles
        // differently from the others.
        holder.praiseText.setSelected(localArticleBean.isPraised());
        holder.collectText.setSelected(localArticleBean.isCollected());
    }

    /**
     * Parses the tag string as a JSON object and joins at most its first three values, each
     * prefixed with "#" and followed by three spaces; for example {"a":"skin","b":"care"} becomes
     * "#skin   #care   ". Text that is not a JSON object is returned unchanged, and null or empty
     * input returns "".
     */
    private String formatTags(String resTag) {
        if (!TextUtils.isEmpty(resTag)) {
            String tag = "";
            StringBuilder tagBuilder = new StringBuilder();
            try {
                JSONObject tagObject = new JSONObject(resTag);
                Iterator<String> it = tagObject.keys();
                int i = 0;
                while (it.hasNext() && i < 3) {
                    tagBuilder.append("#");
                    tagBuilder.append(tagObject.get(it.next().toString()));
                    tagBuilder.append("   ");
                    i++;
                }
                tag = tagBuilder.toString();
            } catch (JSONException e) {
                LogUtil.d("ArticleListAdapter", e.getMessage());
                // On a parse failure the raw string is shown as the tag text rather than nothing.
                tag = resTag;
            }
            return tag;
        }
        return "";
    }

    private void setClickListeners(ArticleListViewHolder holder, final LocalArticleBean localArticleBean) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(localArticleBean);
            }
        });

        // Only an article not yet praised gets a praise handler; a praised one has the listener
        // cleared so the recycled view cannot fire an old handler.
        if (!localArticleBean.isPraised()) {
            holder.praiseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read at click time, so it matches the row's current
                        // place even after inserts or removals since binding.
                        itemClickListener.onPraiseClick(holder.getAdapterPosition());
                    }
                }
            });
        } else {
            holder.praiseText.setOnClickListener(null);
        }
        // Same rule as praise: once collected, the collect view takes no clicks.
        if (!localArticleBean.isCollected()) {
            holder.collectText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onCollectClick(holder.getAdapterPosition());
                    }
                }
            });
        } else {
            holder.collectText.setOnClickListener(null);
        }
    }
}
