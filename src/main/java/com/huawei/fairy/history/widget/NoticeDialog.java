/*
 * Shows a two-button dialog built from the dialog_notice layout and turns a tap on either button
 * into one call on the listener the host set with setDialogClickListener. onCreateView wires both
 * buttons to this object's onClick, which picks dialogEnsure or dialogCancel by the clicked view's
 * id.
 */
package com.huawei.fairy.history.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.fairy.history.R;

/**
 * Asks whether test records may be synchronized with the cloud.
 */
public class NoticeDialog extends DialogFragment implements View.OnClickListener {
    private OnDialogClickListener dialogClickListener;

    public interface OnDialogClickListener {
        void dialogCancel();

        void dialogEnsure();
    }

    public void setDialogClickListener(OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_notice, container, false);
        rootView.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_dialog_sure).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps do nothing at all, and nothing in this class dismisses the
        // dialog.
        if (dialogClickListener == null) {
            return;
        }
        // Only the sure button counts as consent; any other clicked view, the cancel button
        // included, leads to dialogCancel.
        if (v.getId() == R.id.tv_dialog_sure) {
            dialogClickListener.dialogEnsure();
        } else {
            dialogClickListener.dialogCancel();
        }
    }
}
