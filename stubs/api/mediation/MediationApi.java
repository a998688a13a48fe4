/*
 * Stand-in for the app's ad mediation API (https://api.wxcjgg.cn and https://api.adreport.example),
 * an ad service's server that can't be had here. It serves the data it is given (the apps with
 * their networks and keys, the placements with their networks, full_padding and loop) on
 * 127.0.0.1:443 with a self-signed certificate made at build time, and keeps every request it
 * receives. The app reaches it through JVM settings alone: a hosts file (stubs/api/hosts) and a
 * trust store holding that certificate.
 */
package mediation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.conscrypt.Conscrypt;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MediationApi implements HttpHandler {
    public static MediationApi running;

    public final HttpsServer server;
    public volatile JSONObject data;
    /** Each request as "METHOD uri body", in the order received. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    public MediationApi(HttpsServer server) {
        this.server = server;
    }

    /** Serves the given data, starting the server if it isn't running. */
    public static synchronized MediationApi serve(String json) throws Exception {
        if (running == null) {
            char[] password = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            // Conscrypt's, as the app's under Robolectric: the JDK's own breaks once Conscrypt is installed
            SSLContext ssl = SSLContext.getInstance("TLS", Conscrypt.newProvider());
            ssl.init(keyManagers.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(Executors.newCachedThreadPool());
            running = new MediationApi(server);
            server.createContext("/", running);
            server.start();
        }
        running.data = new JSONObject(json);
        running.received.clear();
        return running;
    }

    /** The data in stubs/api/mediation/api-data.json. */
    public static String defaultData() throws IOException {
        try (InputStream in = MediationApi.class.getResourceAsStream("api-data.json")) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    /** Stops the server, so that the app's requests fail. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
        String answer = "{}";
        try {
            if (path.equals("/app/init") || path.equals("/ad/mapping")) {
                answer = answer(path, new JSONObject(body)).toString();
            }
        } catch (JSONException e) {
            answer = "{\"code\":400,\"message\":\"bad request\"}";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /** The init config of a configured app, or the mapping of one of its placements. */
    public JSONObject answer(String path, JSONObject request) throws JSONException {
        JSONObject app = data.getJSONObject("apps").optJSONObject(request.optString("appKey"));
        if (app == null) {
            return new JSONObject().put("code", 40001).put("message", "unknown app");
        }
        if (path.equals("/app/init")) {
            return new JSONObject().put("code", 1).put("data", app.getJSONArray("networks"));
        }
        JSONObject placement = app.getJSONObject("placements").optJSONObject(request.optString("advertId"));
        if (placement == null) {
            return new JSONObject().put("code", 40002).put("message", "unknown placement");
        }
        return new JSONObject().put("code", 1).put("data", placement.getJSONArray("data"))
                .put("requestId", UUID.randomUUID().toString().replace("-", ""))
                .put("full_padding", placement.optInt("full_padding"))
                .put("loop", placement.optInt("loop"));
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
