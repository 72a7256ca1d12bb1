/*
 * Shows a two-button notice dialog and passes a tap on its cancel or confirm text to an
 * ActionListener set by the caller. onCreateContentView builds the layout and makes this dialog
 * the click handler for both buttons, and onClick then routes each tap by view id.
 */
package com.huawei.fairypunchclock.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.fairyapi.base.BaseDialogFragment;
import com.huawei.fairypunchclock.R;

public class NetworkNoticeDialog extends BaseDialogFragment implements View.OnClickListener {

    private ActionListener listener;

    public void setDialogClickListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before a listener is set are dropped, so set the listener before
        // showing the dialog if the choice matters.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.punch_tv_dialog_cancel) {
            listener.onCancel();
        } else if (id == R.id.punch_tv_dialog_sure) {
            listener.onSure();
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.punch_dialog_network_notice, container);
        TextView tvCancel = layout.findViewById(R.id.punch_tv_dialog_cancel);
        TextView tvSure = layout.findViewById(R.id.punch_tv_dialog_sure);

        // Both buttons share this dialog as their handler, so onClick must tell them apart by id.
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        return layout;
    }

    /**
     * 点击事件对应的接口定义
     */
    public interface ActionListener {

        void onCancel();

        void onSure();
    }
}
