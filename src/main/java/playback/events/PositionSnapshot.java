/*
 * Holds two playback positions, before and after a change, in final fields; each is described by
 * its Timeline, window index, MediaPeriodId, position and content position. equals and hashCode
 * cover all ten fields, so snapshots with the same values compare equal and hash alike, and they
 * work as set or map keys.
 */
package playback.events;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import java.util.Objects;

public final class PositionSnapshot {

    public final Timeline oldTimeline;
    public final Timeline newTimeline;

    public final MediaPeriodId oldPeriodId;
    public final MediaPeriodId newPeriodId;

    public final long oldPositionUs;
    public final long newPositionUs;

    public final long oldContentPositionUs;
    public final long newContentPositionUs;

    public final int oldWindowIndex;
    public final int newWindowIndex;

    /**
     * The parameter order differs from the field grouping: oldPositionUs comes first and
     * newPositionUs follows newPeriodId, so positional arguments must follow this order.
     */
    public PositionSnapshot(long oldPositionUs, Timeline oldTimeline, int oldWindowIndex, MediaPeriodId oldPeriodId, long oldContentPositionUs, Timeline newTimeline, int newWindowIndex, MediaPeriodId newPeriodId, long newPositionUs, long newContentPositionUs) {
        this.oldPositionUs = oldPositionUs;
        this.oldTimeline = oldTimeline;
        this.oldWindowIndex = oldWindowIndex;
        this.oldPeriodId = oldPeriodId;
        this.oldContentPositionUs = oldContentPositionUs;

        this.newTimeline = newTimeline;
        this.newWindowIndex = newWindowIndex;
        this.newPeriodId = newPeriodId;
        this.newPositionUs = newPositionUs;
        this.newContentPositionUs = newContentPositionUs;
    }


    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        PositionSnapshot that = (PositionSnapshot) other;
        // Object fields go through Objects.equals, so two null timelines or period ids count as
        // equal instead of throwing.
        return oldPositionUs == that.oldPositionUs && oldWindowIndex == that.oldWindowIndex && oldContentPositionUs == that.oldContentPositionUs && newWindowIndex == that.newWindowIndex && newPositionUs == that.newPositionUs && newContentPositionUs == that.newContentPositionUs && Objects.equals(oldTimeline, that.oldTimeline) && Objects.equals(oldPeriodId, that.oldPeriodId) && Objects.equals(newTimeline, that.newTimeline) && Objects.equals(newPeriodId, that.newPeriodId);
    }

    @Override
    public final int hashCode() {
        // Hashes the same ten fields that equals compares, so equal snapshots always get equal
        // hash codes.
        return Objects.hash(oldPositionUs, oldTimeline, oldWindowIndex, oldPeriodId, oldContentPositionUs,
                newTimeline, newWindowIndex, newPeriodId, newPositionUs, newContentPositionUs);
    }

}
