package iptv.series.ui;

import kotlin.jvm.functions.Function1;

import obnefen.iboxt.models.EpisodeModel;
import obnefen.iboxt.models.InfoSerie;
import obnefen.iboxt.models.Season;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the provider's series-info reply to the series details: the episodes, which the provider
 * sends apart keyed by season number, are put into their seasons first (a number no season has
 * gets a season of its own). A failed or empty request gives null.
 */
public final class PlaybackCallback implements Callback<InfoSerie> {
    public final SeriesDetailFragment fragment;
    public final Function1 callback;

    public PlaybackCallback(SeriesDetailFragment fragment, Function1 callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<InfoSerie> call, Response<InfoSerie> response) {
        // An unsuccessful HTTP status is treated like an empty body.
        InfoSerie info = response.isSuccessful() ? response.body() : null;
        if (info != null) {
            // The ArrayList constructor needs a non-null season list. The copy is edited and only
            // put back by setSeasons.
            ArrayList seasons = new ArrayList(info.getSeasons());
            // The reply must also carry a non-null episode map.
            for (Map.Entry<String, List<EpisodeModel>> entry : info.getEpisodes().entrySet()) {
                Season season = SeriesDetailFragment.findSeason(fragment, seasons, entry.getKey());
                // Replaces any episodes the season already had.
                season.setEpisodeModels(entry.getValue());
                // contains uses equals, so a season already in the list is not added twice.
                if (!seasons.contains(season)) {
                    seasons.add(season);
                }
            }
            info.setSeasons(seasons);
        }
        callback.invoke(info);
    }

    @Override
    public void onFailure(Call<InfoSerie> call, Throwable t) {
        // A transport failure gives the same null as an empty reply.
        callback.invoke(null);
    }
}
