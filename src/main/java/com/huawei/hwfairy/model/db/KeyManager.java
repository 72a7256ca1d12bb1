/*
 * Derives, stores and recovers a 32-byte work key for the main process. A root key is built from
 * three 32-character parts. Each part is kept, after WhiteBoxUtil.encrypt and Base64, in its own
 * SharedPreferences file and mirrored as a row in a KeyDBManager table. The work key is
 * AES/CBC-encrypted under that root key and saved with its IV as one Base64 string, which is also
 * mirrored. getSecurityKey stores the application context in a static field that the storage
 * methods read, so it has to run before them. Lookups try SharedPreferences first and the table
 * second; when a value is found in neither, a new random one is generated and written to both.
 */
package com.huawei.hwfairy.model.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import org.apache.commons.codec.binary.Base64;
import com.huawei.fairy.history.utils.CommonUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.LocalLog;
import com.huawei.hwfairy.util.WhiteBoxUtil;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * Manager for cipher key. The method getSecurityKey() can only be called by main process.
 *
 */
public class KeyManager {
    private static final String TAG = KeyManager.class.getSimpleName();

    /**
     * Holds the encrypted work-key string under the key name, laid out as Base64 IV followed by
     * Base64 ciphertext.
     */
    private static final String FILENAME  = "encrypt_sharedpreferences_name";
    /**
     * FILENAME1 to FILENAME3 each hold one root-key part under the preference key "id"; each part
     * is mirrored in the table under ROOT_KEY_PREFIX plus its digit.
     */
    private static final String FILENAME1 = "encrypt_sharedpreferences_name1";
    private static final String FILENAME2 = "encrypt_sharedpreferences_name2";
    private static final String FILENAME3 = "encrypt_sharedpreferences_name3";
    private static final String ROOT_KEY_PREFIX = "key_";
    /**
     * Name under which getSecurityKey's work key is stored, both in FILENAME and in the backup
     * table.
     */
    private static final String KEY_NAME  = "cipher";
    // columns of the backup table
    private static final String TABLE_KEY = "backupKey";
    private static final String TABLE_VALUE = "backupValue";

    /**
     * Application context set by each getSecurityKey call; every SharedPreferences and
     * KeyDBManager access goes through it, so the SharedPreferences paths throw while it is still
     * null.
     */
    private static Context mContext = null;

    /**
     * synchronize get key.
     * @param mainContext context of main process.
     * @return byte[] cipher key
     */
    public static synchronized byte[] getSecurityKey(Context mainContext) {
        mContext = mainContext.getApplicationContext();
        int pId = android.os.Process.myPid();
        String processName = CommonUtil.getProcessName(pId);
        LocalLog.i(TAG, "getSecurityKey---;process id:" + pId + ";process name:"
                + processName + ";main process:");
        // check should be main process;
        if (!(mContext.getPackageName()).equals(processName)) {
            throw new RuntimeException("encrypt/decrypt function not support access across "
                    + "processes! Exception process is:" + processName);
        }
        return getWorkKey(KEY_NAME);
    }

    /**
     * Returns the work key by decrypting the stored string with the root key, or creates and
     * stores a new one when none exists. An exception before key is set leaves it null, and the
     * finally block then retries through the table-only path. A null result therefore comes only
     * when that retry also fails.
     */
    private static synchronized byte[] getWorkKey(String keyName) {
        byte[] key = null;
        try {
            // A 16-byte AES-128 key serves as the IV, matching the AES block size; it is used only
            // when a new work key is written.
            byte[] iv = getRandomByte16();
            LocalLog.i(TAG, "wt --------------get work key begin");

            // The root key is 32 ASCII characters, so its UTF-8 bytes form a 32-byte AES-256 key.
            byte[] CPrimary = getKeyByString().getBytes("UTF-8");
            String secret_info = getFromSharedPreferences(keyName);

            if (secret_info == null) {
                LocalLog.i(TAG, "wt --------------get work key secret_info is null");
                // Three 32-byte random values are folded by getKey into 32 ASCII characters, which
                // become the 32-byte plaintext work key.
                byte[] C1 = getRandomByte();
                byte[] C2 = getRandomByte();
                byte[] C3 = getRandomByte();
                LocalLog.i(TAG, "wt --------------get work key null getkey");
                key = getKey(C1, C2, C3).getBytes("UTF-8");
                // PKCS7 pads a 32-byte input with one full extra block, so the ciphertext is 48
                // bytes, or 64 Base64 characters after the 24-character IV.
                byte[] encrypt_key = encryptByte(key, CPrimary, iv);

                LocalLog.i(TAG, "------------clearSharedPreferences1, ok");
                clearSharedPreferences(keyName);
                saveToSharedPreferences(keyName, encrypt_key, iv);
            } else {
                LocalLog.i(TAG, "wt --------------get work key2");
                // A 16-byte IV always Base64-encodes to 24 characters, two of them padding, so the
                // first 24 characters are the IV and the rest is the ciphertext. A string shorter
                // than 24 makes substring throw, which sends control to the fallback.
                String base64_iv = secret_info.substring(0, 24);
                String base64_key = secret_info.substring(24, secret_info.length());

                byte[] secret_key = Base64.decodeBase64(base64_key);
                byte[] secret_iv = Base64.decodeBase64(base64_iv);
                // Decrypting with a root key other than the one used when storing does not give
                // back the stored key; an exception here also routes to the fallback.
                key = desEncryptByte(secret_key, CPrimary, secret_iv);
            }
        } catch (Exception e) {
            LocalLog.e(TAG, "getWorkKey() Exception");
        } finally {
            // Also reached when the stored string could not be read or decrypted; a non-null key
            // from either branch skips the fallback.
            if (key == null) {
                LocalLog.i(TAG, "get work key in shared preference is error");
                key = getWorkKeyByCP(keyName);
            }
        }
        return key;
    }

    // use the backup database
    private static synchronized byte[] getWorkKeyByCP(String keyName) {
        byte[] key = null;
        try {

            LocalLog.i(TAG, "wt ------getWorkKeyByCP--------get work key begin");
            byte[] CPrimary = getRootKeyByCP().getBytes("UTF-8");

            String secret_info = getWorkKeyEncryptByCP(keyName);
            if (secret_info == null || "".equals(secret_info)) { // if secret_info is null or empty, should generate the work key and IV.
                // save the encrypted work key and IV to the sharedPreferences
                byte[] iv = getRandomByte16();
                LocalLog.i(TAG, "wt -------getWorkKeyByCP-------get work key secret_info is null");
                byte[] C1 = getRandomByte();
                byte[] C2 = getRandomByte();
                byte[] C3 = getRandomByte();
                LocalLog.i(TAG, "wt -------getWorkKeyByCP-------get work key null getkey");
                key = getKey(C1, C2, C3).getBytes("UTF-8");
                byte[] encrypt_key = encryptByte(key, CPrimary, iv);
                // A new key goes to SharedPreferences and, through saveToSharedPreferences, to the
                // table as well, so both stores hold the same string afterwards.
                clearSharedPreferences(keyName);
                saveToSharedPreferences(keyName, encrypt_key, iv);
            } else {// if secret_info is not null, decrypt the stored work key with the stored IV.
                LocalLog.i(TAG, "wt ---getWorkKeyByCP-----------get work key2");
                String base64_iv = secret_info.substring(0, 24);
                String base64_key = secret_info.substring(24, secret_info.length());

                byte[] secret_key = Base64.decodeBase64(base64_key);
                byte[] secret_iv = Base64.decodeBase64(base64_iv);
                key = desEncryptByte(secret_key, CPrimary, secret_iv);
            }
        } catch (Exception e) {
            LocalLog.e(TAG, "getWorkKeyByCP Exception");
        }
        return key;
    }

    /**
     * Reads the work-key string from FILENAME; a missing entry and an empty one both come back as
     * null, so the caller tests only for null.
     */
    private static String getFromSharedPreferences(String keyName) {
        String id = KeyManager.FILENAME;
        String secret_info = null;
        SharedPreferences sp = mContext.getSharedPreferences(id, Context.MODE_PRIVATE);
        secret_info = sp.getString(String.valueOf(keyName), "");
        if ("".equals(secret_info)) {
            secret_info = null;
        }
        return secret_info;
    }

    // get root key from SharedPreferences.
    private static synchronized String getKeyByString() {
        LocalLog.i(TAG, "getKeyByString begin");
        String oldC1StringWithServerID = getC1();
        String oldC1String = oldC1StringWithServerID.substring(2, oldC1StringWithServerID.length());
        String oldC2String = getC2();
        String oldC3String = getC3();
        LocalLog.i(TAG, "getKeyByString begin2");
        LocalLog.i(TAG, "old key is valid");
        return encryptionAlgorithm(oldC1String, oldC2String, oldC3String);
    }

    /**
     * Returns the first root-key part with its month prefix. It reads FILENAME1, then table row
     * key_1. When both are empty, it makes 24 random bytes, Base64-encodes them to 32 characters,
     * prefixes the current month, and stores that text in both places. A value found only in the
     * table is not copied back to FILENAME1. A decode or decrypt error leaves the empty string as
     * the result.
     */
    private static String getC1() {
        String id = FILENAME1;
        String c1 = "";
        SharedPreferences sp = mContext.getSharedPreferences(id, Context.MODE_PRIVATE);
        @SuppressWarnings("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("MM", Locale.CHINA);
        Date d = new Date(System.currentTimeMillis());
        // "MM" gives a two-digit month, always two characters, which is exactly what substring(2)
        // in getKeyByString and getRootKeyByCP strips.
        String mouth = sdf.format(d);
        String C1 = sp.getString("id", "");
        if ("".equals(C1)) {
            C1 = getCPData((ROOT_KEY_PREFIX + "1"));
        }
        WhiteBoxUtil whiteBoxUtil = new WhiteBoxUtil();
        if ("".equals(C1)) {
            SharedPreferences.Editor editor1 = sp.edit();
            C1 = Base64.encodeBase64String(getRandomByte32());
            editor1.putString("id", Base64.encodeBase64String(whiteBoxUtil.encrypt(mouth+C1)));
            editor1.apply();
            backUpSecretKey((ROOT_KEY_PREFIX + "1"),
                    Base64.encodeBase64String(whiteBoxUtil.encrypt(mouth+C1)));
            c1 = mouth + C1;
        } else {
            try {
                byte[] e = whiteBoxUtil.decrypt(Base64.decodeBase64(C1));
                c1 = new String(e, "UTF-8");
            } catch (Exception ex) {
                LocalLog.e(TAG, "getC1() Exception");
            }
        }
        return c1;
    }

    /**
     * Same lookup and creation order as getC1 for the second part, using FILENAME2 and row key_2,
     * but with no month prefix, so the result is the 32-character Base64 text itself.
     */
    private static String getC2() {
        String id = FILENAME2;
        String c2 = "";
        SharedPreferences sp = mContext.getSharedPreferences(id, Context.MODE_PRIVATE);
        String C2 = sp.getString("id", "");
        if ("".equals(C2)) {
            C2 = getCPData((ROOT_KEY_PREFIX + "2"));
        }
        WhiteBoxUtil whiteBoxUtil = new WhiteBoxUtil();
        if ("".equals(C2)) {
            SharedPreferences.Editor editor2 = sp.edit();
            C2 = Base64.encodeBase64String(getRandomByte32());
            editor2.putString("id", Base64.encodeBase64String(whiteBoxUtil.encrypt(C2)));
            editor2.apply();
            backUpSecretKey((ROOT_KEY_PREFIX + "2"),
                    Base64.encodeBase64String(whiteBoxUtil.encrypt(C2)));
            c2 = C2;
        } else {
            try {
                byte[] e = whiteBoxUtil.decrypt(Base64.decodeBase64(C2));
                c2 = new String(e, "UTF-8");
            } catch (Exception ex) {
                LocalLog.e(TAG, "getC2() Exception");
            }
        }
        return c2;
    }

    /**
     * Third part, handled like getC2, using FILENAME3 and row key_3.
     */
    private static String getC3() {
        String id = FILENAME3;
        String c3 = "";
        SharedPreferences sp = mContext.getSharedPreferences(id, Context.MODE_PRIVATE);
        String C3 = sp.getString("id", "");
        if ("".equals(C3)) {
            C3 = getCPData((ROOT_KEY_PREFIX + "3"));
        }
        WhiteBoxUtil whiteBoxUtil = new WhiteBoxUtil();
        if ("".equals(C3)) {
            SharedPreferences.Editor editor3 = sp.edit();
            C3 = Base64.encodeBase64String(getRandomByte32());
            editor3.putString("id", Base64.encodeBase64String(whiteBoxUtil.encrypt(C3)));
            editor3.apply();
            backUpSecretKey((ROOT_KEY_PREFIX + "3"),
                    Base64.encodeBase64String(whiteBoxUtil.encrypt(C3)));
            c3 = C3;
        } else {
            try {
                byte[] e = whiteBoxUtil.decrypt(Base64.decodeBase64(C3));
                c3 = new String(e, "UTF-8");
            } catch (Exception ex) {
                LocalLog.e(TAG, "getC3() Exception");
            }
        }
        return c3;
    }

    // use the backup database
    private static String getRootKeyByCP() {
        LocalLog.e(TAG, "getRootKeyByCP");
        String oldC1StringWithServerID = getC1ByCP();
        String oldC1String = oldC1StringWithServerID.substring(2, oldC1StringWithServerID.length());
        String oldC2String = getC2ByCP();
        String oldC3String = getC3ByCP();
        return encryptionAlgorithm(oldC1String, oldC2String, oldC3String);
    }

    // use the backup database
    private static String getWorkKeyEncryptByCP(String keyName) {
        String result = "";
        String[] columns = {keyName};
        Cursor cursor = KeyDBManager.getInstance(mContext).queryStorageData(columns);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex(KeyManager.TABLE_VALUE);
                result = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        LocalLog.d(TAG, "getWorkKeyEncryptByCP()");
        return result;
    }

    // use the backup database, get C1, C2, C3
    private static String getCPData(String dataName) {
        String result = "";
        String[] columns = {dataName};
        Cursor cursor = KeyDBManager.getInstance(mContext).queryStorageData(columns);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex(KeyManager.TABLE_VALUE);
                result = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        LocalLog.d(TAG, "getCPData()");
        return result;
    }

    // use the backup database
    private static String getC1ByCP() {
        String C1;
        SharedPreferences sp = mContext.getSharedPreferences(FILENAME1, Context.MODE_PRIVATE);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("MM", Locale.CHINA);
        Date d = new Date(System.currentTimeMillis());
        String mouth = sdf.format(d);
        C1 = getCPData((ROOT_KEY_PREFIX + "1"));
        WhiteBoxUtil whiteBoxUtil = new WhiteBoxUtil();
        if ("".equals(C1)) {
            SharedPreferences.Editor editor1 = sp.edit();
            C1 = Base64.encodeBase64String(getRandomByte32());
            editor1.putString("id", Base64.encodeBase64String(whiteBoxUtil.encrypt(mouth+C1)));
            editor1.apply();
            backUpSecretKey((ROOT_KEY_PREFIX + "1"),
                    Base64.encodeBase64String(whiteBoxUtil.encrypt(mouth+C1)));
            C1 = mouth + C1;
        } else {
            try {
                byte[] e = whiteBoxUtil.decrypt(Base64.decodeBase64(C1));
                C1 = new String(e, "UTF-8");
            } catch (Exception e) {
                C1 = "";
                LocalLog.e(TAG, "getC1ByCP() Exception");
            }
        }
        return C1;
    }

    private static String getC2ByCP() {
        String C2;
        SharedPreferences sp = mContext.getSharedPreferences(FILENAME2, Context.MODE_PRIVATE);
        C2 = getCPData((ROOT_KEY_PREFIX + "2"));
        WhiteBoxUtil whiteBoxUtil = new WhiteBoxUtil();
        if ("".equals(C2)) {
            SharedPreferences.Editor editor2 = sp.edit();
            // On this path C2 holds the plain Base64 text and is returned as is, while both stored
            // copies hold its WhiteBoxUtil-encrypted form.
            C2 = Base64.encodeBase64String(getRandomByte32());
            editor2.putString("id", Base64.encodeBase64String(whiteBoxUtil.encrypt(C2)));
            editor2.apply();
            backUpSecretKey((ROOT_KEY_PREFIX + "2"),
                    Base64.encodeBase64String(whiteBoxUtil.encrypt(C2)));
        } else {
            try {
                byte[] e = whiteBoxUtil.decrypt(Base64.decodeBase64(C2));
                C2 = new String(e, "UTF-8");
            } catch (Exception e) {
                C2 = "";
                LocalLog.e(TAG, "getC2ByCP() Exception");
            }
        }
        return C2;
    }

    /**
     * Third part from the table only, handled like getC2ByCP.
     */
    private static String getC3ByCP() {
        String C3;
        SharedPreferences sp = mContext.getSharedPreferences(FILENAME3, Context.MODE_PRIVATE);
        C3 = getCPData((ROOT_KEY_PREFIX + "3"));
        WhiteBoxUtil whiteBoxUtil = new WhiteBoxUtil();
        if ("".equals(C3)) {
            SharedPreferences.Editor editor3 = sp.edit();
            C3 = Base64.encodeBase64String(getRandomByte32());
            editor3.putString("id", Base64.encodeBase64String(whiteBoxUtil.encrypt(C3)));
            editor3.apply();
            backUpSecretKey((ROOT_KEY_PREFIX + "3"),
                    Base64.encodeBase64String(whiteBoxUtil.encrypt(C3)));
        } else {
            try {
                byte[] e = whiteBoxUtil.decrypt(Base64.decodeBase64(C3));
                C3 = new String(e, "UTF-8");
            } catch (Exception e) {
                C3 = "";
                LocalLog.e(TAG, "getC3ByCP() Exception");
            }
        }
        return C3;
    }

    /**
     * Uses an AES-256 KeyGenerator as a random source and returns 32 bytes. On failure it returns
     * an empty array, which later makes getKey's substring throw.
     */
    private static byte[] getRandomByte() {
        SecureRandom random;
        byte[] raw;
        try {
            random = new SecureRandom();
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            kgen.init(256, random);
            SecretKey skey = kgen.generateKey();
            raw = skey.getEncoded();
        } catch (Exception e) {
            raw = new byte[0];
        }
        return raw;
    }

    /**
     * Returns 16 bytes from an AES-128 key, used as the CBC IV; an empty array on failure makes
     * cipher init throw.
     */
    private static byte[] getRandomByte16() {
        SecureRandom random;
        byte[] raw;
        try {
            random = new SecureRandom();
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            kgen.init(128, random);
            SecretKey skey = kgen.generateKey();
            raw = skey.getEncoded();
        } catch (Exception e) {
            raw = new byte[0];
        }
        return raw;
    }

    /**
     * Returns 24 bytes from an AES-192 key; Base64 turns them into exactly 32 characters with no
     * padding, the length each root-key part needs.
     */
    private static byte[] getRandomByte32() {
        SecureRandom random;
        byte[] raw;
        try {
            random = new SecureRandom();
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            kgen.init(192, random);
            SecretKey skey = kgen.generateKey();
            raw = skey.getEncoded();
        } catch (Exception e) {
            raw = new byte[0];
        }
        return raw;
    }

    /**
     * 32 random bytes encode to 44 Base64 characters, of which the first 32 are kept. Each output
     * character is ((a << 4 ^ b) >> 6) ^ c. The shifted part is at most 31 and Base64 characters
     * are below 128, so every result is 7-bit ASCII and the UTF-8 key has exactly 32 bytes.
     */
    private static String getKey(byte[] c1, byte[] c2, byte[] c3) {
        String C1 = Base64.encodeBase64String(c1).substring(0, 32);
        String C2 = Base64.encodeBase64String(c2).substring(0, 32);
        String C3 = Base64.encodeBase64String(c3).substring(0, 32);

        char[] C10 = C1.toCharArray();
        char[] C20 = C2.toCharArray();
        char[] C30 = C3.toCharArray();
        char[] result = new char[C10.length];

        for (int i = 0; i < result.length; ++i) {
            result[i] = (char) ((C10[i] << 4 ^ C20[i]) >> 6 ^ C30[i]);
        }
        return String.valueOf(result);
    }

    /**
     * Stores Base64(iv) followed by Base64(ciphertext) as one string, the layout getWorkKey splits
     * after character 24, and mirrors it to the backup table under the same name.
     */
    private static void saveToSharedPreferences(String keyName, byte[] encrypt_key, byte[] iv) {
        String id = FILENAME;
        SharedPreferences sp = mContext.getSharedPreferences(id, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String base64_iv = Base64.encodeBase64String(iv);
        String base64_data = Base64.encodeBase64String(encrypt_key);
        String key = base64_iv + base64_data;
        LocalLog.i(TAG, "-----saveToSharedPreferences()");
        editor.putString(keyName, key);
        // apply() writes to disk asynchronously, but later reads in this process see the new value
        // at once.
        editor.apply();
        backUpSecretKey(keyName, key);
    }

    private static void clearSharedPreferences(String keyName) {
        LocalLog.i(TAG, "--clearSharedPreferences");
        String id = FILENAME;
        SharedPreferences sp = mContext.getSharedPreferences(id, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(keyName);
        editor.apply();
    }

    /**
     * AES in CBC mode with PKCS7 padding. The key must be 16, 24 or 32 bytes and the IV 16 bytes,
     * otherwise init throws to the caller.
     */
    private static byte[] encryptByte(byte[] data, byte[] C, byte[] iv) throws Exception {
        Cipher enCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        SecretKeySpec keyspec = new SecretKeySpec(C, "AES");
        IvParameterSpec ivspec = new IvParameterSpec(iv);
        enCipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
        return enCipher.doFinal(data);
    }

    /**
     * Inverse of encryptByte with the same transformation; a wrong key or IV may surface as a
     * padding exception from doFinal.
     */
    private static byte[] desEncryptByte(byte[] data, byte[] C, byte[] iv) throws Exception {
        Cipher enCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        SecretKeySpec keyspec = new SecretKeySpec(C, "AES");
        IvParameterSpec ivspec = new IvParameterSpec(iv);
        enCipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
        return enCipher.doFinal(data);
    }

    /**
     * Same character mix as getKey, applied to the three root-key parts. The output length follows
     * str1, so a shorter str2 or str3 makes the loop throw ArrayIndexOutOfBoundsException.
     */
    private static String encryptionAlgorithm(String str1, String str2, String str3) {
        char[] chars1 = str1.toCharArray();
        char[] chars2 = str2.toCharArray();
        char[] chars3 = str3.toCharArray();
        char[] result = new char[chars1.length];

        for (int i = 0; i < result.length; ++i) {
            result[i] = (char) ((chars1[i] << 4 ^ chars2[i]) >> 6 ^ chars3[i]);
        }
        return String.valueOf(result);
    }

    /**
     * Writes a name/value pair to the backup table, updating when isHave finds a row for the name
     * and inserting otherwise.
     */
    private static void backUpSecretKey(String keyName, String value) {
        LocalLog.d(TAG, "backUpSecretKey()");

        ContentValues values = new ContentValues();
        values.put(KeyManager.TABLE_KEY, keyName);
        values.put(KeyManager.TABLE_VALUE, value);
        if (isHave(keyName)) {
            String[] whereArgs = {keyName};
            KeyDBManager.getInstance(mContext).updateStorageData(values, whereArgs);
        } else {
            KeyDBManager.getInstance(mContext).insertStorageData(values);
        }
    }

    /**
     * True when the query for the name returns at least one row; a null cursor counts as absent,
     * which leads backUpSecretKey to insert.
     */
    private static boolean isHave(String keyName) {
        boolean result = false;
        String[] columns = {keyName};
        Cursor cursor = KeyDBManager.getInstance(mContext).queryStorageData(columns);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                result = true;
            }
            cursor.close();
        }
        LocalLog.d(TAG, "isHave:" + result);
        return result;
    }

    /**
     * Closes the backup database through the context saved by the last getSecurityKey call.
     */
    public static void closeDB() {
        KeyDBManager.getInstance(mContext).closeDB();
    }
}
