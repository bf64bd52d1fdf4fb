/*
 * Routes click and focus events from many lists to the screen that owns them, through one
 * CategoryClickListener that serves the playlist menus, the main menu, live TV, movie and series
 * browsing, episode playback and settings. The constructor fixes a type code and a target object.
 * accept switches on that code, casts the target to the matching screen and casts its three
 * arguments to that list's item, position and selected flag. In most cases a false flag means the
 * row only gained focus, so only positions and back-navigation state are recorded, while true runs
 * the action. Case 5 builds the ContextMenuFragment whose PlaylistSelectionHandler case 0 later
 * reads back.
 */
package app.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.play.core.review.ReviewManagerFactory;

import listeners.CategoryClickListener;
import app.catchup.LoadContext;
import utils.CategoryPreferences;
import utils.ConfigUtils;
import device.DeviceUtils;
import app.iptv.CategoryHelper;
import app.iptv.LabelIndex;
import app.livetv.LiveTvBaseFragment;
import app.movieinfo.MovieBrowseFragment;
import app.movieinfo.MovieInfoFragment;
import app.movies.adapters.MediaAdapter;
import app.movies.adapters.RealmItemAdapter;
import app.playlist.DeleteConfirmListener;
import app.playlist.PlaylistSelectionHandler;
import settings.ItemSelectionListener;
import settings.SettingsHostFragment;
import app.tv.ui.MenuEntry;
import views.FragmentOps;
import transactions.FragmentTransactionHelper;
import io.realm.RealmResults;
import iptv.series.ui.ControlsHideRunnable;
import iptv.series.ui.SeriesBrowseFragment;
import obnefen.iboxt.app.MyApp;
import obnefen.iboxt.models.AppInfoModel;
import obnefen.iboxt.models.CastModel;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.EpisodeModel;
import obnefen.iboxt.models.LanguageModel;
import obnefen.iboxt.pages.MainActivity;
import obnefen.iboxt.pages.movie.MovieCreditActivity;
import obnefen.iboxt.pages.playlist.PlaylistActivity;
import obnefen.iboxt.pages.series.SeriesPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public final class ActionDispatcher implements CategoryClickListener {
   /**
    * Chooses the branch of accept and the class that target is cast to, as listed on the
    * constructor; it is final, so one instance keeps the same role for its whole life.
    */
   public final int type;
   /**
    * The screen that receives the event; a mismatch with type only shows up as a
    * ClassCastException when accept runs, not at construction.
    */
   public final Object target;
   /**
    * type 0 expects a ContextMenuFragment, 1 a MainActivity, 2 a LiveTvBaseFragment, 3 a
    * MovieInfoFragment, 4 a MovieBrowseFragment, 5 a PlaylistActivity, 6 a SeriesBrowseFragment,
    * 7 a SeriesPlayerActivity, and any other value a SettingsHostFragment.
    */
   public ActionDispatcher(int type, Object target) {
      // Nothing is checked here, so any type and target pair is accepted until the first event
      // arrives.
      this.type = type;
      this.target = target;
   }

   /**
    * The meaning of the three arguments depends on type: mostly item, position and selected flag,
    * but case 1 receives the position first and the menu entry second. Because each case unboxes
    * position and most test the Boolean directly, a null position or flag throws a
    * NullPointerException.
    */
   @Override
   public final void accept(Object first, Object second, Object third) {
      switch (this.type) {
         case 0: {
            // Here the position, not the entry, picks the action, because the rows of the playlist
            // context menu built in case 5 are fixed.
            LabelIndex entry = (LabelIndex) first;
            Integer position = (Integer) second;
            Boolean selected = (Boolean) third;
            ContextMenuFragment dialog = (ContextMenuFragment) this.target;
            // The menu is closed before any action runs.
            dialog.dismiss();
            // The handler was filled in case 5 with the playlist activity, the row index and the
            // playlist, so this case acts on the row that opened the menu, not on anything in the
            // menu itself.
            PlaylistSelectionHandler handler = dialog.selectionHandler;
            int action = position;
            int requestCode = PlaylistActivity.REQUEST_CODE;
            PlaylistActivity activity = (PlaylistActivity) handler.activity;
            int index = handler.index;
            AppInfoModel.UrlModel url = (AppInfoModel.UrlModel) handler.url;
            // action 0 = connect, 1 = edit, 2 = delete
            if (action != 0) {
               if (action != 1) {
                  if (action == 2) {
                     // Every dialog in this class follows one pattern: look up a fragment by tag,
                     // remove it if present, otherwise create and show a new one under that tag,
                     // so repeated clicks never stack two copies.
                     FragmentManager manager = activity.getSupportFragmentManager();
                     FragmentTransaction transaction = FragmentOps.beginTransaction(manager, manager);
                     Fragment existing = manager.findFragmentByTag("fragment_delete");
                     if (existing != null) {
                        FragmentTransactionHelper.removeFragment(transaction, existing, null, false);
                     } else {
                        // The title is the localized delete text with a question mark appended;
                        // the yes and no labels also come from the activity's words.
                        ConfirmDialogFragment confirm = ConfirmDialogFragment.newInstance(activity.words.getDelete_playlist() + "?", activity.words.getWant_delete_playlist(), activity.words.getStr_yes(), activity.words.getNo());
                        // The listener holds the playlist, so the deletion only happens once the
                        // user confirms in this dialog.
                        confirm.callback = new DeleteConfirmListener(activity, confirm, url);
                        confirm.show(manager, "fragment_delete");
                     }
                  }
               } else if (url.getIs_protected().equalsIgnoreCase("1")) {
                  Toast.makeText(activity, activity.words.getPlaylist_protected(), Toast.LENGTH_SHORT).show();
               } else {
                  activity.openPlaylistForm(index);
               }
            } else if (activity.fromHome && activity.selectedIndex == index) {
               activity.finish();
            } else {
               // selectedIndex is updated before openPlaylist so the activity already knows the
               // new active row when the playlist is loaded.
               activity.selectedIndex = index;
               activity.openPlaylist(url);
            }
            break;
         }
         case 1: {
            Integer position = (Integer) first;
            MenuEntry menuEntry = (MenuEntry) second;
            Boolean selected = (Boolean) third;
            // The position is not used; MainActivity decides by the menu entry and whether it was
            // selected or only focused.
            MainActivity.handleMenuClick((MainActivity) this.target, menuEntry, selected);
            break;
         }
         case 2: {
            CategoryModel category = (CategoryModel) first;
            Integer position = (Integer) second;
            Boolean selected = (Boolean) third;
            // This static list is read but not used in the code shown.
            ArrayList allCategories = LiveTvBaseFragment.allCategories;
            LiveTvBaseFragment fragment = (LiveTvBaseFragment) this.target;
            // highlightedCategoryIndex records every event, focus or selection, while categoryIndex below
            // changes only on an actual switch.
            fragment.highlightedCategoryIndex = position;
            if (selected) {
               if (fragment.categoryIndex != position.intValue()) {
                  // Both blocked categories and the special lock category go to the parental lock;
                  // categoryIndex is left unchanged, so the switch only happens if the lock flow
                  // sets it.
                  if (CategoryHelper.blockedIds.contains(category.getId()) || category.getId().equalsIgnoreCase("lock_id")) {
                     if (category.getId().equalsIgnoreCase("lock_id")) {
                        // The lock category only asks for the PIN when there are locked channels;
                        // when there are none, the category is still marked current and a toast
                        // explains that it is empty.
                        if (!fragment.settings.getLockedChannels().isEmpty()) {
                           fragment.showParentalLock(position);
                        } else {
                           fragment.categoryIndex = position;
                           Toast.makeText(fragment.getContext(), fragment.words.getStr_no_lock_channels(), Toast.LENGTH_SHORT).show();
                        }
                     } else {
                        fragment.showParentalLock(position);
                     }
                  } else {
                     int index = position;
                     fragment.categoryIndex = index;
                     int specialCount = MyApp.SPECIAL_COUNT;
                     // positions below specialCount are built-in categories, not named ones
                     if (index > specialCount - 1 && index < fragment.settings.getGroupNames().size() + specialCount) {
                        if (!fragment.settings.getGroupNames().isEmpty()) {
                           String categoryName = (String) fragment.settings.getGroupNames().get(fragment.categoryIndex - specialCount);
                           List channelIds = fragment.settings.getGroupChannels(categoryName);
                           // The result is stored in fragment.channels and passed to the adapter,
                           // so the fragment's list and what the grid shows stay the same object.
                           RealmResults channels = fragment.channels = CategoryPreferences.getInstance(fragment.getContext()).getChannelsFromList("", channelIds);
                           fragment.channelAdapter.setItems(-1, channels);
                           if (fragment.channels.isEmpty()) {
                              fragment.channelIndex = 0;
                              // TV layouts move the focus with setSelectedPosition, while touch
                              // layouts only scroll, because there is no focus to place.
                              if (ConfigUtils.isTv(fragment.getContext())) {
                                 fragment.channelGrid.setSelectedPosition(fragment.channelIndex);
                              } else {
                                 fragment.channelGrid.scrollToPosition(fragment.channelIndex);
                              }
                           }
                        }
                     } else {
                        // setItems is given fragment.channels as it is after searchChannels
                        // returns, so the search must run first.
                        fragment.searchChannels();
                        fragment.channelAdapter.setItems(-1, fragment.channels);
                        if (fragment.channels.isEmpty()) {
                           fragment.channelIndex = 0;
                           if (ConfigUtils.isTv(fragment.getContext())) {
                              fragment.channelGrid.setSelectedPosition(fragment.channelIndex);
                           } else {
                              fragment.channelGrid.scrollToPosition(fragment.channelIndex);
                           }
                        }
                     }
                  }
               }
            } else {
               // Only the focus bookkeeping changes on focus: the category row is remembered in
               // slot 0, the category grid is marked as focused, and back may return to the menu.
               fragment.savedPositions[0] = position;
               fragment.focusedGridIndex = 0;
               fragment.mainActivity.backToMenuAllowed = true;
            }
            break;
         }
         case 3: {
            CastModel cast = (CastModel) first;
            Integer position = (Integer) second;
            Boolean selected = (Boolean) third;
            MovieInfoFragment fragment = (MovieInfoFragment) this.target;
            if (selected) {
               // Cast entries with an id of 0 or less have no credit page, so selecting them does
               // nothing.
               if (cast.getId() > 0) {
                  Context context = fragment.getContext();
                  Intent intent = new Intent(context, MovieCreditActivity.class);
                  intent.putExtra("person_id", cast.getId());
                  // The "name" extra carries the movie's name, not the cast member's.
                  intent.putExtra("name", fragment.movie.getName());
                  // The intent is started through the fragment's activity launcher, not
                  // startActivity, so any result comes back to that launcher.
                  fragment.activityLauncher.launch(intent);
               }
            } else {
               boolean firstItem;
               if (position == 0) {
                  firstItem = true;
               } else {
                  firstItem = false;
               }

               // Back may leave to the menu only while the first cast entry has focus; for example
               // position 0 gives true and position 2 gives false.
               fragment.activity.backToMenuAllowed = firstItem;
            }
            break;
         }
         case 4: {
            CategoryModel category = (CategoryModel) first;
            Integer position = (Integer) second;
            Boolean selected = (Boolean) third;
            ArrayList cachedCategories = MovieBrowseFragment.cachedCategories;
            MovieBrowseFragment fragment = (MovieBrowseFragment) this.target;
            // categoryPosition follows every event, focus or selection, while categoryIndex below
            // changes only when a new category is really opened.
            fragment.categoryPosition = position;
            if (selected) {
               if (fragment.categoryIndex != position.intValue()) {
                  // A category in blockedVodIds asks for the lock before loading; LoadContext
                  // carries the target index and type 4 back to this fragment once the dialog is
                  // answered.
                  if (CategoryHelper.blockedVodIds.contains(category.getId())) {
                     int index = position;
                     FragmentManager manager = fragment.getChildFragmentManager();
                     FragmentTransaction transaction = FragmentOps.beginTransaction(manager, manager);
                     Fragment existing = manager.findFragmentByTag("fragment_lock");
                     if (existing != null) {
                        FragmentTransactionHelper.removeFragment(transaction, existing, null, false);
                     } else {
                        // The dialog is built with the stored parental control value, which it
                        // checks the entered PIN against.
                        PinEntryFragment lockDialog = PinEntryFragment.newInstance(fragment.settings.getParentControl());
                        lockDialog.callback = new LoadContext(index, 4, fragment);
                        lockDialog.show(manager, "fragment_lock");
                     }
                  } else {
                     fragment.categoryIndex = position;
                     // categoryIndex must be set before loadMoviesForCategory, which loads for the
                     // current category.
                     fragment.loadMoviesForCategory();
                     // The highlight is cleared after loading: the row that had focus is redrawn
                     // without it, so no stale highlight from the old category remains.
                     RealmItemAdapter adapter = fragment.movieAdapter;
                     int previous = adapter.focusedPosition;
                     adapter.focusedPosition = -1;
                     adapter.notifyItemChanged(previous);
                     adapter.notifyItemChanged(adapter.focusedPosition);
                  }
               }
            } else {
               // As in the live TV case, focus only stores the row in slot 0, resets the focused
               // column to 0 and allows back to the menu.
               fragment.lastPositions[0] = position;
               fragment.focusedColumn = 0;
               fragment.activity.backToMenuAllowed = true;
            }
            break;
         }
         case 5: {
            AppInfoModel.UrlModel playlist = (AppInfoModel.UrlModel) first;
            Integer position = (Integer) second;
            Boolean selected = (Boolean) third;
            // The request code is read but not used in this case.
            int requestCode = PlaylistActivity.REQUEST_CODE;
            PlaylistActivity activity = (PlaylistActivity) this.target;
            if (selected) {
               // the entry after the last playlist adds a new one
               if (position.intValue() == activity.playlists.size()) {
                  activity.openPlaylistForm(-99);
               } else {
                  // selectedPlaylist is stored before either branch, so the direct open and the
                  // menu both work on the same playlist.
                  activity.selectedPlaylist = playlist;
                  // A playlist whose id is "0" opens at once without the connect, edit and delete
                  // menu.
                  if (playlist.getId().equalsIgnoreCase("0")) {
                     activity.openPlaylist(activity.selectedPlaylist);
                  } else {
                     AppInfoModel.UrlModel chosen = activity.selectedPlaylist;
                     int index = position;
                     FragmentManager manager = activity.getSupportFragmentManager();
                     FragmentTransaction transaction = FragmentOps.beginTransaction(manager, manager);
                     Fragment existing = manager.findFragmentByTag("fragment_connect");
                     if (existing != null) {
                        FragmentTransactionHelper.removeFragment(transaction, existing, null, false);
                     } else {
                        String name = chosen.getName();
                        ContextMenuFragment dialog = new ContextMenuFragment();
                        dialog.context = activity;
                        dialog.title = name;
                        // The handler captures the activity, row and playlist, which case 0 reads
                        // back when a menu entry is picked.
                        dialog.selectionHandler = new PlaylistSelectionHandler(activity, index, chosen);
                        dialog.show(manager, "fragment_connect");
                     }
                  }
               }
            } else {
               // Focus only records the row, leaving the activity to use pendingPosition later.
               activity.pendingPosition = position;
            }
            break;
         }
         case 6: {
            CategoryModel category = (CategoryModel) first;
            Integer position = (Integer) second;
            Boolean selected = (Boolean) third;
            ArrayList categories = SeriesBrowseFragment.cachedCategories;
            SeriesBrowseFragment fragment = (SeriesBrowseFragment) this.target;
            if (selected) {
               // Selecting the category already shown does not reload it.
               if (fragment.selectedCategory != position.intValue()) {
                  fragment.selectedCategory = position;
                  fragment.loadSeries();
               }
            } else {
               // Unlike the movie case, categoryPosition here is updated only on focus, and focus
               // also records the row in slot 0 and allows back to the menu.
               fragment.categoryPosition = position;
               int index = position;
               fragment.lastPositions[0] = index;
               fragment.focusedList = 0;
               fragment.activity.backToMenuAllowed = true;
            }
            break;
         }
         case 7: {
            EpisodeModel episode = (EpisodeModel) first;
            Integer position = (Integer) second;
            Boolean selected = (Boolean) third;
            SeriesPlayerActivity player = (SeriesPlayerActivity) this.target;
            if (selected) {
               // Picking the episode that is already playing is ignored, so playback is not
               // restarted.
               if (player.episodeIndex != position.intValue()) {
                  // Resume data is saved and the player released before the index changes, so the
                  // saved position belongs to the episode that was playing.
                  player.saveResumeAndRelease();
                  player.episodeIndex = position;
                  player.playEpisode(player.episodeIndex);
               }
            } else {
               // Removing the pending hide task before resetHideTimer restarts the countdown, so
               // the controls stay visible while the user moves through episodes.
               player.handler.removeCallbacks(player.hideControlsTask);
               player.resetHideTimer();
            }
            break;
         }
         default: {
            SettingsHostFragment settings = (SettingsHostFragment) this.target;
            LabelIndex entry = (LabelIndex) first;
            Integer position = (Integer) second;
            Boolean selected = (Boolean) third;
            // lastPosition follows every event, so the settings list can return to the last row
            // touched.
            settings.lastPosition = position;
            // settings rows are matched by their localized label
            if (!selected) {
               // Back may leave to the menu only on even positions: position 4 gives true,
               // position 3 gives false.
               settings.mainActivity.backToMenuAllowed = position.intValue() % 2 == 0;
            } else if (entry.label.equals(settings.words.getAdd_playlist())) {
               Context context = settings.getContext();
               Intent intent = new Intent(context, PlaylistActivity.class);
               // forceLogin asks the playlist screen to open its add form at once, even when
               // playlists already exist.
               intent.putExtra("forceLogin", true);
               ((Activity) context).startActivity(intent);
            } else if (!entry.label.equals(settings.words.getParent_control())) {
               if (entry.label.equals(settings.words.getChange_playlist())) {
                  Context context = settings.getContext();
                  Intent intent = new Intent(context, PlaylistActivity.class);
                  // With FLAG_ACTIVITY_CLEAR_TOP an existing PlaylistActivity in
                  // the task is reused with the activities above it closed.
                  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  intent.putExtra("is_home", true);
                  settings.openIntent(intent);
               } else if (entry.label.equals(settings.words.getChange_language())) {
                  Context context = settings.getContext();
                  // A new CategoryPreferences instance is read here only to find the current
                  // language and its list.
                  CategoryPreferences prefs = new CategoryPreferences(context, 0);
                  String currentCode = prefs.getLanguage();
                  List languages = prefs.languages();
                  int selectedIndex = 0;

                  // Finds the current language in the list. For example, with the list [fr, en,
                  // de] and a current code of xx, the first loop ends at 3, the second finds en at
                  // 1, stores en as the language and highlights row 1. With an empty list both
                  // loops end at once and row 0 is highlighted.
                  while (true) {
                     if (selectedIndex >= languages.size()) {
                        // current language not listed: fall back to English when available
                        selectedIndex = 0;

                        while (true) {
                           if (selectedIndex >= languages.size()) {
                              selectedIndex = 0;
                              break;
                           }

                           if ("en".equalsIgnoreCase(((LanguageModel) languages.get(selectedIndex)).getCode())) {
                              prefs.setLanguage("en");
                              break;
                           }

                           ++selectedIndex;
                        }
                        break;
                     }

                     if (currentCode.equalsIgnoreCase(((LanguageModel) languages.get(selectedIndex)).getCode())) {
                        break;
                     }

                     ++selectedIndex;
                  }

                  // The dialog shows settings.settings' list, while the index was worked out
                  // from a new CategoryPreferences; both lists must keep the same order for the
                  // highlight to match.
                  List languageList = settings.settings.languages();
                  FragmentManager manager = settings.getChildFragmentManager();
                  FragmentTransaction transaction = FragmentOps.beginTransaction(manager, manager);
                  Fragment existing = manager.findFragmentByTag("fragment_language");
                  if (existing != null) {
                     FragmentTransactionHelper.removeFragment(transaction, existing, null, false);
                  } else {
                     Context dialogContext = settings.getContext();
                     // The handler gets the settings screen, the code 5 and the same list the
                     // dialog shows, so a picked index can be mapped back to a language.
                     PlayerCallbackHandler callbackHandler = new PlayerCallbackHandler(settings, 5, languageList);
                     LanguageSelectionDialogFragment languageDialog = new LanguageSelectionDialogFragment();
                     languageDialog.context = dialogContext;
                     languageDialog.languages = languageList;
                     languageDialog.selectedIndex = selectedIndex;
                     languageDialog.listener = callbackHandler;
                     languageDialog.show(manager, "fragment_language");
                  }
               } else if (entry.label.equals(settings.words.getChangeLayout())) {
                  CategoryPreferences prefs = settings.settings;

                  int selectedIndex;
                  try {
                     // A true is_grid value highlights the grid option at 1, false the list option
                     // at 0; getBoolean throws ClassCastException when the key holds another type,
                     // which is caught here and gives 0.
                     selectedIndex = prefs.preferences.getBoolean("is_grid", false) ? 1 : 0;
                  } catch (Exception e) {
                     selectedIndex = 0;
                  }

                  ArrayList options = new ArrayList<>();
                  options.add(settings.words.getList_layout());
                  options.add(settings.words.getGrid_layout());
                  FragmentManager manager = settings.getChildFragmentManager();
                  FragmentTransaction transaction = manager.beginTransaction();
                  Fragment existing = manager.findFragmentByTag("fragment_layout");
                  if (existing == null) {
                     // The dialog's listener carries code 2; each choice dialog in this method
                     // passes its own code: 0 automatic update, 1 protocol, 2 layout, 3 stream
                     // format, 4 player, 5 device type, 6 time format, 7 update, 8 live sort.
                     ChoiceDialogFragment.newInstance(settings.getContext(), options, selectedIndex, settings.words.getChangeLayout(), new ItemSelectionListener(settings, 2)).show(manager, "fragment_layout");
                  } else {
                     FragmentTransactionHelper.removeFragment(transaction, existing, null, false);
                  }
               } else if (entry.label.equals(settings.words.getHide_live_category())) {
                  // The three hide rows call hideCategory with 0 for live, 1 for movies and 2 for
                  // series, the same numbering the clear history rows below use.
                  settings.hideCategory(0);
               } else if (entry.label.equals(settings.words.getHide_vod_category())) {
                  settings.hideCategory(1);
               } else if (entry.label.equals(settings.words.getHide_series_category())) {
                  settings.hideCategory(2);
               } else if (entry.label.equals(settings.words.getClear_history_channels())) {
                  // Live history is read through the shared CategoryPreferences instance, while
                  // the movie and series checks use settings.settings.
                  if (!CategoryPreferences.getInstance(settings.getContext()).recentChannels().isEmpty()) {
                     // History is cleared only when it holds entries; an empty history gives a
                     // toast and clears nothing.
                     settings.clearHistory(0);
                  } else {
                     Toast.makeText(settings.getContext(), settings.words.getNo_recently_channels(), Toast.LENGTH_SHORT).show();
                  }
               } else if (entry.label.equals(settings.words.getClear_history_movies())) {
                  if (!settings.settings.getMovies().isEmpty()) {
                     settings.clearHistory(1);
                  } else {
                     Toast.makeText(settings.getContext(), settings.words.getNo_recently_movies(), Toast.LENGTH_SHORT).show();
                  }
               } else if (entry.label.equals(settings.words.getClear_history_series())) {
                  if (!settings.settings.getSeries().isEmpty()) {
                     settings.clearHistory(2);
                  } else {
                     Toast.makeText(settings.getContext(), settings.words.getNo_recently_series(), Toast.LENGTH_SHORT).show();
                  }
               } else if (entry.label.equals(settings.words.getLive_sort())) {
                  // The stored live_order value is used directly as the row: 0 default, 1 A to Z,
                  // 2 Z to A.
                  int selectedIndex = settings.settings.preferences.getInt("live_order", 0);
                  ArrayList options = new ArrayList<>();
                  options.add(settings.words.getString_default());
                  options.add(settings.words.getSort_a_z());
                  options.add(settings.words.getSort_z_a());
                  FragmentManager manager = settings.getChildFragmentManager();
                  FragmentTransaction transaction = manager.beginTransaction();
                  Fragment existing = manager.findFragmentByTag("fragment_live_sort");
                  if (existing == null) {
                     ChoiceDialogFragment.newInstance(settings.getContext(), options, selectedIndex, settings.words.getLive_sort(), new ItemSelectionListener(settings, 8)).show(manager, "fragment_live_sort");
                  } else {
                     FragmentTransactionHelper.removeFragment(transaction, existing, null, false);
                  }
               } else if (entry.label.equals(settings.words.getLive_stream_format())) {
                  // Only "ts", compared without case, highlights MPEG at 0; any other stored
                  // format highlights HLS at 1.
                  int selectedIndex = !settings.settings.liveStreamFormat().equalsIgnoreCase("ts") ? 1 : 0;

                  ArrayList options = new ArrayList<>();
                  options.add("MPEG(ts)");
                  options.add("HLS(m3u8)");
                  FragmentManager manager = settings.getChildFragmentManager();
                  FragmentTransaction transaction = FragmentOps.beginTransaction(manager, manager);
                  Fragment existing = manager.findFragmentByTag("fragment_live_format");
                  if (existing == null) {
                     ChoiceDialogFragment.newInstance(settings.getContext(), options, selectedIndex, settings.words.getLive_stream_format(), new ItemSelectionListener(settings, 3)).show(manager, "fragment_live_format");
                  } else {
                     FragmentTransactionHelper.removeFragment(transaction, existing, null, false);
                  }
               } else if (entry.label.equals(settings.words.getAllow_protocol())) {
                  // true highlights the allow option at 1 and false the deny option at 0, matching
                  // the order of the options below.
                  int selectedIndex = settings.settings.isAllowProtocol() ? 1 : 0;

                  ArrayList options = new ArrayList<>();
                  options.add(settings.words.getDeny());
                  options.add(settings.words.getAllow_protocol());
                  FragmentManager manager = settings.getChildFragmentManager();
                  FragmentTransaction transaction = manager.beginTransaction();
                  Fragment existing = manager.findFragmentByTag("fragment_select_player");
                  if (existing == null) {
                     Context context = settings.getContext();
                     String title = settings.words.getAllow_protocol();
                     ItemSelectionListener listener = new ItemSelectionListener(settings, 1);
                     // This dialog is filled field by field, not through a newInstance factory, so
                     // every field has to be set before show.
                     SingleChoiceDialogFragment choiceDialog = new SingleChoiceDialogFragment();
                     choiceDialog.context = context;
                     choiceDialog.options = options;
                     choiceDialog.selectedIndex = selectedIndex;
                     choiceDialog.listener = listener;
                     choiceDialog.title = title;
                     choiceDialog.show(manager, "fragment_select_player");
                  } else {
                     FragmentTransactionHelper.removeFragment(transaction, existing, null, false);
                  }
               } else if (entry.label.equals(settings.words.getExternal_player())) {
                  // getPlayerType must match the order default, VLC, MX.
                  int selectedIndex = settings.settings.getPlayerType();
                  ArrayList options = new ArrayList<>();
                  options.add(settings.words.getString_default());
                  options.add(settings.words.getVlc_player());
                  options.add(settings.words.getMx_player());
                  FragmentManager manager = settings.getChildFragmentManager();
                  FragmentTransaction transaction = manager.beginTransaction();
                  Fragment existing = manager.findFragmentByTag("fragment_external_player");
                  if (existing == null) {
                     Context context = settings.getContext();
                     String title = settings.words.getExternal_player();
                     ItemSelectionListener listener = new ItemSelectionListener(settings, 4);
                     SingleChoiceDialogFragment choiceDialog = new SingleChoiceDialogFragment();
                     choiceDialog.context = context;
                     choiceDialog.options = options;
                     choiceDialog.selectedIndex = selectedIndex;
                     choiceDialog.listener = listener;
                     choiceDialog.title = title;
                     choiceDialog.show(manager, "fragment_external_player");
                  } else {
                     FragmentTransactionHelper.removeFragment(transaction, existing, null, false);
                  }
               } else if (entry.label.equals(settings.words.getAutomatic())) {
                  // autoUpdateIndex must return 0, 1 or 2 to match the three options: every time,
                  // every day and every two days.
                  int selectedIndex = settings.settings.autoUpdateIndex();
                  ArrayList options = new ArrayList<>();
                  options.add(settings.words.getAuto_update_everytime());
                  options.add(settings.words.getAuto_update_everyday());
                  options.add(settings.words.getAuto_update_2day());
                  FragmentManager manager = settings.getChildFragmentManager();
                  FragmentTransaction transaction = manager.beginTransaction();
                  Fragment existing = manager.findFragmentByTag("fragment_automation");
                  if (existing == null) {
                     Context context = settings.getContext();
                     String title = settings.words.getAutomatic();
                     ItemSelectionListener listener = new ItemSelectionListener(settings, 0);
                     SingleChoiceDialogFragment choiceDialog = new SingleChoiceDialogFragment();
                     choiceDialog.context = context;
                     choiceDialog.options = options;
                     choiceDialog.selectedIndex = selectedIndex;
                     choiceDialog.listener = listener;
                     choiceDialog.title = title;
                     choiceDialog.show(manager, "fragment_automation");
                  } else {
                     FragmentTransactionHelper.removeFragment(transaction, existing, null, false);
                  }
               } else if (entry.label.equals(settings.words.getTime_format())) {
                  // The stored time_format value is used as the row: 0 for twelve hours, 1 for
                  // twenty-four hours.
                  int selectedIndex = settings.settings.preferences.getInt("time_format", 0);
                  ArrayList options = new ArrayList<>();
                  options.add(settings.words.get_12_hour_format());
                  options.add(settings.words.get_24_hour_format());
                  FragmentManager manager = settings.getChildFragmentManager();
                  FragmentTransaction transaction = manager.beginTransaction();
                  Fragment existing = manager.findFragmentByTag("fragment_time_format");
                  if (existing == null) {
                     ChoiceDialogFragment.newInstance(settings.getContext(), options, selectedIndex, settings.words.getTime_format(), new ItemSelectionListener(settings, 6)).show(manager, "fragment_time_format");
                  } else {
                     FragmentTransactionHelper.removeFragment(transaction, existing, null, false);
                  }
               } else if (entry.label.equals(settings.words.getSubtitle_settings())) {
                  FragmentManager manager = settings.getChildFragmentManager();
                  FragmentTransaction transaction = FragmentOps.beginTransaction(manager, manager);
                  Fragment existing = manager.findFragmentByTag("fragment_subtitle_setting");
                  if (existing == null) {
                     Context context = settings.getContext();
                     // No listener is attached here, so the subtitle dialog handles its own
                     // changes.
                     SubtitleSettingsFragment subtitleSettings = new SubtitleSettingsFragment();
                     subtitleSettings.context = context;
                     subtitleSettings.show(manager, "fragment_subtitle_setting");
                  } else {
                     FragmentTransactionHelper.removeFragment(transaction, existing, null, false);
                  }
               } else if (entry.label.equals(settings.words.getSelect_device_type())) {
                  // Index 1 means mobile; the Mobile option is omitted on TV hardware, where TV
                  // stays preselected even for a mobile-configured device.
                  int selectedIndex = !ConfigUtils.isTv(settings.getContext()) ? 1 : 0;

                  ArrayList options = new ArrayList<>();
                  options.add("TV");
                  if (!DeviceUtils.isTvDevice()) {
                     options.add("Mobile");
                  } else {
                     selectedIndex = 0;
                  }

                  FragmentManager manager = settings.getChildFragmentManager();
                  FragmentTransaction transaction = FragmentOps.beginTransaction(manager, manager);
                  Fragment existing = manager.findFragmentByTag("fragment_device_type");
                  if (existing == null) {
                     ChoiceDialogFragment.newInstance(settings.getContext(), options, selectedIndex, settings.words.getSelect_device_type(), new ItemSelectionListener(settings, 5)).show(manager, "fragment_device_type");
                  } else {
                     FragmentTransactionHelper.removeFragment(transaction, existing, null, false);
                  }
               } else if (entry.label.equals(settings.words.getUpdate_now())) {
                  // The application object is reset and fetched again before refresh, so the check
                  // below uses state built anew.
                  MyApp.get(settings.getContext());
                  MyApp.reset();
                  MyApp.get(settings.getContext()).refresh();
                  boolean updateAvailable = true;
                  String message;
                  String confirmLabel;
                  String cancelLabel;
                  // Which texts and flag the dialog gets depends on settings.updateInfo: with an
                  // update, update and skip labels and checking true; without one, OK and cancel
                  // labels and checking false.
                  if (DeviceUtils.isUpdateAvailable(settings.updateInfo)) {
                     message = settings.words.getNew_software_update_available();
                     confirmLabel = settings.words.getUpdate_now();
                     cancelLabel = settings.words.getSkip();
                  } else {
                     message = settings.words.getApp_is_up_to_date();
                     confirmLabel = settings.words.getOk();
                     cancelLabel = settings.words.getCancel();
                     updateAvailable = false;
                  }

                  FragmentManager manager = settings.getChildFragmentManager();
                  FragmentTransaction transaction = FragmentOps.beginTransaction(manager, manager);
                  Fragment existing = manager.findFragmentByTag("fragment_update");
                  if (existing == null) {
                     UpdateFragment updateDialog = new UpdateFragment();
                     updateDialog.message = message;
                     updateDialog.checking = updateAvailable;
                     updateDialog.updateLabel = confirmLabel;
                     updateDialog.closeLabel = cancelLabel;
                     // Code 7 ties the dialog's update action back to the settings screen.
                     updateDialog.updateHelper = new ItemSelectionListener(settings, 7);
                     updateDialog.show(manager, "fragment_update");
                  } else {
                     FragmentTransactionHelper.removeFragment(transaction, existing, null, false);
                  }
               } else if (entry.label.equals(settings.words.getRate_us())) {
                  // requests the in-app review flow
                  Context context = settings.getContext();
                  // The application context is preferred so the review manager does not hold on to
                  // the activity; the activity context is used only when none is returned.
                  Context applicationContext = context.getApplicationContext();
                  Context reviewContext = applicationContext != null ? applicationContext : context;
                  // Without the Play Store the request completes at once with an error; the
                  // completion listener runs in both cases.
                  ReviewManagerFactory.create(reviewContext).requestReviewFlow().addOnCompleteListener(new FunctionDispatcher(8));
               } else if (entry.label.equals(settings.words.getShow_clock()) || entry.label.equals(settings.words.getHide_clock())) {
                  CategoryPreferences prefs = settings.settings;
                  // One branch serves both rows: the show label stores true and the hide label
                  // stores false.
                  boolean showClock = entry.label.equals(settings.words.getShow_clock());
                  SharedPreferences.Editor editor = prefs.preferences.edit();
                  editor.putBoolean("show_clock", showClock);
                  // apply writes to disk in the background but changes the values in memory at
                  // once, so the read just below sees the new setting when the store uses the same
                  // preferences file.
                  editor.apply();
                  MainActivity mainActivity = settings.mainActivity;
                  // The clock view may not exist yet, in which case only the preference changes.
                  if (mainActivity.clockLayout != null) {
                     if (mainActivity.settingsStore.preferences.getBoolean("show_clock", true)) {
                        mainActivity.clockLayout.setVisibility(View.VISIBLE);
                     } else {
                        mainActivity.clockLayout.setVisibility(View.GONE);
                     }
                  }

                  // The rows are rebuilt so the toggle row now shows the opposite label; without
                  // this the list would keep offering the action just taken.
                  ArrayList rows = settings.rows = settings.buildItems(settings.words);
                  MediaAdapter adapter = settings.mediaAdapter;
                  if (adapter != null) {
                     adapter.data = rows;
                     adapter.notifyDataSetChanged();
                  }
               }
            } else {
               // Reached only when the label equals the parental control label, because of the
               // negated test above; it opens the password change dialog.
               FragmentManager manager = settings.getChildFragmentManager();
               FragmentTransaction transaction = FragmentOps.beginTransaction(manager, manager);
               Fragment existing = manager.findFragmentByTag("fragment_parent");
               if (existing == null) {
                  new PasswordChangeFragment().show(manager, "fragment_parent");
               } else {
                  FragmentTransactionHelper.removeFragment(transaction, existing, null, false);
               }
            }
            break;
         }
      }

   }
}
