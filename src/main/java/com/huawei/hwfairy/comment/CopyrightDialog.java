package com.huawei.hwfairy.comment;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/** 版权声明 */

public class CopyrightDialog extends DialogFragment implements View.OnClickListener {
    public final static String TAG_COPYRIGHT_DIALOG = "tag_copyright_dialog";
    private static final int NUB_2 = 2;
    private static final float FLOAT_HALF = 0.5f;
    private static final int NUM_4 = 4;

    private OnDialogClickListener dialogListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window styling is done here, once the dialog exists; if the dialog has no window,
        // nothing is changed.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Example: on a 1080px-wide screen at density 3, 4dp is 12px, so the width is 1080 - 24 =
        // 1056px.
        lp.width = defaultDialogWidth(getActivity());
        // With bottom gravity, y lifts the dialog 4dp above the bottom edge.
        lp.y = dip2px(getActivity(), NUM_4);
        window.setAttributes(lp);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_copyright, container);
        TextView tvEnsure = view.findViewById(R.id.tv_dialog_sure);
        tvEnsure.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_sure:
                // Does nothing if no listener was set.
                if (dialogListener != null) {
                    dialogListener.dialogEnsure();
                }
                break;
            default:
                break;
        }
    }

    private static int defaultDialogWidth(Context context) {
        // 屏幕宽度减去4dp * NUB_2
        return deviceWidthPixels(context) - (dip2px(context, NUM_4) * NUB_2);
    }

    private static int deviceWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Adds 0.5 before the int cast, so positive values round to the nearest pixel: 4dp at density
     * 2.625 gives 10.5 + 0.5 = 11.
     */
    private static int dip2px(Context paramContext, float paramFloat) {
        return (int) (paramFloat * paramContext.getResources().getDisplayMetrics().density
                + FLOAT_HALF);
    }

    public void setDialogClickListener(OnDialogClickListener listener) {
        this.dialogListener = listener;
    }

    public interface OnDialogClickListener {
        void dialogEnsure();
    }
}
