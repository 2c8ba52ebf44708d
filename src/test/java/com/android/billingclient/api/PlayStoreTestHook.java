package com.android.billingclient.api;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

/** Lets tests reach the Play Store stand-in's package-private hooks (catalogue, one paid purchase). */
public final class PlayStoreTestHook {

    private PlayStoreTestHook() {
    }

    public static void reset() {
        PlayStore.reset();
    }

    public static void addProduct(String sku, String type, String price) {
        PlayStore.addProduct(sku, type, price, sku);
    }

    public static void payNext(String sku) {
        PlayStore.payNext(sku);
    }

    /** A new signing key for the app's purchases; returns its public half (Base64) for the app. */
    public static String newSigningKey() throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        PlayStore.signWith(pair.getPrivate());
        return Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    public static int ownedCount(String type) {
        return PlayStore.owned(type).size();
    }
}
