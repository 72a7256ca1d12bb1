/*
 * Checks WhiteUrlUtil's URL allow lists. One test fetches both lists from a FairyServer through
 * getNetWorkMsg, waits for the callback, installs the lists, and checks that a page on the
 * server's address passes the regular-expression check while another host fails. The other test
 * feeds lists directly to a new instance to pin down the prefix rule and the whole-match rule.
 */
package com.huawei.dg.checkurl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hwfairy.server.FairyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import retrofit2.Retrofit;

/**
 * The white url lists the web pages are checked against: fetched from the stand-in server, then
 * matched by prefix and by regular expression.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WhiteUrlTest {
    private FairyServer server;

    @Before
    public void setUp() throws Exception {
        server = new FairyServer(0);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsFromTheServerAdmitItsPages() throws InterruptedException {
        WhiteUrlUtil util = WhiteUrlUtil.getInstance();
        // The singleton keeps this protocol, so its fetch goes to this test's server.
        util.setMProtocol(new Retrofit.Builder().baseUrl(server.getAddress()).build());
        // Index 0 receives the regular list and index 1 the prefix list; an array lets the
        // anonymous callback write them.
        final String[] lists = new String[2];
        util.getNetWorkMsg(new IWhiteUrlBeanCallBack() {
            @Override
            public void regularLst(String regularLst) {
                lists[0] = regularLst;
            }

            @Override
            public void startWithLst(String startWithLst) {
                lists[1] = startWithLst;
            }
        });
        // Waits up to 250 rounds of 20 ms, stopping once the prefix list has arrived; the regular
        // list is not waited on separately.
        for (int i = 0; i < 250 && lists[1] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        util.setRegularList(lists[0]);
        util.setStartList(lists[1]);
        assertTrue(util.checkRegulars(server.getAddress() + "/page.html"));
        assertFalse(util.checkRegulars("https://elsewhere.example/page.html"));
    }

    @Test
    public void prefixAndPatternRules() {
        // A new instance rather than the singleton, so lists installed by the other test do not
        // carry over.
        WhiteUrlUtil util = new WhiteUrlUtil();
        assertFalse(util.checkStart("https://a.example/x"));
        // An empty entry would admit every url, so it is dropped.
        util.setStartList("https://a.example/,,");
        assertEquals(1, util.getStartList().size());
        assertTrue(util.checkStart("https://a.example/x"));
        assertFalse(util.checkStart("https://b.example/x"));
        // A pattern has to match the whole url.
        util.setRegularList("https://c\\.example/.*,");
        assertTrue(util.checkRegulars("https://c.example/page"));
        // The allowed URL appears here inside a longer string, which a partial match would accept.
        assertFalse(util.checkRegulars("evil://https://c.example/page"));
    }
}
