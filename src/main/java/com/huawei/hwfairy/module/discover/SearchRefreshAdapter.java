/*
 * Binds article search results into a RecyclerView, drawing every position except the last as an
 * article row and the last position as a load-more footer. The footer's look follows
 * mLoadMoreStatus, which callers switch with changeMoreStatus using the four public status
 * constants; each change rebinds the whole list. Article rows show a shortened title, two images,
 * icon text and a read count. A tapped row passes its entity to an optional
 * SearchItemClickListener.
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

import de.hdodenhof.circleimageview.CircleImageView;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.ImageLoader;

import java.util.List;

public class SearchRefreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0; //ITEM内容

    private static final int TYPE_FOOTER = 1; //加载动画

    public static final int PULL_TO_REFRESH = 0; //上拉加载更多

    public static final int LOADING_MORE = 1; //正在加载更多

    public static final int NO_LOAD_MORE = 2; //没有加载更多

    public static final int SEARCH_OR_REFRESH_FAIL = 3; //搜索或者刷新失败

    /**
     * Starts at PULL_TO_REFRESH and is only read when the footer is bound.
     */
    private int mLoadMoreStatus = PULL_TO_REFRESH;

    private Context mContext;

    private LayoutInflater mInflater;

    private List<ArticleSearchShowEntity> mDatas;

    private SearchItemClickListener onItemClickListener;

    private static final int TEXT_SIZE_NUMBER = 24;

    public SearchRefreshAdapter(Context context, List<ArticleSearchShowEntity> datasList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datasList;
    }

    public void setOnItemClickListener(SearchItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two that getItemViewType returns.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.item_article_search_result_layout, parent, false);
            holder = new SearchViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = mInflater.inflate(R.layout.load_more_layout, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchViewHolder) {
            // The position indexes mDatas directly, since the footer takes a position of the list
            // rather than an extra one.
            ArticleSearchShowEntity showEntity = mDatas.get(position);
            initData((SearchViewHolder) holder, showEntity);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Three states show the footer with their own text, and only NO_LOAD_MORE hides the
            // spinner; SEARCH_OR_REFRESH_FAIL collapses the layout with GONE and leaves text and
            // spinner as they were.
            switch (mLoadMoreStatus) {
                case PULL_TO_REFRESH:
                    footerViewHolder.mLoadLayout.setVisibility(View.VISIBLE);
                    footerViewHolder.mTvLoadText.setText(mContext.getString(R.string.pull_up_load_more));
                    footerViewHolder.mPbLoad.setVisibility(View.VISIBLE);
                    break;
                case LOADING_MORE:
                    footerViewHolder.mLoadLayout.setVisibility(View.VISIBLE);
                    footerViewHolder.mTvLoadText.setText(mContext.getString(R.string.pull_to_loading));
                    footerViewHolder.mPbLoad.setVisibility(View.VISIBLE);
                    break;
                case NO_LOAD_MORE:
                    footerViewHolder.mLoadLayout.setVisibility(View.VISIBLE);
                    footerViewHolder.mTvLoadText.setText(mContext.getString(R.string.pull_to_bottom));
                    footerViewHolder.mPbLoad.setVisibility(View.INVISIBLE);
                    break;
                case SEARCH_OR_REFRESH_FAIL:
                    footerViewHolder.mLoadLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    private void initData(final SearchViewHolder viewHolder, final ArticleSearchShowEntity entity) {
        String iconDescString = entity.getIconString();
        viewHolder.iconDescTextView.setText(iconDescString);

        String descString = entity.getDescString();
        viewHolder.descTextView.setText(setTheTitleString(descString));

        ImageLoader.loadRoundedImage(mContext, entity.getDescImageUrl(),
                viewHolder.imageView);

        String circleImageUrl = entity.getCircleImageUrl();
        // Rows without a circle image URL fall back to the bundled ic_head drawable.
        if (!TextUtils.isEmpty(circleImageUrl)) {
            ImageLoader.loadImage(mContext, circleImageUrl, viewHolder.circleImageView);
        } else {
            ImageLoader.loadResourceImage(mContext, R.drawable.ic_head, viewHolder.circleImageView);
        }

        int readNumbers = entity.getReadNumbers();
        viewHolder.readTextView.setText(readNumbers + " " + mContext.getString(R.string.article_search_read_string));

        // The listener field is read at click time, so a listener set after binding still applies;
        // clicks do nothing while it is null.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(entity);
                }
            }
        });
    }

    private String setTheTitleString(String rawString) {
        // Length is tested on the trimmed text but cut from the raw text: a 30-character title
        // becomes its first 23 characters plus "...", a 24-character one is also cut to 23, and a
        // 23-character one is returned unchanged.
        char[] chars = rawString.trim().toCharArray();
        if (chars.length < TEXT_SIZE_NUMBER) {
            return rawString;
        }
        return rawString.substring(0, TEXT_SIZE_NUMBER - 1) + "...";
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer takes the last real position, so the count is mDatas.size() with no extra
        // slot, and a one-item list is drawn as the footer alone.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public void changeMoreStatus(int status) {
        // notifyDataSetChanged rebinds every row, not only the footer.
        mLoadMoreStatus = status;
        notifyDataSetChanged();
    }

    static class SearchViewHolder extends RecyclerView.ViewHolder {

        TextView descTextView;

        ImageView imageView;

        CircleImageView circleImageView;

        TextView iconDescTextView;

        TextView readTextView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            descTextView = itemView.findViewById(R.id.article_desc_text_view);
            imageView = itemView.findViewById(R.id.article_show_image_view);
            circleImageView = itemView.findViewById(R.id.article_icon_image);
            iconDescTextView = itemView.findViewById(R.id.icon_desc_text_view);
            readTextView = itemView.findViewById(R.id.article_read_desc_text_view);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar mPbLoad;

        TextView mTvLoadText;

        RelativeLayout mLoadLayout;

        FooterViewHolder(View view) {
            super(view);
            mPbLoad = view.findViewById(R.id.pbLoad);
            mTvLoadText = view.findViewById(R.id.tvLoadText);
            mLoadLayout = view.findViewById(R.id.loadLayout);
        }
    }

    public interface SearchItemClickListener {
        void onItemClick(ArticleSearchShowEntity entity);
    }
}
