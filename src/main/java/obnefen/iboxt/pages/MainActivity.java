/*
 * Runs the main screen: a side menu in two forms, a full list and a compact list, and a content
 * area, activity_container, whose fragment is chosen by the tab key in currentTab. onCreate builds
 * the views and both menu adapters, closes the menu with toggleMenu, loads the home tab through
 * loadCurrentTab and starts a login request. Menu events arrive in handleMenuClick, which updates
 * currentTab, the focus flags bottomItemSelected and searchSelected, and menuOpen.
 * dispatchKeyEvent reads the same flags to route D-pad keys between the menu and the page. As a
 * PortalListener it also reacts to app info and playlist results by opening the playlist screen or
 * a stream, or by ending the app.
 */
package obnefen.iboxt.pages;

import views.FragmentOps;

import okhttp3.MediaType;

import app.channel.AccountInfoFragment;
import app.channel.ActionDispatcher;
import app.channel.CallbackWrapper;
import app.channel.ConfirmDialogFragment;

import app.catchup.CatchUpFragment;

import app.iptv.BaseActivity;
import app.iptv.BaseFragment;
import app.iptv.CategoryHelper;
import base.PortalListener;

import app.livetv.LiveTvBaseFragment;
import livetv.LiveTvFallbackFragment;
import app.livetv.EpgChannelFragment;

import app.movies.listeners.LiveTvFragment;

import app.movieinfo.MovieBrowseFragment;

import iptv.series.ui.SeriesBrowseFragment;

import app.tv.ui.MainActivityCallback;
import app.tv.ui.MenuEntry;
import app.tv.ui.MainNavClickListener;
import app.tv.ui.MainViewUpdater;
import app.tv.ui.PlayerOptionsAdapter;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import okhttp3.RequestBody;

import obnefen.iboxt.R;
import obnefen.iboxt.app.MyApp;
import obnefen.iboxt.models.AppInfoModel;
import obnefen.iboxt.models.DataRequestBody;
import obnefen.iboxt.models.WordModels;
import obnefen.iboxt.pages.playlist.PlaylistActivity;

import transactions.FragmentTransactionHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import callbacks.ResponseCallback;

import settings.SettingsHostFragment;

import org.json.JSONObject;

import utils.ConfigUtils;
import utils.CategoryPreferences;

import app.api.ApiFactory;
import core.ApiConstants;

import device.DeviceUtils;

public class MainActivity extends BaseActivity implements PortalListener {

    /**
     * Key of the selected tab, matching a MenuEntry key from updateTexts such as "home", "films"
     * or "reload". loadCurrentTab switches on it and uses it as fragment tag and back stack name.
     */
    public String currentTab = "home";
    /**
     * Starts true, so the toggleMenu call in onCreate closes the menu on launch. It also decides
     * whether "exit" or "reload" counts as the bottom menu item.
     */
    public boolean menuOpen = true;
    /**
     * Lets D-pad left reopen a closed menu; this class only reads it.
     */
    public boolean backToMenuAllowed = false;

    public PlayerOptionsAdapter fullMenuAdapter;
    public PlayerOptionsAdapter compactMenuAdapter;

    public ConstraintLayout rootLayout;
    public ImageView updateIcon;
    public RecyclerView mainMenuList;
    public RelativeLayout menuPanel;
    public RecyclerView sideMenuList;

    public LinearLayout footerLayout;
    public LinearLayout clockLayout;
    public ImageView menuIcon;
    public ImageView homeIcon;
    public RelativeLayout menuToggleLayout;
    public ImageView accountIcon;
    public ImageView exitIcon;
    /**
     * Hidden while a screen plays full screen.
     */
    public View headerView, menuView, dateView, logoView, footerView;

    /**
     * Set when the focused or chosen entry is the first menu item (search) or the last one (exit
     * in the full menu, reload in the compact one). dispatchKeyEvent then swallows up or down.
     */
    public boolean searchSelected = false;
    public boolean bottomItemSelected = false;

    /**
     * Holds zero; this class uses it to reset retryCount and as the number passed to
     * showExpiryMessage.
     */
    public static final int MENU_INDEX_DEFAULT = 0;

    /**
     * Without unlimited access, an expiry less than a week ahead opens the next screen, while a
     * past or unreadable expiry shows the expired message and ends the app. With unlimited access,
     * or more than a week left, the next screen opens when data holds any result, and an empty
     * result shows the no-playlist message. words is reloaded first because every message comes
     * from it.
     */
    @Override
    public final void onAppInfoReceived(AppInfoModel  data) {
        words = ConfigUtils.getWords(this);

        retryCount = MENU_INDEX_DEFAULT;

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long timeDifference;
        long expiredTimestamp;
        // The date is parsed as midnight in the device's default time zone. A null or unparseable
        // value lands in the catch and becomes 0, the epoch, which the checks below treat as long
        // expired.
        try {
            expiredTimestamp = dateFormat.parse(data.getExpiredDate()).getTime();
        } catch (Exception e) {
            expiredTimestamp = 0;
        }
        timeDifference = expiredTimestamp - new Date().getTime();

        // DAY is 86,400,000 ms and WEEK is 604,800,000 ms, both below the int limit of
        // 2,147,483,647, so this int arithmetic does not overflow; the comparisons with long
        // values widen them.
        int DAY = 1000 * 60 * 60 * 24;
        int WEEK = DAY * 7;

        if (timeDifference < WEEK && !DeviceUtils.hasUnlimitedAccess(data)) {
            // Example: an expiry three days ahead gives about 259,200,000 ms, which is above 0 and
            // below WEEK, so the next screen opens. An expiry yesterday gives a negative
            // difference and leads to the toast and restartApp.
            if (expiredTimestamp - new Date().getTime() > 0 && expiredTimestamp - new Date().getTime() < WEEK) {
                openNextScreen();
            } else {
                Toast.makeText(this, words.getAccount_expired(), Toast.LENGTH_SHORT).show();
                restartApp();
            }
        } else {
            // Reached with more than a week left or with unlimited access, even if the expiry date
            // could not be read.
            if (!data.getResult().isEmpty()) {
                openNextScreen();
            } else {
                showExpiryMessage("", MENU_INDEX_DEFAULT, words.getNo_playlist_description());
            }
        }
    }

    /**
     * Hides the splash image and loads the home tab, whatever the value of success.
     */
    @Override
    public final void onPlaylistValidated(boolean success) {
        hideLoading();

        currentTab = "home";
        loadCurrentTab();
    }

    @Override
    public final void onRetry() {

    }

    @Override
    public final void onRequestSent(DataRequestBody data) {

    }


    /**
     * Reads the saved playlist index and passes that entry of appInfo's result list to playUrl.
     * Every failure path ends in the catch: a missing or empty list, a non-activated device whose
     * first entry has id "0", an index past the end, a wrong entry type, or an exception thrown by
     * playUrl. The catch opens PlaylistActivity and finishes this activity, so back does not
     * return here.
     */
    @Override
    public final void openNextScreen() {
        int value = ConfigUtils.getSelectedPlaylistIndex(this);
        try {
            if (appInfo == null || appInfo.getResult() == null || appInfo.getResult().isEmpty() || (!DeviceUtils.isActivated() && ((AppInfoModel.UrlModel) appInfo.getResult().get(0)).getId().equalsIgnoreCase("0"))) {
                throw new Exception();
            }
            AppInfoModel.UrlModel model = (AppInfoModel.UrlModel) appInfo.getResult().get(value);
            playUrl(model);
        } catch (Exception e) {
            startActivity(new Intent(this, PlaylistActivity.class));
            finish();
        }
    }

    @Override
    public final void showLoading() {
        findViewById(R.id.imageSplash).setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideLoading() {
        findViewById(R.id.imageSplash).setVisibility(View.GONE);
    }

    public final void restartApp() {
        // Hide the task from the recents list, then terminate the process



        // remove from recent
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        if (am != null) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();

            if (tasks != null && !tasks.isEmpty()) {
                // Only the first task returned by getAppTasks is marked as excluded from recents.
                tasks.get(0).setExcludeFromRecents(true);
            }
        }
        finishAndRemoveTask();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Returns the fragment now in activity_container, cast to BaseFragment, or null when the
     * container is empty. dispatchKeyEvent calls methods on the result directly, so a page must be
     * in place before key events arrive.
     */
    public final BaseFragment getCurrentPage() {
        FragmentManager fm = getSupportFragmentManager();
        return (BaseFragment)fm.findFragmentById(R.id.activity_container);
    }
    /**
     * Builds the ten menu entries in display order from the current words, each with normal and
     * active icons and the key that handleMenuClick and loadCurrentTab compare; the "films" key
     * selects the movie screen. It pushes the list to whichever adapters already exist and returns
     * it.
     */
    public final ArrayList<MenuEntry> updateTexts() {
        ArrayList<MenuEntry> items = new ArrayList<>();
        items.add(new MenuEntry(R.drawable.ic_search, R.drawable.ic_search_active, words.getSearch(), "search"));

        items.add(new MenuEntry(R.drawable.ic_home, R.drawable.ic_home_active, words.getHome(), "home"));
        items.add(new MenuEntry(R.drawable.ic_live_tv, R.drawable.ic_live_tv_active, words.getLive_tv(), "live_tv"));
        items.add(new MenuEntry(R.drawable.ic_catch_up, R.drawable.ic_catch_up_active, words.getCatch_up(), "catch_up"));
        items.add(new MenuEntry(R.drawable.ic_movie, R.drawable.ic_movie_active, words.getMovies(), "films"));
        items.add(new MenuEntry(R.drawable.ic_series, R.drawable.ic_series_active, words.getSeries(), "series"));

        items.add(new MenuEntry(R.drawable.ic_reload, R.drawable.ic_reload_active, words.getReload_portal(), "reload"));

        items.add(new MenuEntry(R.drawable.ic_account, R.drawable.ic_account_active, words.getAccount(), "account"));
        items.add(new MenuEntry(R.drawable.ic_settings, R.drawable.ic_settings_active, words.getSettings(), "settings"));
        items.add(new MenuEntry(R.drawable.ic_exit, R.drawable.ic_exit_active, words.getExit(), "exit"));

        if (fullMenuAdapter != null) {
            fullMenuAdapter.items = items;
            fullMenuAdapter.notifyDataSetChanged();
        }

        // The compact menu leaves out the last three entries (account, settings, exit)
        if (compactMenuAdapter != null) {
            // subList returns a view backed by items; with 10 entries, subList(0, 7) gives search
            // through reload.
            compactMenuAdapter.items = items.subList(0, items.size() - 3);
            compactMenuAdapter.notifyDataSetChanged();
        }

        return items;
    }

    /**
     * Order matters here. words must be loaded before updateTexts reads it, and both adapters must
     * exist before toggleMenu and loadCurrentTab read compactMenuAdapter.host and
     * fullMenuAdapter.host.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        // Passes the stored hidden live, movie and series categories to CategoryHelper before any
        // tab fragment is created.
        settingsStore = new CategoryPreferences(this, 0);
        CategoryHelper.loadLiveCategories(this, settingsStore.getHiddenLiveCategories());
        CategoryHelper.loadMovieCategories(this, settingsStore.getHiddenVodCategories());
        CategoryHelper.loadSeriesCategories(this, settingsStore.getHiddenSeriesCategories());


        words = ConfigUtils.getWords(this);

        currentTab = "home";

        TextView dateTextView = findViewById(R.id.dateText);
        // The date is formatted once, in the device locale, when the activity is created; nothing
        // in this class refreshes it later.
        SimpleDateFormat dateFormat = new SimpleDateFormat("E, MMM dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime();
        dateTextView.setText(dateFormat.format(currentDate));


        clockLayout = findViewById(R.id.clockLayout);

        footerLayout = findViewById(R.id.footerLayout);

        mainMenuList = findViewById(R.id.mainMenuList);
        rootLayout = findViewById(R.id.rootLayout);
        homeIcon = findViewById(R.id.homeIcon);
        sideMenuList = findViewById(R.id.sideMenuList);

        menuPanel = findViewById(R.id.menuPanel);
        menuIcon = findViewById(R.id.menuIcon);

        updateIcon = findViewById(R.id.updateIcon);
        menuToggleLayout = findViewById(R.id.menuToggleLayout);
        headerView = findViewById(R.id.headerLayout);
        menuView = findViewById(R.id.menuLayout);
        dateView = dateTextView;
        logoView = homeIcon;
        footerView = footerLayout;



        if(DeviceUtils.isUpdateAvailable(appInfo)){
            updateIcon.setVisibility(View.VISIBLE);
            Toast.makeText(this, words.getNew_software_update_available(), Toast.LENGTH_LONG).show();
        } else {
            updateIcon.setVisibility(View.GONE);

        }

        accountIcon = findViewById(R.id.accountIcon);
        exitIcon = findViewById(R.id.exitIcon);

        // Called before the adapters exist, so its null checks skip the adapter updates and it
        // only supplies the list used below.
        ArrayList<MenuEntry> items = updateTexts();

        sideMenuList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // The compact adapter gets the first seven entries and the full adapter all ten. Both
        // hosts start as "home" to match currentTab, and each adapter gets its own
        // ActionDispatcher bound to this activity.
        compactMenuAdapter = new PlayerOptionsAdapter(1);
        compactMenuAdapter.host = "home";
        compactMenuAdapter.items = items.subList(0, items.size() - 3);
        compactMenuAdapter.subtitles = new ActionDispatcher(1, this);
        sideMenuList.setAdapter(compactMenuAdapter);

        mainMenuList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        fullMenuAdapter = new PlayerOptionsAdapter(0);
        fullMenuAdapter.host = "home";
        fullMenuAdapter.items = items;
        fullMenuAdapter.subtitles = new ActionDispatcher(1, this);
        mainMenuList.setAdapter(fullMenuAdapter);

        // On TV the toggle area takes neither focus nor clicks and the exit icon is hidden, so the
        // menu is reached by keys alone. Elsewhere the exit icon and the toggle get
        // MainNavClickListener with codes 0 and 1; the account icon gets code 2 in both cases.
        if (ConfigUtils.isTv(this)) {
            menuToggleLayout.setFocusable(false);
            menuToggleLayout.setClickable(false);
            exitIcon.setVisibility(View.GONE);
        } else {
            exitIcon.setVisibility(View.VISIBLE);
            exitIcon.setOnClickListener(new MainNavClickListener(this, 0));

            menuToggleLayout.setOnClickListener(new MainNavClickListener(this, 1));

        }
        accountIcon.setOnClickListener(new MainNavClickListener(this, 2));


        // menuOpen is still true here, so this call closes the menu: it syncs the compact adapter
        // and schedules MainViewUpdater with 0.
        toggleMenu();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // currentTab is "home" at this point, so this shows the home page, reusing a fragment
        // tagged "home" if one already exists.
        loadCurrentTab();

        // Posts the stored username and password as JSON to the subtitle login address, with the
        // API key. The asynchronous reply goes through ResponseCallback with code 22 to the
        // CallbackWrapper. If building or enqueueing the request throws, the wrapper is called
        // directly with a null response.
        CallbackWrapper listener = new CallbackWrapper(1, this);
        String username = CategoryHelper.username;
        String password = CategoryHelper.password;
        HashMap<String, String> credentials = new HashMap<>();
        credentials.put("username", username);
        credentials.put("password", password);
        JSONObject jsonBody = new JSONObject(credentials);
        String serviceUrl = ApiConstants.subtitleLoginUrl;
        String serviceToken = ApiConstants.subtitleApiKey;
        try {
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());
            ApiFactory.create("https://wa.me/10000000000/").login(serviceUrl, requestBody, serviceToken, "PostmanRuntime/7.33.0").enqueue(new ResponseCallback(22, listener));
        } catch (Exception e) {
            listener.onSubtitleLoginResponse(null);
        }


        if (clockLayout != null) {
            // The clock shows unless the "show_clock" preference is stored as false.
            if (settingsStore.preferences.getBoolean("show_clock", true)) {
                clockLayout.setVisibility(View.VISIBLE);
            } else {
                clockLayout.setVisibility(View.GONE);
            }
        }

    }




    /**
     * Handles a menu entry event. With userAction true, choosing a different entry loads its tab,
     * except that catch up is refused while MyApp.epgCategories is empty, and exit and account
     * open dialogs without changing currentTab; an open menu then closes. With userAction false
     * only the top and bottom focus flags change, and on TV only while the menu is open.
     */
    public static void handleMenuClick(MainActivity mainActivity, MenuEntry menuItem, Boolean userAction) {
        if (userAction) {
            if (!mainActivity.currentTab.equals(menuItem.key)) {
                if (menuItem.key.equals("catch_up") && MyApp.epgCategories.isEmpty()) {
                    Toast.makeText(mainActivity, "No Catch up categories", Toast.LENGTH_SHORT).show();
                } else {
                    if (menuItem.key.equals("exit")) {
                        mainActivity.showExitDialog();
                    } else if (menuItem.key.equals("account")) {
                        mainActivity.showAccountDialog();
                    } else {
                        // currentTab has to be set before loadCurrentTab, which reads only the
                        // field.
                        mainActivity.currentTab = menuItem.key;
                        mainActivity.menuIcon.setImageResource(menuItem.key.equals("settings") ? R.drawable.ic_settings_active : R.drawable.ic_settings);
                        mainActivity.loadCurrentTab();
                    }

                    // Keep focus from leaving the menu past its last and first items
                    if (Objects.equals(mainActivity.currentTab, mainActivity.menuOpen ? "exit" : "reload")) {
                        mainActivity.bottomItemSelected = true;
                    } else {
                        mainActivity.bottomItemSelected = false;
                    }

                    if (Objects.equals(mainActivity.currentTab, "search")) {
                        mainActivity.searchSelected = true;
                    } else {
                        mainActivity.searchSelected = false;
                    }
                }
            }

            // Any handled selection, even of the tab already shown, closes an open menu.
            if (mainActivity.menuOpen) {
                mainActivity.toggleMenu();
            }
        } else {
            if (!ConfigUtils.isTv(mainActivity) || mainActivity.menuOpen) {
                // The bottom entry depends on the list in use: "exit" ends the ten-entry full
                // list, and "reload" ends the seven-entry compact one.
                if (menuItem.key.equals(mainActivity.menuOpen ? "exit" : "reload")) {
                    mainActivity.bottomItemSelected = true;
                } else {
                    mainActivity.bottomItemSelected = false;
                }

                if (menuItem.key.equals("search")) {
                    mainActivity.searchSelected = true;
                } else {
                    mainActivity.searchSelected = false;
                }
            }
        }
    }

    /**
     * Makes name the current tab, highlights it in the compact menu and shows the given fragment.
     * showFragment adds the fragment with no tag, so a later loadCurrentTab cannot find it by tab
     * key and builds a fresh one.
     */
    public final void selectTab(String name, LiveTvBaseFragment fragment) {
        currentTab = name;

        if (!currentTab.equals(compactMenuAdapter.host)) {
            compactMenuAdapter.host = currentTab;
            compactMenuAdapter.notifyDataSetChanged();
        }

        if (!showFragment(fragment)) {
            loadCurrentTab();
        }
    }


    /**
     * Only key-down events are intercepted. Every other event, and any key not consumed below,
     * goes to the default dispatch.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // With the menu closed, the current page gets the first chance to handle the key.
            if (!menuOpen && (getCurrentPage().isAdded()) && getCurrentPage().handleKeyEvent(event)) {
                return true;
            }

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right moves from the open menu into the page, but only when the page holds
                    // no inner focus.
                    if (!getCurrentPage().hasInnerFocus() && menuOpen) {
                        toggleMenu();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left reopens a closed menu when backToMenuAllowed is set. While the menu is
                    // open it is consumed, so focus cannot leave the menu to the left.
                    if (!getCurrentPage().hasInnerFocus()) {
                        if (backToMenuAllowed && !menuOpen) {
                            toggleMenu();
                            return true;
                        } else if (menuOpen) {
                            return true;
                        }
                    }

                    break;

               case KeyEvent.KEYCODE_DPAD_DOWN:
                   // bottomItemSelected and searchSelected, set in handleMenuClick, stop down and
                   // up at the ends of the menu list.
                   if (bottomItemSelected) {
                       return true;
                   }
                   break;
               case KeyEvent.KEYCODE_DPAD_UP:
                   if (searchSelected) {
                       return true;
                   }
                   break;
                // Menu and back both toggle the menu and are always consumed on key down.
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_BACK:
                    toggleMenu();
                    return true;
                default:
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public final boolean showFragment(BaseFragment fragment) {
        // Returns false without making a transaction when the fragment is null or already added; the
        // caller then falls back to loadCurrentTab.
        if (fragment == null || fragment.isAdded()) {
            return false;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Back stack entries are named after currentTab, the same naming that loadCurrentTab uses.
        ft.replace(R.id.activity_container, fragment, null);
        ft.addToBackStack(currentTab);
        ft.commit();

        return true;
    }

    /**
     * Shows the page for currentTab. "reload" runs startNextStep instead of changing the page.
     * Otherwise a fragment already registered under the tab key is reused, or a new one is created
     * for the key. Each transaction replaces activity_container and is added to the back stack
     * under the tab key.
     */
    public final void loadCurrentTab() {
        // Keeps the compact menu's highlighted entry in step with currentTab before the page
        // changes.
        if (!currentTab.equals(compactMenuAdapter.host)) {
            compactMenuAdapter.host = currentTab;
            compactMenuAdapter.notifyDataSetChanged();
        }

        if (Objects.equals(currentTab, "reload")) {
            startNextStep();
        } else {

            FragmentManager fm = getSupportFragmentManager();
            BaseFragment currentFragment = (BaseFragment) fm.findFragmentByTag(currentTab);

            if (currentFragment != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.activity_container, currentFragment, currentTab);
                ft.addToBackStack(currentTab);
                ft.commit();
            } else {
                // Every branch passes the tab key as "tag"; toggleMenu compares the page's tag
                // with currentTab before giving it focus.
                BaseFragment newFragment;
                switch (currentTab) {
                    case "live_tv": {
                        LiveTvBaseFragment liveFragment;
                        // On TV the live tab uses the EPG channel screen, and elsewhere the
                        // fallback screen; both get is_full set to false.
                        if (ConfigUtils.isTv(this)) {
                            liveFragment = new EpgChannelFragment();
                            liveFragment.mainActivity = this;
                            Bundle bundle = new Bundle();
                            bundle.putString("tag", currentTab);
                            bundle.putBoolean("is_full", false);
                            liveFragment.setArguments(bundle);
                        } else {
                            liveFragment = new LiveTvFallbackFragment();
                            liveFragment.mainActivity = this;
                            Bundle bundle = new Bundle();
                            bundle.putString("tag", currentTab);
                            bundle.putBoolean("is_full", false);
                            liveFragment.setArguments(bundle);
                        }
                        newFragment = liveFragment;
                        break;
                    }
                    case "films": {
                        MovieBrowseFragment vodFragment = new MovieBrowseFragment();
                        newFragment = vodFragment;
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", currentTab);
                        vodFragment.activity = this;
                        newFragment.setArguments(bundle);
                        break;
                    }
                    case "series": {
                        SeriesBrowseFragment seriesFragment = new SeriesBrowseFragment();
                        newFragment = seriesFragment;
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", currentTab);
                        seriesFragment.activity = this;
                        newFragment.setArguments(bundle);
                        break;
                    }
                    case "catch_up": {
                        CatchUpFragment catchUpFragment = new CatchUpFragment();
                        newFragment = catchUpFragment;
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", currentTab);
                        catchUpFragment.mainActivity = this;
                        newFragment.setArguments(bundle);
                        break;
                    }
                    // The search tab uses the LiveTvFragment from obnefen.iboxt.livetv, not the
                    // one imported for home, with an empty "search_key".
                    case "search": {
                        obnefen.iboxt.livetv.LiveTvFragment searchFragment = new obnefen.iboxt.livetv.LiveTvFragment();
                        newFragment = searchFragment;
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", currentTab);
                        bundle.putString("search_key", "");
                        searchFragment.activity = this;
                        newFragment.setArguments(bundle);
                        break;
                    }
                    case "settings": {
                        SettingsHostFragment settingsFragment = new SettingsHostFragment();
                        newFragment = settingsFragment;
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", currentTab);
                        settingsFragment.mainActivity = this;
                        newFragment.setArguments(bundle);
                        break;
                    }
                    // "home" and any key without its own case get the LiveTvFragment from
                    // app.movies.listeners.
                    default: {
                        LiveTvFragment homeFragment = new LiveTvFragment();
                        newFragment = homeFragment;
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", currentTab);
                        homeFragment.mainActivity = this;
                        newFragment.setArguments(bundle);
                        break;
                    }
                }

                if (!newFragment.isAdded()) {
                    FragmentManager newFm = getSupportFragmentManager();
                    FragmentTransaction ft = FragmentOps.beginTransaction(newFm, newFm);
                    // The tab key is used as the fragment tag here, which lets findFragmentByTag
                    // above reuse this fragment on a later visit.
                    ft.replace(R.id.activity_container, newFragment, currentTab);
                    ft.addToBackStack(currentTab);
                    ft.commit();
                }
            }

            // The settings icon shows its active form only while the settings tab is current.
            menuIcon.setImageResource(Objects.equals(currentTab, "settings") ? R.drawable.ic_settings_active : R.drawable.ic_settings);
        }
    }

    /**
     * Works as a toggle. If a dialog tagged "fragment_account" is present, it is passed to
     * FragmentTransactionHelper.removeFragment; otherwise a new AccountInfoFragment is shown under
     * that tag. The account icon turns active in both cases.
     */
    public final void showAccountDialog() {
        accountIcon.setImageResource(R.drawable.ic_account_active);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        String accountDialogTag = "fragment_account";
        Fragment accountFragment = fm.findFragmentByTag(accountDialogTag);

        if (accountFragment != null) {
            FragmentTransactionHelper.removeFragment(ft, accountFragment, null, false);
        } else {
            AccountInfoFragment dialog = new AccountInfoFragment();
            dialog.activity = this;
            dialog.parentRef = new MainActivityCallback(this);
            dialog.show(fm, accountDialogTag);
        }
    }


    /**
     * Same toggle as showAccountDialog, for a confirm dialog tagged "fragment_exit". The dialog is
     * built with title, description, yes and no texts from words, and its answer goes to
     * MainActivityCallback.
     */
    public final void showExitDialog() {
        exitIcon.setImageResource(R.drawable.ic_exit_active);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        String exitDialogTag = "fragment_exit";
        Fragment exitFragment = fm.findFragmentByTag(exitDialogTag);

        if (exitFragment != null) {
            FragmentTransactionHelper.removeFragment(ft, exitFragment, null, false);
        } else {
            ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                    words.getExit(),
                    words.getExit_description(),
                    words.getStr_yes(),
                    words.getNo());
            dialog.callback = new MainActivityCallback(this);
            dialog.show(fm, exitDialogTag);
        }
    }

    /**
     * Flips menuOpen and refreshes the highlight of the adapter for the state being entered.
     * Closing updates the compact list and hands focus to the page; opening updates the full list.
     * The visual change runs 100 ms later through MainViewUpdater, with 0 for closing and 1 for
     * opening.
     */
    public final void toggleMenu() {
        if (menuOpen) {
            menuOpen = false;
            if (currentTab != null && !currentTab.equals(compactMenuAdapter.host)) {
                compactMenuAdapter.host = currentTab;
                compactMenuAdapter.notifyDataSetChanged();
            }
            // new Handler() binds to the calling thread's Looper, so toggleMenu must run on a
            // thread that has one, here the UI thread.
            Handler handler = new Handler();

            handler.postDelayed(new MainViewUpdater(this, 0), 100);

            BaseFragment baseFragment = getCurrentPage();

            // Focus moves to the page only if it is added and its tag equals currentTab, so a page
            // belonging to another tab is not focused.
            if (baseFragment != null && baseFragment.isAdded() && baseFragment.tag.equals(currentTab)) {

                baseFragment.requestContentFocus();
            }
        } else {
            menuOpen = true;
            if (currentTab != null && !currentTab.equals(fullMenuAdapter.host)) {
                fullMenuAdapter.host = currentTab;
                fullMenuAdapter.notifyDataSetChanged();
            }

            Handler handler = new Handler();
            handler.postDelayed(new MainViewUpdater(this, 1), 100);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back is passed on only when the back stack holds two or more entries; otherwise the
        // press is ignored and the activity stays open.
        if (getSupportFragmentManager().getBackStackEntryCount() - 1 >= 1) {
            getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getClass();
        } else {
            return;
        }

        // Reached only with at least two entries on the back stack; the default handling then pops
        // the latest entry and shows the page under it.
        super.onBackPressed();
    }




}
