/*
 * Bottom-anchored dialog fragment with a title, a content text, a cancel area and a confirm
 * button, whose taps are passed to an OnDialogClickListener. onClick never calls dismiss, so
 * closing the dialog is up to the listener. The title and content views exist only after
 * onCreateView has run, so the getters return null before then and callers should set the texts
 * afterwards.
 */
package com.huawei.dg.message.view;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dg.message.R;

/**
 * 全删提示框
 */
public class RedAllDialog extends DialogFragment implements View.OnClickListener {

    /**
     * 常量
     */
    private static final float FLOAT_HALF = 0.5f;
    /**
     * title
     */
    private TextView title;

    /**
     * content
     */
    private TextView content1;

    /**
     * callback
     */
    private OnDialogClickListener dialogClickListener;

    /**
     * 设置内部点击事件
     *
     * @param dialogClickListener dialogClickListener
     */
    public void setDialogClickListener(OnDialogClickListener dialogClickListener) {
        // This may stay null; both tap handlers check for that before calling it.
        this.dialogClickListener = dialogClickListener;
    }

    /**
     * onCreateView
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return View
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title and content views are kept in fields so that the public getters can reach
        // them.
        View view = inflater.inflate(R.layout.dialog_red_all, container);
        title = view.findViewById(R.id.tv_dialog_title);
        content1 = view.findViewById(R.id.tv_dialog_content);
        LinearLayout cancel = view.findViewById(R.id.tv_dialog_cancel);
        TextView ensure = view.findViewById(R.id.tv_dialog_confirm);
        cancel.setOnClickListener(this);
        ensure.setOnClickListener(this);
        return view;
    }

    /**
     * onActivityCreated
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the dialog has no window, the default placement and size are kept.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // A transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // FLOAT_HALF × 8 is 4dp, which is taken off each side. At density 3.0 that is 12px, so a
        // 1080px-wide screen gives a 1056px dialog, and y raises it 12px above the bottom edge.
        params.width = getActivity().getResources().getDisplayMetrics().widthPixels - dip2px(getActivity(), FLOAT_HALF * 8) * 2;
        params.y = dip2px(getActivity(), FLOAT_HALF * 8);
        window.setAttributes(params);
    }

    /**
     * dip2px
     *
     * @param context context
     * @param dpValue dpValue
     * @return int
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 4dp at density 2.625 is 10.5, which becomes 11.
        return (int) (dpValue * scale + FLOAT_HALF);
    }

    /**
     * OnClick(View view)
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Cancel is a whole LinearLayout, so a tap anywhere in that area counts as cancel.
        if (viewId == R.id.tv_dialog_cancel) {
            if (dialogClickListener != null) {
                dialogClickListener.dialogCancel();
            }
        } else if (viewId == R.id.tv_dialog_confirm) {
            if (dialogClickListener == null) {
                return;
            }
            dialogClickListener.dialogEnsure();
        }
    }

    /**
     * 接口
     */
    public interface OnDialogClickListener {
        /**
         * 确定
         */
        void dialogEnsure();

        /**
         * 取消
         */

        void dialogCancel();
    }

    /**
     * 标题
     *
     * @return title
     */
    public TextView getTitle() {
        return title;
    }

    /**
     * 内容
     *
     * @return content1
     */
    public TextView getContent1() {
        return content1;
    }
}
