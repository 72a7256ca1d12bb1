/*
 * Stores strings in the SharedPreferences file named by SkinDetectionConfig, encrypted in two
 * layers: CipherFacade always, then the configured Crypto when one is set. Reads remove the layers
 * in reverse order, so a value must be read with the same Crypto setting it was written with.
 */
package com.huawei.dg.agreement;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.dg.crypto.CipherFacade;

/**
 * shareprefernece的双层加密类
 */
public class EncryptedPrefs {
    private static final String TAG = "b";

    /**
     * holder形式的单例
     *
     * @return
     */
    public static EncryptedPrefs getInstance() {
        return EncryptedPrefs.InstanceHolder.INSTANCE;
    }

    /**
     * Without a context the write is silently dropped. apply() updates the in-memory preferences
     * at once and writes to disk in the background.
     */
    public void putEncrypted(String name, String value) {
        if (null == SkinDetectionConfig.getInstance().getContext()) {
            return;
        }
        SharedPreferences.Editor editor = SkinDetectionConfig.getInstance().getContext().getSharedPreferences(SkinDetectionConfig.getInstance().getPreferenceName(), Context.MODE_PRIVATE).edit();
        String result = CipherFacade.getInstance().encrypt(value);
        if (null == SkinDetectionConfig.getInstance().getCrypto()) {
            editor.putString(name, result);
        } else {
            editor.putString(name, SkinDetectionConfig.getInstance().getCrypto().encrypt(result));
        }
        editor.apply();
    }

    public String getDecrypted(String name) {
        if (null == SkinDetectionConfig.getInstance().getContext()) {
            return "";
        }
        // Returns "" when there is no context or when the key is missing or empty, so callers
        // treat "" as unset.
        String val = SkinDetectionConfig.getInstance().getContext().getSharedPreferences(SkinDetectionConfig.getInstance().getPreferenceName(), Context.MODE_PRIVATE).getString(name, "");
        if (TextUtils.isEmpty(val)) {
            return "";
        }
        String value = null;
        if (null == SkinDetectionConfig.getInstance().getCrypto()) {
            value = CipherFacade.getInstance().decrypt(val);
        } else {
            value = CipherFacade.getInstance().decrypt(SkinDetectionConfig.getInstance().getCrypto().decrypt(val));
        }
        return value;
    }


    private static class InstanceHolder {
        private static final EncryptedPrefs INSTANCE = new EncryptedPrefs();
    }
}
