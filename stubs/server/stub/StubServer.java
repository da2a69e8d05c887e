package stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app talks to (portal.example/public/api1, training.example/api,
 * updates.example/api), which can't be had here. An HTTPS server on port 443 of this machine, at the
 * address that the JVM setting -Djdk.net.hosts.file=stubs/hosts gives the three host names; the trust store
 * stubs/truststore.p12 holds its self-signed certificate. Each area class registers the paths it
 * answers; replies are computed from {@link Store} (seed data plus what the app posted).
 */
public final class StubServer {

    /** Answers one request: a Map/List (sent as JSON), a String, or a {@link Store.StoredFile}. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    private StubServer() {
    }

    /** host is portal.example, training.example or updates.example; path is the part after the API prefix. */
    public static void route(String host, String path, Handler handler) {
        ROUTES.put(host + "/" + path, handler);
    }

    /** Starts the server once per JVM (the tests run it in-process, in several class loaders). */
    public static synchronized void start() throws Exception {
        if (System.getProperty("stub.server.started") != null) {
            return;
        }
        String dir = System.getProperty("stub.dir", "stubs");
        Store.load(dir + "/seed.json");
        Accounts.register();
        Dashboards.register();
        Days.register();
        Visits.register();
        Journeys.register();
        Reports.register();
        ReportLists.register();
        Staff.register();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir + "/keystore.p12")) {
            keyStore.load(in, "salespark".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "salespark".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("portal.example"), Integer.getInteger("stub.port", 443)), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::serve);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.setProperty("stub.server.started", "true");
    }

    private static void serve(HttpExchange exchange) {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            Object reply;
            int status = 200;
            if (path.startsWith("/files/")) {
                reply = Store.file(path.substring("/files/".length()));
            } else {
                String prefix = host.equals("portal.example") ? "/public/api1/" : "/api/";
                Handler handler = path.startsWith(prefix) ? ROUTES.get(host + "/" + path.substring(prefix.length())) : null;
                reply = handler == null ? null : handler.handle(Req.parse(exchange));
            }
            if (reply == null) {
                status = 404;
                reply = Reply.fail("Not found");
            }
            byte[] body;
            String type;
            if (reply instanceof Store.StoredFile) {
                body = ((Store.StoredFile) reply).bytes;
                type = ((Store.StoredFile) reply).contentType;
            } else {
                body = (reply instanceof String ? (String) reply : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
                type = "application/json";
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                byte[] body = GSON.toJson(Reply.fail("Server error: " + e)).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(500, body.length);
                exchange.getResponseBody().write(body);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    /** Runs the server on its own until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in server listening on " + InetAddress.getByName("portal.example").getHostAddress() + ":" + Integer.getInteger("stub.port", 443));
        Thread.currentThread().join();
    }
}
