/*
 * Binds message beans to a RecyclerView and shows a single placeholder row when the list is empty.
 * Each message row shows the send time, a title that collapses to maxLines or expands to at most
 * ten lines with an animated height and a rotating arrow, a message tip chosen by status, and a
 * checkbox in selection mode. Expansion state is kept per adapter position in isExpendMap and
 * selection per message id in isSelectMap; binding fills both lazily, and the bulk methods rewrite
 * them and then rebind everything with notifyDataSetChanged. Row clicks, long clicks and checkbox
 * taps go to the OnItemClickListener, which is called without a null check and so must be set
 * before rows can be touched.
 */
package com.huawei.dg.message.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dg.message.R;
import com.huawei.dg.message.model.MessageNetworkBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 消息列表适配器
 */
public class MessageListAdapter extends RecyclerView.Adapter {
    /**
     * 上下文
     */
    private Context context;

    /**
     * 消息数据集合
     */
    private List<MessageNetworkBean> messages;

    /**
     * 复选框选中集合
     */
    private Map<String, Boolean> isSelectMap;

    /**
     * 复选框是否显示
     */
    private boolean isCheckBoxShow;

    /**
     * item外层监听器
     */
    private OnItemClickListener itemClickListener;

    /**
     * item能不能被点击
     */
    private boolean isItemCanClick = true;

    /**
     * 设置接口
     *
     * @param itemClickListener itemClickListener
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 是否能继续点击
     *
     * @param isItemCanClick isItemCanClick
     */
    public void setItemCanClick(boolean isItemCanClick) {
        // When false, the row click and long-click handlers return without calling the listener,
        // but checkbox taps are still reported.
        this.isItemCanClick = isItemCanClick;
    }

    /**
     * 标题行数
     */
    int maxLines = 1;

    /**
     * 是否扩展map
     */
    Map<Integer, Boolean> isExpendMap;

    /**
     * 构造函数
     *
     * @param context  context
     * @param messages messages
     */
    public MessageListAdapter(Context context, List<MessageNetworkBean> messages) {
        this.context = context;
        // A null list becomes an empty one so that getItemCount and getItemViewType can call
        // size() unguarded. A non-null list is kept by reference, so changes the caller makes to
        // it show up on the next rebind.
        this.messages = (messages == null) ? new ArrayList<MessageNetworkBean>() : messages;
        // Keys are adapter positions, not message ids, so removeData has to shift them whenever a
        // row disappears.
        isExpendMap = new ArrayMap<Integer, Boolean>();
        isSelectMap = new ArrayMap<String, Boolean>();
    }

    /**
     * onCreateViewHolder
     *
     * @param parent   parent
     * @param viewType viewType
     * @return ViewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 comes from getItemViewType only when the list is empty; every other type gets a
        // message row.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false);
            return new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_message_list, parent, false);
            return new MessageViewHolder(view);
        }

    }

    /**
     * onBindViewHolder
     *
     * @param holder   holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The placeholder holder has no views to fill. Returning here also keeps
        // messages.get(position) from running on an empty list.
        if (!(holder instanceof MessageViewHolder)) {
            return;
        }
        // The key is seeded before setHeight because setHeight unboxes isExpendMap.get(position),
        // and a missing key would be null there and throw a NullPointerException.
        if (!isExpendMap.containsKey(position)) {
            isExpendMap.put(position, false);
        }
        final MessageNetworkBean bean = messages.get(position);
        // Selection is keyed by message id so that a tick follows its message, not the row.
        // Seeding matters because setChecked below unboxes this value.
        if (!isSelectMap.containsKey(bean.getId())) {
            isSelectMap.put(bean.getId(), false);
        }
        long time = bean.getSendTime();
        Date date = new Date(time);
        // The "MM-dd HH:mm" pattern gives a two-digit month and day and a 24-hour time, formatted
        // in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
        messageViewHolder.timeText.setText(simpleDateFormat.format(date));
        setHeight(messageViewHolder.titleName, messageViewHolder.putIv, position);
        // Listeners are reattached on every bind because holders are recycled. The position is
        // read with getLayoutPosition at tap time, so it reflects where the row is now. Returning
        // true consumes the long press so no click follows it, and returning false lets the event
        // fall through.
        messageViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isItemCanClick) {
                    return false;
                }
                int layoutPosition = holder.getLayoutPosition();
                itemClickListener.onItemLongClick(((MessageViewHolder) holder).itemView, layoutPosition);
                return true;
            }
        });
        messageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isItemCanClick) {
                    return;
                }
                int layoutPosition = holder.getLayoutPosition();
                itemClickListener.onItemClick(((MessageViewHolder) holder).itemView, layoutPosition);
            }
        });
        // setChecked does not fire the OnClickListener, so restoring the stored state here does
        // not report a change.
        messageViewHolder.cancelBox.setChecked(isSelectMap.get(bean.getId()));
        messageViewHolder.cancelBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int layoutPosition = holder.getLayoutPosition();
                // The CheckBox has already toggled itself when onClick runs, so isChecked()
                // returns the new state. That state is stored under the bean's id and then
                // reported.
                boolean isChecked = ((MessageViewHolder) holder).cancelBox.isChecked();
                isSelectMap.put(bean.getId(), isChecked);
                itemClickListener.onCheckBoxSelect(bean.getId(), layoutPosition, isChecked);
            }
        });

        // Selection mode hides the arrow and the message tip so the checkbox takes their place,
        // overriding the arrow visibility that setHeight set. Outside it, status 0 shows the tip
        // and any other status hides it.
        if (isCheckBoxShow) {
            messageViewHolder.cancelBox.setVisibility(View.VISIBLE);
            messageViewHolder.messageTip.setVisibility(View.GONE);
            messageViewHolder.putIv.setVisibility(View.GONE);
        } else {
            messageViewHolder.cancelBox.setVisibility(View.GONE);
            messageViewHolder.putIv.setVisibility(View.VISIBLE);
            if (bean.getStatus() == 0) {
                ((MessageViewHolder) holder).messageTip.setVisibility(View.VISIBLE);
            } else {
                ((MessageViewHolder) holder).messageTip.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 设置高度
     *
     * @param titleView 标题
     * @param putIv     上下箭头
     * @param position  索引
     */
    private void setHeight(final TextView titleView, final ImageView putIv, final int position) {
        // This relies on onBindViewHolder having seeded the key for this position.
        final boolean isExpen = isExpendMap.get(position);
        if (!isExpen) {
            // A collapsed title is pinned to lineHeight × maxLines; for example, 48px lines and
            // maxLines 1 give a 48px view.
            int lineHeight = titleView.getLineHeight();
            titleView.setHeight(lineHeight * maxLines);
            titleView.setMaxLines(maxLines);
        } else {
            titleView.setMaxLines(10);
        }

        if (titleView.getLineHeight() > maxLines) {
            putIv.setVisibility(View.VISIBLE);
        } else {
            putIv.setVisibility(View.GONE);
        }
        // The text is set after the line limit so that its layout uses that limit.
        titleView.setText(messages.get(position).getTitle());
        // 箭头点击
        putIv.setOnClickListener(new View.OnClickListener() {
            /**
             * 标记状态
             */
            boolean isExpended = isExpen;


            @Override
            public void onClick(View v) {
                // isExpended belongs to this listener, which is recreated on every bind, so after
                // a rebind it starts from the stored state.
                isExpended = !isExpended;
                // The toggled state is written back so that a later rebind restores it.
                isExpendMap.put(position, isExpended);
                // Any running height animation is stopped first, so getHeight returns the height
                // at this moment and a tap mid-animation continues from there.
                titleView.clearAnimation();
                final int deltaValue;
                final int startValue = titleView.getHeight();
                final int durationMillis = 350;
                if (isExpended) {
                    titleView.setMaxLines(10);
                    // The target height is the full text height. For example, with 48px lines, 3
                    // lines and a 48px start, deltaValue is 96.
                    deltaValue = titleView.getLineHeight() * titleView.getLineCount() - startValue;
                    // The arrow turns 0→180 around its centre. setFillAfter keeps the final angle
                    // after the animation ends.
                    RotateAnimation animation = new RotateAnimation(0, 180,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(durationMillis);
                    animation.setFillAfter(true);
                    putIv.startAnimation(animation);
                } else {
                    titleView.setMaxLines(maxLines);
                    // Collapsing aims back at lineHeight × maxLines. For example, going from 144px
                    // with 48px lines gives a delta of -96.
                    deltaValue = titleView.getLineHeight() * maxLines - startValue;
                    RotateAnimation animation = new RotateAnimation(180, 0,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(durationMillis);
                    animation.setFillAfter(true);
                    putIv.startAnimation(animation);
                }
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // The height is set on every frame as start + delta × t. With a start of
                        // 48 and a delta of 96, t = 0.5 gives 96px. The line limit is reapplied on
                        // each frame.
                        titleView.setHeight((int) (startValue + deltaValue * interpolatedTime));
                        if (isExpended) {
                            titleView.setMaxLines(10);
                        } else {
                            titleView.setMaxLines(maxLines);
                        }
                    }
                };
                animation.setDuration(durationMillis);
                titleView.startAnimation(animation);

            }
        });

    }


    /**
     * 占位
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        /**
         * 空数据
         *
         * @param itemView
         */
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 消息viewholder
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        /**
         * 时间
         */
        TextView timeText;

        /**
         * 标题
         */
        TextView titleName;

        /**
         * 上下箭头
         */
        ImageView putIv;

        /**
         * 消息提示
         */
        ImageView messageTip;

        /**
         * 复选框
         */
        CheckBox cancelBox;

        /**
         * 消息
         *
         * @param itemView
         */
        MessageViewHolder(View itemView) {
            // The child views are looked up once per holder, so binding does not search the view
            // tree again.
            super(itemView);
            titleName = itemView.findViewById(R.id.title_name);
            timeText = itemView.findViewById(R.id.time_tv);
            putIv = itemView.findViewById(R.id.put_iv);
            messageTip = itemView.findViewById(R.id.message_tip);
            cancelBox = itemView.findViewById(R.id.cancel_box);
        }

    }

    /**
     * 全选
     */
    public void selectAll() {
        // Every current message id is marked true and all rows are rebound. onCheckBoxSelect is
        // not called for this bulk change.
        for (MessageNetworkBean messageNetworkBean : messages) {
            isSelectMap.put(messageNetworkBean.getId(), true);
        }
        notifyDataSetChanged();
    }

    /**
     * 取消
     */
    public void cancelAll() {
        for (MessageNetworkBean messageNetworkBean : messages) {
            isSelectMap.put(messageNetworkBean.getId(), false);
        }
        notifyDataSetChanged();
    }

    /**
     * 显示复选框
     *
     * @param checkBoxShow
     */
    public void showCheckBox(boolean checkBoxShow) {
        this.isCheckBoxShow = checkBoxShow;
        notifyDataSetChanged();
    }

    /**
     * 删除item
     *
     * @param pos
     */
    public void removeData(int pos) {
        // List.remove(int) throws IndexOutOfBoundsException if pos is outside the list.
        messages.remove(pos);
        Map<Integer, Boolean> shifted = new ArrayMap<Integer, Boolean>();
        // Expansion entries before pos are kept, the entry at pos is dropped, and later ones move
        // down by one. For example, {0:false, 2:true, 3:false} with pos 2 becomes {0:false,
        // 2:false}.
        for (Map.Entry<Integer, Boolean> entry : isExpendMap.entrySet()) {
            int key = entry.getKey();
            if (key < pos) {
                shifted.put(key, entry.getValue());
            } else if (key > pos) {
                shifted.put(key - 1, entry.getValue());
            }
        }
        isExpendMap = shifted;
        notifyItemRemoved(pos);
        // A full rebind also replaces the arrow listeners, which captured their old positions in
        // setHeight.
        notifyDataSetChanged();
    }

    /**
     * update
     *
     * @param messages
     */
    public void update(List<MessageNetworkBean> messages) {
        // Expansion state is cleared only when a different list object arrives; passing the same
        // list again keeps it. Selections are kept in both cases.
        if (messages != this.messages) {
            isExpendMap.clear();
        }
        this.messages = (messages == null) ? new ArrayList<MessageNetworkBean>() : messages;
        notifyDataSetChanged();
    }

    /**
     * 条目数量，无数据时显示一个占位条目
     *
     * @return count
     */
    @Override
    public int getItemCount() {
        // An empty list still counts as one item, the placeholder row.
        if (messages.size() == 0) {
            return 1;
        }
        return messages.size();
    }

    /**
     * getItemViewType
     *
     * @param position position
     * @return 1 无数据，2 有数据
     */
    @Override
    public int getItemViewType(int position) {
        if (messages.size() == 0) {
            return 1;
        }
        return 2;
    }

    /**
     * interface
     */
    public interface OnItemClickListener {
        /**
         * 点击
         *
         * @param itemView itemView
         * @param position position
         */
        void onItemClick(View itemView, int position);

        /**
         * 长按事件
         *
         * @param itemView
         * @param position
         */
        void onItemLongClick(View itemView, int position);

        /**
         * 复选框状态
         *
         * @param id
         * @param layoutPosition
         * @param chocked
         */
        void onCheckBoxSelect(String id, int layoutPosition, boolean chocked);
    }

}
