package stubs;

// Stand-in for the app's servers (server.example, api.service.example, api.example and the
// suggestion and search addresses of the app config): the app reaches it through the system
// property app.server. GET <path> answers stubs/server/data/<path>.json (or .html; a missing .png
// is drawn as a plain square; any other file under data/, an APK, is sent as it is), POST <path>
// is kept for the tests and answers the data file or {"code":0,"msg":"ok"}. In the files
// "{server}" is this server's address and "{name}" the value of the query parameter "name". A
// <path>.words file is a word list: it answers the words that start with the query parameter
// "wd", as the suggestion address does.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class StandInServer {
    private static HttpServer server;
    // Kept in the system properties: Robolectric loads this class once per sandbox, and every
    // sandbox of a test run reads what the one running server was sent.
    @SuppressWarnings("unchecked")
    private static final Map<String, List<String>> POSTED = (Map<String, List<String>>) System.getProperties()
            .computeIfAbsent("stubs.server.posted", k -> new ConcurrentHashMap<String, List<String>>());

    /** Starts the server on 127.0.0.1 (port 0: any free port) and returns its port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The bodies posted to a path, oldest first. */
    public static List<String> posted(String path) {
        List<String> list = POSTED.get(path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    static Path dataDir() {
        return Paths.get(System.getProperty("stubs.server.data", "stubs/server/data"));
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new ConcurrentHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            POSTED.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
        }
        Path words = dataDir().resolve(path.substring(1) + ".words");
        if (Files.isRegularFile(words)) {
            // A word list (one a line) answers as a suggestion service: ["wd",["words starting with wd",...]].
            String wd = query.getOrDefault("wd", "");
            StringBuilder out = new StringBuilder("[").append(quote(wd)).append(",[");
            for (String word : Files.readAllLines(words, StandardCharsets.UTF_8)) {
                if (!wd.isEmpty() && word.startsWith(wd)) out.append(out.charAt(out.length() - 1) == '[' ? "" : ",").append(quote(word));
            }
            send(exchange, 200, "application/json", out.append("]]").toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path json = dataDir().resolve(path.substring(1) + ".json");
        Path html = dataDir().resolve(path.substring(1) + ".html");
        if (Files.isRegularFile(json)) {
            send(exchange, 200, "application/json", fill(Files.readString(json), exchange, query, true));
        } else if (Files.isRegularFile(html)) {
            send(exchange, 200, "text/html", fill(Files.readString(html), exchange, query, false));
        } else if ("POST".equals(exchange.getRequestMethod())) {
            send(exchange, 200, "application/json", "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
        } else if (Files.isRegularFile(dataDir().resolve(path.substring(1)))) {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(dataDir().resolve(path.substring(1))));
        } else if (path.endsWith(".png")) {
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, 0x3D7EFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            send(exchange, 200, "image/png", out.toByteArray());
        } else {
            send(exchange, 404, "application/json", "{\"code\":404,\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    static byte[] fill(String text, HttpExchange exchange, Map<String, String> query, boolean json) {
        text = text.replace("{server}", "http://127.0.0.1:" + exchange.getLocalAddress().getPort());
        for (Map.Entry<String, String> e : query.entrySet()) {
            String v = json ? e.getValue().replace("\\", "\\\\").replace("\"", "\\\"")
                    : e.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
            text = text.replace("{" + e.getKey() + "}", v);
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stand-in server on http://127.0.0.1:" + port);
    }
}
