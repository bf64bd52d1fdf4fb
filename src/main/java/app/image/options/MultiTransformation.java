/*
 * Chains transformations by passing each step's result as the input to the next step and returning
 * the last result. Intermediate results are released along the way. The cache key, equality and
 * hash are all built from the ordered list of transformations.
 */
package app.image.options;

import com.bumptech.glide.load.engine.Resource;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

/**
 * A transformation that applies two or more {@link Transformation}s in order.
 */
public final class MultiTransformation implements Transformation {

    public final List<Transformation> transformations;

    public MultiTransformation(Transformation... transformations) {
        // An empty argument list is rejected, so transform always runs at least one step.
        if (transformations.length == 0) {
            throw new IllegalArgumentException(
                    "MultiTransformation must contain at least one Transformation");
        }
        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public Resource transform(
            Context context, Resource resource, int outWidth, int outHeight) {
        Resource previous = resource;
        for (Transformation transformation : transformations) {
            final Resource transformed =
                    transformation.transform(context, previous, outWidth, outHeight);
            // A replaced intermediate result is recycled unless it is the caller's original
            // resource or the next step returned it unchanged. Example with steps A then B: A's
            // output is recycled after B runs if B returns a new resource, and kept if B returns
            // the same one.
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                previous.recycle();
            }
            previous = transformed;
        }
        return previous;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Each transformation writes its key in list order, so the same transformations in another
        // order feed the digest differently.
        for (Transformation transformation : transformations) {
            transformation.updateDiskCacheKey(messageDigest);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MultiTransformation) {
            MultiTransformation that = (MultiTransformation) o;
            return transformations.equals(that.transformations);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return transformations.hashCode();
    }
}
