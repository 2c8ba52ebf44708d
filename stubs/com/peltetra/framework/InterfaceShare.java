/* Stand-in for the game's plug-in framework (host): what it calls on a share plug-in. */
package com.peltetra.framework;

import java.util.Hashtable;

public interface InterfaceShare {

    void setDebugMode(boolean debug);

    void share(Hashtable<String, String> shareInfo);

    String getPluginId();

    String getPluginVersion();

    String getSDKVersion();
}
