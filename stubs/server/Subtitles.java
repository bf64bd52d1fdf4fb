/*
 * Serves subtitle sign-in, search, counted downloads and the SRT files from subtitles.json and its
 * folder; download looks up the token that login issued and charges that user's count, kept in
 * memory.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the subtitle service (the OpenSubtitles REST API v1; its "api/v1/" part is optional) under
 * /subtitles/: POST login ({username, password} -> token; the app signs in with its own hidden account, so any login
 * gets a token), GET subtitles?tmdb_id=|imdb_id=
 * [&season_number&episode_number&languages] (-> data[].attributes.files[].file_id), POST download ({file_id} with
 * "Authorization: Bearer token" -> link,
 * counted against the user's daily allowance) and GET files/{name}, the SRT file itself. The allowance, the subtitles
 * and the SRT files are in stubs/data/subtitles.
 */
final class Subtitles implements HttpHandler {
    private static final Pattern FILE_ID = Pattern.compile("\"?file_id\"?\\s*[:=]\\s*\"?(\\d+)");

    private final Path dir;
    private final int allowedDownloads;
    private final JsonArray subtitles;
    /** Issued token -> user name. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** User name -> downloads so far. */
    private final Map<String, Integer> downloads = new ConcurrentHashMap<>();

    Subtitles(Path dir) {
        this.dir = dir;
        JsonObject data = StandInServer.read(dir.resolve("subtitles.json")).getAsJsonObject();
        allowedDownloads = data.get("allowed_downloads").getAsInt();
        subtitles = data.getAsJsonArray("subtitles");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // The service's paths (login, subtitles, download) may come with or without its "api/v1/" part.
        String path = exchange.getRequestURI().getPath().replaceFirst("^/subtitles/api/v1/", "/subtitles/");
        // No request needs an Api-Key header here, unlike the real service, which requires one on
        // every call.
        String method = exchange.getRequestMethod();
        if (path.equals("/subtitles/login") && method.equals("POST")) {
            login(exchange);
        } else if (path.equals("/subtitles/subtitles") && method.equals("GET")) {
            search(exchange, StandInServer.query(exchange));
        } else if (path.equals("/subtitles/download") && method.equals("POST")) {
            download(exchange);
        } else if (path.startsWith("/subtitles/files/")
                && StandInServer.find(subtitles, "file_name", path.substring("/subtitles/files/".length())) != null) {
            StandInServer.send(exchange, 200, "application/x-subrip; charset=utf-8",
                    Files.readAllBytes(dir.resolve(path.substring("/subtitles/files/".length()))));
        } else {
            StandInServer.json(exchange, 404, message("Not found", 404));
        }
    }

    private static JsonObject message(String text, int status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", text);
        reply.addProperty("status", status);
        return reply;
    }

    /**
     * Any body, even one that is not JSON, gets a new token, unlike the real service, which
     * refuses wrong credentials with 401.
     */
    private void login(HttpExchange exchange) throws IOException {
        JsonObject request;
        try {
            request = JsonParser.parseString(StandInServer.body(exchange)).getAsJsonObject();
        } catch (RuntimeException e) {
            request = new JsonObject();
        }
        String name = request.has("username") ? request.get("username").getAsString() : "";
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, name);
        JsonObject info = new JsonObject();
        info.addProperty("allowed_downloads", allowedDownloads);
        info.addProperty("level", "Sub leecher");
        info.addProperty("user_id", name.hashCode() & 0xffff);
        info.addProperty("ext_installed", false);
        info.addProperty("vip", false);
        JsonObject reply = new JsonObject();
        reply.add("user", info);
        reply.addProperty("base_url", exchange.getRequestHeaders().getFirst("Host"));
        reply.addProperty("token", token);
        reply.addProperty("status", 200);
        StandInServer.json(exchange, 200, reply);
    }

    private void search(HttpExchange exchange, Map<String, String> q) throws IOException {
        String tmdb = q.containsKey("tmdb_id") ? q.get("tmdb_id") : q.get("parent_tmdb_id");
        String languages = q.get("languages");
        JsonArray data = new JsonArray();
        for (JsonElement element : subtitles) {
            JsonObject subtitle = element.getAsJsonObject();
            if (!(tmdb != null && tmdb.equals(text(subtitle, "tmdb_id"))
                    || q.get("imdb_id") != null && q.get("imdb_id").replace("tt", "").equals(text(subtitle, "imdb_id")))
                    || !matches(q.get("season_number"), text(subtitle, "season_number"))
                    || !matches(q.get("episode_number"), text(subtitle, "episode_number"))
                    || languages != null && !("," + languages + ",").contains("," + subtitle.get("language").getAsString() + ",")) {
                continue;
            }
            JsonObject file = new JsonObject();
            file.add("file_id", subtitle.get("file_id"));
            file.addProperty("cd_number", 1);
            file.add("file_name", subtitle.get("file_name"));
            JsonArray files = new JsonArray();
            files.add(file);
            JsonObject attributes = new JsonObject();
            attributes.addProperty("subtitle_id", subtitle.get("id").getAsString());
            attributes.add("language", subtitle.get("language"));
            attributes.add("release", subtitle.get("release"));
            attributes.add("files", files);
            JsonObject entry = new JsonObject();
            entry.addProperty("id", subtitle.get("id").getAsString());
            entry.addProperty("type", "subtitle");
            entry.add("attributes", attributes);
            data.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total_pages", 1);
        reply.addProperty("total_count", data.size());
        reply.addProperty("per_page", 60);
        reply.addProperty("page", 1);
        reply.add("data", data);
        StandInServer.json(exchange, 200, reply);
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : null;
    }

    /** A filter the request leaves out matches everything; one it gives must equal the subtitle's value. */
    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.equals(value);
    }

    private void download(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String user = authorization == null ? null : tokens.get(authorization.replaceFirst("(?i)^Bearer\\s+", "").trim());
        Matcher id = FILE_ID.matcher(StandInServer.body(exchange));
        if (user == null) {
            StandInServer.json(exchange, 401, message("You cannot consume this service", 401));
            return;
        }
        JsonObject subtitle = id.find() ? StandInServer.find(subtitles, "file_id", id.group(1)) : null;
        if (subtitle == null) {
            StandInServer.json(exchange, 400, message("Invalid file_id", 400));
            return;
        }
        // Counts live only in memory and never reset while the server runs, whereas the real
        // service renews the allowance every 24 hours.
        int used = downloads.getOrDefault(user, 0);
        JsonObject reply = new JsonObject();
        if (used >= allowedDownloads) {
            reply.addProperty("requests", used);
            reply.addProperty("remaining", 0);
            reply.addProperty("message", "You have downloaded your allowed " + allowedDownloads + " subtitles for 24h.");
            StandInServer.json(exchange, 406, reply);
            return;
        }
        downloads.put(user, used + 1);
        reply.addProperty("link", StandInServer.base(exchange) + "/subtitles/files/" + subtitle.get("file_name").getAsString());
        reply.add("file_name", subtitle.get("file_name"));
        reply.addProperty("requests", used + 1);
        reply.addProperty("remaining", allowedDownloads - used - 1);
        reply.addProperty("message", "Your quota will be renewed in 24 hours.");
        StandInServer.json(exchange, 200, reply);
    }
}
