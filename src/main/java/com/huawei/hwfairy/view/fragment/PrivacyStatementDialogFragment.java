/*
 * Shows the privacy statement dialog: a line with two tappable links, two styled text blocks, a
 * consent checkbox, and cancel and agree buttons. Each link opens WebViewActivity with a string
 * resource under "key_intent_data", using the context saved in onAttach. The checkbox writes its
 * state into three sync flags held by the SkinHistoryManager and ParamsAndConstants singletons,
 * and those flags are set to true whenever the view is created. Button taps report 1 for cancel or
 * 2 for agree to a PrivacyStatementClickListener, taken from the setter or else from a host that
 * implements it.
 */
package com.huawei.hwfairy.view.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.huawei.dg.bi.ParamsAndConstants;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.view.activity.WebViewActivity;

public class PrivacyStatementDialogFragment extends DialogFragment {

    private PrivacyStatementClickListener listener;
    /**
     * Set in onAttach; the link spans use it as the source context of their Intents.
     */
    private Context context;
    private TextView contentView;
    private TextView faceInfoView;
    private CheckBox selectCheckBox;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_privacy_statement, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView tvPrivacy = (TextView) rootView.findViewById(R.id.privacy_statement);
        String statement = getResources().getString(R.string.privacy_dialog_str_10);
        SpannableString spanglish = new SpannableString(statement);
        PrivacyPolicySpan privacySpan = new PrivacyPolicySpan();
        UserAgreementSpan userSpan = new UserAgreementSpan();
        // In privacy_dialog_str_10, characters 18 to 24 form the privacy-policy link and
        // characters 26 up to the last one form the user-agreement link. The color span covers
        // both links and character 25 between them, and the last character stays uncolored. The
        // string must be longer than 26 characters or setSpan throws.
        spanglish.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3954")), 18, spanglish.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanglish.setSpan(privacySpan, 18, 25, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanglish.setSpan(userSpan, 26, spanglish.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the TextView to its ClickableSpans; without it the
        // links would not respond.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the highlight drawn behind a link while it is pressed.
        tvPrivacy.setHighlightColor(Color.parseColor("#0C000000"));
        tvPrivacy.setText(spanglish);
        contentView = (TextView) rootView.findViewById(R.id.tv_privacy_content);
        faceInfoView = (TextView) rootView.findViewById(R.id.tv_face_info);
        initTexts();
        TextView tvCancel = (TextView) rootView.findViewById(R.id.privacy_cancel);
        TextView tvAgree = (TextView) rootView.findViewById(R.id.privacy_agree);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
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
        selectCheckBox = (CheckBox) rootView.findViewById(R.id.cb_privacy_select);
        // The box is checked before its listener is attached, so this first change fires no
        // callback. The three flags are therefore set directly here to match the checked state.
        selectCheckBox.setChecked(true);
        SkinHistoryManager.getInstance().setSyncBiData(true);
        ParamsAndConstants.getInstance().setSynBiData(true);
        SkinHistoryManager.getInstance().setSyncTestRecord(true);
        selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.info("PrivacyStatementDialogF","onCheckedChanged: isChecked = " + isChecked);
                SkinHistoryManager.getInstance().setSyncBiData(isChecked);
                ParamsAndConstants.getInstance().setSynBiData(isChecked);
                SkinHistoryManager.getInstance().setSyncTestRecord(isChecked);
            }
        });
        return rootView;
    }

    /**
     * Uses the same fixed ranges as the notice dialog: characters 47 to 84 of
     * privacy_dialog_str_02, and characters 1 to 6 plus the last 13 of privacy_dialog_str_04. It
     * needs contentView and faceInfoView to be assigned, which onCreateView does just before
     * calling it.
     */
    private void initTexts() {
        String text = getString(R.string.privacy_dialog_str_02);
        SpannableString txSpanableString = new SpannableString(text);
        txSpanableString.setSpan(new TextAppearanceSpan(getActivity(),R.style.privacy_statement_text), 47, 85, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.setText(txSpanableString);
        String faceInfo = getString(R.string.privacy_dialog_str_04);
        SpannableString faceSpan = new SpannableString(faceInfo);
        TextAppearanceSpan wifiSpan = new TextAppearanceSpan(getActivity(),R.style.privacy_statement_text);
        TextAppearanceSpan faceSpap = new TextAppearanceSpan(getActivity(),R.style.privacy_statement_text);
        faceSpan.setSpan(wifiSpan, 1, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        faceSpan.setSpan(faceSpap, faceInfo.length() - 13, faceInfo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        faceInfoView.setText(faceSpan);
    }

    public void setOnDialogClickListener(PrivacyStatementClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host is used only when no listener was set, so a listener passed in before the
        // dialog is shown takes precedence.
        if (listener == null && context instanceof PrivacyStatementClickListener) {
            listener = (PrivacyStatementClickListener) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final Window window = getDialog().getWindow();
        if (window == null){
            return;
        }
        final WindowManager.LayoutParams lp = window.getAttributes();
        // The transparent background is applied here on each resume instead of in onCreateView.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The dialog stays centered with no sideways offset and sits 4 dp above the bottom edge.
        lp.x = 0;
        lp.y = DensityUtil.dpToPx(getActivity(),4.0F);
        //设置dialog宽度
        lp.width= AppUtil2.getContentWidth(getActivity());
        window.setAttributes(lp);
    }
    private class PrivacyPolicySpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            // Not calling super skips ClickableSpan's default link color and underline, so the
            // ForegroundColorSpan color shows and no underline is drawn.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // startActivity is the fragment's own method, so the fragment must still be attached
            // when the link is tapped.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("key_intent_data", getString(R.string.statement_1));
            startActivity(intent);
        }
    }

    private class UserAgreementSpan extends ClickableSpan{

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Same as the policy link, but carries statement_3 instead of statement_1.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("key_intent_data", getString(R.string.statement_3));
            startActivity(intent);
        }
    }

    public interface PrivacyStatementClickListener {

        void onOptionSelected(int choice);
    }
}
