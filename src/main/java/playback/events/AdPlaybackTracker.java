/*
 * Tracks which media period the player is playing and which Timeline each known period id belongs
 * to. findPlayingPeriodId compares the player's current period, ad group and ad index with the
 * queued ids through isSamePeriod. updatePeriodTimelines rebuilds periodTimelines from the public
 * id fields and pendingPeriodIds when a new Timeline arrives. The id fields and pendingPeriodIds
 * are set from outside this class, and updatePeriodTimelines reads whatever they hold at call
 * time, so they should be current before it runs.
 */
package playback.events;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import androidx.media3.common.util.Util;

import java.util.Objects;

public final class AdPlaybackTracker {
    public MediaPeriodId playingPeriodId;
    public MediaPeriodId readingPeriodId;
    public MediaPeriodId loadingPeriodId;
    /**
     * Reusable Period that Timeline.getPeriod fills in, as findPlayingPeriodId does with its
     * period argument, so its contents reflect only the latest lookup.
     */
    public final Timeline.Period period;
    /**
     * Period ids in queue order; when empty, updatePeriodTimelines falls back to the reading,
     * loading and playing ids.
     */
    public ImmutableList pendingPeriodIds;
    /**
     * Maps each tracked period id to the last Timeline that contained it; updatePeriodTimelines
     * replaces the whole map.
     */
    public ImmutableMap periodTimelines;

    public AdPlaybackTracker(Timeline.Period period) {
        this.period = period;
        this.pendingPeriodIds = ImmutableList.of();
        this.periodTimelines = ImmutableMap.of();
    }

    /**
     * Returns the first pending id that isSamePeriod accepts for the player's current state, or
     * the fallback only when pendingPeriodIds is empty; returns null when nothing matches.
     */
    public static MediaPeriodId findPlayingPeriodId(Player player, ImmutableList pendingPeriodIds, MediaPeriodId fallbackPeriodId, Timeline.Period period) {
        Timeline currentTimeline = player.getCurrentTimeline();
        int currentPeriodIndex = player.getCurrentPeriodIndex();
        Object currentPeriodUid = null;
        // With an empty timeline the uid stays null, and isSamePeriod then rejects every id.
        if (!currentTimeline.isEmpty()) {
            currentPeriodUid = currentTimeline.getUidOfPeriod(currentPeriodIndex);
        }
        // Stays -1 while an ad plays or the timeline is empty; content ids compare their
        // nextAdGroupIndex against this value.
        int adGroupIndexAfterPositionUs = -1;
        if (!player.isPlayingAd() && !currentTimeline.isEmpty()) {
            long currentPositionUs = Util.msToUs(player.getCurrentPosition());
            currentTimeline.getPeriod(currentPeriodIndex, period);
            // Subtracting the period's offset in its window turns a window position into a period
            // position: 5,000 ms becomes 5,000,000 us, and with the period starting 1,000,000 us
            // into the window the lookup uses 4,000,000 us.
            adGroupIndexAfterPositionUs = period.getAdGroupIndexAfterPositionUs(currentPositionUs - period.getPositionInWindowUs());
        }
        for (int i = 0; i < pendingPeriodIds.size(); i++) {
            MediaPeriodId periodId = (MediaPeriodId) pendingPeriodIds.get(i);
            if (isSamePeriod(periodId, currentPeriodUid, player.isPlayingAd(), player.getCurrentAdGroupIndex(), player.getCurrentAdIndexInAdGroup(), adGroupIndexAfterPositionUs)) {
                return periodId;
            }
        }
        // The fallback is consulted only when there are no pending ids, so a non-empty queue
        // without a match yields null even if the fallback would match.
        if (pendingPeriodIds.isEmpty() && fallbackPeriodId != null && isSamePeriod(fallbackPeriodId, currentPeriodUid, player.isPlayingAd(), player.getCurrentAdGroupIndex(), player.getCurrentAdIndexInAdGroup(), adGroupIndexAfterPositionUs)) {
            return fallbackPeriodId;
        }
        return null;
    }

    /**
     * The period uid must match first. During an ad, the ad group and ad index must equal the
     * playing ones. In content, the ad group must be -1 and the next ad group index must equal
     * adGroupIndexAfterPositionUs.
     */
    public static boolean isSamePeriod(MediaPeriodId mediaPeriodId, Object periodUid, boolean isPlayingAd, int playingAdGroupIndex, int playingAdIndex, int adGroupIndexAfterPositionUs) {
        // A null periodUid, from an empty timeline, never equals a real uid, so the result is
        // false.
        if (!mediaPeriodId.periodUid.equals(periodUid)) {
            return false;
        }
        if (isPlayingAd && mediaPeriodId.adGroupIndex == playingAdGroupIndex && mediaPeriodId.adIndexInAdGroup == playingAdIndex) {
            return true;
        }
        return !isPlayingAd && mediaPeriodId.adGroupIndex == -1 && mediaPeriodId.nextAdGroupIndex == adGroupIndexAfterPositionUs;
    }

    /**
     * Uses the new timeline when it still contains the period's uid, otherwise keeps the timeline
     * stored for that id, and drops the id if neither exists; null ids are skipped.
     */
    public final void addTimelineForPeriod(ImmutableMap.Builder builder, MediaPeriodId periodId, Timeline timeline) {
        if (periodId != null) {
            if (timeline.getIndexOfPeriod(periodId.periodUid) != -1) {
                builder.put(periodId, timeline);
                return;
            }
            Timeline storedTimeline = (Timeline) this.periodTimelines.get(periodId);
            if (storedTimeline != null) {
                builder.put(periodId, storedTimeline);
            }
        }
    }

    public final void updatePeriodTimelines(Timeline timeline) {
        // Built fresh on each call, so ids that are no longer tracked disappear from
        // periodTimelines.
        ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(4);
        if (this.pendingPeriodIds.isEmpty()) {
            addTimelineForPeriod(builder, this.readingPeriodId, timeline);
            // ImmutableMap.Builder rejects duplicate keys when built, so each id is added once:
            // loading only if it differs from reading, playing only if it differs from both.
            if (!Objects.equals(this.loadingPeriodId, this.readingPeriodId)) {
                addTimelineForPeriod(builder, this.loadingPeriodId, timeline);
            }
            if (!Objects.equals(this.playingPeriodId, this.readingPeriodId) && !Objects.equals(this.playingPeriodId, this.loadingPeriodId)) {
                addTimelineForPeriod(builder, this.playingPeriodId, timeline);
            }
        } else {
            for (int i = 0; i < this.pendingPeriodIds.size(); i++) {
                addTimelineForPeriod(builder, (MediaPeriodId) this.pendingPeriodIds.get(i), timeline);
            }
            // Playing is added only when it is not in the queue, again to avoid a duplicate key; a
            // null playing id passes this check, but addTimelineForPeriod ignores it.
            if (!this.pendingPeriodIds.contains(this.playingPeriodId)) {
                addTimelineForPeriod(builder, this.playingPeriodId, timeline);
            }
        }
        this.periodTimelines = builder.build();
    }
}
