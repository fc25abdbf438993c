package stubs;

// Stand-in for the app's servers (server.example, api.service.example, api.example and the
// suggestion and search addresses of the app config): the app reaches it through the system
// property app.server. GET <path> answers stubs/server/data/<path>.json (or .html; any other file
// under data/, an APK or a PDF, is sent as it is, and so is a plain square drawn for a missing
// .png, a Range asked of either answered with 206 and Content-Range), POST <path>
// is kept for the tests and answers the data file or {"code":0,"msg":"ok"}. In the files
// "{server}" is this server's address and "{name}" the value of the query parameter "name". A
// <path>.words file is a word list: it answers the words that start with the query parameter
// "wd", as the suggestion address does. OkHttp's MockWebServer carries the HTTP, spelling its
// headers as a real server does ("Content-Length", which downloads read).

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StandInServer {
    private static MockWebServer server;
    // Kept in the system properties: Robolectric loads this class once per sandbox, and every
    // sandbox of a test run reads what the one running server was sent.
    @SuppressWarnings("unchecked")
    private static final Map<String, List<String>> POSTED = (Map<String, List<String>>) System.getProperties()
            .computeIfAbsent("stubs.server.posted", k -> new ConcurrentHashMap<String, List<String>>());

    /** Starts the server on 127.0.0.1 (port 0: any free port) and returns its port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return handle(request);
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), port);
        return server.getPort();
    }

    public static synchronized void stop() throws IOException {
        if (server != null) server.shutdown();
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

    static MockResponse handle(RecordedRequest request) throws IOException {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        Map<String, String> query = new ConcurrentHashMap<>();
        for (String name : url.queryParameterNames()) {
            if (!name.isEmpty() && url.queryParameter(name) != null) query.put(name, url.queryParameter(name));
        }
        if ("POST".equals(request.getMethod())) {
            POSTED.computeIfAbsent(path, k -> new ArrayList<>()).add(request.getBody().readUtf8());
        }
        Path words = dataDir().resolve(path.substring(1) + ".words");
        if (Files.isRegularFile(words)) {
            // A word list (one a line) answers as a suggestion service: ["wd",["words starting with wd",...]].
            String wd = query.getOrDefault("wd", "");
            StringBuilder out = new StringBuilder("[").append(quote(wd)).append(",[");
            for (String word : Files.readAllLines(words, StandardCharsets.UTF_8)) {
                if (!wd.isEmpty() && word.startsWith(wd)) out.append(out.charAt(out.length() - 1) == '[' ? "" : ",").append(quote(word));
            }
            return send(200, "application/json", out.append("]]").toString().getBytes(StandardCharsets.UTF_8));
        }
        Path json = dataDir().resolve(path.substring(1) + ".json");
        Path html = dataDir().resolve(path.substring(1) + ".html");
        Path file = dataDir().resolve(path.substring(1));
        if (Files.isRegularFile(json)) {
            return send(200, "application/json", fill(Files.readString(json), url.port(), query, true));
        } else if (Files.isRegularFile(html)) {
            return send(200, "text/html", fill(Files.readString(html), url.port(), query, false));
        } else if ("POST".equals(request.getMethod())) {
            return send(200, "application/json", "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
        } else if (Files.isRegularFile(file) || path.endsWith(".png")) {
            byte[] bytes = Files.isRegularFile(file) ? Files.readAllBytes(file) : square();
            Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(request.getHeader("Range")));
            if (!range.matches()) return send(200, "application/octet-stream", bytes);
            int from = Integer.parseInt(range.group(1));
            int to = range.group(2).isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(range.group(2)), bytes.length - 1);
            return send(206, "application/octet-stream", Arrays.copyOfRange(bytes, from, to + 1))
                    .setHeader("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        } else {
            return send(404, "application/json", "{\"code\":404,\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A plain square picture, the answer for a .png that data/ doesn't hold. */
    static byte[] square() throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, 0x3D7EFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static byte[] fill(String text, int port, Map<String, String> query, boolean json) {
        text = text.replace("{server}", "http://127.0.0.1:" + port);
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

    static MockResponse send(int code, String type, byte[] body) {
        return new MockResponse().setResponseCode(code).setBody(new Buffer().write(body))
                .setHeader("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stand-in server on http://127.0.0.1:" + port);
    }
}
