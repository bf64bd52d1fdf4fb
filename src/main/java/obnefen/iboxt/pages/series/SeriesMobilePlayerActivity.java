/*
 * Plays the episodes of one series season in a full-screen ExoPlayer, with touch controls for
 * seeking, play/pause, volume, screen brightness, audio and subtitle tracks, episode details and
 * an episode list. onCreate binds the views, loads the episode list (from a Realm query in M3U
 * mode, otherwise from settings) and calls playEpisode. playEpisode builds the stream URL and
 * either shows a resume dialog or calls startPlayback, which builds a fresh player on each call
 * and posts progressUpdater on the shared handler. onStop calls saveResumeAndRelease, which
 * rewrites the resume list under a series+season+title key and nulls the player, so later clicks
 * that check for a player do nothing. Track choosers list tracks behind a leading "Default" row,
 * and applyTrackSelection maps a chosen TrackInfoObj back to a player override.
 */
package obnefen.iboxt.pages.series;

import views.FragmentOps;

import app.task.DeferredAction;

import app.channel.ConfirmDialogFragment;
import app.channel.DetailFragment;
import app.channel.ListFragment;
import app.channel.PlayerCallbackHandler;
import app.channel.SeriesEpisodesFragment;

import app.livetv.TrackSelectListener;

import app.catchup.DispatchRunnable;

import core.ApiConstants;
import app.iptv.PlayerActivity;

import iptv.series.ui.SeriesMobileActionListener;
import iptv.series.ui.SeriesMobileMediaListener;
import iptv.series.ui.SeriesMobilePlayerClickListener;
import iptv.series.ui.SeriesMobilePlayerListener;

import network.RequestTask;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.datasource.DataSource;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.CaptionStyleCompat;

import com.google.gson.Gson;

import io.realm.RealmQuery;
import io.realm.RealmResults;

import obnefen.iboxt.R;
import obnefen.iboxt.models.EpisodeModel;
import obnefen.iboxt.models.ResumeModel;
import obnefen.iboxt.models.Season;
import obnefen.iboxt.models.SubtitleLinkModel;
import obnefen.iboxt.models.SubtitleModel;
import obnefen.iboxt.models.TrackInfoObj;
import obnefen.iboxt.models.WordModels;

import transactions.FragmentTransactionHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import org.json.JSONObject;


import utils.ConfigUtils;
import utils.CategoryPreferences;

import callbacks.KeyListener;
import callbacks.SubtitleListener;

import device.DeviceUtils;
import utils.PlayerFactories;

public class SeriesMobilePlayerActivity extends PlayerActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, KeyListener, SubtitleListener {

    public static final int MAX_RESOLUTION = 0;
    public CategoryPreferences settings;
    public WordModels wordModels = new WordModels();
    /**
     * Set to 10 by every resetHideTimer call.
     */
    public int controlsTimeout;
    /**
     * Raw list holding EpisodeModel objects; each access casts, and episodeIndex and the
     * playEpisode argument index into it.
     */
    public List episodes;
    /**
     * key is seriesName + seasonName + title with no separator, and is the name under which the
     * resume position is stored and looked up.
     */
    public String title, seriesName, seasonName, streamUrl, key;
    // Subtitle
    public ImageButton subButton;
    //several buttons
    public ImageButton audioButton, videoButton, infoButton, backButton, rewindButton, playPauseButton, forwardButton, episodeGroupButton;
    /**
     * Replaced in onCreate by the "tmdb_id" intent extra, which may be null, so the subtitle
     * button checks for both null and empty.
     */
    public String tmdbId = "";

    // TextView
    public TextView progTxt, totalTxt, titleTxt;


    public SeekBar progressBar, volumeBar, brightBar;
    public View touchActionListener;

    /**
     * A new instance is made on each resetHideTimer call; callers remove the current instance from
     * the handler first.
     */
    public DeferredAction hideControlsTask;
    public int episodeIndex;
    public long resumePosition = 0L;
    /**
     * seekStepCount is added to and reset within a single rewind or forward press, so it is 0
     * between presses.
     */
    public int retryCount = 0, seekStepCount = 0;
    /**
     * Makes sure the system write-settings screen is opened at most once per activity instance;
     * nothing here sets it back to false.
     */
    public boolean settingsWhitelisted = false;
    public final Handler handler = new Handler();
    /**
     * Removed from the handler before every post, so at most one delayed post of it is pending at
     * a time.
     */
    public final DispatchRunnable progressUpdater = new DispatchRunnable(7, this);
    // Track selection temps
    public int selectedSubIndex = 0;
    /**
     * Passed to ListFragment as the selected row for the audio chooser; row 0 is the "Default"
     * entry.
     */
    public int selectedAudioIndex = 0;
    /**
     * Shown in the info dialog together with videoCodec, drmScheme and bandwidth.
     */
    public String resolution = "1920x1080";

    public String drmScheme = "", bandwidth = "", videoCodec = "", stream_id = "";
    /**
     * Read from the "season_pos" intent extra and handed to the episode list dialog as its
     * selected index.
     */
    public int season_pos;

    /**
     * Kept so that a second tap on the info button dismisses the open dialog instead of opening
     * another.
     */
    public DetailFragment fragment;
    public SeriesEpisodesFragment episodesFragment;
    public ConfirmDialogFragment dialog, quitDialog;
    public AudioManager audioManager;
    /**
     * The music stream volume read in onCreate, used to set the starting position of the volume
     * bar.
     */
    public int currentVolume;

    /**
     * Starts a fresh 10-step countdown by making a new DeferredAction and running it at once;
     * callers remove the previous task from the handler first, so only the new one stays pending.
     */
    public final void resetHideTimer() {
        controlsTimeout = 10;
        hideControlsTask = new DeferredAction(8, this);
        hideControlsTask.run();
    }

    /**
     * Expects index to be a valid position into episodes; it is not bounds-checked here.
     */
    public final void playEpisode(int index) {
        // Clears the progress bar left over from the previous episode before the new stream
        // starts.
        progressBar.setProgress(0);
        title = ((EpisodeModel) episodes.get(index)).getTitle();
        // For example, "Show" + "Season 1" + "Ep 2" gives "ShowSeason 1Ep 2"; a null name is
        // joined in as the text "null".
        key = seriesName + seasonName + title;
        titleTxt.setText(title);
        // M3U playlists store a full URL on each episode; otherwise the URL is built from the
        // server, username and password with the episode id and container extension.
        if (settings.isM3u()) {
            streamUrl = ((EpisodeModel) episodes.get(index)).getUrl();
        } else {
            streamUrl = ConfigUtils.buildStreamUrl(settings.getServerUrl(), settings.getUsername(), settings.getPassword(),
                    ((EpisodeModel) episodes.get(index)).getId(), ((EpisodeModel) episodes.get(index)).getContainer_extension());
        }
        // A result of 0 means no saved entry, which selects the direct-playback branch below.
        resumePosition = getResumePosition(key);
        if (resumePosition != 0L) {

            // Controls stay hidden while the resume question is open; the dialog's callback
            // decides how playback goes on.
            controlsLayout.setVisibility(View.GONE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag("fragment_resume");
            // If a resume dialog is already present it is removed and the method returns, without
            // showing a new dialog or starting playback.
            if (prev != null) {
                FragmentTransactionHelper.removeFragment(ft, prev, null, false);
                return;
            }
            dialog = ConfirmDialogFragment.newInstance(wordModels.getResume(), wordModels.getResume_plyaback_from_ast_position(), wordModels.getStr_yes(), wordModels.getNo());

            dialog.callback = new SeriesMobileActionListener(this, 0);
            dialog.show(fragmentManager, "fragment_resume");
        } else {
            // Reached only when resumePosition is 0, so playback starts from the beginning with
            // the controls visible and the hide timer restarted.
            controlsLayout.setVisibility(View.VISIBLE);
            playPauseButton.requestFocus();
            startPlayback(resumePosition, streamUrl);
            // Removes the pending hide task before resetHideTimer replaces it, so the old one does
            // not stay queued.
            handler.removeCallbacks(hideControlsTask);
            resetHideTimer();
        }
    }

    /**
     * Any exception thrown while building or starting the player is caught and ignored, so a
     * failure shows no error from this method.
     */
    public final void startPlayback(long position, String url) {
        try {
            // Each call builds a new ExoPlayer, so the previous one is released first to free its
            // decoders and network resources.
            if (player != null) player.release();

            // Infer the adaptive mime type from the URL
            String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(url)));
            // inferContentType reads the URL path, for example ".m3u8" gives HLS and so an HLS
            // MIME type; for a plain file such as ".mp4" no adaptive type exists, the MIME type is
            // null and ExoPlayer detects the format itself.
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(Uri.parse(url))
                    .setMediaMetadata(new MediaMetadata.Builder().setTitle("title").build())
                    .setMimeType(mimeType)
                    .build();
            // Text tracks start disabled; embedded subtitles show only after applyTrackSelection
            // turns the text type back on.
            TrackSelectionParameters trackSelectionParameters = new
                    TrackSelectionParameters.Builder(this).setTrackTypeDisabled(
                            C.TRACK_TYPE_TEXT, true).build();

            ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this);
            // DRM license requests and media requests both use the user agent from settings.
            DefaultDrmSessionManagerProvider sessionProvider = new DefaultDrmSessionManagerProvider();
            sessionProvider.setDrmHttpDataSourceFactory(PlayerFactories.buildHttpDataSourceFactory(this, settings.getUserAgent()));
            DataSource.Factory dataSourceFactory = PlayerFactories.buildDataSourceFactory(this, settings.getUserAgent());
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this);
            mediaSourceFactory.setDataSourceFactory(dataSourceFactory);
            mediaSourceFactory.setDrmSessionManagerProvider(sessionProvider);
            player = playerBuilder
                    .setMediaSourceFactory(mediaSourceFactory)
                    .setRenderersFactory(PlayerFactories.buildRenderersFactory(this, true))
                    .build();
            player.setTrackSelectionParameters(trackSelectionParameters);
            player.addListener(new SeriesMobilePlayerListener(this));
            player.addAnalyticsListener(new SeriesMobileMediaListener(this));
            // Passing true lets the player handle audio focus itself, pausing and resuming as
            // other apps take focus.
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            player.setPlayWhenReady(true);
            playerView.setPlayer(player);
            player.setMediaItem(mediaItem);
            player.prepare();
            player.play();
            // The seek comes after prepare, and a position of 0 skips it so playback starts at the
            // beginning.
            if (position != 0) {
                player.seekTo(position);
            }
            // Restarts the progress updates 100 ms after the new player starts.
            handler.removeCallbacks(progressUpdater);
            handler.postDelayed(progressUpdater, 100L);
        } catch (Exception ignore) {
        }
    }


    public final void saveResumeAndRelease() {
        if (player != null) {
            // The name match here is exact, while getResumePosition matches ignoring case.
            String k = key;

            List<ResumeModel> resumes = settings.getResumeList();
            Iterator<ResumeModel> iterator = resumes.iterator();
            while (iterator.hasNext()) {
                ResumeModel entry = iterator.next();
                if (entry.getName().equals(k)) {
                    iterator.remove();
                }
            }
            // Saved before the check below, so an old entry is removed even when no new position
            // is kept, for example when playback stopped near the end.
            settings.saveResumeList(resumes);

            // A position is kept only past two minutes and more than ten seconds before the end:
            // at 90,000 ms nothing is saved, and in a 2,700,000 ms episode 2,695,000 ms is not
            // saved because 2,705,000 is not below the duration.
            if (player.getCurrentPosition() > 2 * 60000 && (player.getCurrentPosition() + 10 * 1000) < player.getDuration()) {
                ResumeModel resume = new ResumeModel();
                resume.setStream_id(stream_id);
                resume.setName(key);
                resume.setLast_position(player.getCurrentPosition());
                // Percent watched, truncated: 900,000 ms of 2,700,000 ms gives 33.
                int progress = (int) (player.getCurrentPosition() * 100 / player.getDuration());
                resume.setPro(progress);
                // The list is read again and the new entry goes to index 0, so the newest entry
                // comes first.
                List<ResumeModel> savedResumes = settings.getResumeList();
                savedResumes.add(0, resume);
                settings.saveResumeList(savedResumes);
            }

            // Nulling the field makes later calls to this method, and the click handlers that
            // check for a player, do nothing.
            player.stop();
            player.release();
            player = null;

        }
    }


    /**
     * Builds the chooser rows for subtitles found by the online search and shows them in a list
     * dialog.
     */
    public final void showSubtitleChooser(ArrayList<SubtitleModel.DataModel> subtitleModels) {
        ArrayList<String> subtitles = new ArrayList<>();
        // Index 0 is the "Default" choice, so subtitleModels entries sit one position higher
        // in the chooser.
        subtitles.add("Default");
        // Each row shows the language name for the entry's language code, in the same order as
        // subtitleModels.
        for (SubtitleModel.DataModel dataModel : subtitleModels) {
            subtitles.add(DeviceUtils.getLanguageName(dataModel.getAttributesModel().getLanguage()));
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A tap while a "fragment_subtitle" dialog exists removes that dialog and returns without
        // opening a new one.
        FragmentTransaction ft = FragmentOps.beginTransaction(fragmentManager, fragmentManager);
        Fragment prev = fragmentManager.findFragmentByTag("fragment_subtitle");
        if (prev != null) {
            FragmentTransactionHelper.removeFragment(ft, prev, null, false);
            return;
        }
        // The row chosen in the list is handled by PlayerCallbackHandler, which is given the same
        // subtitleModels list.
        ListFragment.newInstance(this, subtitles, selectedSubIndex, true,
                new PlayerCallbackHandler(this, 3, subtitleModels)).show(fragmentManager, "fragment_subtitle");
    }


    /**
     * Shares the "fragment_subtitle" tag with showSubtitleChooser, so an open dialog of either
     * kind is removed by this toggle.
     */
    public final void showTrackChooser(ArrayList<TrackInfoObj> tracks, boolean isSubtitle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = FragmentOps.beginTransaction(fragmentManager, fragmentManager);
        Fragment prev = fragmentManager.findFragmentByTag("fragment_subtitle");
        if (prev != null) {
            FragmentTransactionHelper.removeFragment(ft, prev, null, false);
            return;
        }

        // Build display labels
        ArrayList<String> labels = DeviceUtils.toTrackLabels(tracks);
        // The starting row depends on the kind of list: selectedSubIndex for text tracks,
        // selectedAudioIndex for audio.
        ListFragment.newInstance(this, labels, isSubtitle ? selectedSubIndex
                        : selectedAudioIndex, isSubtitle,
                new TrackSelectListener(this, isSubtitle, tracks, 3))
                .show(fragmentManager, "fragment_subtitle");
    }

    /**
     * The key-up event for BACK still goes to the default implementation.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Swallow the BACK key on key-down so it does nothing here.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Otherwise, delegate to the default implementation
        return super.dispatchKeyEvent(event);
    }

    /**
     * Handles the subtitle search response: a null object, a parse or conversion failure, or an
     * empty result each end in a no-subtitle toast, and otherwise the results open the chooser.
     */
    @Override
    public final void onSubtitleResult(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                SubtitleModel subtitleModel = new Gson().fromJson(jsonObject.toString(), SubtitleModel.class);
                if (!subtitleModel.getDataModels().isEmpty()) {
                    // A null data list throws inside this try and falls into the catch, which
                    // shows the no-subtitle toast.
                    ArrayList<SubtitleModel.DataModel> dataModels = ConfigUtils.toDataModels(subtitleModel.getDataModels());
                    showSubtitleChooser(dataModels);
                } else {
                    Toast.makeText(getApplicationContext(), wordModels.getNo_subtitle(), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                FragmentOps.showNoSubtitleToast(wordModels, getApplicationContext(), Toast.LENGTH_LONG);

            }

        } else {
            FragmentOps.showNoSubtitleToast(wordModels, getApplicationContext(), Toast.LENGTH_LONG);

        }
    }

    /**
     * Shows a subtitle file from its link in the separate subtitleView bound to the current
     * player; Gson failures are not caught here.
     */
    @Override
    public final void onSubtitleLinkResult(JSONObject jsonObject) {
        if (jsonObject != null) {
            SubtitleLinkModel result = new Gson().fromJson(jsonObject.toString(), SubtitleLinkModel.class);
            // After onStop there is no player, so the link is dropped without a message.
            if (player != null) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setPlayer(player);
                subtitleView.setSubSource(result.getLink());
            }
        } else {
            FragmentOps.showNoSubtitleToast(wordModels, getApplicationContext(), Toast.LENGTH_LONG);

        }
    }

    // onClick
    @Override
    public void onClick(View v) {
        // Each button id has its own branch; a view whose id matches none of them is ignored.
        int vId = v.getId();
        if (vId == R.id.f_replay_10Btn) {
            // Each seek press restarts the hide timer so the controls stay on screen.
            handler.removeCallbacks(hideControlsTask);
            resetHideTimer();
            if (player != null) {
                long currentPosition = player.getCurrentPosition();
                // seekStepCount is bumped to 10 and reset to 0 after each press, so every tap skips
                // exactly 10 seconds.
                seekStepCount = seekStepCount + 10;
                // Always 10,000 ms, since seekStepCount is 0 before the increment.
                long offset = seekStepCount * 1000L;
                // Rewinding never goes below the start: at 6,000 ms the player seeks to 1 ms, and
                // at 65,000 ms it seeks to 55,000 ms.
                if (currentPosition < offset) {
                    player.seekTo(1);
                } else {
                    player.seekTo(currentPosition - offset);
                }
                seekStepCount = 0;
                handler.removeCallbacks(progressUpdater);
                handler.postDelayed(progressUpdater, 100L);
            }
        } else if (vId == R.id.forward_10Btn) {
            handler.removeCallbacks(hideControlsTask);
            resetHideTimer();
            if (player != null) {
                long currentPosition = player.getCurrentPosition();
                long totalDuration = player.getDuration();
                seekStepCount = seekStepCount + 10;
                long offset = seekStepCount * 1000L;
                if (totalDuration < offset) {
                    player.seekTo(totalDuration - 10);
                } else {
                    player.seekTo(offset + currentPosition);
                }
                seekStepCount = 0;
                handler.removeCallbacks(progressUpdater);
                handler.postDelayed(progressUpdater, 100L);
            }
        } else if (vId == R.id.play_pauseBtn) {
            if (player != null) {
                // Toggles on playWhenReady, and the icon shows the action now available: the play
                // icon while paused.
                if (player.getPlayWhenReady()) {
                    player.setPlayWhenReady(false);
                    playPauseButton.setImageResource(R.drawable.ic_play);
                } else {
                    player.setPlayWhenReady(true);
                    playPauseButton.setImageResource(R.drawable.ic_pause);
                }
            }
        } else if (vId == R.id.audioButton) {
            // After onStop there is no player, and so no track to list.
            if (player == null) return;
            ArrayList<TrackInfoObj> audioTracks = buildTrackList(C.TRACK_TYPE_AUDIO);
            // The list always starts with the "Default" row, so a size of 1 means the stream has
            // no audio track of its own to choose.
            if (audioTracks.size() > 1) {
                showTrackChooser(audioTracks, false);
            } else {
                Toast.makeText(getApplicationContext(), wordModels.getNo_audio(), Toast.LENGTH_LONG).show();

            }
        } else if (vId == R.id.subButton) {
            if (player == null) return;
            ArrayList<TrackInfoObj> subTracks = buildTrackList(C.TRACK_TYPE_TEXT);
            // With no embedded text track beyond "Default", the code falls back to an online
            // subtitle search by tmdbId, season and episode number.
            if (subTracks.size() > 1) {
                showTrackChooser(subTracks, true);
            } else {
                // Without a tmdbId the search cannot be built, so only the no-subtitle toast is
                // shown.
                if (tmdbId == null || tmdbId.isEmpty()) {
                    FragmentOps.showNoSubtitleToast(wordModels, getApplicationContext(), Toast.LENGTH_LONG);
                } else {
                    // The search URL is built from the current episode's season and episode
                    // number, and the request goes out with the API key as the second argument.
                    RequestTask requestTask = new RequestTask(20, false);
                    requestTask.execute(ApiConstants.subtitleSearchUrl + tmdbId +
                                    "&season_number=" + ((EpisodeModel) episodes.get(episodeIndex)).getSeason() +
                                    "&episode_number=" + ((EpisodeModel) episodes.get(episodeIndex)).getEpisode_num(),
                            ApiConstants.subtitleApiKey);
                    requestTask.target = this;
                }
            }


        } else if (vId == R.id.rotate_Btn) {
            // The resize toggle only works while playWhenReady is true; FILL switches to FIT and
            // any other mode switches to FILL.
            if (player != null && player.getPlayWhenReady()) {
                if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FILL) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                } else {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                }
            }
        } else if (vId == R.id.infoButton) {
            // The info button toggles: a dialog that is already added is dismissed, and otherwise
            // a new one is built.
            if (fragment != null && fragment.isAdded()) {
                fragment.dismiss();
            } else {
                EpisodeModel episode = (EpisodeModel) episodes.get(episodeIndex);
                // In M3U mode the logo is always the stream icon; otherwise it is the movie image
                // when info is present, falling back to the stream icon.
                String logo = settings.isM3u() ? episode.getStream_icon() : episode.getInfo() != null ? episode.getInfo().getMovie_image() : episode.getStream_icon();
                String plot = episode.getInfo() != null ? episode.getInfo().getPlot() : "";
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = FragmentOps.beginTransaction(fragmentManager, fragmentManager);
                Fragment prev = fragmentManager.findFragmentByTag("fragment_info");
                if (prev != null) {
                    FragmentTransactionHelper.removeFragment(ft, prev, null, false);
                    return;
                }
                fragment = DetailFragment.newInstance(title, plot, logo, resolution, videoCodec, drmScheme, bandwidth);
                fragment.show(fragmentManager, "fragment_info");
            }
        } else if (vId == R.id.episodeGroupButton) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = FragmentOps.beginTransaction(fragmentManager, fragmentManager);
            Fragment prev = fragmentManager.findFragmentByTag("episode_group");
            if (prev != null) {
                FragmentTransactionHelper.removeFragment(ft, prev, null, false);
                return;
            }

            // The dialog gets the same episode list, with season_pos as its selected index and the
            // current episode as its scroll position; picks come back through
            // SeriesMobileActionListener with code 3.
            episodesFragment = new SeriesEpisodesFragment();
            episodesFragment.episodes = episodes;
            episodesFragment.selectedIndex = season_pos;
            episodesFragment.scrollPosition = episodeIndex;
            episodesFragment.playerHolder = new SeriesMobileActionListener(this, 3);
            episodesFragment.show(fragmentManager, "episode_group");
        } else if (vId == R.id.exitButton) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = FragmentOps.beginTransaction(fragmentManager, fragmentManager);
            Fragment prev = fragmentManager.findFragmentByTag("fragment_exit");
            if (prev != null) {
                FragmentTransactionHelper.removeFragment(ft, prev, null, false);
                return;
            }
            // The exit button asks for confirmation first; the answer is handled by
            // SeriesMobileActionListener with code 1.
            quitDialog = ConfirmDialogFragment.newInstance(wordModels.getStop_playback(), wordModels.getPlayback_description(), wordModels.getStr_yes(), wordModels.getNo());
            quitDialog.callback = new SeriesMobileActionListener(this, 1);
            quitDialog.show(fragmentManager, "fragment_exit");
        }
    }

    // OnCreate
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The order matters: views and settings are bound first, then the intent extras are read,
        // and playEpisode runs last because it uses all of them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_mobile_player);
        DeviceUtils.initialize(this);

        settings = new CategoryPreferences(this, 0);
        wordModels = ConfigUtils.getWords(this);

        aspectFrame = findViewById(R.id.aspect_frame);
        playerView = findViewById(R.id.sv_global);
        // Turning off embedded styles lets the settings-based caption style set below take effect
        // over styles carried in the stream.
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);


        subtitleView = findViewById(R.id.v_subtitle_view);
        subtitleView.setVisibility(View.GONE);

        // Text and background colours come from settings, with transparent window, no edge and
        // default typeface; Color.parseColor throws on a colour string it cannot parse.
        CaptionStyleCompat compat = new CaptionStyleCompat(Color.parseColor(settings.getSubtitleColor()), Color.parseColor(settings.getSubtitleBgColor()), 0, 0, 0, null);

        playerView.getSubtitleView().setStyle(compat);
        // The same point size goes to the player's own subtitle view and to the separate
        // subtitleView used for online subtitles.
        playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_PT, settings.getSubtitleSize());
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PT, settings.getSubtitleSize());
        subtitleView.setBackgroundColor(Color.parseColor(settings.getSubtitleBgColor()));
        subtitleView.setTextColor(Color.parseColor(settings.getSubtitleColor()));
        controlsLayout = findViewById(R.id.tools);
        // ImageButton

        backButton = findViewById(R.id.exitButton);
        rewindButton = findViewById(R.id.f_replay_10Btn);
        playPauseButton = findViewById(R.id.play_pauseBtn);
        forwardButton = findViewById(R.id.forward_10Btn);
        subButton = findViewById(R.id.subButton);
        infoButton = findViewById(R.id.infoButton);
        audioButton = findViewById(R.id.audioButton);
        videoButton = findViewById(R.id.rotate_Btn);
        episodeGroupButton = findViewById(R.id.episodeGroupButton);

        // TextView
        progTxt = findViewById(R.id.playback_time);
        totalTxt = findViewById(R.id.total_time);
        titleTxt = findViewById(R.id.titleTxt);


        // Seekbar
        progressBar = findViewById(R.id.exo_progress);
        // The progress bar works in percent, 0 to 100, and the seek code converts it to
        // milliseconds.
        progressBar.setMax(100);
        ImageView closeBtn = findViewById(R.id.btn_close);
        // The close button, the touch layer and the video surface each get a
        // SeriesMobilePlayerClickListener with a different code.
        closeBtn.setOnClickListener(new SeriesMobilePlayerClickListener(this, 0));
        progressBar.setOnSeekBarChangeListener(this);

        // onclickListener
        backButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        subButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        episodeGroupButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        touchActionListener = findViewById(R.id.action_listener);
        touchActionListener.setOnClickListener(new SeriesMobilePlayerClickListener(this, 1));

        playerView.getVideoSurfaceView().setOnClickListener(new SeriesMobilePlayerClickListener(this, 2));

        volumeBar = findViewById(R.id.volume_bar);
        volumeBar.setOnSeekBarChangeListener(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volumeBar.setMax(100);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The volume bar shows the music stream as a percentage: a volume of 7 out of 15 gives 46.
        int volume = (int) ((currentVolume / (float) maxVolume) * 100);
        volumeBar.setProgress(volume);

        brightBar = findViewById(R.id.bright_bar);
        // Set to 0 to 255 to match the system SCREEN_BRIGHTNESS range; the current value is read
        // with 0 as the default.
        brightBar.setMax(255);
        int brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        brightBar.setProgress(brightness);
        brightBar.setOnSeekBarChangeListener(this);

        // A missing string extra gives null; a missing position or season_pos gives 0.
        stream_id = getIntent().getStringExtra("stream_id");
        episodeIndex = getIntent().getIntExtra("position", 0);
        season_pos = getIntent().getIntExtra("season_pos", 0);
        seriesName = getIntent().getStringExtra("series_name");
        seasonName = getIntent().getStringExtra("season_name");

        tmdbId = getIntent().getStringExtra("tmdb_id");


        // In M3U mode episodes come from a Realm query matching both series and season name; if
        // none match, the first season of the series supplies the list.
        if (settings.isM3u()) {
            CategoryPreferences store = CategoryPreferences.getInstance(this);
            RealmQuery query = store.realm.where(EpisodeModel.class);
            query.equalTo("series_name", seriesName);
            query.equalTo("season_name", seasonName);
            RealmResults results = query.findAll();
            ArrayList list = new ArrayList<>(results);
            episodes = list;
            if (list.isEmpty()) {
                episodes = ((Season) CategoryPreferences.getInstance(this).getSeasons(seriesName).get(0)).getEpisodeModels();
            }
        } else {
            episodes = settings.getEpisodes();
        }
        // Starts with the episode whose position came in the intent.
        playEpisode(episodeIndex);
    }


    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int sbId = seekBar.getId();
        if (sbId == R.id.exo_progress) {
            // Only drags by the user seek; changes made from code arrive with fromUser false and
            // are ignored here.
            if ((player != null) && fromUser) {
                handler.removeCallbacks(progressUpdater);
                seekBar.setProgress(progress);
                // Convert from percentage (0-100) to actual duration
                long totalDuration = player.getDuration();
                // Percent to milliseconds: progress 25 of a 2,400,000 ms duration seeks to 600,000
                // ms.
                int seekPosition = (int) ((progress * totalDuration) / 100);
                player.seekTo(seekPosition);
                progTxt.setText(DeviceUtils.formatTime(seekPosition, false, false));
            }
        } else if (sbId == R.id.volume_bar) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Percent back to a volume step with integer division: 46 of a maximum of 15 gives 690
            // / 100 = 6.
            int newIndex = (maxVolume * progress) / 100;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newIndex, 0);
        } else if (sbId == R.id.bright_bar) {
            // Without permission to write system settings, the permission screen for this package
            // opens once and the drag has no effect.
            if (!Settings.System.canWrite(this)) {
                if (!settingsWhitelisted) {
                    settingsWhitelisted = true;
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + this.getPackageName()));
                    this.startActivity(intent);
                }
            } else {
                ContentResolver contentResolver = getContentResolver();
                // The system is switched to manual brightness so the stored value takes effect,
                // and the stored value is the bar value from 0 to 255.
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, progress);
                Window window = getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // The window brightness is set as well, on a 0 to 1 scale: a bar value of 128
                // gives about 0.50.
                layoutParams.screenBrightness = progress / 255.0f;
                window.setAttributes(layoutParams);
            }
        }
    }

    /**
     * Nothing is needed when a drag starts; seeking happens while dragging and again when the drag
     * ends.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }



    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // When a progress-bar drag ends, updates are stopped and the player seeks once more to the
        // final position; this method does not post progressUpdater again.
        if (player != null && seekBar.getId() == R.id.exo_progress) {
            handler.removeCallbacks(progressUpdater);
            long totalDuration = player.getDuration();
            // Convert from percentage (0-100) to actual duration
            int seekPosition = DeviceUtils.progressToPosition(seekBar.getProgress(), totalDuration);
            player.seekTo(seekPosition);
            progTxt.setText(DeviceUtils.formatTime(seekPosition, false, false));
        }
    }

    @Override
    public final void onStop() {
        // The player view is paused before the resume position is saved and the player released,
        // so leaving the screen always ends with no player.
        super.onStop();
        if (playerView != null) {
            playerView.onPause();
        }
        saveResumeAndRelease();
    }

    /**
     * Apply a TrackInfoObj selection to ExoPlayer for the given track type.
     * If track is null, text tracks are disabled and other types go back to the default selection.
     */
    public final void applyTrackSelection(TrackInfoObj track, int trackType) {
        // This method uses the player without a null check, so it must be called while a player
        // exists.
        if (track == null) {
            if (trackType == C.TRACK_TYPE_TEXT) {
                TrackSelectionParameters params = player.getTrackSelectionParameters()
                        .buildUpon()
                        .setTrackTypeDisabled(trackType, true)
                        .build();
                player.setTrackSelectionParameters(params);
            } else {
                TrackSelectionParameters params = player.getTrackSelectionParameters()
                        .buildUpon()
                        .clearOverridesOfType(trackType)
                        .build();
                player.setTrackSelectionParameters(params);
            }
            return;
        }
        // The builder starts from the current parameters, so settings for other track types are
        // kept.
        Tracks currentTracks = player.getCurrentTracks();
        TrackSelectionParameters.Builder builder = player.getTrackSelectionParameters().buildUpon();
        // Choosing a text track re-enables the text type that startPlayback (or the "Default" row)
        // disabled, and turns the saved setting on.
        if (trackType == C.TRACK_TYPE_TEXT) {
            settings.setSubtitleEnabled(true);
            builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false);
        }
        // setOverrideForType replaces any earlier override of the same type, so when several
        // groups have a match, the last such group decides.
        ListIterator<Tracks.Group> groups = currentTracks.getGroups().listIterator(0);
        while (groups.hasNext()) {
            Tracks.Group group = groups.next();
            if (group.getType() == trackType) {
                for (int i = 0; i < group.length; i++) {
                    Format trackFormat = group.getTrackFormat(i);
                    String language = trackFormat.language;
                    // A track is matched by language code and then by label ignoring case (a
                    // missing one matches a missing one); the first match in a group wins.
                    if (Objects.equals(language, track.getLangCode())) {
                        String label = trackFormat.label;
                        if (label == null ? track.getLabel() == null : label.equalsIgnoreCase(track.getLabel())) {
                            builder.setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), i));
                            break;
                        }
                    }
                }
            }
        }
        // If no track matched, the only change applied is turning text back on for a text request.
        player.setTrackSelectionParameters(builder.build());
    }

    /**
     * Returns the last position of the first entry whose name matches ignoring case, or 0 when
     * none does; entries are inserted newest first, so the newest match is found.
     */
    public final long getResumePosition(String name) {
        List resumes = settings.getResumeList();
        for (int i = 0; i < resumes.size(); i++) {
            if (((ResumeModel) resumes.get(i)).getName().equalsIgnoreCase(name)) {
                return ((ResumeModel) resumes.get(i)).getLast_position();
            }
        }
        return 0L;
    }

    /**
     * Index 0 is always the added "Default" entry, so chooser indexes are offset by one from
     * real tracks.
     */
    public final ArrayList<TrackInfoObj> buildTrackList(int trackType) {
        // Lists every track of the type in the current groups in group order, and a track's
        // language may be null.
        Tracks currentTracks = player.getCurrentTracks();
        ArrayList<TrackInfoObj> tracks = new ArrayList<>();
        // The "Default" row has the language code "default", which is the fixed first row in both
        // choosers.
        tracks.add(new TrackInfoObj("default", "Default", "Default"));
        ListIterator<Tracks.Group> groups = currentTracks.getGroups().listIterator(0);
        while (groups.hasNext()) {
            Tracks.Group group = groups.next();
            if (group.getType() == trackType) {
                for (int i = 0; i < group.length; i++) {
                    Format trackFormat = group.getTrackFormat(i);
                    String language = trackFormat.language;
                    tracks.add(new TrackInfoObj(language, DeviceUtils.getLanguageName(language), trackFormat.label));
                }
            }
        }
        return tracks;
    }

}
