/*
 * Stand-in for the SDK's server: third-party login and account bind / unbind (see SdkServer).
 * A platform account is told apart by its platform ("userType") and the account named in the
 * token its sign-in gave ("idToken" or "accessToken", "<prefix>.<account>").
 */
package com.lanrato.standin.server;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class SigninRoutes {

    /** userType and the key prefix of its bind state (IS_BIND_GP, GP_NAME, GP_ACCOUNT...). */
    private static final String[][] PLATFORMS = {
            {"GOOGLE_TYPE", "GP"}, {"FACEBOOK_TYPE", "FB"}, {"TWITTER_TYPE", "TW"}, {"LINE_TYPE", "LINE"},
            {"NAVER_TYPE", "NAVER"}};

    private final AtomicLong userSeq = new AtomicLong(700000);
    /** "userType:account" to the user id it belongs to. */
    private final Map<String, String> owners = new HashMap<>();
    /** user id to its bound platforms (userType to account). */
    private final Map<String, Map<String, String>> bound = new HashMap<>();

    /** The server's logged-in users, where the role report looks them up. */
    private final Map<String, LoginRoutes.Account> accounts;

    private SigninRoutes(Map<String, LoginRoutes.Account> accounts) {
        this.accounts = accounts;
    }

    static void install(SdkServer s) {
        final SigninRoutes r = new SigninRoutes(s.accounts);
        s.route("login/sdk_third_login", (path, p, body) -> r.thirdLogin(p));
        s.route("bind/sdk_bind", (path, p, body) -> r.bind(p));
        s.route("bind/sdk_unbind", (path, p, body) -> r.unbind(p));
    }

    private static String account(Map<String, String> p) {
        String token = p.containsKey("idToken") ? p.get("idToken") : p.get("accessToken");
        if (token == null || token.isEmpty() || "null".equals(token)) {
            return null;
        }
        return token.substring(token.indexOf('.') + 1);
    }

    private synchronized String thirdLogin(Map<String, String> p) throws Exception {
        String type = p.get("userType");
        String account = account(p);
        if (account == null) {
            return fail("no platform token", 1001);
        }
        String uid = owners.get(type + ":" + account);
        boolean first = uid == null;
        if (first) {
            uid = String.valueOf(userSeq.incrementAndGet());
            owners.put(type + ":" + account, uid);
            platformsOf(uid).put(type, account);
        }
        String ts = p.get("timeStamp");
        LoginRoutes.Account user = accounts.computeIfAbsent(uid, id -> new LoginRoutes.Account(id, type + "_" + account, ""));
        JSONObject data = bindState(uid)
                .put("ID", uid)
                .put("LOGIN_ACCOUNT", type + "_" + account)
                .put("DISPLAY_NAME", account)
                .put("GAME_TOKEN", user.token)
                .put("LOGIN_TOKEN", user.token)
                .put("TIMESTAMP", ts)
                .put("sign", Integer.toHexString((uid + ts).hashCode()))
                .put("FIRST_PLAY", first ? "1" : "0")
                .put("NEED_COMPLETE", "0");
        return ok("login success", data);
    }

    private synchronized String bind(Map<String, String> p) throws Exception {
        String uid = p.get("userId");
        String type = p.get("userType");
        String account = account(p);
        if (uid == null || uid.isEmpty() || account == null) {
            return fail("not logged in or no platform token", 1002);
        }
        String owner = owners.get(type + ":" + account);
        if (owner != null && !owner.equals(uid)) {
            return fail("this account is bound to another user", 1003);
        }
        if (platformsOf(uid).containsKey(type) && !account.equals(platformsOf(uid).get(type))) {
            return fail("this user already has an account of this platform", 1004);
        }
        owners.put(type + ":" + account, uid);
        platformsOf(uid).put(type, account);
        return ok("bind success", bindState(uid));
    }

    private synchronized String unbind(Map<String, String> p) throws Exception {
        String uid = p.get("userId");
        String type = p.get("userType");
        String account = uid == null ? null : platformsOf(uid).remove(type);
        if (account == null) {
            return fail("not bound", 1005);
        }
        owners.remove(type + ":" + account);
        return ok("unbind success", bindState(uid));
    }

    private Map<String, String> platformsOf(String uid) {
        Map<String, String> platforms = bound.get(uid);
        if (platforms == null) {
            platforms = new HashMap<>();
            bound.put(uid, platforms);
        }
        return platforms;
    }

    private JSONObject bindState(String uid) throws Exception {
        JSONObject data = new JSONObject();
        for (String[] platform : PLATFORMS) {
            String account = platformsOf(uid).get(platform[0]);
            data.put("IS_BIND_" + platform[1], account == null ? "0" : "1");
            data.put(platform[1] + "_NAME", account == null ? "" : account);
            data.put(platform[1] + "_ACCOUNT", account == null ? "" : account);
        }
        return data;
    }

    private static String ok(String msg, JSONObject data) throws Exception {
        return new JSONObject().put("result", 1).put("msg", msg).put("data", data).toString();
    }

    private static String fail(String msg, int code) throws Exception {
        return new JSONObject().put("result", 0).put("msg", msg)
                .put("data", new JSONObject().put("ERROR_CODE", code)).toString();
    }
}
