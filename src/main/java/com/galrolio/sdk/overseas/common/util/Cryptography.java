/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex, rethrowing the
 * checked algorithm exception as an unchecked one.
 */
package com.galrolio.sdk.overseas.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具
 */
public class Cryptography {

    /**
     * MD5, 返回32位小写十六进制 (字符串按UTF-8编码)
     */
    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // The & 0xff makes each byte unsigned, so -1 gives ff, and %02x pads 5 to 05,
                // which keeps the 16 digest bytes at 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
