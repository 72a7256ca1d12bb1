/*
 * Shows a title-less reminder dialog on a transparent window, with a button that dismisses it.
 * Each time the dialog resumes, its window is placed at the bottom center of the screen with a
 * width that AppUtil2.getDialogWidth gives.
 */
package com.huawei.hwfairy.view.dialog;

import android.app.DialogFragment;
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
import com.huawei.hwfairy.R;

/**
 * Tells on a result page that there is no earlier test to compare the pictures with yet; the
 * button closes it.
 */
public class HistoryImgRemindDialog extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history_img_remind_dialog, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A window background of color 0 is fully transparent, so only the layout's own background
        // shows instead of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView knowButton = (TextView) rootView.findViewById(R.id.history_img_remind_know);
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the placement is applied again whenever the dialog comes back
        // to the front.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // With BOTTOM gravity, y lifts the window off the bottom edge by what DensityUtil.dp2px
        // returns for 4.0.
        lp.y = DensityUtil.dp2px(getActivity(), 4.0F);
        lp.width = AppUtil2.getDialogWidth(getActivity());
        dialogWindow.setAttributes(lp);
    }
}
