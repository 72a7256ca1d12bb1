/*
 * Feeds a ListView of messages that all share one type. Each row shows the type string as its
 * title, the bean's content and time, and an icon chosen from that same type. Rows are inflated
 * once and reused through a ViewHolder kept in the view's tag, so getView only rebinds text and
 * image.
 */
package com.huawei.hwfairy.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends BaseAdapter{
    private List<MessageBean> dataList;
    private Context context;
    /**
     * One type for the whole list; it is both the title text of every row and the key passed to
     * getImage.
     */
    private String messageType;
    public MessageAdapter(List<MessageBean> list, Context context,String messageType) {
        this.dataList = list;
        this.context = context;
        this.messageType= messageType;
    }
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the message, if dataList
        // changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row exists. Otherwise the holder stored by setTag
        // at creation is read back, which avoids repeating the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_message_detail, null);
            holder.ivMessageImage= (ImageView) convertView.findViewById(R.id.iv_message_image);
            holder.tvMessageTitle = (TextView) convertView.findViewById(R.id.tv_message_title);
            holder.tvMessageContent = (TextView) convertView.findViewById(R.id.tv_message_content);
            holder.tvMessageTime = (TextView) convertView.findViewById(R.id.tv_message_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MessageBean bean = dataList.get(position);
        holder.tvMessageTitle.setText(messageType);
        holder.tvMessageContent.setText(bean.getMessageContent());
        holder.tvMessageTime.setText(bean.getMessageTime());
        holder.ivMessageImage.setImageResource(getImage(messageType));
        return convertView;
    }

    /**
     * Maps the type key to an icon; any key other than comment or thumb-up, unknown ones included,
     * falls back to the notice icon.
     */
    private int getImage(String messageType) {
        int result;
        switch (messageType){
            case "message_system_notice":
                result= R.drawable.message_notice;
                break;
            case "message_comment":
                result=R.drawable.message_comment;
                break;
            case "message_thumb_up":
                result=R.drawable.message_thumb_up;
                break;
            default:
                result=R.drawable.message_notice;
                break;
        }
        return result;
    }

    static class ViewHolder {
        ImageView ivMessageImage;
        TextView tvMessageTitle;
        TextView tvMessageContent;
        TextView tvMessageTime;
    }
}
