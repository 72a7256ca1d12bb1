/*
 * Runs agreement sign and query calls against the server at RunningStandIn.address(), under
 * Robolectric with Conscrypt off. Each test takes a token for the account named by the
 * hms.displayName property, signs, and checks needSign through the query helper. The first test
 * also checks that the signature holds after a token refresh and does not carry over to another
 * account. The second signs through PrivacyAccessClient in com.huawei.hwfairy.agree.
 */
package com.huawei.dg.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hwfairy.server.RunningStandIn;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The agreement service family: AgreementManager signs through PrivacyAccessClient over HTTPS to
 * the stand-in named by the hwfairy.server setting, and a later query sees the signature, also
 * with the account's refreshed HMS token; another account still has to sign. The hwfairy twin
 * client's signature is seen too.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AgreementStandInTest {
    /**
     * Set once before any test; both tests build their request URLs from it.
     */
    private static String address;

    @BeforeClass
    public static void startServer() throws IOException {
        address = RunningStandIn.address();
    }

    /**
     * Blocks the test thread until the callback fires, failing after 10 seconds. The code passed
     * to the callback is ignored.
     */
    private static JSONObject query(String token) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Object> answer = new AtomicReference<>();
        PrivacyAccessClient.getInstance().sendQueryRequest(address + "/agreementservice/user", token,
            Arrays.asList(10026), "CN", (code, json) -> {
                answer.set(json);
                done.countDown();
            });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The cast assumes the callback's second argument is a JSONObject; anything else fails
        // with a ClassCastException.
        return (JSONObject) answer.get();
    }

    @Test
    public void signedAgreementIsSeenByTheNextQuery() throws Exception {
        // The display name selects the account whose token ofThisMachine returns. Later checks
        // rely on another name giving another account.
        System.setProperty("hms.displayName", "Agreement Signer");
        String token = SignInHuaweiId.ofThisMachine().getAccessToken();
        SkinDetectionConfig.getInstance().setToken(token);
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Integer> code = new AtomicReference<>();
        AgreementManager.getInstance().submitAgreement(true, "CN", "zh-CN", (result, json) -> {
            code.set(result);
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // 0 is the only result code the test accepts as a successful signature.
        assertEquals(0, (int) code.get());

        JSONObject signed = query(token).getJSONArray("signInfo").getJSONObject(0);
        assertFalse(signed.getBoolean("needSign"));
        // the same account signs in again later, with a new token: its signature stays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        String refreshed = SignInHuaweiId.ofThisMachine().getAccessToken();
        assertNotEquals(token, refreshed);
        assertFalse(query(refreshed).getJSONArray("signInfo").getJSONObject(0).getBoolean("needSign"));
        // another account has signed nothing
        System.setProperty("hms.displayName", "Agreement Stranger");
        String other = SignInHuaweiId.ofThisMachine().getAccessToken();
        assertTrue(query(other).getJSONArray("signInfo").getJSONObject(0).getBoolean("needSign"));
    }

    @Test
    public void twinClientSignsAndQueriesTheStandIn() throws Exception {
        System.setProperty("hms.displayName", "Twin Signer");
        String token = SignInHuaweiId.ofThisMachine().getAccessToken();
        // Fully qualified, because PrivacyAccessClient in this package is a different class.
        com.huawei.hwfairy.agree.PrivacyAccessClient twin = com.huawei.hwfairy.agree.PrivacyAccessClient.getInstance();
        CountDownLatch signed = new CountDownLatch(1);
        AtomicReference<Integer> code = new AtomicReference<>();
        twin.signUserAgree(address + "/agreementservice/user", token, true, Arrays.asList(10026), "CN", "zh-CN",
            (result, json) -> {
                code.set(result);
                signed.countDown();
            });
        assertTrue(signed.await(10, TimeUnit.SECONDS));
        assertEquals(0, (int) code.get());
        assertFalse(query(token).getJSONArray("signInfo").getJSONObject(0).getBoolean("needSign"));
    }
}
