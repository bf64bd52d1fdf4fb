/*
 * Plays the archived programmes of one channel from a day's programme list and drives a custom
 * control bar that hides itself after a countdown. Each programme change goes through playProgram,
 * which sets the index, resets the retry count, releases the old ExoPlayer and builds a new one
 * for the timeshift address that buildArchiveUrl returns. Clicks and remote keys call
 * togglePlayback, seekBy and playProgram, and each of them also calls showControls to restart the
 * hide countdown. onStop saves the position and releases the player. onRestart rebuilds the player
 * from currentStream and seeks back to that position.
 */
package obnefen.iboxt.pages.catchup;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import com.google.gson.Gson;

import app.catchup.CatchUpDialogCallback;
import app.catchup.CatchUpPlayerListener;
import app.catchup.DispatchRunnable;
import app.channel.ClickHandler;
import app.channel.ConfirmDialogFragment;
import app.iptv.PlayerActivity;
import app.task.DeferredAction;

import device.DeviceUtils;

import obnefen.iboxt.R;
import obnefen.iboxt.models.CatchUpEpg;
import obnefen.iboxt.models.WordModels;

import transactions.FragmentTransactionHelper;

import utils.CategoryPreferences;
import utils.ConfigUtils;
import utils.PlayerFactories;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Plays archived programmes of one channel, which CatchUpFragment starts with the extras
 * "position" (the chosen programme), "stream_id" (the channel) and "epg_model" (the day's
 * programmes as JSON). Each programme is played from the provider's timeshift address; after the
 * last retry the error dialog offers the next programme or exit, and Back asks before leaving.
 */
public class CatchUpPlayerActivity extends PlayerActivity implements View.OnClickListener {

    /** Seconds the controls stay on screen after they were shown. */
    public static final int CONTROLS_TIMEOUT = 5;
    /** Step of the rewind and forward buttons and keys, in milliseconds. */
    public static final long SEEK_STEP_MS = 10000;

    public CategoryPreferences settings;
    public WordModels wordModels = new WordModels();
    /**
     * Appended as the last path segment of every archive address, before ".ts".
     */
    public String streamId = "";
    public List<CatchUpEpg> programList = new ArrayList<>();
    public int currentIndex = 0;
    /**
     * Address of the playback in use; while it is still empty, onRestart has nothing to resume.
     */
    public String currentStream = "";
    public int retryCount = 0;
    /**
     * Saved by onStop and restored by onRestart; it stays 0 if no player existed at stop.
     */
    public long resumePosition = 0;

    public View loadingView;
    public View loadingOverlay;
    public TextView titleText;
    public TextView positionText;
    public TextView durationText;
    public SeekBar progressBar;
    public ImageButton previousButton;
    public ImageButton rewindButton;
    public ImageButton playPauseButton;
    public ImageButton forwardButton;
    public ImageButton nextButton;
    public ConfirmDialogFragment exitDialog;

    public final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted after every start and seek; removeCallbacks runs before each post so only one chain
     * is ever queued.
     */
    public final DispatchRunnable progressUpdater = new DispatchRunnable(1, this);
    public final Handler countdownHandler = new Handler(Looper.getMainLooper());
    public final DeferredAction countdownRunnable = new DeferredAction(2, this);
    /**
     * Reset to CONTROLS_TIMEOUT by each showControls call.
     */
    public int hideCountdown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_up_player);
        settings = new CategoryPreferences(this, 0);
        wordModels = ConfigUtils.getWords(this);

        playerView = findViewById(R.id.catchup_player_view);
        controlsLayout = findViewById(R.id.catchup_controls);
        loadingView = findViewById(R.id.catchup_loading);
        loadingOverlay = findViewById(R.id.catchup_loading_overlay);
        titleText = findViewById(R.id.catchup_player_title);
        positionText = findViewById(R.id.catchup_position);
        durationText = findViewById(R.id.catchup_total);
        progressBar = findViewById(R.id.catchup_progress);
        previousButton = findViewById(R.id.catchup_previous);
        rewindButton = findViewById(R.id.catchup_rewind);
        playPauseButton = findViewById(R.id.catchup_play_pause);
        forwardButton = findViewById(R.id.catchup_forward);
        nextButton = findViewById(R.id.catchup_next);

        playerView.setUseController(false);
        playerView.setOnClickListener(new ClickHandler(6, this));
        previousButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        currentIndex = getIntent().getIntExtra("position", 0);
        streamId = getIntent().getStringExtra("stream_id");
        String json = getIntent().getStringExtra("epg_model");
        if (json != null) {
            List<CatchUpEpg> list = new Gson().fromJson(json, new CatchUpEpgListToken().getType());
            if (list != null) {
                programList = list;
            }
        }
        // With a missing or unreadable "epg_model" the list stays empty, so any index ends up
        // here. The return is needed because playProgram would otherwise call get on an index
        // outside the list.
        if (currentIndex < 0 || currentIndex >= programList.size()) {
            finish();
            return;
        }
        playProgram(currentIndex);
    }

    /** Plays programme index of the day's list from the archive. */
    public final void playProgram(int index) {
        currentIndex = index;
        CatchUpEpg epg = programList.get(index);
        titleText.setText(DeviceUtils.decodeText(epg.getTitle()));
        retryCount = 0;
        // Releasing first keeps a single player alive and drops the progress callbacks of the
        // previous one.
        releasePlayer();
        startPlayback(buildArchiveUrl(epg));
        showControls();
    }

    /**
     * The provider's timeshift address of a programme:
     * server/timeshift/user/password/length in minutes/start as yyyy-MM-dd:HH-mm/stream id.ts. The
     * start is the programme's "start" text, which is in the provider's time; without it the start
     * timestamp is written in local time.
     */
    public final String buildArchiveUrl(CatchUpEpg epg) {
        // Length in whole minutes, truncated by integer division: start 1000 and stop 6430 give
        // 5430 / 60 = 90.
        long minutes = (epg.getStop_timestamp() - epg.getStart_timestamp()) / 60;
        Date date = epg.getStart() != null ? DeviceUtils.parseDate(epg.getStart()) : new Date(0L);
        // A missing start text yields epoch zero, and a parsed start at epoch zero is treated the
        // same way, so both fall back to the seconds timestamp.
        if (date.getTime() == 0L) {
            date = new Date(epg.getStart_timestamp() * 1000L);
        }
        // Locale.US keeps the digits ASCII; the time part of five past two in the afternoon is
        // written "14-05".
        String start = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(date);
        return settings.getServerUrl() + "/timeshift/" + settings.getUsername() + "/" + settings.getPassword() + "/"
                + minutes + "/" + start + "/" + streamId + ".ts";
    }

    public final void startPlayback(String url) {
        currentStream = url;
        loadingView.setVisibility(View.VISIBLE);
        loadingOverlay.setVisibility(View.VISIBLE);
        // A new factory and player are built for each address, using the stored user agent for the
        // HTTP requests.
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this);
        mediaSourceFactory.setDataSourceFactory(PlayerFactories.buildDataSourceFactory(this, settings.getUserAgent()));
        player = new ExoPlayer.Builder(this)
                .setMediaSourceFactory(mediaSourceFactory)
                .setRenderersFactory(PlayerFactories.buildRenderersFactory(this, true))
                .build();
        player.addListener(new CatchUpPlayerListener(this));
        // The true flag lets the player handle audio focus itself.
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        player.setPlayWhenReady(true);
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(Uri.parse(url)));
        player.prepare();
        player.play();
        // Restarts the progress updates for the new player.
        progressHandler.removeCallbacks(progressUpdater);
        progressHandler.post(progressUpdater);
    }

    public final void releasePlayer() {
        // Callbacks are cleared even when there is no player, so nothing is left posted after
        // onStop.
        progressHandler.removeCallbacks(progressUpdater);
        if (player == null) {
            return;
        }
        player.stop();
        player.release();
        // With player null, togglePlayback and seekBy do nothing until the next startPlayback.
        player = null;
        playerView.setPlayer(null);
    }

    /** Shows the controls and restarts their hide countdown. */
    public final void showControls() {
        controlsLayout.setVisibility(View.VISIBLE);
        hideCountdown = CONTROLS_TIMEOUT;
        // Removing before posting restarts the countdown instead of running two at once.
        countdownHandler.removeCallbacks(countdownRunnable);
        countdownHandler.post(countdownRunnable);
    }

    public final void togglePlayback() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            // The icon shows the action the button will perform next: play while paused, pause
            // while playing.
            playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        } else {
            player.play();
            playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
        }
    }

    public final void seekBy(long deltaMs) {
        if (player == null) {
            return;
        }
        // The target is clamped to 0 and, when the duration is known, to the duration. For
        // example, position 5000 with -10000 gives 0, and position 95000 with +10000 and duration
        // 100000 gives 100000.
        long target = Math.max(0, player.getCurrentPosition() + deltaMs);
        long duration = player.getDuration();
        // getDuration is negative while the length is unknown, so the upper clamp is skipped in
        // that case.
        if (duration > 0) {
            target = Math.min(target, duration);
        }
        player.seekTo(target);
        // Reposting refreshes the position display right after the seek instead of waiting for the
        // next tick.
        progressHandler.removeCallbacks(progressUpdater);
        progressHandler.post(progressUpdater);
    }

    public final void showExitDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment previous = fragmentManager.findFragmentByTag("fragment_exit");
        // A Back press while the dialog is up closes it, so Back toggles the dialog and never
        // stacks a second one.
        if (previous != null) {
            FragmentTransactionHelper.removeFragment(fragmentManager.beginTransaction(), previous, null, false);
            return;
        }
        exitDialog = ConfirmDialogFragment.newInstance(wordModels.getStop_playback(), wordModels.getPlayback_description(),
                wordModels.getStr_yes(), wordModels.getNo());
        // Callback code 1 decides what the dialog's answer does.
        exitDialog.callback = new CatchUpDialogCallback(this, 1);
        exitDialog.show(fragmentManager, "fragment_exit");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.catchup_play_pause) {
            togglePlayback();
        } else if (id == R.id.catchup_rewind) {
            seekBy(-SEEK_STEP_MS);
        } else if (id == R.id.catchup_forward) {
            seekBy(SEEK_STEP_MS);
        } else if (id == R.id.catchup_previous) {
            // At either end of the list the button changes nothing except keeping the controls
            // visible.
            if (currentIndex > 0) {
                playProgram(currentIndex - 1);
            }
        } else if (id == R.id.catchup_next) {
            if (currentIndex < programList.size() - 1) {
                playProgram(currentIndex + 1);
            }
        }
        // Any click, even one that changes nothing, restarts the hide countdown.
        showControls();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back never leaves directly; it only opens or closes the exit dialog.
                showExitDialog();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                togglePlayback();
                showControls();
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                seekBy(SEEK_STEP_MS);
                showControls();
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                seekBy(-SEEK_STEP_MS);
                showControls();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // The first key only brings the controls back; later keys move between them.
                if (controlsLayout.getVisibility() != View.VISIBLE) {
                    showControls();
                    // Focus starts on play/pause, so a second press of center or Enter toggles
                    // playback.
                    playPauseButton.requestFocus();
                    return true;
                }
                showControls();
                // Passing the key on lets the framework move focus or click the focused button.
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            // The position must be read before releasePlayer sets player to null.
            resumePosition = player.getCurrentPosition();
        }
        releasePlayer();
        // The hide countdown stops while the screen is not visible and starts again on the next
        // showControls.
        countdownHandler.removeCallbacks(countdownRunnable);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The address is kept across the stop, so the same programme is played again.
        if (!currentStream.isEmpty()) {
            startPlayback(currentStream);
            // The seek is issued right after prepare, and the player applies it once the media is
            // ready.
            player.seekTo(resumePosition);
        }
    }
}
