/*
 * Realm transaction that copies one saved resume point onto the first stored movie with the same
 * name, marking it recent and setting its progress and position.
 */
package app.iptv;

import io.realm.RealmQuery;
import io.realm.Realm;

import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.ResumeModel;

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
            // The name match is exact; no match leaves the realm unchanged, and when names repeat
            // only the first row found is updated.
            case 0: {
                RealmQuery query = realm.where(MovieModel.class);
                query.equalTo("name", resume.getName());
                MovieModel movie = (MovieModel) query.findFirst();
                if (movie != null){
                    movie.setIs_recent(true);
                    movie.setPro(resume.getPro());
                    movie.setTime(resume.getLast_position());
                }
                return;
            }
            // Mode 1 and any other value match mode 0 except that they also copy the tmdb id.
            case 1: {
                RealmQuery query = realm.where(MovieModel.class);
                query.equalTo("name", resume.getName());
                MovieModel movie = (MovieModel) query.findFirst();
                if (movie != null){
                    movie.setIs_recent(true);
                    movie.setPro(resume.getPro());
                    movie.setTime(resume.getLast_position());
                    movie.setTmdb_id(resume.getTmdb_id());
                }
                return;
            }
            default: {
                RealmQuery query = realm.where(MovieModel.class);
                query.equalTo("name", resume.getName());
                MovieModel movie = (MovieModel) query.findFirst();
                if (movie != null) {
                    movie.setIs_recent(true);
                    movie.setPro(resume.getPro());
                    movie.setTime(resume.getLast_position());
                    movie.setTmdb_id(resume.getTmdb_id());
                }
            }
        }
    }
}
