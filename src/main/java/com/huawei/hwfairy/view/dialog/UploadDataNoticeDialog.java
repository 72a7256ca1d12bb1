/*
 * Shows a bottom consent notice whose wording depends on a type string given to the constructor:
 * CloseData, OpenShareData and Young each swap title visibility and text resources. Sure and
 * not-agree taps are only reported to the listener, which must close the dialog itself. The cancel
 * area, shown only for Young, dismisses without a callback.
 */
package com.huawei.hwfairy.view.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;

public class UploadDataNoticeDialog extends DialogFragment implements View.OnClickListener {
    private UploadDataListener listener;
    private TextView titleView;
    private TextView contentView;
    private TextView contentView2;
    /**
     * Null when the no-argument constructor is used; then none of the branches in onCreateView
     * match, and the layout's own texts and visibilities stay.
     */
    private String dialogType;

    public interface UploadDataListener {
        void onSure();

        void onNotAgree();
    }

    @SuppressLint("ValidFragment")
    public UploadDataNoticeDialog(String dialogType) {
        this.dialogType = dialogType;
    }

    public UploadDataNoticeDialog() {
    }

    public void setDialogClickListener(UploadDataListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_upload_data_notice, container);
        titleView = (TextView) rootView.findViewById(R.id.tv_dialog_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_dialog_content);
        contentView2 = (TextView) rootView.findViewById(R.id.tv_dialog_content2);
        LinearLayout llCancel = (LinearLayout) rootView.findViewById(R.id.tv_dialog_cancel);
        TextView tvNotAgree = (TextView) rootView.findViewById(R.id.tv_dialog_not_agree);
        TextView tvSure = (TextView) rootView.findViewById(R.id.tv_dialog_sure);
        // Hidden first so that every type except Young shows no cancel area.
        llCancel.setVisibility(View.GONE);
        llCancel.setOnClickListener(this);
        tvNotAgree.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        // The three checks are separate ifs, but the strings differ, so at most one branch runs
        // for a given type.
        if ("CloseData".equals(dialogType)) {
            titleView.setVisibility(View.VISIBLE);
            contentView.setText(R.string.secret_text22);
            contentView2.setVisibility(View.GONE);
        }
        if ("OpenShareData".equals(dialogType)) {
            titleView.setVisibility(View.GONE);
            contentView.setText(R.string.secret_text20);
            contentView2.setText(R.string.secret_text21);
            // The single-argument setTextSize uses scaled pixels, so 15 follows the user's font
            // scale.
            contentView2.setTextSize(15);
        }

        if ("Young".equals(dialogType)) {
            llCancel.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);

            contentView.setText(R.string.secret_text37);
            contentView2.setVisibility(View.GONE);
        }


        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is the activity's content width, and y lifts the window 4 dp above the bottom
            // edge, matching the other bottom dialogs.
            lp.width = AppUtil2.getContentWidth(getActivity());
            lp.y = DensityUtil.dpToPx(getActivity(), 4.0F);
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_cancel:
                // Only cancel dismisses here; sure and not agree keep the dialog open until the
                // listener acts.
                UploadDataNoticeDialog.this.dismiss();
                break;
            case R.id.tv_dialog_sure:
                // A missing listener turns these taps into no-ops.
                if (listener != null) {
                    listener.onSure();
                }
                break;
            case R.id.tv_dialog_not_agree:
                if (listener != null) {
                    listener.onNotAgree();
                }
                break;
            default:
                Logger.log("default", "default");
                break;
        }
    }
}
