/*
 * Shows a dialog pinned to the bottom of the screen with two text buttons, and reports the user's
 * choice to a caller-set listener as "exit" or "keep". onCreateView inflates the layout and wires
 * both buttons through initViews. onResume places the window again each time: bottom-centred,
 * lifted 4 dp, and as wide as the screen less 4 dp per side. Call setOnDialogClickListener before
 * any click, or the click is ignored.
 */
package com.huawei.hwfairy.questionnairelib;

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

public class QuestionnaireExitDialogFragment extends DialogFragment{
    private TextView mEixtBtn, mKeepBtn;
    private OnQuestionnaireExitDialogListener mClickListener;
    private View mRootView;
    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_questionnaire_dialog, container);
        initViews();
        return mRootView;
    }

    private void initViews() {
        mEixtBtn = (TextView) mRootView.findViewById(R.id.exit_test);
        mKeepBtn = (TextView) mRootView.findViewById(R.id.keep_test);
        // This removes the title bar, and a window feature must be requested before the dialog's
        // content view is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window background is made transparent so that only the inflated layout's own drawing
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mEixtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not restored when the dialog is recreated, so it may be null here.
                if (mClickListener != null) {
                    mClickListener.onExitDialogClick("exit");
                }
            }
        });
        mKeepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onExitDialogClick("keep");
                }
            }
        });
    }

    public interface OnQuestionnaireExitDialogListener {
        void onExitDialogClick(String value);
    }

    public void setOnDialogClickListener(OnQuestionnaireExitDialogListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // With bottom gravity, y is the offset up from the bottom edge, so 4 dp at density 2.75
        // gives 11 px.
        params.y = dip2px(getActivity(), 4);
        params.width = defaultDialogWidth(getActivity());
        window.setAttributes(params);
    }

    private static int dip2px(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 4 × 2.75 =
        // 11.0 gives 11, and 3 × 1.5 = 4.5 gives 5.
        return (int)(value * scale + 0.5f);
    }

    private static int defaultDialogWidth(Context context) {
        // This leaves a 4 dp margin on each side, so a 1080 px screen at density 2.75 gives 1080 −
        // 2 × 11 = 1058 px.
        return (deviceWidthPixels(context) - 2 * dip2px(context, 4));
    }

    private static int deviceWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
