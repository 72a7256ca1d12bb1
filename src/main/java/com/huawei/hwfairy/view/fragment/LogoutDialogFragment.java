/*
 * Shows an untitled logout confirmation dialog anchored to the bottom of the screen, with a cancel
 * and a confirm text view. Both views send their clicks to the fragment's own onClick, which
 * passes the choice as a boolean to a LogoutClickListener that the host sets through
 * setOnLogoutDialogClickListener. The fragment never dismisses itself; acting on the choice is
 * left to the listener. onResume positions and sizes the window each time the dialog resumes.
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

public class LogoutDialogFragment extends DialogFragment implements View.OnClickListener{

    private LogoutClickListener listener;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_logout, container);
        // requestWindowFeature has to run before the dialog's content is set, which DialogFragment
        // does only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background set the dialog's
        // visible shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initViews();
        return rootView;
    }

    private void initViews() {
        TextView logoutCancel = (TextView)rootView.findViewById(R.id.logout_cancel);
        TextView logoutConfirm = (TextView)rootView.findViewById(R.id.logout_confirm);

        logoutCancel.setOnClickListener(this);
        logoutConfirm.setOnClickListener(this);
    }

    public void setOnLogoutDialogClickListener(LogoutClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel maps to false and confirm to true; if no listener has been set, taps do nothing.
        switch (v.getId()){
            case R.id.logout_cancel :
                if (listener != null) {
                    listener.onLogoutChoice(false);
                }
                break;
            case R.id.logout_confirm :
                if (listener != null) {
                    listener.onLogoutChoice(true);
                }
                break;
            default:
                Logger.info("default","default");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final Window window = getDialog().getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        // With BOTTOM gravity, lp.y is an offset up from the bottom edge, so the dialog floats 4
        // dp above it.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.y = DensityUtil.dpToPx(getActivity(),4.0F);
        //设置dialog宽度
        lp.width= AppUtil2.getContentWidth(getActivity());
        window.setAttributes(lp);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public interface LogoutClickListener{
        void onLogoutChoice(boolean isLogout);
    }
}
