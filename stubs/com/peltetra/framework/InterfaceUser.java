/* Stand-in for the game's plug-in framework (host): what it calls on a user plug-in. */
package com.peltetra.framework;

public interface InterfaceUser {

    String getPluginId();

    String getPluginVersion();

    String getSDKVersion();

    String getUserID();

    boolean isLogined();

    boolean isSupportFunction(String funcName);

    void login();

    void setGameUserInfo(GameUserInfo info);

    void setDebugMode(boolean debug);

    String getLoginUserType();

    String getUserIDWithPrefix();

    String getUserIDPrefix();
}
