/*
 * Exposes the app's preferences through one shared instance whose every method ends in
 * PreferenceUtil.instance(). The core is the get and put overloads for String, boolean, int and
 * long; getValue, putValue and the typed getString to putLong methods only forward to them. Which
 * typed read or write runs is picked at compile time by the static type of the default or the
 * value, so the caller's literal decides the overload.
 */
package com.huawei.fairyapi.util;

import android.content.Context;

import com.huawei.hwfairy.util.PreferenceUtil;

/**
 * Typed access to the app's preferences; it reads and writes the same encrypted file as
 * {@link PreferenceUtil}, so a key written through one is read through the other.
 */
public final class PreferenceHelper {
    /**
     * Created when the class loads; the class keeps no state of its own, so this instance only
     * groups the forwarding methods.
     */
    private static final PreferenceHelper INSTANCE = new PreferenceHelper();

    private PreferenceHelper() {
    }

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The overload follows defValue: get(context, key, 0) takes the int form while get(context,
     * key, 0L) takes the long form, so the literal's type, not the key, decides which typed read
     * runs.
     */
    public String get(Context context, String key, String defValue) {
        return PreferenceUtil.instance().getValue(context, key, defValue);
    }

    public boolean get(Context context, String key, boolean defValue) {
        return PreferenceUtil.instance().getValue(context, key, defValue);
    }

    public int get(Context context, String key, int defValue) {
        return PreferenceUtil.instance().getValue(context, key, defValue);
    }

    public long get(Context context, String key, long defValue) {
        return PreferenceUtil.instance().getValue(context, key, defValue);
    }

    public void put(Context context, String key, String value) {
        PreferenceUtil.instance().putValue(context, key, value);
    }

    public void put(Context context, String key, boolean value) {
        PreferenceUtil.instance().putValue(context, key, value);
    }

    public void put(Context context, String key, int value) {
        PreferenceUtil.instance().putValue(context, key, value);
    }

    public void put(Context context, String key, long value) {
        PreferenceUtil.instance().putValue(context, key, value);
    }

    /**
     * The getValue and putValue names cover only String, int and boolean; a long value has to go
     * through get, put, getLong or putLong.
     */
    public String getValue(Context context, String key, String defValue) {
        return get(context, key, defValue);
    }

    public int getValue(Context context, String key, int defValue) {
        return get(context, key, defValue);
    }

    public boolean getValue(Context context, String key, boolean defValue) {
        return get(context, key, defValue);
    }

    public void putValue(Context context, String key, String value) {
        put(context, key, value);
    }

    public void putValue(Context context, String key, int value) {
        put(context, key, value);
    }

    public void putValue(Context context, String key, boolean value) {
        put(context, key, value);
    }

    /**
     * Typed names for the same overloads; each passes its arguments on to get unchanged.
     */
    public String getString(Context context, String key, String defValue) {
        return get(context, key, defValue);
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context, key, defValue);
    }

    public int getInt(Context context, String key, int defValue) {
        return get(context, key, defValue);
    }

    public long getLong(Context context, String key, long defValue) {
        return get(context, key, defValue);
    }

    /**
     * Each typed put forwards to the matching put overload, which writes through PreferenceUtil.
     */
    public void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }

    public void putInt(Context context, String key, int value) {
        put(context, key, value);
    }

    public void putLong(Context context, String key, long value) {
        put(context, key, value);
    }
}
