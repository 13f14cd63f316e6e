/*
 * Hashes a string's UTF-8 bytes with MD5 and returns lowercase hex, either all 32 characters or
 * the middle 16.
 */
package com.selberix.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public class MD5PasswordEncoder {

    /**
     * 32位小写MD5（UTF-8）
     */
    public static String parseStrToMd5L32(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps a signed byte into 0–255, so %02x always prints two digits; for
                // example, byte -1 gives "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 16位小写MD5：32位结果的第9到24位
     */
    public static String parseStrToMd5L16(String str) {
        // Characters 8 to 23 of the hex string, which are digest bytes 4 to 11.
        return parseStrToMd5L32(str).substring(8, 24);
    }
}
