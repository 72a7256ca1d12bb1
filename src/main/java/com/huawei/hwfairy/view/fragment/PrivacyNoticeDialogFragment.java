/*
 * Shows an untitled privacy notice anchored to the bottom of the screen, with cancel and agree
 * buttons and two styled text blocks. Button taps go to a PrivacyNoticeClickListener as an int
 * choice, 1 for cancel and 2 for agree. The listener comes from setOnDialogClickListener or, if
 * none was set, from a host that implements the interface. initPrivacyText applies one
 * text-appearance style to fixed character ranges of two string resources. onResume positions and
 * sizes the window on each resume.
 */
package com.huawei.hwfairy.view.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.hwfairy.R;

public class PrivacyNoticeDialogFragment extends DialogFragment {

    private PrivacyNoticeClickListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_notice, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getDialog().getWindow();
        // Dialog.getWindow can return null, so the background is only set when a window exists.
        if (window != null){
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        TextView tvCancel = (TextView) rootView.findViewById(R.id.privacy_cancel);
        TextView tvAgree = (TextView) rootView.findViewById(R.id.privacy_agree);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Choice code 1 means cancel; the agree button below sends 2.
                    listener.onOptionSelected(1);
                }
            }
        });

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionSelected(2);
                }
            }
        });
        TextView tvContent = (TextView) rootView.findViewById(R.id.tv_privacy_content);
        TextView tvFaceInfo = (TextView) rootView.findViewById(R.id.tv_face_info);
        initPrivacyText(tvContent,tvFaceInfo);
        return rootView;
    }

    /**
     * Styles characters 47 to 84 of privacy_dialog_str_02, and in privacy_dialog_str_04 characters
     * 1 to 6 plus the final 13. The offsets are fixed, so every translation of these strings must
     * keep its highlighted words at those positions. The first string must be at least 85
     * characters long and the second at least 13, or setSpan throws IndexOutOfBoundsException.
     */
    private void initPrivacyText(TextView tvContent ,TextView tvFaceInfo) {
        String text = getString(R.string.privacy_dialog_str_02);
        SpannableString txSpanableString = new SpannableString(text);
        txSpanableString.setSpan(new TextAppearanceSpan(getActivity(),R.style.privacy_statement_text), 47, 85, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContent.setText(txSpanableString);
        String faceInfo = getString(R.string.privacy_dialog_str_04);
        SpannableString faceSpan = new SpannableString(faceInfo);
        // Two separate span objects are needed, because setting the same span object a second time
        // moves it instead of adding a second range.
        TextAppearanceSpan wifiSpan = new TextAppearanceSpan(getActivity(),R.style.privacy_statement_text);
        TextAppearanceSpan faceSpap = new TextAppearanceSpan(getActivity(),R.style.privacy_statement_text);
        faceSpan.setSpan(wifiSpan, 1, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        faceSpan.setSpan(faceSpap, faceInfo.length() - 13, faceInfo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvFaceInfo.setText(faceSpan);
    }

    public void setOnDialogClickListener(PrivacyNoticeClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A dialog the system recreated has no listener set; its host takes the choice.
        if (listener == null && context instanceof PrivacyNoticeClickListener) {
            listener = (PrivacyNoticeClickListener) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final Window window = getDialog().getWindow();
        // Without a window there is nothing to position, so the layout step is skipped.
        if (window == null){
            return;
        }
        final WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // lp.x of 0 keeps the centered dialog from being shifted sideways, and lp.y lifts it 4 dp
        // above the bottom edge because gravity is BOTTOM.
        lp.x = 0;
        lp.y = DensityUtil.dpToPx(getActivity(),4.0F);

        //设置dialog宽度
        lp.width= AppUtil2.getContentWidth(getActivity());
        window.setAttributes(lp);
    }

    /**
     * Implemented by the host; receives 1 for cancel or 2 for agree.
     */
    public interface PrivacyNoticeClickListener {

        void onOptionSelected(int choice);
    }
}
