/* Stand-in for the game's plug-in framework (host): the parsed answer of its access-token exchange. */
package com.peltetra.framework;

public class LoginCallbackDataInfo {

    public String pid_prefix;
    public String user_type;
    public String pid;

    @Override
    public String toString() {
        return "{pid_prefix=" + pid_prefix + ", user_type=" + user_type + ", pid=" + pid + "}";
    }
}
