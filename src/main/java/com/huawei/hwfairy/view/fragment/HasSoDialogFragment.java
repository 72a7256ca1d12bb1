/*
 * Shows a full-width dialog at the bottom of the screen with one confirm button and forwards its
 * click to an optional listener. onCreateView inflates the layout, hides the title and background,
 * blocks outside touches and the back key, then binds the button. onResume sizes and places the
 * window each time the dialog resumes. onClick never calls dismiss, and neither the back key nor
 * an outside tap can cancel the dialog, so it stays up until the listener or the code that showed
 * it dismisses it.
 */
package com.huawei.hwfairy.view.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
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

public class HasSoDialogFragment extends DialogFragment implements View.OnClickListener {
    
    private View rootView;
    private OnHasSoDialogClickListener listener;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_hasso, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes the back key, so the dialog cannot be cancelled with it.
                // Other keys return false and get default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // This must run after the inflate above, because the button is looked up inside rootView.
        bindConfirmButton();
        return rootView;
    }
    
    private void bindConfirmButton(){
        TextView confirmTextView = (TextView) rootView.findViewById(R.id.hasso_confirm);
        confirmTextView.setOnClickListener(this);
    }
    
    /**
     * Set this before the dialog is shown. Without a listener, tapping confirm has no visible
     * effect.
     */
    public void setOnHasSoDialogClickListener(OnHasSoDialogClickListener listener){
        this.listener = listener;
    }
    
    @Override
    public void onClick(View view){
        // Only the confirm button registers this fragment as its click listener, so any other id
        // just falls through to the log.
        switch (view.getId()) {
            case R.id.hasso_confirm:
                if (listener != null) {
                    listener.onHasSoDialogConfirm();
                }
                break;
            default:
                Logger.i("default", "default");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        // Applies a 4dp upward offset from the bottom edge, converted to pixels. The width is the
        // full screen width in pixels.
        params.y = DensityUtil.dip2px(getActivity(), 4.0F);
        params.width = AppUtil2.getScreenWidth(getActivity());
        window.setAttributes(params);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    
    /**
     * Called once per tap on the confirm button, only when a listener has been set.
     */
    public interface OnHasSoDialogClickListener{
        void onHasSoDialogConfirm();
    }
}
