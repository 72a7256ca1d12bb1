/*
 * Binds praise notification rows into a RecyclerView and tracks which rows are checked for
 * deletion, in the same way as the comment notification adapter. Each bind shows the nickname, a
 * praise line or the deleted text, the unread dot, a relative time and the head image. When delete
 * mode is on, it restores the check box from one of two id lists, chosen by the select-all flag.
 * Box changes update that list and pass it to the host listener. Clicks and long clicks report the
 * row's NotifyDataBean rather than the whole entity.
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

public class NotifyPraiseAdapter extends
        RecyclerView.Adapter<NotifyPraiseAdapter.NotifyPraiseViewHolder> {

    /**
     * Rows are held by reference; binds and getItemCount read this list directly.
     */
    private List<NotifyItemEntity> infoList;

    private Context context;

    /**
     * Ids tracked while select-all is on; filled with every item's id on the first bind after
     * select-all is turned on.
     */
    private List<String> allSelectedStringList = new ArrayList<>();

    /**
     * Set to select-all's new value by setSelectAll and cleared by the first bind that fills the
     * select-all list, so the list is filled once each time select-all is turned on.
     */
    private boolean isSelectAllPending = false;

    /**
     * Ids checked while select-all is off; adds are guarded by contains, and this same list object
     * is passed to the listener.
     */
    private List<String> stringList = new ArrayList<>();

    /**
     * When false, the check box is GONE and takes no layout space; when true, clicks still open
     * the detail.
     */
    private boolean isShowDeleteCheckBox = false;

    /**
     * Chooses which id list check boxes read on bind and write on change.
     */
    private boolean isSelectAll = false;

    private NotifyPraiseClickListener praiseClickListener;

    /**
     * Relative-time thresholds: 60,000, 3,600,000 and 86,400,000 ms.
     */
    private static final long MINUTES_MILL_SECONDS = 60 * 1000;
    private static final long HOUR_MILL_SECONDS = MINUTES_MILL_SECONDS * 60;
    private static final long DAY_MILL_SECONDS = HOUR_MILL_SECONDS * 24;

    public NotifyPraiseAdapter(Context context, List<NotifyItemEntity> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    public void setPraiseClickListener(NotifyPraiseClickListener praiseClickListener) {
        this.praiseClickListener = praiseClickListener;
    }

    /**
     * Only stores the flags; rows change on their next bind, so the caller must refresh the
     * adapter.
     */
    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
        // Turning select-all off also clears the pending flag, so a list filled earlier is kept
        // until the next turn-on replaces it.
        isSelectAllPending = selectAll;
    }

    public boolean isShowDeleteCheckBox() {
        return isShowDeleteCheckBox;
    }

    public void setShowDeleteCheckBox(boolean showDeleteCheckBox) {
        isShowDeleteCheckBox = showDeleteCheckBox;
    }

    @NonNull
    @Override
    public NotifyPraiseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.notify_praise_item_view_layout,
                parent, false);
        return new NotifyPraiseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NotifyPraiseViewHolder holder, int position) {
        final NotifyItemEntity entity = infoList.get(position);
        final NotifyDataBean dataBean = entity.getDataBean();
        holder.nickText.setText(dataBean.getUserNickName());
        // A flagDel of 0 shows the praise prefix followed by the deleted-item text instead of the
        // replied content.
        if(dataBean.getFlagDel() !=0){
            holder.replyText.setText(getPraiseText(dataBean.getRepliedContent()));
        } else {
            String praise = context.getString(R.string.praise_string);
            holder.replyText.setText(praise + context.getString(R.string.comment_item_deleted_str));
        }
        // Status 0 shows the dot and 1 hides it; other values leave whatever the reused view had.
        int status = entity.getStatus();
        if (status == 0) {
            holder.redIcon.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            holder.redIcon.setVisibility(View.INVISIBLE);
        }
        if (isShowDeleteCheckBox) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The new listener is attached before setChecked, so restoring the state cannot fire a
            // recycled view's old listener with another row's id.
            initCheckBoxListener(holder, dataBean, position);
            if (isSelectAll) {
                // The first bind after select-all is turned on fills the list with every id.
                if (isSelectAllPending) {
                    isSelectAllPending = false;
                    setSelectAllStrings(holder);
                }
                holder.checkBox.setChecked(allSelectedStringList.contains(dataBean.getId()));
            } else {
                holder.checkBox.setChecked(stringList.contains(dataBean.getId()));
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Formatted relative to the current clock at bind time, so the text goes stale until the
        // row is bound again.
        holder.timeText.setText(getTimeDescString(dataBean.getSendTime()));
        String headImgHttpUrl = entity.getHeadImgHttpUrl();
        if(!TextUtils.isEmpty(headImgHttpUrl)){
            GlideUtil.loadImage(this.context,headImgHttpUrl,holder.headImage);
        }else{
            GlideUtil.loadImageById(this.context,R.drawable.ic_head,holder.headImage);
        }
        initPraiseListener(holder, dataBean);
    }

    /**
     * Prefixes the praise_string resource to the content; a null content is appended as the text
     * null.
     */
    private String getPraiseText(String content) {
        String praiseString = context.getString(R.string.praise_string);
        praiseString = praiseString + content;
        return praiseString;
    }

    /**
     * The comment-state flag is read once per bind and passed on click. Both listeners are
     * attached only if a praise listener was set before this bind.
     */
    private void initPraiseListener(NotifyPraiseViewHolder holder, final NotifyDataBean dataBean) {
        final boolean isCommentStateOpen = CommentCommonUtil.getInstance().isCommentStateOpen();
        if (praiseClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    praiseClickListener.switchToDetail(dataBean, isCommentStateOpen);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    praiseClickListener.setLongClickView(dataBean);
                    return true;
                }
            });
        }
    }

    /**
     * Replaces the box's listener for this row; position is not read. Each change edits the list
     * for the current mode and hands that list object to the listener.
     */
    private void initCheckBoxListener(final NotifyPraiseViewHolder holder,
                                      final NotifyDataBean dataBean,
                                      int position) {
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String dataBeanId = dataBean.getId();
                // The mode is read when the box changes, not when it was bound.
                if (isSelectAll) {
                    if (isChecked) {
                        if (!allSelectedStringList.contains(dataBeanId)) {
                            allSelectedStringList.add(dataBeanId);
                        }
                    } else {
                        allSelectedStringList.remove(dataBeanId);
                    }
                    LogUtil.d("CommentNotify", "selectAllStringList: " + allSelectedStringList.size());
                    if (praiseClickListener != null) {
                        praiseClickListener.setTheDeleteCommentList(allSelectedStringList);
                    }
                } else {
                    if (isChecked) {
                        if (!stringList.contains(dataBeanId)) {
                            stringList.add(dataBeanId);
                        }
                    } else {
                        stringList.remove(dataBeanId);
                    }
                    LogUtil.d("CommentNotify", "onCheckedChanged: " + stringList.size());
                    if (praiseClickListener != null) {
                        praiseClickListener.setTheDeleteCommentList(stringList);
                    }
                }
            }
        });
    }

    /**
     * Replaces the select-all list with every row's id in infoList order, including rows not on
     * screen.
     */
    private void setSelectAllStrings(NotifyPraiseViewHolder holder) {
        allSelectedStringList.clear();
        for (NotifyItemEntity entity : infoList) {
            allSelectedStringList.add(entity.getDataBean().getId());
        }
    }

    /**
     * Uses the largest unit reached and truncates the count. For example, 3 days and 5 hours is
     * 277,200,000 ms, and 277,200,000 / 86,400,000 = 3, so the text is 3 followed by days_ago_str.
     * A future send time gives a negative difference and falls into the moment-ago case.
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
     * Finds the row's views once, when the holder is created; the check box and dot use
     * praise-specific ids.
     */
    static class NotifyPraiseViewHolder extends RecyclerView.ViewHolder {

        CircleImageView headImage;
        TextView nickText;
        TextView replyText;
        TextView timeText;
        CheckBox checkBox;
        ImageView redIcon;

        NotifyPraiseViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.notify_head_img);
            nickText = itemView.findViewById(R.id.notify_user_nick_text_view);
            replyText = itemView.findViewById(R.id.notify_reply_text_view);
            timeText = itemView.findViewById(R.id.time_stamp_text_view);
            checkBox = itemView.findViewById(R.id.praise_delete_check_box);
            redIcon = itemView.findViewById(R.id.praise_red_icon_image);
        }
    }

    /**
     * Callbacks to the host: the current delete id list after each box change, a long-pressed
     * row's data, and a click with the comment-state flag from bind time.
     */
    public interface NotifyPraiseClickListener {
        void setTheDeleteCommentList(List<String> stringList);

        void setLongClickView(NotifyDataBean dataBean);

        void switchToDetail(NotifyDataBean dataBean, boolean isCommentStateOpen);
    }
}
