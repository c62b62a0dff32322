/*
 * Encodes and decodes strings for PreferenceStore; both directions return null for null input.
 */
package com.zentemex.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * PreferenceStore 存储键和值时使用的编码：固定密钥异或后 Base64。
 * 同一输入总得到同一输出（键按编码后的值查找），decode(encode(s)) 还原 s。
 */
public class CredentialCipher {

    private static final byte[] KEY = "zentemex.sdk".getBytes(StandardCharsets.UTF_8);

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(xor(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        return new String(xor(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The key repeats every 12 bytes, so byte 12 is mixed with KEY[0] again. Applying xor
            // twice with the same key restores the input.
            out[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
        }
        return out;
    }
}
