package timing;

import k0.f;

public final class Timestamped extends f {

    /**
     * Starts at 0, and nothing in this class assigns it.
     */
    public long timestamp;

    public Timestamped() {
        super(1, 0);
    }

}
