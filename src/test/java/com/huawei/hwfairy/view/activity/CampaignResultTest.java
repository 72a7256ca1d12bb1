/*
 * Opens MidAutumnActivity the way a finished skin-age test would. Its inputs are the campaign's
 * entries as JSON, the photo time of the entry just taken, and that test's skin age. The test then
 * reads the title of the result dialog the page shows. The cases differ only in the records or the
 * score passed to result, and open fixes the records to RECORDS. resultTitle drains the main
 * looper first, so the dialog fragment added during setup is committed before it is looked up by
 * tag.
 */
package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.CommonUtil2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A skin-age campaign's result page after a test: a skin age below the best of the earlier
 * entries is a new record, one above it is not, a first entry is one; the page's link leads back
 * to the campaign, and turning the phone keeps the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignResultTest {
    // the entry at 2000 is the test just taken
    private static final String RECORDS = "{\"userActivityDetailList\":[{\"time_stamp\":1000,\"skin_age\":30},"
        + "{\"time_stamp\":2000,\"skin_age\":26},{\"time_stamp\":3000,\"skin_age\":28}]}";

    private static MidAutumnActivity open(int skinAge) {
        return Robolectric.buildActivity(MidAutumnActivity.class, result(RECORDS, skinAge)).setup().get();
    }

    /**
     * Builds every extra the page reads: type 16, the campaign id and URL used when leaving, the
     * records, the photo time, the dialog flag and the score.
     */
    private static Intent result(String records, int skinAge) {
        Intent intent = new Intent(CommonUtil2.getAppContext(), MidAutumnActivity.class);
        intent.putExtra("key_activity_type", 16);
        intent.putExtra("activity_id", "S01");
        intent.putExtra("key_intent_banner_url", "file:///android_asset/campaign/S01.html");
        intent.putExtra("result_str", records);
        // Equals the time_stamp of RECORDS' second entry, which marks it as the current test. That
        // leaves 30 and 28 as the earlier entries, with 28 the best.
        intent.putExtra("key_take_photo_time", 2000L);
        intent.putExtra("showDialog", true);
        intent.putExtra("score", skinAge);
        return intent;
    }

    private static String resultTitle(MidAutumnActivity page) {
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up by the tag the page gives it. A null here means no dialog fragment was shown
        // under that tag, and dialog.getDialog() then throws.
        DialogFragment dialog = (DialogFragment) page.getFragmentManager().findFragmentByTag("myDialogFragment");
        return ((TextView) dialog.getDialog().findViewById(R.id.dialog_title)).getText().toString();
    }

    @Test
    public void aSkinAgeBelowTheBestEarlierEntryIsANewRecord() {
        MidAutumnActivity page = open(26);
        // With 26, the score is under the best earlier 28, so the new-record title is expected.
        assertEquals("恭喜成绩刷新啦", resultTitle(page));
        // Leaving for the details must start BannerActivity on the same campaign id and finish
        // this page.
        page.gotoDetails();
        Intent campaign = shadowOf(page).getNextStartedActivity();
        assertEquals(BannerActivity.class.getName(), campaign.getComponent().getClassName());
        assertEquals("S01", campaign.getStringExtra("key_intent_banner_id"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aSkinAgeAboveTheBestEarlierEntryIsNoRecord() {
        // With 29, the score is over 28, so the other title is expected.
        assertEquals("未超越", resultTitle(open(29)));
    }

    @Test
    public void aFirstEntryIsANewRecord() {
        // The only entry is the test itself, so there is nothing earlier to beat and even 29
        // counts as a record.
        String onlyThisTest = "{\"userActivityDetailList\":[{\"time_stamp\":2000,\"skin_age\":29}]}";
        MidAutumnActivity page = Robolectric.buildActivity(MidAutumnActivity.class, result(onlyThisTest, 29)).setup().get();
        assertEquals("恭喜成绩刷新啦", resultTitle(page));
    }

    @Test
    public void turningThePhoneWithTheResultOpenKeepsThePage() {
        // recreate() destroys and rebuilds the activity as a configuration change does. The dialog
        // must still be found afterwards, with the same title.
        MidAutumnActivity page = Robolectric.buildActivity(MidAutumnActivity.class, result(RECORDS, 26)).setup().recreate().get();
        assertEquals("恭喜成绩刷新啦", resultTitle(page));
    }
}
