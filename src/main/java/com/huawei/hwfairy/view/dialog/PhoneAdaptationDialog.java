/*
 * Shows a bottom-anchored notice dialog with one acknowledge button, and forwards that button's
 * tap to a listener registered through setOnDialogClickListener. The title bar is removed and the
 * background made transparent while the view is built, and the window is sized and positioned
 * again on every onResume.
 */
package com.huawei.hwfairy.view.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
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

public class PhoneAdaptationDialog extends DialogFragment {
    private PhoneAdaptationListener listener;

    public interface PhoneAdaptationListener {
        void onAcknowledged(boolean isAcknowledge);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_phone_adaptation, container);
        // Requesting no title works here because it happens before the dialog's content view is
        // set; the transparent background lets the layout's own shape show.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView alreadyKnowTextView = (TextView) dialogView.findViewById(R.id.already_know);
        alreadyKnowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always reports true and leaves dismissing to the listener, so the listener has
                // to be set before the user can tap.
                listener.onAcknowledged(true);
            }
        });
        return dialogView;
    }

    public void setOnDialogClickListener(PhoneAdaptationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.x = 0;
        // With bottom gravity, y is the distance from the bottom edge, here 4 dp converted to
        // pixels; x stays 0 so the window is centred horizontally.
        lp.y = DensityUtil.dpToPx(getActivity(), 4.0F);
        lp.width = AppUtil2.getContentWidth(getActivity());
        window.setAttributes(lp);
    }
}
