/*
 * Computes MD5 digests and returns them as lowercase hexadecimal strings; the String overloads
 * encode to bytes first and hand off to the byte-array version.
 */
package com.ixvonix.lib;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class Md5Utils {
    static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5(String s) {
        return md5(s, "UTF-8");
    }

    public static String md5(String s, String charset) {
        // Null or empty input, or a null charset, is rejected before hashing. An unknown charset
        // name is also reported as IllegalArgumentException.
        if (s == null || s.length() == 0 || charset == null) {
            throw new IllegalArgumentException("String or charset to encript cannot be null or zero length");
        }
        try {
            return md5(s.getBytes(charset));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String md5(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] md5 = md.digest();
            // A 16-byte digest yields 32 characters, high nibble first. For example, byte 0xAB
            // arrives as int -85; m >>> 4 & 0xf gives 0xA and m & 0xf gives 0xB, producing "ab".
            // The mask strips the sign-extended bits.
            char[] str = new char[32];
            int index = 0;
            for (int i = 0; i < 16; i++) {
                int m = md5[i];
                str[index++] = HEX_DIGITS[m >>> 4 & 0xf];
                str[index++] = HEX_DIGITS[m & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
