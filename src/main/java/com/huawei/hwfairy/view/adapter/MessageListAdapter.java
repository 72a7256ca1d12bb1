/*
 * Feeds a RecyclerView with message rows, or with one placeholder row when the list is empty.
 * Binding a row sets the formatted send time and shows the title collapsed or expanded according
 * to a per-position map. It also wires click, long-click and checkbox handlers that pass the
 * current layout position to an ItemClickListener, which must be set before rows are tapped
 * because the handlers call it directly. Selection mode and the select-all flag apply to the whole
 * adapter, so changing either rebinds every row. Expand state is keyed by position, so removeItem
 * shifts entries down to keep them in line with the list.
 */
package com.huawei.hwfairy.view.adapter;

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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.dg.message.model.MessageNetworkBean;
import com.huawei.hwfairy.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MessageListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MessageNetworkBean> messages;
    private ItemClickListener itemClickListener;
    /**
     * When true, rows show a checkbox in place of the expand icon.
     */
    private boolean selectionMode;
    private boolean clickable = true;
    /**
     * Applied to every checkbox on bind; it does not record which rows the user checked one by
     * one.
     */
    private boolean allChecked = false;
    /**
     * Height of a collapsed title, in lines.
     */
    int maxLines = 1;
    /**
     * Maps position to expanded flag; onBindViewHolder adds false for any position not yet
     * present.
     */
    Map<Integer, Boolean> expandedStates;

    public MessageListAdapter(Context context, List<MessageNetworkBean> messages) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and getItemViewType can read its size.
        this.messages = messages == null ? new ArrayList<MessageNetworkBean>() : messages;
        expandedStates = new ArrayMap<Integer, Boolean>();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemClickable(boolean clickable) {
        this.clickable = clickable;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 1 is returned by getItemViewType only when the list is empty.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_message_list, parent, false);
            holder = new MessageViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            // bindTitle unboxes this entry, so it has to exist before that call.
            if (!expandedStates.containsKey(position)) {
                expandedStates.put(position, false);
            }
            long sendTime = messages.get(position).getSendTime();
            Date date = new Date(sendTime);
            // Formats in the default time zone; a send time of 14:05 on 3 March shows as "03-03
            // 14:05".
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
            ((MessageViewHolder) holder).timeView.setText(format.format(date));

            bindTitle(((MessageViewHolder) holder).titleView, ((MessageViewHolder) holder).expandIcon, position);

            ((MessageViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!clickable) {
                        return false;
                    }
                    // Reads the layout position at event time instead of the bound position, so
                    // the index stays right after rows move.
                    int layoutPosition = holder.getLayoutPosition();
                    itemClickListener.onItemLongClick(((MessageViewHolder) holder).itemView, layoutPosition);
                    return true;
                }
            });
            ((MessageViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clickable) {
                        return;
                    }
                    int layoutPosition = holder.getLayoutPosition();
                    itemClickListener.onItemClick(((MessageViewHolder) holder).itemView, layoutPosition);

                }
            });
            if (selectionMode) {
                ((MessageViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
                ((MessageViewHolder) holder).expandIcon.setVisibility(View.GONE);
                // Every checkbox is forced to the adapter-wide flag on each bind.
                if (allChecked) {
                    ((MessageViewHolder) holder).checkBox.setChecked(true);
                } else {
                    ((MessageViewHolder) holder).checkBox.setChecked(false);
                }
                ((MessageViewHolder) holder).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int layoutPosition = holder.getLayoutPosition();
                        itemClickListener.onCheckChanged(messages.get(layoutPosition).getId(), layoutPosition, isChecked);
                    }
                });
            } else {
                ((MessageViewHolder) holder).checkBox.setVisibility(View.GONE);
                ((MessageViewHolder) holder).expandIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindTitle(final TextView titleView, final ImageView expandIcon, final int position) {
        // Unboxes the entry that onBindViewHolder seeded for this position.
        final boolean booleanValue = expandedStates.get(position);
        if (!booleanValue) {
            // A collapsed title gets a fixed height of maxLines line heights, e.g. 40 px lines and
            // maxLines 1 give 40 px.
            titleView.setHeight(titleView.getLineHeight() * maxLines);
            titleView.setMaxLines(maxLines);
        } else {
            titleView.setMaxLines(10);
        }
        expandIcon.setVisibility(titleView.getLineHeight() > maxLines  ? View.VISIBLE : View.GONE);
        titleView.setText(messages.get(position).getTitle());
        expandIcon.setOnClickListener(new View.OnClickListener() {
            // Per-listener copy of the state, toggled on each click; the map is updated too, so a
            // later bind starts from the new state.
            boolean expanded = booleanValue;
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                expandedStates.put(position, expanded);
                titleView.clearAnimation();
                // The start height is read before maxLines changes, so the animation runs from
                // what is on screen.
                final int instatHeight = titleView.getHeight();
                final int targetHeight;

                if (expanded) {
                    LogUtil.d("", "展开动画");
                    titleView.setMaxLines(10);
                    // Height change still to animate, e.g. 40 px lines, 3 lines and a 40 px start
                    // give 80, so the view grows from 40 to 120.
                    targetHeight = titleView.getLineHeight() * titleView.getLineCount() - instatHeight;
                    // Flips the icon 180 degrees about its centre in 350 ms; fillAfter keeps it
                    // flipped once the animation ends.
                    RotateAnimation animation  = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
                    animation.setDuration(350);
                    animation.setFillAfter(true);
                    expandIcon.startAnimation(animation);
                } else {
                    LogUtil.d("", "折叠动画");
                    titleView.setMaxLines(maxLines);
                    // Negative when shrinking, e.g. from 120 px back to 40 px gives -80.
                    targetHeight = titleView.getLineHeight() * maxLines - instatHeight;
                    RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(350);
                    animation.setFillAfter(true);
                    expandIcon.startAnimation(animation);
                }
                // Sets the height each frame from start plus delta times interpolatedTime (0 to
                // 1), and reapplies maxLines so the line limit stays matched to the direction.
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        titleView.setHeight((int) (instatHeight + targetHeight * interpolatedTime));
                        if (expanded) {
                            titleView.setMaxLines(10);
                        } else {
                            titleView.setMaxLines(maxLines);
                        }
                    }
                };
                animation.setDuration(350);
                titleView.startAnimation(animation);
            }
        });
    }

    /**
     * Rebinding every row is what pushes the flag onto each visible checkbox.
     */
    public void selectAll() {
        allChecked = true;
        notifyDataSetChanged();
    }

    public void deselectAll() {
        allChecked = false;
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows so checkboxes and expand icons swap visibility.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();

    }

    /**
     * position must be in 0..size-1, or remove throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        messages.remove(position);
        // Shifts each flag down one slot, e.g. {0:false, 1:true, 2:false} with position 0 removed
        // becomes {0:true, 1:false}; missing entries read as false.
        for (int i = position; i < messages.size(); i++) {
            expandedStates.put(i, Boolean.TRUE.equals(expandedStates.get(i + 1)));
        }
        // Drops the old last key, which now lies past the end of the list.
        expandedStates.remove(messages.size());
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public void setMessages(List<MessageNetworkBean> messages) {
        // Stores the list as given and leaves expandedStates alone, so old per-position flags
        // carry over to the new items.
        this.messages = messages;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the placeholder.
        return messages.size() == 0 ? 1 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 means the empty placeholder and 2 means a message row, matching the branch in
        // onCreateViewHolder.
        return messages.size() == 0 ? 1 : 2;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView timeView;
        ImageView expandIcon;
        CheckBox checkBox;


        public MessageViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_name);
            timeView = (TextView) itemView.findViewById(R.id.time_tv);
            expandIcon = (ImageView) itemView.findViewById(R.id.put_iv);
            checkBox = (CheckBox) itemView.findViewById(R.id.cancel_box);
        }
    }

    /**
     * Placeholder row; onBindViewHolder leaves it unbound.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * position is the layout position when the event fires. onCheckChanged also passes the message id.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        /**
         * checked is the checkbox state after the change.
         */
        void onCheckChanged(String id, int position, boolean checked);
    }
}
