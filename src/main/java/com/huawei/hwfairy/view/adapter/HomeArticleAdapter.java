/*
 * Binds article beans to RecyclerView rows on a single item_list_article layout. onBindViewHolder
 * takes the bean at the position, fills cover, title, up to three tags, avatar, author and the
 * praise and collect counts through bindArticle, then wires clicks through setClickListeners and
 * shows the divider on the first row only. Tapping the cover image sends the bean to the listener,
 * and tapping the praise count on an article not yet praised sends the row's current adapter
 * position. The listener is supplied through setItemClickListener after construction, and a null
 * list counts as empty.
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
 * 首页文章adapter
 */
public class HomeArticleAdapter extends RecyclerView.Adapter<HomeArticleAdapter.HomeArticleViewHolder> {

    private List<LocalArticleBean> articleList;
    private Context context;
    /**
     * Null until setItemClickListener is called; praise clicks are ignored while it is null.
     */
    private HomeArticleItemListener itemClickListener;

    public interface HomeArticleItemListener {
        void onPraiseClick(int position);

        void onItemClick(LocalArticleBean localArticleBean);
    }

    public HomeArticleAdapter(Context context, List<LocalArticleBean> articleList) {
        this.context = context;
        this.articleList = articleList;
    }

    /**
     * set item click listener
     *
     * @param itemClickListener
     */
    public void setItemClickListener(HomeArticleItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so binding never indexes into it.
        return articleList == null ? 0 : articleList.size();
    }

    class HomeArticleViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleText;
        TextView tagText;
        CircleImageView avatarImage;
        TextView authorText;
        TextView praiseText;
        TextView collectText;
        /**
         * Shown only on the first row, as onBindViewHolder decides.
         */
        View dividerView;

        public HomeArticleViewHolder(@NonNull View itemView) {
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
    public HomeArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is not consulted; a null parent means the
        // root's layout_* attributes are not applied against the RecyclerView.
        View view = View.inflate(context, R.layout.item_list_article, null);
        return new HomeArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeArticleViewHolder holder, int position) {
        final LocalArticleBean localArticleBean = this.articleList.get(position);

        // Binding runs before listener setup; both read the same bean.
        bindArticle(holder, localArticleBean);

        setClickListeners(holder, localArticleBean);

        // Set in both branches because holders are recycled: position 0 shows the divider, while
        // position 1 or any later one hides it, even on a holder that was showing it before.
        if (position != 0) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    private void bindArticle(HomeArticleViewHolder holder, LocalArticleBean localArticleBean) {
        ImageLoader.loadImage(context, localArticleBean.getImageUrl(), holder.coverImage);
        holder.titleText.setText(localArticleBean.getArticleTitle());
        String tag = formatTags(localArticleBean.getArticleTag());
        // An empty result still writes "" so a recycled row drops the previous tags.
        if (!TextUtils.isEmpty(tag)) {
            holder.tagText.setText(tag);
        } else {
            holder.tagText.setText("");
        }
        // With no avatar URL the bundled ic_head drawable is loaded so the old avatar does not
        // persist.
        if (TextUtils.isEmpty(localArticleBean.getAvatarUrl())) {
            ImageLoader.loadResourceImage(context, R.drawable.ic_head, holder.avatarImage);
        } else {
            ImageLoader.loadRoundedImage(context, localArticleBean.getAvatarUrl(), holder.avatarImage);
        }
        holder.authorText.setText(localArticleBean.getArticleAuthor());
        holder.praiseText.setText(String.valueOf(localArticleBean.getPraiseNumber()));
        // The collect count and its selected state are displayed, but this adapter attaches no
        // collect click handler.
        holder.collectText.setText(String.valueOf(localArticleBean.getCollectNumber()));
        holder.praiseText.setSelected(localArticleBean.isPraised());
        holder.collectText.setSelected(localArticleBean.isCollected());
    }

    /**
     * Treats the tag string as a JSON object and joins at most three of its values as "#value"
     * plus three spaces each; for example {"x":"oil"} gives "#oil   ". Non-JSON text is returned
     * as is, and null or empty input returns "".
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
                LogUtil.d("homeArticleAdapter", e.getMessage());
                tag = resTag;
            }
            return tag;
        }
        return "";
    }

    private void setClickListeners(HomeArticleViewHolder holder, final LocalArticleBean localArticleBean) {
        // Only the cover image opens the article here, not the whole row.
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(localArticleBean);
            }
        });

        // An unpraised article gets a praise handler; a praised one has it cleared so the recycled
        // view does not fire an old one.
        if (!localArticleBean.isPraised()) {
            holder.praiseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Reads the adapter position at click time, so the reported position
                        // follows later inserts or removals.
                        itemClickListener.onPraiseClick(holder.getAdapterPosition());
                    }
                }
            });
        } else {
            holder.praiseText.setOnClickListener(null);
        }
    }
}
