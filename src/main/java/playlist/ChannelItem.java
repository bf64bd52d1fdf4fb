package playlist;

/**
 * One entry of an M3U list: the name, logo and group of its #EXTINF line and the stream address on
 * the line after it.
 */
public final class ChannelItem {
    public String name = "";
    public String logo = "";
    public String group = "";
    /**
     * The address has no default; it stays null until it is set.
     */
    public String url;

    public String getName() {
        return name;
    }
}
