/*
 * Gates a flow on the stored agreement flag. When the flag is set, the listener hears acceptance
 * at once with no dialog. Otherwise the consent dialog decides. Accepting saves the flag and then
 * notifies the listener. Refusing saves nothing, so the next checkPrivacy call asks again.
 */
package com.lanrato.riversdk.global.util;

import android.app.Activity;

import com.lanrato.riversdk.core.callback.ConfirmCallback;
import com.lanrato.riversdk.global.callback.PrivacyListener;
import com.lanrato.riversdk.global.login.storage.GlobalLoginDao;
import com.lanrato.riversdk.global.login.view.PrivacyDialog;
import com.lanrato.riversdk.global.login.view.RefusePrivacyDialog;

/**
 * Asks for consent to the terms and the privacy policy until the user accepts once. Closing the
 * consent dialog asks whether to refuse: confirming refuses, cancelling shows the consent again.
 */
public class PrivacyPolicyManager {

    private static final PrivacyPolicyManager instance = new PrivacyPolicyManager();

    public static PrivacyPolicyManager getInstance() {
        return instance;
    }

    public void checkPrivacy(final Activity activity, final PrivacyListener listener) {
        if (GlobalLoginDao.getInstance().getAgreementState(activity)) {
            listener.onAcceptPrivacy();
            return;
        }
        new PrivacyDialog(activity, new ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The flag is saved before the listener runs, so any later check, even one made
                // from inside the listener, skips the dialogs.
                GlobalLoginDao.getInstance().saveAgreementState(activity, true);
                listener.onAcceptPrivacy();
            }

            @Override
            public void onCancel() {
                new RefusePrivacyDialog(activity, new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        listener.onRefusePrivacy();
                    }

                    @Override
                    public void onCancel() {
                        // Re-entering checkPrivacy reads the flag again and, since nothing was
                        // saved, shows a new consent dialog; the user loops until they accept or
                        // confirm the refusal.
                        checkPrivacy(activity, listener);
                    }
                }).show();
            }
        }).show();
    }
}
