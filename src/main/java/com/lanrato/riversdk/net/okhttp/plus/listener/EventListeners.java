/*
 * Supplies one EventListener.Factory that gives each okhttp call its own listener. The listener
 * logs the request URL under the tag "SdkHttpClient": call start and end as debug, failure as
 * error. All other events keep EventListener's empty defaults.
 */
package com.lanrato.riversdk.net.okhttp.plus.listener;

import com.lanrato.riversdk.common.log.LogHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Event listeners of the SDK's okhttp clients.
 */
public class EventListeners {
    private static final String TAG = "SdkHttpClient";

    /** Logs the start, end and failure of each call. */
    public static final EventListener.Factory FACTORY = new EventListener.Factory() {
        @Override
        public EventListener create(Call call) {
            return new EventListener() {
                @Override
                public void callStart(Call call) {
                    LogHelper.d(TAG, "callStart " + call.request().url());
                }

                @Override
                public void callEnd(Call call) {
                    LogHelper.d(TAG, "callEnd " + call.request().url());
                }

                @Override
                public void callFailed(Call call, IOException ioe) {
                    // The exception's toString is appended, giving its class and message.
                    LogHelper.e(TAG, "callFailed " + call.request().url() + " " + ioe);
                }
            };
        }
    };
}
