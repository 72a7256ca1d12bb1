/*
 * Shows a dialog anchored to the bottom of the screen with a title, one or two lines of detail
 * text, and cancel/confirm buttons. newInstance packs the five strings into the fragment
 * arguments, and onCreate reads them back. onCreateView then fills the layout and applies any text
 * size, color or background given through the setters beforehand. Button clicks go to the listener
 * if one was registered; otherwise either button just closes the dialog. onResume sets the
 * window's position and width each time the dialog comes to the foreground.
 */
package com.huawei.hwfairy.view.dialog;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.hwfairy.R;

public class MyDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * These texts come from the arguments Bundle, so they survive recreation of the fragment,
     * unlike the values set through the setters below.
     */
    private String mTitle;
    private String mDetail01;
    private String mDetail02;
    private String mDialogCancel;
    private String mDialogConfirm;

    /**
     * Holds a dimension resource id, not a pixel size; 0 means unset, and the layout's own size is
     * kept.
     */
    private int mDetail02TextViewSize;
    /**
     * These hold color resource ids, which are resolved with getResources().getColor; 0 means
     * unset, and a raw ARGB value passed here would be looked up as a resource id.
     */
    private int mCancelTextViewColor;
    private int mConfirmTextViewColor;

    /**
     * The styling fields are read only in onCreateView and are never put into the arguments, so
     * the setters must run before the dialog is shown, and their values are lost if the fragment
     * is recreated.
     */
    private Drawable mCancelTextViewBackgroundDrawable;
    private Drawable mConfirmTextViewBackgroundDrawable;
    private OnDialogClick mListener;
    /**
     * Becomes true once a listener is registered, and decides in onClick whether a click is
     * forwarded or simply dismisses the dialog.
     */
    private boolean isHadInteractiveWithActivity;

    /**
     * Any of the strings may be null: a null title hides the title, a null detail02 or cancel
     * skips that view entirely, and the other texts are set as given.
     */
    public static MyDialogFragment newInstance(String title, String detail01, String detail02, String cancel, String confirm) {
        MyDialogFragment myDialogFragment = new MyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("detail01", detail01);
        bundle.putString("detail02", detail02);
        bundle.putString("cancel", cancel);
        bundle.putString("confirm", confirm);
        myDialogFragment.setArguments(bundle);
        return myDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
            mDetail01 = getArguments().getString("detail01");
            mDetail02 = getArguments().getString("detail02");
            mDialogCancel = getArguments().getString("cancel");
            mDialogConfirm = getArguments().getString("confirm");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_my_dialog, container);
        // The no-title feature must be requested before the dialog receives its content view,
        // which DialogFragment sets only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView title = (TextView) mRootView.findViewById(R.id.dialog_title);
        TextView detail01 = (TextView) mRootView.findViewById(R.id.dialog_detail_01);
        TextView detail02 = (TextView) mRootView.findViewById(R.id.dialog_detail_02);
        TextView cancel = (TextView) mRootView.findViewById(R.id.dialog_cancel);
        TextView confirm = (TextView) mRootView.findViewById(R.id.dialog_confirm);
        // TextUtils.isEmpty treats null and a zero-length string alike, so either one hides the
        // title.
        if (TextUtils.isEmpty(mTitle)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(mTitle);
        }
        detail01.setText(mDetail01);
        confirm.setText(mDialogConfirm);
        // Only null skips the second detail line; a zero-length string still makes the view
        // visible, with no text in it.
        if (mDetail02 != null) {
            detail02.setVisibility(View.VISIBLE);
            detail02.setText(mDetail02);
            if (mDetail02TextViewSize != 0) {
                // getDimension already converts the resource to pixels, so the size is applied in
                // the pixel unit to avoid scaling it a second time.
                detail02.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(mDetail02TextViewSize));
            }
        }
        if (mDialogCancel != null) {
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(mDialogCancel);
            if (mCancelTextViewColor != 0) {
                cancel.setTextColor(getResources().getColor(mCancelTextViewColor));
            }
            if (mCancelTextViewBackgroundDrawable != null) {
                cancel.setBackground(mCancelTextViewBackgroundDrawable);
            }
        }
        // The confirm button is styled whatever its label is, while the cancel styling above only
        // applies when a cancel label was supplied.
        if (mConfirmTextViewColor != 0) {
            confirm.setTextColor(getResources().getColor(mConfirmTextViewColor));
        }
        if (mConfirmTextViewBackgroundDrawable != null) {
            confirm.setBackground(mConfirmTextViewBackgroundDrawable);
        }
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        return mRootView;
    }

    public void setDetail02TextViewSize(int detail02TextViewSize) {
        mDetail02TextViewSize = detail02TextViewSize;
    }

    public void setCancelTextViewColor(int cancelTextViewColor) {
        mCancelTextViewColor = cancelTextViewColor;
    }

    public void setCancelTextViewBackground(Drawable cancelTextViewBackgroundDrawable) {
        mCancelTextViewBackgroundDrawable = cancelTextViewBackgroundDrawable;
    }

    public void setConfirmTextViewColor(int confirmTextViewColor) {
        mConfirmTextViewColor = confirmTextViewColor;
    }

    public void setConfirmBackground(Drawable confirmDrawable) {
        mConfirmTextViewBackgroundDrawable = confirmDrawable;
    }

    /**
     * Registering a listener hands both buttons over to it: from then on a click no longer
     * dismisses the dialog, so the listener must close it itself.
     */
    public void setOnDialogClickListen(OnDialogClick listen) {
        mListener = listen;
        isHadInteractiveWithActivity = true;
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, so the view id tells them apart; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.dialog_cancel:
                if (isHadInteractiveWithActivity) {
                    mListener.onCancelTextViewClick();
                } else {
                    dismiss();
                }
                break;
            case R.id.dialog_confirm:
                if (isHadInteractiveWithActivity) {
                    mListener.onConfirmTextViewClick();
                } else {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            // A ColorDrawable of 0 is fully transparent, so only the layout's own background is
            // drawn instead of the default dialog frame.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            // With BOTTOM gravity, params.y is measured up from the bottom edge, so the dimension
            // sets the gap below the dialog.
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.y = getResources().getDimensionPixelOffset(R.dimen.dialog_margin_bottom);
            params.width = AppUtil2.getDialogWidth(getActivity());
            dialogWindow.setAttributes(params);
        }
    }

    public interface OnDialogClick {
        /**
         * dialog cancel listener
         */
        void onCancelTextViewClick();

        /**
         * dialog confirm listener
         */
        void onConfirmTextViewClick();
    }
}
