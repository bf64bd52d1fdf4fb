/*
 * Holds a non-empty list of decode paths, a pool and a failure message built from three class
 * names. The constructor rejects an empty list before storing it, and toString prints the list's
 * elements.
 */
package app.core;

import androidx.core.util.Pools;

import java.util.Arrays;
import java.util.List;

public final class LoadPath {
    public final Pools.Pool pool;
    public final List decodePaths;
    public final String failureMessage;

    public LoadPath(Class dataClazz, Class decodeResultClazz, Class resourceClazz, List decodePaths, Pools.Pool pool) {
        this.pool = pool;
        // An empty list throws IllegalArgumentException, so no LoadPath is ever returned holding
        // zero decode paths.
        if (decodePaths.isEmpty()) {
            throw new IllegalArgumentException("Must not be empty.");
        }
        this.decodePaths = decodePaths;
        // For example, the String, Bitmap and Drawable classes give "Failed
        // LoadPath{String->Bitmap->Drawable}".
        this.failureMessage = "Failed LoadPath{" + dataClazz.getSimpleName() + "->" + decodeResultClazz.getSimpleName() + "->" + resourceClazz.getSimpleName() + "}";
    }

    @Override
    public final String toString() {
        return "LoadPath{decodePaths=" + Arrays.toString(this.decodePaths.toArray()) + '}';
    }
}
