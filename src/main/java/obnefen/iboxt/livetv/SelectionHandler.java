/*
 * Receives item events from one of LiveTvFragment's three result rows; kind picks the row: 0 live
 * channels, 1 movies, anything else series. accept gets the item, its position and whether it was
 * clicked (true) or only focused (false). Focus stores the position in the owner's
 * selectedPositions and currentTab and permits back-to-menu only on the first item. A live click
 * finds the channel's category and position, saves both in preferences and switches the activity
 * to the live TV tab. A movie click asks for a PIN on adult categories and otherwise opens the
 * movie detail, and a series click opens the series detail.
 */
package obnefen.iboxt.livetv;

import views.FragmentOps;

import app.channel.FunctionDispatcher;
import app.channel.PinEntryFragment;

import livetv.LiveTvFallbackFragment;
import app.livetv.EpgChannelFragment;
import app.livetv.LiveTvBaseFragment;

import actions.ChannelActionRunnable;

import listeners.CategoryClickListener;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.realm.RealmResults;

import obnefen.iboxt.R;
import obnefen.iboxt.app.MyApp;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SeriesModel;

import iptv.series.ui.SeriesDetailFragment;

import transactions.FragmentTransactionHelper;

import java.util.ArrayList;
import java.util.List;

import app.iptv.CategoryHelper;

import utils.CategoryPreferences;

import utils.ConfigUtils;

import device.DeviceUtils;

public final class SelectionHandler implements CategoryClickListener {
    /**
     * Also the selectedPositions slot for kinds 0 and 1; the default branch always writes slot 2.
     */
    public final int kind;
    public final LiveTvFragment owner;

    public SelectionHandler(LiveTvFragment liveTvFragment, int kind) {
        this.kind = kind;
        this.owner = liveTvFragment;
    }

    @Override
    public final void accept(Object item, Object position, Object clicked) {
        switch (kind) {
            case 0: {
                // The adapter must pass these exact types; any other type throws
                // ClassCastException.
                EPGChannel channel = (EPGChannel) item;
                int row = (Integer) position;
                boolean selected = (Boolean) clicked;

                if (selected) {
                    CategoryPreferences.getInstance(owner.getContext())
                            .updateChannel(channel.getName(), true, new FunctionDispatcher(0));

                    List hiddenIds =
                            owner.prefs.getHiddenLiveCategories();

                    // Categories are reloaded without the hidden ones before lookup, so the
                    // stored category position matches the reloaded list.
                    CategoryHelper.loadLiveCategories(owner.getContext(), hiddenIds);

                    // categoryIndex stays 0 when nothing matches, so the first category is used.
                    // If the list is empty, get(categoryIndex) below throws.
                    ArrayList categories = MyApp.categories;

                    int categoryIndex = 0;

                    // Name-based lookup takes the first match, id-based lookup the last one
                    if (owner.prefs.isM3u()) {
                        String name = channel.getCategory_name();
                        for (int i = 0; i < categories.size(); i++) {
                            if (((CategoryModel) categories.get(i)).getName().equalsIgnoreCase(name)) {
                                categoryIndex = i;
                                break;
                            }
                        }
                    } else {
                        String id = channel.getCategory_id();
                        for (int i = 0; i < categories.size(); i++) {
                            if (((CategoryModel) categories.get(i)).getId().equalsIgnoreCase(id)) {
                                categoryIndex = i;
                            }
                        }
                    }

                    // Reloads the channels of the chosen category in the stored "live_order" sort
                    // (0 when unset), so channelIndex refers to that ordering.
                    RealmResults filtered = CategoryPreferences.getInstance(owner.getContext()).getChannels(
                            (CategoryModel) categories.get(categoryIndex),
                            "",
                            owner.prefs.isM3u(),
                            owner.prefs.preferences.getInt("live_order", 0), false
                    );

                    int channelIndex = 0;
                    // Case is ignored: with channels [News, Sport, Kids] a channel named "sport"
                    // gives index 1. If there is no match, the index stays 0.
                    for (int i = 0; i < filtered.size(); i++) {
                        if (channel.getName().equalsIgnoreCase(((EPGChannel) filtered.get(i)).getName())) {
                            channelIndex = i;
                            break;
                        }
                    }

                    LiveTvBaseFragment fragment;
                    // Category and channel positions are written to preferences before the tab
                    // switch.
                    owner.prefs.setCategoryPosition(categoryIndex);
                    owner.prefs.setChannelPosition(channelIndex);
                    // TV devices open the EPG channel screen; other devices get the fallback live
                    // screen. Both get the activity and the same arguments.
                    if (ConfigUtils.isTv(owner.getContext())) {
                        fragment = new EpgChannelFragment();
                        fragment.mainActivity = owner.activity;
                    } else {
                        fragment = new LiveTvFallbackFragment();
                        fragment.mainActivity = owner.activity;
                    }
                    Bundle args = new Bundle();
                    args.putString("tag", "live_tv");
                    args.putBoolean("is_full", true);
                    fragment.setArguments(args);
                    owner.activity.selectTab("live_tv", fragment);
                    // 131072 is FOCUS_BEFORE_DESCENDANTS: each grid takes focus before its items. The
                    // new screen replaces this one, so the grids are out of the window meanwhile.
                    owner.binding.liveChannelGrid
                            .setDescendantFocusability(131072);
                    owner.binding.seriesGrid
                            .setDescendantFocusability(131072);
                    owner.binding.movieGrid
                            .setDescendantFocusability(131072);
                } else {
                    // Focus without click only remembers the row for requestContentFocus, and
                    // back-to-menu is allowed only on the first item.
                    owner.selectedPositions[0] = row;
                    owner.currentTab = 0;
                    owner.activity.backToMenuAllowed =
                            row == 0;
                }
                break;
            }
            case 1: {
                MovieModel movie = (MovieModel) item;
                int row = (Integer) position;
                boolean selected = (Boolean) clicked;

                if (selected) {
                    // Both values come from the movie itself. Only one of them is used, depending
                    // on M3U mode.
                    String moviesCategoryName = movie.getCategory_name();
                    String moviesCategoryId = movie.getCategory_id();
                    boolean adultContent = false;
                    if (owner.prefs.isM3u()) {
                        // Matching on names ignores case, so "XXX" is caught too, while id mode
                        // checks the blocked VOD ids list.
                        String lowerCase = moviesCategoryName.toLowerCase();
                        adultContent = lowerCase.contains("xxx") || lowerCase.contains("porn") || lowerCase.contains("adult");
                    } else {
                        adultContent = CategoryHelper.blockedVodIds.contains(moviesCategoryId);
                    }

                    if (adultContent) {
                        FragmentManager fragmentManager = owner.getChildFragmentManager();
                        FragmentTransaction fragmentTransaction = FragmentOps.beginTransaction(fragmentManager, fragmentManager);
                        // If a "fragment_lock" dialog is already attached, it is passed for
                        // removal instead of adding a second one, so a repeated click closes the
                        // dialog rather than stacking another.
                        Fragment prev = fragmentManager.findFragmentByTag("fragment_lock");
                        if (prev != null) {
                            FragmentTransactionHelper.removeFragment(fragmentTransaction, prev, null, false);
                        } else {
                            // The PIN dialog is built from the stored parent-control value, and
                            // the movie is handed to its callback. It is shown under the same
                            // "fragment_lock" tag that is checked above.
                            PinEntryFragment fragment = PinEntryFragment.newInstance(owner.prefs.getParentControl());
                            fragment.callback = new ChannelActionRunnable(owner, 15, movie);
                            fragment.show(fragmentManager, "fragment_lock");
                        }
                    } else {
                        // Content that is not adult opens the detail screen directly, with no PIN.
                        owner.openMovieDetail(movie);
                    }

                } else {
                    // Same focus-only bookkeeping as the live branch, for the movie row.
                    owner.selectedPositions[1] = row;
                    owner.currentTab = 1;
                    owner.activity.backToMenuAllowed =
                            row == 0;
                }
                break;
            }
            default: {
                // Reached for every kind other than 0 and 1.
                SeriesModel series = (SeriesModel) item;
                int row = (Integer) position;
                boolean selected = (Boolean) clicked;

                if (selected) {
                    // Same steps as openMovieDetail, but with the series id and the series
                    // category lookup when not in M3U mode.
                    SeriesDetailFragment detailFragment = SeriesDetailFragment.newInstance(series.getName(), series.getSeries_id(), owner.prefs.isM3u() ? series.getCategory_name() : DeviceUtils.getSeriesCategoryName(series.getCategory_id()), owner.activity);
                    FragmentManager fragmentManager = owner.getParentFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.activity_container, detailFragment, null);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    owner.binding.liveChannelGrid
                            .setDescendantFocusability(131072);
                    owner.binding.seriesGrid
                            .setDescendantFocusability(131072);
                    owner.binding.movieGrid
                            .setDescendantFocusability(131072);
                } else {
                    // Focus-only bookkeeping for the series row, which is slot 2.
                    owner.selectedPositions[2] = row;
                    owner.currentTab = 2;
                    owner.activity.backToMenuAllowed =
                            row == 0;
                }
                break;
            }
        }
    }
}
