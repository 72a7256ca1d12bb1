/*
 * Shows a message dialog built from a title, a body text and an optional icon, with one confirm
 * button. newInstance packs these into the arguments, and onCreate unpacks them into fields.
 * onCreateView copies them into the layout and applies each confirm-button override only when it
 * has a value. Tapping confirm either hands off to OnConfirmListener or closes the dialog,
 * depending on hasConfirmAction, and onResume places the transparent window near the bottom.
 */
package com.huawei.hwfairy.view.dialog;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;

public class ExplainDialog extends DialogFragment implements View.OnClickListener{
    /**
     * Confirm-button overrides: a null background, empty text or zero color each keep what the
     * layout defines.
     */
    private Drawable confirmBackground;
    private String title;
    private String content;
    private String confirmText;
    /**
     * A color resource id, resolved through getResources().getColor, not a color value itself.
     */
    private int confirmTextColor;
    /**
     * When true, confirm calls the listener instead of dismissing, so the listener must be
     * non-null in that case.
     */
    private boolean hasConfirmAction;
    private OnConfirmListener listener;
    private int iconId;
    /**
     * The icon goes under the key "iconID"; a value of 0 keeps the layout's own image.
     */
    public static ExplainDialog newInstance(String title, String content,int iconId) {
        ExplainDialog fragment = new ExplainDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putInt("iconID",iconId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            content = bundle.getString("content");
            iconId = bundle.getInt("iconID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.explain_dialog, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it, so the confirm button or back is the way
        // out.
        getDialog().setCanceledOnTouchOutside(false);
        TextView tvTitle = view.findViewById(R.id.dialog_title);
        TextView tvContent = view.findViewById(R.id.dialog_detail_01);
        TextView mConfirm = view.findViewById(R.id.dialog_confirm);
        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        if (iconId != 0) {
            ivIcon.setImageResource(iconId);
        }
        // An empty or null title hides the title view entirely rather than leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        // Content is set without a check, and a null value shows as empty text.
        tvContent.setText(content);
        if (!TextUtils.isEmpty(confirmText)) {
            mConfirm.setText(confirmText);
        }
        if (confirmTextColor != 0) {
            mConfirm.setTextColor(getResources().getColor(confirmTextColor));
        }
        if (confirmBackground != null) {
            mConfirm.setBackground(confirmBackground);
        }
        mConfirm.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_confirm:
                // With an action the dialog stays open, and closing it is left to the listener.
                if (hasConfirmAction) {
                    listener.onConfirm();
                } else {
                    dismiss();
                }
                break;
            default:
                Logger.logMessage("default", "default");
                break;
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }


    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Background and placement are set on every resume. Bottom gravity makes y the gap
            // above the screen's bottom edge, taken from the dialog_margin_bottom dimension.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams params = window.getAttributes();
            params.y = getResources().getDimensionPixelOffset(R.dimen.dialog_margin_bottom);
            params.width = AppUtil2.getDialogWidth(getActivity());
            window.setAttributes(params);
        }
    }
}
