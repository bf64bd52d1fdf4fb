/*
 * Handles the Retrofit result of one content request, chosen by mode, and moves a load chain on
 * the owner activity to its next step. On success it replaces the stored rows through
 * SaveResponseUpdate. It then re-marks favourites and, depending on mode, locked names or resume
 * points, and calls the next request. On failure it repeats a step through the owner up to twice
 * before calling a fallback step. The owner's retryCount, finishing flag and realm are shared by
 * every callback in the chain, so a reset here gives the next step its own two retries.
 */
package app.iptv;

import playback.events.FavoriteMarkTransaction;

import obnefen.iboxt.models.ResumeModel;
import obnefen.iboxt.models.ResumeSeriesModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ApiCallback implements Callback {
    /**
     * Selects the step: 0 and any value other than 1 to 4 store movies, 1 and 2 store series, and
     * 3 and 4 store channels, matching the SaveResponseUpdate mode each branch passes.
     */
    public final int mode;
    /**
     * Supplies the shared retryCount, the finishing flag checked before every follow-up call, and
     * the realm that all writes go through.
     */
    public final BaseActivity owner;
    /**
     * idList is read as name strings in every mode; savedList holds ResumeModel in mode 0 and the
     * default, ResumeSeriesModel in modes 1 and 2, and locked names in modes 3 and 4.
     */
    public final List idList, savedList;

    public ApiCallback(BaseActivity presenter, List idList, List savedList, int mode){
        this.mode = mode;
        this.owner = presenter;
        this.idList = idList;
        this.savedList = savedList;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Example starting from retryCount 0: the first two failures raise it to 1 and then 2 and
        // repeat a step. The third failure calls the fallback and leaves the count at 2, and only
        // a success that resets it restores the full two retries.
        switch (mode){
            case 0:
                if (!this.owner.finishing) {
                    // Each failure retries the same step until retryCount reaches 2, then moves to
                    // a fallback step, except modes 1 and 2, which end the load.
                    if (this.owner.retryCount < 2) {
                        this.owner.retryCount++;
                        this.owner.retryVodStreams();
                    } else
                        this.owner.retrySeries();
                }
                return;
            case 1:
                if (!this.owner.finishing) {
                    if (this.owner.retryCount < 2) {
                        this.owner.retryCount++;
                        this.owner.requestSeries();
                    }
                    else
                        this.owner.endLoad(true);
                }
                return;
            case 2:
                if (!this.owner.finishing) {
                    if (this.owner.retryCount < 2) {
                        this.owner.retryCount++;
                        this.owner.retrySeries();
                    }
                    else
                        this.owner.endLoad(true);
                }
                return;
            // Live-stream failures retry through requestLiveStreams, then fall back to
            // retryLiveStreams, which is the step mode 4 repeats on its own failures.
            case 3:
                if (!this.owner.finishing) {
                    if (this.owner.retryCount < 2) {
                        this.owner.retryCount++;
                        this.owner.requestLiveStreams();
                    } else
                        this.owner.retryLiveStreams();
                }
                return;
            case 4:
                if (!this.owner.finishing) {
                    if (this.owner.retryCount < 2) {
                        this.owner.retryCount++;
                        this.owner.retryLiveStreams();
                    }
                    else
                        this.owner.retryVodStreams();
                }
                return;
            default:
                if (!this.owner.finishing) {
                    if (this.owner.retryCount < 2) {
                        this.owner.retryCount++;
                        this.owner.requestVodStreams();
                    } else
                        this.owner.requestSeries();
                }
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Next step on success: mode 3 goes to requestVodStreams after a non-empty list, mode 4 to
        // retryVodStreams, mode 0 to retrySeries, and any other mode to requestSeries. Modes 1 and
        // 2 call endLoad(true). Every one of these is skipped while the owner is finishing.
        switch (mode){
            case 0:
                if (response.body() != null) {
                    BaseActivity presenter = this.owner;
                    presenter.retryCount = 0;
                    // The save deletes every stored movie row and copies the body in, so the marks
                    // below must come after it; otherwise they would land on rows that are then
                    // deleted.
                    presenter.realm.executeTransaction(new SaveResponseUpdate(response, 0));
                    List<String> favorites = this.idList;
                    if (!favorites.isEmpty()) {
                        for (String liveFav : favorites) {
                            // Each name is written in its own transaction, so a failure in one
                            // does not undo marks already committed.
                            this.owner.realm.executeTransaction(new FavoriteMarkTransaction(liveFav, 5));
                        }
                    }
                    // Mode 0 applies resume points with ResumeMovieUpdate mode 1, which also
                    // copies the tmdb id.
                    List<ResumeModel> resumes = this.savedList;
                    if (!resumes.isEmpty()) {
                        for (ResumeModel resume : resumes)
                            this.owner.realm.executeTransaction(new ResumeMovieUpdate(resume, 1));
                    }
                }
                // The chain continues to the series even when the body is null.
                if (!this.owner.finishing)
                    this.owner.retrySeries();
                return;

            case 1:
                if (response.body() != null) {
                    BaseActivity presenter = this.owner;
                    presenter.realm.executeTransaction(new SaveResponseUpdate(response, 1));
                    List<String> favorites = this.idList;
                    if (!favorites.isEmpty()) {
                        for (String liveFav : favorites)
                            this.owner.realm.executeTransaction(new FavoriteMarkTransaction(liveFav, 6));
                    }
                    List<ResumeSeriesModel> resumes = this.savedList;
                    if (!resumes.isEmpty()) {
                        // Series resume data is applied through an asynchronous transaction
                        // rather than a plain one.
                        for (ResumeSeriesModel resume : resumes)
                            this.owner.realm.executeTransactionAsync(new ResumeSeriesUpdate(resume, 1));
                    }
                }
                // executeTransactionAsync returns before its write commits, so endLoad(true) can
                // run while the series resume points are still being written on a background
                // thread.
                if (!this.owner.finishing)
                    this.owner.endLoad(true);
                return;

            case 2:
                if (response.body() != null) {
                    BaseActivity presenter = this.owner;
                    // Mode 2 differs from mode 1 only in the mark code and the ResumeSeriesUpdate
                    // mode, and every ResumeSeriesUpdate mode performs the same update.
                    presenter.realm.executeTransaction(new SaveResponseUpdate(response, 2));
                    List<String> favorites = this.idList;
                    if (!favorites.isEmpty())
                        for (String liveFav : favorites)
                            this.owner.realm.executeTransaction(new FavoriteMarkTransaction(liveFav, 7));

                    List<ResumeSeriesModel> resumes = this.savedList;
                    if (!resumes.isEmpty())
                        for (ResumeSeriesModel rem : resumes)
                            this.owner.realm.executeTransactionAsync(new ResumeSeriesUpdate(rem, 2));
                }
                if (!this.owner.finishing)
                    this.owner.endLoad(true);
                return;
            case 3:
                if (response.body() != null) {
                    this.owner.retryCount = 0;
                    // The body is cast to List, so this mode expects a list; an empty list stores
                    // nothing and leaves the old channel rows in place.
                    if (!((List) response.body()).isEmpty()) {
                        this.owner.realm.executeTransaction(new SaveResponseUpdate(response, 3));
                        List<String> favorites = this.idList;
                        if (!favorites.isEmpty())
                            for (String streamId : favorites)
                                this.owner.realm.executeTransaction(new FavoriteMarkTransaction(streamId, 8));
                        List<String> locked = this.savedList;
                        if (!locked.isEmpty())
                            for (String lockedName : locked)
                                this.owner.realm.executeTransaction(new FavoriteMarkTransaction(lockedName, 9));
                        // Only a non-empty live list moves the chain on to the VOD request.
                        if (!this.owner.finishing)
                            this.owner.requestVodStreams();
                        return;
                    }
                    // An empty list asks for the live streams again, unless the screen is finishing.
                    if (!this.owner.finishing)
                        this.owner.retryLiveStreams();
                    return;
                } else if (!this.owner.finishing)
                    this.owner.retryLiveStreams();
                return;
            case 4:
                if (response.body() != null) {
                    this.owner.retryCount = 0;
                    // Unlike mode 3, mode 4 saves and marks even an empty list, and it continues
                    // to retryVodStreams whether or not the body was null.
                    this.owner.realm.executeTransaction(new SaveResponseUpdate(response, 4));
                    List<String> favorites = this.idList;
                    if (favorites.size() > 0)
                        for (String streamId : favorites)
                            this.owner.realm.executeTransaction(new FavoriteMarkTransaction(streamId, 10));
                    List<String> locked = this.savedList;
                    if (locked.size() > 0)
                        for (String lockedName : locked)
                            this.owner.realm.executeTransaction(new FavoriteMarkTransaction(lockedName, 11));
                }
                if (!this.owner.finishing)
                    this.owner.retryVodStreams();
                return;
            default:
                if (response.body() != null) {
                    this.owner.retryCount = 0;
                    // Passing 5 reaches SaveResponseUpdate's default branch, which replaces the
                    // movie rows.
                    this.owner.realm.executeTransaction(new SaveResponseUpdate(response, 5));
                    List<String> favorites = this.idList;
                    if (!favorites.isEmpty())
                        for (String vodFav : favorites)
                            this.owner.realm.executeTransaction(new FavoriteMarkTransaction(vodFav, 12));
                    List<ResumeModel> resumes = this.savedList;
                    if (!resumes.isEmpty())
                        for (ResumeModel resume : resumes)
                            this.owner.realm.executeTransaction(new ResumeMovieUpdate(resume, 2));
                }
                if (!this.owner.finishing)
                    this.owner.requestSeries();
        }
    }
}
