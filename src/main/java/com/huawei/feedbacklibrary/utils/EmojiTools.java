/*
 * Removes emoji and related characters from a string by walking it one code point at a time; null
 * input returns null.
 */
package com.huawei.feedbacklibrary.utils;

/**
 * Drops emoji (characters outside the Basic Multilingual Plane and the symbol blocks) from text.
 */
public class EmojiTools {
    private EmojiTools() {
    }

    public static String filterEmoji(String source) {
        if (source == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(source.length());
        int index = 0;
        while (index < source.length()) {
            // Reading code points keeps a surrogate pair together: in a, U+1F600, b the emoji
            // spans two chars, is dropped as one, and index advances by 2, leaving ab.
            int codePoint = source.codePointAt(index);
            if (!isEmoji(codePoint)) {
                builder.appendCodePoint(codePoint);
            }
            index += Character.charCount(codePoint);
        }
        return builder.toString();
    }

    private static boolean isEmoji(int codePoint) {
        // Counts as emoji: any code point above U+FFFF, the Miscellaneous Symbols and Dingbats
        // blocks, the variation selectors and the zero-width joiner; so letters outside the Basic
        // Multilingual Plane are dropped as well.
        return codePoint > 0xFFFF || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F) || codePoint == 0x200D;
    }
}
