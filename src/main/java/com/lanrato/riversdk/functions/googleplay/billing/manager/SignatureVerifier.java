/*
 * Checks that a purchase's signed data was signed with the private key that matches the given
 * public key. Missing input or malformed Base64 gives false with a log line, and a signature that
 * does not match gives false from the verifier. An unusable key or algorithm failure is rethrown
 * as IOException, which lets a caller tell a broken setup from a rejected purchase.
 */
package com.lanrato.riversdk.functions.googleplay.billing.manager;

import android.text.TextUtils;
import android.util.Base64;

import com.lanrato.riversdk.common.log.LogHelper;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the RSA (SHA1withRSA) signature of a purchase's original JSON against the Base64 public
 * key of the Google Play app.
 */
public class SignatureVerifier {

    private static final String TAG = "SignatureVerifier";

    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature)
            throws IOException {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey)
                || TextUtils.isEmpty(signature)) {
            LogHelper.w(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The data is verified as its UTF-8 bytes, so the exact string received must be passed
            // unchanged.
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            LogHelper.e(TAG, "Base64 decoding failed.");
            return false;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("Invalid key or signature: " + e.getMessage(), e);
        }
    }
}
