/*
 * Drives SettingActivity, SecretActivity, AboutActivity and WebViewActivity with clicks, including
 * clicks on dialogs found through ShadowDialog.getLatestDialog or by fragment tag. The tests then
 * check what was stored in PreferenceHelper, SkinHistoryManager, CommonUtil2 and
 * ParamsAndConstants. Several tests tear the screen down and open a fresh one to show a switch
 * reads back its stored value. setUp stores a user id and turns usage-data sync on before each
 * test.
 */
package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.dg.bi.ParamsAndConstants;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.module.login.QuickLoginActivity;
import com.huawei.hwfairy.server.RunningStandIn;
import com.huawei.hwfairy.util.domain.DomainConfigManager;
import com.huawei.hwfairy.util.CommonUtil2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings and privacy settings keep what the user switches; the about page shows the version
 * and opens the statement pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private Application app;

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so it is fetched again in every setUp.
        app = RuntimeEnvironment.getApplication();
        PreferenceHelper.getInstance().put(app, "user_id", "settings-user");
        // The usage switch tests rely on this: usageDataSwitchIsKept expects sw_action to open
        // checked.
        SkinHistoryManager.getInstance().setSyncBiData(true);
    }

    @Test
    public void settingSwitchesAreKept() {
        // The controller is kept so the screen can be taken through pause, stop and destroy before
        // it is reopened.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        Switch voice = controller.get().findViewById(R.id.sw_voice_remind);
        Switch saveFlow = controller.get().findViewById(R.id.sw_save_flow);
        assertTrue(voice.isChecked());
        voice.performClick();
        // The voice setting is checked through CommonUtil2, not only the switch state.
        assertFalse(CommonUtil2.isVoiceEnabled());
        // Saving data is not offered yet: the switch falls back off.
        saveFlow.performClick();
        assertFalse(saveFlow.isChecked());
        // The first instance is destroyed so the reopened screen must read the switch from stored
        // state, not from a live view.
        controller.pause().stop().destroy();

        SettingActivity reopened = Robolectric.setupActivity(SettingActivity.class);
        // Only the voice switch is checked after reopening.
        assertFalse(((Switch) reopened.findViewById(R.id.sw_voice_remind)).isChecked());
    }

    @Test
    public void signingOutResetsTheProfileAndOpensTheLogin() throws Exception {
        // The push token is cleared on the cloud as the user leaves.
        RunningStandIn.address();
        // Applied so that network calls made while signing out go through the configured Retrofit.
        DomainConfigManager.getInstance().applyDomainConfig();
        // Preset to true and a real name so the assertions below show that sign-out overwrote
        // them.
        PreferenceHelper.getInstance().put(app, "had_login_hua_wei_account", true);
        PreferenceHelper.getInstance().put(app, "display_name", "Signed In");
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.tv_logout).performClick();
        // The logout click's dialog appears only after posted work runs, so the looper is idled
        // before getLatestDialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_confirm).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The default is true, so reading false proves false was actually written.
        assertFalse(PreferenceHelper.getInstance().getBoolean(app, "had_login_hua_wei_account", true));
        // After sign-out the stored values are expected to be the literal strings "user_id" and
        // "skin".
        assertEquals("user_id", PreferenceHelper.getInstance().getString(app, "user_id", ""));
        assertEquals("skin", PreferenceHelper.getInstance().getString(app, "display_name", ""));
        assertEquals(QuickLoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void withdrawingThePrivacyConsentStopsSyncAndClosesTheApp() throws Exception {
        RunningStandIn.address();
        SkinHistoryManager.getInstance().setPrivacyAgreed(true);
        SkinHistoryManager.getInstance().setSyncTestRecord(true);
        // Both flags are preset to true so the withdrawal's effect on each can be seen.
        SecretActivity secret = Robolectric.setupActivity(SecretActivity.class);
        secret.findViewById(R.id.tv_app_notice).performClick();
        // Idled so the notice dialog exists before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        // The default of 1 means a read of 0 can only come from a stored 0.
        assertEquals(0, PreferenceHelper.getInstance().getInt(app, "is_agree_privacy_statement", 1));
        assertFalse(SkinHistoryManager.getInstance().isSyncTestRecordAgreed());
        assertFalse(SkinHistoryManager.getInstance().isSyncBiDataAgreed());
        // Withdrawing consent finishes the privacy screen itself.
        assertTrue(secret.isFinishing());
    }

    @Test
    public void testRecordSyncSwitchAsksAndIsKept() {
        SkinHistoryManager.getInstance().setSyncTestRecord(true);
        SecretActivity secret = Robolectric.setupActivity(SecretActivity.class);
        Switch data = secret.findViewById(R.id.sw_data);
        assertTrue(data.isChecked());
        // Turning it off asks first; "not agree" keeps it on.
        data.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Declining must leave both the switch and the stored agreement on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_not_agree).performClick();
        assertTrue(data.isChecked());
        assertTrue(SkinHistoryManager.getInstance().isSyncTestRecordAgreed());
        data.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Confirming turns the switch off and clears the stored agreement.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        assertFalse(data.isChecked());
        assertFalse(SkinHistoryManager.getInstance().isSyncTestRecordAgreed());
    }

    @Test
    public void theClearDataDialogAndPrivacyNoticeRecreatedWithTheirScreenCloseOnCancel() {
        // Each call pairs an opener view, the dialog's fragment tag and its cancel button. The
        // clear-data dialog comes first, then the privacy notice.
        closesOnCancelAfterARotation(R.id.tv_clear_data, "clearAllDataDialog", R.id.clear_cancel);
        closesOnCancelAfterARotation(R.id.tv_app_notice, "key_is_commit_action", R.id.privacy_cancel);
    }

    /** Opens the dialog of the privacy screen, rotates the screen while it is up and taps its Cancel. */
    private static void closesOnCancelAfterARotation(int opener, String tag, int cancel) {
        ActivityController<SecretActivity> controller = Robolectric.buildActivity(SecretActivity.class).setup();
        controller.get().findViewById(opener).performClick();
        // Commits the dialog's fragment transaction now; otherwise the fragment is not yet added
        // and nothing would be saved across the recreate.
        controller.get().getFragmentManager().executePendingTransactions();
        // recreate() destroys the activity and builds a new one from its saved state, restoring
        // the dialog fragment.
        SecretActivity rotated = controller.recreate().get();
        rotated.getFragmentManager().executePendingTransactions();
        // Found by tag; if the dialog was not restored this is null and the next line throws.
        android.app.DialogFragment restored = (android.app.DialogFragment) rotated.getFragmentManager().findFragmentByTag(tag);
        restored.getDialog().findViewById(cancel).performClick();
        rotated.getFragmentManager().executePendingTransactions();
        // The tag serves as the failure message, so a failing run names which dialog stayed up.
        assertEquals(tag, null, rotated.getFragmentManager().findFragmentByTag(tag));
        // Cancel must close only the dialog, not the screen.
        assertFalse(rotated.isFinishing());
    }

    @Test
    public void usageDataSwitchIsKept() {
        ActivityController<SecretActivity> controller = Robolectric.buildActivity(SecretActivity.class).setup();
        Switch usage = controller.get().findViewById(R.id.sw_action);
        // Checked at start because setUp turned usage-data sync on.
        assertTrue(usage.isChecked());
        usage.performClick();
        assertFalse(SkinHistoryManager.getInstance().isSyncBiDataAgreed());
        // Turning the switch off must clear the flag in both SkinHistoryManager and
        // ParamsAndConstants.
        assertFalse(ParamsAndConstants.getInstance().isSynBiData());
        controller.pause().stop().destroy();

        SecretActivity reopened = Robolectric.setupActivity(SecretActivity.class);
        Switch usageAgain = reopened.findViewById(R.id.sw_action);
        assertFalse(usageAgain.isChecked());
        // Turning it on again asks first; "OK" turns it on.
        usageAgain.performClick();
        // Compares the dialog text to a fixed English string, so the test depends on the default
        // locale's resources.
        assertEquals("Turning this on shares usage data.", ((TextView) ShadowDialog.getLatestDialog()
            .findViewById(R.id.settings_secret_action_text)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        // Only "OK" in the dialog turns the switch back on and stores the agreement.
        assertTrue(usageAgain.isChecked());
        assertTrue(SkinHistoryManager.getInstance().isSyncBiDataAgreed());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheStatements() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        TextView version = about.findViewById(R.id.tv_app_version);
        assertEquals(about.getString(R.string.version, "1.0.0.1"), version.getText().toString());
        about.findViewById(R.id.tv_protocol).performClick();
        Intent statement = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), statement.getComponent().getClassName());
        // The statement page is chosen by the text passed in "key_intent_data", here
        // R.string.statement_1.
        assertEquals(about.getString(R.string.statement_1), statement.getStringExtra("key_intent_data"));

        // The open-source page is opened directly with R.string.setting_open as its
        // "key_intent_data".
        Intent openSource = new Intent(app, WebViewActivity.class).putExtra("key_intent_data",
                app.getString(R.string.setting_open));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, openSource).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        // That text must make WebViewActivity load the bundled asset page.
        assertEquals("file:///android_asset/html/open_source.html", shadowOf(webView).getLastLoadedUrl());
    }
}
