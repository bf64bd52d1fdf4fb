/*
 * Media3 decoder input buffer with zero initial capacity plus a timestamp field.
 */
package timing;

import androidx.media3.decoder.DecoderInputBuffer;

public final class Timestamped extends DecoderInputBuffer {

    public long timestamp;

    public Timestamped() {
        super(BUFFER_REPLACEMENT_MODE_NORMAL, 0);
    }

}
