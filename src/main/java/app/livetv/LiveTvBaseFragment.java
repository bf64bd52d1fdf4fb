/*
 * Runs the live TV screen: it builds a category list and a channel list, restores a selection, and
 * plays the chosen channel in an ExoPlayer that is built anew for each stream. Subclasses supply
 * the binding, assign the view fields in initViews, and show or hide extra controls. onCreateView
 * fixes the order of setup: binding, views, channel list, texts, then adapters, player styling and
 * the first selection. Channel changes go through selectChannel, which saves positions and
 * restarts the player. On Xtream-style sources a stream task follows. On M3U sources the program
 * list is cleared. setFullscreen reshapes both the hosting activity's shell and this fragment's
 * own guidelines.
 */
package app.livetv;

import app.tasks.DeferredRunnable;

import app.task.DeferredAction;

import app.channel.ActionDispatcher;
import app.channel.ChannelActionHandler;
import app.channel.ChannelSearchFragment;
import app.channel.ListFragment;
import app.channel.PinEntryFragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.media3.common.util.Util;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;

import io.realm.RealmResults;

import obnefen.iboxt.R;
import obnefen.iboxt.app.MyApp;
import obnefen.iboxt.base.view.LiveVerticalGridView;
import obnefen.iboxt.models.CatchUpEpg;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.TrackInfoObj;
import obnefen.iboxt.models.WordModels;
import obnefen.iboxt.pages.MainActivity;

import transactions.FragmentTransactionHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

import app.movies.adapters.CatchUpAdapter;
import app.movies.adapters.CategoryAdapter;

import app.iptv.BaseFragment;
import app.iptv.CategoryHelper;

import app.grid.ChannelGridAdapter;

import utils.CategoryPreferences;
import data.ChannelFlagTransaction;
import utils.ConfigUtils;
import data.TransactionSuccessCallback;

import device.DeviceUtils;
import utils.PlayerFactories;

import app.api.ApiFactory;

import epg.EpgFragment;

import app.dispatch.ExitDialogListener;
import views.FragmentOps;

import lockcallback.ChannelLockCallback;

import app.catchup.LoadContext;

/**
 * The generic VB is the subclass's view binding type. This fragment registers itself as the click
 * listener of epgButton and favoriteButton.
 */
public abstract class LiveTvBaseFragment<VB extends ViewBinding> extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned first in onCreateView and cleared in onDestroyView, so the root view is reachable
     * through it only between those two calls.
     */
    public VB binding;
    public List<CategoryModel> categoryModels = new ArrayList<>();
    public List cachedList;
    /**
     * currentChannel is set only by selectChannel and is the channel that the player, the
     * favourite text and the EPG screen refer to.
     */
    public EPGChannel currentChannel, lastChannel;
    public CategoryAdapter categoryAdapter;
    public ChannelGridAdapter channelAdapter;
    public CatchUpAdapter programAdapter;
    /**
     * -1 means nothing is saved. onCreateView and onStop write these, and initChannelList lets
     * them override the settings positions. requestContentFocus indexes them with
     * focusedGridIndex.
     */
    public final int[] savedPositions = {-1, -1}; // 0 - category, 1 - channel

    //view
    public PlayerView playerView;
    public View infoPanel;
    public TextView channelLabel, groupLabel, videoSizeLabel, liveLabel;
    public AppCompatButton epgButton, favoriteButton;
    public RecyclerView programList;

    public ImageView channelIcon, placeholderImage, favoriteIcon;
    public ConstraintLayout playerLayout, transitionLayout;
    public LiveVerticalGridView channelGrid, categoryGrid;
    public EditText channelSearchField, categorySearchField;
    public ImageButton lockButton, favoriteIconButton;

    //data
    public ExoPlayer player;

    /**
     * Indexes into categoryModels. initChannelList clamps it against the filtered list.
     */
    public int categoryIndex = 0;
    /**
     * Indexes into channels. It is -1 after initChannelList finds no channel in any category.
     */
    public int channelIndex = 0;
    /**
     * Set to 2 each time a new numberJumpTask is started by scheduleNumberJump.
     */
    public int numberJumpCountdown;
    public String channelName;

    /**
     * Reset to 1 by scheduleStream before each new streamStartTask runs.
     */
    public int streamStartStep;
    public String streamUrl;
    /**
     * Stream id of the selected channel, refreshed by selectChannel and passed on to
     * scheduleStream.
     */
    public String streamId = "";
    /**
     * Digits typed for a number jump and shown in channelNumberLabel. scheduleNumberJump clears
     * them together with enteredNumber.
     */
    public String enteredDigits = "";

    //extra
    public boolean fullscreen = false;
    /**
     * Deferred tasks are removed from this handler with removeCallbacks before a replacement is
     * created, so only the newest chain of each kind stays queued.
     */
    public final Handler handler = new Handler();
    public DeferredAction numberJumpTask, infoHideTask;
    public DeferredRunnable streamStartTask;
    /**
     * Set to 10 by scheduleInfoHide just before infoHideTask is started.
     */
    public int infoHideDelay;
    /**
     * Put back to 2 whenever fullscreen is left.
     */
    public int layoutMode = 2;
    /**
     * -1 means no grid; 0 means the category grid and 1 means the channel grid, matching the slots
     * of savedPositions.
     */
    public int focusedGridIndex = -1;
    /**
     * Passed to ListFragment as the preselected row: the text index for subtitles and the audio
     * index otherwise.
     */
    public int textTrackIndex = 0, audioTrackIndex = 0;

    public TextView bitrateLabel, channelNumberLabel, decoderLabel, programTitle, nextProgramTitle, programTime, nextProgramTime, drmLabel, channelNameView;
    public SeekBar progressBar;

    public int highlightedChannelIndex = 0;
    /**
     * Channel number built from typed digits. scheduleNumberJump compares it with the stored
     * channel count.
     */
    public int enteredNumber = 0;
    public int restartCount = 0;
    public int highlightedCategoryIndex = 0;
    /**
     * Null until initChannelList fills it from CategoryPreferences. The grids, next/previous and
     * the startup selection all read this one list.
     */
    public RealmResults channels = null;

    /**
     * Static, so every instance shares it. initChannelList refreshes it from MyApp.liveCategories,
     * and it is the unfiltered source for filterCategories and checkChannelsAvailable.
     */
    public static ArrayList allCategories = new ArrayList<>();

    /**
     * Called first in onCreateView. Everything after that reaches views through the result.
     */
    public abstract VB createBinding(LayoutInflater inflater, ViewGroup container);

    /**
     * Must assign every view field used below. filterCategories, reached through initChannelList,
     * already reads categorySearchField.
     */
    public abstract void initViews();

    /**
     * setFullscreen(false) calls this with false when leaving fullscreen.
     */
    public abstract void setControlsVisible(boolean visible);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = createBinding(inflater, container);
        initViews();
        initChannelList();
        refreshTexts();
        // This may switch the main tab to films, but setup still runs to the end afterwards.
        checkChannelsAvailable();
        // The category adapter starts on the filtered list with categoryIndex as its selected row.
        categoryAdapter = new CategoryAdapter(getContext(), (ArrayList) categoryModels, categoryIndex, settings.isM3u(), true, new ActionDispatcher(2, this));
        categoryGrid.setAdapter(categoryAdapter);
        // The grid's own setSelectedPosition is used on TV. Elsewhere a plain scroll is used,
        // because the grid gets an ordinary LinearLayoutManager further down.
        if (ConfigUtils.isTv(getContext())) {
            categoryGrid.setSelectedPosition(categoryIndex);
        } else {
            categoryGrid.scrollToPosition(categoryIndex);
        }
        categoryGrid.setNumColumns(1);
        // On TV the list does not wrap around and keeps focus through relayouts. On other devices
        // it scrolls vertically like a normal RecyclerView.
        if (ConfigUtils.isTv(getContext())) {
            categoryGrid.setLoop(false);
            categoryGrid.setPreserveFocusAfterLayout(true);
        } else {
            categoryGrid.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }

        channelAdapter = new ChannelGridAdapter(getContext(), channels, channelIndex, new ChannelActionHandler(3, this));
        channelGrid.setAdapter(channelAdapter);

        // Both player buttons share the same focus listener variant, 0. The search fields below
        // use variants 1 and 2.
        View[] playerButtons = {
            epgButton, favoriteButton
        };
        final var length = playerButtons.length;

        for (int i = 0; i < length; i++) {
            playerButtons[i].setOnFocusChangeListener(new FocusModeListener(this, 0));
        }

        channelGrid.setNumColumns(1);
        if (ConfigUtils.isTv(getContext())) {
            channelGrid.setLoop(false);
            channelGrid.setPreserveFocusAfterLayout(true);
        } else {
            channelGrid.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }

        // Fill mode stretches the video to the view's bounds without keeping its aspect ratio.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        // Styles embedded in the stream are ignored so the colours and size from settings apply.
        // The colour strings have to be in a form Color.parseColor accepts, such as #RRGGBB, or
        // parsing throws.
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        final var captionStyle = new CaptionStyleCompat(Color.parseColor(settings.getSubtitleColor()), Color.parseColor(settings.getSubtitleBgColor()), 0, 0, 0, null);
        // The subtitle size setting is read as a value in points.
        playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_PT, settings.getSubtitleSize());
        playerView.getSubtitleView().setStyle(captionStyle);

        // The program list starts empty. updateProgramList later swaps in the EPG entries and
        // notifies the adapter.
        programAdapter = new CatchUpAdapter(1);
        programAdapter.data = getContext();
        programAdapter.epgList = new ArrayList<>();
        programList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        programList.setAdapter(programAdapter);
        // The program list and both buttons are not focusable, so D-pad focus stays on the grids
        // and search fields.
        programList.setFocusable(false);

        epgButton.setFocusable(false);
        favoriteButton.setFocusable(false);

        // The bounds are in pixels. Passing the icon in the third slot of setCompoundDrawables
        // puts it at the right of the text, 16 pixels from it.
        final var epgIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_epg);
        final var epgIconSize = 24;
        epgIcon.setBounds(0, 0, epgIconSize, epgIconSize);
        epgButton.setCompoundDrawables(null, null, epgIcon, null);
        epgButton.setCompoundDrawablePadding(16);
        epgButton.setOnClickListener(this);

        final var favIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_play_favourite);
        final var favIconSize = 24;
        favIcon.setBounds(0, 0, favIconSize, favIconSize);
        favoriteButton.setCompoundDrawables(null, null, favIcon, null);
        favoriteButton.setCompoundDrawablePadding(16);
        favoriteButton.setOnClickListener(this);

        channelSearchField.setOnFocusChangeListener(new FocusModeListener(this, 1));
        // Watcher variant 0 serves the channel search and variant 1 the category search.
        channelSearchField.addTextChangedListener(new SearchTextWatcher(this, 0));

        categorySearchField.setOnFocusChangeListener(new FocusModeListener(this, 2));
        categorySearchField.addTextChangedListener(new SearchTextWatcher(this, 1));

        // Applies the is_full argument read in onCreate. It must come after channelAdapter exists,
        // because leaving fullscreen updates that adapter.
        setFullscreen(fullscreen);

        // Startup selection. A channel from a blocked category sends the index back to 0. A locked
        // channel opens the PIN dialog with type 3 instead of playing. An index past the end, say
        // 5 in a list of 3, skips both checks and is reset to 0 in the branch below.
        if (!channels.isEmpty()) {
            if (channels.size() > channelIndex && CategoryHelper.isBlockedCategory(settings, ((EPGChannel) channels.get(channelIndex)).getCategory_id(), ((EPGChannel) channels.get(channelIndex)).getCategory_name())) {
                channelIndex = 0;
            }
            if (channels.size() > channelIndex && channels.get(channelIndex) != null && ((EPGChannel) channels.get(channelIndex)).is_locked()) {
                showChannelLockDialog((EPGChannel) channels.get(channelIndex), channelIndex, 3);
            } else if (!channels.isEmpty()) {
                if (channels.size() <= channelIndex) {
                    channelIndex = 0;
                }
                selectChannel((EPGChannel) channels.get(channelIndex));
                streamId = ((EPGChannel) channels.get(channelIndex)).getStream_id();
                // Xtream-style sources start the delayed stream task for the channel. M3U sources
                // have no EPG, so the program list is emptied instead.
                if (!settings.isM3u()) {
                    handler.removeCallbacks(streamStartTask);
                    scheduleStream(streamId);
                } else {
                    updateProgramList(null);
                }
                showChannelName();
                updateChannelInfo(channelIndex);
                channelGrid.requestFocus();
                if (ConfigUtils.isTv(getContext())) {
                    channelGrid.setSelectedPosition(channelIndex);
                } else {
                    channelGrid.scrollToPosition(channelIndex);
                }
            }
            // Remember the current selection so requestContentFocus and a later rebuild return to it.
            savedPositions[0] = categoryIndex;
            savedPositions[1] = channelIndex;
        }
        requestContentFocus();
        // Results posted under "requestKey" to the parent fragment manager are handled by a
        // ChannelResultHandler while this fragment is alive.
        getParentFragmentManager().setFragmentResultListener("requestKey", this, new ChannelResultHandler(this));
        return binding.getRoot();
    }

    /**
     * Chooses the category and the channel list to show. It filters categories by the search text,
     * takes the saved category, clamps it, and drops blocked categories to index 0. It then reads
     * either a user group's channel list or the category's channels. Finally it takes the saved
     * channel position and clamps it.
     */
    public final void initChannelList() {
        allCategories = MyApp.liveCategories;
        filterCategories();
        categoryIndex = settings.getCategoryPosition();
        // A saved category position past the end of the filtered list falls back to the "all"
        // category, not 0; the blocked check below can still lower it to 0.
        if (categoryIndex > categoryModels.size() - 1) {
            categoryIndex = Math.max(findCategory(categoryModels, "all_id"), 0);
        }
        if (CategoryHelper.isBlockedCategory(settings, categoryModels.get(categoryIndex).getId(), categoryModels.get(categoryIndex).getName())) {
            categoryIndex = 0;
        }
        // Indices from fixedCategoryCount up to fixedCategoryCount plus the group count, minus
        // one, are user groups. For example, with 4 fixed categories and 2 groups, index 5 reads
        // group name 1 and that group's stored channel list.
        if (categoryIndex > MyApp.fixedCategoryCount - 1 && categoryIndex < settings.getGroupNames().size() + MyApp.fixedCategoryCount) {
            if (!settings.getGroupNames().isEmpty()) {
                String category = (String) settings.getGroupNames().get(categoryIndex - MyApp.fixedCategoryCount);
                List cachedList = settings.getGroupChannels(category);
                channels = CategoryPreferences.getInstance(getContext()).getChannelsFromList("", cachedList);
            }
        } else {
            // With a built-in category that has no channels, each category from 0 onwards is tried
            // until one has channels. If none has any, categoryIndex ends on the last category.
            loadChannels("");
            if (channels.isEmpty()) {
                for (int i = 0; i < categoryModels.size(); i++) {
                    categoryIndex = i;
                    loadChannels("");
                    if (!channels.isEmpty()) {
                        break;
                    }
                }
            }
        }

        // The saved channel position is kept only while it is inside the list. An empty list sets
        // -1, switches to films and shows the no-channels toast.
        channelIndex = settings.getChannelPosition();

        if (!channels.isEmpty()) {
            if (channelIndex > channels.size() - 1) {
                channelIndex = 0;
            }
        } else {
            channelIndex = -1;
            mainActivity.selectTab("films", null);
            Toast.makeText(getContext(), words.getNo_channels(), Toast.LENGTH_SHORT).show();
        }

        // Positions saved by onCreateView or onStop win over the settings values. They are applied
        // after the range checks above.
        if (savedPositions[0] != -1) {
            categoryIndex = savedPositions[0];
        }
        if (savedPositions[1] != -1) {
            channelIndex = savedPositions[1];
        }
    }

    /**
     * Favourite state is shown three ways: the button text, the icon, and a red or white tint on
     * the icon button.
     */
    public final void updateFavoriteState(boolean isFavorite) {
        if (isFavorite) {
            favoriteButton.setText(words.getRemove_favorites());
            favoriteIcon.setImageResource(R.drawable.ic_played_favourite);
            favoriteIconButton.setColorFilter(getResources().getColor(R.color.red_A700));
        } else {
            favoriteButton.setText(words.getAdd_to_favorite());
            favoriteIcon.setImageResource(R.drawable.ic_play_favourite);
            favoriteIconButton.setColorFilter(getResources().getColor(R.color.white));
        }
    }

    public final void updateLockIcon(boolean isLocked) {
        if (isLocked) {
            lockButton.setImageResource(R.drawable.ic_lokeedded);
        } else {
            lockButton.setImageResource(R.drawable.ic_unlock);
        }
    }

    /**
     * M3U sources only get a toast. Otherwise, if a channel is selected, an EpgFragment receives
     * the channel name under "name" and the tag "epg", and replaces exo_content on the back stack.
     * Going back to the menu is then disabled on the main activity.
     */
    public final void showEpgFragment() {
        if (settings.isM3u()) {
            Toast.makeText(getContext(), words.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
            return;
        }

        if (currentChannel != null) {
            var fm = getChildFragmentManager();
            var ft = FragmentOps.beginTransaction(fm, fm);

            String category = currentChannel.getName();
            var frag = new EpgFragment();
            var bundle = new Bundle();
            bundle.putString("tag", "epg");
            bundle.putString("name", category);
            frag.setArguments(bundle);
            ft.replace(R.id.exo_content, frag, null);
            ft.addToBackStack(null);
            ft.commit();
            mainActivity.backToMenuAllowed = false;
        }
    }

    /**
     * Stops playback before leaving. From the resume category it first rewrites the saved
     * positions to the playing channel, so the next visit opens on that channel's own category.
     */
    public final void openSeries() {
        releasePlayer();
        if (categoryModels.get(categoryIndex).getId().equalsIgnoreCase("resume_id") && currentChannel != null) {
            syncSelectionToPlayback();
        }
        mainActivity.selectTab("series", null);
    }

    /**
     * Same sequence as openSeries, ending on the films tab.
     */
    public final void openFilms() {
        releasePlayer();
        if (categoryModels.get(categoryIndex).getId().equalsIgnoreCase("resume_id") && currentChannel != null) {
            syncSelectionToPlayback();
        }
        mainActivity.selectTab("films", null);
    }

    /**
     * A null channel is ignored. Otherwise the current indices are persisted, the channel becomes
     * current, and its favourite and lock icons are updated. The stream URL is built, the resume
     * row is redrawn, and the player is restarted on the new URL.
     */
    public final void selectChannel(EPGChannel channel) {
        if (channel != null) {
            settings.setCategoryPosition(categoryIndex);
            settings.setChannelPosition(channelIndex);
            currentChannel = channel;
            streamId = channel.getStream_id();
            channelName = currentChannel.getName();
            updateFavoriteState(currentChannel.is_favorite());
            updateLockIcon(channel.is_locked());
            if (settings.isM3u()) {
                streamUrl = currentChannel.getUrl();
            } else {
                // Xtream-style URL: server, "/live/", user, password, stream id and the configured
                // format. For example, stream id 42 with format ts ends in "/42.ts".
                streamUrl = settings.getServerUrl() + "/live/" + settings.getUsername() + "/" + settings.getPassword() + "/" + streamId + "." + settings.liveStreamFormat();
            }
            // The channel is recorded through updateChannel only when the shown category is not in
            // blockedIds and the channel's own category is not blocked. Otherwise only the lock
            // icon is forced on.
            if (!CategoryHelper.blockedIds.contains(categoryModels.get(categoryIndex).getId()) && !CategoryHelper.isBlockedCategory(settings, currentChannel.getCategory_id(), currentChannel.getCategory_name())) {
                CategoryPreferences.getInstance(getContext()).updateChannel(currentChannel.getName(), true, new ChannelResultHandler(this));
            } else {
                updateLockIcon(true);
            }
            // The resume row is found by id, so it redraws correctly even when the category filter
            // has moved or removed it.
            refreshCategoryRow("resume_id");
            // releasePlayer also detaches the view and nulls the field, which startPlayer's own
            // release does not do.
            releasePlayer();
            startPlayer(streamUrl);
        }
    }

    /**
     * Case-insensitive substring match on the category search text; empty text keeps every
     * category. This builds a new list, so categoryAdapter keeps its old list until it is given
     * the new one.
     */
    public final void filterCategories() {
        var ctgName = categorySearchField.getText().toString().toLowerCase();
        categoryModels = (List) allCategories.stream().filter(category -> ((CategoryModel) category).getName().toLowerCase().contains(ctgName)).collect(Collectors.toList());
    }

    /**
     * Replaces channels with the current category's channels matching name, in the order stored
     * under "live_order" (default 0).
     */
    public final void loadChannels(String name) {
        channels = CategoryPreferences.getInstance(getContext()).getChannels(categoryModels.get(categoryIndex), name, settings.isM3u(), settings.preferences.getInt("live_order", 0), false);
    }

    /**
     * Reloads the current category with the lowercased channel search text as filter.
     */
    public final void searchChannels() {
        loadChannels(channelSearchField.getText().toString().toLowerCase());
    }

    public final void showChannelName() {
        channelNameView.setText(channelName);
        channelNameView.setSelected(true);
    }

    /**
     * The group label is 1-based; categoryIndex 2 in a category named News shows "3 • Group :
     * News". The channel icon comes from its URL when there is one, and otherwise from the bundled
     * test drawable, which is also the fallback on error. An out-of-range or null entry leaves the
     * channel label and icon as they were.
     */
    public final void updateChannelInfo(int pos) {
        if (categoryModels.size() > categoryIndex) {
            groupLabel.setText((categoryIndex + 1) + " • Group : " + categoryModels.get(categoryIndex).getName());
        }
        if (channels.size() > pos) {
            if (channels.get(pos) != null) {
                channelLabel.setText(((EPGChannel) channels.get(pos)).getNum() + " " + ((EPGChannel) channels.get(pos)).getName());
                int channelIcon = R.drawable.test;
                String iconUrl = ((EPGChannel) channels.get(pos)).getStream_icon();
                if ((iconUrl != null) && (!iconUrl.isEmpty())) {
                    Glide.with(this).load(iconUrl).error(channelIcon).into(this.channelIcon);
                } else {
                    Glide.with(this).load(channelIcon).error(channelIcon).into(this.channelIcon);
                }
            }
        }
    }

    /**
     * Builds a complete new player for each URL. The MIME type is inferred from the URL's
     * extension: a path ending in .m3u8 gets the HLS type, while an unknown extension gives null
     * and the media source factory detects the format.
     */
    public final void startPlayer(final String url) {
        if (player != null) {
            player.release();
        }
        if (placeholderImage.getVisibility() == View.VISIBLE) {
            placeholderImage.setVisibility(View.GONE);
        }
        final var mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(url)));
        final var itemBuilder = new MediaItem.Builder();
        final var title = "title";
        itemBuilder.setUri(Uri.parse(url)).setMediaMetadata(new MediaMetadata.Builder().setTitle(title).build()).setMimeType(mimeType);
        final var item = itemBuilder.build();

        // Every new player starts with text tracks disabled. Choosing a subtitle in
        // applyTrackOverride turns them on again.
        final var paramsBuilder = new TrackSelectionParameters.Builder(getContext()).setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true);
        final var parameters = paramsBuilder.build();
        final var builder = new ExoPlayer.Builder(getContext());
        // Media requests and DRM licence requests both send the user agent from settings.
        final var dataSourceFactory = PlayerFactories.buildDataSourceFactory(getContext(), settings.getUserAgent());

        final var drmProvider = new DefaultDrmSessionManagerProvider();
        drmProvider.setDrmHttpDataSourceFactory(PlayerFactories.buildHttpDataSourceFactory(getContext(), settings.getUserAgent()));

        var mediaSourceFactory = new DefaultMediaSourceFactory(getContext());
        mediaSourceFactory.setDataSourceFactory(dataSourceFactory);
        mediaSourceFactory.setDrmSessionManagerProvider(drmProvider);
        // The player gets the data source and DRM setup above, plus the renderers factory from
        // PlayerFactories.
        player = builder.setMediaSourceFactory(mediaSourceFactory).setRenderersFactory(PlayerFactories.buildRenderersFactory(getContext(), true)).build();
        player.setTrackSelectionParameters(parameters);
        // The analytics listener and the playback state listener both receive this fragment.
        player.addAnalyticsListener(new PlayerInfoListener(this));

        player.addListener(new PlaybackStateListener(this));
        // Passing true lets the player manage audio focus itself.
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        player.setPlayWhenReady(true);
        playerView.setPlayer(player);
        player.setMediaItem(item);
        player.prepare();
        player.play();
    }

    /**
     * Restarts the last stream only when a channel was selected and the player was released, as
     * onStop does.
     */
    @Override
    public final void onStart() {
        super.onStart();
        // onStop released the player; coming back to the screen plays the same stream again.
        if (player == null && currentChannel != null && streamUrl != null) {
            startPlayer(streamUrl);
        }
    }

    /**
     * Only above API 23 is the view paused, fullscreen left (which restores the activity shell)
     * and the player released. The indices are also saved then, for the next view creation.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            playerView.onPause();
            setFullscreen(false);
            releasePlayer();
            savedPositions[0] = categoryIndex;
            savedPositions[1] = channelIndex;
        }
    }

    /**
     * The tag and the fullscreen flag come from the arguments; without an "is_full" key the flag
     * is false.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            tag = arguments.getString("tag");
            fullscreen = getArguments().getBoolean("is_full");
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Plays the current stream in another app instead of the embedded player; a null package lets
     * the user pick the app.
     */
    public final void openExternalPlayer(String packageName) {
        releasePlayer();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(streamUrl), "video/*");
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), words.getInstall_external_player(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Safe to call repeatedly, because it returns at once when no player exists. It stops,
     * releases and forgets the player, then detaches it from the view.
     */
    public final void releasePlayer() {
        if (player == null) {
            return;
        }
        player.stop();
        player.release();
        player = null;
        playerView.setPlayer(null);
    }

    @Override
    public final boolean hasInnerFocus() {
        return fullscreen;
    }

    @Override
    public final boolean requestContentFocus() {
        if (focusedGridIndex != -1 && savedPositions[focusedGridIndex] != -1) {
            RecyclerView recyclerView;
            switch (focusedGridIndex) {
                case 0 -> recyclerView = categoryGrid;
                case 1 -> recyclerView = channelGrid;
                default -> recyclerView = null;
            }
            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                recyclerView.getLayoutManager().scrollToPosition(savedPositions[focusedGridIndex]);
                var viewHolder = recyclerView.findViewHolderForAdapterPosition(savedPositions[focusedGridIndex]);
                if (viewHolder != null) {
                    viewHolder.itemView.requestFocus();
                    return true;
                } else {
                    Log.d("FocusState", "ViewHolder for position " + savedPositions[focusedGridIndex] + " not found in GridView " + focusedGridIndex);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void refreshTexts() {
        WordModels models = words = ConfigUtils.getWords(getContext());
        liveLabel.setText(models.getLive());
        epgButton.setText(words.getEpg());
        categorySearchField.setHint(words.getStr_search_category());
        channelSearchField.setHint(words.getStr_search_channels());
        favoriteButton.setText(currentChannel != null && currentChannel.is_favorite() ? words.getRemove_favorites() : words.getAdd_to_favorite());
    }

    // --- EPG ---

    public final void scheduleNumberJump() {
        var position = enteredNumber;
        // Once the entered number passes the number of stored EPG channels, the entry is cleared and
        // the number restarts at 0.
        if (position > CategoryPreferences.getInstance(getContext()).realm.where(EPGChannel.class).findAll().size()) {
            channelNumberLabel.setText("");
            enteredDigits = "";
            enteredNumber = 0;
            handler.removeCallbacks(numberJumpTask);
        } else {
            channelNumberLabel.setText(enteredDigits);
            // Cancel any earlier run so only one channel jump chain is active.
            handler.removeCallbacks(numberJumpTask);
            numberJumpCountdown = 2;
            numberJumpTask = new DeferredAction(4, this);
            numberJumpTask.run();
        }
    }

    /**
     * Callers remove the previous infoHideTask first, so each call restarts the hide countdown at
     * 10.
     */
    public final void scheduleInfoHide() {
        infoHideDelay = 10;
        infoHideTask = new DeferredAction(3, this);
        infoHideTask.run();
    }

    /**
     * The stream id passed in is handed to the new task, which is created together with the value
     * 10.
     */
    public final void scheduleStream(String streamId) {
        streamStartStep = 1;

        streamStartTask = new DeferredRunnable(this, 10, streamId);
        streamStartTask.run();
    }

    /**
     * Steps forward with wraparound; index 4 of 5 channels goes to 0. In the "all" category, a
     * channel from a blocked category asks for the PIN with type 1. So does any locked channel
     * outside blocked and lock categories. With an empty list the index ends at 0 and nothing else
     * happens.
     */
    public final void nextChannel() {
        if (channelIndex < channels.size() - 1) {
            channelIndex++;
        } else {
            channelIndex = 0;
        }
        if (!channels.isEmpty() && channelIndex < channels.size()) {

            if (categoryModels.get(categoryIndex).getId().equalsIgnoreCase("all_id") && CategoryHelper.isBlockedCategory(settings, ((EPGChannel) channels.get(channelIndex)).getCategory_id(), ((EPGChannel) channels.get(channelIndex)).getCategory_name())) {
                showChannelLockDialog((EPGChannel) channels.get(channelIndex), channelIndex, 1);
                return;
            }
            if (!CategoryHelper.blockedIds.contains(categoryModels.get(categoryIndex).getId()) && !categoryModels.get(categoryIndex).getId().equalsIgnoreCase("lock_id") && ((EPGChannel) channels.get(channelIndex)).is_locked()) {
                showChannelLockDialog((EPGChannel) channels.get(channelIndex), channelIndex, 1);
                return;
            }

            selectChannel((EPGChannel) channels.get(channelIndex));
            if (!settings.isM3u()) {
                handler.removeCallbacks(streamStartTask);
                scheduleStream(streamId);
            } else {
                updateProgramList(null);
            }
            updateChannelInfo(channelIndex);
            // Every channel change shows the info panel and restarts its hide timer.
            if (infoPanel.getVisibility() == View.GONE) {
                infoPanel.setVisibility(View.VISIBLE);
            }
            handler.removeCallbacks(infoHideTask);
            scheduleInfoHide();
            showChannelName();
            if (ConfigUtils.isTv(getContext())) {
                channelGrid.setSelectedPosition(channelIndex);
            } else {
                channelGrid.scrollToPosition(channelIndex);
            }
        }
    }

    /**
     * Steps back, wrapping from 0 to the last channel. It applies the same lock checks and updates
     * as nextChannel.
     */
    public final void previousChannel() {
        if (channelIndex > 0) {
            channelIndex--;
        } else {
            channelIndex = channels.size() - 1;
        }
        if (!channels.isEmpty() && channelIndex < channels.size()) {
            if (categoryModels.get(categoryIndex).getId().equalsIgnoreCase("all_id") && CategoryHelper.isBlockedCategory(settings, ((EPGChannel) channels.get(channelIndex)).getCategory_id(), ((EPGChannel) channels.get(channelIndex)).getCategory_name())) {
                showChannelLockDialog((EPGChannel) channels.get(channelIndex), channelIndex, 1);
                return;
            }
            if (!CategoryHelper.blockedIds.contains(categoryModels.get(categoryIndex).getId()) && !categoryModels.get(categoryIndex).getId().equalsIgnoreCase("lock_id") && ((EPGChannel) channels.get(channelIndex)).is_locked()) {
                showChannelLockDialog((EPGChannel) channels.get(channelIndex), channelIndex, 1);
                return;
            }

            selectChannel((EPGChannel) channels.get(channelIndex));
            if (!settings.isM3u()) {
                handler.removeCallbacks(streamStartTask);
                scheduleStream(streamId);
            } else {
                updateProgramList(null);
            }
            updateChannelInfo(channelIndex);
            showChannelName();
            if (infoPanel.getVisibility() == View.GONE) {
                infoPanel.setVisibility(View.VISIBLE);
            }
            handler.removeCallbacks(infoHideTask);
            scheduleInfoHide();
            if (ConfigUtils.isTv(getContext())) {
                channelGrid.setSelectedPosition(channelIndex);
            } else {
                channelGrid.scrollToPosition(channelIndex);
            }
        }

    }

    /**
     * Works as a toggle. If the track dialog is already open it is removed and nothing else
     * happens. A purpose of true means subtitles and false means audio, which also chooses the
     * preselected index.
     */
    public final void showTrackDialog(ArrayList<TrackInfoObj> trackInfoObjList, final boolean purpose) {
        var fm = getChildFragmentManager();
        var ft = FragmentOps.beginTransaction(fm, fm);
        final var tag = "fragment_subtitle";
        var prev = fm.findFragmentByTag(tag);
        if (prev != null) {
            FragmentTransactionHelper.removeFragment(ft, prev, null, false);
            return;
        }

        // Row labels come from DeviceUtils.toTrackLabels. The selection listener keeps the
        // original list, so a chosen row maps back to its TrackInfoObj.
        final var trackList = DeviceUtils.toTrackLabels(trackInfoObjList);
        final var position = (purpose) ? textTrackIndex : audioTrackIndex;
        var frag = ListFragment.newInstance(getContext(), trackList, position, purpose, new TrackSelectListener(this, purpose, trackInfoObjList, 0));
        frag.show(fm, tag);
    }


    /**
     * Entry 0 is the current program and entry 1 the next. A start time is parsed, shifted by
     * MyApp.epgTimeOffset in milliseconds, and formatted with the user's time pattern. For
     * example, a start of 20:00 with an offset of 3600000 shows 21:00. A null or empty list shows
     * placeholder texts and zero progress.
     */
    public final void updateProgramInfo(List<CatchUpEpg> epgInfoModelArrayList) {
        if (epgInfoModelArrayList != null && epgInfoModelArrayList.size() > 0) {
            programTitle.setText(DeviceUtils.decodeText(epgInfoModelArrayList.get(0).getTitle()));
            final var timePattern = ConfigUtils.getTimeFormat(getContext());
            programTime.setText(new SimpleDateFormat(timePattern, Locale.getDefault()).format(new Date(DeviceUtils.parseDate(epgInfoModelArrayList.get(0).getStart()).getTime() + MyApp.epgTimeOffset)));
            progressBar.setProgress(epgInfoModelArrayList.get(0).getProgress());
            if (epgInfoModelArrayList.size() > 1) {
                nextProgramTitle.setText(DeviceUtils.decodeText(epgInfoModelArrayList.get(1).getTitle()));
                final var nextTimePattern = ConfigUtils.getTimeFormat(getContext());
                nextProgramTime.setText(new SimpleDateFormat(nextTimePattern, Locale.getDefault()).format(new Date(DeviceUtils.parseDate(epgInfoModelArrayList.get(1).getStart()).getTime() + MyApp.epgTimeOffset)));
            } else {
                nextProgramTime.setText("");
                nextProgramTitle.setText(words.getNo_information());
            }
        } else {
            programTime.setText(words.getNo_information());
            programTitle.setText("");
            progressBar.setProgress(0);
            nextProgramTime.setText("");
            nextProgramTitle.setText(words.getNo_information());
        }
    }

    /**
     * null and an empty list both give an empty adapter list and the placeholder program texts.
     */
    public final void updateProgramList(List<CatchUpEpg> epgModels) {
        if (epgModels != null && !epgModels.isEmpty()) {
            programAdapter.epgList = epgModels;
            programAdapter.notifyDataSetChanged();
            updateProgramInfo(epgModels);
        } else {
            programAdapter.epgList = new ArrayList<>();
            programAdapter.notifyDataSetChanged();
            updateProgramInfo(new ArrayList<>());
        }
    }


    /**
     * Requests the short EPG for the stream id from the configured server, with the stored
     * credentials. The reply goes to an ExitDialogListener with variant 12. An exception while
     * building or queuing the call empties the program list.
     */
    public final void requestStreamStatus(String id) {
        try {
            final var call = ApiFactory.create(settings.getServerUrl()).getShortEpg(settings.getUsername(), settings.getPassword(), id);
            call.enqueue(
                    new ExitDialogListener(12, this));
        } catch (Exception e) {
            updateProgramList(null);
        }
    }

    /**
     * Ignores a null channel and categories listed in blockedIds. It flips the favourite flag in
     * an asynchronous Realm transaction. On success a CategoryActionHandler in mode 0 receives the
     * row position.
     */
    public final void toggleFavorite(EPGChannel ch, int pos) {
        if (ch == null || CategoryHelper.blockedIds.contains(categoryModels.get(categoryIndex).getId())) {
            return;
        }
        var repository = CategoryPreferences.getInstance(getContext());
        var callback = new CategoryActionHandler(this, pos, 0);
        var transaction = new ChannelFlagTransaction(ch.getName(), !ch.is_favorite(), 3);
        repository.realm.executeTransactionAsync(transaction, new TransactionSuccessCallback(callback));
    }

    /**
     * Same as toggleFavorite, but it flips the locked flag. The handler mode is 1, and the
     * transaction's last argument is 1 instead of 3.
     */
    public final void toggleLock(EPGChannel ch, int pos) {
        if (ch == null || CategoryHelper.blockedIds.contains(categoryModels.get(categoryIndex).getId())) {
            return;
        }
        var repository = CategoryPreferences.getInstance(getContext());
        var callback = new CategoryActionHandler(this, pos, 1);
        var transaction = new ChannelFlagTransaction(ch.getName(), !ch.is_locked(), 1);
        repository.realm.executeTransactionAsync(transaction, new TransactionSuccessCallback(callback));
    }


    // --- Tracks ---
    public final ArrayList<TrackInfoObj> buildTrackList(int trackType) {
        var tracks = player.getCurrentTracks();
        ArrayList<TrackInfoObj> availableTracks = new ArrayList<TrackInfoObj>();
        availableTracks.add(new TrackInfoObj("default", "Default", "Default"));

        for (var groups = tracks.getGroups().listIterator(0); groups.hasNext(); ) {
            Tracks.Group trackGroup = groups.next();
            if (trackGroup.getType() == trackType) {
                for (int i = 0; i < trackGroup.length; i++) {
                    Format format = trackGroup.getTrackFormat(i);
                    availableTracks.add(new TrackInfoObj(format.language, DeviceUtils.getLanguageName(format.language), format.label));
                }
            }
        }
        return availableTracks;
    }

    /**
     * A null track means "Default". For audio that clears overrides of the type; for text it
     * disables subtitles. A real track turns text back on if needed, then looks for a format with
     * the same language code and a label equal ignoring case. The first match in each group sets
     * the override. setOverrideForType clears earlier overrides of the same type, so the last
     * matching group wins. With no match, only the text switch changes.
     */
    public final void applyTrackOverride(TrackInfoObj trackObj, int trackType) {
        if (trackObj == null) {
            if (trackType != C.TRACK_TYPE_TEXT) {
                final var parametersBuilder = player.getTrackSelectionParameters().buildUpon();
                parametersBuilder.clearOverridesOfType(trackType);
                var track = parametersBuilder.build();
                player.setTrackSelectionParameters(track);
            } else {
                final var parametersBuilder = player.getTrackSelectionParameters().buildUpon();
                parametersBuilder.setTrackTypeDisabled(trackType, true);
                var track = parametersBuilder.build();
                player.setTrackSelectionParameters(track);
            }
        } else {
            var tracks = player.getCurrentTracks();
            final var parametersBuilder = player.getTrackSelectionParameters().buildUpon();
            // Choosing a subtitle turns subtitles back on in both settings and the player; a new
            // player starts with text off even when the setting is on.
            if (trackType == C.TRACK_TYPE_TEXT) {
                settings.setSubtitleEnabled(true);
                parametersBuilder.setTrackTypeDisabled(trackType, false);
            }
            for (var groups = tracks.getGroups().listIterator(0);
                 groups.hasNext(); ) {
                Tracks.Group trackGroup = groups.next();
                if (trackGroup.getType() == trackType) {
                    for (int i = 0; i < trackGroup.length; i++) {
                        Format trackFormat = trackGroup.getTrackFormat(i);
                        // A track matches only on the same language code and a label equal
                        // ignoring case; a missing one matches a missing one.
                        if (Objects.equals(trackFormat.language, trackObj.getLangCode())) {
                            if (trackFormat.label == null ? trackObj.getLabel() == null : trackFormat.label.equalsIgnoreCase(trackObj.getLabel())) {
                                final var override = new TrackSelectionOverride(trackGroup.getMediaTrackGroup(), i);
                                parametersBuilder.setOverrideForType(override);
                                break;
                            }
                        }
                    }
                }
            }
            player.setTrackSelectionParameters(parametersBuilder.build());
        }
    }

    /**
     * Because of the Default entry, a size above 1 means at least one real audio track.
     */
    public final void showAudioTracks() {
        ArrayList<TrackInfoObj> audioList = buildTrackList(C.TRACK_TYPE_AUDIO);
        if (audioList.size() > 1) {
            showTrackDialog(audioList, false);
        } else {
            Toast.makeText(getContext(), words.getNo_audio(), Toast.LENGTH_LONG).show();
        }
    }

    public final void showSubtitleTracks() {
        ArrayList<TrackInfoObj> list = buildTrackList(C.TRACK_TYPE_TEXT);
        if (list.size() > 1) {
            showTrackDialog(list, true);
        } else {
            FragmentOps.showNoSubtitleToast(words, getContext(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Resolves mainActivity first. With no activity attached, the app's launch intent is started
     * as a new cleared task and the process exits with 0. Changes to the activity shell run inside
     * a try whose exceptions are ignored. This fragment's own views and guidelines are then
     * switched.
     */
    public final void setFullscreen(boolean isFull) {
        fullscreen = isFull;
        if (mainActivity == null) {
            if (getActivity() != null) {
                mainActivity = (MainActivity) getActivity();
            } else {
                final var packageContext = getContext();
                if (packageContext != null) {
                    final var packageManager = packageContext.getPackageManager();
                    final var intent = packageManager.getLaunchIntentForPackage(packageContext.getPackageName());
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        packageContext.startActivity(intent);
                        Runtime.getRuntime().exit(0);
                    }
                }

            }
        }
        if (mainActivity == null) {
            return;
        }
        try {
            if (isFull) {
                // An open menu is closed before the chrome is hidden.
                if (mainActivity.menuOpen) {
                    mainActivity.toggleMenu();
                }
                mainActivity.headerView.setVisibility(View.INVISIBLE);
                mainActivity.menuView.setVisibility(View.INVISIBLE);
                mainActivity.dateView.setVisibility(View.INVISIBLE);
                mainActivity.logoView.setVisibility(View.INVISIBLE);
                mainActivity.footerView.setVisibility(View.INVISIBLE);
                mainActivity.menuPanel.setVisibility(View.GONE);
            } else {
                mainActivity.headerView.setVisibility(View.VISIBLE);
                mainActivity.menuView.setVisibility(View.VISIBLE);
                mainActivity.dateView.setVisibility(View.VISIBLE);
                mainActivity.logoView.setVisibility(View.VISIBLE);
                mainActivity.footerView.setVisibility(View.VISIBLE);
                // The side rail stays invisible while the menu is open.
                mainActivity.menuPanel.setVisibility(mainActivity.menuOpen ? View.INVISIBLE : View.VISIBLE);

            }
            // Full screen, the content fills the window, drawn over the header and the rail (which a menu closed above
            // shows again 100 ms later); leaving, it lies beside and below them again.
            var shell = new ConstraintSet();
            shell.clone(mainActivity.rootLayout);
            shell.connect(R.id.activity_container, ConstraintSet.START, isFull ? ConstraintSet.PARENT_ID : R.id.menuPanel, isFull ? ConstraintSet.START : ConstraintSet.END);
            shell.connect(R.id.activity_container, ConstraintSet.TOP, isFull ? ConstraintSet.PARENT_ID : R.id.headerLayout, isFull ? ConstraintSet.TOP : ConstraintSet.BOTTOM);
            shell.setTranslationZ(R.id.activity_container, isFull ? 1 : 0);
            shell.applyTo(mainActivity.rootLayout);
        } catch (Exception e) {
        }

        // In fullscreen both grids, both search fields and both buttons are gone. The player has
        // zero margins, and the info panel is shown with a fresh hide timer.
        if (isFull) {
            epgButton.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.GONE);
            channelGrid.setVisibility(View.GONE);
            categoryGrid.setVisibility(View.GONE);
            categorySearchField.setVisibility(View.GONE);
            channelSearchField.setVisibility(View.GONE);
            var layoutParams = playerLayout.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, 0, 0);
                playerLayout.requestLayout();
            }
            if (infoPanel.getVisibility() == View.GONE) {
                infoPanel.setVisibility(View.VISIBLE);
            }
            handler.removeCallbacks(infoHideTask);
            scheduleInfoHide();
        } else {
            // Leaving fullscreen hides the info panel, cancels its timer and hides the extra
            // controls. It shows the grids again, marks channelIndex in the adapter and returns
            // focus to the channel grid.
            var layoutParams = playerLayout.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams || layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, 0, 0);
                playerLayout.requestLayout();
            }

            epgButton.setVisibility(View.VISIBLE);
            favoriteButton.setVisibility(View.VISIBLE);
            handler.removeCallbacks(infoHideTask);
            infoPanel.setVisibility(View.GONE);
            setControlsVisible(false);
            layoutMode = 2;
            channelGrid.setVisibility(View.VISIBLE);
            categoryGrid.setVisibility(View.VISIBLE);
            channelSearchField.setVisibility(View.VISIBLE);
            categorySearchField.setVisibility(View.VISIBLE);
            channelAdapter.selectedIndex = channelIndex;
            channelAdapter.notifyDataSetChanged();
            channelGrid.requestFocus();
        }
        // In fullscreen the guideline named view sits at -0.23, outside the layout, and
        // guidelineFull at 1.0. Otherwise they sit at 0.26, 0.5, 0.1 and 0.6.
        var constraintSet = new ConstraintSet();
        constraintSet.clone(transitionLayout);
        if (isFull) {
            constraintSet.setGuidelinePercent(R.id.view, -0.23f);
            constraintSet.setGuidelinePercent(R.id.view2, 0.0f);
            constraintSet.setGuidelinePercent(R.id.guidelineleft, 0.0f);
            constraintSet.setGuidelinePercent(R.id.guidelineFull, 1.0f);
        } else {
            constraintSet.setGuidelinePercent(R.id.view, 0.26f);
            constraintSet.setGuidelinePercent(R.id.view2, 0.5f);
            constraintSet.setGuidelinePercent(R.id.guidelineleft, 0.1f);
            constraintSet.setGuidelinePercent(R.id.guidelineFull, 0.6f);
        }
        constraintSet.applyTo(transitionLayout);
    }

    /** Position of the category with this id (resume_id, all_id, fav_id, lock_id) in list, or -1. */
    public static int findCategory(List list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (((CategoryModel) list.get(i)).getId().equalsIgnoreCase(id)) {
                return i;
            }
        }
        return -1;
    }

    /** Redraws the row of the category with this id, wherever the category filter put it. */
    public final void refreshCategoryRow(String id) {
        // A category that the filter has removed gives -1, and nothing is redrawn.
        int position = findCategory(categoryModels, id);
        if (position != -1) {
            categoryAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Falls back to the first category when no "all" category exists, so allCategories must not be
     * empty. The tab switch does not stop the caller.
     */
    public final void checkChannelsAvailable() {
        // The "all" category is used as the check for whether any channels exist; with none, the
        // user is sent to films.
        var customChannels = CategoryPreferences.getInstance(getContext()).getChannels((CategoryModel) allCategories.get(Math.max(findCategory(allCategories, "all_id"), 0)), "", settings.isM3u(), settings.preferences.getInt("live_order", 0), false);
        if (customChannels.isEmpty()) {
            Toast.makeText(getContext(), words.getNo_channels(), Toast.LENGTH_SHORT).show();
            mainActivity.selectTab("films", null);
        }
    }

    /**
     * Works as a toggle. An open search dialog is removed; otherwise a new one gets the context,
     * the current category, the source mode, the category position and a result handler.
     */
    public final void openSearch() {
        var fm = getChildFragmentManager();
        var ft = FragmentOps.beginTransaction(fm, fm);
        var tag = "fragment_search";
        var prev = fm.findFragmentByTag(tag);
        if (prev != null) {
            FragmentTransactionHelper.removeFragment(ft, prev, null, false);
        } else {
            var frag = new ChannelSearchFragment();
            frag.context = getContext();
            frag.category = categoryModels.get(categoryIndex);
            frag.m3uMode = settings.isM3u();
            frag.categoryPosition = categoryIndex;
            frag.resultListener = new ChannelResultHandler(this);
            frag.show(fm, tag);
        }
    }


    /**
     * Rewrites the saved positions from currentChannel, which must not be null. M3U matches the
     * category by name and keeps the first match; Xtream-style matches by id and keeps the last.
     * The channel is then looked up by name in the list that searchChannels reloads for the
     * current categoryIndex and search text, which replaces the channels field. Anything not found
     * stays at 0.
     */
    public final void syncSelectionToPlayback() {
        int categoryPos = 0;
        int channelPos = 0;
        if (settings.isM3u()) {
            String categoryName = currentChannel.getCategory_name();
            for (int i = 0; i < categoryModels.size(); i++) {
                if (categoryModels.get(i).getName().equalsIgnoreCase(categoryName)) {
                    categoryPos = i;
                    break;
                }
            }
        } else {
            String categoryId = currentChannel.getCategory_id();
            for (int i = 0; i < categoryModels.size(); i++) {
                if (categoryModels.get(i).getId().equalsIgnoreCase(categoryId)) {
                    categoryPos = i;
                }
            }
        }
        searchChannels();
        for (int i = 0; i < channels.size(); i++) {
            if (currentChannel.getName().equalsIgnoreCase(((EPGChannel) channels.get(i)).getName())) {
                channelPos = i;
                break;
            }
        }
        settings.setCategoryPosition(categoryPos);
        settings.setChannelPosition(channelPos);
    }

    /**
     * Works as a toggle. An open PIN dialog is removed; otherwise a new one checks the parental
     * control value. The callback gets the type, the position and the channel. Type 3 comes from
     * startup and type 1 from next and previous.
     */
    public final void showChannelLockDialog(EPGChannel channel, int pos, final int type) {
        var fm = getChildFragmentManager();
        var ft = FragmentOps.beginTransaction(fm, fm);
        final var tag = "fragment_channel_lock";
        var prev = fm.findFragmentByTag(tag);
        if (prev != null) {
            FragmentTransactionHelper.removeFragment(ft, prev, null, false);
        } else {
            var frag = PinEntryFragment.newInstance(settings.getParentControl());
            frag.callback = new ChannelLockCallback(this, type, pos, channel, 3);
            frag.show(fm, tag);
        }
    }


    /**
     * Same toggle as showChannelLockDialog under its own tag. The PIN result goes to a LoadContext
     * holding the position.
     */
    public final void showParentalLock(int position) {
        var fm = getChildFragmentManager();
        var ft = FragmentOps.beginTransaction(fm, fm);
        final var tag = "fragment_lock";
        var prev = fm.findFragmentByTag(tag);
        if (prev != null) {
            FragmentTransactionHelper.removeFragment(ft, prev, null, false);
        } else {
            var frag = PinEntryFragment.newInstance(settings.getParentControl());
            frag.callback = new LoadContext(position, 2, this);
            frag.show(fm, tag);
        }
    }

}
