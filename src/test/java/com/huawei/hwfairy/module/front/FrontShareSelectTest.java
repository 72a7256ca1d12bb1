/*
 * Builds the front-camera report's share selection screen from a plain intent with no extras, then
 * checks it without any back-end server. Pressing each of the four item labels must leave exactly
 * its matching report layout visible. The share and photo buttons must be laid out and carry their
 * string-resource text, and the photo button must start a gallery pick.
 */
package com.huawei.hwfairy.module.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.huawei.hwfairy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The front-camera report's share selection: its four report styles and its buttons, by their words. */
@RunWith(RobolectricTestRunner.class)
public class FrontShareSelectTest {

    @Test
    public void theShareSelectionNamesItsItemsAndButtons() {
        Application app = RuntimeEnvironment.getApplication();
        FrontShareSelectActivity select = Robolectric.buildActivity(FrontShareSelectActivity.class,
                new Intent(app, FrontShareSelectActivity.class)).setup().get();
        // Runs the main looper so the layout pass happens and views have heights to check.
        shadowOf(Looper.getMainLooper()).idle();
        int[] items = {R.id.front_share_report_item_1, R.id.front_share_report_item_2,
                R.id.front_share_report_item_3, R.id.front_share_report_item_4};
        int[] styles = {R.id.front_share_report_layout_01, R.id.front_share_report_layout_02,
                R.id.front_share_report_layout_03, R.id.front_share_report_layout_04};
        // Each style is named and, pressed, is the one style shown.
        for (int item = 0; item < items.length; item++) {
            TextView name = select.findViewById(items[item]);
            assertTrue(name.getHeight() > 0 && name.getText().length() > 0);
            name.performClick();
            for (int style = 0; style < styles.length; style++) {
                // Pressing item index 1 must leave layout_02 VISIBLE and the other three GONE, not
                // merely INVISIBLE.
                assertEquals(style == item ? View.VISIBLE : View.GONE, select.findViewById(styles[style]).getVisibility());
            }
        }
        TextView share = select.findViewById(R.id.front_share_report_btn);
        assertTrue(share.getHeight() > 0);
        assertEquals(app.getString(R.string.share_str), share.getText().toString());
        assertTrue(select.findViewById(R.id.front_share_report_layout_01_bg).getHeight() > 0);
        // The photo button, with no photo yet, adds one from the gallery.
        select.findViewById(R.id.front_share_report_item_1).performClick();
        // Item 1 is pressed again first, because the loop left the fourth style shown.
        TextView addPhoto = select.findViewById(R.id.front_share_report_add_pic);
        assertTrue(addPhoto.getHeight() > 0);
        assertEquals(app.getString(R.string.front_report_preview_page_str_08), addPhoto.getText().toString());
        addPhoto.performClick();
        // The gallery pick is recognised by ACTION_PICK on the next started intent.
        assertEquals(Intent.ACTION_PICK, shadowOf(select).getNextStartedActivity().getAction());
    }
}
