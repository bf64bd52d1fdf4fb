/*
 * Marks one Realm row, found by its name, as favorite or locked inside a write transaction, and
 * also serves as a listener event that announces the channel name. queryType chooses the model
 * class and the flag in execute(), while invoke() only calls onChannelSelected. The two methods
 * share nothing beyond the two final fields, so they can run in either order.
 */
package playback.events;

import io.realm.RealmQuery;
import io.realm.Realm;

import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SeriesModel;

import androidx.media3.common.util.ListenerSet;

/**
 * Realm transaction where queryType picks a model class and a flag, set on the row findFirst() returns
 * after equalTo("name", channelName). As a Consumer it reports channelName through onChannelSelected,
 * whatever execute() found.
 */
public final class FavoriteMarkTransaction implements ListenerSet.Event, Realm.Transaction {

    /**
     * Selects the branch in execute(): 1, 8 and 10 set is_favorite on an EPGChannel; 2, 9 and 11
     * set is_locked on an EPGChannel; 3, 5 and any unlisted value set is_favorite on a MovieModel;
     * 4, 6 and 7 set is_favorite on a SeriesModel.
     */
    public final int queryType;
    /**
     * Matched exactly against the name field of the queried model; only the first matching row is
     * changed.
     */
    public final String channelName;

    public FavoriteMarkTransaction(String channelName, int queryType) {
        this.queryType = queryType;
        this.channelName = channelName;
    }

    /**
     * Fixes queryType at 0, which has no case of its own and so falls to the default branch,
     * marking a MovieModel as favorite.
     */
    public FavoriteMarkTransaction(PositionSnapshot snapshot, String channelName, long positionUs, long contentPositionUs) {
        this.queryType = 0;
        this.channelName = channelName;
    }

    @Override
    public void execute(Realm realm) {
        // Every branch only sets a flag to true and none clears is_favorite or is_locked, so
        // running the transaction again for the same name changes nothing further.
        switch (queryType) {
            case 1:
                RealmQuery query1 = realm.where(EPGChannel.class);
                query1.equalTo("name", channelName);
                EPGChannel epgChannel = (EPGChannel) query1.findFirst();
                // findFirst() returns null when no row has this name, and the transaction then
                // writes nothing.
                if (epgChannel != null) {
                    epgChannel.setIs_favorite(true);
                    break;
                }
                break;
            case 2:
                RealmQuery query2 = realm.where(EPGChannel.class);
                query2.equalTo("name", channelName);
                EPGChannel epgChannelLock = (EPGChannel) query2.findFirst();
                if (epgChannelLock != null) {
                    epgChannelLock.setIs_locked(true);
                    break;
                }
                break;
            case 3:
                RealmQuery query3 = realm.where(MovieModel.class);
                query3.equalTo("name", channelName);
                MovieModel movieModel = (MovieModel) query3.findFirst();
                if (movieModel != null) {
                    movieModel.setIs_favorite(true);
                    break;
                }
                break;
            case 4:
                RealmQuery query4 = realm.where(SeriesModel.class);
                query4.equalTo("name", channelName);
                SeriesModel seriesModel = (SeriesModel) query4.findFirst();
                if (seriesModel != null) {
                    seriesModel.setIs_favorite(true);
                    break;
                }
                break;
            case 5:
                RealmQuery query5 = realm.where(MovieModel.class);
                query5.equalTo("name", channelName);
                MovieModel movieModel2 = (MovieModel) query5.findFirst();
                if (movieModel2 != null) {
                    movieModel2.setIs_favorite(true);
                    break;
                }
                break;
            case 6:
                RealmQuery query6 = realm.where(SeriesModel.class);
                query6.equalTo("name", channelName);
                SeriesModel seriesModel2 = (SeriesModel) query6.findFirst();
                if (seriesModel2 != null) {
                    seriesModel2.setIs_favorite(true);
                    break;
                }
                break;
            case 7:
                RealmQuery query7 = realm.where(SeriesModel.class);
                query7.equalTo("name", channelName);
                SeriesModel seriesModel3 = (SeriesModel) query7.findFirst();
                if (seriesModel3 != null) {
                    seriesModel3.setIs_favorite(true);
                    break;
                }
                break;
            case 8:
                RealmQuery query8 = realm.where(EPGChannel.class);
                query8.equalTo("name", channelName);
                EPGChannel epgChannel2 = (EPGChannel) query8.findFirst();
                if (epgChannel2 != null) {
                    epgChannel2.setIs_favorite(true);
                    break;
                }
                break;
            case 9:
                RealmQuery query9 = realm.where(EPGChannel.class);
                query9.equalTo("name", channelName);
                EPGChannel epgChannelLock2 = (EPGChannel) query9.findFirst();
                if (epgChannelLock2 != null) {
                    epgChannelLock2.setIs_locked(true);
                    break;
                }
                break;
            case 10:
                RealmQuery query10 = realm.where(EPGChannel.class);
                query10.equalTo("name", channelName);
                EPGChannel epgChannel3 = (EPGChannel) query10.findFirst();
                if (epgChannel3 != null) {
                    epgChannel3.setIs_favorite(true);
                    break;
                }
                break;
            case 11:
                RealmQuery query11 = realm.where(EPGChannel.class);
                query11.equalTo("name", channelName);
                EPGChannel epgChannelLock3 = (EPGChannel) query11.findFirst();
                if (epgChannelLock3 != null) {
                    epgChannelLock3.setIs_locked(true);
                    break;
                }
                break;
            default:
                // Reached by queryType 0 and by any value outside 1 to 11.
                RealmQuery query0 = realm.where(MovieModel.class);
                query0.equalTo("name", channelName);
                MovieModel movieModel0 = (MovieModel) query0.findFirst();
                if (movieModel0 != null) {
                    movieModel0.setIs_favorite(true);
                    break;
                }
                break;
        }
    }

    /**
     * Runs independently of execute(). Listeners are told even when no row matched.
     */
    @Override
    public void invoke(Object obj) {
        PlaybackEventListener listener = (PlaybackEventListener) obj;
        listener.onChannelSelected(channelName);
    }
}
