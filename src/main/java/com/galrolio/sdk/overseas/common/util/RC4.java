/*
 * Applies the RC4 stream cipher; encrypting and decrypting use the same rc4 routine, which
 * rebuilds its 256-entry state from the key's UTF-8 bytes on every call. encry_RC4_byte returns
 * raw bytes, while decodeRC4 takes hex text.
 */
package com.galrolio.sdk.overseas.common.util;

import java.nio.charset.StandardCharsets;

/**
 * RC4 加解密
 */
public class RC4 {

    /**
     * 解密: data 为RC4密文的十六进制字符串, 返回UTF-8明文
     */
    public static String decodeRC4(String data, String key) {
        // Two hex digits make one byte; an odd trailing digit is dropped, so 0a1 gives the single
        // byte 0x0a.
        byte[] input = new byte[data.length() / 2];
        for (int i = 0; i < input.length; i++) {
            input[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(rc4(input, key), StandardCharsets.UTF_8);
    }

    /**
     * 加密: 返回 data(UTF-8) 的RC4密文字节
     */
    public static byte[] encry_RC4_byte(String data, String key) {
        return rc4(data.getBytes(StandardCharsets.UTF_8), key);
    }

    private static byte[] rc4(byte[] input, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            // The key repeats cyclically across the 256 swaps; an empty key makes the modulo
            // divide by zero and throw.
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int tmp = s[i];
            s[i] = s[j];
            s[j] = tmp;
        }
        byte[] output = new byte[input.length];
        int x = 0;
        int y = 0;
        for (int n = 0; n < input.length; n++) {
            x = (x + 1) & 0xff;
            y = (y + s[x]) & 0xff;
            int tmp = s[x];
            s[x] = s[y];
            s[y] = tmp;
            // XOR with the keystream, so running the output through again with the same key
            // restores the input.
            output[n] = (byte) (input[n] ^ s[(s[x] + s[y]) & 0xff]);
        }
        return output;
    }
}
