/*
 * Privacy notice dialog with cancel and agree buttons, plus a body text in which one fixed
 * character range gets its own text appearance. The buttons report DIALOG_CANCEL or DIALOG_AGREE
 * to a single listener. onCreateView inflates the layout, wires the buttons and styles the text
 * through initSpecialText. onResume places the window at the bottom with a fixed width and height.
 * Clicks do not dismiss the dialog, so closing it is left to the listener.
 */
package com.huawei.hwfairy.view.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.feedbacklibrary.utils.AppUtil;
import com.huawei.feedbacklibrary.utils.DisplayUtil;
import com.huawei.hwfairy.R;

/**
 * 政策公告的对话框
 *
 */
public class NoticeDialogFragment extends DialogFragment {

    /**
     * Result codes passed to OnDialogListener.onDialogClick: 1 for the cancel button, 2 for the
     * agree button.
     */
    public static final int DIALOG_CANCEL = 1;
    public static final int DIALOG_AGREE = 2;

    /**
     * Only one listener is held; a null listener makes both buttons do nothing.
     */
    private OnDialogListener mClickListener;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_notice, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // getWindow can return null, so the background is only cleared when a window exists.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        TextView mCancel = (TextView) mRootView.findViewById(R.id.privacy_cancel);
        TextView mAgree = (TextView) mRootView.findViewById(R.id.privacy_agree);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onDialogClick(DIALOG_CANCEL);
                }
            }
        });

        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onDialogClick(DIALOG_AGREE);
                }
            }
        });
        // 小字提示的隐私声明  需要特别标注
        TextView mTvContent = (TextView) mRootView.findViewById(R.id.tv_privacy_content);
        initSpecialText(mTvContent);

        return mRootView;
    }

    /**
     * 设置小字提示内容的特殊字符段
     */
    private void initSpecialText(TextView textView) {
        String mPrivacyText = getString(R.string.privacy_dialog_str_02);
        SpannableString textSpan = new SpannableString(mPrivacyText);
        TextAppearanceSpan appearanceSpan = new TextAppearanceSpan(getActivity(), R.style.privacy_statement_text);
        // Characters from index 46 up to, but not including, 107 get the privacy_statement_text
        // style. Every translation of the string must therefore be at least 107 characters long or
        // setSpan throws, and editing the text shifts which words are styled.
        textSpan.setSpan(appearanceSpan, 46, 107, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(textSpan);
    }

    public void setOnDialogClickListener(OnDialogListener dialogClickListener) {
        mClickListener = dialogClickListener;
    }

    /**
     * 对话框监听器
     */
    public interface OnDialogListener {
        void onDialogClick(int result);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window dialogWindow = getDialog().getWindow();
        // The window can be null here too, and then no layout values are applied.
        if(dialogWindow != null){
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            lp.x = 0;
            lp.y = DisplayUtil.dip2px(getActivity(),4f);
            lp.width = AppUtil.defaultDialogWidth(getActivity());
            // The height is fixed at 380 dp converted to pixels instead of wrapping the content.
            lp.height = DisplayUtil.dip2px(getActivity(), 380);
            dialogWindow.setAttributes(lp);
        }
    }
}
