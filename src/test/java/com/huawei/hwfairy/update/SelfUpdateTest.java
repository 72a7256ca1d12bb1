/*
 * Drives the app's self-update flow under Robolectric against one FairyServer that lives for the
 * whole class, with its address published in the hwfairy.server system property. Before each test,
 * setUp stores a user id, re-applies the domain config, resets the download start time and empties
 * FileProvider's static root cache. Robolectric does not run started services or activities by
 * itself. The helpers runStartedService and asTheSystem therefore take the queued intents off the
 * shadow application and build the service or dialog by hand. The helper await advances the main
 * looper and sleeps in real time, so work on other threads can finish. The tests cover the offer,
 * download and install path, the same path started from the mine tab, a forced update, a refused
 * checksum and version comparison.
 */
package com.huawei.hwfairy.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.huawei.fairyapi.FairyTestBackEnd;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.observer.IntNotifier;
import com.huawei.hwfairy.server.FairyServer;
import com.huawei.hwfairy.util.domain.DomainConfigManager;
import com.huawei.hwfairy.update.bean.ApkVersionInfo;
import com.huawei.hwfairy.update.task.DownloadTask;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.view.activity.AppUpdateDialogActivity;
import com.huawei.hwfairy.view.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Self-update against the stand-in's update server: the newer version is offered, downloaded,
 * checked and handed to the installer; a download with the wrong checksum is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {
    /**
     * Static and shared by every test in the class; created in startServer and stopped in
     * stopServer, so tests must not stop it themselves.
     */
    private static FairyServer server;

    private Application app;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new FairyServer(0);
        server.start();
        // The property value is read from the server after start, so it gives the address the
        // server reports rather than the constructor argument; stopServer clears it after the
        // server stops.
        System.setProperty("hwfairy.server", server.getAddress());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("hwfairy.server");
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        app = RuntimeEnvironment.getApplication();
        PreferenceHelper.getInstance().put(app, "user_id", "update-user");
        // What the app does when it (re)applies its domain: the cloud client on the setting's server.
        DomainConfigManager.getInstance().applyDomainConfig();
        // a new process: no download started yet, no FileProvider roots of an earlier test's files dirs
        UpdateState.setDownloadStartTime(-1L);
        // The private static field is reached through reflection, and setAccessible must run
        // before get(null) can read the static map; if the library renames the field,
        // getDeclaredField throws and every test fails in setUp.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Polls up to 3000 times, and each round advances the main looper clock by 10 ms and sleeps 10
     * ms of wall time, so it gives up after about 30 s of each; the && stops the loop as soon as
     * the condition holds, and the final assertTrue fails the test if it never did.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            // time passes, so frames (and what a frame holds back) come as on a phone
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // idleFor runs only main-looper tasks, so the real sleep is what lets the service's
            // background work progress between rounds.
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Runs the service start that the app asked for, as the system would.
     */
    private void runStartedService() {
        // getNextStartedService removes the intent from the shadow's queue, so each call consumes
        // exactly one start; assertNotNull fails the test when the app queued none.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        // A fresh service instance is built for each start and given flags 0 and start id 1.
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        final List<Intent> results = new ArrayList<>();
        // The receiver is registered without a scheduler, so broadcasts arrive on the main looper
        // and only show up in results while await idles it.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter(Constants.ACTION_AUTO_CHECK_NEW_VERSION_RESULT), Constants.PERMISSION_LOCAL_BROADCAST, null);
        // checkUpdate only queues a service start; nothing is checked until runStartedService runs
        // it.
        AppUpdateManager.getInstance().checkUpdate();
        runStartedService();
        await(() -> !results.isEmpty());
        Intent offer = results.get(0);
        assertEquals(Constants.AUTO_CHECK_APP_SUCCESS, offer.getIntExtra("result", 0));

        AppUpdateManager.getInstance().showUpdate(app, offer.getStringExtra("name"), offer.getIntExtra("size", 0),
                offer.getStringExtra("changelog"), false);
        // showUpdate starts the dialog activity by intent, and setup then takes it through create,
        // start and resume.
        Intent dialogIntent = shadowOf(app).getNextStartedActivity();
        ActivityController<AppUpdateDialogActivity> controller =
                Robolectric.buildActivity(AppUpdateDialogActivity.class, dialogIntent).setup();
        AppUpdateDialogActivity dialog = controller.get();
        final List<Integer> progress = new ArrayList<>();
        // Every value the notifier sends is appended, so the last entry is the final progress
        // reported.
        IntNotifier.getInstance().addListener(progress::add);
        dialog.findViewById(R.id.update_confirm).performClick();
        // The confirm tap queued a second UpdateService start, and this is the one that downloads.
        runStartedService();
        // peek leaves the intent in the queue, so the getNextStartedActivity call below still
        // returns it.
        await(() -> shadowOf(dialog).peekNextStartedActivity() != null);
        Intent install = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        String path = UpdateServiceLauncher.getInstance().readDownloadPath();
        assertTrue(new File(path).exists());
        // The MD5 of the file on disk must equal the one held in the download state from the
        // server's offer.
        assertEquals(UpdateState.getDownloadState().getMd5(), Md5Calculator.computeMd5(path));
        // The progress the dialog shows while the file comes in.
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
    }

    @Test
    public void checkingFromMineOpensOneDialogAndOneInstallPrompt() throws Exception {
        FairyTestBackEnd.signedInPhone(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<ActivityController<AppUpdateDialogActivity>> dialogs = new ArrayList<>();
        List<Intent> installs = new ArrayList<>();
        // the start's own check offers the newer version; the user puts it off
        await(() -> asTheSystem(dialogs, installs) && dialogs.size() == 1);
        dialogs.get(0).get().findViewById(R.id.update_cancel).performClick();
        // The put-off dialog leaves the list and is taken through pause, stop and destroy, so only
        // dialogs opened later are counted.
        dialogs.remove(0).pause().stop().destroy();

        main.findViewById(R.id.layout_tab_menu_mine).performClick();
        // Gives the tab switch 500 ms of looper time before the check row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        main.findViewById(R.id.my_check_update).performClick();
        // dialogs.get(0) is reached only when asTheSystem returned true, which means the list is
        // not empty.
        await(() -> asTheSystem(dialogs, installs) && dialogs.get(0).get().findViewById(R.id.update_confirm).isEnabled());
        dialogs.get(0).get().findViewById(R.id.update_confirm).performClick();
        await(() -> asTheSystem(dialogs, installs) && !installs.isEmpty());
        // Another 500 ms and a final pass pick up any late extra dialog or install prompt, so the
        // counts below catch duplicates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        asTheSystem(dialogs, installs);
        assertEquals(1, dialogs.size());
        assertEquals(1, installs.size());
    }

    /**
     * What the system does meanwhile: runs the update service's starts, opens the update dialogs
     * the app starts and takes its install prompts.
     */
    private boolean asTheSystem(List<ActivityController<AppUpdateDialogActivity>> dialogs, List<Intent> installs) {
        // Empties the started-service queue; only UpdateService starts are run, and any other
        // service intent is dropped.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (new ComponentName(app, UpdateService.class).equals(started.getComponent())) {
                Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
            }
        }
        // Empties the started-activity queue: update dialogs are built and kept, ACTION_VIEW
        // intents count as install prompts, and anything else is discarded.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (new ComponentName(app, AppUpdateDialogActivity.class).equals(started.getComponent())) {
                dialogs.add(Robolectric.buildActivity(AppUpdateDialogActivity.class, started).setup());
            } else if (Intent.ACTION_VIEW.equals(started.getAction())) {
                installs.add(started);
            }
        }
        // Returns true once the list holds any dialog, including ones collected on earlier calls,
        // not only new ones.
        return !dialogs.isEmpty();
    }

    @Test
    public void belowTheMinimumVersionTheUpdateIsForced() throws Exception {
        Intent forced = new Intent(app, AppUpdateDialogActivity.class).putExtra("must_update_apk_version", true);
        AppUpdateDialogActivity dialog = Robolectric.buildActivity(AppUpdateDialogActivity.class, forced).setup().get();
        // The screen looks the version up itself.
        runStartedService();
        TextView status = dialog.findViewById(R.id.update_status);
        // contentEquals compares the status view's CharSequence with the forced-update text.
        await(() -> dialog.getString(R.string.update_must_update).contentEquals(status.getText()));
        assertTrue(dialog.findViewById(R.id.update_confirm).isEnabled());
        // Leaving does not put the update off: the app closes.
        dialog.onBackPressed();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void downloadWithWrongChecksumIsRefusedAndDeleted() throws Exception {
        ApkVersionInfo info = new ApkVersionInfo();
        info.setDownloadUrl(server.getAddress() + "/apk/fairy.apk");
        info.setFileName("fairy.apk");
        info.setByteSize(1);
        info.setMd5("00000000000000000000000000000000");
        UpdateState.setDownloadState(info);
        final List<Integer> states = new ArrayList<>();
        // The handler is bound to the main looper, so messages the task sends are recorded only
        // when await idles that looper.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                states.add(msg.what);
            }
        };
        // The cancel flag is static, so it is cleared in case an earlier test left it set.
        DownloadTask.setCancelled(false);
        // run() is called directly, so the download runs on the test thread and only its messages
        // go through the handler.
        new DownloadTask(app, handler, true).run();
        await(() -> !states.isEmpty());
        // The first state reported must be 1, and the file named in the info must no longer be in
        // the external cache dir.
        assertEquals(Integer.valueOf(1), states.get(0));
        assertFalse(new File(app.getExternalCacheDir(), "fairy.apk").exists());
    }

    @Test
    public void versionComparison() {
        // A leading V on the candidate is accepted.
        assertTrue(CommonUtil2.isNewerVersion("1.0.0.1", "V1.0.0.2"));
        // Parts compare as numbers, not text: 10 beats 9 even though "10" sorts before "9".
        assertTrue(CommonUtil2.isNewerVersion("1.0.0.9", "1.0.0.10"));
        assertFalse(CommonUtil2.isNewerVersion("1.0.0.2", "1.0.0.2"));
        assertFalse(CommonUtil2.isNewerVersion("1.0.1.0", "1.0.0.9"));
        // Only four-part versions are compared.
        assertFalse(CommonUtil2.isNewerVersion("1.0.0", "1.0.0.2"));
    }
}
