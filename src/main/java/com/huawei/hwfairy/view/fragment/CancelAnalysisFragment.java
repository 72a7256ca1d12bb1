/*
 * Bottom dialog that asks whether to cancel or keep a data analysis. Each button reports its
 * choice to one listener set from outside, as the string "cancel" or "keep". onCreateView builds
 * the view and wires the buttons, and onResume sizes and positions the window each time the
 * fragment resumes. Neither click dismisses the dialog, so the listener decides when it closes.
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
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.DensityUtil;

/**
 * 取消数据分析弹窗
 */
public class CancelAnalysisFragment extends DialogFragment {
    private Context mContext;

    private TextView mCancel;
    private TextView mKeep;
    private View mRootView;
    /**
     * Plain field that is not saved, so it must be set again if the framework rebuilds the
     * fragment; clicks made while it is null are dropped.
     */
    private OnDialogClickListener mOnClickListener;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_cancel_analysis_dialog, container);
        // The title feature must be requested before the dialog gets its content view, which
        // DialogFragment sets only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background removes the default dialog frame behind the layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        mCancel = (TextView) mRootView.findViewById(R.id.cancel_analysis);
        mKeep = (TextView) mRootView.findViewById(R.id.keep_analysis);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onDialogClick("cancel");
                }
            }
        });

        mKeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onDialogClick("keep");
                }
            }
        });
        return mRootView;
    }

    /**
     * A later call replaces the earlier listener; only one is kept.
     */
    public void setOnClickListener(OnDialogClickListener clickListener) {
        this.mOnClickListener = clickListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        lp.width = AppUtil2.getDialogWidth(getActivity());
        // Because of the BOTTOM gravity, y lifts the window 4 dp, converted to pixels, above the
        // bottom edge.
        lp.y = DensityUtil.dip2px(getActivity(), 4f);
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    public interface OnDialogClickListener {
        void onDialogClick(String opt);
    }
}
