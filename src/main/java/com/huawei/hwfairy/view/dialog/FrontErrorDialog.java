/*
 * Tells the user the photo failed and offers a retake button. The button only forwards the tap to
 * OnRetakeListener and does not close the dialog, so the listener decides what happens next.
 * onResume centres the window at 300 dp wide, converting with the context kept from onAttach.
 */
package com.huawei.hwfairy.view.dialog;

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

import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;

public class FrontErrorDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Optional; without it the retake tap does nothing.
     */
    private OnRetakeListener listener;
    private Context context;

    public void setOnRetakeListener(OnRetakeListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_front_error, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        TextView retake = view.findViewById(R.id.retake_photo);

        retake.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.retake_photo:
                // The dialog stays open after the callback.
                if (listener != null) {
                    listener.onRetake();
                }
                break;
            default:
                Logger.logMessage("default", "default");
                break;
        }
    }

    public interface OnRetakeListener {
        void onRetake();
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            params.width = DensityUtil.dpToPx(context, 300);
            window.setAttributes(params);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Needed by onResume, which always runs after attach.
        this.context = context;
    }
}
