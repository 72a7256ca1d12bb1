/*
 * Checks MessageDetailActivity and MessageWebActivity under Robolectric. The detail screen takes
 * its title and content from Intent extras and turns the one URL in the content into a clickable
 * span; clicking that span starts the web screen with the URL. The web screen shows either its
 * WebView or a not-loaded view, depending on the URL check. openWeb builds and sets up the web
 * screen for a given url extra.
 */
package com.huawei.dg.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.huawei.dg.message.view.MessageDetailActivity;
import com.huawei.dg.message.view.MessageWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A message's detail, the link in it, and the message web page that loads only what the app's URL
 * check allows (the application registers that check with MessageUtil at start).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailTest {
    private static MessageWebActivity openWeb(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageWebActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(MessageWebActivity.class, intent).setup().get();
    }

    @Test
    public void linkInTheDetailOpensTheMessageWebPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
            .putExtra("title", "Plan reminder").putExtra("cont", "See https://www.example.com/plan for details");
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        TextView content = activity.findViewById(R.id.cont_tv);
        assertEquals("Plan reminder", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());

        // The content is read as a Spannable to find its link spans; exactly one is expected, for
        // the single URL in the text.
        ClickableSpan[] links = ((Spannable) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Calling onClick on the span acts as a tap on the link text.
        links[0].onClick(content);
        // Robolectric records the started Intent instead of launching the activity, so its target
        // and extras can be read.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www.example.com/plan", started.getStringExtra("url"));
    }

    @Test
    public void webPageLoadsAnAllowedUrlAndRefusesAnUnknownOne() {
        // A page from the app's packaged assets is expected to pass the check and be shown.
        MessageWebActivity allowed = openWeb("file:///android_asset/message.html");
        assertEquals(View.VISIBLE, allowed.findViewById(R.id.webView).getVisibility());
        assertEquals(View.GONE, allowed.findViewById(R.id.not_load).getVisibility());

        // An unknown host hides the WebView and shows the not_load view in its place.
        MessageWebActivity refused = openWeb("https://unknown.example/offer");
        assertEquals(View.GONE, refused.findViewById(R.id.webView).getVisibility());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.not_load).getVisibility());
    }
}
