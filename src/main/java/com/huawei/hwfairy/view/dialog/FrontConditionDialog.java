/*
 * Shows the shooting conditions for either the front or the rear side, chosen by a flag passed
 * through newInstance. The layout holds the front version; for the rear case, onCreateView swaps
 * the two texts and images, hides the third front section and shows an extra rear text. Confirm
 * notifies the optional listener and then closes the dialog. onResume centres the window at 300 dp
 * wide, using the context kept from onAttach.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;

public class FrontConditionDialog extends DialogFragment implements View.OnClickListener {
    private TextView frontText1;
    private TextView frontText2;
    private TextView rearText2;
    private ImageView frontImg1;
    private ImageView frontImg2;
    private LinearLayout frontLayout;
    /**
     * Kept from onAttach for the dp conversion in onResume.
     */
    private Context context;
    private boolean isFront;

    private OnConfirmListener listener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_front_condition, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Arguments are read with no null check, so the dialog must be created through
        // newInstance.
        isFront = getArguments().getBoolean("is_front");
        bindViews(view);
        // Front mode keeps the layout unchanged; only the rear case rewrites views.
        if (!isFront) {
            frontText1.setText(getResources().getString(R.string.rear_dialog1));
            frontText2.setText(getResources().getString(R.string.rear_dialog2));
            frontLayout.setVisibility(View.GONE);
            rearText2.setVisibility(View.VISIBLE);
            frontImg1.setImageResource(R.drawable.rear_tip_img1);
            frontImg2.setImageResource(R.drawable.rear_tip_img2);
        }
        TextView confirm = view.findViewById(R.id.confirm);

        confirm.setOnClickListener(this);
        return view;
    }

    /**
     * Looks up the views that the rear case rewrites, so it must run before any of them is
     * touched.
     */
    private void bindViews(View view) {
        frontText1 = (TextView) view.findViewById(R.id.front_text1);
        frontText2 = (TextView) view.findViewById(R.id.front_text2);
        rearText2 = (TextView) view.findViewById(R.id.rear_text2);
        frontImg1 = (ImageView) view.findViewById(R.id.front_img1);
        frontImg2 = (ImageView) view.findViewById(R.id.front_img2);
        frontLayout = (LinearLayout) view.findViewById(R.id.front3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // The listener runs first, and then the dialog closes whether or not a listener is
                // set.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
            default:
                Logger.logMessage("default", "default");
                break;
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Stores the flag under "is_front", the key that onCreateView reads.
     */
    public static FrontConditionDialog newInstance(boolean isFront) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_front", isFront);
        FrontConditionDialog fragment = new FrontConditionDialog();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // 300 dp is converted to pixels using the context stored in onAttach, which has run by
            // the time onResume is called.
            params.width = DensityUtil.dpToPx(context, 300);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
