package com.huawei.dg.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.dg.message.model.MessageNetworkBean;
import com.huawei.dg.message.view.MessageListActivity;
import com.sun.net.httpserver.HttpServer;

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

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import retrofit2.Retrofit;

/**
 * The message centre: the read state kept per message, and a type's list with multi-delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCentreTest {
    private static final long HOUR = 3600_000L;

    private final String[] ids = {UUID.randomUUID().toString(), UUID.randomUUID().toString(),
        UUID.randomUUID().toString()};

    private HttpServer cloud;

    @Before
    public void setUp() throws Exception {
        MessageUtil.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (cloud != null) {
            cloud.stop(0);
        }
    }

    /** The message lists as the cloud sends them: three system messages, sent an hour apart. */
    private JSONObject cloudMessages() throws Exception {
        JSONArray system = new JSONArray();
        long now = System.currentTimeMillis();
        for (int i = 0; i < ids.length; i++) {
            system.put(new JSONObject().put("id", ids[i]).put("title", "Notice " + i)
                .put("content", "Text " + i).put("sendTime", now - (ids.length - i) * HOUR));
        }
        return new JSONObject().put("system", system).put("helper", new JSONArray());
    }

    @Test
    public void unreadCountFollowsTheStoredReadState() throws Exception {
        JSONObject data = cloudMessages();
        List<MessageNetworkBean> first = MessageUtil.getInstance().getMsg(data, "system");
        // New messages are stored unread, newest first.
        assertEquals(3, first.size());
        assertEquals(3, MessageUtil.getSysMsgNum());
        assertEquals(ids[2], first.get(0).getId());

        assertTrue(MessageUtil.getInstance().updateStatus(ids[0], 1));
        List<MessageNetworkBean> afterRead = MessageUtil.getInstance().getMsg(data, "system");
        assertEquals(3, afterRead.size());
        assertEquals(2, MessageUtil.getSysMsgNum());

        // A deleted message is no longer listed nor counted.
        assertTrue(MessageUtil.getInstance().updateStatus(ids[1], -1));
        List<MessageNetworkBean> afterDelete = MessageUtil.getInstance().getMsg(data, "system");
        assertEquals(2, afterDelete.size());
        assertEquals(1, MessageUtil.getSysMsgNum());

        assertFalse(MessageUtil.getInstance().updateStatus("unknown-id", 1));
    }

    @Test
    public void typeListDeletesTheCheckedMessages() throws Exception {
        String body = new JSONObject().put("resultCode", 0).put("data", cloudMessages()).toString();
        cloud = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cloud.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        cloud.start();
        MessageUtil.getInstance().setmProtocol(new Retrofit.Builder()
            .baseUrl("http://127.0.0.1:" + cloud.getAddress().getPort())
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .build());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)
            .putExtra("MessageType", 1).putExtra("userId", "reader-1");
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.message_list);
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 3); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getAdapter().getItemCount());

        // A long press enters delete mode; two messages are checked and deleted.
        list.getChildAt(0).performLongClick();
        ((CheckBox) list.getChildAt(0).findViewById(R.id.cancel_box)).performClick();
        ((CheckBox) list.getChildAt(1).findViewById(R.id.cancel_box)).performClick();
        assertEquals(activity.getString(R.string.had_selected_count, 2),
            ((TextView) activity.findViewById(R.id.tv_include_title)).getText().toString());
        activity.findViewById(R.id.del_tv).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, list.getAdapter().getItemCount());
        // The deletions are kept: the next fetch lists only the remaining message.
        assertEquals(1, MessageUtil.getInstance().getMsg(cloudMessages(), "system").size());
    }
}
