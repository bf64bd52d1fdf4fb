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
    public final Object arrayList;
    public final Object categories;
    public final Object favsVod;
    public final Object favorites;

    /**
     * Constructor arguments are stored under other field names.
     */
    public ListSyncCallback(Object presenter, Object allChannels, Object categories, Object liveFavs, int mode) {
        this.mode = mode;
        this.categories = presenter;
        this.arrayList = allChannels;
        this.favsVod = categories;
        this.favorites = liveFavs;
    }

    @Override
    public void onLoaded(Object obj) {
        switch (mode) {
            case 0:
                List channels = (List) obj;
                BaseActivity context = (BaseActivity) this.categories;

                // Storage is only rewritten when the saved count differs from the new list; equal
                // counts reuse what is stored.
                if (((RealmResults) this.arrayList).size() != channels.size()) {
                    // Favourites and resume data are re-applied after the list save so they
                    // survive the replace.
                    context.realm.executeTransaction(new RealmBatchWriter(1, channels));
                    List<String> ids = (List<String>) this.favsVod;
                    if (!ids.isEmpty()) {
                        Iterator<String> it = ids.iterator();
                        while (it.hasNext())
                            context.realm.executeTransaction(new FavoriteMarkTransaction(it.next(), 1));
                    }
                    List<String> ids2 = (List<String>) this.favorites;
                    if (!ids2.isEmpty()) {
                        Iterator<String> it2 = ids2.iterator();
                        while (it2.hasNext())
                            context.realm.executeTransaction(new FavoriteMarkTransaction(it2.next(), 2));
                    }
                }
                // Channels are applied even when storage was not rewritten.
                if (!context.finishing)
                    context.applyChannels(channels);
                return;
            default:
                List channels2 = (List) obj;
                BaseActivity context2 = (BaseActivity) this.categories;

                if (((RealmResults) this.arrayList).size() != channels2.size()) {
                    context2.realm.executeTransaction(new RealmBatchWriter(2, channels2));
                    List<String> ids3 = (List<String>) this.favsVod;
                    if (!ids3.isEmpty()) {
                        Iterator<String> it3 = ids3.iterator();
                        while (it3.hasNext())
                            context2.realm.executeTransaction(new FavoriteMarkTransaction(it3.next(), 3));
                    }
                    List<ResumeModel> ids4 = (List<ResumeModel>) this.favorites;
                    if (!ids4.isEmpty()) {
                        Iterator<ResumeModel> it4 = ids4.iterator();
                        while (it4.hasNext())
                            context2.realm.executeTransaction(new ResumeMovieUpdate(it4.next(), 0));
                    }
                }
                if (!context2.finishing)
                    context2.applyMovies(channels2);
        }
    }
}
