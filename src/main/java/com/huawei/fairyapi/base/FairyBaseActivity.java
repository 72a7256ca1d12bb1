/*
 * Base activity for the API screens. When FairyApplication.keyLoaded is true, onCreate pushes the
 * activity onto AppUtil2's stack, registers it with EventBus and registers two broadcast
 * receivers; onDestroy pops, unregisters and releases them. getResources and
 * onConfigurationChanged keep the font scale at the default, so system font size settings do not
 * resize the UI. The inner receiver turns experience broadcasts into an EventBus event, then shows
 * a toast or launches ExperienceActivity depending on the parsed bean's type.
 */
package com.huawei.fairyapi.base;

import org.apache.commons.lang3.StringEscapeUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.fairyapi.ExperienceBean;
import com.huawei.fairyapi.R;
import com.huawei.fairyapi.broadcast.NetWorkReceiver;
import com.huawei.fairyapi.receiver.ExperienceActivity;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.BroadcastUtil;
import com.huawei.fairyapi.util.EventBusUtil;
import com.huawei.fairyapi.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有API Activity的基类
 */
public class FairyBaseActivity extends AppCompatActivity {

    private static final String TAG = FairyBaseActivity.class.getSimpleName();
    /**
     * Action of the local broadcast that carries an experience result as a JSON string in the
     * "data" extra.
     */
    private static final String ACTION_REMIND_NORMAL = "com.huawei.hwfairy.experience.intent.normal";

    /**
     * Created lazily in registerExperienceCallbackReceiver and set back to null on unregister, so
     * a second unregister call does nothing.
     */
    private ExperienceIncreaseCallbackReceiver experienceIncreaseCallbackReceiver;
    /**
     * Null until initNetWorkReceiver runs; onDestroy unregisters it only when it is non-null.
     */
    private NetWorkReceiver mNetWorkReceiver;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug(TAG, "Activity onCreate()");

        // Returning here skips the stack push and every registration below.
        if (!FairyApplication.keyLoaded) {
            return;
        }

        AppUtil2.pushActivity(this);
        EventBus.getDefault().register(this);
        registerExperienceCallbackReceiver();
        initNetWorkReceiver();
    }

    /**
     * One receiver listens both for system connectivity changes and for the custom network speed
     * action, registered through BroadcastUtil rather than as a local receiver.
     */
    private void initNetWorkReceiver() {
        mNetWorkReceiver = new NetWorkReceiver();
        IntentFilter mNetWorkFilter = new IntentFilter();
        mNetWorkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mNetWorkFilter.addAction("com.hwfairy.network_speed_action");
        BroadcastUtil.registerPermittedReceiver(this, mNetWorkReceiver, mNetWorkFilter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.error(TAG, "onRestart: base_activity = ");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.error(TAG, "onStart: base_activity =");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.error(TAG, "onResume: base_activity =");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.error(TAG, "onPause: base_activity =");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.error(TAG, "onStop: base_activity =");
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's work in roughly reverse order before super.onDestroy runs.
        AppUtil2.popActivity(this);
        Logger.error(TAG, "onDestroy: base_activity =");
        unregisterExperienceReceiver();
        if (mNetWorkReceiver != null) {
            unregisterReceiver(mNetWorkReceiver);
            mNetWorkReceiver = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void unregisterExperienceReceiver() {
        if (experienceIncreaseCallbackReceiver == null) {
            return;
        }

        BroadcastUtil.unregisterLocalReceiver(this, experienceIncreaseCallbackReceiver);
        experienceIncreaseCallbackReceiver = null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(String data) {

    }

    @Override
    public Resources getResources() {
        // Whenever the current font scale differs from 1 (for example 1.3 from a large system
        // font), the resources are updated with a default Configuration, which also resets its
        // other fields, so text is laid out at scale 1.0.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
            createConfigurationContext(newConfig);
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Resets the shared Resources before the superclass sees the new configuration; a scale of
        // exactly 1 needs nothing.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Registers as a local receiver for ACTION_REMIND_NORMAL only, reusing the existing instance
     * if there is one.
     */
    private void registerExperienceCallbackReceiver() {
        IntentFilter intentFilter = new IntentFilter(ACTION_REMIND_NORMAL);
        if (experienceIncreaseCallbackReceiver == null) {
            experienceIncreaseCallbackReceiver = new ExperienceIncreaseCallbackReceiver();
        }
        BroadcastUtil.registerLocalReceiver(FairyBaseActivity.this, experienceIncreaseCallbackReceiver, intentFilter);
    }

    /**
     * 体验值获取回调广播接收器
     */
    public class ExperienceIncreaseCallbackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info(TAG, "onReceive: get intent");
            try {
                // Intents with any other action, a missing "data" extra or an empty string are
                // ignored without posting anything.
                if (ACTION_REMIND_NORMAL.equals(intent.getAction())) {
                    Logger.debug(TAG, "onReceive: normal");
                    if (!intent.hasExtra("data")) {
                        return;
                    }

                    String experienceResult = intent.getStringExtra("data");
                    if (TextUtils.isEmpty(experienceResult)) {
                        return;
                    }

                    // Posted before parsing, so EventBus subscribers hear of the increase even
                    // when the JSON yields a null bean.
                    EventBusUtil.postEvent("key_increase_exp_value");
                    // The payload is JSON-escaped and then unescaped back before Gson parses it
                    // into an ExperienceBean.
                    String escapedResult = StringEscapeUtils.escapeJson(experienceResult);
                    String originalResult = StringEscapeUtils.unescapeJson(escapedResult);
                    ExperienceBean bean = new Gson().fromJson(originalResult, ExperienceBean.class);
                    if (bean == null) {
                        return;
                    }

                    int type = bean.getType();
                    Logger.error(TAG, "onReceive: type=" + type);

                    // Type 1 shows a short toast built as action code, then the
                    // normal_experience_value string, then the value, e.g. code "A" and value 5
                    // give "A" + text + "5". Type 3 opens ExperienceActivity with type extra 2 and
                    // the current level. Any other type does nothing.
                    switch (type) {
                        case 1:
                            String message = bean.getActionCode()
                                    + getString(R.string.normal_experience_value)
                                    + bean.getExperienceValue();
                            Toast.makeText(FairyBaseActivity.this.getApplicationContext(),
                                    message, Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Intent activity = new Intent(FairyBaseActivity.this.getApplicationContext(),
                                    ExperienceActivity.class);
                            activity.putExtra("type", 2);
                            activity.putExtra("level", bean.getCurrentLevel());
                            // Started from the application context, which needs a new task.
                            activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getApplication().startActivity(activity);
                            break;
                        default:
                            break;
                    }
                }

            } catch (NullPointerException e) {
                // Null dereferences anywhere in the handling are logged instead of escaping
                // onReceive.
                Logger.error(TAG, e.getMessage());
            }
        }
    }
}
