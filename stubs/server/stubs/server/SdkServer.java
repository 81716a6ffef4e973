// Stand-in for the WA SDK's own server, on loopback at the port the app's settings name
// (wa_sdk_request_base_url). Each endpoint checks the request's osign and computes its reply from
// what it holds and what was sent; the endpoints of each part live in their own *Endpoints class.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SdkServer {

    public static final int PORT = 18480;

    /** The app registered with this server: its id, key and update link. */
    public static final String APP_ID = "10086";
    public static final String APP_KEY = "3f6c1b9a2e7d4c58";
    public static final String UPDATE_LINK = "https://play.google.com/store/apps/details?id=com.welneza.heroescrash";

    public interface Endpoint {
        JSONObject handle(Map<String, String> params) throws Exception;
    }

    /** The signed keys of an endpoint that checks the request's osign itself. */
    public static final String[] OWN_OSIGN = new String[0];

    private static SdkServer instance;

    private final Map<String, String[]> signedKeys = new ConcurrentHashMap<String, String[]>();
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();
    /** Every event that /v1/track_event.do accepted, as received. */
    public final List<JSONObject> events = new CopyOnWriteArrayList<JSONObject>();

    private SdkServer() {
        route("/v1/track_event.do", new String[]{"eventName", "eventValues", "userId", "serverId", "gameUserId", "level"},
                new Endpoint() {
                    public JSONObject handle(Map<String, String> p) throws Exception {
                        JSONObject event = new JSONObject(p);
                        event.put("eventValues", new JSONObject(p.get("eventValues")));
                        events.add(event);
                        return reply(200, "Track event success");
                    }
                });
        route("/v1/app_update_link.do", new String[0], new Endpoint() {
            public JSONObject handle(Map<String, String> p) throws Exception {
                return reply(200, "Get app update link success").put("updateLink", UPDATE_LINK);
            }
        });
        // each part's endpoints, one line each
        PushEndpoints.register(this);
        PayEndpoints.register(this);
        UserEndpoints.register(this);
        InviteEndpoints.register(this);
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized SdkServer start() throws IOException {
        if (instance == null) {
            SdkServer server = new SdkServer();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            http.createContext("/", server::serve);
            http.start();
            instance = server;
        }
        return instance;
    }

    /** Adds an endpoint; signed lists the request's own keys in the order the client signs them. */
    public void route(String path, String[] signed, Endpoint endpoint) {
        signedKeys.put(path, signed);
        endpoints.put(path, endpoint);
    }

    public static JSONObject reply(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    /** The osign of a request: MD5 of appId, appKey, sdkVer, clientId and the signed values sent, in order. */
    public static String osign(Map<String, String> p, String[] signed) throws Exception {
        StringBuilder builder = new StringBuilder();
        builder.append(p.get("appId")).append(APP_KEY).append(p.get("sdkVer")).append(p.get("clientId"));
        for (String key : signed) {
            if (p.containsKey(key)) {
                builder.append(p.get(key));
            }
        }
        return md5(builder.toString());
    }

    /** MD5 of the UTF-8 text, as lower-case hex. */
    public static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String body;
        try {
            Map<String, String> params = parse(read(exchange.getRequestBody()));
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                status = 404;
                body = reply(404, "No such api: " + path).toString();
            } else if (!APP_ID.equals(params.get("appId"))) {
                body = reply(4001, "Unknown appId").toString();
            } else if (signedKeys.get(path) != OWN_OSIGN && !osign(params, signedKeys.get(path)).equals(params.get("osign"))) {
                body = reply(4002, "osign error").toString();
            } else {
                body = endpoint.handle(params).toString();
            }
        } catch (Exception e) {
            status = 500;
            body = "{\"code\":500,\"msg\":\"" + e.toString().replace('"', '\'') + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
