/*
 * Shows a list of LocalArticleBean items in a RecyclerView, one inflated row per item.
 * onCreateViewHolder inflates the row layout, and ArticleViewHolder looks up the row's child views
 * once. onBindViewHolder takes the item at the given position and calls initData to fill the views
 * and initListeners to attach the row click. Clicks go to the OnRecyclerItemClickListener set
 * through setItemClickListener, or are ignored when none is set.
 */
package com.huawei.hwfairy.article.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwfairy.article.R;
import com.huawei.hwfairy.article.bean.LocalArticleBean;
import com.huawei.hwfairy.article.util.GlideUtil;
import com.huawei.hwfairy.util.LogUtil;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.ArticleViewHolder> {
    private static final String TAG = "ArticleListAdapter";

    /**
     * Upper limit on how many tag values handlerTag joins into the displayed text.
     */
    private static final int NUM_3 = 3;

    private Context mContext;

    /**
     * Held by reference from the constructor and read directly by getItemCount and
     * onBindViewHolder, so a caller that changes this list must notify the adapter itself.
     */
    private List<LocalArticleBean> mDataList;

    private OnRecyclerItemClickListener itemClickListener;

    public ArticleListAdapter(List<LocalArticleBean> mDataList, Context context) {
        this.mDataList = mDataList;
        this.mContext = context;
    }

    public void setItemClickListener(OnRecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.article_list_item_layout, null);
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position) {
        LocalArticleBean article = mDataList.get(position);

        initData(holder, article);
        initListeners(holder, article, position);
    }

    private void initData(ArticleViewHolder holder, LocalArticleBean article) {
        GlideUtil.loadImage(mContext, article.getImageUrl(), holder.descImageView);
        holder.titleTextView.setText(article.getArticleTitle());
        String articleTag = handlerTag(article.getArticleTag());
        // Both branches set the text, so a recycled holder never keeps the tags of the row it
        // showed before.
        if (!TextUtils.isEmpty(articleTag)) {
            holder.articleTagTextView.setText(articleTag);
        } else {
            holder.articleTagTextView.setText("");
        }

        // With no avatar URL the default head drawable is loaded instead, which also replaces any
        // avatar left from a recycled row.
        if (!TextUtils.isEmpty(article.getAvatarUrl())) {
            GlideUtil.loadImageByUrl(mContext, article.getAvatarUrl(), holder.authorAvatarImage);
        } else {
            GlideUtil.loadImageById(mContext, R.drawable.ic_head, holder.authorAvatarImage);
        }

        holder.authorNameTextView.setText(article.getArticleAuthor());
        // Shows the count, a space, then the localized read label; for example, a count of 12
        // gives "12 " followed by that string.
        holder.readNumberTextView.setText(article.getReadNumber() + " " + mContext.getString(R.string.article_read));
    }

    /**
     * 将json格式的标签数据转换为以 "#" 隔开的数据，最多取三个
     *
     * @param tag articleTag
     * @return articleTag
     */
    private String handlerTag(String tag) {
        // A null or empty tag gives "". For example, {"a":"skin","b":"care"} yields "#skin   #care
        // ", with each value prefixed by # and followed by three spaces, and a fourth key would be
        // stopped by the index check. Text that is not a JSON object is logged and returned
        // unchanged, and an object with no keys gives "".
        if (!TextUtils.isEmpty(tag)) {
            StringBuilder sb = new StringBuilder();
            try {
                // 将tag从json对象提取出来，并拼接在一块。
                JSONObject bean = new JSONObject(tag);
                int index = 0;
                Iterator it = bean.keys();
                while (it.hasNext() && index < NUM_3) {
                    String key = it.next().toString();
                    sb.append("#").append(bean.get(key)).append("   ");
                    ++index;
                }
                return sb.toString();
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
                return tag;
            }
        }
        return "";
    }

    private void initListeners(ArticleViewHolder holder, final LocalArticleBean article, final int position) {
        // The listener field is read when the click happens, so rows bound before
        // setItemClickListener still report clicks. The article passed on is the one captured at
        // this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(article);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Caches the row's child views so binding does not search the view tree each time a row is
     * reused.
     */
    static class ArticleViewHolder extends RecyclerView.ViewHolder {
        ImageView descImageView;

        TextView titleTextView;

        TextView articleTagTextView;

        CircleImageView authorAvatarImage;

        TextView authorNameTextView;

        TextView readNumberTextView;

        ImageView dividerImageView;

        ArticleViewHolder(View itemView) {
            super(itemView);
            descImageView = itemView.findViewById(R.id.desc_image_view);
            titleTextView = itemView.findViewById(R.id.title_text_view);
            articleTagTextView = itemView.findViewById(R.id.article_tag_text_view);
            authorAvatarImage = itemView.findViewById(R.id.author_avatar_image);
            authorNameTextView = itemView.findViewById(R.id.author_name_text_view);
            readNumberTextView = itemView.findViewById(R.id.read_number_text_view);
            dividerImageView = itemView.findViewById(R.id.divider_image_view);
        }
    }

    /**
     * Receives the bean of the tapped row.
     */
    public interface OnRecyclerItemClickListener {
        void itemClick(LocalArticleBean article);
    }
}
