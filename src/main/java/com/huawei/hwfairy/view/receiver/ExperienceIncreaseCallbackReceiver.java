/*
 * Handles the normal experience broadcast. It reads a JSON string from the "data" extra, posts a
 * key_increase_exp_value event, parses the JSON with Gson into an ExperienceBean, and reacts by
 * its type. Type 1 shows a short toast with the action and the points gained. Type 3 starts
 * ExperienceActivity in a new task, passing the level-upgrade type and the new level as extras.
 * Other types only get the event, and any exception along the way is logged and swallowed.
 */
package com.huawei.hwfairy.view.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.hwfairy.model.bean.ExperienceBean;
import com.huawei.hwfairy.util.EventUtil;

/**
 * 经验值增加业务层回调接收器
 */

public class ExperienceIncreaseCallbackReceiver extends BroadcastReceiver {
    private static final String TAG = "ExperienceIncreaseCall";
    public static final String ACTION_REMIND_NORMAL = "com.huawei.hwfairy.experience.intent.normal";


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive: get intent");
        // The catch covers malformed JSON from Gson and a null bean: for example, data "null"
        // parses to null and bean.getType() throws. The receiver then logs the error and returns.
        try {
            String action = intent.getAction();
            if (ACTION_REMIND_NORMAL.equals(action)) {
                Log.i(TAG, "onReceive: normal");
                if (intent.hasExtra("data")) {
                    String data = intent.getStringExtra("data");
                    if (!TextUtils.isEmpty(data)) {
                        // Posted before parsing, so subscribers are told of an increase even when
                        // the JSON later fails to parse or has an unhandled type.
                        EventUtil.post("key_increase_exp_value");
                        Gson gson = new Gson();
                        ExperienceBean bean = gson.fromJson(data, ExperienceBean.class);
                        int type = bean.getType();
                        switch (type) {
                            case ExperienceConstant.EXPERIENCE_BIG_INCREASE:
                                String toast = bean.getActionCode() + "，经验值+" + bean.getExperienceValue();
                                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
                                break;
                            // Bean type 3 is the level-up case; the Intent then carries
                            // EXPERIENCE_LEVEL_UPGRADE (2) as its TYPE extra.
                            case 3:
                                // 等级提升
                                Intent intentUpgrade = new Intent(context, ExperienceActivity.class);
                                // Required because a receiver's Context is not an Activity, and
                                // starting an activity from such a context needs
                                // FLAG_ACTIVITY_NEW_TASK.
                                intentUpgrade.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intentUpgrade.putExtra(ExperienceConstant.TYPE,ExperienceConstant.EXPERIENCE_LEVEL_UPGRADE);
                                intentUpgrade.putExtra(ExperienceConstant.LEVEL,bean.getCurrentLevel());
                                context.startActivity(intentUpgrade);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "onReceive: e.message = " + e.getMessage());
        }
    }
}
