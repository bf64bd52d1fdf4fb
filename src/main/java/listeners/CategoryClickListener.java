package listeners;

/**
 * A list row was focused or clicked: the row's item, its position and whether it was a click
 * (false for focus). Rows pass the item and position in the order their adapter uses.
 */
public interface CategoryClickListener {
    /**
     * Implementations cast each argument by the calling adapter's order, and nothing checks the
     * types.
     */
    void accept(Object first, Object second, Object third);
}
