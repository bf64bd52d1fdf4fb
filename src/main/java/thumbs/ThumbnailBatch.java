package thumbs;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import android.content.ContentResolver;

import java.util.ArrayList;

/**
 * Keeps the items together with the cursor source, pool and resolver that go with them. All fields
 * are fixed at construction.
 */
public final class ThumbnailBatch {

    public final CursorSource source;
    public final ArrayPool loader;
    public final ContentResolver resolver;
    public final ArrayList items;

    public ThumbnailBatch(ArrayList items, CursorSource source, ArrayPool loader, ContentResolver resolver) {
        this.source = source;
        this.loader = loader;
        this.resolver = resolver;
        this.items = items;
    }
}
