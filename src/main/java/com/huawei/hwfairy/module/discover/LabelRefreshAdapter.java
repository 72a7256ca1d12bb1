/*
 * Binds a list of article entities to a RecyclerView, drawing every position but the last as an
 * article row and the last as a load-more footer. The list is the caller's own object, stored by
 * reference, so the caller mutates it and notifies the adapter, and it is expected to keep a
 * placeholder entry at the end for the footer. The footer's text and progress bar follow
 * mLoadMoreStatus, which is set through changeMoreStatus. Row taps go to an
 * OnRecyclerItemClickListener.
 */
package com.huawei.hwfairy.module.discover;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.dg.message.MessageUtil;
import com.huawei.hwfairy.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.ImageLoader;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelRefreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 10;
    /**
     * Initial StringBuilder size for the label text built in handlerTag.
     */
    private static final int DEFAULT_CAPACITY = 16;
    /**
     * Footer states set through changeMoreStatus; SEARCH_OR_REFRESH_FAIL hides the footer layout
     * entirely.
     */
    public static final int SEARCH_OR_REFRESH_FAIL = 3;
    public static final int PULL_TO_REFRESH = 0;
    public static final int LOADING_MORE = 1;
    public static final int NO_LOAD_MORE = 2;


    private List<ArticleSearchShowEntity> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Starts with the idle prompt until the first status change.
     */
    private int mLoadMoreStatus = PULL_TO_REFRESH;
    private OnRecyclerItemClickListener itemClickListener;
    public LabelRefreshAdapter(Context context, List<ArticleSearchShowEntity> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = list;
    }

    public void setItemClickListener(OnRecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.article_show_list_item_layout, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = mInflater.inflate(R.layout.load_more_layout, parent, false);
            return new FooterViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Only row holders read from the list, so the footer slot's entry is never read and
            // may be null.
            final ArticleSearchShowEntity show = mDatas.get(position);
            initData(itemHolder, show, position);
            initListeners(holder, show, position);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            switch (mLoadMoreStatus) {
                case PULL_TO_REFRESH:
                    footerHolder.relativeLayout.setVisibility(View.VISIBLE);
                    footerHolder.mTvLoadText.setText(mContext.getString(R.string.pull_up_load_more));
                    footerHolder.mPbLoad.setVisibility(View.VISIBLE);
                    break;
                case LOADING_MORE:
                    footerHolder.relativeLayout.setVisibility(View.VISIBLE);
                    footerHolder.mTvLoadText.setText(mContext.getString(R.string.pull_to_loading));
                    footerHolder.mPbLoad.setVisibility(View.VISIBLE);
                    break;
                case NO_LOAD_MORE:
                    footerHolder.relativeLayout.setVisibility(View.VISIBLE);
                    footerHolder.relativeLayout.setVisibility(View.VISIBLE);
                    footerHolder.mTvLoadText.setText(mContext.getString(R.string.pull_to_bottom));
                    footerHolder.mPbLoad.setVisibility(View.GONE);
                    break;
                case SEARCH_OR_REFRESH_FAIL:
                    // Only the layout visibility changes here; the text and progress bar keep
                    // whatever they were last set to.
                    footerHolder.relativeLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 初始化数据
     */
    private void initData(ItemViewHolder holder, ArticleSearchShowEntity show, int position) {
        ImageLoader.loadRoundedImage(mContext, show.getDescImageUrl(), holder.ivArticleImage);
        holder.tvArticleTitle.setText(show.getDescString());
        if (!TextUtils.isEmpty(show.getCircleImageUrl())) {
            ImageLoader.loadImage(mContext, show.getCircleImageUrl(), holder.ivAuthorAvatar);
        } else {
            ImageLoader.loadResourceImage(mContext, R.drawable.ic_head, holder.ivAuthorAvatar);
        }
        // The first row has its divider hidden; every other row shows it.
        if (position == 0) {
            holder.dividerImageView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerImageView.setVisibility(View.VISIBLE);
        }
        String handlerTag = handlerTag(show.getLabelString());
        holder.tvArticleTag.setText(handlerTag);
        holder.tvAuthorName.setText(show.getIconString());
        holder.readNumberTextView.setText(String.valueOf(show.getReadNumbers()) + " " + mContext.getString(R.string.article_read));
        // The comment count is shown only when MessageUtil allows the comment view. Otherwise the
        // text is cleared so a recycled view does not keep an old count.
        if (MessageUtil.getInstance().isShowCommentView()) {
            holder.commentTextView.setText(show.getCommentNumber() + " " + mContext.getString(R.string.message_comment));
        } else {
            holder.commentTextView.setText("");
        }
    }

    /**
     * 初始化监听器
     */
    private void initListeners(RecyclerView.ViewHolder holder, final ArticleSearchShowEntity show, int position) {
        // The listener is set on each bind and captures the entity bound at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(show);
                }
            }
        });
    }

    /**
     * Turns a JSON object of labels into display text made from at most three of its values, each
     * prefixed with # and followed by three spaces. Example: {"a":"Skin","b":"Care"} gives "#Skin
     * #Care   ". Empty or null input gives an empty string. Input that is not a JSON object is
     * logged and returned unchanged.
     */
    private String handlerTag(String tagString) {
        if (!TextUtils.isEmpty(tagString)) {
            StringBuilder stringBuilder = new StringBuilder(DEFAULT_CAPACITY);
            try {
                JSONObject jsonObject = new JSONObject(tagString);
                int labelNumber = 0;
                Iterator labelIterator = jsonObject.keys();
                // The counter caps the output at three labels even when the object has more keys.
                while (labelIterator.hasNext() && labelNumber < 3) {
                    stringBuilder.append("#");
                    Object key = labelIterator.next();

                    Object value = jsonObject.get(key.toString());
                    stringBuilder.append(value);
                    stringBuilder.append("   ");
                    labelNumber++;
                }
                tagString = stringBuilder.toString();

            } catch (JSONException e) {
                LogUtil.e("ArticleSearch", e.getMessage());
            }
        } else {
            tagString = "";
        }
        return tagString;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, whatever the list holds there; an empty list has
        // no footer at all.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Each status change redraws the whole list, not only the footer.
     */
    public void changeMoreStatus(int status) {
        mLoadMoreStatus = status;
        notifyDataSetChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivArticleImage;
        TextView tvArticleTitle;
        TextView tvArticleTag;
        CircleImageView ivAuthorAvatar;
        TextView commentTextView;
        TextView tvAuthorName;
        TextView readNumberTextView;
        ImageView dividerImageView;
        public ItemViewHolder(View itemView) {
            super(itemView);
            ivArticleImage = itemView.findViewById(R.id.desc_image_view);
            tvArticleTitle = itemView.findViewById(R.id.title_text_view);
            tvArticleTag = itemView.findViewById(R.id.article_tag_text_view);
            ivAuthorAvatar = itemView.findViewById(R.id.author_avatar_image);
            commentTextView = itemView.findViewById(R.id.comment_times_text_view);
            tvAuthorName = itemView.findViewById(R.id.author_name_text_view);
            readNumberTextView = itemView.findViewById(R.id.read_number_text_view);
            dividerImageView = itemView.findViewById(R.id.divider_image_view);
        }



    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar mPbLoad;
        TextView mTvLoadText;
        RelativeLayout relativeLayout;
        public FooterViewHolder(View itemView) {
            super(itemView);
            mPbLoad = (ProgressBar) itemView.findViewById(R.id.pbLoad);
            mTvLoadText = (TextView) itemView.findViewById(R.id.tvLoadText);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.loadLayout);
        }
    }

    public interface OnRecyclerItemClickListener {
        void itemClick(ArticleSearchShowEntity show);
    }

}
