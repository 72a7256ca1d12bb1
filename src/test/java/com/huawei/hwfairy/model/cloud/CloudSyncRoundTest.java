package com.huawei.hwfairy.model.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.server.RunningStandIn;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.domain.DomainConfigManager;
import com.huawei.hwfairy.view.activity.SecretActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * CloudDataManager's sync round, once a minute while a screen of the app is open: a test record
 * kept while test-record sync is off waits; once the user agrees, a round fetches its ranking and
 * the next one uploads it, and so for the user's next test. Alone in its class, as the rounds start
 * with CloudDataManager and Robolectric drops a background looper's pending messages at the end of
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CloudSyncRoundTest {
    private static final String USER = "round-user";

    private static boolean waitsForUpload(long timestamp) {
        for (UploadDataBean waiting : SkinHistoryManager.getInstance().getUploadDataList()) {
            if (waiting.getComposite().getTimeStamp() == timestamp) {
                return true;
            }
        }
        return false;
    }

    /** A minute passes on the phone. */
    private static void nextRound() throws InterruptedException {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordKeptWhileSyncIsOffGoesUpOnceTheUserAgrees() throws Exception {
        RunningStandIn.address();
        PreferenceHelper.getInstance().putString(CommonUtil2.getAppContext(), "user_id", USER);
        DomainConfigManager.getInstance().applyDomainConfig();
        SkinHistoryManager manager = SkinHistoryManager.getInstance();
        UserAccount account = new UserAccount();
        account.setUser_id(USER);
        account.setUser_nick_name("Mia");
        account.setGender(1);
        account.setBirthday("1990-05-01");
        account.setSkin_type(1);
        account.setSkin_sensitivity(0);
        // The account the base-info screen creates: a new record's ranking rests on it.
        manager.createUserInfo(account);
        manager.setSyncTestRecord(false);

        long timestamp = 1_740_000_000_000L;
        keep(manager, timestamp, 75);

        Robolectric.setupActivity(SecretActivity.class);
        nextRound();
        nextRound();
        assertTrue(waitsForUpload(timestamp));

        manager.setSyncTestRecord(true);
        uploadedInRounds(timestamp, 75);
        // The user's next test ranks against the other users' tests, not the user's own first one.
        keep(manager, timestamp + 86_400_000L, 80);
        uploadedInRounds(timestamp + 86_400_000L, 80);
    }

    private static void keep(SkinHistoryManager manager, long timestamp, int score) {
        UploadDataBean record = new UploadDataBean();
        UploadDataBean.CompositeBean composite = record.new CompositeBean();
        composite.setUserId(USER);
        composite.setSubID("0");
        composite.setTimeStamp(timestamp);
        composite.setCompositeScore(score);
        UploadDataBean.DetailBean detail = record.new DetailBean();
        detail.setUserId(USER);
        detail.setSubId("0");
        detail.setTimeStamp(timestamp);
        detail.setCompositeScore(score);
        record.setComposite(composite);
        record.setDetail(detail);
        manager.saveUploadData(record, false);
    }

    private static void uploadedInRounds(long timestamp, int score) throws InterruptedException {
        for (int i = 0; i < 3000 && waitsForUpload(timestamp); i++) {
            nextRound();
        }
        assertFalse(waitsForUpload(timestamp));
        AtomicReference<Object[]> uploaded = new AtomicReference<>();
        CloudDataManager.getInstance().getCloudDetailExamResultById(timestamp,
                (code, object) -> uploaded.set(new Object[] {code, object}));
        for (int i = 0; i < 5000 && uploaded.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, uploaded.get()[0]);
        assertTrue(((SkinExamCallbackInfo) uploaded.get()[1]).getData().contains(String.valueOf(score)));
    }
}
