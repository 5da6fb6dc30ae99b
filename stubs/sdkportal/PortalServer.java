/*
 * Stand-in for the SDK's server, a game platform's sign-in and billing server that is not rebuilt
 * here. A small HTTP server on this machine speaking the SDK's protocol: the request body is
 * gzip(Encrypt.encode(json)), the answer the same. The SDK's fixed addresses stay; the JVM's
 * http.proxyHost/http.proxyPort point them here, so requests arrive with the full URL. Each path
 * after /Sdkapi2/ is served by an Endpoint; what requests create lives in the Store. A path under
 * /download/ (core.json's download_url) is served as it lies in the data folder's download/.
 */
package sdkportal;

import com.sdk.aiqu.util.Encrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class PortalServer {
    private static final String PREFIX = "/Sdkapi2/";
    /** The data folder in this checkout, used when none is given. */
    public static final File DATA = new File("stubs/sdkportal/data");

    public final Store store;
    private final File dataDir;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final HttpServer server;

    private PortalServer(int port, File dataDir) throws IOException {
        store = new Store(dataDir);
        this.dataDir = dataDir;
        CoreEndpoints.register(this);
        LoginEndpoints.register(this);
        PayEndpoints.register(this);
        CenterEndpoints.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "sdkportal");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static PortalServer start(int port, File dataDir) throws IOException {
        return new PortalServer(port, dataDir);
    }

    /** Starts the server on a free port and points this JVM's plain-HTTP proxy at it. */
    public static PortalServer startAsProxy(File dataDir) throws IOException {
        PortalServer portal = start(0, dataDir);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(portal.port()));
        return portal;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** path: what follows /Sdkapi2/ in the URL, e.g. "LoginTwo/dologin2". */
    public void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        path = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path.substring(1);
        File download = new File(dataDir, path);
        if (path.startsWith("download/") && download.isFile()) {
            exchange.sendResponseHeaders(200, download.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(download.toPath(), out);
            }
            return;
        }
        Endpoint endpoint = endpoints.get(path);
        int status = 200;
        String answer;
        try {
            if (endpoint == null) {
                status = 404;
                answer = "no such call: " + path;
            } else {
                String body = Encrypt.decode(read(new GZIPInputStream(exchange.getRequestBody())));
                JSONObject request = new JSONObject(body == null || body.isEmpty() ? "{}" : body);
                answer = Encrypt.encode(endpoint.answer(request, store).toString());
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(answer.getBytes(StandardCharsets.UTF_8));
        }
        exchange.sendResponseHeaders(status, zipped.size());
        try (OutputStream out = exchange.getResponseBody()) {
            zipped.writeTo(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    /** Runs the server alone: args port (default 8700) and data folder (default stubs/sdkportal/data). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8700;
        PortalServer portal = start(port, args.length > 1 ? new File(args[1]) : DATA);
        System.out.println("SDK stand-in server on 127.0.0.1:" + portal.port()
                + " (point the SDK at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + portal.port() + ")");
    }
}
