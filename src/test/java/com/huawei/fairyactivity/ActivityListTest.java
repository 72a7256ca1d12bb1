package com.huawei.fairyactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.huawei.fairyactivity.view.FairyActivityDetailsActivity;
import com.huawei.fairyactivity.view.FairyActivityListActivity;
import com.huawei.fairyapi.FairyTestBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The activity (campaign) list: the running campaigns come from the back end, each with its
 * title, and a tap opens its detail page with its address, id and running time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityListTest {
    @Test
    public void campaignsAreListedAndOpenTheirPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FairyTestBackEnd.connect(app, "campaign-user");
        FairyActivityListActivity activity = Robolectric.buildActivity(FairyActivityListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_activity);
        for (int i = 0; i < 2000 && (list.getAdapter().getItemCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        TextView title = first.itemView.findViewById(R.id.activity_tv_item_title);
        assertEquals("Spring skin care", title.getText().toString());
        // Each row takes the list's width, and both fit on the screen.
        assertEquals(list.getWidth(), first.itemView.getWidth());
        assertEquals(list.getWidth(), list.findViewHolderForAdapterPosition(1).itemView.getWidth());

        first.itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FairyActivityDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("S01", opened.getStringExtra("activity_key_activity_id"));
        assertTrue(opened.getStringExtra("activity_key_url").endsWith("S01.html"));
        assertTrue(opened.getLongExtra("activity_key_end_time", 0) > opened.getLongExtra("activity_key_start_time", 0));

        // the title bar's back picture can be seen and closes the list
        assertTrue(activity.findViewById(R.id.api_title_back).getHeight() > 0);
        activity.findViewById(R.id.api_title_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
