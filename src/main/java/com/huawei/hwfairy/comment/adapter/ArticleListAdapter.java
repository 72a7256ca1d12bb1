/*
 * Binds a list of LocalArticleBean items to RecyclerView rows that show a cover image, a title,
 * tags, the author's avatar and name, and a read count. onCreateViewHolder inflates one row
 * layout, and ArticleViewHolder looks up its views once. onBindViewHolder fills those views
 * through initData and attaches the row click through initListeners. Clicks go to whatever
 * listener setItemClickListener last stored, because the field is read when the click happens
 * rather than at bind time.
 */
package com.huawei.hwfairy.comment.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwfairy.comment.R;
import com.huawei.hwfairy.comment.bean.LocalArticleBean;
import com.huawei.hwfairy.comment.util.GlideUtil;
import com.huawei.hwfairy.util.LogUtil;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.ArticleViewHolder> {
    private static final String TAG = "ArticleListAdapter";

    /**
     * Held by reference, so the row count and each bind read the list's current contents.
     */
    private List<LocalArticleBean> mDataList;

    private Context mContext;

    /**
     * May be null; a row click then does nothing.
     */
    private OnRecyclerItemClickListener itemClickListener;

    public ArticleListAdapter(List<LocalArticleBean> dataList, Context context) {
        mDataList = dataList;
        mContext = context;
    }

    public void setItemClickListener(OnRecyclerItemClickListener listener) {
        itemClickListener = listener;
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params from the item layout's root are not
        // resolved against the RecyclerView.
        View view = View.inflate(mContext, R.layout.article_list_item_layout, null);
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position) {
        LocalArticleBean dataBean = mDataList.get(position);
        initData(holder, dataBean);
        initListeners(holder, dataBean, position);
    }

    private void initData(ArticleViewHolder holder, LocalArticleBean dataBean) {
        GlideUtil.loadImage(mContext, dataBean.getImageUrl(), holder.descImage);
        holder.titleText.setText(dataBean.getArticleTitle());
        //设置tag
        String title = handlerTag(dataBean.getArticleTag());
        // Both branches set the text, so a recycled holder never keeps the previous row's tags.
        if (!TextUtils.isEmpty(title)) {
            holder.tagText.setText(title);
        } else {
            holder.tagText.setText("");
        }
        // An empty or null avatar URL falls back to the bundled default head drawable.
        if (!TextUtils.isEmpty(dataBean.getAvatarUrl())) {
            GlideUtil.loadImageByUrl(mContext, dataBean.getAvatarUrl(), holder.avatarImage);
        } else {
            GlideUtil.loadImageById(mContext, R.drawable.ic_head, holder.avatarImage);
        }
        //设置作者名
        holder.authorNameText.setText(dataBean.getArticleAuthor());
        //设置阅读量
        holder.readNumberText.setText(dataBean.getReadNumber() + " " + mContext.getString(R.string.article_read));
    }

    /*标签json串转换，最多按照3个标签生成*/
    private String handlerTag(String articleTag) {
        // Parses the tag string as a JSON object and turns each value, in the order keys() yields
        // them, into "#value   ". For example {"a":"x","b":"y"} gives "#x   #y   ". If the string
        // is not valid JSON, the error is logged and the raw string is shown instead. An empty or
        // null input gives "".
        if (!TextUtils.isEmpty(articleTag)) {
            StringBuilder builder = new StringBuilder();
            try {
                JSONObject object = new JSONObject(articleTag);
                Iterator iterator = object.keys();
                int number =0;
                while (iterator.hasNext() && number < 3){
                    builder.append("#");
                    builder.append(object.get(iterator.next().toString()));
                    builder.append("   ");
                    number ++;
                }
               // The trailing spaces after the last tag are kept.
               return  builder.toString();
            } catch (JSONException e) {
                LogUtil.e(TAG,e.getMessage());
            }
            return articleTag;
        }
        return "";
    }

    private void initListeners(ArticleViewHolder holder, LocalArticleBean dataBean, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Checked at click time, so a listener set after binding still receives clicks.
              if(itemClickListener != null){
                  itemClickListener.itemClick(dataBean);
              }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ArticleViewHolder extends RecyclerView.ViewHolder {
        //封面图片显示imageview
        ImageView descImage;
        //标题
        TextView titleText;
        //tag文本
        TextView tagText;
        //作者头像
        CircleImageView avatarImage;
        //作者名称
        TextView authorNameText;
        //阅读的人数
        TextView readNumberText;
        //分隔符
        ImageView dividerImage;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            descImage = itemView.findViewById(R.id.desc_image_view);
            titleText = itemView.findViewById(R.id.title_text_view);
            tagText = itemView.findViewById(R.id.article_tag_text_view);
            avatarImage = itemView.findViewById(R.id.author_avatar_image);
            authorNameText = itemView.findViewById(R.id.author_name_text_view);
            readNumberText = itemView.findViewById(R.id.read_number_text_view);
            dividerImage = itemView.findViewById(R.id.divider_image_view);
        }
    }

    public interface OnRecyclerItemClickListener {
        void itemClick(LocalArticleBean dataBean);
    }

}
