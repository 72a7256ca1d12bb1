package com.huawei.hwfairy.article;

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

/**
 * 版权申明弹框.
 */
public class CopyrightDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG_COPYRIGHT_DIALOG = "tag_copyright_dialog";

    /**
     * Four dp of margin on each of two sides.
     */
    private static final int NUB_2 = 2;
    private static final int NUM_4 = 4;
    private static final float FLOAT_HALF = 0.5f;

    /**
     * 弹框监听确认事件.
     */
    public interface OnDialogClickListener {
        /**
         * Dialog确认事件回调.
         */
        void dialogEnsure();
    }

    private OnDialogClickListener dialogListener; // Dialog监听事件

    /**
     * 监听设置.
     *
     * @param listener 监听内容
     */
    public void setDialogClickListener(OnDialogClickListener listener) {
        this.dialogListener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // The size and position are adjusted only when the dialog has a window.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = defaultDialogWidth(getActivity());
            // Raises the dialog 4 dp above the bottom edge, because with bottom gravity the y
            // offset is measured from that edge.
            params.y = dip2px(getActivity(), NUM_4);
            window.setAttributes(params);
        }
    }

    @Override
    @Nullable
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_copyright, container);
        TextView textView = (TextView) (view.findViewById(R.id.tv_dialog_sure));
        textView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button triggers the callback. With no listener the tap does nothing,
        // and the dialog is not dismissed here.
        if (view.getId() == R.id.tv_dialog_sure) {
            if (dialogListener != null) {
                dialogListener.dialogEnsure();
            }
        }
    }

    private static int defaultDialogWidth(Context context) {
        // Screen width minus 4 dp on each side: at density 3.0 and 1080 px wide, 4 dp is 12 px, so
        // the width is 1080 - 24 = 1056 px.
        return deviceWidthPixels(context) - dip2px(context, NUM_4) * NUB_2;
    }

    private static int deviceWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 4 dp at
        // density 2.625 gives 10.5, plus 0.5 makes 11.0, which truncates to 11.
        return (int) (dpValue * scale + FLOAT_HALF);
    }
}
