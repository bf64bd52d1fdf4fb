package obnefen.iboxt.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.media3.common.Player;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text view for an external SRT subtitle: setSubSource downloads and parses the file, and while a
 * player is set the view shows the cue that covers the player's current position.
 */
public class SubtitleView extends AppCompatTextView {

    /** One SRT entry: shown from start (inclusive) to end (exclusive), in milliseconds. */
    public static final class Cue {
        public final long start;
        public final long end;
        public final String text;

        public Cue(long start, long end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }

    /**
     * Takes a comma or a dot before 1 to 3 fraction digits, for example 0:01:02.5 --> 0:01:04,250.
     */
    private static final Pattern TIMING = Pattern.compile(
            "(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");
    /**
     * Refresh period; a cue can appear or vanish up to this much late.
     */
    private static final long TICK_MS = 100;

    public Player player;
    public List<Cue> cues = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // With no player, -1 lies before every cue, since starts are never negative. The text
            // then clears and the ticker stops.
            showCueAt(player != null ? player.getCurrentPosition() : -1);
            if (player != null) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public SubtitleView(Context context) {
        super(context);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Follows this player's position; null stops following and clears the text. */
    public void setPlayer(Player player) {
        this.player = player;
        handler.removeCallbacks(ticker);
        // Posted even for null, so clearing the player empties the text once. Removing first keeps
        // at most one ticker queued.
        handler.post(ticker);
    }

    /** Downloads the SRT at url off the main thread; the parsed cues replace the current ones. */
    public void setSubSource(final String url) {
        // The old cues go at once, so no text from the previous file shows while the new one
        // loads.
        cues = new ArrayList<>();
        setText("");
        if (url == null || url.isEmpty()) {
            return;
        }
        new Thread(() -> {
            List<Cue> parsed;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // Decoded as UTF-8 whatever charset the server declares.
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    parsed = parse(reader);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                // A failed connection or read leaves no cues, so nothing is shown.
                parsed = new ArrayList<>();
            }
            final List<Cue> result = parsed;
            handler.post(() -> {
                // The cues are swapped on the main thread, where showCueAt and the ticker read
                // them.
                cues = result;
                showCueAt(player != null ? player.getCurrentPosition() : -1);
            });
        }, "srt-download").start();
    }

    /** Shows the text of the cue covering positionMs, or nothing when no cue covers it. */
    public void showCueAt(long positionMs) {
        String text = "";
        for (Cue cue : cues) {
            // When cues overlap, the first in file order wins.
            if (positionMs >= cue.start && positionMs < cue.end) {
                text = cue.text;
                break;
            }
        }
        // setText is called only on a change, since this runs every 100 ms.
        if (!text.contentEquals(getText())) {
            setText(text);
        }
    }

    /**
     * Reads SRT blocks: an optional counter line, a "hh:mm:ss,mmm --> hh:mm:ss,mmm" line and the
     * text lines up to a blank line. Formatting tags such as &lt;i&gt; are dropped.
     */
    public static List<Cue> parse(Reader source) throws java.io.IOException {
        List<Cue> result = new ArrayList<>();
        BufferedReader reader = new BufferedReader(source);
        String line;
        long start = -1, end = -1;
        StringBuilder text = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            // Removing the byte-order mark lets the first block's lines still match.
            line = line.replace("\uFEFF", "").trim();
            Matcher m = TIMING.matcher(line);
            // A timing line closes any open cue even without a blank line before it. find also
            // accepts text after the end time.
            if (m.find()) {
                if (start >= 0) {
                    result.add(new Cue(start, end, text.toString()));
                }
                start = millis(m, 1);
                end = millis(m, 5);
                text.setLength(0);
            } else if (line.isEmpty()) {
                if (start >= 0) {
                    result.add(new Cue(start, end, text.toString()));
                }
                // After a blank line start is -1, so the next counter line falls through and is
                // ignored.
                start = -1;
                text.setLength(0);
            } else if (start >= 0) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                // Strips HTML-style tags and {\...} override blocks.
                text.append(line.replaceAll("<[^>]*>|\\{\\\\[^}]*\\}", ""));
            }
        }
        // Keeps the last cue when the file has no final blank line.
        if (start >= 0) {
            result.add(new Cue(start, end, text.toString()));
        }
        return result;
    }

    private static long millis(Matcher m, int group) {
        String ms = m.group(group + 3);
        // The fraction is right-padded, so ",5" is 500 ms and ",05" is 50 ms. For 01:02:03,004,
        // (1*60 + 2)*60 + 3 = 3723 s, giving 3723004 ms.
        while (ms.length() < 3) {
            ms = ms + "0";
        }
        return ((Long.parseLong(m.group(group)) * 60 + Long.parseLong(m.group(group + 1))) * 60
                + Long.parseLong(m.group(group + 2))) * 1000 + Long.parseLong(ms);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only with a player, since detaching removed the ticker.
        if (player != null) {
            handler.removeCallbacks(ticker);
            handler.post(ticker);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticker so a detached view is not updated every 100 ms.
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
