package com.lanrato.riversdk.global.callback;

/**
 * Outcome of the privacy consent check.
 */
public interface PrivacyListener {

    void onAcceptPrivacy();

    void onRefusePrivacy();
}
