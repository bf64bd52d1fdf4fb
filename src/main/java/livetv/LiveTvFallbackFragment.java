package livetv;

import android.os.Bundle;
import android.view.View;

import app.channel.ClickHandler;
import app.livetv.EpgChannelFragment;

/**
 * The live TV screen on phones and tablets: the TV screen's layout and keys, plus touch on the
 * player, where the first tap enters full screen and later taps bring back the info panel
 * (ClickHandler action 7).
 */
public class LiveTvFallbackFragment extends EpgChannelFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs first, so the touch listener below is added after the TV screen's own setup has
        // finished.
        super.onViewCreated(view, savedInstanceState);
        // PlayerView leaves touches alone while it has no controller, so the tap reaches the
        // layout around it.
        playerLayout.setOnClickListener(new ClickHandler(7, this));
    }
}
