/*
 * Stand-in for the SDK's server: the answers of the login paths (see SdkServer). It keeps the
 * accounts registered through it in memory: a register keeps the account and its password, a login
 * checks that password and answers with the account's user id, a guest is known by its device, and
 * the role report needs the user id and login token a login gave (SigninRoutes' logins included).
 * The push token report (firebase_token) is answered with the token it got.
 */
package com.lanrato.standin.server;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class LoginRoutes {

    private static final List<Map<String, String>> ROLE_REPORTS = new CopyOnWriteArrayList<>();

    static final class Account {
        final String id;
        final String name;
        final String password;
        final String token = UUID.randomUUID().toString();

        Account(String id, String name, String password) {
            this.id = id;
            this.name = name;
            this.password = password;
        }
    }

    private LoginRoutes() {
    }

    /** The role reports the server accepted, oldest first, each as the parameters it got. */
    public static List<Map<String, String>> roleReports() {
        return ROLE_REPORTS;
    }

    static void install(SdkServer server) {
        final Map<String, Account> byName = new ConcurrentHashMap<>();
        final Map<String, Account> byId = server.accounts;
        final AtomicInteger nextId = new AtomicInteger(100001);

        server.route("install_info", (path, p, body) -> empty(p.get("gameId")) || empty(p.get("sign"))
                ? fail("missing gameId or sign") : ok(new JSONObject().put("gameId", p.get("gameId"))));

        server.route("register/sdk_register", (path, p, body) -> {
            String name = p.get("loginName");
            String password = p.get("loginPwd");
            if (empty(name) || empty(password)) {
                return fail("account and password are required");
            }
            Account account = new Account(String.valueOf(nextId.getAndIncrement()), name, password);
            if (byName.putIfAbsent(name, account) != null) {
                return fail("the account " + name + " already exists");
            }
            byId.put(account.id, account);
            return ok(userData(account, p, true));
        });

        server.route("login/sdk_login", (path, p, body) -> {
            Account account = byName.get(String.valueOf(p.get("loginName")));
            if (account == null) {
                return fail("the account " + p.get("loginName") + " does not exist");
            }
            if (!account.password.equals(p.get("loginPwd"))) {
                return fail("wrong password");
            }
            return ok(userData(account, p, false));
        });

        // A guest is known by its device; its first login makes the account (platform users: SigninRoutes).
        Map<String, Account> byKey = new ConcurrentHashMap<>();
        server.route("login/sdk_guest_login", (path, p, body) -> {
            String key = firstOf(p.get("ueAndroidId"), p.get("androidid"), p.get("gpid"));
            if (empty(key)) {
                return fail("no device to log in with");
            }
            boolean first = !byKey.containsKey(key);
            Account account = byKey.computeIfAbsent(key, k -> {
                String id = String.valueOf(nextId.getAndIncrement());
                return new Account(id, "Guest-" + id, "");
            });
            byId.put(account.id, account);
            return ok(userData(account, p, first));
        });

        server.route("role/sdk_report_role", (path, p, body) -> {
            Account account = byId.get(String.valueOf(p.get("userId")));
            if (account == null || !account.token.equals(p.get("loginToken"))) {
                return fail("not logged in");
            }
            ROLE_REPORTS.add(p);
            return ok(new JSONObject().put("userId", account.id).put("serverId", p.get("gameServerId"))
                    .put("roleId", p.get("roleId")).put("roleName", p.get("roleName")).put("roleLevel", p.get("roleLevel")));
        });

        server.route("deeplink/sdk_report", (path, p, body) -> empty(p.get("link"))
                ? fail("no link") : ok(new JSONObject().put("link", p.get("link"))));

        // The push token of this device (an empty one unbinds it).
        server.route("firebase_token", (path, p, body) -> p.containsKey("firebaseToken")
                ? ok(new JSONObject().put("firebaseToken", p.get("firebaseToken"))) : fail("no firebaseToken"));
    }

    private static JSONObject userData(Account account, Map<String, String> p, boolean firstPlay) throws Exception {
        String timeStamp = String.valueOf(p.get("timeStamp"));
        return new JSONObject()
                .put("ID", account.id)
                .put("LOGIN_ACCOUNT", account.name)
                .put("DISPLAY_NAME", account.name)
                .put("GAME_TOKEN", account.token)
                .put("LOGIN_TOKEN", account.token)
                .put("TIMESTAMP", timeStamp)
                .put("sign", sha256(account.id + timeStamp + account.token))
                .put("IS_BINDING", 0)
                .put("USER_TYPE", 1)
                .put("FIRST_PLAY", firstPlay ? "1" : "0")
                .put("NEED_COMPLETE", "0")
                .put("IS_BIND_GP", "0").put("IS_BIND_FB", "0").put("IS_BIND_TW", "0")
                .put("IS_BIND_LINE", "0").put("IS_BIND_NAVER", "0");
    }

    private static String ok(JSONObject data) throws Exception {
        return new JSONObject().put("result", 1).put("msg", "success").put("data", data).toString();
    }

    private static String fail(String msg) throws Exception {
        return new JSONObject().put("result", 0).put("msg", msg).toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String firstOf(String... values) {
        for (String v : values) {
            if (!empty(v) && !"null".equals(v)) {
                return v;
            }
        }
        return "";
    }

    private static String sha256(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, digest));
    }
}
