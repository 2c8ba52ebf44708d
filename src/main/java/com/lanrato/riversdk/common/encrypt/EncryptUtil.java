package com.lanrato.riversdk.common.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * One-way digests: lower-case hex, safe in a file name.
 */
public class EncryptUtil {

    /** MD5 of the UTF-8 bytes; request signatures that the server rebuilds. */
    public static String encrypt(String data) {
        return hex("MD5", data);
    }

    /** SHA-1 of the UTF-8 bytes, used as a cache file name. */
    public static String digest(String data) {
        return hex("SHA-1", data);
    }

    private static String hex(String algorithm, String data) {
        try {
            byte[] out = MessageDigest.getInstance(algorithm).digest(String.valueOf(data).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(out.length * 2);
            for (byte b : out) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
