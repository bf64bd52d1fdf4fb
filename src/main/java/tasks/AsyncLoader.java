package tasks;

import android.os.Handler;
import android.os.Looper;

import app.api.ApiFactory;
import app.iptv.BaseActivity;
import app.iptv.ContentSplitCallback;

import obnefen.iboxt.app.MyApp;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.MovieModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import playlist.ChannelItem;

/**
 * One step of an M3U playlist load, run off the main thread. Kind 0 turns the list's live entries
 * into channel rows, kind 1 its movies into movie rows, kind 2 downloads and parses the list. The
 * result goes to syncCallback on the main thread, then loadedCallback runs the next step; a failed
 * download skips syncCallback.
 */
public final class AsyncLoader {
    public final BaseActivity owner;
    public final int kind;
    public boolean done = false;
    public boolean cancelled = false;
    public LoadListener syncCallback;
    public ContentSplitCallback loadedCallback;
    public Thread worker;

    public AsyncLoader(BaseActivity owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * address is the list's address for kind 2; the other kinds read the split list from MyApp.
     */
    public void execute(Object address, Object unused) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        worker = new Thread(() -> {
            Object result;
            try {
                // Kinds 0 and 1 never read the address, so a null one is fine for them.
                result = load((String) address);
            } catch (Exception e) {
                // Any failure, an HTTP error reply included, becomes a null result, which finish
                // treats as a failed load.
                result = null;
            }
            Object loaded = result;
            // Posting to the main looper makes both callbacks run on the main thread.
            mainHandler.post(() -> finish(loaded));
        });
        worker.start();
    }

    public void cancel(boolean interrupt) {
        // The worker may still run to the end. finish then sees the flag and drops the result.
        cancelled = true;
        if (interrupt && worker != null) {
            worker.interrupt();
        }
    }

    public Object load(String address) throws IOException {
        MyApp app = (MyApp) owner.getApplicationContext();
        switch (kind) {
            case 0: {
                List<EPGChannel> channels = new ArrayList<>();
                List<ChannelItem> items = app.liveItems;
                for (int i = 0; i < items.size(); i++) {
                    ChannelItem item = items.get(i);
                    EPGChannel channel = new EPGChannel();
                    // Numbers and stream ids count from 1 in list order, so sorting by num keeps
                    // the playlist's order. Movie rows reuse the same ids.
                    channel.setNum(i + 1);
                    channel.setName(item.name);
                    channel.setStream_id(String.valueOf(i + 1));
                    channel.setStream_icon(item.logo);
                    channel.setCategory_id(item.group);
                    channel.setCategory_name(item.group);
                    channel.setUrl(item.url);
                    channels.add(channel);
                }
                return channels;
            }
            case 1: {
                List<MovieModel> movies = new ArrayList<>();
                List<ChannelItem> items = app.movieItems;
                for (int i = 0; i < items.size(); i++) {
                    ChannelItem item = items.get(i);
                    MovieModel movie = new MovieModel();
                    movie.setNum(i + 1);
                    movie.setName(item.name);
                    movie.setStream_id(String.valueOf(i + 1));
                    movie.setStream_icon(item.logo);
                    movie.setCategory_id(item.group);
                    movie.setCategory_name(item.group);
                    movie.setUrl(item.url);
                    // The extension is the address's last dot part, "mp4" for ".../film.mp4".
                    movie.setContainer_extension(item.url.substring(item.url.lastIndexOf('.') + 1));
                    movies.add(movie);
                }
                return movies;
            }
            default: {
                // Try-with-resources closes the response on every path, the thrown error included.
                try (Response response = ApiFactory.client.newCall(new Request.Builder().url(address).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    return parse(response.body().string());
                }
            }
        }
    }

    /**
     * Each #EXTINF line starts an entry; the next line that is not a comment is its address.
     */
    public static List<ChannelItem> parse(String text) {
        List<ChannelItem> items = new ArrayList<>();
        ChannelItem pending = null;
        // Both \n and \r\n line ends are accepted. trim also strips spaces around each line.
        for (String line : text.split("\r?\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF")) {
                // A second #EXTINF before any address replaces the pending entry, so the first one
                // is dropped.
                pending = new ChannelItem();
                pending.logo = attribute(line, "tvg-logo");
                pending.group = attribute(line, "group-title");
                // The name follows the first comma outside the quoted attributes.
                boolean quoted = false;
                // With no comma outside quotes, the name stays unset.
                for (int i = 0; i < line.length(); i++) {
                    char c = line.charAt(i);
                    if (c == '"') {
                        quoted = !quoted;
                    } else if (c == ',' && !quoted) {
                        pending.name = line.substring(i + 1).trim();
                        break;
                    }
                }
            } else if (pending != null && !line.isEmpty() && !line.startsWith("#")) {
                pending.url = line;
                items.add(pending);
                pending = null;
            }
        }
        return items;
    }

    /**
     * The value of name="value" in an #EXTINF line, empty when absent.
     */
    public static String attribute(String line, String name) {
        int start = line.indexOf(name + "=\"");
        if (start < 0) {
            return "";
        }
        // Skips the name and the =" after it. For tvg-logo that is 8 + 2 = 10 characters.
        start += name.length() + 2;
        int end = line.indexOf('"', start);
        return end < 0 ? "" : line.substring(start, end);
    }

    public void finish(Object result) {
        // done is set even for a cancelled load.
        done = true;
        if (cancelled) {
            return;
        }
        if (result != null) {
            // syncCallback must be set whenever a load can succeed.
            syncCallback.onLoaded(result);
        }
        // After a successful download, syncCallback decides the next step. A failed download moves
        // on at once. Kinds 0 and 1 always move on.
        if (loadedCallback != null && (kind != 2 || result == null)) {
            loadedCallback.runStep();
        }
    }
}
