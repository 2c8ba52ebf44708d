/*
 * Stand-in for the game's plug-in framework (host): its settings. They come from system
 * properties: "peltetra.cp.<key>" gives the developer info, "peltetra.<pluginName>.r_order_url"
 * and "peltetra.<pluginName>.r_nofify_url" the plug-in's URLs.
 */
package com.peltetra.framework;

import java.util.Hashtable;

public class Wrapper {

    private static final String CP_PREFIX = "peltetra.cp.";

    public static Hashtable<String, String> getDeveloperInfo() {
        Hashtable<String, String> info = new Hashtable<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(CP_PREFIX)) {
                info.put(name.substring(CP_PREFIX.length()), System.getProperty(name));
            }
        }
        return info;
    }

    public static String getSDKParm_r_order_url(String pluginName) {
        return System.getProperty("peltetra." + pluginName + ".r_order_url", "");
    }

    public static String getSDKParm_r_nofify_url(String pluginName) {
        return System.getProperty("peltetra." + pluginName + ".r_nofify_url", "");
    }
}
