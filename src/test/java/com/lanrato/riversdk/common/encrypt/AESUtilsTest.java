/*
 * Checks that AESUtils ciphertext decrypts back with the same key and differs from the plain text.
 * It also checks that the ciphertext contains neither ',' nor '-', the separators of the stored
 * account history, and that decrypting with another key throws.
 */
package com.lanrato.riversdk.common.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class AESUtilsTest {

    @Test
    public void roundTripsAndFitsTheAccountList() {
        // The password holds both separators and a non-ASCII letter, so only the cipher can keep
        // them out of the history string.
        String password = "p,a-ss wörd-1,2";
        String cipher = AESUtils.encrypt(password, "some key");

        assertFalse(cipher.contains(",") || cipher.contains("-"));
        assertNotEquals(password, cipher);
        assertEquals(password, AESUtils.decrypt(cipher, "some key"));

        // GlobalLoginDao stores "account-encryptedPassword" entries joined with ',' and splits them.
        String history = "alice-" + cipher + ",bob-" + AESUtils.encrypt("x", "some key");
        // Splitting the first entry on '-' must give exactly two parts; a '-' inside the cipher
        // would give three.
        String[] first = history.split(",")[0].split("-");
        assertEquals(2, first.length);
        assertEquals(password, AESUtils.decrypt(first[1], "some key"));
    }

    @Test(expected = RuntimeException.class)
    public void wrongKeyFails() {
        AESUtils.decrypt(AESUtils.encrypt("secret", "key one"), "key two");
    }
}
