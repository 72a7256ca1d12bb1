/*
 * Presents an update consent dialog whose statement text carries two tappable links, each opening
 * WebViewActivity with a different statement string. Cancel and agree both call the same listener
 * callback, with false and true, and leave dismissal to that listener. The listener comes from
 * setOnDialogClickListener or, failing that, from the host context in onAttach. onAttach also
 * stores the context the link spans use to build their intents.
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

public class TmsUpdateDialog extends DialogFragment {
    private Context context;
    private TmsUpdateDialogListener listener;

    public interface TmsUpdateDialogListener {
        void onTmsUpdateDialogClick(boolean isSelected);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_tms_update, container);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView tvStatement = (TextView) dialogView.findViewById(R.id.tms_update_statement);
        SpannableString ss = new SpannableString(getResources().getString(R.string.tms_update_statement));
        ClickableSpan s1 = new Statement1Span();
        ClickableSpan s3 = new Statement3Span();
        // Fixed character offsets of the two links within the statement text
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3954")), 18, ss.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Span ranges are end-exclusive. For a statement of length n, the colour covers indices 18
        // to n-2, the first link 18 to 24 and the second 26 to n-2, so index 25 is coloured but
        // not clickable and the last character is neither. The string needs at least 27 characters
        // or setSpan rejects the range.
        ss.setSpan(s1, 18, 25, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(s3, 26, ss.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers touches to the ClickableSpans; without it the links
        // would not react. The highlight colour is what shows behind a pressed link.
        tvStatement.setMovementMethod(LinkMovementMethod.getInstance());
        tvStatement.setHighlightColor(Color.parseColor("#0C000000"));
        tvStatement.setText(ss);

        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tms_update_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons only call the listener; closing the dialog is left to it.
                listener.onTmsUpdateDialogClick(false);
            }
        });

        TextView tvAgree = (TextView) dialogView.findViewById(R.id.tms_update_agree);
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTmsUpdateDialogClick(true);
            }
        });

        return dialogView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.x = 0;
        // The bottom offset and width come from dimension resources, truncated to whole pixels,
        // rather than from the activity's content width.
        lp.y = getResources().getDimensionPixelOffset(R.dimen.dialog_margin_bottom);
        lp.width = getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        window.setAttributes(lp);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The stored context is the one both link spans pass to their Intent; a listener set
        // explicitly before attach is kept, and the context serves as listener only when none is
        // set.
        this.context = context;
        // A dialog the system recreated has lost the listener set through the setter.
        if (listener == null && context instanceof TmsUpdateDialogListener) {
            listener = (TmsUpdateDialogListener) context;
        }
    }

    public void setOnDialogClickListener(TmsUpdateDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Suppresses the default underline of the link text while the separate ForegroundColorSpan
     * supplies the colour; a tap opens WebViewActivity with the statement_3 string under
     * key_intent_data.
     */
    private class Statement3Span extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("key_intent_data", getString(R.string.statement_3));
            startActivity(intent);
        }
    }

    /**
     * Same as Statement3Span but passes statement_1, for the first link range.
     */
    private class Statement1Span extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("key_intent_data", getString(R.string.statement_1));
            startActivity(intent);
        }
    }
}
