/*
 * Binds comment notification rows into a RecyclerView and tracks which rows the user has checked
 * for deletion. Each bind fills in the nickname, the comment or deleted text, a relative time, the
 * head image and the unread dot from a NotifyItemEntity. While delete mode is on, each check box
 * reads and writes one of two id lists, chosen by the select-all flag. Each change hands the
 * active list to the host's listener. The host must set the flags and then refresh the adapter,
 * because rows change only when they are bound again.
 */
package com.huawei.hwfairy.comment.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.comment.R;
import com.huawei.hwfairy.comment.bean.NotifyDataBean;
import com.huawei.hwfairy.comment.bean.NotifyItemEntity;
import com.huawei.hwfairy.comment.util.GlideUtil;
import com.huawei.hwfairy.util.LogUtil;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NotifyAdapter extends RecyclerView.Adapter<NotifyAdapter.NotifyViewHolder> {

    /**
     * Rows are held by reference; getItemCount and every bind read this list directly, so the
     * caller's edits show after a refresh.
     */
    private List<NotifyItemEntity> infoList;

    private Context context;

    /**
     * Ids checked while select-all is off; a contains check before each add keeps duplicates out,
     * and this same list object is handed to the listener.
     */
    private List<String> stringList = new ArrayList<>();

    /**
     * Ids tracked while select-all is on; filled with every item's id when the first row is bound
     * after select-all is set.
     */
    private List<String> selectAllStringList = new ArrayList<>();

    /**
     * True once selectAllStringList has been filled for the current select-all; setSelectAll
     * resets it so the next bind in delete mode refills the list.
     */
    private boolean isSelectAllStringsSet;

    /**
     * When true, each bind shows the check box and plain row clicks are ignored.
     */
    private boolean isShowDeleteIcon;

    /**
     * Chooses which id list the check boxes read on bind and write on change.
     */
    private boolean isSelectAll;

    /**
     * Thresholds for the relative time text: 60,000, 3,600,000 and 86,400,000 ms.
     */
    private static final long MINUTES_MILL_SECONDS = 60 * 1000;
    private static final long HOUR_MILL_SECONDS = MINUTES_MILL_SECONDS * 60;
    private static final long DAY_MILL_SECONDS = HOUR_MILL_SECONDS * 24;

    private NotifyCommentClickListener commentClickListener;

    public NotifyAdapter(Context context, List<NotifyItemEntity> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    public void setCommentClickListener(NotifyCommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    public void setShowDeleteIcon(boolean showDeleteIcon) {
        isShowDeleteIcon = showDeleteIcon;
    }

    public boolean isShowDeleteIcon() {
        return isShowDeleteIcon;
    }

    /**
     * The filled flag is reset even when select-all is turned off, so turning it on again refills
     * the list with every id and drops earlier unchecks.
     */
    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
        isSelectAllStringsSet = false;
    }

    @NonNull
    @Override
    public NotifyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.notify_item_view_layout,
                parent, false);
        return new NotifyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NotifyViewHolder holder, int position) {
        final NotifyItemEntity entity = infoList.get(position);
        NotifyDataBean dataBean = entity.getDataBean();
        if (isShowDeleteIcon) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The listener is attached before setChecked, so a recycled view's old listener cannot
            // record this row's new state under another row's id. Restoring the state then only
            // re-adds or re-removes this row's own id.
            initCheckBoxListener(holder, entity, position);
            if (isSelectAll) {
                // The list is filled with every id in infoList once per select-all, then each box
                // follows it so rows the user unchecked stay unchecked.
                if (!isSelectAllStringsSet) {
                    setSelectAllStrings(holder);
                    isSelectAllStringsSet = true;
                }
                holder.checkBox.setChecked(selectAllStringList.contains(entity.getDataBean().getId()));
            } else {
                holder.checkBox.setChecked(stringList.contains(entity.getDataBean().getId()));
            }
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
        // Status 0 shows the dot and 1 hides it; any other value leaves the visibility the reused
        // view last had.
        int status = entity.getStatus();
        if (status == 0) {
            holder.redIcon.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            holder.redIcon.setVisibility(View.INVISIBLE);
        }
        holder.nickText.setText(dataBean.getUserNickName());
        // A flagDel of 0 hides the comment body and puts the deleted-item text on the reply line.
        if(dataBean.getFlagDel() !=0){
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(dataBean.getContent());
            holder.replyText.setText(getReplyText(dataBean.getRepliedContent()));
        }else{
            holder.contentText.setVisibility(View.GONE);
            holder.replyText.setText(context.getString(R.string.comment_item_deleted_str));
        }

        holder.timeText.setText(getTimeDescString(dataBean.getSendTime()));
        String headImgHttpUrl = entity.getHeadImgHttpUrl();
        // A null or empty URL loads the bundled default head, so every bind sets some image on the
        // view.
        if(!TextUtils.isEmpty(headImgHttpUrl)){
            GlideUtil.loadImage(this.context,headImgHttpUrl,holder.headImage);
        }else{
            GlideUtil.loadImageById(this.context,R.drawable.ic_head,holder.headImage);
        }
        initCommentListener(holder, entity);
    }

    /**
     * Replaces the box's listener for this row. Each change updates the list for the mode current
     * at that moment and passes the list object itself, so the receiver also sees later edits;
     * position is only logged.
     */
    private void initCheckBoxListener(final NotifyViewHolder holder, final NotifyItemEntity entity,
                                      int position) {
        LogUtil.d("CommentArticle", "initCheckBoxListener: " + position);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                String dataBeanId = entity.getDataBean().getId();
                if (isSelectAll) {
                    if (isChecked) {
                        if (!selectAllStringList.contains(dataBeanId)) {
                            selectAllStringList.add(dataBeanId);
                        }
                    } else {
                        selectAllStringList.remove(dataBeanId);
                    }
                    LogUtil.d("CommentArticle", "selectAllStringList: " + selectAllStringList.size());
                    if (commentClickListener != null) {
                        commentClickListener.setTheDeleteCommentList(selectAllStringList);
                    }
                } else {
                    if (isChecked) {
                        if (!stringList.contains(dataBeanId)) {
                            stringList.add(dataBeanId);
                        }
                    } else {
                        stringList.remove(dataBeanId);
                    }
                    LogUtil.d("CommentArticle", "onCheckedChanged: " + stringList.size());
                    if (commentClickListener != null) {
                        commentClickListener.setTheDeleteCommentList(stringList);
                    }
                }
            }
        });
    }

    /**
     * Prefixes the reply_your_string resource to the replied content; Java concatenation turns a
     * null content into the text null.
     */
    private String getReplyText(String content) {
        String replyString = context.getString(R.string.reply_your_string);
        replyString = replyString + content;
        return replyString;
    }

    /**
     * Replaces the select-all list with the id of every row in infoList order, including rows not
     * on screen.
     */
    private void setSelectAllStrings(NotifyViewHolder holder) {
        selectAllStringList.clear();
        for (NotifyItemEntity entity : infoList) {
            selectAllStringList.add(entity.getDataBean().getId());
        }
    }

    /**
     * The comment-state flag is read once per bind, so a click reports its value from bind time.
     * Listeners are attached only if a click listener was set before this bind.
     */
    private void initCommentListener(final NotifyViewHolder holder, final NotifyItemEntity entity) {
        final boolean isCommentStateOpen = CommentCommonUtil.getInstance().isCommentStateOpen();
        if (commentClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    commentClickListener.longClickDeleteComment(entity);
                    return true;
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plain clicks do nothing while delete check boxes are shown; long clicks
                    // still reach the listener.
                    if (!isShowDeleteIcon) {
                        commentClickListener.showWindow(entity, isCommentStateOpen);
                    }
                }
            });
        }
    }

    /**
     * Picks the largest unit the elapsed time reaches and truncates the count. For example, 90
     * minutes is 5,400,000 ms, which is at least an hour but less than a day, so 5,400,000 /
     * 3,600,000 = 1 and the text is 1 followed by hours_ago_str. A send time in the future gives a
     * negative difference, which falls into the moment-ago case.
     */
    private String getTimeDescString(long millSec) {
        long sendTime = System.currentTimeMillis() - millSec;
        int resultInt;
        if (sendTime < MINUTES_MILL_SECONDS) {
            return context.getString(R.string.amoment_ago_str);
        } else if (sendTime < HOUR_MILL_SECONDS) {
            resultInt = (int) (sendTime / MINUTES_MILL_SECONDS);
            return resultInt + context.getString(R.string.minutes_ago_str);
        } else if (sendTime < DAY_MILL_SECONDS) {
            resultInt = (int) (sendTime / HOUR_MILL_SECONDS);
            return resultInt + context.getString(R.string.hours_ago_str);
        } else {
            resultInt = (int) (sendTime / DAY_MILL_SECONDS);
            return resultInt + context.getString(R.string.days_ago_str);
        }
    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }

    /**
     * Looks up the row's views once, when the holder is created, so each bind reuses them.
     */
    static class NotifyViewHolder extends RecyclerView.ViewHolder {

        CircleImageView headImage;
        TextView nickText;
        TextView contentText;
        TextView replyText;
        TextView timeText;
        CheckBox checkBox;
        ImageView redIcon;

        NotifyViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.notify_head_img);
            nickText = itemView.findViewById(R.id.notify_user_nick_text_view);
            contentText = itemView.findViewById(R.id.notify_comment_text_view);
            replyText = itemView.findViewById(R.id.notify_reply_text_view);
            timeText = itemView.findViewById(R.id.time_stamp_text_view);
            checkBox = itemView.findViewById(R.id.delete_check_box);
            redIcon = itemView.findViewById(R.id.red_icon_image);
        }
    }

    /**
     * Callbacks to the host: the current delete id list after each box change, a long-pressed row,
     * and a plain click with the comment-state flag from bind time.
     */
    public interface NotifyCommentClickListener {
        void setTheDeleteCommentList(List<String> stringList);

        void longClickDeleteComment(NotifyItemEntity entity);

        void showWindow(NotifyItemEntity entity, boolean isCommentStateOpen);
    }
}
