package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.server.RunningStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * First-run base info: an empty name is refused with the app's message and nothing goes on to
 * the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BaseInfoActivityTest {
    @BeforeClass
    public static void startBackEnd() throws IOException {
        RunningStandIn.address();
    }

    @Test
    public void anEmptyNameIsRefused() {
        BaseInfoActivity baseInfo = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        ((EditText) baseInfo.findViewById(R.id.edit_fill_name)).setText("");

        baseInfo.findViewById(R.id.btn_base_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(baseInfo.getString(R.string.nick_can_not_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(baseInfo).getNextStartedActivity());
        assertFalse(baseInfo.isFinishing());
    }
}
