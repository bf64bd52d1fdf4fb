/*
 * Replaces the stored rows of one content type with items inside a single Realm write transaction.
 * The delete runs before the insert, so the new rows are not removed by it.
 */
package playback.events;

import androidx.media3.common.util.ListenerSet;
import io.realm.Realm;

import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.EpisodeModel;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SeriesModel;

import java.util.List;

/**
 * Realm transaction where queryType picks which model classes are queried before items is handed
 * to insert. As a Consumer it does nothing.
 */
public final class RealmBatchWriter implements ListenerSet.Event, Realm.Transaction {
    private static final int QUERY_TYPE_EPISODES = 0;
    private static final int QUERY_TYPE_EPG_CHANNELS = 1;
    private static final int QUERY_TYPE_MOVIES = 2;

    public final int queryType;
    public final List items;

    /**
     * Always targets the default branch, which clears episodes and series.
     */
    public RealmBatchWriter(PositionSnapshot snapshot, List items) {
        this.queryType = QUERY_TYPE_EPISODES;
        this.items = items;
    }

    public RealmBatchWriter(int queryType, List items) {
        this.queryType = queryType;
        this.items = items;
    }

    @Override
    public void execute(Realm realm) {
        switch (queryType) {
            case QUERY_TYPE_EPG_CHANNELS:
                // findAll() has no filter, so every EPGChannel row is deleted, not only those
                // being replaced; an empty items list leaves the table empty.
                realm.where(EPGChannel.class).findAll().deleteAllFromRealm();
                realm.insert(items);
                break;
            case QUERY_TYPE_MOVIES:
                realm.where(MovieModel.class).findAll().deleteAllFromRealm();
                realm.insert(items);
                break;
            // Reached by 0 and by any unknown queryType; both the episode and series tables are
            // emptied before the batch is inserted.
            default:
                realm.where(EpisodeModel.class).findAll().deleteAllFromRealm();
                realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
                realm.insert(items);
                break;
        }
    }

    @Override
    public void invoke(Object obj) {
        // No listener callback is dispatched for this event.
    }
}
