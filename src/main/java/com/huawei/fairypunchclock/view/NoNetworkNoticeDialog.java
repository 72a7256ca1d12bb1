/*
 * Shows a notice dialog with a single cancel button and passes its tap to a CancelListener.
 * onCreateContentView wires only that button to this dialog, and onClick checks the id, logging
 * any other id instead of calling the listener.
 */
package com.huawei.fairypunchclock.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.fairyapi.base.BaseDialogFragment;
import com.huawei.fairypunchclock.R;

public class NoNetworkNoticeDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String TAG = "c";

    private CancelListener listener;

    public void setDialogClickListener(CancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored and nothing is logged.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.punch_tv_dialog_cancel) {
            listener.onCancel();
        } else {
            Log.i(TAG, "no view found click!");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.punch_dialog_no_network_notice, container);
        TextView tvCancel = layout.findViewById(R.id.punch_tv_dialog_cancel);
        tvCancel.setOnClickListener(this);
        return layout;
    }

    /**
     * 点击事件对应的接口定义
     */
    public interface CancelListener {

        void onCancel();
    }
}
