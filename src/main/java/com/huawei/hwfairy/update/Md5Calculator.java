/*
 * Computes a file's MD5 digest as text, or returns null when the file cannot be opened or read or
 * the algorithm is unavailable. computeMd5 delegates to computeDigest, which streams the file
 * through MessageDigest in 8 KB chunks and passes the digest bytes to toHex.
 */
package com.huawei.hwfairy.update;

import com.huawei.fairyapi.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Calculator
{
    private static final String TAG = "Md5Calculator";

    public static String computeMd5(String path)
    {
        return computeDigest(path, "MD5");
    }

    private static String toHex(byte[] data)
    {
        char[] digits = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67,
                68, 69, 70 };
        StringBuilder r = new StringBuilder(16);
        // Each byte yields two characters, its high four bits and then its low four bits indexing
        // the sixteen-entry table, so a 16-byte MD5 digest becomes 32 characters.
        for (byte b : data)
        {
            r.append(digits[(b >>> 4 & 0xF)]);
            r.append(digits[(b & 0xF)]);
        }
        return r.toString();
    }

    private static String computeDigest(String path, String type)
    {
        FileInputStream fis = null;
        try
        {
            MessageDigest messagedigest = MessageDigest.getInstance(type);
            byte[] buffer = new byte[8192];

            fis = new FileInputStream(new File(path));

            int numRead = 0;
            while ((numRead = fis.read(buffer)) != -1)
            {
                // Only the numRead bytes filled by this read are hashed, so a short final chunk
                // adds no stale buffer data.
                messagedigest.update(buffer, 0, numRead);
            }

            return toHex(messagedigest.digest());
        }
        catch (NoSuchAlgorithmException e)
        {
            Logger.warn(TAG, e.getMessage());
            return null;
        }
        catch (FileNotFoundException e)
        {
            Logger.warn(TAG, e.getMessage());
            return null;
        }
        catch (IOException e)
        {
            Logger.warn(TAG, e.getMessage());
            return null;
        }
        finally
        {
            // The stream is closed on every path that opened it; a close failure is only logged
            // and leaves the returned value unchanged.
            if(fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    Logger.warn(TAG, e.getMessage());
                }
            }
        }
    }
}
