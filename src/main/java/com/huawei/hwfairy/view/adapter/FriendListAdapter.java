/*
 * Shows each SubUserInfoBean's nickname in rows inflated from item_friend_list. A tap starts
 * FriendAccountActivity with the account's user id, sub id and nickname. A long press passes the
 * nickname and the row's current position to the listener. removeUser takes such a position,
 * deletes the account through SkinHistoryManager, then drops the row.
 */
package com.huawei.hwfairy.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.view.activity.FriendAccountActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts added under the signed-in user: a tap opens the account for editing, a long press
 * asks the listener to delete it, and a removed account is deleted in the cloud and on the phone.
 */
public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.FriendViewHolder> {
    /**
     * Never null, because the constructor and setUsers replace null with an empty list, so
     * getItemCount and removeUser need no null check; the given list is kept without a copy and
     * removeUser changes it in place.
     */
    private List<SubUserInfoBean> users;

    /**
     * Must not be null, since a long press calls it without a check.
     */
    private final OnFriendLongClickListener listener;

    public FriendListAdapter(List<SubUserInfoBean> users, OnFriendLongClickListener listener) {
        this.users = users == null ? new ArrayList<SubUserInfoBean>() : users;
        this.listener = listener;
    }

    public void setUsers(List<SubUserInfoBean> users) {
        this.users = users == null ? new ArrayList<SubUserInfoBean>() : users;
        // Every row is redrawn, since the whole list may differ.
        notifyDataSetChanged();
    }

    public void removeUser(int position) {
        // A position out of range is ignored, for example -1 (NO_POSITION) from a holder that is
        // no longer bound.
        if (position >= 0 && position < users.size()) {
            SubUserInfoBean user = users.get(position);
            // The account is deleted first and then its row; the list removal and
            // notifyItemRemoved must stay together so the adapter and the RecyclerView agree on
            // positions.
            SkinHistoryManager.getInstance().deleteSubUserAccount(user.getUserId(), user.getUserSubid());
            users.remove(position);
            notifyItemRemoved(position);
        }
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_list, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FriendViewHolder holder, int position) {
        final SubUserInfoBean user = users.get(position);
        holder.name.setText(user.getUserNickName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                Intent intent = new Intent(context, FriendAccountActivity.class);
                intent.putExtra("userID", user.getUserId());
                intent.putExtra("userSubId", user.getUserSubid());
                intent.putExtra("userNickName", user.getUserNickName());
                context.startActivity(intent);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is read when the press happens, not when the row was bound, so it
                // stays correct after rows above it have been removed.
                listener.onFriendLongClick(user.getUserNickName(), holder.getAdapterPosition());
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public interface OnFriendLongClickListener {
        void onFriendLongClick(String userNameText, int position);
    }

    static class FriendViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        FriendViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_friend_name);
        }
    }
}
