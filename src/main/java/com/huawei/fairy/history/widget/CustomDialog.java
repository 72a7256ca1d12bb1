/*
 * Shows a title, a message and two buttons whose texts come from the setters, plus a "do not
 * remind again" checkbox. The setters only store values in fields, and onCreateView copies them
 * into the views, so they must be called before the dialog is shown. Each button tap goes to
 * OnDialogClickListener, and each change of the checkbox goes to OnNeverRemindClickListener. The
 * dialog never closes itself.
 */
package com.huawei.fairy.history.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.fairy.history.R;

/**
 * A confirmation dialog with a title, a message, two buttons and a "do not remind again" box.
 */
public class CustomDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Read only in onCreateView; a later call to setTitleText does not change a dialog that is
     * already on screen.
     */
    private String titleText;

    private String contentText;

    private String positiveText;

    private String negativeText;

    private OnDialogClickListener dialogClickListener;

    private OnNeverRemindClickListener neverRemindClickListener;

    public interface OnDialogClickListener {
        void onCancel();

        void onConfirmed();
    }

    public interface OnNeverRemindClickListener {
        void onNeverRemindClick(boolean neverRemind);
    }

    public static CustomDialog newInstance() {
        return new CustomDialog();
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setPositiveButton(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setNegativeButton(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.dialogClickListener = listener;
    }

    public void setOnNeverRemindClickListener(OnNeverRemindClickListener listener) {
        this.neverRemindClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_custom, container, false);
        ((TextView) rootView.findViewById(R.id.tv_dialog_title)).setText(titleText);
        ((TextView) rootView.findViewById(R.id.tv_dialog_message)).setText(contentText);
        TextView cancel = rootView.findViewById(R.id.tv_dialog_cancel);
        cancel.setText(negativeText);
        cancel.setOnClickListener(this);
        TextView sure = rootView.findViewById(R.id.tv_dialog_sure);
        sure.setText(positiveText);
        sure.setOnClickListener(this);
        CheckBox neverRemind = rootView.findViewById(R.id.cb_never_remind);
        // The checkbox reports every change, both checking and unchecking, and with no listener
        // set the change is ignored.
        neverRemind.setOnCheckedChangeListener((button, checked) -> {
            if (neverRemindClickListener != null) {
                neverRemindClickListener.onNeverRemindClick(checked);
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // With no listener, taps do nothing, and the dialog stays open because it does not close
        // itself.
        if (dialogClickListener == null) {
            return;
        }
        if (v.getId() == R.id.tv_dialog_sure) {
            dialogClickListener.onConfirmed();
        } else {
            dialogClickListener.onCancel();
        }
    }
}
