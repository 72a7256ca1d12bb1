/*
 * Exercises the account screens against one FairyServer shared by the class and checks the results
 * by calling the server directly. The cloud() helper builds a Retrofit CloudClient with
 * ResultJsonDeser registered for ResponseStr. The await helper idles the main looper with real
 * sleeps in between until a condition holds. Each test seeds the server and the preferences under
 * its own user id, drives an activity through its clicks and dialogs, then reads the server state
 * back. The last test recreates two screens while their name dialog is open and checks that the
 * restored dialog still closes on Cancel.
 */
package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.google.gson.GsonBuilder;
import com.huawei.fairy.history.network.FairySubUserInfo;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.network.CloudClient;
import com.huawei.hwfairy.model.network.ResponseStr;
import com.huawei.hwfairy.server.FairyServer;
import com.huawei.hwfairy.util.domain.DomainConfigManager;
import com.huawei.hwfairy.util.network.ResultJsonDeser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Account cancellation as a signed-in user does it from the account center: the cloud account is
 * deleted on the stand-in, the user is signed out and the local data is wiped. Clearing the cloud
 * data from the privacy settings keeps the account but empties it. A name edited in the user info
 * screen reaches the account, and so does a gender chosen on its sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCancellationTest {
    /**
     * The user id for the cancellation test only; the other tests use their own ids on the same
     * server.
     */
    private static final String USER = "leaving-user";

    private static FairyServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new FairyServer(0);
        server.start();
        System.setProperty("hwfairy.server", server.getAddress());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("hwfairy.server");
    }

    /**
     * A new client is built on each call, with ResultJsonDeser registered for ResponseStr, so
     * response bodies decode through that deserializer.
     */
    private static CloudClient cloud() {
        return new Retrofit.Builder().baseUrl(server.getAddress())
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder().registerTypeAdapter(ResponseStr.class, new ResultJsonDeser()).create()))
                .build().create(CloudClient.class);
    }

    /**
     * Unlike idleFor, idle runs only tasks already due and does not move the looper clock; up to
     * 3000 rounds of 10 ms sleep, about 30 s, before the assertion fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void cancellingDeletesTheCloudAccountAndWipesLocalData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Applied in each test before any activity is built.
        DomainConfigManager.getInstance().applyDomainConfig();
        UserAccount account = new UserAccount();
        account.setUser_id(USER);
        account.setUser_nick_name("Leaving");
        // Result code 0 is what the test requires from a successful create.
        assertEquals(0, cloud().createUserAccount(account).execute().body().getResultCode());
        PreferenceHelper.getInstance().put(app, "user_id", USER);
        // A one-byte file in the files dir shows afterwards whether local data was wiped.
        File localFile = new File(app.getFilesDir(), "record.dat");
        try (FileOutputStream out = new FileOutputStream(localFile)) {
            out.write(1);
        }

        CancellationAccountActivity activity = Robolectric.setupActivity(CancellationAccountActivity.class);
        activity.findViewById(R.id.btn_cancellation).performClick();
        // The confirm dialog's "delete" answer.
        activity.onConfirm();
        View complete = activity.findViewById(R.id.layout_complete);
        // The completion layout turns visible only after the cancellation finishes, so the server
        // and disk checks wait for it.
        await(() -> complete.getVisibility() == View.VISIBLE);

        // A lookup of the deleted user must now give result code 1, where the create above gave 0.
        assertEquals(1, cloud().getUserAccountById(USER).execute().body().getResultCode());
        assertFalse(localFile.exists());
        activity.findViewById(R.id.tv_cancellation_complete).performClick();
        // Tapping the completion text must finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearingCloudDataEmptiesTheAccountAndStopsSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DomainConfigManager.getInstance().applyDomainConfig();
        String user = "clearing-user";
        UserAccount account = new UserAccount();
        account.setUser_id(user);
        account.setUser_nick_name("Clearing");
        cloud().createUserAccount(account).execute();
        FairySubUserInfo friend = new FairySubUserInfo();
        friend.setUserId(user);
        friend.setUserNickName("Friend");
        cloud().createFairySubUserInfo(friend).execute();
        // Exactly one sub-user is on the server before the clear, so the count of 0 below shows it
        // was removed.
        assertEquals(1, cloud().getFairyUserSubInfoList(user).execute().body().getData().size());
        PreferenceHelper.getInstance().put(app, "user_id", user);
        // Both sync agreements start on, so the test can see the clear turn them off.
        SkinHistoryManager.getInstance().setSyncTestRecord(true);
        SkinHistoryManager.getInstance().setSyncBiData(true);

        SecretActivity secret = Robolectric.setupActivity(SecretActivity.class);
        secret.findViewById(R.id.tv_clear_data).performClick();
        // Idling lets the confirm dialog show before getLatestDialog fetches it.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's "clear" answer.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.clear_agree).performClick();
        // Waits on the test-record flag; the BI flag is then checked once without waiting.
        await(() -> !SkinHistoryManager.getInstance().isSyncTestRecordAgreed());

        assertFalse(SkinHistoryManager.getInstance().isSyncBiDataAgreed());
        assertEquals(0, cloud().getFairyUserSubInfoList(user).execute().body().getData().size());
        // Result code 0 means the account itself still exists after its data was cleared.
        assertEquals(0, cloud().getUserAccountById(user).execute().body().getResultCode());
    }

    @Test
    public void editedNameReachesTheCloudAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DomainConfigManager.getInstance().applyDomainConfig();
        String user = "renaming-user";
        UserAccount account = new UserAccount();
        account.setUser_id(user);
        account.setUser_nick_name("Before");
        // The cloud keeps the birthday in milliseconds.
        account.setBirthday("642470400000");
        cloud().createUserAccount(account).execute();
        PreferenceHelper.getInstance().put(app, "user_id", user);
        // The signed-in user's row, as the sign-in keeps it.
        account.formatBirthday(account.getBirthday());
        SkinHistoryManager.getInstance().addUserInfo(account);

        org.robolectric.android.controller.ActivityController<UserInfoActivity> screen =
                Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity info = screen.get();
        info.findViewById(R.id.layout_name).performClick();
        // Idling lets the name dialog show before getLatestDialog fetches it.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.name_edit)).setText("After");
        dialog.findViewById(R.id.confirm_name).performClick();
        // The display_name preference is already updated when the click returns, while the upload
        // to the server is awaited below.
        assertEquals("After", PreferenceHelper.getInstance().getString(app, "display_name", ""));
        // An IOException counts as not yet, so a failed request only causes another poll.
        await(() -> {
            try {
                return "After".equals(cloud().getUserAccountById(user).execute().body().getData().getUser_nick_name());
            } catch (java.io.IOException e) {
                return false;
            }
        });

        // The gender sheet: a tap on the other gender shows it on its row, closes the sheet and is stored.
        android.widget.TextView sexRow = info.findViewById(R.id.tv_user_sex);
        // Before the change, the row must show the girl label.
        assertEquals(info.getString(R.string.user_sex_girl), sexRow.getText().toString());
        info.findViewById(R.id.layout_sex).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.button_boy).performClick();
        assertEquals(info.getString(R.string.user_sex_boy), sexRow.getText().toString());
        assertFalse(sheet.isShowing());
        // The screen is destroyed before user_sex is read, and the stored value must then be 1.
        screen.pause().stop().destroy();
        assertEquals(1, PreferenceHelper.getInstance().get(app, "user_sex", 0));
    }

    @Test
    public void theNameDialogRecreatedWithItsScreenClosesOnCancel() {
        // The same steps run for both screens, and the class name is the assertion message, so a
        // failure names the screen.
        for (Class<? extends android.app.Activity> type : java.util.Arrays.asList(UserInfoActivity.class, FriendAccountActivity.class)) {
            org.robolectric.android.controller.ActivityController<? extends android.app.Activity> screen =
                    Robolectric.buildActivity(type).setup();
            screen.get().findViewById(R.id.layout_name).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The screen is rotated while the name dialog is up, and the user taps Cancel on it.
            android.app.Activity rotated = screen.recreate().get();
            shadowOf(Looper.getMainLooper()).idle();
            android.app.DialogFragment restored = (android.app.DialogFragment) rotated.getFragmentManager().findFragmentByTag("userNamDialogFragment");
            restored.getDialog().findViewById(R.id.cancel_edit_name).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After Cancel, the restored fragment must no longer be attached to its activity.
            assertFalse(type.getSimpleName(), restored.isAdded());
        }
    }
}
