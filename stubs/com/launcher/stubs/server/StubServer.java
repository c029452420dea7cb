// Stand-in for the app's remote HTTP services (remote config, emoji assets, top sites, trending words,
// the CM game gateway, the report service, ...): one loopback server that answers from data files.
package com.launcher.stubs.server;

import com.ixvonix.lib.ServerSettings;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One loopback HTTP server for the remote services. It binds 127.0.0.1 on a free port and sets
 * {@link ServerSettings#PROPERTY} to its address, so every service URL that the code names comes here.
 * Each path is a route (see {@link #routes()}) that answers from the data files under
 * {@code stubs/server-data} (or the folder that the system property {@code launcher.server.data}
 * names), doing the lookup that the request asks for. In text data files, {@code {server}} stands for
 * the server's address.
 */
public final class StubServer {
    private static StubServer running;

    private final File data = new File(System.getProperty("launcher.server.data", "stubs/server-data"));
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<Request> reports = Collections.synchronizedList(new ArrayList<Request>());
    private final HttpServer server;
    private final String url;

    /** Answers one request of a route. */
    private interface Route {
        Reply handle(Request request) throws IOException, JSONException;
    }

    private StubServer() throws IOException {
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "stub-server");
                thread.setDaemon(true);
                return thread;
            }
        }));
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts the server (once; later calls return the running one) and points the service URLs at it. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            running = new StubServer();
        }
        System.setProperty(ServerSettings.PROPERTY, running.url);
        return running;
    }

    /** The server's address, {@code http://127.0.0.1:<port>}. */
    public String url() {
        return url;
    }

    /** The reports received, in order. */
    public List<Request> getReports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    /** The paths served; a path that ends with "/" serves everything under it, but "/" serves only itself. */
    private void routes() {
        routes.put("/", request -> file("games/index.html"));
        routes.put("/remote-config", request -> file("remote-config.json"));
        routes.put("/emoji/", files("emoji"));
        routes.put("/qlapi", this::topSites);
        routes.put("/trends/api/dailytrends", this::trendingWords);
        routes.put("/xyx_sdk/gw/get_token", this::gameToken);
        routes.put("/xyx_sdk/gw/get_game", this::gameList);
        routes.put("/games/", files("games"));
        routes.put("/detail", request -> file("games/" + request.param("id") + ".html"));
        routes.put("/report", this::report);
        routes.put("/data/2.5/weather", request -> weather(request, false));
        routes.put("/data/2.5/forecast", request -> weather(request, true));
        routes.put("/status/", this::status);
        routes.put("/api/launcher/", content("content/items.json"));
        routes.put("/api/wallpaper/", content("content/items.json"));
        routes.put("/api/layout/", content("content/layouts.json"));
        routes.put("/api/recommend/", content("content/recommends.json"));
        routes.put("/api/greeting", request -> file("content/greeting.json"));
        routes.put("/api/displacement_wallpaper", request -> content("content/wallpapers3d.json", request.param("param")));
        routes.put("/content/", files("content"));
    }

    // ---- routes ----

    /** Top sites of the country {@code cc}, at most {@code n}: {error, errormsg, data:[site]}. */
    private Reply topSites(Request request) throws IOException, JSONException {
        JSONArray sites = (JSONArray) entry("topsites.json", request.param("cc"));
        JSONObject answer = new JSONObject().put("error", sites == null ? 1 : 0)
                .put("errormsg", sites == null ? "No sites for this country" : "");
        if (sites != null) {
            int limit = request.param("n") == null ? sites.length() : Integer.parseInt(request.param("n"));
            JSONArray data = new JSONArray();
            for (int i = 0; i < Math.min(limit, sites.length()); i++) {
                data.put(sites.get(i));
            }
            answer.put("data", data);
        }
        return Reply.json(answer);
    }

    /** The day's trending searches of the country {@code geo}, after a first line that is not JSON. */
    private Reply trendingWords(Request request) throws IOException, JSONException {
        JSONArray words = (JSONArray) entry("trends.json", request.param("geo"));
        if (words == null) {
            return Reply.status(404);
        }
        JSONArray searches = new JSONArray();
        for (int i = 0; i < words.length(); i++) {
            searches.put(new JSONObject().put("title", new JSONObject().put("query", words.getString(i))));
        }
        JSONObject day = new JSONObject().put("trendingSearches", searches);
        JSONObject body = new JSONObject().put("default",
                new JSONObject().put("trendingSearchesDays", new JSONArray().put(day)));
        return Reply.text(")]}',\n" + body, "application/json");
    }

    /** Tokens for the posted uid ("0" for a new user) of the posted app: {resp_common, user_token, channel_info}. */
    private Reply gameToken(Request request) throws IOException, JSONException {
        JSONObject app = (JSONObject) entry("cmgame.json", request.param("common.app_id"));
        if (app == null) {
            return Reply.json(gameError());
        }
        String uid = request.param("common.uid");
        if (uid == null || uid.isEmpty() || uid.equals("0")) {
            uid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000L));
        }
        long expire = app.getLong("token_expire_time");
        JSONObject userToken = new JSONObject().put("uid", uid).put("token", UUID.randomUUID().toString())
                .put("expire_time", expire);
        JSONObject gameToken = new JSONObject().put("token", UUID.randomUUID().toString()).put("expire_time", expire);
        return Reply.json(new JSONObject().put("resp_common", new JSONObject().put("ret", 0))
                .put("user_token", userToken)
                .put("channel_info", new JSONObject().put("game_token", gameToken)));
    }

    /** The game list of the posted app: {resp_common, game_config:{game_list}}. */
    private Reply gameList(Request request) throws IOException, JSONException {
        JSONObject app = (JSONObject) entry("cmgame.json", request.param("common.app_id"));
        if (app == null) {
            return Reply.json(gameError());
        }
        return Reply.json(new JSONObject().put("resp_common", new JSONObject().put("ret", 0))
                .put("game_config", new JSONObject().put("game_list", app.getJSONArray("game_list"))));
    }

    private static JSONObject gameError() throws JSONException {
        return new JSONObject().put("resp_common", new JSONObject().put("ret", 1).put("msg", "Unknown app_id"));
    }

    /** Records a report of the item {@code id} sent with a sign-in {@code token}. */
    private Reply report(Request request) throws JSONException {
        if (!"POST".equals(request.method) || isEmpty(request.param("id")) || isEmpty(request.param("token"))) {
            return Reply.status(400);
        }
        reports.add(request);
        return Reply.json(new JSONObject());
    }

    /**
     * The current weather {dt, weather, main, wind, name, cod} or the forecast {cod, list} of the place in
     * weather.json nearest to {@code lat}/{@code lon}. A "dt" in the data is seconds from now.
     */
    private Reply weather(Request request, boolean forecast) throws IOException, JSONException {
        if (request.param("lat") == null || request.param("lon") == null) {
            return Reply.status(400);
        }
        double lat = Double.parseDouble(request.param("lat"));
        double lon = Double.parseDouble(request.param("lon"));
        JSONArray places = new JSONArray(file("weather.json").text());
        JSONObject place = null;
        double nearest = Double.MAX_VALUE;
        for (int i = 0; i < places.length(); i++) {
            JSONObject candidate = places.getJSONObject(i);
            double dLat = candidate.getDouble("lat") - lat;
            double dLon = (candidate.getDouble("lon") - lon) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLon * dLon < nearest) {
                nearest = dLat * dLat + dLon * dLon;
                place = candidate;
            }
        }
        long now = System.currentTimeMillis() / 1000;
        if (!forecast) {
            JSONObject weather = place.getJSONObject("weather");
            return Reply.json(weather.put("dt", now + weather.optLong("dt")).put("name", place.getString("name")).put("cod", 200));
        }
        JSONArray list = place.getJSONArray("forecast");
        for (int i = 0; i < list.length(); i++) {
            list.getJSONObject(i).put("dt", now + list.getJSONObject(i).optLong("dt"));
        }
        return Reply.json(new JSONObject().put("cod", 200).put("list", list));
    }

    /**
     * Every path below /status/&lt;code&gt;/ answers that HTTP status with {cod, message}: a test points
     * the service URLs there (ServerSettings) to see how the code takes a failing service.
     */
    private Reply status(Request request) throws JSONException {
        int code = Integer.parseInt(request.path.split("/")[2]);
        return new Reply(code, "application/json", new JSONObject().put("cod", code).put("message", "HTTP " + code)
                .toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The content service: the entry of the data file {@code name} under the key that ends the path,
     * as {errorCode, data}; an unknown key gives errorCode 404.
     */
    private Route content(String name) {
        return request -> content(name, request.path.substring(request.path.lastIndexOf('/') + 1));
    }

    /** The entry {@code key} of the content data file {@code name}, as {errorCode, data}. */
    private Reply content(String name, String key) throws IOException, JSONException {
        Object data = key == null ? null : new JSONObject(file(name).text()).opt(key);
        return Reply.json(data == null ? new JSONObject().put("errorCode", 404).put("errorMsg", "No content " + key)
                : new JSONObject().put("errorCode", 0).put("data", data));
    }

    // ---- helpers that routes are made of ----

    /** Serves the files of the data folder {@code dir}: the request path below the route names the file. */
    private Route files(String dir) {
        return request -> {
            String name = request.path.substring(request.path.indexOf('/', 1) + 1);
            File file = new File(new File(data, dir), name);
            if (name.contains("..") || !file.isFile()) {
                return Reply.status(404);
            }
            String type = type(name);
            return type.startsWith("image/") || type.endsWith("zip")
                    ? new Reply(200, type, Files.readAllBytes(file.toPath()))
                    : Reply.text(file(dir + "/" + name).text(), type);
        };
    }

    /** The data file {@code name}, as text with {@code {server}} replaced by the server's address. */
    private Reply file(String name) throws IOException {
        File file = new File(data, name);
        if (!file.isFile()) {
            return Reply.status(404);
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{server}", url);
        return Reply.text(text, type(name));
    }

    /**
     * The entry {@code key} of the data file {@code name} (a JSON object), else its "default" entry,
     * else null.
     */
    private Object entry(String name, String key) throws IOException, JSONException {
        JSONObject entries = new JSONObject(file(name).text());
        Object entry = key == null ? null : entries.opt(key);
        return entry != null ? entry : entries.opt("default");
    }

    private static String type(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1);
        switch (extension) {
            case "json":
                return "application/json";
            case "html":
                return "text/html";
            case "png":
            case "gif":
                return "image/" + extension;
            case "jpg":
                return "image/jpeg";
            case "zip":
                return "application/zip";
            default:
                return "text/plain";
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            Route route = null;
            for (Map.Entry<String, Route> entry : routes.entrySet()) {
                String path = entry.getKey();
                if (path.length() > 1 && path.endsWith("/") ? request.path.startsWith(path) : request.path.equals(path)) {
                    route = entry.getValue();
                    break;
                }
            }
            reply = route == null ? Reply.status(404) : route.handle(request);
        } catch (IOException | JSONException | RuntimeException e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** A request: its method, path, query and form or JSON body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;
        private final Map<String, String> params = new HashMap<>();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        private void parse(String pairs) throws IOException {
            if (pairs == null || pairs.isEmpty()) {
                return;
            }
            for (String pair : pairs.split("&")) {
                int equals = pair.indexOf('=');
                String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
                params.put(name, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }

        /**
         * The value of a query or form parameter, else of the JSON body's field at a dotted path
         * (e.g. "common.app_id"), else null.
         */
        public String param(String name) {
            if (params.containsKey(name)) {
                return params.get(name);
            }
            try {
                Object value = new JSONObject(body);
                for (String key : name.split("\\.")) {
                    value = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
                }
                return value == null ? null : value.toString();
            } catch (JSONException e) {
                return null;
            }
        }
    }

    /** An answer: status, content type and body. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply status(int status) {
            return new Reply(status, "text/plain", new byte[0]);
        }

        static Reply text(String text, String type) {
            return new Reply(200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(JSONObject json) {
            return text(json.toString(), "application/json");
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }
}
