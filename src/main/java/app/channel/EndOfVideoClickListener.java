/*
 * Handles the end-of-video buttons. Kind 0 asks the listener to play the next item and then closes
 * the dialog; any other kind calls onExit and does not close the dialog itself.
 */
package app.channel;

import android.view.View;

public final class EndOfVideoClickListener implements View.OnClickListener {
    public final int kind;
    public final EndOfVideoFragment owner;

    public EndOfVideoClickListener(EndOfVideoFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                EndOfVideoFragment endOfVideoFragment = this.owner;
                endOfVideoFragment.listener.onPlayNext();
                endOfVideoFragment.dismiss();
                return;
            default:
                this.owner.listener.onExit();
                return;
        }
    }
}
