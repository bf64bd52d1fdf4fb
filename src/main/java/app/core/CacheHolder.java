/*
 * Holds one HashMap in a public final field; every id, known or not, ends up with a new empty map
 * there.
 */
package app.core;

import java.util.HashMap;

public final class CacheHolder {
    public final HashMap map;

    public CacheHolder(int id) {
        switch (id) {
            case 1:
                this.map = new HashMap();
                break;
            case 2:
                this.map = new HashMap();
                break;
            default:
                this.map = new HashMap();
                new HashMap();
                break;
        }
    }
}
