/*
 * Shows a bundled HTML knowledge page for one skin topic. onCreate reads a topic label from the
 * launch intent, initViews wires the back button and title, getKnowledgeHtmlPath maps the label to
 * an asset page, and initWebView loads that page with scripts and file cross-access turned off.
 * The page is loaded at once and again if CommonUtil2.checkUrl reports success; a failed check
 * hides the WebView and shows the not-loaded layout. The knowledgeKey field carries the label
 * between these steps, so initViews must run after it is set.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.ResultCallback;
import com.huawei.hwfairy.view.base.BaseActivity;

public class KnowledgeActivity extends BaseActivity {
    /**
     * This default is replaced in onCreate by the intent extra, which may be null, and it is never
     * loaded as a URL itself.
     */
    private String knowledgeKey = "file:///android_asset/html/spot.html";
    private LinearLayout notLoadView;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_knowledge);
        AppUtil2.applyDefaultStatusBarColor(this);
        Intent intent=getIntent();
        // Returning here skips initViews, so the back button gets no listener and no page is
        // loaded.
        if(null==intent){
            return ;
        }

        // The extra serves both as the visible title and as the key matched against localized
        // strings in getKnowledgeHtmlPath.
        knowledgeKey=intent.getStringExtra("key_intent_knowledge_activity");
        initViews();

    }
    private void initViews(){
        ImageView ivBack=(ImageView)findViewById(R.id.iv_include_back);
        notLoadView=(LinearLayout)findViewById(R.id.not_load);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle=(TextView)findViewById(R.id.tv_include_title);

        // A null or empty label leaves the title and WebView untouched.
        if(!TextUtils.isEmpty(knowledgeKey)){
            tvTitle.setText(knowledgeKey);
            initWebView(getKnowledgeHtmlPath());
        }

    }

    /**
     * Matching is exact equality with string resources, so the label must equal the current
     * locale's text. For example, the acne_knowledge_str text yields acne.html, and any unmatched
     * label falls through to pore.html.
     */
    private String getKnowledgeHtmlPath(){
        if(getString(R.string.home_spot_knowledge).equals(knowledgeKey)){
            return "file:///android_asset/html/spot.html";
        }else if(getString(R.string.home_pore_knowledge).equals(knowledgeKey)){
            return "file:///android_asset/html/pore.html";
        }else if(getString(R.string.home_red_knowledge).equals(knowledgeKey)){
            return "file:///android_asset/html/red.html";
        }else if (getString(R.string.home_blackhead_knowledge).equals(knowledgeKey)){
            return "file:///android_asset/html/blackhead.html";
        }else if(getString(R.string.home_wrinkle_knowledge).equals(knowledgeKey)){
            return "file:///android_asset/html/wrinkle.html";
        }else if(getString(R.string.home_nasolabial_knowledge).equals(knowledgeKey)){
            return "file:///android_asset/html/nasolabial.html";
        }else if(getString(R.string.home_panda_knowledge).equals(knowledgeKey)){
            return "file:///android_asset/html/panda_eye.html";
        }else if(getString(R.string.acne_knowledge_str).equals(knowledgeKey)){
            return  "file:///android_asset/html/acne.html";
        }
        return "file:///android_asset/html/pore.html";
    }

    private void initWebView(String url) {
        Logger.info("KnowledgeActivity", "initWebView: ");
        final WebView webView =(WebView) findViewById(R.id.webView);


        // The WebView is shown and the fallback hidden before loading, so the page is visible
        // unless the check callback later reverses this.
        webView.setVisibility(View.VISIBLE);
        notLoadView.setVisibility(View.GONE);
        //禁用JS
        webView.getSettings().setJavaScriptEnabled(false);
        //是否允许执行js定位
        webView.getSettings().setGeolocationEnabled(false);
        //是否可访问Content Provider的资源

        webView.getSettings().setAllowContentAccess(false);
        //是否允许通过file url加载的Javascript读取全部资源(包括文件,http,https)
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        // Both overrides defer to the default behaviour, so the WebView handles navigation itself.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        Logger.debug("KnowledgeActivity", "本地url   " + url);
        webView.loadUrl(url);
        CommonUtil2.checkUrl(url, new ResultCallback() {
            @Override
            public void onResult(boolean success, String url) {
                if (success) {
                    webView.loadUrl(url);
                    return;
                }
                webView.setVisibility(View.GONE);
                notLoadView.setVisibility(View.VISIBLE);
            }
        });
    }

}
