package com.lanrato.riversdk.ad;

/**
 * SDK-neutral log level. Each AdPlatform maps it to its own SDK's level.
 */
public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPRESS
}
