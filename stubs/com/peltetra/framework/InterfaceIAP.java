/* Stand-in for the game's plug-in framework (host): what it calls on a pay plug-in. */
package com.peltetra.framework;

import java.util.Hashtable;

public interface InterfaceIAP {

    String getPluginId();

    String getPluginVersion();

    String getSDKVersion();

    void payForProduct(Hashtable<String, String> info);

    String getOrderId();

    void setDebugMode(boolean debug);
}
