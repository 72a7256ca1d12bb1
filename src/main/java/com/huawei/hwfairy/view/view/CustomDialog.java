/*
 * A bottom-anchored dialog fragment with a title, a message, cancel and confirm buttons, and an
 * optional toggle row for a never-remind choice. The configuration setters only store fields;
 * onCreateView inflates the layout and updateViews copies those fields into the views, so the
 * setters must be called before the view is created. An arguments bundle, when present, overrides
 * the title and message. Clicks are forwarded to two optional listeners, and the fragment never
 * dismisses itself in its own click handling.
 */
package com.huawei.hwfairy.view.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;

/**
 * 自定义对话框
 */
public class CustomDialog extends DialogFragment implements View.OnClickListener {
    private final static String TAG = "CustomDialog";

    private TextView confirmButton;
    private TextView cancelButton;
    private TextView titleView;
    private TextView messageView;
    private DialogClickListener dialogClickListener;
    private RelativeLayout checkBoxLayout;
    private ImageView checkBox;
    private String messageText;
    private String titleText;
    private String cancelText;
    private String confirmText;
    /**
     * The toggle row is shown by default. setShowCheckBox(false) hides it with GONE, so it takes
     * no space in the layout.
     */
    private boolean showCheckBox = true;
    private OnNeverRemindClickListener neverRemindListener;

    public static CustomDialog newInstance() {
        CustomDialog frag = new CustomDialog();
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.custom_dialog_layout, container);
        checkBoxLayout = (RelativeLayout) view.findViewById(R.id.rl_check_box);
        checkBox = (ImageView) view.findViewById(R.id.iv_check_box);
        // The toggle starts unselected on every view creation, and its selected state is the
        // never-remind value reported to the listener.
        checkBox.setSelected(false);
        cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
        confirmButton = (TextView) view.findViewById(R.id.btn_confirmed);
        titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
        messageView = (TextView) view.findViewById(R.id.tv_dialog_message);
        // Both the icon and the row around it are clickable, and onClick handles them slightly
        // differently.
        checkBox.setOnClickListener(this);
        checkBoxLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        updateViews();

        return view;
    }

    private void updateViews() {
        Bundle args = getArguments();
        // With any arguments bundle, the title and message come from its "title" and "message"
        // keys, falling back to the string resources. This replaces values set through setTitle
        // and setMessage; without a bundle, those setter values are used as they are.
        if (null != args) {
            this.titleText = args.getString("title", getString(R.string.str_deleted_dialog_title));
            this.messageText = args.getString("message", getString(R.string.str_deleted_dialog_remind));
        }
        titleView.setText(titleText);
        messageView.setText(messageText);
        // Only outside touches are stopped from dismissing the dialog; other ways of cancelling
        // are not changed here.
        getDialog().setCanceledOnTouchOutside(false);

        // Null or empty texts leave the button labels as the layout defines them.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }

        checkBoxLayout.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The window's background is made transparent, and the window is placed horizontally
        // centered at the bottom, raised by the bottom margin dimension, with a fixed width from
        // resources.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lp.y = getResources().getDimensionPixelOffset(R.dimen.dialog_margin_bottom);
        lp.width = getResources().getDimensionPixelOffset(R.dimen.dialog_width);

        window.setAttributes(lp);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm and cancel only notify the listener, leaving it to decide whether to dismiss
            // the dialog.
            case R.id.btn_confirmed: {
                if (dialogClickListener != null) {
                    dialogClickListener.onConfirm();
                }
            }
            break;
            case R.id.btn_cancel: {
                if (dialogClickListener != null) {
                    dialogClickListener.onCancel();
                }
            }
            break;
            // Tapping the icon toggles it only when a never-remind listener is set. Tapping the
            // row toggles it in every case and notifies the listener if there is one.
            case R.id.iv_check_box: {
                if (neverRemindListener != null) {
                    if (checkBox.isSelected()) {
                        checkBox.setSelected(false);
                    } else {
                        checkBox.setSelected(true);
                    }
                    neverRemindListener.onNeverRemindChanged(checkBox.isSelected());
                }
            }
            break;
            case R.id.rl_check_box: {
                boolean notRemind = !checkBox.isSelected();
                checkBox.setSelected(notRemind);
                Logger.debug(TAG, "onClick(View v) notRemind = " + notRemind);
                if (neverRemindListener != null) {
                    neverRemindListener.onNeverRemindChanged(notRemind);
                }
            }
            break;
            default:
                Logger.info("default", "default");
                break;
        }
    }

    public interface DialogClickListener {
        void onConfirm();

        void onCancel();
    }

    public interface OnNeverRemindClickListener {
        void onNeverRemindChanged(boolean neverRemind);
    }

    /**
     * 对话框点击事件的监听setOnDialogClickListener接口
     *
     * @param listener 监听器
     */
    public void setOnDialogClickListener(DialogClickListener listener) {
        this.dialogClickListener = listener;
    }

    public void setOnNeverRemindClickListener(OnNeverRemindClickListener neverRemindClickListener) {
        this.neverRemindListener = neverRemindClickListener;
    }

    /**
     * Like the other setters, this value is read only in updateViews, so a change takes effect the
     * next time the view is created.
     */
    public void setShowCheckBox(boolean show) {
        this.showCheckBox = show;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setTitle(String title) {
        this.titleText = title;
    }

    public void setMessage(String message) {
        this.messageText = message;
    }
}
