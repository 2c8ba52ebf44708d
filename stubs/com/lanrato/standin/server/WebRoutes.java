/*
 * Stand-in for the SDK's server: the answers of the web paths (see SdkServer). "webview_op/pull"
 * lists this server's pages and static resources for the web cache; pages and resources are plain
 * text built from the requested path; "login/dirLogin" sends the page on to its "forward" target.
 */
package com.lanrato.standin.server;

final class WebRoutes {

    private WebRoutes() {
    }

    static void install(SdkServer server) {
        final String base = server.baseUrl();
        server.route("webview_op/pull", (path, params, body) ->
                "{\"result\":1,\"msg\":\"ok\",\"data\":{\"version\":1,\"preload\":1,"
                        + "\"htmls\":[\"/platform/passport.html\",\"/platform/support.html\"],"
                        + "\"lists\":[{\"url\":\"" + base + "static/web/sdk.css\"},"
                        + "{\"url\":\"" + base + "static/web/sdk.js\"}]}}");
        server.route(".css", (path, params, body) -> "/* " + path + " */ body { margin: 0; }");
        server.route(".js", (path, params, body) -> "/* " + path + " */ var sdkPage = '" + path + "';");
        SdkServer.Route page = (path, params, body) -> "<html><head><title>" + path + "</title>"
                + "<link rel=\"stylesheet\" href=\"/static/web/sdk.css\"><script src=\"/static/web/sdk.js\"></script>"
                + "</head><body><h1>" + path + "</h1></body></html>";
        server.route(".html", page);
        server.route("center/servicePrivicy/privicy", page);
        server.route("center/servicePrivicy/service", page);
        server.route("login/dirLogin", (path, params, body) -> {
            String forward = params.getOrDefault("forward", "/").replace("\"", "%22");
            return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + forward + "\"></head></html>";
        });
    }
}
