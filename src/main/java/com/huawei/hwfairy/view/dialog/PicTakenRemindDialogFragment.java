/*
 * Shows a reminder dialog with a single acknowledgement button, anchored to the bottom centre of
 * the screen. onCreateView inflates the layout and passes a click on the button to the
 * IOnDialogClickListener; the dialog does not close itself. onResume applies gravity, bottom
 * offset and width each time the dialog resumes, and onAttach keeps the host context.
 */
package com.huawei.hwfairy.view.dialog;

import android.app.DialogFragment;
import android.content.Context;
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
import com.huawei.hwfairy.view.interfaces.IOnDialogClickListener;

public class PicTakenRemindDialogFragment extends DialogFragment {
    private Context mContext;
    private View mRootView;
    private IOnDialogClickListener mListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_pic_taken_remind_dialog, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView mBtn = (TextView) mRootView.findViewById(R.id.already_know);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not restored when the dialog is recreated, so it may be null here.
                if (mListener != null) {
                    // There is only one button, so the argument carries no choice.
                    mListener.onDialogClickListener("");
                }
            }
        });
        return mRootView;
    }

    /**
     * Only this setter supplies the listener, so it must be called again after the fragment is
     * recreated.
     */
    public void setOnDialogClickListener(IOnDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Because gravity includes BOTTOM, y is an offset up from the bottom edge; the width is
        // the one AppUtil2 computes for the current activity.
        lp.y = DensityUtil.dp2px(getActivity(), 4.0F);
        lp.width = AppUtil2.getDialogWidth(getActivity());
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
