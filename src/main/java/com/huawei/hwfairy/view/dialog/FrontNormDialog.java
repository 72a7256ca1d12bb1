/*
 * Shows the dialog_front_norm layout as a title-less DialogFragment and dismisses it when the
 * front_norm_close view is tapped, with the fragment itself as that view's click listener.
 */
package com.huawei.hwfairy.view.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.huawei.hwfairy.R;

/**
 * Explains the norms the front skin test scores against, with a button that closes it.
 */
public class FrontNormDialog extends DialogFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_front_norm, container);
        // The title feature has to be dropped before the dialog's content is shown, and
        // onCreateView runs early enough for that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.findViewById(R.id.front_norm_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
