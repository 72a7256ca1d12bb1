/*
 * Shows an update notice as a dialog near the bottom of the screen, with a version string, a size
 * string, optional detail text and one confirm button that closes it. newInstance packs the three
 * strings into the fragment arguments, and onCreate reads them back into fields. onCreateView
 * fills the layout from those fields, and onResume sizes and places the window. Passing the values
 * through the arguments bundle lets them survive when the framework recreates the fragment.
 */
package com.huawei.hwfairy.view.dialog;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.hwfairy.R;

public class UpdateNoticeDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys shared by newInstance and onCreate; renaming a key on only one side leaves the
     * matching field null.
     */
    public static final String KEY_STR_VERSION = "key_str_version";
    public static final String KEY_STR_SIZE = "key_str_size";
    public static final String KEY_STR_DETAIL = "key_str_detail";
    private String version;
    private String size;
    private String detail;

    public static UpdateNoticeDialog newInstance(String version, String size, String detail) {
        UpdateNoticeDialog updateNoticeDialog = new UpdateNoticeDialog();
        Bundle args = new Bundle();
        args.putString(KEY_STR_VERSION, version);
        args.putString(KEY_STR_SIZE, size);
        args.putString(KEY_STR_DETAIL, detail);
        updateNoticeDialog.setArguments(args);
        return updateNoticeDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the dialog is built with the plain constructor, and then all
        // three fields stay null.
        if (getArguments() != null) {
            version = getArguments().getString(KEY_STR_VERSION);
            size = getArguments().getString(KEY_STR_SIZE);
            detail = getArguments().getString(KEY_STR_DETAIL);
        }
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_update_notice, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent background hides the default dialog frame, so only the layout's own
        // shape is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        TextView mEnsure = (TextView) rootView.findViewById(R.id.tv_dialog_sure);
        TextView tvVersion = (TextView) rootView.findViewById(R.id.tv_update_version);
        TextView tvSize = (TextView) rootView.findViewById(R.id.tv_update_size);
        TextView tvDetail = (TextView) rootView.findViewById(R.id.tv_detail);
        tvVersion.setText(getString(R.string.version, version));
        tvSize.setText(getString(R.string.version_size, size));
        // An empty or null detail keeps whatever text the layout defines for that view.
        if (!TextUtils.isEmpty(detail)) {
            tvDetail.setText(detail);
        }
        mEnsure.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        lp.x = 0;
        // With BOTTOM gravity, y is the gap in pixels between the window and the bottom edge, and
        // an x of zero keeps the window centred horizontally.
        lp.y = getResources().getDimensionPixelOffset(R.dimen.dialog_margin_bottom);
        lp.width = getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the confirm button is registered, and it only dismisses the dialog; no caller
            // is told about the click.
            case R.id.tv_dialog_sure:
                dismiss();
                break;
        }
    }
}
