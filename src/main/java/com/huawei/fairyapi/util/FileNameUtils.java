package com.huawei.fairyapi.util;

/**
 * Turns a url or any other string into a name that can stand as one file: every character
 * that is not a letter, digit, '.', '_' or '-' becomes '_'.
 */
public final class FileNameUtils {
    private FileNameUtils() {
    }

    public static String toFileName(String url) {
        if (url == null) {
            return "";
        }
        return url.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
