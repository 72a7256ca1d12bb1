/*
 * Shows an update consent dialog whose statement text holds two inline links, with cancel and
 * agree buttons that report false or true to a listener. onCreateView places spans on fixed
 * character ranges of the statement string resource: one color span over the link area, and two
 * ClickableSpans that each open WebViewActivity with a different statement text. The spans build
 * their Intents from mContext, which onAttach stores. onResume sizes the window from dimension
 * resources and anchors it at the bottom centre.
 */
package com.huawei.hwfairy.view.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.view.activity.WebViewActivity;

public class TMSUpdateDialogFragment extends DialogFragment {
    private final static String TAG = TMSUpdateDialogFragment.class.getSimpleName();
    private Context mContext;
    private OnTMSUpdateDialogListener mListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.dialog_tms_update, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        TextView mStatement = (TextView) mRootView.findViewById(R.id.tms_update_statement);
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.tms_update_statement));
        StatementClickableSpan statementClickableSpan = new StatementClickableSpan();
        AgreementClickableSpan agreementClickableSpan = new AgreementClickableSpan();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF3954"));
        // The offsets 16, 23 and 24 are fixed positions in the localized text, so every
        // translation needs at least 25 characters with its link words at those positions. The
        // color covers index 16 up to the last character, not including it: for a 40-character
        // string, that is indices 16 to 38.
        spannableString.setSpan(colorSpan, 16, spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The statement link covers indices 16 to 22; index 23 stays colored but not clickable,
        // and it separates the two links.
        spannableString.setSpan(statementClickableSpan, 16,
                23, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The agreement link runs from index 24 to the next-to-last character, so the final
        // character is neither linked nor colored.
        spannableString.setSpan(agreementClickableSpan, 24, spannableString.length() - 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView would not pass touches on to the
        // ClickableSpans.
        mStatement.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the tint drawn behind a link while it is being pressed.
        mStatement.setHighlightColor(Color.parseColor("#0C000000"));
        mStatement.setText(spannableString);
        TextView mCancel = (TextView) mRootView.findViewById(R.id.tms_update_cancel);
        TextView mAgree = (TextView) mRootView.findViewById(R.id.tms_update_agree);
        // Neither button dismisses the dialog: the listener receives false for cancel and true for
        // agree, and it has to close the dialog itself.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not restored when the dialog is recreated, so it may be null here.
                if (mListener != null) {
                    mListener.onTMSUpdateDialogClick(false);
                }
            }
        });
        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTMSUpdateDialogClick(true);
                }
            }
        });
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            lp.x = 0;
            lp.y = getResources().getDimensionPixelOffset(R.dimen.dialog_margin_bottom);
            // The width comes from the dialog_width dimension resource, so it is fixed for each
            // resource configuration instead of being computed at runtime.
            lp.width = getResources().getDimensionPixelOffset(R.dimen.dialog_width);
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public void setOnDialogClickListener(OnTMSUpdateDialogListener dialogClickListener) {
        mListener = dialogClickListener;
    }

    public interface OnTMSUpdateDialogListener {
        /**
         * dialog click listener
         *
         * @param isClick isClick
         */
        void onTMSUpdateDialogClick(boolean isClick);
    }

    /**
     * updateDrawState skips super, so ClickableSpan's default link color and underline are never
     * applied; the ForegroundColorSpan set in onCreateView supplies the color.
     */
    private class AgreementClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View view) {
            // The extra carries the resolved text of statement_4, not a resource id, under the key
            // key_intent_data.
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("key_intent_data", getString(R.string.statement_4));
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * This span is linked to indices 16 to 22 of the statement; it opens the same activity as
     * AgreementClickableSpan, but with the text of statement_1.
     */
    private class StatementClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("key_intent_data", getString(R.string.statement_1));
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
