/*
 * Realm transaction that finds the first stored series whose name equals the resume entry's name,
 * marks it recent and sets the saved season and episode positions.
 */
package app.iptv;

import io.realm.RealmQuery;
import io.realm.Realm;

import obnefen.iboxt.models.ResumeSeriesModel;
import obnefen.iboxt.models.SeriesModel;

public final class ResumeSeriesUpdate implements Realm.Transaction {
    public final int mode;
    public final ResumeSeriesModel resume;
    
    public ResumeSeriesUpdate(ResumeSeriesModel resume, int mode){
        this.mode = mode;
        this.resume = resume;
    }

    @Override
    public final void execute(Realm realm) {
        // All three branches run the same update, so the mode callers pass changes nothing here. A
        // missing name leaves the realm unchanged, and when names repeat only the first match is
        // updated.
        switch (mode){
            case 0: {
                RealmQuery query = realm.where(SeriesModel.class);
                query.equalTo("name", resume.getName());
                SeriesModel series = (SeriesModel) query.findFirst();
                if (series != null){
                    series.setIs_recent(true);
                    series.setSeason_pos(resume.getSeason_pos());
                    series.setEpisode_pos(resume.getEpisode_pos());
                }
                break;
            }
            case 1: {
                RealmQuery query = realm.where(SeriesModel.class);
                query.equalTo("name", resume.getName());
                SeriesModel series = (SeriesModel) query.findFirst();
                if (series != null){
                    series.setIs_recent(true);
                    series.setSeason_pos(resume.getSeason_pos());
                    series.setEpisode_pos(resume.getEpisode_pos());
                }
                break;
            }
            default: {
                RealmQuery query = realm.where(SeriesModel.class);
                query.equalTo("name", resume.getName());
                SeriesModel series = (SeriesModel) query.findFirst();
                if (series != null) {
                    series.setIs_recent(true);
                    series.setSeason_pos(resume.getSeason_pos());
                    series.setEpisode_pos(resume.getEpisode_pos());
                }
            }
        }
    }
}
