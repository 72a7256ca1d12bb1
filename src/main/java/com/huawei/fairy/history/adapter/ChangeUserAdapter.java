/*
 * Fills the switch-user dialog's list, one row per ChangeUserBean, showing an avatar, a user name
 * and a selection mark. It reuses row views through a tag-held holder, and every field is reset on
 * each bind so recycled rows show nothing left over from an earlier user.
 */
package com.huawei.fairy.history.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.fairy.history.R;
import com.huawei.fairy.history.bean.ChangeUserBean;
import com.huawei.feedbacklibrary.utils.GlideUtil;
import com.huawei.hwfairy.periodreport.widget.CircleImageView;

import java.util.List;

public class ChangeUserAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<ChangeUserBean> mDataList;

    public ChangeUserAdapter(Context context, List<ChangeUserBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor is used as is and must not be null.
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChangeUserHolder holder = null;

        // A new row is inflated only when no recycled view is offered; otherwise the holder cached
        // in the view's tag is reused.
        if (convertView == null) {
            holder = new ChangeUserHolder();
            convertView = View.inflate(mContext, R.layout.item_dialog_user_list, null);

            holder.avatar = (CircleImageView) convertView.findViewById(R.id.item_iv_head);
            holder.userName = (TextView) convertView.findViewById(R.id.item_tv_user_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb);

            convertView.setTag(holder);
        } else {
            holder = (ChangeUserHolder) convertView.getTag();
        }

        ChangeUserBean data = mDataList.get(position);

        // An empty or missing avatar URL falls back to the default head drawable.
        if (!TextUtils.isEmpty(data.getAvatarUrl())) {
            GlideUtil.loadImageByUrl(mContext, data.getAvatarUrl(), holder.avatar);
        } else {
            GlideUtil.loadImageById(mContext, R.drawable.ic_head, holder.avatar);
        }

        if (!TextUtils.isEmpty(data.getUserName())) {
            holder.userName.setText(data.getUserName());
        } else {
            // The text is cleared explicitly so a recycled row never keeps the previous user's
            // name.
            holder.userName.setText("");
        }

        holder.checkBox.setSelected(data.isSelected());

        return convertView;
    }

    /**
     * Caches the three child views of a row so findViewById runs once per inflated view.
     */
    static class ChangeUserHolder {
        CircleImageView avatar;
        TextView userName;
        CheckBox checkBox;

        ChangeUserHolder() {}
    }
}
