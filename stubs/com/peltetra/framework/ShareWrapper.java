/* Stand-in for the game's plug-in framework (host): the share plug-in's results. */
package com.peltetra.framework;

public class ShareWrapper {

    public static void onShareResult(InterfaceShare source, int code, String msg) {
        PluginWrapper.deliver(source, code, msg);
    }
}
