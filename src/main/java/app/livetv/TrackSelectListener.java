/*
 * Applies a choice from a track picker to one of five players, chosen by type. Type 0 is the live
 * TV fragment, 1 the mobile movie player, 2 the movie player, 3 the mobile series player, and any
 * other value the series player. isText decides whether the index is stored and applied as a
 * subtitle track or as an audio track. Index 0 passes null to the player's override method, and
 * any other index picks that entry of tracks.
 */
package app.livetv;

import app.channel.IndexSelectionListener;

import androidx.media3.common.C;

import obnefen.iboxt.models.TrackInfoObj;
import obnefen.iboxt.pages.movie.MovieMobilePlayerActivity;
import obnefen.iboxt.pages.movie.MoviePlayerActivity;
import obnefen.iboxt.pages.series.SeriesMobilePlayerActivity;
import obnefen.iboxt.pages.series.SeriesPlayerActivity;

import java.util.ArrayList;

public final class TrackSelectListener implements IndexSelectionListener {
    /**
     * Must match the class of target, or the cast in onIndexSelected throws ClassCastException.
     */
    public final int type;
    /**
     * The player to update; its class depends on type.
     */
    public final Object target;
    /**
     * True for subtitle tracks, false for audio tracks.
     */
    public final boolean isText;
    /**
     * Entries in the picker's order, so the picked index is also the list index; entry 0 is never
     * read.
     */
    public final ArrayList tracks;

    /**
     * The argument order differs from the field order, with type coming last.
     */
    public TrackSelectListener(Object target, boolean isText, ArrayList tracks, int type) {
        this.type = type;
        this.target = target;
        this.isText = isText;
        this.tracks = tracks;
    }

    @Override
    public final void onIndexSelected(int index) {
        // All five cases follow the same rules: store the index first, then apply it to text
        // tracks or to audio tracks.
        switch (this.type) {
            // The live fragment stores the choice in textTrackIndex or audioTrackIndex.
            case 0: {
                ArrayList tracks = this.tracks;
                boolean isText = this.isText;
                LiveTvBaseFragment liveTvBaseFragment = (LiveTvBaseFragment) this.target;
                if (isText) {
                    liveTvBaseFragment.textTrackIndex = index;
                    // Index 0 passes null together with the track type, so no TrackInfoObj is read
                    // for it, and applyTrackOverride decides what null means.
                    if (index == 0) {
                        liveTvBaseFragment.applyTrackOverride(null, C.TRACK_TYPE_TEXT);
                        return;
                    } else {
                        // Any other index must be below tracks.size(), or get throws
                        // IndexOutOfBoundsException. With three entries, indices 1 and 2 pick a
                        // track and 0 passes null.
                        liveTvBaseFragment.applyTrackOverride((TrackInfoObj) tracks.get(index), C.TRACK_TYPE_TEXT);
                        return;
                    }
                }
                // Reached only for audio, because every text branch returns.
                liveTvBaseFragment.audioTrackIndex = index;
                if (index == 0) {
                    liveTvBaseFragment.applyTrackOverride(null, C.TRACK_TYPE_AUDIO);
                    return;
                } else {
                    liveTvBaseFragment.applyTrackOverride((TrackInfoObj) tracks.get(index), C.TRACK_TYPE_AUDIO);
                    return;
                }
            }
            // The movie players keep the choice in selectedSubtitleIndex and selectedAudioIndex.
            case 1: {
                ArrayList tracks = this.tracks;
                boolean isText = this.isText;
                MovieMobilePlayerActivity movieMobilePlayerActivity = (MovieMobilePlayerActivity) this.target;
                if (isText) {
                    movieMobilePlayerActivity.selectedSubtitleIndex = index;
                    if (index == 0) {
                        movieMobilePlayerActivity.applyTrackOverride(null, C.TRACK_TYPE_TEXT);
                        return;
                    } else {
                        movieMobilePlayerActivity.applyTrackOverride((TrackInfoObj) tracks.get(index), C.TRACK_TYPE_TEXT);
                        return;
                    }
                }
                movieMobilePlayerActivity.selectedAudioIndex = index;
                if (index == 0) {
                    movieMobilePlayerActivity.applyTrackOverride(null, C.TRACK_TYPE_AUDIO);
                    return;
                } else {
                    movieMobilePlayerActivity.applyTrackOverride((TrackInfoObj) tracks.get(index), C.TRACK_TYPE_AUDIO);
                    return;
                }
            }
            // Same steps as case 1, applied to the non-mobile movie player.
            case 2: {
                ArrayList tracks = this.tracks;
                boolean isText = this.isText;
                MoviePlayerActivity moviePlayerActivity = (MoviePlayerActivity) this.target;
                if (isText) {
                    moviePlayerActivity.selectedSubtitleIndex = index;
                    if (index == 0) {
                        moviePlayerActivity.applyTrackOverride(null, C.TRACK_TYPE_TEXT);
                        return;
                    } else {
                        moviePlayerActivity.applyTrackOverride((TrackInfoObj) tracks.get(index), C.TRACK_TYPE_TEXT);
                        return;
                    }
                }
                moviePlayerActivity.selectedAudioIndex = index;
                if (index == 0) {
                    moviePlayerActivity.applyTrackOverride(null, C.TRACK_TYPE_AUDIO);
                    return;
                } else {
                    moviePlayerActivity.applyTrackOverride((TrackInfoObj) tracks.get(index), C.TRACK_TYPE_AUDIO);
                    return;
                }
            }
            // The series players name the subtitle field selectedSubIndex and apply the choice
            // through applyTrackSelection rather than applyTrackOverride.
            case 3: {
                ArrayList tracks = this.tracks;
                boolean isText = this.isText;
                SeriesMobilePlayerActivity seriesMobilePlayerActivity = (SeriesMobilePlayerActivity) this.target;
                if (isText) {
                    seriesMobilePlayerActivity.selectedSubIndex = index;
                    if (index == 0) {
                        seriesMobilePlayerActivity.applyTrackSelection(null, C.TRACK_TYPE_TEXT);
                        return;
                    } else {
                        seriesMobilePlayerActivity.applyTrackSelection((TrackInfoObj) tracks.get(index), C.TRACK_TYPE_TEXT);
                        return;
                    }
                }
                seriesMobilePlayerActivity.selectedAudioIndex = index;
                if (index == 0) {
                    seriesMobilePlayerActivity.applyTrackSelection(null, C.TRACK_TYPE_AUDIO);
                    return;
                } else {
                    seriesMobilePlayerActivity.applyTrackSelection((TrackInfoObj) tracks.get(index), C.TRACK_TYPE_AUDIO);
                    return;
                }
            }
            // Any type other than 0 to 3 lands here, so a target that is not a
            // SeriesPlayerActivity fails on this cast.
            default: {
                ArrayList tracks = this.tracks;
                boolean isText = this.isText;
                SeriesPlayerActivity seriesPlayerActivity = (SeriesPlayerActivity) this.target;
                if (isText) {
                    seriesPlayerActivity.selectedSubIndex = index;
                    if (index == 0) {
                        seriesPlayerActivity.applyTrackSelection(null, C.TRACK_TYPE_TEXT);
                        return;
                    } else {
                        seriesPlayerActivity.applyTrackSelection((TrackInfoObj) tracks.get(index), C.TRACK_TYPE_TEXT);
                        return;
                    }
                }
                seriesPlayerActivity.selectedAudioIndex = index;
                if (index == 0) {
                    seriesPlayerActivity.applyTrackSelection(null, C.TRACK_TYPE_AUDIO);
                    return;
                } else {
                    seriesPlayerActivity.applyTrackSelection((TrackInfoObj) tracks.get(index), C.TRACK_TYPE_AUDIO);
                    return;
                }
            }
        }
    }
}
