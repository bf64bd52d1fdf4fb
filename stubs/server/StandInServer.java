package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for every outside server the app talks to, as one HTTP server on 127.0.0.1: the app maker's licence
 * server (app info, add playlist, PIN change) under /app/, which refuses every request; the movie-data service
 * (TMDB-style) under /movies/; the subtitle service (OpenSubtitles-REST-style) under /subtitles/; and the IPTV
 * provider (Xtream-style player_api.php, get.php, stream and timeshift URLs) at the root. Every answer is computed
 * from the files in stubs/data (another folder through the system property standin.data) and the request.
 */
public final class StandInServer {
    private static HttpServer server;

    private StandInServer() {
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        Path data = Paths.get(System.getProperty("standin.data", "stubs/data"));
        JsonObject maker = read(data.resolve("maker.json")).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app/", exchange -> refuse(exchange, maker));
        server.createContext("/movies/", new MovieData(data.resolve("movies")));
        server.createContext("/subtitles/", new Subtitles(data.resolve("subtitles")));
        server.createContext("/", new Provider(data.resolve("provider")));
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
    }

    /**
     * The maker's licence server grants nothing: every request, whatever its path, method or body, gets the
     * refusal status of maker.json with an error body naming the refused path.
     */
    static void refuse(HttpExchange exchange, JsonObject maker) throws IOException {
        body(exchange);
        JsonObject reply = new JsonObject();
        reply.addProperty("error", maker.get("message").getAsString());
        reply.addProperty("path", exchange.getRequestURI().getPath());
        json(exchange, maker.get("status").getAsInt(), reply);
    }

    // ---- helpers shared by the handlers ----

    static JsonElement read(Path file) {
        try {
            return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The query parameters of the URL, decoded; a repeated name keeps its first value. */
    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.putIfAbsent(name, value);
            }
        }
        return params;
    }

    /** The first object of items whose key holds id, or null. */
    static JsonObject find(JsonArray items, String key, String id) {
        for (JsonElement element : items) {
            if (element.getAsJsonObject().get(key).getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The scheme and authority the client used to reach this server, for links in replies. */
    static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    static void json(HttpExchange exchange, int status, JsonElement reply) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }

    /**
     * Sends a media file, honouring a single HTTP byte range ("bytes=a-b", "bytes=a-", "bytes=-n") with 206 and
     * Content-Range, so a player can seek; a range past the end gets 416.
     */
    static void media(HttpExchange exchange, String type, byte[] data) throws IOException {
        Headers headers = exchange.getResponseHeaders();
        headers.set("Accept-Ranges", "bytes");
        int from = 0;
        int to = data.length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        // A request for several ranges is answered with the whole file and 200; HTTP lets a server
        // do this instead of sending a multipart reply.
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] ends = range.substring(6).trim().split("-", -1);
            if (ends[0].isEmpty()) {
                from = Math.max(0, data.length - Integer.parseInt(ends[1]));
            } else {
                from = Integer.parseInt(ends[0]);
                if (!ends[1].isEmpty()) {
                    to = Math.min(to, Integer.parseInt(ends[1]));
                }
            }
            if (from > to) {
                headers.set("Content-Range", "bytes */" + data.length);
                send(exchange, 416, type, new byte[0]);
                return;
            }
            status = 206;
            headers.set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        byte[] part = new byte[to - from + 1];
        System.arraycopy(data, from, part, 0, part.length);
        send(exchange, status, type, part);
    }

    /**
     * A PCM WAV file (mono, 16-bit) holding a sine tone of the given frequency, which a player can decode without
     * any device codec.
     */
    static byte[] wav(int seconds, int sampleRate, double frequency) {
        int samples = seconds * sampleRate;
        ByteBuffer buffer = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2);
        buffer.put("WAVE".getBytes(StandardCharsets.US_ASCII));
        buffer.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1);
        buffer.putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16);
        buffer.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            buffer.putShort((short) (Math.sin(2 * Math.PI * frequency * i / sampleRate) * 8000));
        }
        return buffer.array();
    }
}
