/*
 * Bottom-anchored confirmation dialog whose cancel and agree buttons report DIALOG_CANCEL or
 * DIALOG_AGREE to an OnDialogListener set through setOnDialogClickListener. onCreateView inflates
 * the layout and wires the buttons. onResume places the window 4 dp above the bottom edge at the
 * width given by AppUtil2.
 */
package com.huawei.hwfairy.view.dialog;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.hwfairy.R;

/**
 * Dialog to clear all data
 */

public class ClearAllDataDialogFragment extends DialogFragment {

    /**
     * These are the two codes passed to onClearDialogClick; receivers compare the int against
     * these constants.
     */
    public static final int DIALOG_CANCEL = 1; //取消

    public static final int DIALOG_AGREE = 2;  //同意

    private OnDialogListener mClickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.dialog_clear_data, container);
        // Removes the dialog's title bar. A ColorDrawable of 0 then makes the window background
        // fully transparent.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        TextView mCancel = mRootView.findViewById(R.id.clear_cancel);
        TextView mAgree = mRootView.findViewById(R.id.clear_agree);
        // The buttons report the choice but never dismiss the dialog. mClickListener is not
        // restored when the dialog is recreated, so it may be null here.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClearDialogClick(DIALOG_CANCEL);
                }
            }
        });
        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClearDialogClick(DIALOG_AGREE);
                }
            }
        });
        return mRootView;
    }

    public ClearAllDataDialogFragment() {
    }

    /**
     * Must be called by the host after creating the fragment; without it both buttons do nothing.
     */
    public void setOnDialogClickListener(OnDialogListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Position and width are set on each resume, after the window exists. Bottom gravity makes
        // lp.y an upward offset of 4 dp from the bottom edge, and setAttributes applies the
        // changed params.
        Window dialogWindow = this.getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            lp.y = DensityUtil.dp2px(getActivity(), 4);
            lp.width = AppUtil2.getDialogWidth(getActivity());

            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * button is DIALOG_CANCEL or DIALOG_AGREE; the host decides whether and when to dismiss.
     */
    public interface OnDialogListener {
        void onClearDialogClick(int button);
    }
}
