/*
 * Holds a list of items together with the cursor source, Glide array pool and content resolver
 * used with them. It only stores these references and does no work itself.
 */
package thumbs;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import android.content.ContentResolver;

import java.util.ArrayList;

public final class ThumbnailBatch {

    public final CursorSource source;
    public final ArrayPool arrayPool;
    public final ContentResolver resolver;
    public final ArrayList items;

    public ThumbnailBatch(ArrayList items, CursorSource source, ArrayPool arrayPool, ContentResolver resolver) {
        this.source = source;
        this.arrayPool = arrayPool;
        this.resolver = resolver;
        this.items = items;
    }
}
