package app.iptv;

import io.realm.w_2;
import io.realm.x_2;

import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SeriesModel;

import retrofit2.Response;

/**
 * Realm transaction that deletes every row of one model type and inserts the response body in its
 * place.
 */
public final class SaveResponseUpdate implements w_2 {
    public final int mode;
    public final Response response;

    public SaveResponseUpdate(Response response, int mode){
        this.mode = mode;
        this.response = response;
    }

    @Override
    public final void h(x_2 realm) {
        // Modes 0 and 5 and above replace movies, 1 and 2 series, 3 and 4 EPG channels.
        switch (mode){
        	case 0:
        		realm.B(MovieModel.class).d().a();
        		// The response body must be iterable; deleting before inserting keeps stale rows
        		// from lingering.
        		realm.v((Iterable) this.response.body());
        		break;
        	case 1:
        		realm.B(SeriesModel.class).d().a();
        		realm.v((Iterable) this.response.body());
        		break;
        	case 2:
        		realm.B(SeriesModel.class).d().a();
        		realm.v((Iterable) this.response.body());
        		break;
        	case 3:
        		realm.B(EPGChannel.class).d().a();
        		realm.v((Iterable) this.response.body());
        		break;
        	case 4:
        		realm.B(EPGChannel.class).d().a();
        		realm.v((Iterable) this.response.body());
        		break;
        	default:
        		realm.B(MovieModel.class).d().a();
        		realm.v((Iterable) this.response.body());
        }
    }
}
