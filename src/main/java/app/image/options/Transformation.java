package app.image.options;

import app.core.ImageResource;

import android.content.Context;

/**
 * An interface for transforming {@link ImageResource}s
 *
 */
public interface Transformation extends Key {

    /**
     * Returns a transformed version of the given {@link ImageResource}.
     */
    ImageResource transform(Context context, ImageResource resource, int outWidth, int outHeight);
}
