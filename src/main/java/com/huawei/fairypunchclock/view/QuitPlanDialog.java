/*
 * Shows a two-button confirmation dialog built from punch_dialog_quit_plan and passes cancel or
 * confirm taps to a QuitPlanListener given by the caller. onCreateContentView attaches this dialog
 * to both buttons, and onClick dispatches by view id, ignoring any other id.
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

public class QuitPlanDialog extends BaseDialogFragment implements View.OnClickListener {

    private QuitPlanListener listener;

    public void setDialogClickListener(QuitPlanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A tap before a listener is set has no effect, so set one before showing the dialog to
        // receive the choice.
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
        View layout = inflater.inflate(R.layout.punch_dialog_quit_plan, container);
        TextView tvCancel = layout.findViewById(R.id.punch_tv_dialog_cancel);
        TextView tvSure = layout.findViewById(R.id.punch_tv_dialog_sure);

        // One shared handler serves both buttons, and the id check in onClick separates them.
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        return layout;
    }

    /**
     * 点击事件对应的接口定义
     */
    public interface QuitPlanListener {

        void onCancel();

        void onSure();
    }
}
