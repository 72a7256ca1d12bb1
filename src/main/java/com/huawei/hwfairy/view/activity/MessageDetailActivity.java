/*
 * Shows a message title and body taken from the intent, and makes web addresses in the body open
 * inside the app. initViews reads the cont and title extras and lets Linkify find URLs. It then
 * rebuilds the text so each URL found carries a UrlClickableSpan in place of the URLSpan that
 * Linkify added. Tapping such a span starts MessageWebActivity with the URL in the url extra.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.ActivityUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.view.base.BaseActivity;

/**
 * Message detail screen
 */
public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {
    private String content;
    private String title;
    private TextView contentView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        ActivityUtil.initActivity(this);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        // With no intent, neither the texts nor the back button listener are set.
        if (intent != null) {
            content = intent.getStringExtra("cont");
            title = intent.getStringExtra("title");
            ImageView backView = (ImageView) findViewById(R.id.iv_include_back);
            backView.setOnClickListener(this);

            contentView = (TextView) findViewById(R.id.cont_tv);
            titleView = (TextView) findViewById(R.id.title_tv);

            titleView.setText(title);

            contentView.setText(content);

            Linkify.addLinks(contentView, Linkify.WEB_URLS);

            CharSequence text = contentView.getText();
            // Only Spannable text can carry the URLSpans that Linkify adds; any other text is left
            // as it was set.
            if (text instanceof Spannable) {//Determine whether the message received is a URL address
                int end = text.length();
                Spannable sp = (Spannable) text;
                URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                // Strips every span from the copy, including Linkify's URLSpans, before the new
                // spans go on the same ranges. Without this step the default link action would
                // stay alongside the new one.
                style.clearSpans();//should clear old spans
                for (URLSpan urlSpan : urlSpans) {
                    UrlClickableSpan uspan = new UrlClickableSpan(urlSpan.getURL());
                    // For example, a URL at characters 10 to 30 gets a UrlClickableSpan over 10 to
                    // 30.
                    style.setSpan(uspan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                LogUtil.d(BaseActivity.class.getSimpleName(), "style  " + style);
                contentView.setText(style);
            }
        }

    }

    /**
     * Holds one URL and replaces the default link action: a tap opens MessageWebActivity with that
     * URL instead of the view intent a URLSpan would send.
     */
    private class UrlClickableSpan extends ClickableSpan {  //ClickableSpan  Implementation click events
        private String url;

        public UrlClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(MessageDetailActivity.this, MessageWebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
