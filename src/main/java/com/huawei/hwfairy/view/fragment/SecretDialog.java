/*
 * Non-cancellable confirmation dialog at the bottom of the screen whose message is chosen by an
 * integer code passed to newInstance. The code goes through the fragment arguments into mNum in
 * onCreate. getContent maps it to a string resource in onCreateView, and both buttons hand the
 * same code back to the listener before dismissing. onActivityCreated sets the gravity, a
 * transparent background, the width and the bottom offset.
 */
package com.huawei.hwfairy.view.fragment;

import android.app.DialogFragment;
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
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.hwfairy.R;

/**
 * 底部Dialog
 *
 */
public class SecretDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Message codes accepted by newInstance; each picks one string in getContent and comes back
     * unchanged in the listener callbacks.
     */
    public static final int NUM_TEXT_INFO_ON = 1;
    public static final int NUM_TEXT_INFO_OFF = 2;
    public static final int NUM_TEXT_DATA_ON = 3;
    public static final int NUM_TEXT_DATA_OFF = 4;
    /**
     * Code read from the arguments in onCreate; it drives both the message and the callback
     * argument.
     */
    private int mNum;
    private OnDialogClickListener dialogClickListener;

    public void setDialogClickListener(OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public static SecretDialog newInstance(int num) {
        SecretDialog myDialog = new SecretDialog();
        Bundle args = new Bundle();
        args.putInt("key_dialog_argument", num);
        myDialog.setArguments(args);
        // Back presses and touches outside the dialog cannot close it, so the two buttons are the
        // only way out.
        myDialog.setCancelable(false);
        return myDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance; building the fragment any other way leaves
        // getArguments null here.
        mNum = getArguments().getInt("key_dialog_argument");
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_secret, container);
        TextView mContent = (TextView) rootView.findViewById(R.id.tv_dialog_content);
        TextView mCancel = (TextView) rootView.findViewById(R.id.tv_dialog_cancel);
        TextView mEnsure = (TextView) rootView.findViewById(R.id.tv_dialog_sure);
        mContent.setText(getContent(mNum));
        mCancel.setOnClickListener(this);
        mEnsure.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after the dialog has its content view, so the window layout is applied once,
        // not on every resume.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = AppUtil2.getDialogWidth(getActivity());
            // With bottom gravity, this is the 4 dp gap, converted to pixels, above the bottom
            // edge.
            params.y = DensityUtil.dp2px(getActivity(), 4f);
            dialogWindow.setAttributes(params);
        }
    }

    /**
     * Maps a code to its message: for example, 3 (NUM_TEXT_DATA_ON) gives secret_text12, and any
     * code outside 1 to 4 leaves the message empty.
     */
    private String getContent(int num) {
        String content = "";
        switch (num) {
            case NUM_TEXT_INFO_ON:
                content = getString(R.string.secret_text10);
                break;
            case NUM_TEXT_INFO_OFF:
                content = getString(R.string.secret_text11);
                break;
            case NUM_TEXT_DATA_ON:
                content = getString(R.string.secret_text12);
                break;
            case NUM_TEXT_DATA_OFF:
                content = getString(R.string.secret_text13);
                break;
        }
        return content;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_cancel:
                // The listener is called before dismiss, and the dialog closes even when no
                // listener is set.
                if (dialogClickListener != null) {
                    dialogClickListener.dialogCancel(mNum);
                }
                dismiss();
                break;
            // The confirm path mirrors cancel but calls dialogEnsure with the same code.
            case R.id.tv_dialog_sure:
                if (dialogClickListener != null) {
                    dialogClickListener.dialogEnsure(mNum);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnDialogClickListener {
        void dialogCancel(int num);

        void dialogEnsure(int num);
    }
}
