/*
 * Shows one message's title and body, passed in as the "title" and "cont" intent extras. Web
 * addresses in the body become links. Each link's URLSpan is then swapped for a span that opens
 * MessageWebActivity with the address in its "url" extra, so tapping a link stays inside the app
 * instead of using the default URLSpan handling.
 */
package com.huawei.dg.message.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dg.message.R;
import com.huawei.dg.message.util.MessageDateContent;

/**
 * Message Detail Activity
 * */
public class MessageDetailActivity extends Activity implements View.OnClickListener {
    private String title;
    private String cont;
    private TextView ctextView;
    private TextView ttextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // 设置状态栏样式
        MessageDateContent.setStatusBarDark(MessageDetailActivity.this);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        // Without an intent nothing is shown and the back button gets no listener.
        if (intent == null) {
            return;
        }
        cont = intent.getStringExtra("cont");
        title = intent.getStringExtra("title");
        ImageView mBack = findViewById(R.id.iv_include_back);
        mBack.setOnClickListener(this);
        ctextView = findViewById(R.id.cont_tv);
        ttextView = findViewById(R.id.title_tv);
        ttextView.setText(title);
        ctextView.setText(cont);
        // addLinks wraps each web address in a URLSpan and, when it finds one, gives the view a
        // link movement method; the later setText keeps that method, so the replacement spans
        // still receive clicks.
        Linkify.addLinks(ctextView, Linkify.WEB_URLS);
        CharSequence text = ctextView.getText();
        // When no address was found the text can remain a plain string, and this block is skipped.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable) text;
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            // The copy keeps the same characters, so span offsets read from the original still
            // apply; clearSpans then drops the URLSpans so only the new click spans remain.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan urlSpan : urlSpans) {
                UrlClickableSpan mClickSpan = new UrlClickableSpan(urlSpan.getURL());
                // Each new span covers exactly the range of the URLSpan it replaces.
                style.setSpan(mClickSpan, spannable.getSpanStart(urlSpan),
                        spannable.getSpanEnd(urlSpan),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            ctextView.setText(style);
        }
    }

    /**
     * Carries one link's address and opens it in MessageWebActivity when tapped.
     */
    private class UrlClickableSpan extends ClickableSpan {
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
    public void onClick(View v) {
        if (v.getId() == R.id.iv_include_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
