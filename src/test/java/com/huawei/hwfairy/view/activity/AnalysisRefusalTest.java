package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.BroadcastManagerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A test whose pictures the analysis refuses: the analysis screen shows the failure and its retake
 * button, which opens the camera again for the same campaign.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisRefusalTest {

    @Test
    public void refusedPicturesOfferARetakeForTheSameCampaign() {
        Application app = RuntimeEnvironment.getApplication();
        Intent taken = new Intent(app, AnalysisActivity.class)
                .putExtra("key_activity_type", 3)
                .putExtra("activity_id", "spring-campaign")
                .putExtra("key_take_photo_time", 1_700_000_000_000L);
        AnalysisActivity analysis = Robolectric.buildActivity(AnalysisActivity.class, taken).setup().get();
        assertEquals(View.GONE, analysis.findViewById(R.id.analysis_failed_button).getVisibility());

        // What the analysis service sends when neither picture of the test can be used.
        BroadcastManagerUtil.sendBroadcast(app, new Intent("action_picture_process_done").putExtra("error_code", 84017411));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, analysis.findViewById(R.id.analysis_failed_button).getVisibility());
        assertEquals(View.VISIBLE, analysis.findViewById(R.id.analysis_failed_text).getVisibility());
        assertEquals(View.GONE, analysis.findViewById(R.id.analysis_progress).getVisibility());
        assertEquals(null, shadowOf(analysis).peekNextStartedActivity());

        analysis.findViewById(R.id.analysis_failed_button).performClick();
        Intent retake = shadowOf(analysis).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), retake.getComponent().getClassName());
        assertEquals(3, retake.getIntExtra("key_activity_type", 0));
        assertEquals("spring-campaign", retake.getStringExtra("activity_id"));
        assertTrue(analysis.isFinishing());
    }
}
