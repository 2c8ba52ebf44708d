/* Stand-in for the game's plug-in framework (host): the completion callback of its HTTP helpers. */
package com.peltetra.Util;

public interface SdkHttpListener {

    void onResponse(String response);

    void onError();
}
