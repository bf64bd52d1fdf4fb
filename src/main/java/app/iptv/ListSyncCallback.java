/*
 * Applies a freshly loaded channel list (mode 0) or movie list (any other mode) to the presenter.
 * The stored rows are rewritten first, but only when the loaded count differs from the stored
 * count. After a rewrite it re-marks favourites, then locked names for channels or resume points
 * for movies, each in its own transaction.
 */
package app.iptv;

import playback.events.RealmBatchWriter;
import playback.events.FavoriteMarkTransaction;

import io.realm.RealmResults;

import obnefen.iboxt.models.ResumeModel;

import java.util.Iterator;
import java.util.List;

import tasks.LoadListener;

/**
 * A load listener that saves channel or movie lists.
 */
public final class ListSyncCallback implements LoadListener {

    public final int mode;
    /**
     * The rows already stored, as RealmResults; only their size is read.
     */
    public final Object storedRows;
    public final Object presenter;
    public final Object idList;
    public final Object savedList;

    /**
     * idList holds the favourite names; savedList the locked names (mode 0) or the resume points.
     */
    public ListSyncCallback(Object presenter, Object storedRows, Object idList, Object savedList, int mode) {
        this.mode = mode;
        this.presenter = presenter;
        this.storedRows = storedRows;
        this.idList = idList;
        this.savedList = savedList;
    }

    @Override
    public void onLoaded(Object obj) {
        switch (mode) {
            case 0:
                List channels = (List) obj;
                BaseActivity context = (BaseActivity) this.presenter;

                // Example: 500 stored and 500 loaded skips every write even if the entries differ,
                // yet applyChannels still receives the loaded list.
                if (((RealmResults) this.storedRows).size() != channels.size()) {
                    // Favourites and locks are re-applied after the list save so they
                    // survive the replace.
                    context.realm.executeTransaction(new RealmBatchWriter(1, channels));
                    List<String> favorites = (List<String>) this.idList;
                    if (!favorites.isEmpty()) {
                        Iterator<String> it = favorites.iterator();
                        while (it.hasNext())
                            context.realm.executeTransaction(new FavoriteMarkTransaction(it.next(), 1));
                    }
                    List<String> locked = (List<String>) this.savedList;
                    if (!locked.isEmpty()) {
                        Iterator<String> it = locked.iterator();
                        while (it.hasNext())
                            context.realm.executeTransaction(new FavoriteMarkTransaction(it.next(), 2));
                    }
                }
                // The finishing check guards only the apply step; the writes above run regardless.
                if (!context.finishing)
                    context.applyChannels(channels);
                return;
            default:
                List movies = (List) obj;
                BaseActivity activity = (BaseActivity) this.presenter;

                if (((RealmResults) this.storedRows).size() != movies.size()) {
                    activity.realm.executeTransaction(new RealmBatchWriter(2, movies));
                    List<String> favorites = (List<String>) this.idList;
                    if (!favorites.isEmpty()) {
                        Iterator<String> it = favorites.iterator();
                        while (it.hasNext())
                            activity.realm.executeTransaction(new FavoriteMarkTransaction(it.next(), 3));
                    }
                    List<ResumeModel> resumes = (List<ResumeModel>) this.savedList;
                    if (!resumes.isEmpty()) {
                        Iterator<ResumeModel> it = resumes.iterator();
                        while (it.hasNext())
                            activity.realm.executeTransaction(new ResumeMovieUpdate(it.next(), 0));
                    }
                }
                if (!activity.finishing)
                    activity.applyMovies(movies);
        }
    }
}
