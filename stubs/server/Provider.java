package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stands in for the user's IPTV provider, an Xtream-Codes-style panel: its root page, player_api.php (account info and the list,
 * info and EPG actions), get.php (the M3U playlist; also at the plain address /playlist/user/pass/type), the stream
 * URLs /live|movie|series/user/pass/id.ext and the catch-up URLs /timeshift/user/pass/minutes/yyyy-MM-dd:HH-mm/id.ts
 * (and /streaming/timeshift.php). The catalogue
 * is stubs/data/provider; every stream is a short PCM WAV tone whose pitch follows the stream id (an episode lasts
 * media.series_seconds and a movie media.movie_seconds, long enough for the player to keep a resume point, which it
 * does past two minutes).
 */
final class Provider implements HttpHandler {
    /** The fields each stream list carries (the rest of the catalogue is for the info actions). */
    private static final String[] LIVE_FIELDS = {"name", "stream_id", "stream_icon", "epg_channel_id", "added",
            "category_id", "tv_archive", "tv_archive_duration"};
    private static final String[] VOD_FIELDS = {"name", "stream_id", "stream_icon", "rating", "added", "category_id",
            "container_extension", "tmdb_id"};
    private static final String[] SERIES_FIELDS = {"name", "series_id", "cover", "plot", "cast", "director", "genre",
            "releaseDate", "last_modified", "rating", "backdrop_path", "youtube_trailer", "episode_run_time", "category_id", "tmdb"};

    private final JsonObject account;
    private final JsonObject categories;
    private final JsonArray live;
    private final JsonArray vod;
    private final JsonArray series;
    private final JsonObject epg;
    private final TimeZone zone;

    Provider(Path dir) {
        account = StandInServer.read(dir.resolve("account.json")).getAsJsonObject();
        categories = StandInServer.read(dir.resolve("categories.json")).getAsJsonObject();
        live = StandInServer.read(dir.resolve("live.json")).getAsJsonArray();
        vod = StandInServer.read(dir.resolve("vod.json")).getAsJsonArray();
        series = StandInServer.read(dir.resolve("series.json")).getAsJsonArray();
        epg = StandInServer.read(dir.resolve("epg.json")).getAsJsonObject();
        zone = TimeZone.getTimeZone(account.getAsJsonObject("server").get("timezone").getAsString());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = StandInServer.query(exchange);
        if (path.equals("/")) {
            // The panel's host answers its root with a page, as a provider's web server does.
            StandInServer.send(exchange, 200, "text/html; charset=utf-8",
                    "<html><body>IPTV panel</body></html>".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/player_api.php")) {
            api(exchange, q);
        } else if (path.equals("/get.php")) {
            playlist(exchange, q);
        } else if (path.equals("/streaming/timeshift.php")) {
            timeshift(exchange, q.get("username"), q.get("password"), q.get("duration"), q.get("start"), q.get("stream"));
        } else {
            String[] parts = path.split("/");
            if (parts.length == 7 && parts[1].equals("timeshift")) {
                timeshift(exchange, parts[2], parts[3], parts[4], parts[5], stripExtension(parts[6]));
            } else if (parts.length == 5 && parts[1].equals("playlist")) {
                playlist(exchange, Map.of("username", parts[2], "password", parts[3], "type", parts[4]));
            } else if (parts.length == 5 && (parts[1].equals("live") || parts[1].equals("movie") || parts[1].equals("series"))) {
                stream(exchange, parts[1], parts[2], parts[3], stripExtension(parts[4]));
            } else {
                StandInServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private JsonObject user(String username, String password) {
        for (JsonElement element : account.getAsJsonArray("accounts")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().equals(username) && user.get("password").getAsString().equals(password)) {
                return user;
            }
        }
        return null;
    }

    // ---- player_api.php ----

    private void api(HttpExchange exchange, Map<String, String> q) throws IOException {
        JsonObject user = user(q.get("username"), q.get("password"));
        JsonElement reply;
        if (user == null) {
            // Wrong credentials: the panel answers every action with auth 0.
            JsonObject info = new JsonObject();
            info.addProperty("auth", 0);
            JsonObject refused = new JsonObject();
            refused.add("user_info", info);
            reply = refused;
        } else {
            String action = q.getOrDefault("action", "");
            String category = q.get("category_id");
            switch (action) {
                case "": reply = accountInfo(exchange, user); break;
                case "get_live_categories": reply = categories.get("live"); break;
                case "get_vod_categories": reply = categories.get("vod"); break;
                case "get_series_categories": reply = categories.get("series"); break;
                case "get_live_streams": reply = streams(live, category, "live", LIVE_FIELDS); break;
                case "get_vod_streams": reply = streams(vod, category, "movie", VOD_FIELDS); break;
                case "get_series": reply = streams(series, category, null, SERIES_FIELDS); break;
                case "get_vod_info": reply = vodInfo(q.get("vod_id")); break;
                case "get_series_info": reply = seriesInfo(q.get("series_id")); break;
                case "get_short_epg": reply = epg(q.get("stream_id"), Integer.parseInt(q.getOrDefault("limit", "4")), false); break;
                case "get_simple_data_table": reply = epg(q.get("stream_id"), 0, true); break;
                default: reply = new JsonArray();
            }
        }
        StandInServer.json(exchange, 200, reply);
    }

    private JsonObject accountInfo(HttpExchange exchange, JsonObject user) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject info = user.deepCopy();
        info.addProperty("auth", 1);
        info.addProperty("status", Long.parseLong(user.get("exp_date").getAsString()) > now ? "Active" : "Expired");
        JsonObject serverData = account.getAsJsonObject("server");
        info.add("allowed_output_formats", serverData.get("allowed_output_formats"));
        JsonObject server = new JsonObject();
        server.addProperty("url", exchange.getLocalAddress().getAddress().getHostAddress());
        server.addProperty("port", String.valueOf(exchange.getLocalAddress().getPort()));
        server.addProperty("https_port", serverData.get("https_port").getAsString());
        server.addProperty("server_protocol", "http");
        server.addProperty("rtmp_port", serverData.get("rtmp_port").getAsString());
        server.addProperty("timezone", zone.getID());
        server.addProperty("timestamp_now", now);
        server.addProperty("time_now", format("yyyy-MM-dd HH:mm:ss", now));
        JsonObject reply = new JsonObject();
        reply.add("user_info", info);
        reply.add("server_info", server);
        return reply;
    }

    /** A stream list as the panel sends it: the list fields of the catalogue plus num, stream_type and ratings. */
    private JsonArray streams(JsonArray items, String category, String type, String[] fields) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            if (category != null && !category.equals(item.get("category_id").getAsString())) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("num", i + 1);
            for (String field : fields) {
                entry.add(field, item.get(field));
            }
            if (type != null) {
                entry.addProperty("stream_type", type);
                entry.addProperty("custom_sid", "");
                entry.addProperty("direct_source", "");
            }
            if (item.has("rating")) {
                entry.addProperty("rating_5based", Math.round(item.get("rating").getAsDouble() * 5) / 10.0);
            }
            list.add(entry);
        }
        return list;
    }

    private JsonObject vodInfo(String id) {
        JsonObject movie = StandInServer.find(vod, "stream_id", id);
        JsonObject reply = new JsonObject();
        if (movie == null) {
            reply.add("info", new JsonArray());
            reply.add("movie_data", new JsonArray());
            return reply;
        }
        JsonObject info = new JsonObject();
        info.addProperty("name", movie.get("name").getAsString());
        info.addProperty("movie_image", movie.get("stream_icon").getAsString());
        info.addProperty("cover_big", movie.get("stream_icon").getAsString());
        for (String key : new String[] {"tmdb_id", "backdrop_path", "youtube_trailer", "genre", "plot", "rating",
                "director", "releasedate", "duration_secs", "age", "mpaa_rating"}) {
            info.add(key, movie.get(key));
        }
        info.addProperty("duration", clock(movie.get("duration_secs").getAsInt()));
        info.add("actors", movie.get("actors"));
        info.add("cast", movie.get("actors"));
        JsonObject data = new JsonObject();
        for (String key : new String[] {"stream_id", "name", "added", "category_id", "container_extension"}) {
            data.add(key, movie.get(key));
        }
        data.addProperty("custom_sid", "");
        data.addProperty("direct_source", "");
        reply.add("info", info);
        reply.add("movie_data", data);
        return reply;
    }

    private JsonObject seriesInfo(String id) {
        JsonObject show = StandInServer.find(series, "series_id", id);
        JsonObject reply = new JsonObject();
        JsonArray seasons = new JsonArray();
        JsonObject episodes = new JsonObject();
        if (show == null) {
            reply.add("seasons", seasons);
            reply.add("info", new JsonArray());
            reply.add("episodes", new JsonArray());
            return reply;
        }
        JsonObject info = show.deepCopy();
        info.remove("seasons");
        info.remove("series_id");
        for (JsonElement element : show.getAsJsonArray("seasons")) {
            JsonObject season = element.getAsJsonObject();
            int number = season.get("season_number").getAsInt();
            JsonArray list = new JsonArray();
            int episodeNum = 0;
            for (JsonElement e : season.getAsJsonArray("episodes")) {
                JsonObject episode = e.getAsJsonObject();
                JsonObject entry = new JsonObject();
                entry.add("id", episode.get("id"));
                entry.addProperty("episode_num", ++episodeNum);
                entry.add("title", episode.get("title"));
                entry.add("container_extension", episode.get("container_extension"));
                JsonObject episodeInfo = new JsonObject();
                episodeInfo.addProperty("movie_image", season.get("cover").getAsString());
                episodeInfo.add("plot", episode.get("plot"));
                episodeInfo.add("duration_secs", episode.get("duration_secs"));
                episodeInfo.addProperty("duration", clock(episode.get("duration_secs").getAsInt()));
                entry.add("info", episodeInfo);
                entry.addProperty("custom_sid", "");
                entry.add("added", show.get("last_modified"));
                entry.addProperty("season", number);
                entry.addProperty("direct_source", "");
                list.add(entry);
            }
            JsonObject seasonEntry = new JsonObject();
            seasonEntry.add("air_date", season.get("air_date"));
            seasonEntry.addProperty("episode_count", list.size());
            seasonEntry.addProperty("id", number);
            seasonEntry.add("name", season.get("name"));
            seasonEntry.addProperty("overview", "");
            seasonEntry.addProperty("season_number", number);
            seasonEntry.add("cover", season.get("cover"));
            seasonEntry.add("cover_big", season.get("cover"));
            seasons.add(seasonEntry);
            episodes.add(String.valueOf(number), list);
        }
        reply.add("seasons", seasons);
        reply.add("info", info);
        reply.add("episodes", episodes);
        return reply;
    }

    // ---- EPG ----

    /**
     * The channel's programme day (epg.json, repeated from midnight) laid over time. The short EPG is the current
     * programme and the next ones up to limit; the data table covers the archive days up to tomorrow's end, with
     * now_playing and has_archive (ended, inside the channel's archive window).
     */
    private JsonObject epg(String streamId, int limit, boolean table) {
        JsonArray listings = new JsonArray();
        JsonObject channel = StandInServer.find(live, "stream_id", streamId);
        JsonArray day = channel == null ? null : epg.getAsJsonArray(channel.get("epg_channel_id").getAsString());
        if (day != null) {
            long now = System.currentTimeMillis() / 1000;
            int archiveDays = channel.get("tv_archive_duration").getAsInt();
            boolean archive = channel.get("tv_archive").getAsInt() == 1;
            long midnight = now - (now + zone.getOffset(now * 1000) / 1000) % 86400;
            long start = midnight - Math.max(archiveDays, 1) * 86400L;
            long from = table ? start : now;
            long to = midnight + 2 * 86400L;
            for (int i = 0; start < to && (table || listings.size() < limit); i++) {
                JsonObject programme = day.get(i % day.size()).getAsJsonObject();
                long stop = start + programme.get("minutes").getAsLong() * 60;
                if (stop > from) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("id", streamId + "" + start);
                    entry.addProperty("epg_id", streamId);
                    entry.addProperty("title", base64(programme.get("title").getAsString()));
                    entry.addProperty("lang", "en");
                    entry.addProperty("start", format("yyyy-MM-dd HH:mm:ss", start));
                    entry.addProperty("end", format("yyyy-MM-dd HH:mm:ss", stop));
                    entry.addProperty("description", base64(programme.get("description").getAsString()));
                    entry.addProperty("channel_id", channel.get("epg_channel_id").getAsString());
                    entry.addProperty("start_timestamp", String.valueOf(start));
                    entry.addProperty("stop_timestamp", String.valueOf(stop));
                    if (table) {
                        entry.addProperty("now_playing", start <= now && now < stop ? 1 : 0);
                        entry.addProperty("has_archive", archive && stop <= now && start >= now - archiveDays * 86400L ? 1 : 0);
                    }
                    listings.add(entry);
                }
                start = stop;
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("epg_listings", listings);
        return reply;
    }

    // ---- get.php ----

    private void playlist(HttpExchange exchange, Map<String, String> q) throws IOException {
        String username = q.get("username");
        String password = q.get("password");
        if (user(username, password) == null) {
            StandInServer.send(exchange, 401, "text/plain", new byte[0]);
            return;
        }
        boolean plus = "m3u_plus".equals(q.get("type"));
        String prefix = StandInServer.base(exchange) + "/";
        String credentials = "/" + username + "/" + password + "/";
        StringBuilder m3u = new StringBuilder("#EXTM3U\n");
        for (JsonElement element : live) {
            JsonObject channel = element.getAsJsonObject();
            String url = prefix + "live" + credentials + channel.get("stream_id").getAsString() + "." + q.getOrDefault("output", "ts");
            entry(m3u, plus, channel.get("epg_channel_id").getAsString(), channel.get("name").getAsString(),
                    channel.get("stream_icon").getAsString(), group("live", channel), url);
        }
        for (JsonElement element : vod) {
            JsonObject movie = element.getAsJsonObject();
            String url = prefix + "movie" + credentials + movie.get("stream_id").getAsString() + "." + movie.get("container_extension").getAsString();
            entry(m3u, plus, "", movie.get("name").getAsString(), movie.get("stream_icon").getAsString(), group("vod", movie), url);
        }
        for (JsonElement element : series) {
            JsonObject show = element.getAsJsonObject();
            for (JsonElement s : show.getAsJsonArray("seasons")) {
                JsonObject season = s.getAsJsonObject();
                int episodeNum = 0;
                for (JsonElement e : season.getAsJsonArray("episodes")) {
                    JsonObject episode = e.getAsJsonObject();
                    String name = String.format("%s S%02d E%02d", show.get("name").getAsString(), season.get("season_number").getAsInt(), ++episodeNum);
                    String url = prefix + "series" + credentials + episode.get("id").getAsString() + "." + episode.get("container_extension").getAsString();
                    entry(m3u, plus, "", name, show.get("cover").getAsString(), group("series", show), url);
                }
            }
        }
        StandInServer.send(exchange, 200, "audio/x-mpegurl; charset=utf-8", m3u.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void entry(StringBuilder m3u, boolean plus, String id, String name, String logo, String group, String url) {
        m3u.append("#EXTINF:-1");
        if (plus) {
            m3u.append(" tvg-id=\"").append(id).append("\" tvg-name=\"").append(name).append("\" tvg-logo=\"").append(logo)
                    .append("\" group-title=\"").append(group).append('"');
        }
        m3u.append(',').append(name).append('\n').append(url).append('\n');
    }

    private String group(String kind, JsonObject item) {
        JsonObject category = StandInServer.find(categories.getAsJsonArray(kind), "category_id", item.get("category_id").getAsString());
        return category == null ? "" : category.get("category_name").getAsString();
    }

    // ---- streams ----

    private void stream(HttpExchange exchange, String kind, String username, String password, String id) throws IOException {
        // Only the username and password are checked, not exp_date, so an expired account still
        // gets streams, unlike a panel, which refuses them.
        if (user(username, password) == null) {
            StandInServer.send(exchange, 401, "text/plain", new byte[0]);
            return;
        }
        boolean known;
        if (kind.equals("live")) {
            known = StandInServer.find(live, "stream_id", id) != null;
        } else if (kind.equals("movie")) {
            known = StandInServer.find(vod, "stream_id", id) != null;
        } else {
            known = episodeExists(id);
        }
        if (!known) {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        // Every stream, live channels included, is a finished file of fixed length, while a
        // panel's live stream keeps running until the client stops reading.
        tone(exchange, id, kind.equals("live") ? "seconds" : kind + "_seconds");
    }

    private boolean episodeExists(String id) {
        for (JsonElement show : series) {
            for (JsonElement season : show.getAsJsonObject().getAsJsonArray("seasons")) {
                if (StandInServer.find(season.getAsJsonObject().getAsJsonArray("episodes"), "id", id) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A catch-up request is served when the channel keeps an archive and the start lies inside its window. */
    private void timeshift(HttpExchange exchange, String username, String password, String minutes, String start, String id) throws IOException {
        if (user(username, password) == null) {
            StandInServer.send(exchange, 401, "text/plain", new byte[0]);
            return;
        }
        JsonObject channel = id == null ? null : StandInServer.find(live, "stream_id", id);
        long now = System.currentTimeMillis() / 1000;
        long begin;
        try {
            begin = dateFormat("yyyy-MM-dd:HH-mm").parse(start).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            begin = -1;
        }
        // The duration is only checked to be a positive whole number and never shapes the reply:
        // the tone lasts media.seconds whatever the requested minutes, whereas a panel returns
        // that span of the recording.
        if (channel == null || channel.get("tv_archive").getAsInt() != 1 || minutes == null || !minutes.matches("[1-9][0-9]*")
                || begin >= now || begin < now - channel.get("tv_archive_duration").getAsLong() * 86400) {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        tone(exchange, id, "seconds");
    }

    private void tone(HttpExchange exchange, String id, String length) throws IOException {
        JsonObject media = account.getAsJsonObject("media");
        double frequency = 220 + 20 * (Long.parseLong(id) % 20);
        StandInServer.media(exchange, "audio/wav",
                StandInServer.wav(media.get(length).getAsInt(), media.get("sample_rate").getAsInt(), frequency));
    }

    // ---- small helpers ----

    private static String stripExtension(String file) {
        int dot = file.indexOf('.');
        return dot < 0 ? file : file.substring(0, dot);
    }

    private SimpleDateFormat dateFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(zone);
        return format;
    }

    private String format(String pattern, long seconds) {
        return dateFormat(pattern).format(seconds * 1000);
    }

    private static String clock(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
