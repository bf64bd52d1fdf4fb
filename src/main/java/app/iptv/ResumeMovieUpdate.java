package app.iptv;

import io.realm.RealmQuery;
import io.realm.Realm;

import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.ResumeModel;

/**
 * Realm transaction that copies resume progress onto the movie with the same name; only modes 1
 * and above also copy the tmdb id.
 */
public final class ResumeMovieUpdate implements Realm.Transaction {
    public final int mode;
    public final ResumeModel resume;

    public ResumeMovieUpdate(ResumeModel resume, int mode){
        this.mode = mode;
        this.resume = resume;
    }

    @Override
    public final void execute(Realm realm) {
        switch (mode){
            case 0:
                RealmQuery query = realm.where(MovieModel.class);
                query.equalTo("name", resume.getName());
                MovieModel movie = (MovieModel) query.findFirst();
                // No matching movie means nothing is written; the resume entry is kept as it is.
                if (movie != null){
                    movie.setIs_recent(true);
                    movie.setPro(resume.getPro());
                    movie.setTime(resume.getLast_position());
                }
                return;
            case 1:
                RealmQuery query2 = realm.where(MovieModel.class);
                query2.equalTo("name", resume.getName());
                MovieModel movie2 = (MovieModel) query2.findFirst();
                if (movie2 != null){
                    movie2.setIs_recent(true);
                    movie2.setPro(resume.getPro());
                    movie2.setTime(resume.getLast_position());
                    movie2.setTmdb_id(resume.getTmdb_id());
                }
                return;
            default:
                RealmQuery query3 = realm.where(MovieModel.class);
                query3.equalTo("name", resume.getName());
                MovieModel movie3 = (MovieModel) query3.findFirst();
                if (movie3 != null) {
                    movie3.setIs_recent(true);
                    movie3.setPro(resume.getPro());
                    movie3.setTime(resume.getLast_position());
                    movie3.setTmdb_id(resume.getTmdb_id());
                }
        }
    }
}
