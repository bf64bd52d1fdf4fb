/*
 * Realm transaction that replaces every stored row of one model type with the Retrofit response
 * body: mode 0 and any value other than 1 to 4 target movies, 1 and 2 series, and 3 and 4
 * channels.
 */
package app.iptv;

import io.realm.Realm;

import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SeriesModel;

import retrofit2.Response;

public final class SaveResponseUpdate implements Realm.Transaction {
    public final int mode;
    public final Response response;

    public SaveResponseUpdate(Response response, int mode){
        this.mode = mode;
        this.response = response;
    }

    @Override
    public final void execute(Realm realm) {
        switch (mode){
        	case 0:
        		// The delete and the copy share one transaction, so if copyToRealm throws,
        		// executeTransaction cancels it and the old rows stay. The body must be an
        		// Iterable of the chosen model.
        		realm.where(MovieModel.class).findAll().deleteAllFromRealm();
        		realm.copyToRealm((Iterable) this.response.body());
        		break;
        	case 1:
        		realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
        		realm.copyToRealm((Iterable) this.response.body());
        		break;
        	case 2:
        		realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
        		realm.copyToRealm((Iterable) this.response.body());
        		break;
        	case 3:
        		realm.where(EPGChannel.class).findAll().deleteAllFromRealm();
        		realm.copyToRealm((Iterable) this.response.body());
        		break;
        	case 4:
        		realm.where(EPGChannel.class).findAll().deleteAllFromRealm();
        		realm.copyToRealm((Iterable) this.response.body());
        		break;
        	default:
        		realm.where(MovieModel.class).findAll().deleteAllFromRealm();
        		realm.copyToRealm((Iterable) this.response.body());
        }
    }
}
