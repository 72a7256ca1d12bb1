/*
 * Shows a bottom-anchored confirmation dialog with a title, one or two detail lines and
 * cancel/confirm buttons. newInstance packs the five strings into the arguments Bundle, onCreate
 * unpacks them into fields, and onCreateView copies them, plus any styling set through the
 * setters, into the inflated views. The setters only store values, so they must be called before
 * the view is created to take effect. Setting a click listener changes the buttons from dismissing
 * the dialog to forwarding the click. onResume then sizes and positions the dialog window.
 */
package com.huawei.hwfairy.periodreport.widget;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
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

import com.huawei.fairy.history.utils.DisplayUtil;
import com.huawei.hwfairy.periodreport.R;

public class MyDialogFragment extends DialogFragment implements View.OnClickListener {


    private String mTitle;
    private String mDetail01;
    private String mDetail02;
    private String mDialogCancel;
    private String mDialogConfirm;

    //默认是DialogFragment弹窗不能与Activity交互,只能点击后消失
    private boolean isHadInteractiveWithActivity;

    private int mDetail02TextViewSize;
    private int mCancelTextViewColor;
    private Drawable mCancelTextViewBackgroundDrawable;
    private int mConfirmTextViewColor;
    private Drawable mConfirmTextViewBackgroundDrawable;

    /**
     * Receives button clicks only when set through setOnDialogClickListen, which also flips
     * isHadInteractiveWithActivity.
     */
    private OnDialogClick mListener;

    /**
     * Callback for the two buttons; neither method is followed by a dismiss from this class, so
     * the implementer decides whether to close the dialog.
     */
    public interface OnDialogClick {
        void onCancelTextViewClick();

        void onConfirmTextViewClick();
    }


    /**
     * Strings go into the arguments Bundle rather than fields so they are restored along with the
     * fragment; any of them may be null, and onCreateView treats null detail02 or cancel as "not
     * shown".
     */
    public static MyDialogFragment newInstance(String title, String detail01, String detail02, String cancel, String confirm) {
        MyDialogFragment fragment = new MyDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("detail01", detail01);
        args.putString("detail02", detail02);
        args.putString("cancel", cancel);
        args.putString("confirm", confirm);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent if the fragment was built without newInstance, leaving every text
        // field null.
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
            mDetail01 = getArguments().getString("detail01");
            mDetail02 = getArguments().getString("detail02");
            mDialogCancel = getArguments().getString("cancel");
            mDialogConfirm = getArguments().getString("confirm");
        }
    }

    /**
     * Inflated with container but without an explicit attachToRoot flag, so the inflater decides
     * whether to attach the layout.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_dialog, container);
            // A title bar must be removed before the dialog shows its content; the layout supplies
            // its own title view instead.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView title = (TextView) v.findViewById(R.id.dialog_title);
        TextView detail01 = (TextView) v.findViewById(R.id.dialog_detail_01);
        TextView detail02 = (TextView) v.findViewById(R.id.dialog_detail_02);
        TextView cancel = (TextView) v.findViewById(R.id.dialog_cancel);
        TextView confirm = (TextView) v.findViewById(R.id.dialog_confirm);


        // Both null and "" hide the title, unlike detail02 and cancel, which are hidden only for
        // null.
        if (TextUtils.isEmpty(mTitle)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(mTitle);
        }


        detail01.setText(mDetail01);
        confirm.setText(mDialogConfirm);
        // An empty string still makes this line visible, just blank.
        if (mDetail02 != null) {
            detail02.setVisibility(View.VISIBLE);
            detail02.setText(mDetail02);
            // Zero means no size was set; otherwise the value is looked up with getDimension, so
            // it must be a dimension resource id, and the resulting pixel size is applied.
            if (mDetail02TextViewSize!=0){
                detail02.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(mDetail02TextViewSize));
            }

        }
        // When cancel is null its visibility is left as the layout defines it, and no color or
        // background is applied.
        if (mDialogCancel != null) {
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(mDialogCancel);
            // The color fields hold color resource ids resolved through getResources, with 0
            // meaning the layout's color is kept.
            if (mCancelTextViewColor!=0){
                cancel.setTextColor(this.getResources().getColor(mCancelTextViewColor));
            }
            if (mCancelTextViewBackgroundDrawable!=null){
                cancel.setBackground(mCancelTextViewBackgroundDrawable);
            }
        }
        if (mConfirmTextViewColor!=0){
            confirm.setTextColor(this.getResources().getColor(mConfirmTextViewColor));
        }
        if (mConfirmTextViewBackgroundDrawable!=null){
            confirm.setBackground(mConfirmTextViewBackgroundDrawable);
        }
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        return v;
    }

    public void setDetail02TextViewSize(int sp){
            this.mDetail02TextViewSize = sp;
    }

    public void setCancelTextViewColor(int resColor){
        this.mCancelTextViewColor = resColor;
    }


    public void setCancelTextViewBackground(Drawable drawable){
        this.mCancelTextViewBackgroundDrawable = drawable;
    }
    public void setConfirmTextViewColor(int resColor){
        this.mConfirmTextViewColor = resColor;
    }
    public void setConfirmBackground(Drawable drawable){
        this.mConfirmTextViewBackgroundDrawable = drawable;
    }
    /**
     * Once called, both buttons call the listener and no longer dismiss automatically.
     */
    public void setOnDialogClickListen(OnDialogClick listener){
        this.mListener = listener;
        this.isHadInteractiveWithActivity = true;
    }

    /**
     * Buttons are told apart by view id; with no listener each button simply dismisses.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.dialog_cancel) {
            if (isHadInteractiveWithActivity) {
                mListener.onCancelTextViewClick();
            } else {
                dismiss();
            }
        }
        if (id == R.id.dialog_confirm) {
            if (isHadInteractiveWithActivity){
                mListener.onConfirmTextViewClick();
            }else {
                dismiss();
            }

        }

    }

    /**
     * Window attributes are applied on every resume. The transparent background lets the layout's
     * own shape show, and the dialog is centered horizontally and lifted from the bottom edge by
     * dialog_margin_bottom.
     */
    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.y = getResources().getDimensionPixelOffset(R.dimen.dialog_margin_bottom);
            params.width = defaultDialogWidth(getActivity());
            window.setAttributes(params);
        }
    }

    /**
     * Screen width minus 4 dp on each side; for example, on a 1080 px wide screen where 4 dp
     * converts to 12 px, the width is 1080 − 24 = 1056 px.
     */
    public static int defaultDialogWidth(Context context) {
        return deviceWidthPixels(context) - DisplayUtil.dp2px(context, 4f) * 2;
    }
    private static int deviceWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
