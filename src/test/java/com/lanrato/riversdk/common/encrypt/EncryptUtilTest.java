/*
 * Pins EncryptUtil.encrypt to a fixed lowercase hex digest of "abc". It also checks that the
 * digest of a URL with slashes, dots and query characters is lowercase hex only.
 */
package com.lanrato.riversdk.common.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EncryptUtilTest {

    @Test
    public void signatureIsTheMd5HexTheServerRebuilds() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtil.encrypt("abc"));
    }

    @Test
    public void digestIsSafeAsAFileName() {
        assertTrue(EncryptUtil.digest("https://example.com/a/b.html?x=1&y=/..").matches("[0-9a-f]+"));
    }
}
