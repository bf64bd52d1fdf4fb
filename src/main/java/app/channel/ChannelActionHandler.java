/*
 * Routes item callbacks from channel and media grids to the fragment that owns them, picking the
 * branch by the kind value given at construction. ChannelSearchFragment builds it with kind 0. In
 * each branch this.fragment is cast to the class that branch expects, so kind and fragment must
 * agree or the cast throws ClassCastException. Clicks on channels go through lock and
 * blocked-category checks before a channel is selected, played or shown its EPG, and a pin or lock
 * dialog appears when a check fails. Non-click calls either toggle a favourite or record the
 * focused position and refresh side panels.
 */
package app.channel;

import app.callbacks.ChannelActionCallback;
import app.catchup.CatchUpFragment;
import app.catchup.FavoriteCallback;
import utils.CategoryPreferences;
import utils.ConfigUtils;
import data.ChannelFlagTransaction;
import data.TransactionSuccessCallback;
import views.FragmentOps;
import app.iptv.CategoryHelper;
import app.iptv.CategoryType;
import app.livetv.LiveTvBaseFragment;
import app.movieinfo.MovieInfoFragment;
import app.movies.listeners.LiveTvFragment;
import actions.ChannelActionRunnable;
import app.tasks.DeferredRunnable;
import transactions.FragmentTransactionHelper;
import device.DeviceUtils;
import io.realm.Realm;
import iptv.series.ui.SeriesDetailFragment;
import obnefen.iboxt.R;
import obnefen.iboxt.models.BaseModel;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SeriesModel;

import java.util.ArrayList;

public final class ChannelActionHandler implements ChannelActionCallback {
    /**
     * Picks the switch branch in handleResult and so fixes which fragment class this.fragment must
     * be.
     */
    public final int kind;
    public final androidx.fragment.app.Fragment fragment;

    public ChannelActionHandler(int kind, androidx.fragment.app.Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * The boolean argument marks a click; the meaning and types of first, second and third depend on
     * kind.
     */
    public final void handleResult(Object first, Object second, Boolean click, Object third) {
        // Case 0 serves ChannelSearchFragment, 1 CatchUpFragment, 2 LiveTvFragment, and every
        // other value LiveTvBaseFragment.
        switch (this.kind) {
            case 0: {
                EPGChannel channel = (EPGChannel) first;
                Integer position = (Integer) second;
                Boolean favoriteToggle = (Boolean) third;
                ChannelSearchFragment channelSearchFragment = (ChannelSearchFragment) this.fragment;
                channelSearchFragment.getClass();
                // The position is stored before the click test, so focus moves in the search list
                // also update selectedIndex.
                channelSearchFragment.selectedIndex = position;
                if (click.booleanValue()) {
                    // The "lock_id" category skips the per-channel lock check.
                    if (channelSearchFragment.category.getId().equalsIgnoreCase("lock_id") || !channel.is_locked()) {
                        // Only the "all_id" category also checks whether the channel belongs to an
                        // adult category.
                        if (!channelSearchFragment.category.getId().equalsIgnoreCase("all_id")) {
                            // The chosen channel goes to resultListener and the search dialog
                            // closes; the return keeps the pin path below from running.
                            channelSearchFragment.resultListener.selectChannel(channel);
                            channelSearchFragment.dismiss();
                            return;
                        }
                        String category_id = channel.getCategory_id();
                        String category_name = channel.getCategory_name();
                        // When categories are matched by name, a substring test on the lower-case
                        // category name is used; otherwise the id must be in CategoryHelper.blockedIds.
                        boolean isAdult = channelSearchFragment.dataStore.isM3u()
                                ? category_name.toLowerCase().contains("adult") || category_name.toLowerCase().contains("xxx")
                                        || category_name.toLowerCase().contains("porn")
                                : CategoryHelper.blockedIds.contains(category_id);
                        // For example, in name mode a category named "Adult Movies" lower-cases to
                        // "adult movies", contains "adult", and so falls through to the pin
                        // dialog.
                        if (!isAdult) {
                            channelSearchFragment.resultListener.selectChannel(channel);
                            channelSearchFragment.dismiss();
                            return;
                        }
                    }
                    // Reaching this line means a locked channel outside lock_id, or an adult or
                    // blocked channel in all_id; the pin dialog is hosted in this dialog's child
                    // fragment manager.
                    androidx.fragment.app.FragmentManager fragmentManager = channelSearchFragment.getChildFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = FragmentOps.beginTransaction(fragmentManager, fragmentManager);
                    final String lockTag = "fragment_channel_lock";
                    androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag(lockTag);
                    // If a dialog with the tag is already there, it is handed to removeFragment
                    // with the new transaction instead of a second dialog being shown.
                    if (existing != null) {
                        FragmentTransactionHelper.removeFragment(transaction, existing, null, false);
                    } else {
                        final PinEntryFragment lockDialog = PinEntryFragment.newInstance(channelSearchFragment.dataStore.getParentControl());
                        // The callback is given the search fragment and the channel, so the step
                        // after pin entry knows which channel was asked for.
                        lockDialog.callback = new ChannelActionRunnable(channelSearchFragment, 2, channel);
                        lockDialog.show(fragmentManager, lockTag);
                    }
                }
                return;
            }
            case 1: {
                EPGChannel channel = (EPGChannel) first;
                Integer position = (Integer) second;
                Boolean favoriteToggle = (Boolean) third;
                CatchUpFragment catchUpFragment = (CatchUpFragment) this.fragment;
                catchUpFragment.getClass();
                if (click.booleanValue()) {
                    // In the all_id category, a channel whose category is blocked always asks for
                    // the lock, whatever its own is_locked flag says.
                    if (((CategoryModel) catchUpFragment.categories.get(catchUpFragment.selectedCategoryIndex))
                            .getId().equalsIgnoreCase("all_id")
                            && CategoryHelper.isBlockedCategory(catchUpFragment.settings,
                                    channel.getCategory_id(), channel.getCategory_name())) {
                        catchUpFragment.showChannelLock(channel, position, 0);
                        return;
                    }
                    // Outside that case, a blocked category, the lock_id category or an unlocked
                    // channel loads the EPG directly; only a locked channel in an ordinary
                    // category reaches showChannelLock below.
                    if (CategoryHelper.isBlockedCategory(catchUpFragment.settings,
                            channel.getCategory_id(), channel.getCategory_name())
                            || ((CategoryModel) catchUpFragment.categories
                                    .get(catchUpFragment.selectedCategoryIndex)).getId().equalsIgnoreCase("lock_id")
                            || !channel.is_locked()) {
                        // The index is set first so it is already in place when loadEpg runs.
                        catchUpFragment.selectedChannelIndex = position;
                        catchUpFragment.loadEpg();
                        return;
                    }
                    catchUpFragment.showChannelLock(channel, position, 0);
                    return;
                }
                // A favourite toggle does nothing while the selected category id is in blockedIds;
                // otherwise the inverted flag is written for the channel.
                if (favoriteToggle.booleanValue()) {
                    int index = position;
                    if (!CategoryHelper.blockedIds.contains(((CategoryModel) catchUpFragment.categories
                            .get(catchUpFragment.selectedCategoryIndex)).getId())) {
                        CategoryPreferences categoryPreferences = CategoryPreferences.getInstance(catchUpFragment.getContext());
                        String name = channel.getName();
                        boolean favorite = !channel.is_favorite();
                        FavoriteCallback favoriteCallback = new FavoriteCallback(catchUpFragment, index, 1);
                        categoryPreferences.getClass();
                        ChannelFlagTransaction favoriteTransaction = new ChannelFlagTransaction(name, favorite, 3);
                        TransactionSuccessCallback updateCallback = new TransactionSuccessCallback(favoriteCallback);
                        Realm realm = categoryPreferences.realm;
                        // Realm runs the transaction on its background thread and then calls the
                        // success callback, which carries the fragment and the row index for the
                        // refresh.
                        realm.executeTransactionAsync(favoriteTransaction, updateCallback);
                    }
                    channel.is_favorite();
                    return;
                }
                // Neither a click nor a favourite toggle: a plain focus move, recorded as column 1
                // with back-to-menu turned off.
                catchUpFragment.focusPositions[1] = position;
                catchUpFragment.focusedColumn = 1;
                catchUpFragment.mainActivity.backToMenuAllowed = false;
                return;
            }
            case 2: {
                // Unlike the channel branches, this branch receives the category position, the
                // item position and the model, in that order.
                Integer categoryPosition = (Integer) first;
                Integer itemPosition = (Integer) second;
                BaseModel baseModel = (BaseModel) third;
                LiveTvFragment liveTvFragment = (LiveTvFragment) this.fragment;
                // The title is refreshed only when the focused row changes, not on every move
                // within a row.
                if (liveTvFragment.focusedCategory != categoryPosition) {
                    liveTvFragment.focusedCategory = categoryPosition;
                    liveTvFragment.updateTitle(categoryPosition);
                }
                liveTvFragment.focusedItem = itemPosition;
                // For an invalid model, the call stops after the focus positions are recorded.
                if (!baseModel.isValid()) {
                    return;
                }
                if (baseModel.getCategoryType() == CategoryType.VOD) {
                    MovieModel movieModel = (MovieModel) baseModel;
                    // Focus without a click is debounced: the pending task is cancelled and a new
                    // one is posted 250 ms later, so when scrolling across five movies quickly
                    // only the last one, held for 250 ms, runs its task.
                    if (!click.booleanValue()) {
                        Runnable runnable = liveTvFragment.pendingTask;
                        if (runnable != null) {
                            liveTvFragment.handler.removeCallbacks(runnable);
                        }
                        liveTvFragment.pendingTask = new DeferredRunnable(liveTvFragment, 9, movieModel);
                        liveTvFragment.handler.postDelayed(liveTvFragment.pendingTask, 250);
                        return;
                    }
                    // In name mode the category name comes from the model; otherwise DeviceUtils
                    // looks it up by category id.
                    MovieInfoFragment movieInfo = MovieInfoFragment.newInstance(movieModel.getName(),
                            movieModel.getStream_id(),
                            liveTvFragment.settings.isM3u() ? movieModel.getCategory_name()
                                    : DeviceUtils.getMovieCategoryName(movieModel.getCategory_id()),
                            liveTvFragment.mainActivity);
                    androidx.fragment.app.FragmentManager movieManager = liveTvFragment.getParentFragmentManager();
                    androidx.fragment.app.FragmentTransaction movieTransaction = movieManager.beginTransaction();
                    // The detail screen replaces the activity container and goes on the back
                    // stack, so Back returns to this screen.
                    movieTransaction.replace(R.id.activity_container, movieInfo, null);
                    movieTransaction.addToBackStack(null);
                    movieTransaction.commit();
                    // FOCUS_BEFORE_DESCENDANTS lets the home view take focus before
                    // its rows while the detail screen is on top.
                    ((android.view.ViewGroup) liveTvFragment.binding.getRoot()).setDescendantFocusability(android.view.ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    return;
                }
                // Series follow the same debounce and detail-screen path as movies, with task code
                // 8 and SeriesDetailFragment.
                if (baseModel.getCategoryType() == CategoryType.SERIES) {
                    SeriesModel seriesModel = (SeriesModel) baseModel;
                    if (!click.booleanValue()) {
                        Runnable runnable = liveTvFragment.pendingTask;
                        if (runnable != null) {
                            liveTvFragment.handler.removeCallbacks(runnable);
                        }
                        liveTvFragment.pendingTask = new DeferredRunnable(liveTvFragment, 8, seriesModel);
                        liveTvFragment.handler.postDelayed(liveTvFragment.pendingTask, 250);
                        return;
                    }
                    SeriesDetailFragment seriesDetail = SeriesDetailFragment.newInstance(seriesModel.getName(),
                            seriesModel.getSeries_id(),
                            liveTvFragment.settings.isM3u() ? seriesModel.getCategory_name()
                                    : DeviceUtils.getSeriesCategoryName(seriesModel.getCategory_id()),
                            liveTvFragment.mainActivity);
                    androidx.fragment.app.FragmentManager seriesManager = liveTvFragment.getParentFragmentManager();
                    androidx.fragment.app.FragmentTransaction seriesTransaction = seriesManager.beginTransaction();
                    seriesTransaction.replace(R.id.activity_container, seriesDetail, null);
                    seriesTransaction.addToBackStack(null);
                    seriesTransaction.commit();
                    ((android.view.ViewGroup) liveTvFragment.binding.getRoot()).setDescendantFocusability(android.view.ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    return;
                }
                // Models of any other category type get nothing beyond the recorded focus.
                return;
            }
            default: {
                EPGChannel channel = (EPGChannel) first;
                Integer position = (Integer) second;
                Boolean favoriteToggle = (Boolean) third;
                ArrayList sharedList = LiveTvBaseFragment.allCategories;
                LiveTvBaseFragment liveTvBaseFragment = (LiveTvBaseFragment) this.fragment;
                liveTvBaseFragment.getClass();
                // Recorded for every call (click, favourite or focus) and read again by
                // updateChannelInfo in the focus branch.
                liveTvBaseFragment.highlightedChannelIndex = position;
                if (click.booleanValue()) {
                    // Clicks are ignored while playback is fullscreen.
                    if (liveTvBaseFragment.fullscreen) {
                        return;
                    }
                    // A touch screen gives no focus: a tap first shows the channel's name, info
                    // and programmes, as focus does on a TV.
                    if (!ConfigUtils.isTv(liveTvBaseFragment.getContext())) {
                        // Calling itself with both flags false runs the focus branch below (saved
                        // position, stream scheduling, name and info) before the click carries on.
                        handleResult(first, second, false, false);
                    }
                    // Clicking the channel that is already streaming only switches to fullscreen;
                    // in resume_id the channel index is reset to 0. The size check keeps get from
                    // reading past the category list.
                    if (liveTvBaseFragment.streamId.equalsIgnoreCase(channel.getStream_id())) {
                        if (liveTvBaseFragment.categoryModels.size() > liveTvBaseFragment.categoryIndex
                                && ((CategoryModel) liveTvBaseFragment.categoryModels
                                        .get(liveTvBaseFragment.categoryIndex)).getId()
                                        .equalsIgnoreCase("resume_id")) {
                            liveTvBaseFragment.channelIndex = 0;
                        }
                        liveTvBaseFragment.setFullscreen(true);
                        return;
                    }
                    // In all_id, a channel in a blocked category always gets the lock dialog, as
                    // in the catch-up branch.
                    if (liveTvBaseFragment.categoryModels.size() > liveTvBaseFragment.categoryIndex
                            && ((CategoryModel) liveTvBaseFragment.categoryModels
                                    .get(liveTvBaseFragment.categoryIndex)).getId().equalsIgnoreCase("all_id")
                            && CategoryHelper.isBlockedCategory(liveTvBaseFragment.settings,
                                    channel.getCategory_id(), channel.getCategory_name())) {
                        liveTvBaseFragment.showChannelLockDialog(channel, position, 0);
                        return;
                    } else if (liveTvBaseFragment.categoryModels.size() <= liveTvBaseFragment.categoryIndex
                            || CategoryHelper.isBlockedCategory(liveTvBaseFragment.settings,
                                    channel.getCategory_id(), channel.getCategory_name())
                            || ((CategoryModel) liveTvBaseFragment.categoryModels
                                    .get(liveTvBaseFragment.categoryIndex)).getId().equalsIgnoreCase("lock_id")
                            || !channel.is_locked()) {
                        liveTvBaseFragment.channelIndex = position;
                        liveTvBaseFragment.selectChannel(channel);
                        return;
                    } else {
                        liveTvBaseFragment.showChannelLockDialog(channel, position, 0);
                        return;
                    }
                } else if (favoriteToggle.booleanValue()) {
                    // The favourite indicator is refreshed from the channel's flag after
                    // toggleFavorite has run.
                    liveTvBaseFragment.toggleFavorite(channel, position);
                    liveTvBaseFragment.updateFavoriteState(channel.is_favorite());
                    return;
                } else {
                    liveTvBaseFragment.savedPositions[1] = position;
                    liveTvBaseFragment.focusedGridIndex = 1;
                    liveTvBaseFragment.mainActivity.backToMenuAllowed = false;
                    // In fullscreen only the focus bookkeeping above is done; panels and stream
                    // scheduling are left alone.
                    if (liveTvBaseFragment.fullscreen) {
                        return;
                    }
                    // In name mode the programme list is cleared with null; otherwise any pending
                    // streamStartTask is removed from the handler before scheduleStream is called
                    // for the focused channel.
                    if (liveTvBaseFragment.settings.isM3u()) {
                        liveTvBaseFragment.updateProgramList(null);
                    } else {
                        liveTvBaseFragment.handler.removeCallbacks(liveTvBaseFragment.streamStartTask);
                        liveTvBaseFragment.scheduleStream(channel.getStream_id());
                    }
                    liveTvBaseFragment.channelName = channel.getName();
                    liveTvBaseFragment.showChannelName();
                    liveTvBaseFragment.updateFavoriteState(channel.is_favorite());
                    liveTvBaseFragment.updateChannelInfo(liveTvBaseFragment.highlightedChannelIndex);
                    return;
                }
            }
        }
    }
}
