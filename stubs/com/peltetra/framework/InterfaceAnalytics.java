/* Stand-in for the game's plug-in framework (host): what it calls on an analytics plug-in. */
package com.peltetra.framework;

import java.util.Hashtable;

public interface InterfaceAnalytics {

    void logEvent(String eventId, Hashtable<String, String> params);

    void logEvent(String eventId);

    void logError(String errorId, String message);

    void startSession();

    void stopSession();

    void setSessionContinueMillis(int millis);

    void setCaptureUncaughtException(boolean capture);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    void logTimedEventBegin(String eventId);

    void logTimedEventEnd(String eventId);

    String getPluginId();

    String getPluginVersion();
}
