// Stand-in server (stubs/server): GPS reports, the files it serves (ad images, app packages) and the ad service (OSP) on its https host.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * State from background.json, rebuilt on every reset. The ad service (NetApi.OSP) answers on
 * https://osp.*:443 with the certificate of osp.jks (the JVM trusts it through javax.net.ssl.trustStore);
 * its endpoints take the same sign and token as the API. Like a reverse proxy, the GPS endpoint
 * refuses request bodies over maxBodyBytes with HTTP 413.
 */
public class BackgroundApi {

    static final String UPLOAD_GPS = "/v2/Gps/reported";
    static final String FILES = "/files/";
    static final int OSP_PORT = 443;
    private static final char[] KEYSTORE_PASSWORD = "stubserver".toCharArray();
    /** ADHelper clears its cached welcome ad on this code. */
    static final int NO_AD = 10010;

    private static BackgroundApi current;

    private final StubServer server;
    /** userId → the points the driver reported, in arrival order */
    private final Map<Long, List<JsonObject>> points = new HashMap<>();
    private final List<Map<String, Object>> displayed = new ArrayList<>();
    private final List<Map<String, Object>> clicked = new ArrayList<>();
    private JsonObject gps;
    private List<JsonObject> ads;

    BackgroundApi(StubServer server) {
        this.server = server;
        current = this;
        server.onSeed(seed -> load());

        server.post(UPLOAD_GPS, this::uploadGps);
        server.post("/v2/Gps/isGps", call -> checkGps());
        server.post("/osp/driver/vert/getList.html", this::adList);
        server.post("/osp/driver/vert/displayed.html", call -> record(call, displayed));
        server.post("/osp/driver/vert/clicked.html", call -> record(call, clicked));

        // Test side: the points a driver reported; the GPS settings; an ad on or off line; who saw and clicked ads
        server.admin("gps", p -> {
            Driver d = server.driver(p.get("mobile"));
            return d == null ? null : points.getOrDefault(d.userId, new ArrayList<>());
        });
        server.admin("gpsSettings", p -> {
            for (Map.Entry<String, String> e : p.entrySet()) {
                gps.addProperty(e.getKey(), Integer.parseInt(e.getValue()));
            }
            return gps;
        });
        server.admin("ad", p -> {
            JsonObject ad = ad(Integer.parseInt(p.get("id")));
            ad.addProperty("online", "1".equals(p.get("online")));
            return ad;
        });
        server.admin("adStats", p -> {
            Map<String, Object> stats = new LinkedHashMap<>();
            stats.put("displayed", displayed);
            stats.put("clicked", clicked);
            return stats;
        });
    }

    private void load() {
        try {
            JsonObject data = new JsonParser().parse(server.read("background.json")).getAsJsonObject();
            gps = data.getAsJsonObject("gps");
            ads = new ArrayList<>();
            for (JsonElement ad : data.getAsJsonArray("ads")) {
                ads.add(ad.getAsJsonObject());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        points.clear();
        displayed.clear();
        clicked.clear();
    }

    // ------------------------------------------------------------------ GPS

    /** Stores each point of the JSON array "locations"; answers whether the driver should go on reporting. */
    private Object uploadGps(Call call) throws ApiError {
        JsonArray list;
        try {
            list = new JsonParser().parse(call.require("locations")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(ApiError.PARAM_INVALID, "参数不合法：locations");
        }
        List<JsonObject> mine = points.computeIfAbsent(call.driver.userId, k -> new ArrayList<>());
        for (JsonElement point : list) {
            JsonObject p = point.getAsJsonObject();
            if (!p.has("lat") || !p.has("lng")) {
                throw new ApiError(ApiError.PARAM_INVALID, "参数不合法：lat/lng");
            }
            mine.add(p);
        }
        call.message = "上报成功";
        return checkGps();
    }

    /** CheckGpsEntity: isGps 1 = report, 0 = not now, ask again after fetchIsGPSMin. */
    private Object checkGps() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isGps", gps.get("isGps").getAsInt());
        data.put("fetchIsGPSMin", gps.get("fetchIsGPSMin").getAsString());
        return data;
    }

    // ------------------------------------------------------------------ ads

    /** ADListInfo: the online ads of position_code; 10010 when there is none. */
    private Object adList(Call call) throws ApiError {
        String position = call.require("position_code");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject ad : ads) {
            if (ad.get("position").getAsString().equals(position) && ad.get("online").getAsBoolean()) {
                Map<String, Object> info = new LinkedHashMap<>();
                for (String key : new String[]{"id", "imageUrl", "targetUrl", "text"}) {
                    info.put(key, ad.get(key));
                }
                list.add(info);
            }
        }
        if (list.isEmpty()) {
            throw new ApiError(NO_AD, "暂无广告");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("adInfoList", list);
        return data;
    }

    private Object record(Call call, List<Map<String, Object>> into) throws ApiError {
        int id = call.requireInt("id");
        try {
            ad(id);
        } catch (ApiError e) {
            throw new ApiError(NO_AD, e.getMessage());
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id);
        r.put("operatorId", call.param("operator_id"));
        into.add(r);
        return null;
    }

    private JsonObject ad(int id) throws ApiError {
        for (JsonObject ad : ads) {
            if (ad.get("id").getAsInt() == id) {
                return ad;
            }
        }
        throw new ApiError(NO_AD, "广告不存在");
    }

    // ------------------------------------------------------------------ hosts and files

    /**
     * Called by StubServer.start with its HTTP server and request handler: adds the files and the GPS body
     * limit to it, and starts the https server of the OSP host with the same handler.
     */
    static HttpServer serve(HttpServer http, HttpHandler api) throws Exception {
        http.createContext(FILES, BackgroundApi::file);
        http.createContext(UPLOAD_GPS, exchange -> limitBody(exchange, api));
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(new File(dir(), "osp.jks"))) {
            keyStore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(StubServer.HOST, OSP_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", api);
        https.createContext(FILES, BackgroundApi::file);
        https.setExecutor(Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "stub-server-osp");
            t.setDaemon(true);
            return t;
        }));
        https.start();
        StubServer.log("ad service on https://" + StubServer.HOST + ":" + OSP_PORT);
        return https;
    }

    private static void limitBody(HttpExchange exchange, HttpHandler api) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (body.length > current.gps.get("maxBodyBytes").getAsInt()) {
            StubServer.log(UPLOAD_GPS + " body of " + body.length + " bytes -> HTTP 413");
            exchange.sendResponseHeaders(413, -1);
            exchange.close();
            return;
        }
        exchange.setStreams(new ByteArrayInputStream(body), null);
        api.handle(exchange);
    }

    /** GET /files/name: the file stubs/server/files/name. */
    private static void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(FILES.length());
        File file = new File(new File(dir(), "files"), name);
        if (name.isEmpty() || name.contains("/") || name.startsWith(".") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static File dir() {
        return new File(System.getProperty("stubserver.dir", "stubs/server"));
    }
}
