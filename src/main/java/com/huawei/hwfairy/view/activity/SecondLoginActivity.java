/*
 * Runs a Huawei ID sign-in through HmsAgent and closes itself once the result arrives. onCreate
 * builds a loading dialog, initialises and connects the agent, and starts sign-in. The result
 * handler dismisses the dialog and finishes on both outcomes: on success it starts a token refresh
 * that stores the token in SkinDetectionConfig, and on failure it shows a toast. onDestroy clears
 * the second-login-shown flag in DomainConfigManager.
 */
package com.huawei.hwfairy.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Toast;

import com.huawei.android.hms.agent.HmsAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.dg.signin.TokenCallback;
import com.huawei.dg.signin.TokenRefresher;
import com.huawei.dg.agreement.SkinDetectionConfig;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.domain.DomainConfigManager;
import com.huawei.hwfairy.view.dialog.LoadingDialogs;
import com.huawei.hwfairy.view.base.BaseActivity;

public class SecondLoginActivity extends BaseActivity {
    /**
     * Dismissed by the sign-in handler whether sign-in succeeds or fails.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_login);

        loadingDialog = LoadingDialogs.createLoadingDialog(this, getString(R.string.is_on_logining), false);

        HmsAgent.init(this);
        // The connect result is only logged; sign-in is requested right after without waiting for
        // it.
        HmsAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                Logger.debug("SecondLoginActivity", "onCreate, onConnect, HMS connect result: " + rst);
            }
        });

        HmsAgent.Hwid.signIn(true, new SignInHandler() {
            @Override
            public void onResult(int rtnCode, SignInHuaweiId signInHuaweiId) {
                handleSignInResult(rtnCode, signInHuaweiId);
            }

            void handleSignInResult(int rtnCode, SignInHuaweiId signInHuaweiId) {
                // The result can arrive after the activity is gone; in that case neither the
                // dialog nor finish is touched.
                if (isDestroyed()) {
                    return;
                }
                // Success requires both code 0 and a non-null account; anything else takes the
                // failure path.
                if (rtnCode == 0 && signInHuaweiId != null) {
                    LoadingDialogs.dismiss(loadingDialog);
                    // finish runs right after this call without waiting for the token callback, so
                    // the token is stored whenever the callback fires.
                    TokenRefresher.getInstance().refreshToken(true, new TokenCallback() {
                        @Override
                        public void getToken(String token) {
                            SkinDetectionConfig.getInstance().setToken(token);
                        }
                    });
                    finish();
                } else {
                    // Uses the application context so the toast is not tied to this activity,
                    // which finishes two lines later.
                    Toast.makeText(CommonUtil2.getAppContext(), CommonUtil2.getAppContext().getResources().getString(R.string.login_hua_wei_account_failed), Toast.LENGTH_SHORT).show();
                    LoadingDialogs.dismiss(loadingDialog);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every exit, whether sign-in succeeded, failed or the user left early.
        DomainConfigManager.getInstance().setSecondLoginShown(false);
    }
}
