/*
 * Confirmation dialog shown when leaving a questionnaire, with an exit button and a keep button.
 * Each button reports "exit" or "keep" as a string to one listener. onCreateView inflates the
 * layout and wires the buttons, and onResume places the window at the bottom with a default width
 * each time the fragment resumes. The dialog never dismisses itself, so the listener handles
 * closing it.
 */
package com.huawei.hwfairy.view.fragment;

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

import com.huawei.hwfairy.R;
import com.huawei.feedbacklibrary.utils.AppUtil;
import com.huawei.feedbacklibrary.utils.DisplayUtil;

/**
 * 退出问卷测试的弹窗
 */
public class QuestionnaireExitDialogFragment extends DialogFragment {

    private Context mContext;

    private TextView mEixtBtn;
    private TextView mKeepBtn;
    private View mRootView;
    /**
     * Set through setOnDialogClickListener; it is not saved, so it is lost if the framework
     * recreates the fragment.
     */
    private OnQuestionnaireExitDialogListener mClickListener;
    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_questionnaire_dialog, container);
        mEixtBtn = (TextView) mRootView.findViewById(R.id.exit_test);
        mKeepBtn = (TextView) mRootView.findViewById(R.id.keep_test);
        // This still comes in time after the view lookups, because DialogFragment sets the content
        // view only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        mEixtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click made before any listener is set is dropped silently.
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
        return mRootView;
    }

    public void setOnDialogClickListener(OnQuestionnaireExitDialogListener dialogClickListener) {
        this.mClickListener = dialogClickListener;
    }

    /**
     * 对话框监听器
     */
    public interface OnQuestionnaireExitDialogListener {
        void onExitDialogClick(String result);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // With BOTTOM gravity, y is the gap above the bottom edge; x keeps whatever value the
        // window already had.
        lp.y = DisplayUtil.dip2px(getActivity(),4f);
        lp.width = AppUtil.defaultDialogWidth(getActivity());
        dialogWindow.setAttributes(lp);
    }

}
