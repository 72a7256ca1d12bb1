/*
 * Binds a list of LocalArticleBean to a RecyclerView. Position 0 is a header with four category
 * entries, the last position is a load-more footer, and the positions between are article rows.
 * The row count equals the data list size, so the beans at index 0 and at the last index are never
 * shown as articles, and the list must reserve those slots. Row clicks pass the bean, and header
 * clicks pass the entry's label text, to one OnRecyclerItemClickListener; changeMoreStatus
 * switches the footer between its three states.
 */
package com.huawei.hwfairy.module.discover;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.article.bean.LocalArticleBean;
import de.hdodenhof.circleimageview.CircleImageView;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.util.ImageLoader;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is itself the click listener, so one onClick serves all four header entries.
 */
public class RefreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    /**
     * Status values passed to changeMoreStatus and used by the footer switch in onBindViewHolder.
     */
    public static final int PULL_TO_REFRESH = 0;
    public static final int LOADING_MORE = 1;
    public static final int NO_LOAD_MORE = 2;
    /**
     * View type codes only need to differ from each other; getItemViewType returns only these
     * three.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 10;
    private static final int TYPE_HEADER = 20;
    private static final int DEFAULT_CAPACITY = 16;
    private int mLoadMoreStatus = PULL_TO_REFRESH;   // 第一次进入为下拉刷新的旋转圆形状态
    private LayoutInflater mInflater;
    private List<LocalArticleBean> mDatas = null;
    private Context mContext;
    private OnRecyclerItemClickListener itemClickListener;

    public RefreshAdapter(Context context, List<LocalArticleBean> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
    }

    public void setItemClickListener(OnRecyclerItemClickListener listener) {
        this.itemClickListener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null for any other view type, which getItemViewType never produces.
        if(viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.article_show_list_item_layout, parent, false);
            return new ItemViewHolder(view);
        }  else if(viewType == TYPE_FOOTER) {
            View view = mInflater.inflate(R.layout.load_more_layout, parent, false);
            return new FooterViewHolder(view);
        } else if (viewType == TYPE_HEADER){
            View view = mInflater.inflate(R.layout.discover_header_view_layout, parent, false);
            return new HeaderViewHolder(view);
        }
       return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The adapter position indexes mDatas directly, with no offset for the header, which
            // is why the data list reserves slot 0.
            final LocalArticleBean bean = mDatas.get(position);
            initData(itemViewHolder, bean, position);
            initListeners(holder, bean, position);
        } else if (holder instanceof HeaderViewHolder) {
            initHeadViewListeners((HeaderViewHolder) holder);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Any status value outside the three constants leaves the footer as it was last bound.
            switch (mLoadMoreStatus) {
                case PULL_TO_REFRESH:
                    footerViewHolder.mLoadText.setText(mContext.getString(R.string.pull_up_load_more));
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
                case LOADING_MORE:
                    footerViewHolder.mLoadText.setText(mContext.getString(R.string.pull_to_loading));
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
                case NO_LOAD_MORE:
                    footerViewHolder.mLoadText.setText(mContext.getString(R.string.pull_to_bottom));
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    break;
            }
        }

    }

    private void initData(ItemViewHolder itemViewHolder, LocalArticleBean bean, int position) {
        ImageLoader.loadRoundedImage(mContext, bean.getImageUrl(), itemViewHolder.ivArticleImage);
        itemViewHolder.tvArticleTitle.setText(bean.getArticleTitle());
        String tagJson = bean.getArticleTag();
        String tagString = handlerTag(tagJson);
        if(!TextUtils.isEmpty(tagString)) {
            itemViewHolder.tvArticleTag.setText(tagString);
        } else {
            // The else branches here and below reset the view because holders are recycled;
            // without them a row would show the previous article's tags, avatar or comment count.
            itemViewHolder.tvArticleTag.setText("");
        }
        if (!TextUtils.isEmpty(bean.getAvatarUrl())) {
            ImageLoader.loadImage(mContext, bean.getAvatarUrl(), itemViewHolder.ivAuthorAvatar);
        } else {
            ImageLoader.loadResourceImage(mContext, R.drawable.ic_head, itemViewHolder.ivAuthorAvatar);
        }

        // Position 1 is the first article row, right under the header, so its divider is hidden.
        if(position ==1) {
            itemViewHolder.dividerImageView.setVisibility(View.INVISIBLE);
        } else {
            itemViewHolder.dividerImageView.setVisibility(View.VISIBLE);
        }
        itemViewHolder.tvAuthorName.setText(bean.getArticleAuthor());
        itemViewHolder.readNumberTextView.setText(String.valueOf(bean.getReadNumber()) + " " + mContext.getString(R.string.article_read));
        // The comment count is shown only while the comment feature is open.
        if(CommentCommonUtil.getInstance().isCommentStateOpen()) {
            itemViewHolder.commentTextView.setText(bean.getCommentNumber() + " " + mContext.getString(R.string.message_comment));
        } else {
            itemViewHolder.commentTextView.setText("");
        }
    }

    private void initListeners(RecyclerView.ViewHolder holder, final LocalArticleBean bean, int position) {
        // A new listener is set on each bind, capturing the bean bound at that time, so a recycled
        // row reports its current article.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null) {
                    itemClickListener.itemClick(bean);
                }
            }
        });
    }

    private void initHeadViewListeners(HeaderViewHolder headerViewHolder) {
        headerViewHolder.blackHeadLinearLayout.setOnClickListener(this);
        headerViewHolder.acneLinearLayout.setOnClickListener(this);
        headerViewHolder.skinLinearLayout.setOnClickListener(this);
        headerViewHolder.antiSunLinearLayout.setOnClickListener(this);
    }

    /**
     * Turns a JSON object of tags into display text. For example, {"a":"acne","b":"skin"} gives
     * "#acne   #skin   ", with values taken in the order keys() returns them. Empty input gives
     * "", and input that does not parse is returned unchanged.
     */
    private String handlerTag(String tagJson) {
        if (!TextUtils.isEmpty(tagJson)) {
            StringBuilder stringBuilder = new StringBuilder(DEFAULT_CAPACITY);
            try {
                JSONObject object = new JSONObject(tagJson);
                Iterator<?> iterator = object.keys();
                int size = 0;
                // At most three tags are shown; any further keys are ignored.
                while (iterator.hasNext() && size < 3) {
                    stringBuilder.append("#");
                    stringBuilder.append(object.get(iterator.next().toString()));
                    stringBuilder.append("   ");
                    size++;
                }
                return stringBuilder.toString();
            } catch (JSONException e) {
                Logger.d("ArticleSearch", e.getMessage());
            }
            return tagJson;
        } else {
            return "";
        }

    }


    @Override
    public int getItemCount() {
        // The size includes the header and footer slots, so a two-element list shows only the
        // header and footer.
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so a one-element list shows only the header and no footer.
        if(position == 0){
            return TYPE_HEADER;
        }
        if(position + 1 == getItemCount()){
            return TYPE_FOOTER;
        }else{
            return TYPE_ITEM;
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivArticleImage;
        TextView tvArticleTitle;
        TextView tvArticleTag;
        CircleImageView ivAuthorAvatar;
        TextView tvAuthorName;
        TextView commentTextView;
        TextView readNumberTextView;
        ImageView dividerImageView;

        public ItemViewHolder(View view) {
            super(view);
            ivArticleImage = view.findViewById(R.id.desc_image_view);
            tvArticleTitle = view.findViewById(R.id.title_text_view);
            tvArticleTag = view.findViewById(R.id.article_tag_text_view);
            ivAuthorAvatar = view.findViewById(R.id.author_avatar_image);
            tvAuthorName = view.findViewById(R.id.author_name_text_view);
            commentTextView = view.findViewById(R.id.comment_times_text_view);
            readNumberTextView = view.findViewById(R.id.read_number_text_view);
            dividerImageView = view.findViewById(R.id.divider_image_view);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout blackHeadLinearLayout;
        LinearLayout acneLinearLayout;
        LinearLayout skinLinearLayout;
        LinearLayout antiSunLinearLayout;

        public HeaderViewHolder(View view) {
            super(view);
            blackHeadLinearLayout = view.findViewById(R.id.black_head_linear_layout);
            acneLinearLayout = view.findViewById(R.id.acne_linear_layout);
            skinLinearLayout = view.findViewById(R.id.skin_linear_layout);
            antiSunLinearLayout = view.findViewById(R.id.anti_sun_linear_layout);
        }
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView mLoadText;
        RelativeLayout mLoadLayout;

        public FooterViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.pbLoad);
            mLoadText = view.findViewById(R.id.tvLoadText);
            mLoadLayout = view.findViewById(R.id.loadLayout);
        }
    }


    /**
     * 改变加载更多的状态
     *
     * @param status 加载更多的状态
     */
    public void changeMoreStatus(int status) {
        mLoadMoreStatus = status;
        // Rebinds every row, the footer included, so its text and progress bar follow the new
        // status.
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the header entries are registered with this listener, so the cast holds; each
        // entry's child at index 1 must be the TextView whose text names the entry.
        LinearLayout headLayout  = (LinearLayout) v;
        TextView headTextview = (TextView) headLayout.getChildAt(1);
        String headItemText = headTextview.getText().toString();
        if(itemClickListener != null) {
            itemClickListener.headItemClick(headItemText);
        }
    }

    public interface OnRecyclerItemClickListener {

        void itemClick(LocalArticleBean bean);

        void headItemClick(String headItemString);
    }
}
