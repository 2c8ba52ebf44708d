/*
 * Checks that SdkWebViewClient answers an untrusted certificate with an alert whose positive
 * button cancels the load. The fake SslErrorHandler only records whether proceed or cancel was
 * called.
 */
package com.lanrato.riversdk.core.webveiew;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.webkit.SslErrorHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SdkWebViewClientTest {

    /** Tapping "continue" on a certificate error does not load the page. */
    @Test
    public void continueOnACertificateErrorDoesNotProceed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] proceeded = new boolean[1];
        final boolean[] cancelled = new boolean[1];
        // Both methods are overridden, so only the flags record the choice and no platform
        // behaviour runs.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }

            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        // Both the WebView and the certificate are null, so the error path must work without
        // either.
        new SdkWebViewClient(activity).onReceivedSslError(null, handler,
                new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://example.com/"));

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button is the "continue" of the test's description; after idling, proceeded
        // must stay false and cancelled be true.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(proceeded[0]);
        assertTrue(cancelled[0]);
    }
}
