/*
 * Two-layer encrypted storage over SharedPreferences. It is configured from SkinDetectionManager
 * rather than the agreement package's config, but uses the same file name. Writes apply
 * CipherFacade first and then the manager's Crypto if one is present; reads remove the Crypto
 * layer before CipherFacade decrypts. HuaweiSignInManager keeps the access token, open id and
 * token update time here.
 */
package com.huawei.dg.signin;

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
     * 保存加密存储
     *
     * @param name
     * @param value
     */
    public void putEncrypted(String name, String value) {
        // With no context set on SkinDetectionManager the value is not stored, so a later
        // isTokenFresh finds no update time.
        if (null == SkinDetectionManager.getInstance().getContext()) {
            return;
        }
        SharedPreferences.Editor editor = SkinDetectionManager.getInstance().getContext().getSharedPreferences(SkinDetectionManager.getInstance().getPreferenceName(), Context.MODE_PRIVATE).edit();
        String result = CipherFacade.getInstance().encrypt(value);
        if (null == SkinDetectionManager.getInstance().getCrypto()) {
            editor.putString(name, result);
        } else {
            editor.putString(name, SkinDetectionManager.getInstance().getCrypto().encrypt(result));
        }
        editor.apply();
    }

    /**
     * 通过名字拿数据
     *
     * @param name
     * @return
     */
    public String getDecrypted(String name) {
        // A missing key and a missing context both give "", e.g. an unsaved update time reads as
        // "", and isTokenFresh treats it as time 0.
        if (null == SkinDetectionManager.getInstance().getContext()) {
            return "";
        }
        String val = SkinDetectionManager.getInstance().getContext().getSharedPreferences(SkinDetectionManager.getInstance().getPreferenceName(), Context.MODE_PRIVATE).getString(name, "");
        if (TextUtils.isEmpty(val)) {
            return "";
        }
        String value = null;
        if (null == SkinDetectionManager.getInstance().getCrypto()) {
            value = CipherFacade.getInstance().decrypt(val);
        } else {
            value = CipherFacade.getInstance().decrypt(SkinDetectionManager.getInstance().getCrypto().decrypt(val));
        }
        return value;
    }


    /**
     * holder
     */
    private static class InstanceHolder {
        private static final EncryptedPrefs INSTANCE = new EncryptedPrefs();
    }
}
