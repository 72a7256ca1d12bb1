/*
 * Builds the campaign dialog from a page URL, an id, a picture URL and two longs, shows it over a
 * plain activity, taps its picture and checks which activity is started and which extras it
 * carries.
 */
package com.huawei.hwfairy.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.view.activity.BannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The campaign dialog: a tap on its picture opens the campaign's page in the banner screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityDialogTest {
    @Test
    public void pictureOpensTheCampaignPage() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityDialog dialog = ActivityDialog.newInstance("https://page.example/campaign.html", "banner-7",
                "https://page.example/campaign.png", 100L, 200L);
        dialog.show(host.getFragmentManager(), "activity_dialog");
        // Idling the main looper runs the pending fragment transaction, so the dialog and its
        // views exist before findViewById is called.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().findViewById(R.id.img_activity_detail).performClick();
        // The shadow records started intents instead of launching them. The call gives null if the
        // tap started nothing.
        Intent banner = shadowOf(host).getNextStartedActivity();
        assertEquals(BannerActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("https://page.example/campaign.html", banner.getStringExtra("key_intent_banner_url"));
        assertEquals("banner-7", banner.getStringExtra("key_intent_banner_id"));
        // The fifth newInstance argument, 200L, must come back as the end time. The fourth, 100L,
        // is not checked.
        assertEquals(200L, banner.getLongExtra("key_intent_banner_end_time", 0));
    }
}
