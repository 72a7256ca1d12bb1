/*
 * Provides an AES work key that is created once and then stored, and keeps a second copy of every
 * stored secret in a KeyDBManager table. getSecurityKey checks the calling process, then
 * getWorkKey reads the AES/CBC-encrypted work key from a SharedPreferences file. It decrypts that
 * key with a root key mixed from three random parts; getC1, getC2 and getC3 keep each part,
 * encrypted with WhiteBoxUtil, in its own preference file. When nothing is stored yet, new parts
 * and a new work key are generated and written to both the preferences and the table through
 * backUpSecretKey. If the preference path fails, or its entry is missing while the table still
 * holds one, getWorkKeyByCP rebuilds the root key and work key from the table copies.
 */
package com.huawei.fairy.history.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Process;

import org.apache.commons.codec.binary.Base64;
import com.huawei.fairy.history.utils.CommonUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.fairy.history.utils.WhiteBoxUtil;

import java.lang.ref.WeakReference;
import java.security.Key;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KeyManager {
    private static final String TAG = "KeyManager";

    /**
     * Preference file holding the encrypted work key entries, keyed by the name passed to
     * getWorkKey.
     */
    private static final String FILENAME = "encrypt_sharedpreferences_name";

    /**
     * Preference files for the three root key parts; each keeps its part under the key "id".
     */
    private static final String FILENAME1 = "encrypt_sharedpreferences_name1";

    private static final String FILENAME2 = "encrypt_sharedpreferences_name2";

    private static final String FILENAME3 = "encrypt_sharedpreferences_name3";

    /**
     * Entry name of the work key that getSecurityKey hands out; also its row name in the backup
     * table.
     */
    private static final String KEY_NAME = "cipher";

    /**
     * Prefix for the table rows that back up the root key parts: key_1, key_2 and key_3.
     */
    private static final String ROOT_KEY_PREFIX = "key_";

    /**
     * Column names of the backup table: row name and stored string.
     */
    private static final String TABLE_KEY = "backupKey";

    private static final String TABLE_VALUE = "backupValue";

    /**
     * Application context held weakly; set on each getSecurityKey call and read by every helper,
     * so it is null until that first call.
     */
    private static WeakReference<Context> mContext;

    /**
     * Returns the work key bytes, or null when both the preference path and the table path fail.
     * Static synchronized, so concurrent callers in one process run the whole read-or-create
     * sequence one at a time.
     */
    public static synchronized byte[] getSecurityKey(Context context) {
        mContext = new WeakReference<Context>(context.getApplicationContext());
        int processId = Process.myPid();
        String processName = CommonUtil.getProcessName(processId);
        LogUtil.i(TAG,"getSecurityKey---"
                + ";process id:" + processId
                + ";process name:" + processName
                + ";main process:");
        // Only the process whose name equals the package name may use the key; any other process
        // gets a RuntimeException before any file is touched.
        if(!mContext.get().getPackageName().equals(processName)){
            throw new RuntimeException("encrypt/decrypt function not support access across processes! Exception process is:" + processName);
        }
        return getWorkKey(KEY_NAME);
    }

    /**
     * Reads or creates the work key stored under fileName; the finally block falls back to
     * getWorkKeyByCP whenever workKey is still null, for example after an exception.
     */
    private static synchronized byte[] getWorkKey(String fileName) {
        byte[] workKey = null;
        try {
            // A fresh 16-byte IV is drawn on each call but only used when a new work key is
            // written.
            byte[] vf = getRandomByte16();
            LogUtil.i(TAG, "wt --------------get work key begin");
            String secretInfo = getFromSharedPreferences(fileName);
            // Covers a missing preference entry whose table row still exists: throwing here skips
            // creating a new key, and the finally block then recovers the stored one from the
            // table.
            if (secretInfo == null && !"".equals(getWorkKeyEncryptByCP(fileName))) {
                throw new IllegalStateException("work key is only kept in the table");
            }
            // getKeyByString yields a 32-character ASCII string, so its UTF-8 form is 32 bytes,
            // which makes an AES-256 key.
            byte[] rootKey = getKeyByString().getBytes("UTF-8");
            if (secretInfo == null) {
                LogUtil.i(TAG, "wt --------------get work key secret_info is null");
                byte[] key1 = getRandomByte();
                byte[] key2 = getRandomByte();
                byte[] key3 = getRandomByte();
                LogUtil.i(TAG, "wt --------------get work key null getkey");
                // getKey turns three 32-byte random keys into a 32-character ASCII string, so the
                // work key is 32 bytes.
                workKey = getKey(key1, key2, key3).getBytes("UTF-8");
                // PKCS7 padding adds a full block to the 32-byte work key, giving 48 bytes of
                // ciphertext.
                byte[] encodeByte = encryptByte(workKey, rootKey, vf);
                LogUtil.i(TAG,"------------clearSharedPreferences1, ok");
                clearSharedPreferences(fileName);
                // saveToSharedPreferences also mirrors the entry to the table under the same name.
                saveToSharedPreferences(fileName, encodeByte, vf);
            } else {
                LogUtil.i(TAG, "wt --------------get work key2");
                // The stored string is Base64(IV) followed by Base64(ciphertext); a 16-byte IV
                // encodes to 24 characters, which is where the split falls. Example: 24 characters
                // plus 64 for the 48-byte ciphertext gives an 88-character entry.
                String ivInfo = secretInfo.substring(0, 24);
                workKey = desEncryptByte(Base64.decodeBase64(secretInfo.substring(24, secretInfo.length())), rootKey, Base64.decodeBase64(ivInfo));
            }
        } catch (Exception e) {
            // Any failure here, such as a decrypt error, leaves workKey null for the finally
            // block.
            LogUtil.e(TAG, e.getMessage());
        } finally {
            if (workKey == null) {
                LogUtil.i(TAG, "get work key in shared preference is error");
                workKey = getWorkKeyByCP(fileName);
            }
        }
        return workKey;
    }

    /**
     * Same read-or-create logic as getWorkKey, but the root key parts and the encrypted work key
     * come from the backup table; returns null on any exception, and getWorkKey passes that null
     * on to its caller.
     */
    private static synchronized byte[] getWorkKeyByCP(String fileName) {
        try {
            LogUtil.i(TAG, "wt ------getWorkKeyByCP--------get work key begin");
            byte[] rootKey = getRootKeyByCP().getBytes("UTF-8");
            String secretInfo = getWorkKeyEncryptByCP(fileName);
            byte[] key1;
            byte[] key2;
            byte[] key3;
            byte[] workKey;
            // With no table row yet, a new work key is made and written to both the preferences
            // and the table.
            if (secretInfo == null || "".equals(secretInfo)) {
                byte[] vf = getRandomByte16();
                LogUtil.i(TAG, "wt -------getWorkKeyByCP-------get work key secret_info is null");
                key1 = getRandomByte();
                key2 = getRandomByte();
                key3 = getRandomByte();
                LogUtil.i(TAG, "wt -------getWorkKeyByCP-------get work key null getkey");
                workKey = getKey(key1, key2, key3).getBytes("UTF-8");
                byte[] encodeByte = encryptByte(workKey, rootKey, vf);
                clearSharedPreferences(fileName);
                saveToSharedPreferences(fileName, encodeByte, vf);
            } else {
                LogUtil.i(TAG, "wt ---getWorkKeyByCP-----------get work key2");
                String ivInfo = secretInfo.substring(0, 24);
                workKey = desEncryptByte(Base64.decodeBase64(secretInfo.substring(24, secretInfo.length())), rootKey, Base64.decodeBase64(ivInfo));
            }
            return workKey;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return null;
        }
    }

    private static String getFromSharedPreferences(String fileName) {
        String secretInfo = mContext.get().getSharedPreferences(FILENAME, Context.MODE_PRIVATE).getString(String.valueOf(fileName), "");
        // An empty string is treated the same as a missing entry and reported as null.
        return "".equals(secretInfo) ? null : secretInfo;
    }

    private static synchronized String getKeyByString() {
        LogUtil.i(TAG, "getKeyByString begin");
        String key1 = getC1();
        // Drops the two-digit month that getC1 prepends, so the root key does not depend on when
        // the part was created; if getC1 returned "" after a decrypt error, this substring throws
        // and getWorkKey moves to its table fallback.
        key1 = key1.substring(2, key1.length());
        String key2 = getC2();
        String key3 = getC3();
        LogUtil.i(TAG, "getKeyByString begin2");
        String key;

        LogUtil.i(TAG, "old key is valid");
        key = encryptionAlgorithm(key1, key2, key3);
        return key;
    }

    /**
     * Returns the first root key part: the month of creation ("MM", 01 to 12) followed by the
     * Base64 of 24 random bytes, 34 characters in all, creating and storing it on first use.
     */
    private static String getC1() {
        SharedPreferences sp = mContext.get().getSharedPreferences(FILENAME1, Context.MODE_PRIVATE);
        String currentTime = new SimpleDateFormat("MM", Locale.CHINA).format(new Date(System.currentTimeMillis()));
        String c1 = sp.getString("id", "");
        if ("".equals(c1)) {
            SharedPreferences.Editor editor = sp.edit();
            String tempkey = Base64.encodeBase64String(getRandomByte32());
            WhiteBoxUtil util = new WhiteBoxUtil();
            // The part is stored WhiteBoxUtil-encrypted and Base64-encoded, both here and in the
            // table row key_1.
            editor.putString("id", Base64.encodeBase64String(util.encrypt(currentTime + tempkey)));
            editor.apply();
            backUpSecretKey(ROOT_KEY_PREFIX + "1",
                    Base64.encodeBase64String(util.encrypt(currentTime + tempkey)));
            return currentTime + tempkey;
        }

        try {
            // Returns "" when decrypting fails, which the substring(2) in getKeyByString then
            // turns into an exception.
            return new String(new WhiteBoxUtil().decrypt(Base64.decodeBase64(c1)), "UTF-8");
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return "";
        }
    }

    /**
     * Same as getC1 without the month prefix: the Base64 of 24 random bytes, 32 characters, backed
     * up as key_2.
     */
    private static String getC2() {
        SharedPreferences sp = mContext.get().getSharedPreferences(FILENAME2, Context.MODE_PRIVATE);
        String c2 = sp.getString("id", "");
        if ("".equals(c2)) {
            SharedPreferences.Editor editor = sp.edit();
            String tempkey = Base64.encodeBase64String(getRandomByte32());
            WhiteBoxUtil util = new WhiteBoxUtil();
            editor.putString("id", Base64.encodeBase64String(util.encrypt(tempkey)));
            editor.apply();
            backUpSecretKey(ROOT_KEY_PREFIX + "2", Base64.encodeBase64String(util.encrypt(tempkey)));
            return tempkey;
        }

        try {
            return new String(new WhiteBoxUtil().decrypt(Base64.decodeBase64(c2)), "UTF-8");
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return "";
        }
    }

    /**
     * Third root key part, handled like getC2 and backed up as key_3.
     */
    private static String getC3() {
        SharedPreferences sp = mContext.get().getSharedPreferences(FILENAME3, Context.MODE_PRIVATE);
        String c3 = sp.getString("id", "");
        if ("".equals(c3)) {
            SharedPreferences.Editor editor = sp.edit();
            String tempkey = Base64.encodeBase64String(getRandomByte32());
            WhiteBoxUtil util = new WhiteBoxUtil();
            editor.putString("id", Base64.encodeBase64String(util.encrypt(tempkey)));
            editor.apply();
            backUpSecretKey(ROOT_KEY_PREFIX + "3", Base64.encodeBase64String(util.encrypt(tempkey)));
            return tempkey;
        }

        try {
            return new String(new WhiteBoxUtil().decrypt(Base64.decodeBase64(c3)), "UTF-8");
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return "";
        }
    }

    /**
     * Same derivation as getKeyByString, but each part is read from its backup table row; the
     * month prefix of the first part is stripped the same way.
     */
    private static String getRootKeyByCP() {
        LogUtil.e(TAG, "getRootKeyByCP");
        String key1 = getC1ByCP();
        key1 = key1.substring(2, key1.length());
        String key2 = getC2ByCP();
        String key3 = getC3ByCP();
        String key;
        key = encryptionAlgorithm(key1, key2, key3);
        return key;
    }

    /**
     * Returns the backupValue of the first row named fileName, or "" when there is no row or the
     * cursor is null.
     */
    private static String getWorkKeyEncryptByCP(String fileName) {
        String result = "";
        Cursor cursor = KeyDBManager.getInstance(mContext.get()).queryStorageData(new String[] {fileName});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex(TABLE_VALUE));
            }
            cursor.close();
        }
        LogUtil.d(TAG, "getWorkKeyEncryptByCP()");
        return result;
    }

    /**
     * Same query as getWorkKeyEncryptByCP, used here for the root key part rows.
     */
    private static String getCPData(String key) {
        String result = "";
        Cursor cursor = KeyDBManager.getInstance(mContext.get()).queryStorageData(new String[]{key});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex(TABLE_VALUE));
            }
            cursor.close();
        }
        LogUtil.d(TAG, "getCPData()");
        return result;
    }

    /**
     * Reads the first root key part from row key_1; when that row is empty, a new part is
     * generated and written to both the preference file and the table, overwriting the preference
     * copy.
     */
    private static String getC1ByCP() {
        SharedPreferences sp = mContext.get().getSharedPreferences(FILENAME1, Context.MODE_PRIVATE);
        String currentTime = new SimpleDateFormat("MM", Locale.CHINA).format(new Date(System.currentTimeMillis()));
        String c1 = getCPData(ROOT_KEY_PREFIX + "1");
        WhiteBoxUtil util = new WhiteBoxUtil();
        if ("".equals(c1)) {
            SharedPreferences.Editor editor = sp.edit();
            String tempkey = Base64.encodeBase64String(getRandomByte32());
            editor.putString("id", Base64.encodeBase64String(util.encrypt(currentTime + tempkey)));
            editor.apply();
            backUpSecretKey(ROOT_KEY_PREFIX + "1",
                    Base64.encodeBase64String(util.encrypt(currentTime + tempkey)));
            return currentTime + tempkey;
        }

        try {
            return new String(util.decrypt(Base64.decodeBase64(c1)), "UTF-8");
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return "";
        }
    }

    /**
     * Table-backed counterpart of getC2, using row key_2.
     */
    private static String getC2ByCP() {
        SharedPreferences sp = mContext.get().getSharedPreferences(FILENAME2, Context.MODE_PRIVATE);
        String c2 = getCPData(ROOT_KEY_PREFIX + "2");
        WhiteBoxUtil util = new WhiteBoxUtil();
        if ("".equals(c2)) {
            SharedPreferences.Editor editor = sp.edit();
            String tempkey = Base64.encodeBase64String(getRandomByte32());
            editor.putString("id", Base64.encodeBase64String(util.encrypt(tempkey)));
            editor.apply();
            backUpSecretKey(ROOT_KEY_PREFIX + "2", Base64.encodeBase64String(util.encrypt(tempkey)));
            return tempkey;
        }

        try {
            return new String(util.decrypt(Base64.decodeBase64(c2)), "UTF-8");
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return "";
        }
    }

    /**
     * Table-backed counterpart of getC3, using row key_3.
     */
    private static String getC3ByCP() {
        SharedPreferences sp = mContext.get().getSharedPreferences(FILENAME3, Context.MODE_PRIVATE);
        String c3 = getCPData(ROOT_KEY_PREFIX + "3");
        WhiteBoxUtil util = new WhiteBoxUtil();
        if ("".equals(c3)) {
            SharedPreferences.Editor editor = sp.edit();
            String tempkey = Base64.encodeBase64String(getRandomByte32());
            editor.putString("id", Base64.encodeBase64String(util.encrypt(tempkey)));
            editor.apply();
            backUpSecretKey(ROOT_KEY_PREFIX + "3", Base64.encodeBase64String(util.encrypt(tempkey)));
            return tempkey;
        }

        try {
            return new String(util.decrypt(Base64.decodeBase64(c3)), "UTF-8");
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return "";
        }
    }

    /**
     * Returns 32 random bytes from a 256-bit AES key, or an empty array if generation fails; an
     * empty array later makes the substring in getKey throw.
     */
    private static byte[] getRandomByte() {
        SecureRandom sr = new SecureRandom();
        byte[] randomByte;
        try {
            KeyGenerator kg;
            kg = KeyGenerator.getInstance("AES");
            kg.init(256, sr);
            randomByte = kg.generateKey().getEncoded();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            randomByte = new byte[0];
        }
        return randomByte;
    }

    /**
     * Returns 16 random bytes from a 128-bit AES key, used as the CBC IV; returns an empty array
     * on failure.
     */
    private static byte[] getRandomByte16() {
        SecureRandom sr = new SecureRandom();
        byte[] randomByte;
        try {
            KeyGenerator kg;
            kg = KeyGenerator.getInstance("AES");
            kg.init(128, sr);
            randomByte = kg.generateKey().getEncoded();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            randomByte = new byte[0];
        }
        return randomByte;
    }

    /**
     * Returns 24 random bytes from a 192-bit AES key, whose Base64 form is 32 characters; returns
     * an empty array on failure.
     */
    private static byte[] getRandomByte32() {
        SecureRandom sr = new SecureRandom();
        byte[] randomByte;
        try {
            KeyGenerator kg;
            kg = KeyGenerator.getInstance("AES");
            kg.init(192, sr);
            randomByte = kg.generateKey().getEncoded();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            randomByte = new byte[0];
        }
        return randomByte;
    }

    private static String getKey(byte[] c1, byte[] c2,
            byte[] c3) {
        // A 32-byte key encodes to 44 Base64 characters; only the first 32 of each are mixed.
        String key1 = Base64.encodeBase64String(c1).substring(0, 32);
        String key2 = Base64.encodeBase64String(c2).substring(0, 32);
        String key3 = Base64.encodeBase64String(c3).substring(0, 32);
        char[] cha;
        char[] cham;
        char[] chan;
        cha = key1.toCharArray();
        cham = key2.toCharArray();
        chan = key3.toCharArray();
        char[] result = new char[cha.length];

        for (int i = 0; i < result.length; i++) {
            // << and >> bind tighter than ^, so this is (((a << 4) ^ b) >> 6) ^ c; with ASCII
            // inputs the shifted part is below 32, so each result stays below 128 and encodes as
            // one UTF-8 byte.
            result[i] = (char) ((cha[i] << 4 ^ cham[i]) >> 6 ^ chan[i]);
        }
        return String.valueOf(result);
    }

    /**
     * Writes Base64(vf) + Base64(ciphertext) under fileName and mirrors the same string to the
     * table, in the format that getWorkKey and getWorkKeyByCP split at character 24.
     */
    private static void saveToSharedPreferences(String fileName,
            byte[] encodeByte, byte[] vf) {
        SharedPreferences sp = mContext.get().getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String workKeyEncode;
        workKeyEncode = Base64.encodeBase64String(vf) + Base64.encodeBase64String(encodeByte);
        LogUtil.i(TAG, "-----saveToSharedPreferences()");
        editor.putString(fileName, workKeyEncode);
        editor.apply();
        backUpSecretKey(fileName, workKeyEncode);
    }

    /**
     * Removes only the fileName entry from the work key preference file; the table row stays until
     * backUpSecretKey overwrites it.
     */
    private static void clearSharedPreferences(String fileName) {
        LogUtil.i(TAG, "--clearSharedPreferences");
        SharedPreferences sp = mContext.get().getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(fileName);
        editor.apply();
    }

    /**
     * The key length selects the AES variant, so the 32-byte root key gives AES-256; errors
     * propagate to the caller's catch block.
     */
    private static byte[] encryptByte(byte[] data, byte[] encryptionKey, byte[] vf)
            throws Exception {
        byte[] encodeByte;
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        Key key = new SecretKeySpec(encryptionKey, "AES");
        IvParameterSpec iv = new IvParameterSpec(vf);
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        encodeByte = cipher.doFinal(data);
        return encodeByte;
    }

    /**
     * Inverse of encryptByte with the same key and IV; errors propagate to the caller's catch
     * block.
     */
    private static byte[] desEncryptByte(byte[] data, byte[] encryptionKey, byte[] vf) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        Key key = new SecretKeySpec(encryptionKey, "AES");
        IvParameterSpec iv = new IvParameterSpec(vf);
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        return cipher.doFinal(data);
    }

    /**
     * Combines the three key parts character by character into one key.
     */
    private static String encryptionAlgorithm(String c1, String c2, String c3) {
        String key;
        char[] cha;
        char[] cham;
        char[] chan;
        cha = c1.toCharArray();
        cham = c2.toCharArray();
        chan = c3.toCharArray();
        // The result takes the length of c1, so c2 and c3 must be at least as long, or indexing
        // them throws.
        char[] result = new char[cha.length];

        for (int i = 0; i < result.length; i++) {
            // Example: 'A' (65), 'B' (66), 'C' (67): 65 << 4 = 1040, 1040 ^ 66 = 1106, 1106 >> 6 =
            // 17, 17 ^ 67 = 82, which is 'R'.
            result[i] = (char) ((cha[i] << 4 ^ cham[i]) >> 6 ^ chan[i]);
        }
        key = String.valueOf(result);
        return key;
    }


    /**
     * Upserts a named secret in the table: update when a row named keyName exists, insert
     * otherwise.
     */
    private static void backUpSecretKey(String keyName, String keyValue) {
        LogUtil.d(TAG, "backUpSecretKey()");
        ContentValues values = new ContentValues();
        values.put(TABLE_KEY, keyName);
        values.put(TABLE_VALUE, keyValue);
        if (isHave(keyName)) {
            KeyDBManager.getInstance(mContext.get()).updateStorageData(values, new String[]{keyName});
        } else {
            KeyDBManager.getInstance(mContext.get()).insertStorageData(values);
        }
    }

    /**
     * True when the query for key returns at least one row; false if the cursor is null.
     */
    private static boolean isHave(String key) {
        boolean result = false;
        Cursor cursor = KeyDBManager.getInstance(mContext.get()).queryStorageData(new String[] {key});
        if (cursor != null) {
            result = cursor.getCount() > 0;
            cursor.close();
        }
        LogUtil.d(TAG, "isHave:" + result);
        return result;
    }

    /**
     * Needs mContext, so getSecurityKey must have run at least once in this process; before that
     * mContext is null and this throws NullPointerException.
     */
    public static void closeDB(){
        KeyDBManager.getInstance(mContext.get()).closeDB();
    }
}
