package app.core;

import app.catchup.LoadContext;
import app.options.LoadOptions;
import app.pool.ListPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LoadPath {
    public final ListPool pool;
    public final List decodePaths;
    public final String failureMessage;

    /**
     * Rejects an empty list of decode paths, because decode would then have nothing to try and
     * would always fail.
     */
    public LoadPath(Class dataClazz, Class decodeResultClazz, Class resourceClazz, List decodePaths, ListPool pool) {
        this.pool = pool;
        if (decodePaths.isEmpty()) {
            throw new IllegalArgumentException("Must not be empty.");
        }
        this.decodePaths = decodePaths;
        // The message names the data, decode result and resource classes by simple name, for
        // example "Failed LoadPath{A->B->C}".
        this.failureMessage = "Failed LoadPath{" + dataClazz.getSimpleName() + "->" + decodeResultClazz.getSimpleName() + "->" + resourceClazz.getSimpleName() + "}";
    }

    // Tries each decode path in turn and returns the first result; collects the failures otherwise.
    public final DecodeResult decode(int i, int i2, LoadOptions loadOptions, LoadContext loadContext, com.bumptech.glide.load.data.g data) throws DecodeException {
        ListPool listPool = this.pool;
        // The error list is borrowed from the pool and returned in the finally block on every
        // path, including a throw.
        List list = (List) listPool.acquire();
        try {
            List list2 = this.decodePaths;
            int size = list2.size();
            DecodeResult result = null;
            for (int i3 = 0; i3 < size; i3++) {
                DecodePath decodePath = (DecodePath) list2.get(i3);
                try {
                    result = decodePath.decode(i, i2, loadOptions, loadContext, data);
                } catch (DecodeException e) {
                    // A failing path does not stop the loop; its exception is kept and the next
                    // path is tried.
                    list.add(e);
                }
                if (result != null) {
                    break;
                }
            }
            if (result == null) {
                // The collected errors are copied before the list goes back to the pool, so the
                // thrown exception keeps them after the list is reused.
                throw new DecodeException(this.failureMessage, new ArrayList(list));
            }
            return result;
        } finally {
            listPool.release(list);
        }
    }

    @Override
    public final String toString() {
        return "LoadPath{decodePaths=" + Arrays.toString(this.decodePaths.toArray()) + '}';
    }
}
