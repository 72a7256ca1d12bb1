/*
 * Keeps plan state shared across the app behind one lazily built instance, and forwards two plan
 * lookups to UserInfoApi. The mask-planning flag is kept in preferences under
 * "set_is_mask_planing", so every caller reads the same stored value. The enabled and paused flags
 * live only in this object's fields. PlanService reads isEnabled before it reports a finished
 * plan, and the fragment sets the mask flag when a countdown starts or ends.
 */
package com.huawei.fairypunchclock;

import com.huawei.fairyapi.UserInfoApi;
import com.huawei.fairyapi.base.FairyApplication;
import com.huawei.fairyapi.interfaces.ResultCallback;
import com.huawei.fairyapi.util.PreferenceHelper;

public class PlanManager {

    private static final String TAG = "a";

    /**
     * The JVM builds INSTANCE the first time getInstance touches this holder class, so the
     * constructor and its UserInfoApi lookup run once, on first use.
     */
    private static class InstanceHolder {
        private static final PlanManager INSTANCE = new PlanManager();
    }

    public static synchronized PlanManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private PlanManager() {
        api = UserInfoApi.getInstance();
    }

    private boolean paused;

    private final UserInfoApi api;

    /**
     * Starts true. When it is false, PlanService.submitCompletePlan stops the service without
     * reporting or notifying.
     */
    private boolean enabled = true;

    public boolean isMaskPlaning() {
        return PreferenceHelper.getInstance().getBoolean(FairyApplication.appContext, "set_is_mask_planing", false);
    }

    public void setMaskPlaning(boolean planing) {
        PreferenceHelper.getInstance().putBoolean(FairyApplication.appContext, "set_is_mask_planing", planing);
    }

    boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean isPaused) {
        this.paused = isPaused;
    }

    /**
     * Passes planId and the callback straight to fetchBucketName, so the result or error comes
     * back only through the callback.
     */
    public void request(String planId, ResultCallback<String> callback) {
        api.fetchBucketName(planId, callback);
    }

    public void requestWithParams(String planId, String nspLocalUrl,
                                  ResultCallback<String> callback) {
        api.fetchNspDownloadUrl(planId, nspLocalUrl, callback);
    }
}
