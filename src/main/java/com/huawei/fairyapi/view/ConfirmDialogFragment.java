/*
 * Builds a dialog pinned to the bottom of the screen with an optional title, one or two detail
 * lines and cancel/confirm buttons. newInstance stores the texts in the argument bundle, onCreate
 * copies them into fields, onCreateView binds them to the inflated views, and onResume styles the
 * dialog window. Button clicks reach onClick, which either forwards to a registered DialogCallback
 * or dismisses the dialog itself.
 */
package com.huawei.fairyapi.view;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.fairyapi.R;
import com.huawei.fairyapi.util.AppUtil2;

/**
 * 定义底部自适应对话框
 */

public class ConfirmDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Texts read from the arguments in onCreate; title, detail2 and cancelText also decide which
     * optional views are shown.
     */
    private String title;
    private String detail1;
    private String detail2;
    private String cancelText;
    private Drawable cancelBackground;
    private String confirmText;
    private Drawable confirmBackground;

    /**
     * Resource ids where 0 means keep the style from the layout; onCreateView checks each one for
     * 0 before resolving it.
     */
    private int confirmTextColorRes;
    private int cancelTextColorRes;
    private int detail2TextSizeRes;

    private DialogCallback listener;
    /**
     * Set only by setListener; once true, clicks go to the callback and the dialog no longer
     * dismisses itself.
     */
    private boolean hasListener;

    /**
     * 回调接口
     */
    public interface DialogCallback {
        void onCancel();

        void onConfirm();
    }

    /**
     * The bundle keys here must match the ones read in onCreate. A null detail02 or cancel leaves
     * that view as the layout defines it, and a null or empty title hides the title view.
     */
    public static ConfirmDialogFragment newInstance(String title, String detail01, String detail02, String cancel, String confirm) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("detail01", detail01);
        bundle.putString("detail02", detail02);
        bundle.putString("cancel", cancel);
        bundle.putString("confirm", confirm);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are kept when the fragment is re-created, so reading them here restores the
        // texts after, for example, a configuration change.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            detail1 = getArguments().getString("detail01");
            detail2 = getArguments().getString("detail02");
            cancelText = getArguments().getString("cancel");
            confirmText = getArguments().getString("confirm");
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_dialog, container);
        // Drops the default dialog title bar so only the layout's own title view can appear.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView mTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView mDetail1 = (TextView) view.findViewById(R.id.dialog_detail_01);
        TextView mDetail2 = (TextView) view.findViewById(R.id.dialog_detail_02);
        TextView mCancel = (TextView) view.findViewById(R.id.dialog_cancel);
        TextView mConfirm = (TextView) view.findViewById(R.id.dialog_confirm);

        //title
        if (TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setText(title);
        }

        //detail
        mDetail1.setText(detail1);
        mConfirm.setText(confirmText);
        // Unlike the title, an empty but non-null detail2 still makes its view visible.
        if (detail2 != null) {
            mDetail2.setVisibility(View.VISIBLE);
            mDetail2.setText(detail2);
            if (detail2TextSizeRes != 0) {
                mDetail2.setTextSize(getResources().getDimension(detail2TextSizeRes));
            }
        }

        // Without cancel text the cancel view keeps its layout visibility, but its click listener
        // is still attached below.
        if (cancelText != null) {
            mCancel.setVisibility(View.VISIBLE);
            mCancel.setText(cancelText);
            if (cancelTextColorRes != 0) {
                mCancel.setTextColor(getResources().getColor(cancelTextColorRes));
            }
            if (cancelBackground != null) {
                mCancel.setBackground(cancelBackground);
            }
        }
        if (confirmTextColorRes != 0) {
            mConfirm.setTextColor(getResources().getColor(confirmTextColorRes));
        }
        if (confirmBackground != null) {
            mConfirm.setBackground(confirmBackground);
        }
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        return view;
    }

    /**
     * After this call the callback owns dismissal, so onCancel or onConfirm must call dismiss() if
     * the dialog should close.
     */
    public void setListener(DialogCallback listener) {
        this.listener = listener;
        hasListener = true;
    }


    @Override
    public void onClick(View view) {
        // Clicks on views other than the two buttons are ignored.
        int id = view.getId();
        if (id == R.id.dialog_cancel) {
            if (hasListener) {
                listener.onCancel();
            } else {
                dismiss();
            }
        } else if (id == R.id.dialog_confirm) {
            if (hasListener) {
                listener.onConfirm();
            } else {
                dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window styling is applied again on every resume.
        Window window = getDialog().getWindow();
        if (null != window) {
            // 背景透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 底部展示
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // 屏幕底边位置
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // With BOTTOM gravity, y is measured up from the bottom edge, so this lifts the dialog
            // by dialog_margin_bottom pixels.
            layoutParams.y = getResources().getDimensionPixelOffset(R.dimen.dialog_margin_bottom);
            // The width comes from AppUtil2.getContentWidth for the hosting activity, not from the
            // layout's own width.
            layoutParams.width = AppUtil2.getContentWidth(getActivity());
            // 生效
            window.setAttributes(layoutParams);
        }
    }
}
