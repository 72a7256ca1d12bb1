/*
 * Shows a borderless dialog at the bottom of the screen with two choices, cancelling or keeping an
 * analysis, and passes the user's pick to a callback. onCreateView inflates the layout, removes
 * the title and window background, and wires both labels. onResume then stretches the window to
 * full screen width and lifts it slightly off the bottom edge. The caller sets the listener with
 * setOnClickListener before showing the dialog. When a listener is set, the dialog does not
 * dismiss itself, so closing it is left to the listener.
 */
package com.huawei.hwfairy.view.fragment;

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

public class CancelAnalysisDialogFragment extends DialogFragment {
    private Context context;
    private View rootView;
    private TextView cancelView;
    private TextView keepView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cancel_analysis_dialog, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancelView = (TextView) rootView.findViewById(R.id.cancel_analysis);
        keepView = (TextView) rootView.findViewById(R.id.keep_analysis);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is not restored when the fragment is recreated, so it may be null
                // here; the dialog then just closes.
                if (listener != null) {
                    // Sends the fixed string "cancel". Because dismiss is only called in the else
                    // branch, the dialog stays open unless the listener closes it.
                    listener.onChoice("cancel");
                } else {
                    dismiss();
                }
            }
        });
        keepView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follows the same null rule as the cancel label, with "keep" as the choice
                // string.
                if (listener != null) {
                    listener.onChoice("keep");
                } else {
                    dismiss();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity makes params.y below an upward offset from the bottom edge, not a
        // distance from the top.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        params.width = AppUtil2.getScreenWidth(getActivity());
        params.y = DensityUtil.dip2px(getActivity(), 4.0F);
        // The edited attributes only take effect once they are written back here, so this call
        // must follow the changes above.
        window.setAttributes(params);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private OnAnalysisChoiceListener listener;
    public void setOnClickListener(OnAnalysisChoiceListener listener){
        this.listener = listener;
    }

    /**
     * Receives the choice as a plain string, either "cancel" or "keep".
     */
    public interface OnAnalysisChoiceListener{
        void onChoice(String choice);
    }
}
