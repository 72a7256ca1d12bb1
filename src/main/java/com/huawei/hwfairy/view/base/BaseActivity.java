/*
 * Base class for the app's activities. On creation it wires shared singletons to the application
 * context, loads the stored access token, records the screen metrics and installs a Crypto whose
 * process call with code 0 opens the TmsUpdateDialog. showTmsUpdateDialog shows that dialog at
 * most once at a time, and only while the activity can still commit fragments, which is tracked
 * through isOnSaveInstance. The dialog's click comes back to onTmsUpdateDialogClick, which submits
 * the user's choice through PrivacyManager. On a decline or on failure codes it clears the
 * agreement flags and finishes all activities.
 */
package com.huawei.hwfairy.view.base;

import android.app.FragmentManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.huawei.dg.bi.ParamsAndConstants;
import com.huawei.dg.signin.EncryptedPrefs;
import com.huawei.dg.signin.SkinDetectionManager;
import com.huawei.dg.signin.TokenRefresher;
import com.huawei.dg.agreement.AgreementCallback;
import com.huawei.dg.agreement.Crypto;
import com.huawei.dg.agreement.PrivacyManager;
import com.huawei.dg.agreement.SkinDetectionConfig;
import com.huawei.fairyapi.base.FairyBaseActivity;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.view.dialog.TmsUpdateDialog;
import com.huawei.hwfairy.view.dialog.TmsUpdateDialog.TmsUpdateDialogListener;

import java.util.Locale;

/**
 * BaseActivity provides common method and properties used in activities.
 */
public class BaseActivity extends FairyBaseActivity implements TmsUpdateDialogListener {

    protected static final String TAG = "BaseActivity";
    /**
     * Set when the dialog is shown, or found again after a recreation. onTmsUpdateDialogClick
     * dismisses the dialog through this field.
     */
    private TmsUpdateDialog tmsUpdateDialogFragment;
    /**
     * True from showing the dialog until the user clicks, so repeated process calls with code 0
     * don't stack a second dialog.
     */
    private boolean isSigningTms = false;
    /**
     * True after onSaveInstanceState until onResume or onRestoreInstanceState. Showing a
     * DialogFragment after state is saved throws IllegalStateException.
     */
    private boolean isOnSaveInstance = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A TMS dialog the system restored after a recreation still reports here and is dismissed.
        tmsUpdateDialogFragment = (TmsUpdateDialog) getFragmentManager().findFragmentByTag("tmsUpdateDialogFragment");
        Logger.logInfo(TAG, "Activity onCreate()");

        SkinDetectionManager.getInstance().setContext(getApplicationContext());
        SkinDetectionConfig.getInstance().setContext(getApplicationContext());
        // Reads the decrypted value stored under access_token each time an activity is created, so
        // a token saved in the meantime reaches SkinDetectionConfig on the next activity.
        SkinDetectionConfig.getInstance().setToken(EncryptedPrefs.getInstance().getDecrypted("access_token"));
        // The results are discarded; these two calls only make sure the singletons exist.
        TokenRefresher.getInstance();
        PrivacyManager.getInstance();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        Logger.logWarning(TAG, "屏幕尺寸  w " + screenWidth + "  h  " + screenHeight + " d " + density + " dpi " + dm.densityDpi);
        // The pixel width goes to setLevel and the pixel height to setSkinIndexB. Both are set
        // again on every activity creation, so a recreation with new metrics replaces them.
        CommonUtil2.setLevel(screenWidth);
        CommonUtil2.setSkinIndexB(screenHeight);

        // Each created activity replaces the Crypto held by the SkinDetectionConfig singleton. As
        // a result, the most recently created activity is the one whose showTmsUpdateDialog runs
        // on code 0.
        SkinDetectionConfig.getInstance().setCrypto(new Crypto() {
            @Override public String process(int code, Object data) {
                if (code == 0) {
                    showTmsUpdateDialog();
                }
                // process returns null for every code.
                return null;
            }

            @Override public String encrypt(String plaintext) {
                return plaintext;
            }

            @Override public String decrypt(String ciphertext) {
                return ciphertext;
            }
        });
    }

    @Override
    protected void onDestroy() {
        Logger.logWarning(TAG, "onDestroy: base_activity =");
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();

        isOnSaveInstance = false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        isOnSaveInstance = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        isOnSaveInstance = true;
    }

    /**
     * Each guard below returns without showing or queuing anything. A request made while a dialog
     * is up, after the fragment manager or activity is gone, or after state is saved is dropped,
     * not retried later.
     */
    public void showTmsUpdateDialog(){
        Logger.logDebug(TAG, "showTmsUpdateDialog: start");
        if(isSigningTms){
            return;
        }

        final FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.isDestroyed()) {
            return;
        }

        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (isOnSaveInstance) {
            return;
        }

        tmsUpdateDialogFragment = new TmsUpdateDialog();
        tmsUpdateDialogFragment.show(fragmentManager,"tmsUpdateDialogFragment");
        tmsUpdateDialogFragment.setOnDialogClickListener(this);
        // The dialog is not cancelable, so a back press or an outside touch can't close it; it
        // ends only through the click listener.
        tmsUpdateDialogFragment.setCancelable(false);
        // Set only after every guard has passed and show was called; cleared in
        // onTmsUpdateDialogClick.
        isSigningTms = true;

        Logger.logDebug(TAG, "showTmsUpdateDialog: end");
    }

    @Override
    public void onTmsUpdateDialogClick(boolean isAgree){
        // Dismisses the dialog before submitting, and clearing isSigningTms lets a later code 0
        // show the dialog again.
        tmsUpdateDialogFragment.dismiss();
        isSigningTms = false;

        Logger.logDebug(TAG, "onTmsUpdateDialogClick: isAgree = " + isAgree);

        if (isAgree){
            // The country comes from the default locale, for example CN, while the language
            // argument is fixed at zh_cn.
            PrivacyManager.getInstance().submitSign(true,Locale.getDefault().getCountry(),
                    "zh_cn",
                    new AgreementCallback() {
                        @Override public void onResult(int code, Object data) {
                            // Code 0 records agreement. Codes 100 and 101 each show their own
                            // toast, record no agreement and close all activities. Any other code
                            // changes nothing.
                            if (code == 0) {
                                SkinHistoryManager.getInstance().setPrivacyAgreed(true);
                            } else if (code == 100) {
                                ToastUtil2.showShortToast(getString(R.string.secret_protocol_sign_fail));
                                SkinHistoryManager.getInstance().setPrivacyAgreed(false);
                                AppUtil2.finishAllActivities();
                            } else if (code == 101) {
                                ToastUtil2.showShortToast(getString(R.string.not_support_oversea_user));
                                SkinHistoryManager.getInstance().setPrivacyAgreed(false);
                                AppUtil2.finishAllActivities();
                            }
                        }
                    });
        } else {
            PrivacyManager.getInstance().submitSign(false,Locale.getDefault().getCountry(),
                    "zh_cn",
                    new AgreementCallback() {
                        @Override public void onResult(int code, Object data) {
                            if (code == 101) {
                                ToastUtil2.showShortToast(getString(R.string.not_support_oversea_user));
                            }
                        }
                    });
            // Runs right after submitting, without waiting for the result. Agreement, test-record
            // sync and both BI sync flags are turned off, and every activity is finished.
            SkinHistoryManager.getInstance().setPrivacyAgreed(false);
            SkinHistoryManager.getInstance().setSyncTestRecord(false);
            SkinHistoryManager.getInstance().setSyncBiData(false);
            ParamsAndConstants.getInstance().setSynBiData(false);
            AppUtil2.finishAllActivities();
        }
    }
}
