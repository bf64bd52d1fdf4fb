/*
 * Plays one movie full screen on a phone using a Media3 ExoPlayer with custom overlay controls.
 * onCreate reads the movie's identifiers from the launching intent and looks the movie up in the
 * stored category data. It then builds the stream URL and either starts playback at zero or shows
 * a resume dialog that carries the URL to its callback. Button clicks, the three seek bars and the
 * subtitle callbacks all act on the inherited player field, which startPlayback creates and
 * stopPlayback releases and sets to null. The handler reposts progressUpdater after every start or
 * seek, and scheduleControlsHide starts hideControlsTask to hide the controls.
 */
package obnefen.iboxt.pages.movie;

import views.FragmentOps;

import app.task.DeferredAction;

import app.channel.DetailFragment;
import app.channel.ListFragment;
import app.channel.ConfirmDialogFragment;
import app.channel.PlayerCallbackHandler;

import app.movieinfo.FavoriteCallback;
import app.movieinfo.ExitCallback;
import app.movieinfo.PlayerListener;
import app.movieinfo.PlayerClickListener;
import app.movieinfo.AnalyticsCallback;

import actions.ChannelActionRunnable;

import app.catchup.DispatchRunnable;

import app.livetv.TrackSelectListener;

import app.iptv.PlayerActivity;
import app.iptv.CategoryHelper;

import core.ApiConstants;
import network.RequestTask;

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
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.CaptionStyleCompat;

import com.google.gson.Gson;

import obnefen.iboxt.R;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SubtitleLinkModel;
import obnefen.iboxt.models.SubtitleModel;
import obnefen.iboxt.models.TrackInfoObj;
import obnefen.iboxt.models.WordModels;

import transactions.FragmentTransactionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import utils.CategoryPreferences;
import utils.ConfigUtils;

import callbacks.KeyListener;
import callbacks.SubtitleListener;

import device.DeviceUtils;
import utils.PlayerFactories;

public class MovieMobilePlayerActivity extends PlayerActivity implements
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        KeyListener,
        SubtitleListener  {
    /// Required fields
    public static final int DEFAULT_TRACK_INDEX = 0;
    /**
     * URL passed to startPlayback, set in onCreate from the movie's own URL for M3U sources or
     * built from the account settings otherwise.
     */
    public String streamUrl = "";
    public String movieName="";
    public String categoryName="";
    public String tmdbId="";
    public  String streamId="";
    /**
     * Saved position in milliseconds, read from the movie in onCreate; any non-zero value shows
     * the resume dialog instead of starting at zero.
     */
    public long resumeTime=0;
    public int retryCount=0;
    /**
     * Seconds to skip for the current rewind or forward tap; each tap adds 10 and resets it to 0
     * after seeking, so every tap moves 10 seconds.
     */
    public int seekStepCount=0;
    /**
     * Handler created with no looper argument, so it binds to the thread that constructs the
     * activity; it carries progressUpdater and hideControlsTask.
     */
    public final Handler handler = new Handler();
    public MovieModel movie;
    /**
     * Passed unchanged to the info dialog by the detail button.
     */
    public String resolution="1920x1080";
    //UI
    public ImageButton exitButton;
    public ImageButton rewindButton;
    public ImageButton playPauseButton;
    public ImageButton forwardButton;
    public ImageButton infoButton;
    public ImageButton subtitleButton;
    public ImageButton audioButton;
    public ImageButton resizeButton;
    public ImageButton favoriteButton;
    /**
     * Makes sure the system write-settings screen opens only once per activity instance, even
     * though the brightness bar keeps reporting changes while it is dragged.
     */
    public  boolean writeSettingsRequested=false;

    public TextView currentTimeText;
    public TextView durationText;
    public TextView titleText;
    public SeekBar progressSeekBar;

    //video controllers
    public View overlay;
    /**
     * brightnessBar runs from 0 to 255 like the system brightness setting, while volumeBar runs
     * from 0 to 100 percent and is scaled to the stream maximum.
     */
    public SeekBar brightnessBar,volumeBar;
    public AudioManager audioManager;
    /**
     * Music stream volume read once in onCreate to set the volume bar's starting position.
     */
    public int currentVolume;


    // UI helpers
    public int controlsHideDelay;
    /**
     * A new DeferredAction replaces this on every scheduleControlsHide call, so removeCallbacks
     * cancels only the instance currently held here.
     */
    public DeferredAction hideControlsTask;

    //Info
    public DetailFragment infoFragment;
    /**
     * Shown in the info dialog; the three technical values start empty, and description comes from
     * the intent and may be null.
     */
    public String drmScheme="", bandwidth="",videoCodec="", description;
    // Dialog for confirm resume
    public ConfirmDialogFragment resumeDialog;
    public ConfirmDialogFragment exitDialog;
    /**
     * Mirrors the stored favourite flag; a click flips it and the button colour before the save
     * request is sent.
     */
    public boolean isFavorite=false;
    public CategoryPreferences settings;
    public WordModels words=new WordModels();
    /**
     * Row highlighted when a picker opens; both start on the Default row.
     */
    public int selectedSubtitleIndex = DEFAULT_TRACK_INDEX;
    public int selectedAudioIndex = DEFAULT_TRACK_INDEX;
    /**
     * Removed before every postDelayed call so at most one copy is pending at a time.
     */
    public final DispatchRunnable progressUpdater = new DispatchRunnable(5,this);

    //Click listeners

    @Override
    public void onClick(View v) {
        // Each branch is chosen by the id of the clicked view; ids with no branch do nothing.
        if(v.getId()==R.id.channel_favourite) {
            // Favorites are refused for categories whose name contains these words, in any case.
            if(
            categoryName.toLowerCase().contains("xxx")||
            categoryName.toLowerCase().contains("porn")||
            categoryName.toLowerCase().contains("adult"))
            {
                // Returning here leaves both the flag and the button colour unchanged.
                Toast.makeText(this, words.getCant_add_this_movie(), Toast.LENGTH_SHORT).show();
                return;
            }
            else {
                // The field and colour change at once, then the new state is saved under the
                // movie's name, with 0 passed to the callback for a removal and 1 for an addition.
                if (isFavorite) {
                    isFavorite=false;
                    favoriteButton.setColorFilter(getResources().getColor(R.color.minor_color));
                    CategoryPreferences.getInstance(this).setMovieFavorite(movie.getName(),false, new FavoriteCallback(this,0));
                } else {
                    isFavorite=true;
                    favoriteButton.setColorFilter(getResources().getColor(R.color.luxury_color));
                    CategoryPreferences.getInstance(this).setMovieFavorite(movie.getName(),true, new FavoriteCallback(this,1));
                }
            }
        }
        else  if (v.getId() == R.id.exo_rew) {
            // Cancelling and then rescheduling restarts the hide timer, so the controls stay
            // visible after a tap.
            handler.removeCallbacks(hideControlsTask);
            scheduleControlsHide(); // reset timer
            if (player != null) {
                long currentPosition = player.getCurrentPosition();
                long skipMs = 10000;
                // Example: seekStepCount goes from 0 to 10, so skipMs is 10,000; at position
                // 25,000 the player seeks to 15,000, and at 4,000 it seeks to 1 instead of a
                // negative time.
                seekStepCount+=10;
                skipMs=1000L*seekStepCount;
                if (currentPosition < skipMs){
                    player.seekTo(1);
                }
                else
                    player.seekTo(currentPosition - skipMs);
                // Resetting keeps the next tap at 10 seconds instead of letting steps add up.
                seekStepCount=0;
                handler.removeCallbacks(progressUpdater);
                // Refreshes the shown position and bar 100 ms after the seek.
                handler.postDelayed(progressUpdater, 100);
            }
        } else if (v.getId() == R.id.exo_ffwd) {
            handler.removeCallbacks(hideControlsTask);
            scheduleControlsHide(); // reset timer
            if (player != null) {
                long currentPosition = player.getCurrentPosition();
                long duration = player.getDuration();
                seekStepCount+=10;
                long skipMs=1000L*seekStepCount;
                // skipMs is compared with the total duration: for a 600,000 ms movie at 300,000 a
                // tap seeks to 310,000, and only a duration under 10 seconds takes the branch that
                // seeks to 10 ms before the end.
                if (duration < skipMs) {
                    player.seekTo(duration - 10);
                } else {
                    player.seekTo(skipMs + currentPosition);
                }
                seekStepCount=0;
                handler.removeCallbacks(progressUpdater);
                handler.postDelayed(progressUpdater, 100);
            }
        } else if (v.getId() == R.id.play_pause) {
            if (player != null) {
                // The icon shows the action the next tap will perform: play while paused, pause
                // while playing.
                if (player.getPlayWhenReady()) {
                    player.setPlayWhenReady(false);
                    playPauseButton.setImageResource(R.drawable.baseline_play_arrow_24);
                } else {
                    player.setPlayWhenReady(true);
                    playPauseButton.setImageResource(R.drawable.baseline_pause_24);
                }
            }
        } else if (v.getId() == R.id.channel_audio) {
            // After onStop there is no player, and so no track to list.
            if (player == null) return;
            // The list always starts with the Default row, so a size above 1 means there is at
            // least one real audio track.
            ArrayList<TrackInfoObj> audioTracks = buildTrackList(C.TRACK_TYPE_AUDIO);
            if (audioTracks.size() > 1) {
                showTrackChooser(audioTracks, false);
            } else {
                Toast.makeText(getApplicationContext(), words.getNo_audio(), Toast.LENGTH_LONG).show();
            }

        } else if (v.getId() == R.id.channel_subtitle) {
            if (player == null) return;
            ArrayList<TrackInfoObj> subtitleTracks = buildTrackList(C.TRACK_TYPE_TEXT);
            // As with audio, more than one row means the stream has embedded text tracks;
            // otherwise the online search is tried when a tmdbId exists.
            if (subtitleTracks.size() > 1) {
                showTrackChooser(subtitleTracks, true);
            }
            else if (tmdbId != null && !tmdbId.isEmpty()) {
                // No embedded subtitles: ask the subtitle service for this movie
                RequestTask requestTask = new RequestTask(20, false);
                requestTask.execute(ApiConstants.subtitleSearchUrl + tmdbId, ApiConstants.subtitleApiKey);
                requestTask.target = this;
            }
            else{
                FragmentOps.showNoSubtitleToast(words,getApplicationContext(),Toast.LENGTH_LONG);
            }
        } else if (v.getId() == R.id.channel_fullscreen) {
            if (player != null && player.getPlayWhenReady()) {
                // The mode toggles only while playWhenReady is set, so taps while paused do
                // nothing; FILL crops the video to cover the view and FIT letterboxes it.
                if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FILL) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                } else {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                }
            }
        } else if (v.getId() == R.id.channel_detail) {

            // If already added, hide it
            if (infoFragment != null && infoFragment.isAdded()) {
                // A second tap on the info button closes the open dialog instead of opening
                // another.
                infoFragment.dismiss();
                return;
            }

            // Show the info dialog
            String name = movieName;
            String description =this.description;
            String icon =movie.getStreamIcon();
            String resolution = this.resolution;
            // Add fragment in FragmentManager
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = FragmentOps.beginTransaction(fragmentManager,fragmentManager);
            Fragment prev = fragmentManager.findFragmentByTag("fragment_info");
            // If a fragment with this tag already exists, a removal is added to the transaction
            // and the method returns without showing a new one; the exit, subtitle and resume
            // dialogs follow the same tag check.
            if (prev != null) {
                FragmentTransactionHelper.removeFragment(transaction,prev,null,false);
                return;
            }
            infoFragment = DetailFragment.newInstance(name, description,icon, resolution,videoCodec,drmScheme,bandwidth);
            infoFragment.show(fragmentManager, "fragment_info");
        } else if (v.getId() == R.id.channel_exit) {
            // Ask user to confirm stopping playback
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = FragmentOps.beginTransaction(fragmentManager,fragmentManager);
            Fragment prev = fragmentManager.findFragmentByTag("fragment_exit");
            if (prev != null) {
                FragmentTransactionHelper.removeFragment(fragmentTransaction,prev,null,false);
                return;
            }
            exitDialog = ConfirmDialogFragment.newInstance(words.getStop_playback(),words.getPlayback_description(),words.getStr_yes(),words.getNo());
            // The exit dialog's answer is handled by ExitCallback with code 0.
            exitDialog.callback = new ExitCallback(this,0);
            exitDialog.show(fragmentManager, "fragment_exit");
        } else if (v.getId() == R.id.player_overlay) {
            // A tap on the overlay only hides controls that are visible and cancels the pending
            // hide; while they are hidden the tap does nothing here.
            if (controlsLayout.getVisibility() == View.VISIBLE) {
                handler.removeCallbacks(hideControlsTask);
                controlsLayout.setVisibility(View.GONE);
            }

        }
    }
    //Player Call backs
    public final void startPlayback(long time, String url) {
        // Release existing player if any
        if (player != null) {
            // Releasing the old instance first makes sure only one player holds decoders and
            // listeners at a time.
            player.release();
        }
        // inferContentType looks at the URL, for example an .m3u8 path is HLS;
        // getAdaptiveMimeTypeForContentType returns the adaptive MIME type for HLS, DASH or
        // SmoothStreaming and null for other types, which leaves format detection to the media
        // source factory.
        String mimeType = Util.getAdaptiveMimeTypeForContentType(
                Util.inferContentType(Uri.parse(url)));
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(Uri.parse(url))
                .setMediaMetadata(new MediaMetadata.Builder()
                        .setTitle("title")
                        .build())
                .setMimeType(mimeType)
                .build();

        // Text tracks start disabled; applyTrackOverride turns them back on when the user picks a
        // subtitle.
        TrackSelectionParameters disableText = new TrackSelectionParameters.Builder(this)
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                .build();

        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this);
        DefaultDrmSessionManagerProvider drmProvider = new DefaultDrmSessionManagerProvider();
        // Both the DRM provider and the data source use the user agent from the settings, so every
        // request for the stream sends the same header.
        drmProvider.setDrmHttpDataSourceFactory(PlayerFactories.buildHttpDataSourceFactory(this, settings.getUserAgent()));
        DataSource.Factory dataSourceFactory = PlayerFactories.buildDataSourceFactory(this, settings.getUserAgent());
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this);
        mediaSourceFactory.setDataSourceFactory(dataSourceFactory);
        mediaSourceFactory.setDrmSessionManagerProvider(drmProvider);

        player = playerBuilder
                .setMediaSourceFactory(mediaSourceFactory)
                .setRenderersFactory(PlayerFactories.buildRenderersFactory(this, true))
                .build();
        player.setTrackSelectionParameters(disableText);
        player.addListener(new PlayerListener(this));
        player.addAnalyticsListener(new AnalyticsCallback(this));

        player.setAudioAttributes(AudioAttributes.DEFAULT, true); // let the player handle audio focus
        // playWhenReady is set before prepare so playback begins as soon as enough data is
        // buffered; a time of zero or less starts from the beginning, and a positive one seeks
        // after prepare to resume.
        player.setPlayWhenReady(true);
        playerView.setPlayer(player);
        player.setMediaItem(mediaItem);
        player.prepare();
        player.play();
        if (time > 0) {
            player.seekTo(time);
        }
        // Start progress updates
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater,100);
    }
    public final void stopPlayback() {
        // Does nothing once the player has already been released and set to null.
        if (player == null) return;
        // Save the playback position, or clear it near the start and the end
        if(player.getCurrentPosition()>2*60_000 && player.getCurrentPosition()+60_000<player.getDuration()) {
            int percent = (int) ((player.getCurrentPosition() * 100L) / player.getDuration());

            CategoryPreferences.getInstance(this).updateWatchProgress(movie.getStream_id(),tmdbId,true, player.getCurrentPosition(),percent,new FavoriteCallback(this,2));
        }
        else{
            CategoryPreferences.getInstance(this)
                    .updateWatchProgress(movie.getStream_id(),tmdbId,false,0,0,new FavoriteCallback(this,3));
        }
        // After release the field is set to null and the view is detached, so later clicks and
        // callbacks see a null player and skip player work.
        player.stop();
        player.release();
        player = null;
        playerView.setPlayer(null);
    }
    public final void showSubtitleChooser(ArrayList<SubtitleModel.DataModel> subData) {
        ArrayList<String> labels = new ArrayList<>();
        // Row 0 is the Default entry, and the rows after it follow the order of subData.
        labels.add("Default");

        for (SubtitleModel.DataModel dataModel : subData) {
            String languageLabel =DeviceUtils.getLanguageName(dataModel.getAttributesModel().getLanguage());
            labels.add(languageLabel);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = FragmentOps.beginTransaction(fragmentManager,fragmentManager);
        // Shares the "fragment_subtitle" tag with showTrackChooser, so only one of the two pickers
        // can be open; opening either while one exists removes it instead.
        Fragment prev = fragmentManager.findFragmentByTag("fragment_subtitle");
        if (prev != null) {
            FragmentTransactionHelper.removeFragment(transaction,prev,null,false);
            return;
        }
        // The handler receives the full result list so it can use the row the user picks.
        ListFragment listFragment=ListFragment.newInstance(this,labels,selectedSubtitleIndex ,true, new PlayerCallbackHandler(this,1,subData));
        listFragment.show(fragmentManager, "fragment_subtitle");
    }
    public final void showTrackChooser(ArrayList<TrackInfoObj> trackObjs, boolean isSubtitle) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = FragmentOps.beginTransaction(fragmentManager,fragmentManager);
        Fragment prev = fragmentManager.findFragmentByTag("fragment_subtitle");
        if (prev != null) {
            FragmentTransactionHelper.removeFragment(transaction,prev,null,false);
            return;
        }
        // Labels keep the order of trackObjs, so a row index equals the index in trackObjs, with
        // Default at 0.
        ArrayList<String> labels = DeviceUtils.toTrackLabels(trackObjs);
        int selIndex=isSubtitle? selectedSubtitleIndex :selectedAudioIndex;
        ListFragment listFragment=ListFragment.newInstance(this,labels, selIndex, isSubtitle, new TrackSelectListener(this,isSubtitle,trackObjs,1));
        listFragment.show(fragmentManager, "fragment_subtitle");

    }
    /**
     * Requires a non-null player. A null track means the Default row was chosen: subtitles are
     * switched off, and any other type loses its overrides so the player's automatic choice
     * returns. Otherwise it searches the current groups of the given type for the matching format
     * and installs it as an override.
     */
    public final void applyTrackOverride(TrackInfoObj trackObj, int trackType) {
        if (trackObj == null) {
            //User chose default one
            if (trackType == C.TRACK_TYPE_TEXT)   // disable text tracks
                player.setTrackSelectionParameters(
                        player.getTrackSelectionParameters()
                                .buildUpon()
                                .setTrackTypeDisabled(trackType, true) // disables caption
                                .build());
            else  //to reselect default for the other types
            {
                player.setTrackSelectionParameters(
                        player.getTrackSelectionParameters()
                                .buildUpon()
                                .clearOverridesOfType(trackType)
                                .build());
            }
            return;
        }
        // Snapshot of the groups the player currently exposes; the track to match came from the
        // same kind of snapshot in buildTrackList.
        Tracks tracks = player.getCurrentTracks();
        // Create a new mutable builder from current parameter
        TrackSelectionParameters.Builder builder = player.getTrackSelectionParameters().buildUpon();

        // Turn text tracks back on when a subtitle is picked
        if (trackType == C.TRACK_TYPE_TEXT) {
            // Picking a subtitle re-enables text tracks that startPlayback (or the "Default" row)
            // disabled, and turns the saved setting on.
            if (!settings.isSubtitleEnabled()) {
                settings.setSubtitleEnabled(true);
            }
            builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false);
        }
        // Iterate through track groups
        for (Tracks.Group group : tracks.getGroups()) {
            // Only groups of the requested type are searched.
            if (group.getType() != trackType) continue;
            // Loop through individual tracks inside group
            for (int i = 0; i < group.length; i++) {
                Format format = group.getTrackFormat(i);
                // A track must match both its language code and its label, ignoring case. A track
                // without a language or a label matches the listed track that has none either.
                if (Objects.equals(format.language, trackObj.getLangCode())) {
                    if (format.label == null ? trackObj.getLabel() == null :
                            format.label.equalsIgnoreCase(trackObj.getLabel())) {
                        builder.setOverrideForType(
                                new TrackSelectionOverride(group.getMediaTrackGroup(), i));

                        // break leaves only the inner loop; a later group of the same type can
                        // still match, and because setOverrideForType replaces any override of
                        // that type, the last matching group wins.
                        break;
                    }
                }
            } // end for tracks
        } // end for groups
        // Apply new parameters (exactly once)
        player.setTrackSelectionParameters(builder.build());
    }
    /**
     * Requires a non-null player. Every track of every group of the given type is listed in group
     * order after the Default row, whether or not it is selected.
     */
    public final ArrayList<TrackInfoObj> buildTrackList(final int type) {
        Tracks tracks = player.getCurrentTracks();
        ArrayList<TrackInfoObj> trackObjs = new ArrayList<>();

        trackObjs.add(new TrackInfoObj("default", "Default", "Default"));

        for (Tracks.Group group : tracks.getGroups()) {
            if (group.getType() != type) continue;

            for (int i = 0; i < group.length; i++) {
                // language and label may be null; they are stored as-is, which the null-aware
                // comparison in applyTrackOverride relies on.
                Format format = group.getTrackFormat(i);

                trackObjs.add(
                        new TrackInfoObj(
                                format.language,
                                DeviceUtils.getLanguageName(format.language),
                                format.label
                        )
                );
            }
        }

        return trackObjs;
    }

    //Controls
    public final void scheduleControlsHide() {
        // Each call resets the delay to 10 and creates a fresh DeferredAction, whose run is called
        // directly rather than posted.
        controlsHideDelay=10;
        hideControlsTask = new DeferredAction(6,  this);
        hideControlsTask.run(); // start first-time hide

    }
    //Seekbar callbacks
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.progress_seekbar) {
            // Updates from progressUpdater arrive with fromUser false and are ignored, so
            // redrawing the bar never triggers a seek.
            if (player == null || !fromUser) return;
            handler.removeCallbacks(progressUpdater);
            seekBar.setProgress(progress);
            // Example: duration 5,400,000 ms and progress 40 gives 2,160,000 ms; the long product
            // is cast to int for seekTo.
            int seekTo = (int) (player.getDuration() * progress / 100L);
            player.seekTo(seekTo);
            currentTimeText.setText(DeviceUtils.formatTime(seekTo, false, false));
        }else if (seekBar.getId() == R.id.volume_seekbar) {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Integer division truncates: with a stream maximum of 15 and progress 50 the volume
            // becomes 7; flags 0 means no system volume UI is shown.
            int scaledVolume = max * progress / 100;
            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    scaledVolume,
                    0
            );
       }
       else if (seekBar.getId() == R.id.brightness_seekbar) {
            // Writing system settings needs the WRITE_SETTINGS grant; without it, the first change
            // opens the system grant screen once and this and later changes are dropped until
            // access is given.
            if (!Settings.System.canWrite(this)) {
                if (!writeSettingsRequested) {
                    writeSettingsRequested = true;
                    Intent intent =
                            new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
                return;
            }
                int value = progress; // slider max already 255

                // Manual mode is set first so automatic brightness does not override the value
                // written next.
                Settings.System.putInt(
                        getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                );

                Settings.System.putInt(
                        getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS,
                        value
                );

                Window window = getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // The window setting takes effect at once for this screen; for example 128 becomes
                // about 0.502.
                params.screenBrightness = value / 255f; // immediate UI effect
                window.setAttributes(params);

        }
    }
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (player == null) return;
        if (seekBar.getId() == R.id.progress_seekbar) {
            handler.removeCallbacks(progressUpdater);
            long duration = player.getDuration();
            // On release the final bar position is converted back to milliseconds and seeked
            // again, without reposting progressUpdater here.
            int position = DeviceUtils.progressToPosition(seekBar.getProgress(), duration);
            player.seekTo(position);
            currentTimeText.setText(DeviceUtils.formatTime(position, false, false));
        }
    }
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the key-down of Back is consumed, so the user leaves through the exit button's
            // confirmation dialog; every other event goes to the default dispatch.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // back key is consumed
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // Subtitles
    @Override
    public final void onSubtitleResult(JSONObject result) {
        if (result != null) {
            try {
                // A parse failure or a null data list throws inside the try and ends in the same
                // no-subtitle toast as a null result.
                SubtitleModel subtitleModel = new Gson().fromJson(result.toString(), SubtitleModel.class);
                if (!subtitleModel.getDataModels().isEmpty()) {
                    showSubtitleChooser(ConfigUtils.toDataModels(subtitleModel.getDataModels()));
                } else {
                    Toast.makeText(getApplicationContext(), words.getNo_subtitle(), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                FragmentOps.showNoSubtitleToast(words, getApplicationContext(), Toast.LENGTH_LONG);
            }
        } else {
            FragmentOps.showNoSubtitleToast(words, getApplicationContext(), Toast.LENGTH_LONG);
        }
    }
    @Override
    public final void onSubtitleLinkResult(JSONObject result) {
        if (result != null) {
            // The downloaded link is shown in the separate subtitle view, which is made visible
            // and given the current player.
            SubtitleLinkModel subtitleLinkModel = new Gson().fromJson(result.toString(), SubtitleLinkModel.class);
            // If the player was released before the answer arrived, the link is ignored.
            if (player != null) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setPlayer(player);
                subtitleView.setSubSource(subtitleLinkModel.getLink());
            }
        } else {
            FragmentOps.showNoSubtitleToast(words, getApplicationContext(), Toast.LENGTH_LONG);

        }
    }

    //lifecycle
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_view_mobile);
        DeviceUtils.initialize(this);

        // settings must be set before startPlayback, which reads the user agent from it.
        settings=new CategoryPreferences(this, 0);
        words= ConfigUtils.getWords(this);
        aspectFrame = findViewById(R.id.video_frame);

        playerView = findViewById(R.id.player_view);
        // Embedded caption styles are ignored so the stored colour, background and size below
        // apply to embedded subtitles too.
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        subtitleView = findViewById(R.id.player_subtitle_view);
        subtitleView.setVisibility(View.GONE);
        // The stored colours must be strings that Color.parseColor accepts, since it throws
        // IllegalArgumentException otherwise.
        CaptionStyleCompat subtitleStyle =
                new CaptionStyleCompat(
                        Color.parseColor(settings.getSubtitleColor()),
                        Color.parseColor(settings.getSubtitleBgColor()),
                        Color.TRANSPARENT,
                        CaptionStyleCompat.EDGE_TYPE_NONE,
                        Color.TRANSPARENT,
                        null
                );
        // Both subtitle views use the same stored size in points, so embedded and downloaded
        // subtitles look alike.
        playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_PT,
                settings.getSubtitleSize()
        );

        playerView.getSubtitleView().setStyle(subtitleStyle);
        subtitleView.setTextSize(
                TypedValue.COMPLEX_UNIT_PT,
                settings.getSubtitleSize()
        );

        subtitleView.setBackgroundColor(
                Color.parseColor(settings.getSubtitleBgColor())
        );
        subtitleView.setTextColor(
                Color.parseColor(settings.getSubtitleColor())
        );
        /// Find Controls
        overlay=findViewById(R.id.player_overlay);
        controlsLayout = findViewById(R.id.custom_controller);
        exitButton=findViewById(R.id.channel_exit);
        ImageButton brightButton=findViewById(R.id.channel_bright);
        rewindButton = findViewById(R.id.exo_rew);
        playPauseButton = findViewById(R.id.play_pause);
        forwardButton = findViewById(R.id.exo_ffwd);
        ImageButton secondaryButton=findViewById(R.id.btn_secondary);
        infoButton=findViewById(R.id.channel_detail);
        subtitleButton=findViewById(R.id.channel_subtitle);
        audioButton=findViewById(R.id.channel_audio);
        resizeButton =findViewById(R.id.channel_fullscreen);
        favoriteButton=findViewById(R.id.channel_favourite);

        currentTimeText = findViewById(R.id.exo_position);
        durationText = findViewById(R.id.exo_duration);
        titleText = findViewById(R.id.channel_title);
        progressSeekBar = findViewById(R.id.progress_seekbar);
        progressSeekBar.setMax(100);

        ImageView logo = findViewById(R.id.channel_logo);
        // The logo and the video surface use PlayerClickListener with codes 0 and 1 instead of
        // this activity's onClick.
        logo.setOnClickListener(new PlayerClickListener(this,0));


        progressSeekBar.setOnSeekBarChangeListener(this);
        rewindButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        resizeButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        overlay.setOnClickListener(this);
        playerView.getVideoSurfaceView().setOnClickListener(new PlayerClickListener(this,1));
        volumeBar = findViewById(R.id.volume_seekbar);
        volumeBar.setOnSeekBarChangeListener(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volumeBar.setMax(100);
        // Read current volume
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: volume 7 of a maximum of 15 gives 46 percent on the 0–100 bar.
        int percentVolume = (int) ((currentVolume / (float) max) * 100);
        volumeBar.setProgress(percentVolume);

        brightnessBar=findViewById(R.id.brightness_seekbar);
        brightnessBar.setMax(255);
        // Falls back to 0 when the setting is missing; the bar uses the same 0–255 scale as the
        // setting.
        int brightness = Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);
        brightnessBar.setProgress(brightness);
        brightnessBar.setOnSeekBarChangeListener(this);

        // The movie is described only by intent extras; in the non-M3U branch stream_id must be
        // present, because isEmpty is called on it.
        description=getIntent().getStringExtra("description");
        movieName = getIntent().getStringExtra("name");
        tmdbId = getIntent().getStringExtra("tmdb_id");
        categoryName = getIntent().getStringExtra("category_name");
        streamId = getIntent().getStringExtra("stream_id");
         // M3U sources are always looked up by name; other sources use the stream id when one was
         // given and the name otherwise.
         if(settings.isM3u()){
             movie = CategoryPreferences.getInstance(this).findMovieByName(movieName);
         }
        else {

            if(streamId.isEmpty())
            movie = CategoryPreferences.getInstance(this).findMovieByName(movieName);
            else
            movie = CategoryPreferences.getInstance(this).findMovieById(streamId);
        }
        // The lookup must find a movie, since its fields are read directly from here on.
        isFavorite=movie.isIs_favorite();
        titleText.setText(movieName);
        if(isFavorite)
            favoriteButton.setColorFilter(getResources().getColor(R.color.luxury_color));
        else
            favoriteButton.setColorFilter(getResources().getColor(R.color.minor_color));

        // Direct sources carry their own URL, otherwise it is built from the account
        if(settings.isM3u())
         streamUrl=movie.getUrl();
        else
         streamUrl=ConfigUtils.buildMovieUrl(settings.getServerUrl(),settings.getUsername(),settings.getPassword(),movie.getStream_id(),movie.getExtension());
         resumeTime=movie.getTime();
         // With a saved position, playback does not start here; the resume dialog's callback
         // receives the URL, and an existing resume dialog is removed and the method returns
         // early.
         if(resumeTime!=0)
         {
             String url=streamUrl;
             FragmentManager fragmentManager = getSupportFragmentManager();
             FragmentTransaction transaction = FragmentOps.beginTransaction(fragmentManager,fragmentManager);

             Fragment prev = fragmentManager.findFragmentByTag("fragment_resume");
             if (prev != null) {
                 FragmentTransactionHelper.removeFragment(transaction,prev,null,false);
                 return;
             }
             resumeDialog=ConfirmDialogFragment.newInstance(words.getResume(),words.getResume_plyaback_from_ast_position(),words.getStr_yes(),words.getNo());
             resumeDialog.callback = new ChannelActionRunnable(this,11,url);
             resumeDialog.show(fragmentManager, "fragment_resume");
         }
         else
         {
             // With nothing to resume, the controls are shown, playback starts at zero and the
             // hide timer starts.
             controlsLayout.setVisibility(View.VISIBLE);
             startPlayback(0,streamUrl);
             scheduleControlsHide();
         }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (playerView != null) {
            // Each time the activity stops, the view is paused and stopPlayback saves or clears
            // the progress and releases the player.
            playerView.onPause();
        }
        stopPlayback();
    }
}
