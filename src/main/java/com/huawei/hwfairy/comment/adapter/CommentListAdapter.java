/*
 * Renders a flat list of ShowDataEntity rows as a comment thread, and each entity's type selects
 * the row kind: a top-level comment, a reply, a "more replies" row with a count, or a bottom
 * status row. getItemViewType returns the entity type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills the row according to its holder class before attaching a
 * whole-row click. Praise, reply and more-replies clicks go to the listener from setItemOnClicker.
 * Those listeners are attached during binding only when that listener is non-null, so it has to be
 * set before rows bind. The bottom row's look follows the status field, which changeStatus sets
 * before redrawing every row.
 */
package com.huawei.hwfairy.comment.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hwfairy.comment.R;
import com.huawei.hwfairy.comment.bean.CommentDataBean;
import com.huawei.hwfairy.comment.bean.ReplyDataBean;
import com.huawei.hwfairy.comment.bean.ShowDataEntity;
import com.huawei.hwfairy.comment.util.ArticleLocalUtil;
import com.huawei.hwfairy.comment.util.GlideUtil;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

//评论的适配器
public class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //第一级item的类型
    public static final int ITEM_TYPE = 10;
    //第二级item的类型
    public static final int SUB_ITEM_TYPE = 20;
    //第一级更多评论的类型
    public static final int SUB_ITEM_TYPE_MORE = 30;

    /**
     * Type for the bottom status row, whose visibility and text depend on status rather than on
     * entity data.
     */
    public static final int SUB_ITEM_TYPE_BOTTOM = 40;

    //文章没有评论的状态，底部隐藏
    public static final int STATUS_NO_ARTICLE_COMMENT = 300;

    //底部的状态是上拉加载更多状态的改变表示有数据的状态
    public static final int STATUS_PULL_UP_LOAD_MORE = 100;

    //底部的状态是没有数据了的状态改变表示无数据的状态
    public static final int STATUS_PULL_UP_NO_DATA = 200;

    private boolean isShowBottom = false;

    /**
     * Thresholds for getTimeDescString. Each product is computed in int before widening, and the
     * largest, 86,400,000, still fits.
     */
    private static final long HOUR_MILL_SECONDS = 60 * 60 * 1000;

    private static final long DAY_MILL_SECONDS = 24 * 60 * 60 * 1000;

    private static final long MINUTES_MILL_SECONDS = 60 * 1000;

    private Context context;

    /**
     * Held by reference. Positions index into it directly, and each entry's type decides its
     * layout.
     */
    private List<ShowDataEntity> dataListEntities;

    private OnCommentItemViewClicker itemOnClicker;

    /**
     * Stays 0 until changeStatus is called. 0 matches none of the switch cases, so the bottom row
     * starts hidden through the default branch.
     */
    private int status;

    public void setItemOnClicker(OnCommentItemViewClicker itemOnClicker) {
        this.itemOnClicker = itemOnClicker;
    }

    public void setShowBottom(boolean showBottom) {
        isShowBottom = showBottom;
        notifyDataSetChanged();
    }

    //改变状态
    public void changeStatus(int status) {
        // Rebinds every row so the bottom row picks up the new status.
        this.status = status;
        notifyDataSetChanged();
    }

    public CommentListAdapter(Context context, List<ShowDataEntity> dataListEntities) {
        this.context = context;
        this.dataListEntities = dataListEntities;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from the entity's getType. A value other than the four constants falls
        // through to return null.
        if (viewType == ITEM_TYPE) {
            View itemView = View.inflate(context, R.layout.comment_list_item_copy_layout, null);
            return new CommentViewHolder(itemView);
        } else if (viewType == SUB_ITEM_TYPE) {
            View subItemView = View.inflate(context, R.layout.sub_comment_list_item_copy_layout, null);
            return new SubCommentViewHolder(subItemView);
        } else if (viewType == SUB_ITEM_TYPE_MORE) {
            View moreItemView = View.inflate(context, R.layout.sub_comment_list_item_more_layout, null);
            return new MoreRepliesViewHolder(moreItemView);
        } else if (viewType == SUB_ITEM_TYPE_BOTTOM) {
            View bottomItemView = View.inflate(context, R.layout.sub_comment_list_item_bottom_layout, null);
            return new BottomViewHolder(bottomItemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, which was fixed by the entity type when the holder was
        // created.
        if (holder instanceof CommentViewHolder) {
            ///第一级的评论
            CommentDataBean dataBean = dataListEntities.get(position).getData();
            String headImageUrl = dataListEntities.get(position).getHeadImgHttpUrl();
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            //设置头像图片
            setTheCircleImageView(headImageUrl, commentViewHolder.headImage);
            //需要根据条目的position设置分割线的显示隐藏
            setItemData(dataBean, holder, position);
            //设置点赞等监听器
            if (itemOnClicker != null) {
                // The click captures dataBean and position from this bind, but reads the entity
                // type again from the list when the click happens.
                commentViewHolder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemOnClicker.onPraiseClick(dataBean, position,dataListEntities.get(position).getType());
                    }
                });
            }
        } else if (holder instanceof SubCommentViewHolder) {
            CommentDataBean dataBean = dataListEntities.get(position).getData();
            String headImageUrl = dataListEntities.get(position).getHeadImgHttpUrl();
            SubCommentViewHolder subCommentViewHolder = (SubCommentViewHolder) holder;
            setTheCircleImageView(headImageUrl, subCommentViewHolder.headImage);
            setSubItemData(dataBean, holder);
            if (itemOnClicker != null) {
                subCommentViewHolder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemOnClicker.onPraiseClick(dataBean, position,dataListEntities.get(position).getType());
                    }
                });
            }
        } else if (holder instanceof MoreRepliesViewHolder) {
            // The count is substituted into the more_replies format string, e.g. a count of 5 is
            // placed where that string's format specifier sits.
            int replyCounts = dataListEntities.get(position).getCounts();
            MoreRepliesViewHolder moreHolder = (MoreRepliesViewHolder) holder;
            String commentNumberStr = String.format(context.getString(R.string.more_replies), replyCounts);
            moreHolder.moreReplyText.setText(commentNumberStr);
        } else if (holder instanceof BottomViewHolder) {
            BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
            //用户上拉加载更多
            switch (status) {
                case STATUS_PULL_UP_LOAD_MORE:
                    bottomViewHolder.itemView.setVisibility(View.VISIBLE);
                    bottomViewHolder.bottomLayout.setVisibility(View.VISIBLE);
                    bottomViewHolder.progressBar.setVisibility(View.VISIBLE);
                    bottomViewHolder.bottomText.setText(context.getString(R.string.pull_up_loading_str));
                    break;
                case STATUS_PULL_UP_NO_DATA:
                    bottomViewHolder.itemView.setVisibility(View.VISIBLE);
                    bottomViewHolder.bottomLayout.setVisibility(View.VISIBLE);
                    bottomViewHolder.progressBar.setVisibility(View.GONE);
                    bottomViewHolder.bottomText.setText(context.getString(R.string.the_comment_bottom_str));
                    break;
                case STATUS_NO_ARTICLE_COMMENT:
                default:
                    bottomViewHolder.itemView.setVisibility(View.GONE);
                    break;
            }
        }
        // Runs for every holder kind, including the bottom row, so every row gets a click listener
        // when itemOnClicker is set.
        initItemViewListener(holder, position);
    }

    /**
     * The route is chosen by the entity's count, not its type. A count of 0 calls onReplyClick
     * with the data and type, and any other count calls showMoreReplies with the comment id
     * string. For example, a more-replies row with a count of 5 reports its id.
     */
    private void initItemViewListener(RecyclerView.ViewHolder holder, int position) {
        if (itemOnClicker != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //底部线点击不需要的
                    if (position == dataListEntities.size() - 1) {
                        return;
                    }
                    ShowDataEntity showDataEntity = dataListEntities.get(position);
                    if (showDataEntity.getCounts() == 0) {
                        //回复点击
                        itemOnClicker.onReplyClick(showDataEntity.getData(), showDataEntity.getType());
                    } else {
                        String commentId = showDataEntity.getCommentIdStr();
                        itemOnClicker.showMoreReplies(commentId);
                    }
                }
            });
        }
    }

    /**
     * Loads the URL only when ArticleLocalUtil.isHttpStartImageUrl accepts it, and otherwise shows
     * the default head drawable.
     */
    private void setTheCircleImageView(String headImageUrl, CircleImageView imageView) {
        if (ArticleLocalUtil.isHttpStartImageUrl(headImageUrl)) {
            GlideUtil.loadImage(context, headImageUrl, imageView);
        } else {
            GlideUtil.loadImageById(context, R.drawable.ic_head, imageView);
        }
    }

    private void setItemData(CommentDataBean data, RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
        //设置用户昵称
        commentViewHolder.nickNameText.setText(data.getUserNickName());
        // Only the first row hides its divider. INVISIBLE still keeps the divider's space in the
        // layout.
        if (position == 0) {
            commentViewHolder.dividerImage.setVisibility(View.INVISIBLE);
        } else {
            commentViewHolder.dividerImage.setVisibility(View.VISIBLE);
        }
        int praiseNum = data.getPraiseNum();
        // Zero or a negative count shows empty text instead of "0".
        if (praiseNum > 0) {
            commentViewHolder.praiseText.setText(praiseNum + "");
        } else {
            commentViewHolder.praiseText.setText("");
        }
        //点赞的按钮
        if (data.getPraised() == 0) {
            commentViewHolder.praiseImage.setAlpha(0.6f);
            commentViewHolder.praiseImage.setImageDrawable(context.getDrawable(R.drawable.support_uncheck));
        } else {
            commentViewHolder.praiseImage.setAlpha(1.0f);
            commentViewHolder.praiseImage.setImageDrawable(context.getDrawable(R.drawable.support_check));
        }
        commentViewHolder.commentDescText.setText(data.getContent());
        long commentTimes = data.getTimeStamp();
        commentViewHolder.timeDescText.setText(getTimeDescString(commentTimes));
    }


    /**
     * Casts data to ReplyDataBean, so entities of the reply type must carry a ReplyDataBean or
     * binding throws ClassCastException.
     */
    private void setSubItemData(CommentDataBean data, RecyclerView.ViewHolder holder) {
        SubCommentViewHolder subCommentViewHolder = (SubCommentViewHolder) holder;
        subCommentViewHolder.nickNameText.setText(data.getUserNickName());
        int praiseNum = data.getPraiseNum();
        if (praiseNum > 0) {
            subCommentViewHolder.praiseText.setText(praiseNum + "");
        } else {
            subCommentViewHolder.praiseText.setText("");
        }
        //点赞的按钮
        if (data.getPraised() == 0) {
            subCommentViewHolder.praiseImage.setAlpha(0.6f);
            subCommentViewHolder.praiseImage.setImageDrawable(context.getDrawable(R.drawable.support_uncheck));
        } else {
            subCommentViewHolder.praiseImage.setAlpha(1.0f);
            subCommentViewHolder.praiseImage.setImageDrawable(context.getDrawable(R.drawable.support_check));
        }
        // 回复：谁谁谁+评论描述详情
        ReplyDataBean replyData = (ReplyDataBean) data;
        // Builds replay_text + replied nickname + ": " + content. getReplySpannedString then
        // styles the nickname inside that string by counting positions from the prefix length.
        String replyStr = getReplyStr(data.getContent(), replyData.getRepliedUserNickName());
        Spanned spannedString = getReplySpannedString(replyStr, replyData.getRepliedUserNickName());
        //设置回复的数据
        subCommentViewHolder.replyDescText.setText(spannedString);
        long commentTime = data.getTimeStamp();
        subCommentViewHolder.replyTimeText.setText(getTimeDescString(commentTime));
    }


    //获取回复的字符串
    private String getReplyStr(String content, String replyNickName) {
        // For example, with nickname "Ann" and content "hi", the result is the replay_text string
        // followed by "Ann: hi".
        return context.getString(R.string.replay_text) + replyNickName + ": " + content;
    }

    //获取第一级的评论了多久的文本
    private String getTimeDescString(long timeStamp) {
        // Formats the time as a relative age within the current calendar year, and as a date for
        // older years. Both times pass through ArticleLocalUtil.longToDateStr. The first four
        // characters are compared as the year, and the text before the first space is used as the
        // date part.
        String timeStr;
        long currentTime = System.currentTimeMillis();
        String commentTimeStr = ArticleLocalUtil.longToDateStr(timeStamp);
        String currentTimeStr = ArticleLocalUtil.longToDateStr(currentTime);
        String[] commentArrayTime = commentTimeStr.split(" ");
        String commentYear = commentTimeStr.substring(0, 4);
        String currentYear = currentTimeStr.substring(0, 4);
        //评论的年和当前的year不一样
        if (!commentYear.equals(currentYear)) {
            //直接展示数据
            return commentArrayTime[0];
        }
        // A timestamp in the future gives a negative difference, which is below one minute and so
        // shows the "a moment ago" text.
        long tempTime = currentTime - timeStamp;
        //表示当前评论过了不到1分钟
        if (tempTime < MINUTES_MILL_SECONDS) {
            timeStr = context.getString(R.string.amoment_ago_str);
        } else if (tempTime < HOUR_MILL_SECONDS) {
            //表示1小时以内用分钟显示
            int minutesNumber = (int) (tempTime / 60000);
            // Integer division floors the result, e.g. 150,000 ms gives 2 minutes.
            timeStr = minutesNumber + context.getString(R.string.minutes_ago_str);
        } else if (tempTime < DAY_MILL_SECONDS) {
            //表示超过了1小时，表示时间回显示x小时前，x大于0小与24
            int hourNumber = (int) (tempTime / HOUR_MILL_SECONDS);
            // For example, 3 h 20 min (12,000,000 ms) divided by 3,600,000 floors to 3 hours.
            timeStr = hourNumber + context.getString(R.string.hours_ago_str);
        } else if (tempTime < 2 * DAY_MILL_SECONDS) {
            //表示超过了一天，没有超过2天,展示1天前
            timeStr = 1 + context.getString(R.string.days_ago_str);
        } else {
            // At two days or more within the same year, the first five characters of the date part
            // are dropped and the rest is shown.
            timeStr = commentArrayTime[0].substring(5);
        }
        return timeStr;
    }

    //获取回复的格式
    private Spanned getReplySpannedString(String replyStr, String replyNickName) {
        // The styled span runs from one character before the end of the prefix up to the end of
        // the nickname. For example, a prefix of length 3 and nickname "Ann" style indices 2 to 6.
        // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the start join the span, while text
        // inserted at the end stays outside it.
        SpannableString spannableString = new SpannableString(replyStr);
        int nickNameLength = replyNickName.length();
        int replyTextLength = context.getString(R.string.replay_text).length();
        int startPosition = replyTextLength - 1;
        int lastPosition = replyTextLength + nickNameLength;
        spannableString.setSpan(new TextAppearanceSpan(context, R.style.reply_nick_name_text),
                startPosition, lastPosition, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    @Override
    public int getItemCount() {
        // Counts every entity, including more-replies rows and the bottom row, since all of them
        // are in one list.
        return dataListEntities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must return one of the four type constants for onCreateViewHolder to build a holder.
        return dataListEntities.get(position).getType();
    }

    /**
     * Views of a top-level comment row, looked up once so that rebinding does not search the
     * layout again.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        //圆形头像
        CircleImageView headImage;

        //用户的昵称
        TextView nickNameText;

        //点赞的数量
        TextView praiseText;

        //点赞的按钮
        ImageView praiseImage;

        //分割线
        ImageView dividerImage;

        //评论的描述
        TextView commentDescText;

        //显示时间的
        TextView timeDescText;

        //点赞功能
        LinearLayout praiseLayout;

        public CommentViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.comment_list_circle_image);
            nickNameText = itemView.findViewById(R.id.user_nick_name_text_view);
            praiseText = itemView.findViewById(R.id.praise_text_view);
            praiseImage = itemView.findViewById(R.id.praise_image);
            dividerImage = itemView.findViewById(R.id.item_divider_line);
            commentDescText = itemView.findViewById(R.id.comment_desc_text_view);
            timeDescText = itemView.findViewById(R.id.comment_time_desc_text_view);
            praiseLayout = itemView.findViewById(R.id.praise_linear_layout);
        }
    }

    /**
     * Views of a reply row. Most view ids match the top-level layout, but the praise container
     * uses its own id.
     */
    static class SubCommentViewHolder extends RecyclerView.ViewHolder {
        //圆形头像
        CircleImageView headImage;

        //用户的昵称
        TextView nickNameText;

        //显示评论的内容
        TextView replyDescText;

        //点赞的数量
        TextView praiseText;

        //点赞的按钮
        ImageView praiseImage;

        //显示时间的
        TextView replyTimeText;

        //点赞功能
        LinearLayout praiseLayout;

        public SubCommentViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.comment_list_circle_image);
            nickNameText = itemView.findViewById(R.id.user_nick_name_text_view);
            praiseText = itemView.findViewById(R.id.praise_text_view);
            praiseImage = itemView.findViewById(R.id.praise_image);
            replyDescText = itemView.findViewById(R.id.reply_desc_text_view);
            replyTimeText = itemView.findViewById(R.id.reply_time_desc_text_view);
            praiseLayout = itemView.findViewById(R.id.sub_praise_linear_layout);
        }
    }

    /**
     * Holds only the text that shows the number of hidden replies.
     */
    static class MoreRepliesViewHolder extends RecyclerView.ViewHolder {

        //更多回复
        TextView moreReplyText;

        public MoreRepliesViewHolder(View itemView) {
            super(itemView);
            moreReplyText = itemView.findViewById(R.id.more_reply_text_view);
        }
    }

    /**
     * The whole itemView is hidden for no-comment and unknown statuses, while bottomLayout and
     * progressBar are toggled for the two visible ones.
     */
    static class BottomViewHolder extends RecyclerView.ViewHolder {

        //底部的文本
        TextView bottomText;

        ProgressBar progressBar;

        LinearLayout bottomLayout;

        public BottomViewHolder(View itemView) {
            super(itemView);
            bottomText = itemView.findViewById(R.id.bottom_text_view);
            bottomLayout = itemView.findViewById(R.id.comment_bottom_linear_layout);
            progressBar = itemView.findViewById(R.id.progress_load);
        }
    }


    /**
     * Callbacks for row clicks. type is the entity's view type, so a receiver can tell a top-level
     * comment from a reply.
     */
    public interface OnCommentItemViewClicker {

        //更多评论的点击事件
        void showMoreReplies(String commentId);

        //点击的是回复
        void onReplyClick(CommentDataBean dataBean,int type);

        //点击的是赞
        void onPraiseClick(CommentDataBean dataBean,int position,int type);
    }
}
