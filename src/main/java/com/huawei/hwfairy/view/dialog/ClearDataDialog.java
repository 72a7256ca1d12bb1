/*
 * Asks the user to confirm clearing data and reports the choice as a number through
 * OnClearListener: 1 for cancel and 2 for agree. The listener is set by the caller or, after
 * recreation, taken from the host in onAttach. Neither button dismisses the dialog, so closing it
 * is up to the listener. onResume pins the window near the bottom at the shared dialog width.
 */
package com.huawei.hwfairy.view.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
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

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.hwfairy.R;

public class ClearDataDialog extends DialogFragment {

    /**
     * Receives the button choice. It may be null, in which case taps do nothing.
     */
    private OnClearListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_clear_data, container);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // The window can be null, so the background is made transparent only when a window exists.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView clearCancelTxt = (TextView) view.findViewById(R.id.clear_cancel);
        TextView clearAgreeTxt = (TextView) view.findViewById(R.id.clear_agree);

        // Cancel reports 1. A dialog the system recreated takes its host as listener in onAttach.
        clearCancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionSelected2(1);
                }
            }
        });

        // Agree reports 2 and, like cancel, leaves the dialog open.
        clearAgreeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionSelected2(2);
                }
            }
        });

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A dialog the system recreated has no listener set; its host takes the choice.
        if (listener == null && context instanceof OnClearListener) {
            listener = (OnClearListener) context;
        }
    }

    /**
     * Call this before showing. A listener set here takes precedence over the host, because
     * onAttach only fills a null field.
     */
    public void setOnDialogClickListener(OnClearListener listener) {
        this.listener = listener;
    }

    public interface OnClearListener {
        /**
         * Called with 1 for cancel or 2 for agree.
         */
        void onOptionSelected2(int num);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置对话框位置
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Bottom gravity makes y a 4 dp gap above the screen's bottom edge.
        params.y = DensityUtil.dpToPx(getActivity(), 4);
        // 设置窗口宽度
        params.width = AppUtil2.getDialogWidth(getActivity());
        window.setAttributes(params);
    }
}
