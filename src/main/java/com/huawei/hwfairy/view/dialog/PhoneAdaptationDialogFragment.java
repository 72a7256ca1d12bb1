/*
 * Shows a notice dialog with one button, pinned to the bottom centre of the screen. The button
 * reports to the listener set through setOnDialogClickListener. onResume sets the gravity, a small
 * bottom offset and the width returned by AppUtil2 each time the dialog resumes.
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

public class PhoneAdaptationDialogFragment extends DialogFragment {
    private OnDialogListener mClickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.dialog_phone_adaptation, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets only the layout's own shape show, instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView textView = (TextView) mRootView.findViewById(R.id.already_know);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This always passes true. The dialog does not dismiss itself; the listener closes
                // it. The listener is not restored when the dialog is recreated, so it may be null.
                if (mClickListener != null) {
                    mClickListener.onDialogClick(true);
                }
            }
        });
        return mRootView;
    }

    public void setOnDialogClickListener(OnDialogListener dialogClickListener) {
        mClickListener = dialogClickListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            // x is reset to 0 so the window stays horizontally centred.
            lp.x = 0;
            // Because gravity includes BOTTOM, the value DensityUtil.dp2px returns for 4.0 becomes
            // the distance from the bottom edge of the screen.
            lp.y = DensityUtil.dp2px(getActivity(), 4.0F);
            lp.width = AppUtil2.getDialogWidth(getActivity());
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * The host implements this to react to the button; this dialog only ever passes true.
     */
    public interface OnDialogListener {
        /**
         * dialog click listener
         *
         * @param isClick isClick
         */
        void onDialogClick(boolean isClick);
    }
}
