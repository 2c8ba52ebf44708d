package com.lanrato.riversdk.core.monitor;

import com.lanrato.riversdk.core.monitor.handler.IEventHandler;
import com.lanrato.riversdk.core.monitor.interceptor.TrackNetworkInterceptor;

import java.util.Set;

/**
 * The public contract of the data monitor: the full event API plus the monitor's own settings.
 */
public interface IRiverDataMonitor extends IEventHandler {

    void setGameVersion(String version);

    String getGameVersion();

    String getPlayId();

    void addIgoreUIShowList(Set<String> uiNameList);

    void addTrackNetworkInterceptor(TrackNetworkInterceptor interceptor);
}
