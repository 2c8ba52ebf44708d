package com.lanrato.riversdk.core.monitor.analytics;

/**
 * Holds one shared instance of each analytics forwarder (AppsFlyer, Firebase, Adjust and
 * Adjust-for-game), created when the class loads so callers reuse them.
 */
public class AnalyticsProvider {

    public static final IRiverDataAnalytics APPSFLYER = new AppsFlyerDataAnalytics();
    public static final IRiverDataAnalytics FIREBASE = new FirebaseDataAnalytics();
    public static final IRiverDataAnalytics ADJUST = new AdjustDataAnalytics();
    public static final IRiverDataAnalytics ADJUST_FOR_GAME = new AdjustForGameDataAnalytics();
}
