/*
 * Stand-in for the SDK's server: the answers of the share paths on the social host (see SdkServer).
 * common/time gives the server's time; ingame/get_<app>_content gives what to share for the role
 * in the request (a picture sent as the "pic" part becomes the share's image, named by its digest) with a
 * new share token; ingame/get_<app>_reward gives the award once per token, to the role it was for.
 */
package com.lanrato.standin.server;

import org.json.JSONObject;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ShareRoutes {

    private ShareRoutes() {
    }

    static void install(SdkServer server) {
        final Map<String, Map<String, String>> tokens = new ConcurrentHashMap<>();

        server.route("common/time", (path, p, body) -> empty(p.get("sign"))
                ? fail("missing sign") : ok(new JSONObject().put("TIMESTAMP", System.currentTimeMillis() / 1000)));

        for (final String app : new String[]{"facebook", "kakao", "twitter"}) {
            server.route("ingame/get_" + app + "_content", (path, form, body) -> {
                Map<String, String> p = new LinkedHashMap<>(form);
                byte[] pic = parseMultipart(body, p);
                if (empty(p.get("sign")) || empty(p.get("serverId")) || empty(p.get("roleId"))) {
                    return fail("missing sign, serverId or roleId");
                }
                String image = p.get("imageUrl");
                if (pic != null && pic.length > 0) {
                    String name = "share/pic/" + md5(pic) + ".png";
                    image = server.baseUrl() + name;
                } else if ("1".equals(p.get("isPic")) && empty(image)) {
                    return fail("the share has no picture");
                } else if (empty(image)) {
                    image = server.baseUrl() + "share/" + app + ".png";
                }
                String token = UUID.randomUUID().toString();
                p.put("app", app);
                tokens.put(token, p);
                return ok(new JSONObject()
                        .put("TITLE", p.get("roleName") + " @ server " + p.get("serverId"))
                        .put("DESCRIPTION", "Join " + p.get("roleName") + " in the game!")
                        .put("THUMB", image)
                        .put("LINK", server.baseUrl() + "share/" + app + "?serverId=" + enc(p.get("serverId"))
                                + "&roleId=" + enc(p.get("roleId")) + "&shareType=" + enc(p.get("shareType")))
                        .put("TOKEN", token));
            });

            server.route("ingame/get_" + app + "_reward", (path, p, body) -> {
                Map<String, String> share = tokens.get(String.valueOf(p.get("token")));
                if (share == null || !app.equals(share.get("app")) || !share.get("roleId").equals(p.get("roleId"))) {
                    return fail("no such share");
                }
                if (tokens.remove(p.get("token")) == null) {
                    return fail("the award was already given");
                }
                return new JSONObject().put("result", 1).put("msg", "award sent to " + share.get("roleName"))
                        .put("data", new JSONObject().put("serverId", share.get("serverId")).put("roleId", share.get("roleId"))
                                .put("shareType", share.get("shareType")).put("postId", p.get("postId")))
                        .toString();
            });
        }
    }

    /**
     * Reads the fields of a multipart/form-data body into params and returns the "pic" part's
     * bytes (null when the body is no multipart or has no picture).
     */
    private static byte[] parseMultipart(byte[] body, Map<String, String> params) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("--")) {
            return null;
        }
        String boundary = text.substring(0, text.indexOf("\r\n"));
        byte[] pic = null;
        for (String part : text.split("\r\n" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4);
            if (part.substring(0, headerEnd).contains("filename=")) {
                pic = "pic".equals(name) ? value.getBytes(StandardCharsets.ISO_8859_1) : pic;
            } else {
                params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return pic;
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

    private static String enc(String s) {
        return URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
    }

    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }
}
