/*
 * Stand-in for the SDK's server: the float view's config path (see SdkServer). A role that a
 * logged-in user reported gets the logo turned on, no logo image of its own (the SDK's placeholder
 * shows), and the menu page of that role on this server.
 */
package com.lanrato.standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FloatRoutes {

    private FloatRoutes() {
    }

    static void install(SdkServer s) {
        s.route("float/sdk_float_config", (path, p, body) -> {
            if (empty(p.get("userId")) || empty(p.get("roleId"))) {
                return new JSONObject().put("result", 0).put("msg", "no user or role").toString();
            }
            String menu = s.baseUrl() + "platform/float.html#/menu?roleId=" + p.get("roleId");
            JSONArray functions = new JSONArray()
                    .put(new JSONObject().put("FUNCTION_NAME", "menu").put("FORWARD_LINK", menu).put("HAS_RED_POINT", "0"));
            JSONObject data = new JSONObject().put("sdk_state", 1).put("sdk_icon", "").put("url", menu)
                    .put("function_lists", functions);
            return new JSONObject().put("result", 1).put("msg", "success").put("data", data).toString();
        });
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }
}
