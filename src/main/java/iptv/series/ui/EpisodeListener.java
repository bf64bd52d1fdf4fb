package iptv.series.ui;

import obnefen.iboxt.models.EpisodeModel;
import obnefen.iboxt.models.Season;

/**
 * Season row (kind 0) and episode row (kind 1) of the series details. A click on a season shows
 * its episodes; a click on an episode plays it. Focus only keeps LEFT with the screen.
 */
public final class EpisodeListener {
    public final SeriesDetailFragment fragment;
    public final int kind;

    public EpisodeListener(SeriesDetailFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    public final void onClick(Object item, int position, boolean isClick) {
        SeriesDetailFragment fragment = this.fragment;
        // Focus on either row kind clears the flag, so LEFT stays on the screen.
        if (!isClick) {
            fragment.navigator.backToMenuAllowed = false;
            return;
        }
        // Any kind but 0 is treated as an episode.
        if (kind == 0) {
            fragment.showSeason((Season) item, position);
        } else {
            fragment.playEpisode(position, (EpisodeModel) item);
        }
    }
}
