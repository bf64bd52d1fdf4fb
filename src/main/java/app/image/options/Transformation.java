package app.image.options;

import com.bumptech.glide.load.engine.Resource;

import android.content.Context;

/**
 * An interface for transforming {@link Resource}s
 *
 */
public interface Transformation extends Key {

    /**
     * Returns a transformed version of the given {@link Resource}.
     */
    Resource transform(Context context, Resource resource, int outWidth, int outHeight);
}
