/*
 * Shows the dialog_young layout as a dialog with no title bar and a fully transparent window
 * background, and passes the user's choice on to a listener. The cancel view reports false and the
 * confirm view reports true, and the listener is read at click time. Each time the fragment
 * resumes, the window is placed at the bottom centre of the screen, lifted by 4dp, and its width
 * is set from AppUtil2.getContentWidth.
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

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;

/**
 * 显示 dialog_young 弹窗，并将取消/确认点击回调给监听器
 */

public class YoungDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Optional, and may be set before or after the view exists. When it is null, clicks on either
     * button are ignored.
     */
    private OnYoungDialogClickListener listener;

    /**
     * Kept as a field so bindClickListeners can look up the two buttons inside the inflated
     * layout.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_young, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An alpha of 0 makes the window background fully transparent, so only the layout's own
        // drawing is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        // This must run after rootView is assigned, because the lookups go through it.
        bindClickListeners();

        return rootView;
    }

    private void bindClickListeners() {
        TextView tvCancel = (TextView) rootView.findViewById(R.id.young_cancel);
        TextView tvConfirm = (TextView) rootView.findViewById(R.id.young_confirm);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    public void setOnYoungDialogClickListener(OnYoungDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel maps to onChoice(false) and confirm maps to onChoice(true). Nothing here
        // dismisses the dialog.
        switch (v.getId()) {
            case R.id.young_cancel:
                if (listener != null) {
                    listener.onChoice(false);
                }
                break;

            case R.id.young_confirm:
                if (listener != null) {
                    listener.onChoice(true);
                }
                break;

            default:
                Logger.warn("default","default");
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window attributes are rewritten on every resume, so they are also restored after the
        // fragment comes back to the foreground.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        // Under BOTTOM gravity, lp.y is an offset up from the bottom edge, so the dialog sits 4dp
        // above it.
        lp.y = DensityUtil.dpToPx(getActivity(), 4.0F);
        lp.width = AppUtil2.getContentWidth(getActivity());
        window.setAttributes(lp);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public interface OnYoungDialogClickListener {
        void onChoice(boolean yes);
    }
}
