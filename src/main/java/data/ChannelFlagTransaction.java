package data;

import io.realm.Realm;

import obnefen.iboxt.models.EPGChannel;

/**
 * Realm write that sets the favourite flag (kind 3) or the lock flag (kind 1) of the stored channel
 * with this name to value.
 */
public final class ChannelFlagTransaction implements Realm.Transaction {
    public final String name;
    public final boolean value;
    public final int kind;

    public ChannelFlagTransaction(String name, boolean value, int kind) {
        this.name = name;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void execute(Realm realm) {
        // Only the first stored channel with this name changes; if there is none, the write
        // changes nothing.
        EPGChannel channel = realm.where(EPGChannel.class).equalTo("name", name).findFirst();
        if (channel == null) {
            return;
        }
        // Kinds other than 3 and 1 leave the channel as it is.
        if (kind == 3) {
            channel.setIs_favorite(value);
        } else if (kind == 1) {
            channel.setIs_locked(value);
        }
    }
}
