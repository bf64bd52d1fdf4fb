/*
 * Shows one series and plays its episodes. onCreateView finds the SeriesModel in Realm, by id or,
 * for M3U playlists, by name. It then builds the buttons, the season row and the episode row, and
 * gets seasons either from an API request or, for M3U, from CategoryPreferences through
 * setupSeasons. Picking a season fills the episode row and selects the saved resume episode, and
 * the play button hands the selected episode to the internal player, VLC or an external player, as
 * settings choose. D-pad keys move focus between the back button, the action buttons, the season
 * row and the episode row, and a backdrop task runs on a main-thread handler until onDestroy
 * removes it.
 */
package iptv.series.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.HorizontalGridBinding;
import app.databinding.HorizontalGridBindingBase;
import app.iptv.BaseFragment;
import app.iptv.PlayerActivity;
import app.movieinfo.DialogCancelListener;
import app.movieinfo.MovieInfoCallback;
import app.movieinfo.PlayerChoiceListener;
import app.movies.adapters.EpisodeAdapter;
import app.movies.listeners.DetailCallback;

import io.realm.Realm;
import io.realm.RealmQuery;

import obnefen.iboxt.R;
import obnefen.iboxt.models.EpisodeModel;
import obnefen.iboxt.models.InfoSerie;
import obnefen.iboxt.models.Season;
import obnefen.iboxt.models.SeriesModel;
import obnefen.iboxt.models.WordModels;
import obnefen.iboxt.pages.MainActivity;
import obnefen.iboxt.pages.series.SeriesMobilePlayerActivity;
import obnefen.iboxt.pages.series.SeriesPlayerActivity;

import app.grid.ChannelGridAdapter;

import app.player.PlayerInfo;

import utils.CategoryPreferences;
import utils.ConfigUtils;

import app.api.ApiFactory;

import device.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * settings and tag are inherited from BaseFragment; this class listens for clicks on the play,
 * trailer, favourite and back buttons.
 */
public class SeriesDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView; the key, click and focus handlers all read it, so they need the view to
     * exist.
     */
    public HorizontalGridBindingBase binding;

    public SeriesModel series;
    public InfoSerie seriesInfo;
    public ChannelGridAdapter seasonAdapter;

    public boolean isFavorite = false;
    /**
     * selectedEpisode indexes the episodes of the selected season, and selectedSeason indexes
     * seriesInfo's season list; the play button reads both.
     */
    public int selectedEpisode = 0;
    public int selectedSeason = 0;
    public EpisodeAdapter episodeAdapter;
    public ArrayList seasonList;
    public MainActivity navigator;
    public String currentTag;
    public Handler handler;
    /** This screen's words, loaded with its labels in refreshTexts. */
    public WordModels labels;
    /** Backdrops of the series and the one shown, rotated by backdropTask. */
    public ArrayList imageUrls = new ArrayList();
    public String currentImageUrl = "";

    public SeriesScrollTask backdropTask;
    public SeriesScrollTask scrollTask;

    /**
     * Matches by comparing number with the decimal text of each season's number, so "03" does not
     * match season 3; the first match wins. When nothing matches, number must parse as an int, or
     * Integer.parseInt throws NumberFormatException.
     */
    public static Season findSeason(SeriesDetailFragment fragment, ArrayList seasons, String number) {
        for (Season season : (ArrayList<Season>) seasons) {
            if (number.equals(String.valueOf(season.getSeason_number()))) {
                return season;
            }
        }
        // No season with this number: create a placeholder season
        return new Season("Season  " + number, Integer.parseInt(number), "");
    }

    /**
     * The name, id and category travel in the arguments, which onCreate and onCreateView read
     * back; navigator goes straight into the field, and the Left key reads it.
     */
    public static SeriesDetailFragment newInstance(String name, String seriesId, String categoryName, MainActivity navigator) {
        SeriesDetailFragment fragment = new SeriesDetailFragment();
        Bundle args = new Bundle();
        args.putString("tag", "series_details");
        args.putString("name", name);
        args.putString("series_id", seriesId);
        args.putString("category_name", categoryName);
        fragment.navigator = navigator;
        fragment.setArguments(args);
        return fragment;
    }

    public SeriesDetailFragment() {
        seasonList = new ArrayList<>();
        currentTag = "";
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Only key-down events act; key-up and every other key fall through to false, so the
        // caller handles them.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up moves focus one level at a time: episodes to seasons, seasons to play,
                    // and any action button to back. From anywhere else it returns false.
                    if (binding.channelGrid.hasFocus()) {
                        binding.categoryGrid.requestFocus();
                        return true;
                    }
                    if (binding.categoryGrid.hasFocus()) {
                        binding.playButton.requestFocus();
                        return true;
                    }

                    if (binding.firstButton.hasFocus() || binding.warningFavoriteButton.hasFocus() || binding.playButton.hasFocus()) {
                        binding.backButton.requestFocus();
                        return true;
                    }

                    return false;


                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down mirrors Up: back to play, any action button to the season row, and the
                    // season row to the episode row.
                    if (binding.backButton.hasFocus()) {
                        binding.playButton.requestFocus();
                        return true;
                    }
                    if (binding.firstButton.hasFocus() || binding.warningFavoriteButton.hasFocus() || binding.playButton.hasFocus()) {
                        binding.categoryGrid.requestFocus();
                        return true;
                    }
                    if (binding.categoryGrid.hasFocus()) {
                        binding.channelGrid.requestFocus();
                        return true;
                    }
                    // Down in the episode row is consumed, so focus stays in the bottom row.
                    if (binding.channelGrid.hasFocus()) {
                        return true;
                    }
                    return false;


                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // The navigator is the main activity. Left is swallowed only
                    // when that activity allows returning to the menu.
                    if (navigator.backToMenuAllowed) {
                        return true;
                    }
                    return false;

                // When the Back key is pressed
                case KeyEvent.KEYCODE_BACK:
                    // Back removes this screen from the parent's back stack and reports the key as
                    // handled.
                    getParentFragmentManager().popBackStack();
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean requestContentFocus() {
        return binding.playButton.requestFocus();
    }

    @Override
    public void refreshTexts() {
        // labels must be loaded before updateFavoriteButton, which takes its texts from it; the
        // favourite button text follows the current isFavorite.
        labels = ConfigUtils.getWords(getContext());
        updateFavoriteButton(isFavorite);
        binding.descriptionText.setText(labels.getSeries());
        binding.playButton.setText(labels.getPlay());
        // warningFavoriteButton is the trailer button here; onCreateView hides it when the series
        // has no YouTube link.
        binding.warningFavoriteButton.setText(labels.getTrailer());
    }

    public void playEpisode(int index,EpisodeModel episodeModel) {

        // Kept in the field, so the play button later reuses this episode index.
        selectedEpisode = index;

        // Records the series name with the season and episode index before any player starts, so
        // the record is made even when launching a player fails.
        CategoryPreferences.getInstance(getContext()).updateSeries(series.getName(),true,selectedSeason,index,new EpisodeClickListener(this, 2));
        // Get player type from IPTV Preferences
        int playerType = settings.getPlayerType();

        String url;
        // M3U episodes carry their own URL; otherwise the URL is built from the server, the
        // credentials, the episode id and its container extension.
        if (settings.isM3u()) {
            url = episodeModel.getUrl();
        } else {
            url = ConfigUtils.buildStreamUrl(settings.getServerUrl(),settings.getUsername(),settings.getPassword(),episodeModel.getId(),episodeModel.getContainer_extension());
        }


        // Play in internal player
        if (playerType == 0) {
            // Only non-M3U playlists save the season's episode list, as JSON under
            // "episode_models" in the settings' SharedPreferences. apply() writes to disk in the
            // background, but the in-memory value is readable at once.
            if (!settings.isM3u()) {
                List<EpisodeModel> episodeModels = seriesInfo.getSeasons().get(selectedSeason).getEpisodeModels();
                SharedPreferences.Editor editor = ((SharedPreferences) settings.store).edit();
                editor.putString("episode_models", settings.gson.toJson(episodeModels));
                editor.apply();
            }


            Intent intent;

            // TV devices get SeriesPlayerActivity and other devices get
            // SeriesMobilePlayerActivity; both branches call finishPlayer twice before starting.
            if (ConfigUtils.isTv(getContext())) {
                intent = new Intent(getContext(), SeriesPlayerActivity.class);
                PlayerActivity.finishPlayer();
                PlayerActivity.finishPlayer();

            } else {
                intent = new Intent(getContext(), SeriesMobilePlayerActivity.class);
                PlayerActivity.finishPlayer();
                PlayerActivity.finishPlayer();
            }


            // The internal player gets ids and indices rather than the built url: season_pos and
            // position index seriesInfo's seasons and that season's episodes.
            intent.putExtra("stream_id",series.getSeries_id());
            intent.putExtra("season_pos",selectedSeason);
            intent.putExtra("position",selectedEpisode);
            intent.putExtra("series_name",series.getName());
            intent.putExtra("season_name",seriesInfo.getSeasons().get(selectedSeason).getName());
            intent.putExtra("tmdb_id",series.getTmdb());

            startActivity(intent);

        }
        // Play in VLC player
        else if (playerType == 1) {
            // Check that VLC is installed
            if (DeviceUtils.findVlc(getContext()) != null) {
                String title = episodeModel.getTitle();

                // Only the VLC and external branches use url.
                Uri uri = Uri.parse(url);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("org.videolan.vlc");
                // setDataAndTypeAndNormalize lowercases the URI scheme and the MIME type before
                // they are set.
                intent.setDataAndTypeAndNormalize(uri, "video/*");
                intent.putExtra("title", title);
                intent.putExtra("from_start", true);
                intent.putExtra("position", 90000L);

                // The explicit component names VLC's video player activity, so no app chooser
                // appears.
                intent.setComponent(new ComponentName(
                        "org.videolan.vlc",
                        "org.videolan.vlc.gui.video.VideoPlayerActivity"
                ));
                startActivity(intent);
            } else showExternalPlayerDialog(1);
        }
        // Play in external player
        else if (playerType == 2) {
            // If no external player is configured, or its activity can't be started, a dialog
            // offers one.
            PlayerInfo player = DeviceUtils.findExternalPlayer(getContext());

            // A playerType other than 0, 1 or 2 plays nothing.
            if (player != null) {

                String packageName = player.packageName;
                String className = player.className;

                try {

                    Uri uri = Uri.parse(url);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage(packageName);
                    intent.setClassName(packageName, className);
                    // Every URL goes to the external player with the HLS MIME type, whatever the
                    // container.
                    intent.setDataAndType(uri, "application/x-mpegURL");
                    startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    showExternalPlayerDialog(2);
                }

            } else {
                showExternalPlayerDialog(2);
            }
        }
    }

    public void selectSeason(Season season, int pos) {
        int episodePosition = 0;
        selectedSeason = pos;
        // The saved episode is kept only for the saved season and only while it fits. For example,
        // with saved season 2 and episode 5, choosing season 2 with 4 episodes gives 0, since 5 is
        // not below 4.
        if (selectedSeason == series.getSeason_pos()){
            if (!season.getEpisodeModels().isEmpty() && series.getEpisode_pos() < season.getEpisodeModels().size()){
                episodePosition = series.getEpisode_pos();
            }
        }
        selectedEpisode = episodePosition;
        // Scrolls the episode row so the chosen episode is in view.
        binding.channelGrid.scrollToPosition(selectedEpisode);
    }

    /** Lists the season's episodes, with its resume episode (or the first) selected. */
    public void showSeason(Season season, int pos) {
        episodeAdapter.episodes = season.getEpisodeModels();
        episodeAdapter.seasonIndex = pos;
        // selectSeason must run before selectedPosition is copied, since it sets selectedEpisode.
        selectSeason(season, pos);
        episodeAdapter.selectedPosition = selectedEpisode;
        episodeAdapter.notifyDataSetChanged();
    }

    /**
     * labels must be loaded before this is called; the badge and the first button's text follow
     * the flag.
     */
    public void updateFavoriteButton(boolean isFavorite) {
        if (isFavorite) {
            binding.favoriteBadge.setVisibility(View.VISIBLE);
            binding.firstButton.setText(labels.getRemove_favorites());
        } else {
            binding.favoriteBadge.setVisibility(View.GONE);
            binding.firstButton.setText(labels.getAdd_to_favorite());
        }
    }

    public void setupSeasons() {

        // setItems receives the selection from before the saved season is read; selectItem applies
        // the saved season further down.
        seasonAdapter.setItems(selectedSeason, seriesInfo.getSeasons());
        selectedSeason = series.getSeason_pos();

        // A saved season past the end falls back to 0. With no season at all there is nothing to
        // show, and the season and episode lists stay empty.
        if (selectedSeason > seriesInfo.getSeasons().size()-1){
            selectedSeason = 0;
        }
        if (seriesInfo.getSeasons().isEmpty()) return;

        // Runs only after the range check and the empty check, so get never gets an index past the
        // end.
        showSeason(seriesInfo.getSeasons().get(selectedSeason), selectedSeason);

        seasonAdapter.selectItem(selectedSeason);
        binding.categoryGrid.setSelectedPosition(selectedSeason);
        // Focus starts on the season row, which the D-pad handler treats as the middle level.
        binding.categoryGrid.requestFocus();

    }


    /**
     * type is 1 when VLC is missing and 2 when the external player is missing or fails to start;
     * it is passed on to PlayerChoiceListener.
     */
    public void showExternalPlayerDialog(int type) {
        // Create a new instance of AlertDialog builder with the current fragment's context
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(labels.getInstall_external_player());
        builder.setMessage(labels.getWant_external_player());
        // Not cancelable, so only the OK or Cancel button closes the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton(labels.getOk(), new PlayerChoiceListener(this, type, 2));
        // Set the negative button with the cancel label
        builder.setNegativeButton(labels.getCancel(), new DialogCancelListener(2));
        builder.create().show();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.btn_play) {
            // In the non-M3U path seriesInfo is not set here but left to the API request, so
            // pressing play before it is set only shows the no-episode toast.
            if (series != null && seriesInfo != null) {
                // Plays only when a season exists and the selected season has episodes; otherwise
                // the same toast appears.
                if (!seriesInfo.getSeasons().isEmpty() && !seriesInfo.getSeasons().get(selectedSeason).getEpisodeModels().isEmpty()){
                    playEpisode(selectedEpisode,seriesInfo.getSeasons().get(selectedSeason).getEpisodeModels().get(selectedEpisode));
                } else {
                    // Show toast: no episode link
                    Toast.makeText(getContext(),labels.getNo_episode(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Show toast: no episode link
                Toast.makeText(getContext(),labels.getNo_episode(), Toast.LENGTH_SHORT).show();
            }


        } else if (id == R.id.btn_trailer) {
            if (series != null) {
                String trailerUrl = series.getYoutube();

                // Null and empty YouTube links both lead to the no-trailer toast.
                if (trailerUrl != null && !trailerUrl.isEmpty()) {
                    DeviceUtils.openYoutubeTrailer(getContext(), trailerUrl);
                } else {
                    // Show toast: no trailer link
                    Toast.makeText(getContext(),labels.getNo_trailer(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Show toast: no trailer link
                Toast.makeText(getContext(),labels.getNo_trailer(), Toast.LENGTH_SHORT).show();
            }


        } else if (id == R.id.btn_favorite) {

            // The local flag and the button change at once, without waiting for the store's
            // callback. The callback gets mode 0 for a removal and mode 1 for an addition.
            if (isFavorite) {
                isFavorite = false;
                CategoryPreferences.getInstance(getContext()).setSeriesFavorite(series.getName(), false, new EpisodeClickListener(this,0));
            } else {
                isFavorite = true;
                CategoryPreferences.getInstance(getContext()).setSeriesFavorite(series.getName(), true, new EpisodeClickListener(this,1));
            }
            updateFavoriteButton(isFavorite);

        }else if (id == R.id.btn_back){
            // The back button does the same as the Back key.
            getParentFragmentManager().popBackStack();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // tag is read from the arguments here and again in onCreateView.
            tag = args.getString("tag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new HorizontalGridBinding(inflater.inflate(R.layout.series_details, container, false));

        Bundle args = getArguments();
        if (args != null) {
            tag = args.getString("tag");
            String seriesId = args.getString("series_id");

            // Look up the series by id, or by name for local playlists
            if (!settings.isM3u() && !seriesId.isEmpty()) {
                RealmQuery query = ((Realm) CategoryPreferences.getInstance(getContext()).store).where(SeriesModel.class);
                query.equalTo("series_id", seriesId);
                series = (SeriesModel) query.findFirst();
            }  else {
                CategoryPreferences instance = CategoryPreferences.getInstance(getContext());
                String name = args.getString("name");
                RealmQuery query = ((Realm) instance.store).where(SeriesModel.class);
                query.equalTo("name", name);
                series = (SeriesModel) query.findFirst();
            }

            // Read before refreshTexts, so the favourite button first shows the stored state.
            isFavorite = series.isIs_favorite();
        }
        refreshTexts();


        binding.playButton.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        binding.warningFavoriteButton.setOnClickListener(this);
        binding.firstButton.setOnClickListener(this);

        // Hides the trailer button when there is no YouTube link; a hidden view can't take focus,
        // so the D-pad checks on it then never match.
        if (series.getYoutube() == null || series.getYoutube().isEmpty()) {
            binding.warningFavoriteButton.setVisibility(View.GONE);
        }

        // Modes 0 to 3 go, in order, to the play, trailer, favourite and back buttons.
        binding.playButton.setOnFocusChangeListener(new FocusChangeListener(this,0));
        binding.warningFavoriteButton.setOnFocusChangeListener(new FocusChangeListener(this,1));
        binding.firstButton.setOnFocusChangeListener(new FocusChangeListener(this,2));
        binding.backButton.setOnFocusChangeListener(new FocusChangeListener(this,3));


        // Setup season grid adapter and layout manager
        seasonAdapter = new ChannelGridAdapter(getContext(), new ArrayList<>(),new EpisodeListener(this,0));
        // The season adapter starts empty until setupSeasons fills it; its items report to
        // EpisodeListener mode 0, and episode items report to mode 1.
        binding.categoryGrid.setAdapter(seasonAdapter);
        // TV devices use a single non-looping row that keeps focus across layouts; other devices use
        // a plain horizontal list.
        if (ConfigUtils.isTv(getContext())) {
            // On TV the row is a single row that does not loop and keeps focus across layout
            // passes; other devices get a plain horizontal LinearLayoutManager.
            binding.categoryGrid.setNumRows(1);
            binding.categoryGrid.setLoop(false);
            binding.categoryGrid.setPreserveFocusAfterLayout(true);
        } else binding.categoryGrid.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));


        // Setup episode grid adapter and layout manager
        episodeAdapter = new EpisodeAdapter(0);
        episodeAdapter.context = getContext();
        // Starts with an empty episode list; showSeason replaces it when a season is chosen.
        episodeAdapter.episodes = new ArrayList<>();
        episodeAdapter.selectedPosition = selectedEpisode;
        episodeAdapter.callback = new EpisodeListener(this, 1);
        binding.channelGrid.setAdapter(episodeAdapter);
        if (ConfigUtils.isTv(getContext())) {
            binding.channelGrid.setNumRows(1);
            binding.channelGrid.setLoop(false);
            binding.channelGrid.setPreserveFocusAfterLayout(true);
        } else binding.channelGrid.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Load series info
        if (!settings.isM3u()){
            String id = series.getSeries_id();
            // The server reply goes to PlaybackCallback with a DetailCallback of mode 3;
            // seriesInfo stays unset until then.
            DetailCallback detailCallback = new DetailCallback(3,this);
            ApiFactory.create(settings.getServerUrl()).getSeriesInfo(settings.getUsername(),settings.getPassword(),id).enqueue(new PlaybackCallback(this, detailCallback));
        }else{
            // M3U playlists build seriesInfo from the seasons stored under the series name, and
            // set up the seasons right away.
            seriesInfo = new InfoSerie();
            seriesInfo.setSeasons(CategoryPreferences.getInstance(getContext()).getSeasons(series.getName()));
            setupSeasons();
        }

        // Tasks run on the main thread. Only backdropTask is posted here; scrollTask is created but
        // not started.
        handler = new Handler(Looper.getMainLooper());

        // The two tasks differ only in mode, 0 for backdropTask and 1 for scrollTask.
        backdropTask = new SeriesScrollTask(this, 0);
        scrollTask = new SeriesScrollTask(this, 1);

        // Posted at once rather than delayed, so its first run comes on the next pass of the main
        // looper.
        handler.post(backdropTask);

        return binding.getRoot();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // handler and the tasks are still null if onCreateView never ran, so each removal is
        // guarded.
        if (handler != null && backdropTask != null) {
            // Removing the pending callbacks stops tasks that post themselves again from outliving
            // the fragment.
            handler.removeCallbacks(backdropTask);
        }

        if (handler != null && scrollTask != null) {
            handler.removeCallbacks(scrollTask);
        }



    }
}
