/*
 * Splits a loaded playlist of ChannelItem entries into live, movie and series lists and decides
 * how the channels reach the screen. onLoaded sorts each entry by substrings of its url and
 * lowercased name, stores the three lists on MyApp and passes series to the presenter. It then
 * either reuses the stored EPGChannel rows while they are inside the cache window, or starts a
 * fresh AsyncLoader whose ListSyncCallback writes and applies the channels. runStep performs one
 * follow-up step chosen by mode.
 */
package app.iptv;

import android.widget.Toast;

import obnefen.iboxt.app.MyApp;
import obnefen.iboxt.models.EPGChannel;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;

import playlist.ChannelItem;
import tasks.AsyncLoader;
import tasks.LoadListener;

public final class ContentSplitCallback implements LoadListener {
    /**
     * Chooses what runStep does; mode 4 is the one onLoaded attaches as the new loader's
     * loadedCallback.
     */
    public final int mode;

    public final BaseActivity presenter;

    public ContentSplitCallback(BaseActivity presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    /**
     * Mode 0 stops loading and ends the load; mode 2 reports an incorrect user; mode 4 loads the
     * M3U list's movies; any other mode loads everything.
     */
    public void runStep() {
        switch (mode){
            case 0:
                presenter.hideLoading();
                // The load is only ended while the activity is not finishing.
                if (!presenter.finishing)
                    presenter.endLoad(true);
                break;
            case 2:
                if (!presenter.finishing){
                    presenter.endLoad(false);
                    Toast.makeText(presenter.getApplicationContext(), presenter.words.getUser_incorrect(), Toast.LENGTH_SHORT).show();
                }
                presenter.hideLoading();
                break;
            case 4:
                presenter.loadM3uMovies();
                break;
            default:
                presenter.loadAll();
        }
    }

    @Override
    public void onLoaded(Object obj) {
        List<ChannelItem> response = (List<ChannelItem>) obj;
        ArrayList liveItems = new ArrayList<>();
        ArrayList movieItems = new ArrayList<>();
        ArrayList seriesItems = new ArrayList<>();
        // An empty playlist ends the load as failed and shows the message even when the presenter
        // is finishing.
        if (response.isEmpty()) {
            presenter.endLoad(false);
            Toast.makeText(presenter.getApplicationContext(), presenter.words.getUser_incorrect(), Toast.LENGTH_SHORT).show();
        }
        else if (!presenter.finishing) {
            for (ChannelItem ch : response) {
                String url = ch.url;
                String name = ch.getName();
                // Only the name is lowercased, so url matches are case-sensitive: a url containing
                // "Movie/" does not count as a movie.
                name = name.toLowerCase();
                // -1: no url, 0: live, 1: movie, 2: series
                int type = -1;
                if (url != null && !url.isEmpty()) {
                    // The movie tests come first, so an entry with url ".../movie/1" and name
                    // "Series X" is filed as a movie.
                    if (url.contains("movie/") ||
                            url.contains("=movie") ||
                            url.contains("==movie") ||
                            url.contains("movies/") ||
                            url.contains("vod/") ||
                            url.contains("video/") ||
                            name.contains("vod") ||
                            name.contains("movie")) {
                        type = 1;
                    } else if (url.contains("series/") ||
                            name.contains("series"))
                        type = 2;
                    else type = 0;
                }
                if (type != -1) {
                    if (type == 0) {
                        liveItems.add(ch);
                    } else if (type == 1) {
                        movieItems.add(ch);
                    } else {
                        seriesItems.add(ch);
                    }
                }
            }

            ((MyApp) presenter.getApplicationContext()).liveItems = liveItems;
            ((MyApp) presenter.getApplicationContext()).movieItems = movieItems;
            ((MyApp) presenter.getApplicationContext()).seriesItems = seriesItems;
            presenter.applySeries(seriesItems);
            AbstractCollection epg = presenter.realm.where(EPGChannel.class).findAll();

            List liveFavorites = presenter.settingsStore.getSavedFavorites();
            List liveLocks = presenter.settingsStore.getSavedLocked();
            if (!epg.isEmpty()) {
                // Both sides are in seconds: with 24 cache hours and lastSync 1000, the cached
                // channels are reused until timeNow passes 87400.
                long timeNow = System.currentTimeMillis() / 1000;
                long lastSync = presenter.settingsStore.getLastSync();
                // Cached channels are still fresh: use them without reloading
                if (timeNow <= presenter.settingsStore.getCacheHours() * 3600L + lastSync) {
                    if (!presenter.finishing) {
                        presenter.applyChannels(new ArrayList<>(epg));
                        // The movie step still runs, and it ends the load.
                        presenter.loadM3uMovies();
                    }
                    presenter.hideLoading();
                    return;
                }
            }
            AsyncLoader loader = presenter.asyncLoader;
            // A loader that has not finished is flagged and cancelled before the presenter's
            // reference is replaced.
            if (loader != null && !loader.done) {
                loader.cancelled = true;
                loader.cancel(true);
            }
            AsyncLoader asyncLoader = new AsyncLoader(presenter, 0);
            presenter.asyncLoader = asyncLoader;
            // The sync step receives the current EPG rows, so ListSyncCallback can compare counts,
            // plus the saved favourites and locks to re-apply.
            asyncLoader.syncCallback = new ListSyncCallback(presenter, epg, liveFavorites, liveLocks, 0);
            asyncLoader.loadedCallback = new ContentSplitCallback(presenter, 4);
            asyncLoader.execute(null, null);
        }
        // Reached on the empty-playlist and reload paths, and the cached path hides before
        // returning, so the loading indicator is hidden in every outcome.
        presenter.hideLoading();
    }
}
