/*
 * Tests MessageUtil's stored read state and the three message screens. The first test passes the
 * same cloud-shaped JSON to getMsg repeatedly and checks how updateStatus changes both the listing
 * and the static unread count. The second test posts messages for two users to a FairyServer,
 * points MessageUtil's protocol at it, and walks MessageTypeActivity, MessageListActivity and
 * MessageDetailActivity as a user would, following the recorded Intents and polling with waitFor.
 * The third test points the protocol at a stopped server. setUp initialises MessageUtil before
 * each test.
 */
package com.huawei.dg.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.fairyapi.FairyTestBackEnd;
import com.huawei.dg.message.model.MessageNetworkBean;
import com.huawei.dg.message.view.MessageDetailActivity;
import com.huawei.dg.message.view.MessageListActivity;
import com.huawei.dg.message.view.MessageTypeActivity;
import com.huawei.hwfairy.server.FairyServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;

/**
 * The message centre: the read state kept per message, and the messages posted to the stand-in
 * listed, read and deleted through its screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCentreTest {
    /**
     * Milliseconds in one hour.
     */
    private static final long HOUR = 3600_000L;

    /**
     * New random ids for each test instance, so read states stored under earlier ids cannot match
     * these messages.
     */
    private final String[] ids = {UUID.randomUUID().toString(), UUID.randomUUID().toString(),
        UUID.randomUUID().toString()};

    /**
     * Only the network test starts a server, so tearDown checks for null.
     */
    private FairyServer server;

    @Before
    public void setUp() throws Exception {
        MessageUtil.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** The message lists as the cloud sends them: three system messages, sent an hour apart. */
    private JSONObject cloudMessages() throws Exception {
        JSONArray system = new JSONArray();
        long now = System.currentTimeMillis();
        for (int i = 0; i < ids.length; i++) {
            // Message i is sent (3 - i) hours ago: ids[0] is the oldest at three hours and ids[2]
            // the newest at one hour.
            system.put(new JSONObject().put("id", ids[i]).put("title", "Notice " + i)
                .put("content", "Text " + i).put("sendTime", now - (ids.length - i) * HOUR));
        }
        // The helper list is present but empty.
        return new JSONObject().put("system", system).put("helper", new JSONArray());
    }

    @Test
    public void unreadCountFollowsTheStoredReadState() throws Exception {
        JSONObject data = cloudMessages();
        List<MessageNetworkBean> first = MessageUtil.getInstance().getMsg(data, "system");
        // New messages are stored unread, newest first.
        assertEquals(3, first.size());
        assertEquals(3, MessageUtil.getSysMsgNum());
        // ids[2], sent one hour ago, is the newest and so comes first.
        assertEquals(ids[2], first.get(0).getId());

        // Status 1 marks ids[0] read: the list still holds all three messages, but the unread
        // count drops from 3 to 2.
        assertTrue(MessageUtil.getInstance().updateStatus(ids[0], 1));
        List<MessageNetworkBean> afterRead = MessageUtil.getInstance().getMsg(data, "system");
        assertEquals(3, afterRead.size());
        assertEquals(2, MessageUtil.getSysMsgNum());

        // A deleted message is no longer listed nor counted.
        assertTrue(MessageUtil.getInstance().updateStatus(ids[1], -1));
        List<MessageNetworkBean> afterDelete = MessageUtil.getInstance().getMsg(data, "system");
        assertEquals(2, afterDelete.size());
        // ids[1] was unread, so deleting it takes the count from 2 to 1, leaving ids[2] as the
        // only unread message.
        assertEquals(1, MessageUtil.getSysMsgNum());

        // An id that was never stored yields false.
        assertFalse(MessageUtil.getInstance().updateStatus("unknown-id", 1));
    }


    /**
     * Polls the condition up to 3000 times, 30 ms apart (about 90 seconds), running main looper
     * tasks between checks. It returns without failing on timeout, so each caller asserts the
     * condition again afterwards.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The words of a control a user can see and press, once laid out. */
    private static String shown(TextView view) {
        // Runs pending main looper work so the view has been laid out before its size is read.
        ShadowLooper.idleMainLooper();
        // Fails unless the view is shown and has a non-zero height and width.
        assertTrue(view.isShown() && view.getHeight() > 0 && view.getWidth() > 0);
        return view.getText().toString();
    }

    @Test
    public void postedMessagesAreListedReadAndDeleted() throws Exception {
        server = new FairyServer(0);
        server.start();
        // Two system messages go to reader-1 and one to reader-2; only reader-1's are expected on
        // screen.
        FairyTestBackEnd.post(server, "/operator/message", "{\"userId\":\"reader-1\",\"type\":\"system\",\"title\":\"Plan starts\","
            + "\"content\":\"Your hydration week starts today\"}");
        // The pause keeps the two reader-1 posts from being made in the same millisecond.
        Thread.sleep(5);
        FairyTestBackEnd.post(server, "/operator/message", "{\"userId\":\"reader-1\",\"type\":\"system\",\"title\":\"New report\","
            + "\"content\":\"Your weekly report is ready\"}");
        FairyTestBackEnd.post(server, "/operator/message", "{\"userId\":\"reader-2\",\"type\":\"system\",\"title\":\"Not yours\"}");
        MessageUtil.getInstance().setmProtocol(new Retrofit.Builder().baseUrl(server.getAddress())
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build());

        // Reused below to open a new centre screen for the same user each time a stored state is
        // checked.
        Intent centre = new Intent(RuntimeEnvironment.getApplication(), MessageTypeActivity.class)
            .putExtra("userId", "reader-1");
        MessageTypeActivity types = Robolectric.buildActivity(MessageTypeActivity.class, centre).setup().get();
        TextView sysNum = types.findViewById(R.id.sys_num);
        waitFor(() -> sysNum.getVisibility() == View.VISIBLE);
        // Both reader-1 messages are unread, and reader-2's message is not counted.
        assertEquals("2", sysNum.getText().toString());
        // The type entry shows the title posted last.
        assertEquals("New report", ((TextView) types.findViewById(R.id.type1_text)).getText().toString());
        // each message type is named on its entry
        TextView typeName = (TextView) ((ViewGroup) types.findViewById(R.id.message_type1)).getChildAt(0);
        assertEquals(types.getString(R.string.message_type1), shown(typeName));

        types.findViewById(R.id.message_type1).performClick();
        // The click only records an Intent without starting it, so the list screen is built from
        // that Intent.
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class,
            shadowOf(types).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.message_list);
        // The list loads asynchronously; this waits until the adapter holds both of reader-1's
        // messages.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Measuring and laying out at 1080 by 1920 creates the row views that getChildAt reads
        // below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        // The clean control in the list screen must take up space.
        assertTrue(activity.findViewById(R.id.iv_clean).getHeight() > 0);

        // Reading one opens its detail and leaves one unread.
        list.getChildAt(1).performClick();
        // Row 1 holds Plan starts, the earlier of the two posts, since the newer message is on row
        // 0.
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
            shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Plan starts", ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("Your hydration week starts today", ((TextView) detail.findViewById(R.id.cont_tv)).getText().toString());
        // A new centre screen reloads the unread count, which drops from 2 to 1 after the read.
        TextView unread = Robolectric.buildActivity(MessageTypeActivity.class, centre).setup().get()
            .findViewById(R.id.sys_num);
        waitFor(() -> "1".contentEquals(unread.getText()));
        assertEquals("1", unread.getText().toString());

        // A long press enters delete mode; both messages are checked and deleted.
        list.getChildAt(0).performLongClick();
        ((CheckBox) list.getChildAt(0).findViewById(R.id.cancel_box)).performClick();
        ((CheckBox) list.getChildAt(1).findViewById(R.id.cancel_box)).performClick();
        // had_selected_count is formatted with 2 once both boxes are checked.
        assertEquals(activity.getString(R.string.had_selected_count, 2),
            ((TextView) activity.findViewById(R.id.tv_include_title)).getText().toString());
        // The delete bar names its buttons: all are checked, so deselect all; then select all; delete.
        TextView cancelAll = activity.findViewById(R.id.cancel_tv);
        // With every message checked, the bar offers to deselect all.
        assertEquals(activity.getString(R.string.select_all_cancel_str), shown(cancelAll));
        cancelAll.performClick();
        TextView selectAll = activity.findViewById(R.id.select_tv);
        assertEquals(activity.getString(R.string.select_all_str), shown(selectAll));
        // Selecting all again restores the count of two before deleting.
        selectAll.performClick();
        assertEquals(activity.getString(R.string.had_selected_count, 2),
            ((TextView) activity.findViewById(R.id.tv_include_title)).getText().toString());
        TextView delete = activity.findViewById(R.id.del_tv);
        assertEquals(activity.getString(R.string.plan_delete), shown(delete));
        delete.performClick();
        // Runs work queued by the delete before a new centre screen is opened.
        ShadowLooper.idleMainLooper();

        // The deletions are kept: the message centre has nothing left to show.
        TextView latest = Robolectric.buildActivity(MessageTypeActivity.class, centre).setup().get()
            .findViewById(R.id.type1_text);
        // no_msg is the text the type entry is expected to show when no messages are left.
        String none = activity.getString(R.string.no_msg);
        waitFor(() -> none.contentEquals(latest.getText()));
        assertEquals(none, latest.getText().toString());
    }

    @Test
    public void theListStopsLoadingWhenTheCloudCannotBeReached() throws Exception {
        // Starting and then stopping a server gives an address with nothing answering, so requests
        // to it fail.
        FairyServer gone = new FairyServer(0);
        gone.start();
        gone.stop();
        MessageUtil.getInstance().setmProtocol(new Retrofit.Builder().baseUrl(gone.getAddress())
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build());
        // MessageType 1 and the user id are the extras the list screen is opened with.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)
            .putExtra("MessageType", 1).putExtra("userId", "reader-1");
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, list).setup().get();
        View loading = activity.findViewById(R.id.loading);
        // The loading view must be hidden once the failed request has been handled.
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.GONE, loading.getVisibility());
    }
}
