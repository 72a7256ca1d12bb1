/*
 * Converts between byte arrays and uppercase hexadecimal text, two characters for each byte.
 * encode can be limited to the first bytes of the array. decode checks the whole string first and
 * returns an empty array for an odd length or any character that is not hex, so it never returns a
 * partial result.
 */
package com.huawei.fairy.history.rsa;

import java.util.Locale;

public final class HEX {
    /**
     * A null buffer returns null, and an input_len outside 1 to length means the whole buffer. For
     * example, {0x0A, 0xFF} gives "0AFF", with the leading zero added because toHexString returns
     * "a".
     */
    public static String encode(byte[] buffer, int input_len) {
        StringBuffer sb = new StringBuffer();
        if (buffer == null) {
            return null;
        }
        if (input_len <= 0 || input_len > buffer.length) {
            input_len = buffer.length;
        }
        for (int i = 0; i < input_len; i++) {
            String s = Integer.toHexString(buffer[i] & 255);
            if (s.length() == 1) {
                s = "0" + s;
            }
            sb.append(s.toUpperCase(Locale.ENGLISH));
        }
        return sb.toString();
    }

    public static String encode(byte[] buffer) {
        return encode(buffer, 0);
    }

    public static byte[] decode(String input) {
        if (input == null) {
            return new byte[0];
        }
        int input_len = input.length();
        if (input_len % 2 != 0) {
            return new byte[0];
        }
        // Converting to uppercase first lets lowercase hex pass the check and the decoding below.
        String src = input.toUpperCase(Locale.ENGLISH);
        for (int i = 0; i < input_len; i++) {
            char ascii_char = src.charAt(i);
            if (('0' > ascii_char || ascii_char > '9') && ('A' > ascii_char || ascii_char > 'F')) {
                return new byte[0];
            }
        }
        byte[] output = new byte[(input_len / 2)];
        byte[] tmp = new byte[2];
        int off = 0;
        for (int i = 0; i < output.length; i++) {
            int off2 = off + 1;
            tmp[0] = (byte) src.charAt(off);
            off = off2 + 1;
            tmp[1] = (byte) src.charAt(off2);
            for (int j = 0; j < 2; j++) {
                // Codes 65 to 70 are 'A' to 'F' and become 10 to 15 by subtracting 55, and digits
                // subtract 48. For example, "7F" gives 7<<4 | 15 = 127.
                if (65 <= tmp[j] && tmp[j] <= 70) {
                    tmp[j] = (byte) (tmp[j] - 55);
                } else {
                    tmp[j] = (byte) (tmp[j] - 48);
                }
            }
            output[i] = (byte) ((tmp[0] << 4) | tmp[1]);
        }
        return output;
    }
}
