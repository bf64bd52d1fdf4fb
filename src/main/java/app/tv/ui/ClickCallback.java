/*
 * Routes one row click to a handler chosen by an integer action code, which is fixed at
 * construction together with the owning adapter, the row position and the row item. Each case
 * casts the adapter and the item to the types that code expects, so a code paired with the wrong
 * adapter fails with a ClassCastException at click time. Many cases first move the adapter's
 * selected or focused index to this row, refresh the old and new rows, and then hand the item to
 * the adapter's listener. The default case handles a movie poster: it may ask for a PIN, play a
 * resume-list movie in the configured player, or pass the movie to MovieBrowseFragment.openMovie.
 */
package app.tv.ui;

import app.channel.ActionDispatcher;
import app.channel.ChannelActionHandler;
import app.channel.PinEntryFragment;
import app.channel.ResultHandler;

import app.movieinfo.MovieBrowseFragment;
import app.movieinfo.MovieInfoController;

import app.movies.adapters.CategoryAdapter;
import app.movies.adapters.EpgAdapter;
import app.movies.adapters.EpisodeAdapter;
import app.movies.adapters.MediaAdapter;
import app.movies.adapters.RealmItemAdapter;

import app.movies.listeners.PosterAdapter;

import actions.ChannelActionRunnable;

import listeners.CategoryClickListener;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import views.FragmentOps;
import app.dispatch.ExitDialogListener;
import app.iptv.CategoryHelper;

import iptv.series.ui.EpisodeListener;
import iptv.series.ui.SeriesDetailFragment;
import iptv.series.ui.SeriesBrowseFragment;

import obnefen.iboxt.R;
import obnefen.iboxt.livetv.SelectionHandler;

import obnefen.iboxt.models.BaseModel;
import obnefen.iboxt.models.CastModel;
import obnefen.iboxt.models.CatchUpEpg;
import obnefen.iboxt.models.CatchupModel;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.EpisodeModel;
import obnefen.iboxt.models.MovieCreditModel;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.Season;
import obnefen.iboxt.models.SeriesModel;
import obnefen.iboxt.pages.movie.MovieMobilePlayerActivity;
import obnefen.iboxt.pages.movie.MoviePlayerActivity;

import transactions.FragmentTransactionHelper;

import java.io.Serializable;

import app.grid.ChannelGridAdapter;

import app.player.PlayerInfo;

import utils.ConfigUtils;

import device.DeviceUtils;

public final class ClickCallback implements View.OnClickListener {

    public final RecyclerView.Adapter owner;
    public final int position;
    public final Object item;
    public final int action;


    public ClickCallback(RecyclerView.Adapter owner, int position, Object item, int action) {
        this.action = action;
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    /**
     * Same as the other constructor with the item and position arguments swapped; it only narrows
     * the item to Serializable.
     */
    public ClickCallback(RecyclerView.Adapter owner, Serializable item, int position, int action) {
        this.action = action;
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Codes 0 to 17 each have their own case; any other code falls to the default movie
        // branch.
        switch (action) {
            // Forwards the menu entry to the options adapter's subtitles dispatcher without
            // changing the adapter's host.
            case 0:
                ((ActionDispatcher) ((PlayerOptionsAdapter) owner).subtitles).accept(position, (MenuEntry) item, true);
                break;
            // Like action 0, but it also stores the entry's key in host and redraws every row,
            // since only a key is kept and not the position of the row marked before.
            case 1:
                PlayerOptionsAdapter optionsAdapter = (PlayerOptionsAdapter) owner;
                MenuEntry option = (MenuEntry) item;
                ((ActionDispatcher) optionsAdapter.subtitles).accept(position, option, true);
                optionsAdapter.host = option.key;
                optionsAdapter.notifyDataSetChanged();
                break;
            // Passes the clicked model to the poster adapter's onItemSelect with the position
            // first.
            case 2:
                ((PosterAdapter) owner).onItemSelect.accept(position, true, (BaseModel) item);
                break;
            // Actions 3, 12, 13 and 15 all use MediaAdapter.checked. Action 3 casts it to
            // ActionDispatcher, and the others cast it to CategoryClickListener with a different
            // item type each.
            case 3:
                ((ActionDispatcher) ((MediaAdapter) owner).checked).accept((CastModel) item, position, true);
                break;
            case 4:
                // The old selection is read before being overwritten, so both the old and new rows
                // reach notifyItemChanged. NO_POSITION means nothing was selected and is skipped.
                int previousIndex = ((ChannelGridAdapter) owner).selectedIndex;
                ((ChannelGridAdapter) owner).selectedIndex = position;
                if (previousIndex != RecyclerView.NO_POSITION) {
                    ((ChannelGridAdapter) owner).notifyItemChanged(previousIndex);
                }
                ((ChannelGridAdapter) owner).notifyItemChanged(((ChannelGridAdapter) owner).selectedIndex);
                ((CategoryClickListener) (((ChannelGridAdapter) owner).listener)).accept((CatchupModel) item, position, true);
                break;
            // Actions 5, 6 and 8 all read EpisodeAdapter.callback but cast it to EpisodeListener,
            // ActionDispatcher and ResultHandler in turn, so each code needs an adapter whose
            // callback has that type.
            case 5:
                EpisodeListener episodeListener = ((EpisodeListener) ((EpisodeAdapter) owner).callback);
                episodeListener.onClick((EpisodeModel) item, position, true);
                break;
            case 6:
                ((ActionDispatcher) ((EpisodeAdapter) owner).callback).accept((EpisodeModel) item, position, true);
                break;
            case 7:
                // Same selection update as action 4, but without the NO_POSITION check; the credit
                // then opens through the MovieInfoController presenter held as the grid's
                // listener.
                int previousCredit = ((ChannelGridAdapter) owner).selectedIndex;
                ((ChannelGridAdapter) owner).selectedIndex = position;
                ((ChannelGridAdapter) owner).notifyItemChanged(previousCredit);
                ((ChannelGridAdapter) owner).notifyItemChanged(((ChannelGridAdapter) owner).selectedIndex);
                ((MovieInfoController)(((ChannelGridAdapter) owner).listener)).presenter.openCredit((MovieCreditModel) item);
                break;
            case 8:
                ((ResultHandler) ((EpisodeAdapter) owner).callback).invoke((EpisodeModel) item, position);
                break;
            case 9:
                ((CategoryClickListener) ((EpgAdapter) owner).listener).accept((CatchUpEpg) item, position, true);
                break;
            case 10:
                // The same selection step for a CategoryAdapter. The listener is called only
                // after the indices are updated.
                int previousSelectedIndex = ((CategoryAdapter) owner).selectedPosition;
                ((CategoryAdapter) owner).selectedPosition = position;
                ((CategoryAdapter) owner).notifyItemChanged(previousSelectedIndex);
                ((CategoryAdapter) owner).notifyItemChanged(((CategoryAdapter) owner).selectedPosition);
                ((CategoryClickListener) ((CategoryAdapter) owner).clickListener).accept((CategoryModel) item, position, true);
                break;
            case 11:
                // Same selection update as action 7, then the channel goes to a
                // ChannelActionHandler with the flags true and false.
                int previousPosition = ((ChannelGridAdapter) owner).selectedIndex;
                ((ChannelGridAdapter) owner).selectedIndex = position;
                ((ChannelGridAdapter) owner).notifyItemChanged(previousPosition);
                ((ChannelGridAdapter) owner).notifyItemChanged(((ChannelGridAdapter) owner).selectedIndex);
                ((ChannelActionHandler) ((ChannelGridAdapter) owner).listener).handleResult((EPGChannel) item, position, true, false);
                break;
            case 12:
                ((CategoryClickListener) ((MediaAdapter) owner).checked).accept((EPGChannel) item, position, true);
                break;
            case 13:
                ((CategoryClickListener) ((MediaAdapter) owner).checked).accept((SeriesModel) item, position, true);
                break;
            case 14:
                // Same steps as action 10, including the CategoryModel cast of the item.
                int previousSelection = ((CategoryAdapter) owner).selectedPosition;
                ((CategoryAdapter) owner).selectedPosition = position;
                ((CategoryAdapter) owner).notifyItemChanged(previousSelection);
                ((CategoryAdapter) owner).notifyItemChanged(((CategoryAdapter) owner).selectedPosition);
                ((CategoryClickListener) ((CategoryAdapter) owner).clickListener).accept((CategoryModel) item, position, true);
                break;
            case 15:
                CategoryClickListener mediaListener = ((CategoryClickListener) ((MediaAdapter) owner).checked);
                mediaListener.accept((MovieModel) item, position, true);
                break;
            case 16:
                // Same guarded selection update as action 4; the season then goes to the grid's
                // listener, cast to EpisodeListener.
                int previousSeason = ((ChannelGridAdapter) owner).selectedIndex;
                ((ChannelGridAdapter) owner).selectedIndex = position;
                if (previousSeason != RecyclerView.NO_POSITION) {
                    ((ChannelGridAdapter) owner).notifyItemChanged(previousSeason);
                }
                ((ChannelGridAdapter) owner).notifyItemChanged(((ChannelGridAdapter) owner).selectedIndex);
                ((EpisodeListener) ((ChannelGridAdapter) owner).listener).onClick((Season) item, position, true);
                break;
            // Moves focus to this series row, then replaces the activity container with the series
            // detail fragment.
            case 17: {
                RealmItemAdapter adapter = ((RealmItemAdapter) owner);
                int focusedPosition = adapter.focusedPosition;
                adapter.focusedPosition = position;
                // The old and new focused rows are both refreshed; position is used directly
                // because it now equals focusedPosition.
                adapter.notifyItemChanged(focusedPosition);
                adapter.notifyItemChanged(position);

                // The adapter's tag must be an ExitDialogListener whose target is the
                // SeriesBrowseFragment that owns this grid.
                SeriesBrowseFragment dialog = ((SeriesBrowseFragment) ((ExitDialogListener) adapter.tag).target);
                SeriesModel series = (SeriesModel) item;
                // A playlist login takes the category name from the series itself; other logins
                // look it up from the series category id.
                SeriesDetailFragment detail = SeriesDetailFragment.newInstance(series.getName(), series.getSeries_id(),
                        dialog.settings.isM3u() ? series.getCategory_name() : DeviceUtils.getSeriesCategoryName(series.getCategory_id()),
                        dialog.activity);
                FragmentManager fragmentManager = dialog.getParentFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The detail fragment takes the place of whatever is in activity_container, and
                // addToBackStack lets Back undo this replace.
                transaction.replace(R.id.activity_container, detail, null);
                transaction.addToBackStack(null);
                transaction.commit();
                // With FOCUS_BEFORE_DESCENDANTS, each grid is offered focus before any of its
                // rows.
                dialog.binding.categoryGrid.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                dialog.binding.channelGrid.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                break;
            }
            // Default action expects a RealmItemAdapter whose tag holds a MovieBrowseFragment,
            // and a MovieModel item.
            default: {
                // Same focus update as action 17, here on the movie poster adapter.
                RealmItemAdapter moviePosterAdapter = ((RealmItemAdapter)owner);
                int adapterFocusedPosition = moviePosterAdapter.focusedPosition;
                moviePosterAdapter.focusedPosition = position;
                moviePosterAdapter.notifyItemChanged(adapterFocusedPosition);
                moviePosterAdapter.notifyItemChanged(moviePosterAdapter.focusedPosition);

                MovieBrowseFragment browseFragment = (MovieBrowseFragment) ((ExitDialogListener) moviePosterAdapter.tag).target;
                // The adult-content check runs only when the selected category index is 0 or 1;
                // for example, index 2 skips it and goes straight to the resume check.
                int selectedCategory = browseFragment.categoryIndex;
                MovieModel movie = (MovieModel) item;
                if (selectedCategory <= 1) {
                    // Only playlist movies carry a category name (the provider's lists give ids).
                    String categoryName = browseFragment.settings.isM3u() ? movie.getCategory_name().toLowerCase() : "";
                    String categoryId = movie.getCategory_id();
                    // Adult content asks for the parental PIN first
                    if (browseFragment.settings.isM3u()
                            ? categoryName.contains("xxx") || categoryName.contains("porn") || categoryName.contains("adult")
                            : CategoryHelper.blockedVodIds.contains(categoryId)) {
                        FragmentManager fragmentManager = browseFragment.getChildFragmentManager();
                        FragmentTransaction transaction = FragmentOps.beginTransaction(fragmentManager, fragmentManager);
                        Fragment lockFragment = fragmentManager.findFragmentByTag("fragment_lock");
                        // When findFragmentByTag returns a fragment for "fragment_lock", that fragment goes
                        // through FragmentTransactionHelper.removeFragment and no new PIN dialog is made.
                        if (lockFragment != null) {
                            FragmentTransactionHelper.removeFragment(transaction, lockFragment, null, false);
                            return;
                        }
                        PinEntryFragment pinEntryFragment = PinEntryFragment.newInstance(browseFragment.settings.getParentControl());
                        // Opens the movie once the PIN is right (ChannelActionRunnable kind 0).
                        // This click itself returns without opening the movie.
                        pinEntryFragment.callback = new ChannelActionRunnable(browseFragment, 0, movie);
                        // Showing the dialog under the fragment_lock tag lets the lookup above
                        // find it on a later click.
                        pinEntryFragment.show(fragmentManager, "fragment_lock");
                        return;
                    }
                }
                // Only the category whose id equals resume_id, ignoring case, plays the movie
                // directly; any other category goes to openMovie. The category is read at
                // categoryIndex, so that index must be within categories.
                if (((CategoryModel) browseFragment.categories.get(browseFragment.categoryIndex)).getId().equalsIgnoreCase("resume_id")) {
                    int playerType = browseFragment.settings.getPlayerType();
                    String url;
                    // A playlist movie carries a full URL. Otherwise the URL is built from the
                    // server address, the credentials, the stream id and the extension.
                    if (browseFragment.settings.isM3u()) {
                        url = movie.getUrl();
                    } else {
                        url = ConfigUtils.buildMovieUrl(browseFragment.settings.getServerUrl(),
                                browseFragment.settings.getUsername(), browseFragment.settings.getPassword(),
                                movie.getStream_id(), movie.getExtension());
                    }
                    // Player type 0 uses the built-in activity, 1 the app found by findVlc, and 2
                    // the player from findExternalPlayer. Other values do nothing.
                    if (playerType != 0) {
                        if (playerType != 1) {
                            if (playerType == 2) {
                                PlayerInfo playerInfo = DeviceUtils.findExternalPlayer(browseFragment.getContext());
                                // When findExternalPlayer returns null, or its activity can't be
                                // started, showExternalPlayerDialog(2) offers one.
                                if (playerInfo != null) {
                                    String packageName = playerInfo.packageName;
                                    String className = playerInfo.className;
                                    try {
                                        Uri uri = Uri.parse(url);
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setPackage(packageName);
                                        intent.setClassName(packageName, className);
                                        // The external player always gets the URL with an HLS
                                        // playlist MIME type, whatever the movie's extension.
                                        intent.setDataAndType(uri, "application/x-mpegURL");
                                        browseFragment.startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        browseFragment.showExternalPlayerDialog(2);
                                    }
                                } else {
                                    browseFragment.showExternalPlayerDialog(2);
                                }
                            }
                        } else if (DeviceUtils.findVlc(browseFragment.getContext()) != null) {
                            String name = movie.getName();
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage("org.videolan.vlc");
                            // setDataAndTypeAndNormalize lowercases the URI scheme and the MIME
                            // type before setting them.
                            intent.setDataAndTypeAndNormalize(uri, "video/*");
                            intent.putExtra("title", name);
                            intent.putExtra("from_start", true);
                            intent.putExtra("position", 90000L);
                            // Setting the component after the package makes the intent target that
                            // one activity.
                            intent.setComponent(new ComponentName("org.videolan.vlc",
                                    "org.videolan.vlc.gui.video.VideoPlayerActivity"));
                            browseFragment.startActivity(intent);
                        } else {
                            browseFragment.showExternalPlayerDialog(1);
                        }
                    } else {
                        Intent intent;
                        // A TV device gets MoviePlayerActivity, and any other device gets
                        // MovieMobilePlayerActivity; both receive the same extras.
                        if (ConfigUtils.isTv(browseFragment.getContext())) {
                            intent = new Intent(browseFragment.getContext(), MoviePlayerActivity.class);
                        } else {
                            intent = new Intent(browseFragment.getContext(), MovieMobilePlayerActivity.class);
                        }
                        intent.putExtra("name", movie.getName());
                        intent.putExtra("stream_id", movie.getStream_id());
                        // The description is always sent empty from here.
                        intent.putExtra("description", "");
                        // Same category name rule as the series branch: a playlist uses the
                        // movie's own name, and other logins look it up by id.
                        intent.putExtra("category_name",
                                browseFragment.settings.isM3u() ? movie.getCategory_name() : DeviceUtils.getMovieCategoryName(movie.getCategory_id()));
                        // The player searches subtitles by it and stores it back with the resume point.
                        intent.putExtra("tmdb_id", movie.getTmdb_id());
                        browseFragment.startActivity(intent);
                    }
                } else {
                    // Movies outside the resume category skip the player choice entirely.
                    MovieBrowseFragment.openMovie(browseFragment, movie);
                }
            }
        }
    }
}
