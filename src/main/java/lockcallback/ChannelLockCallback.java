package lockcallback;

import android.view.View;
import android.widget.Toast;

import app.catchup.CatchUpFragment;
import app.channel.ChoiceDialogListener;
import app.livetv.LiveTvBaseFragment;

import obnefen.iboxt.models.EPGChannel;

import utils.ConfigUtils;

/**
 * PIN dialog callback for a locked channel. kind 3 is the live screen, kind 2 the catch-up screen;
 * action tells what asked for the PIN, and so what a correct PIN does: live 0 a grid click, 1 the
 * next/previous channel, 2 a typed channel number, 3 the first channel of the screen, 4 the lock
 * button (unlock); catch-up 0 a click and 3 the first channel.
 */
public final class ChannelLockCallback implements ChoiceDialogListener {
    public final Object fragment;
    public final int action;
    public final int index;
    public final EPGChannel channel;
    public final int kind;

    /**
     * index and channel are read only by the channel actions. Live action 4 uses the screen's
     * current channel instead.
     */
    public ChannelLockCallback(Object fragment, int action, int index, EPGChannel channel, int kind) {
        this.fragment = fragment;
        this.action = action;
        this.index = index;
        this.channel = channel;
        this.kind = kind;
    }

    /** Empty PIN. */
    @Override
    public void onConfirm() {
        // Any kind other than 2 is treated as the live screen.
        if (kind == 2) {
            CatchUpFragment catchUpFragment = (CatchUpFragment) fragment;
            Toast.makeText(catchUpFragment.getContext(), catchUpFragment.words.getPut_pin_code(), Toast.LENGTH_SHORT).show();
        } else {
            LiveTvBaseFragment liveTvBaseFragment = (LiveTvBaseFragment) fragment;
            Toast.makeText(liveTvBaseFragment.getContext(), liveTvBaseFragment.words.getPut_pin_code(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Wrong PIN. */
    @Override
    public void onCancel() {
        if (kind == 2) {
            CatchUpFragment catchUpFragment = (CatchUpFragment) fragment;
            Toast.makeText(catchUpFragment.getContext(), catchUpFragment.words.getPin_incorrect(), Toast.LENGTH_SHORT).show();
        } else {
            LiveTvBaseFragment liveTvBaseFragment = (LiveTvBaseFragment) fragment;
            Toast.makeText(liveTvBaseFragment.getContext(), liveTvBaseFragment.words.getPin_incorrect(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Correct PIN: the action the lock held back is carried out. */
    @Override
    public void onDismiss() {
        // Catch-up ignores action and channel: every correct PIN selects the row at index and
        // loads its EPG.
        if (kind == 2) {
            CatchUpFragment catchUpFragment = (CatchUpFragment) fragment;
            catchUpFragment.selectedChannelIndex = index;
            catchUpFragment.loadEpg();
            catchUpFragment.binding.channelList.requestFocus();
            catchUpFragment.binding.channelList.setSelectedPosition(index);
            return;
        }
        LiveTvBaseFragment live = (LiveTvBaseFragment) fragment;
        if (action == 4) {
            // The icon is set from the lock state read after toggleLock, so these two lines must
            // stay in this order.
            live.toggleLock(live.currentChannel, live.channelIndex);
            live.updateLockIcon(!live.currentChannel.is_locked());
            Toast.makeText(live.getContext(), live.words.getChannel_unlocked(), Toast.LENGTH_SHORT).show();
            return;
        }
        live.channelIndex = index;
        live.selectChannel(channel);
        // A grid click (action 0) only selects the channel. No stream, info or focus change
        // follows.
        if (action == 0) {
            return;
        }
        if (!live.settings.isM3u()) {
            // The pending start is cancelled before the new one is scheduled. M3U lists get no
            // scheduled start here, only a programme list reset with null.
            live.handler.removeCallbacks(live.streamStartTask);
            live.scheduleStream(channel.getStream_id());
        } else {
            live.updateProgramList(null);
        }
        live.showChannelName();
        live.updateChannelInfo(index);
        // The first channel (3) moves focus to the grid. Actions 1 and 2 show the info panel and
        // restart its hide timer.
        if (action == 3) {
            live.channelGrid.requestFocus();
        } else {
            if (live.infoPanel.getVisibility() == View.GONE) {
                live.infoPanel.setVisibility(View.VISIBLE);
            }
            // Removing the pending hide makes the timeout count from now.
            live.handler.removeCallbacks(live.infoHideTask);
            live.scheduleInfoHide();
        }
        // On TV the grid's selection moves to the row. Elsewhere the grid is only scrolled to it.
        if (ConfigUtils.isTv(live.getContext())) {
            live.channelGrid.setSelectedPosition(index);
        } else {
            live.channelGrid.scrollToPosition(index);
        }
    }
}
