/*
 * Carries the host's settings into an AdPlatform's init, which reads the app token, extra params,
 * log level, start delay and callback from it when it runs.
 */
package com.lanrato.riversdk.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings handed to an AdPlatform's init. Log level starts at DEBUG and delayStart at 0 until
 * set.
 */
public class AdConfig {

    private final String appToken;

    private final Map<String, String> params = new HashMap<>();
    private LogLevel logLevel;
    private double delayStart;
    private AdCallback callback;

    public AdConfig(String appToken) {
        logLevel = LogLevel.DEBUG;
        this.appToken = appToken;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setDelayStart(double delayStart) {
        this.delayStart = delayStart;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    /**
     * A null map is ignored. Entries are merged into the existing ones, so a repeated key takes
     * the later value.
     */
    public void addParams(Map<String, String> params) {
        if(params == null){
            return;
        }

        this.params.putAll(params);
    }

    /**
     * Returns the internal map itself, so later changes by callers show up in later reads, such as
     * AdjustPlatform looking up its environment key.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public AdCallback getCallback() {
        return callback;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public double getDelayStart() {
        return delayStart;
    }
}
