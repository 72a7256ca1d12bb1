/*
 * Shows a centred warning with one cancel button that closes it. show is overridden to add the
 * fragment in its own transaction and catch the IllegalStateException that commit can throw. The
 * exception is logged instead of propagating, and the dialog is then simply not shown.
 */
package com.huawei.hwfairy.view.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;

public class NoElectricityDialog extends DialogFragment implements View.OnClickListener {

    /**
     * No arguments are needed, because the layout supplies all the content.
     */
    public static NoElectricityDialog newInstance() {
        NoElectricityDialog fragment = new NoElectricityDialog();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_electricity_dialog, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Button dialogCancel = (Button) view.findViewById(R.id.cancel_btn);

        dialogCancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commit schedules the add rather than performing it immediately. If the manager has
        // already saved its state, commit throws, and the catch turns that into a log entry.
        FragmentTransaction fragmentTransaction = null;
        try {
            fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commit();
        } catch(IllegalStateException e) {
            Logger.logError("NoElectricityDialog", e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // Only cancel_btn is registered; other ids just log.
        switch (v.getId()) {
            case R.id.cancel_btn:
                this.dismiss();
                break;
            default:
                Logger.logMessage("default", "default");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            // The transparent background and centred placement are reapplied on every resume, and
            // size is left to the layout.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }
}
