/*
 * Handles events that touch the channel list of a LiveTvBaseFragment: a fragment result asking for
 * a rebuild, the choice of a channel, and a completion callback for the resume list. Each path
 * reads and writes the fragment's shared fields (categoryModels, categoryIndex, channels,
 * channelIndex). It then brings the adapters and the grid back in line with them.
 */
package app.livetv;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentResultListener;

import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.EPGChannel;

import java.util.ArrayList;

import app.grid.ChannelGridAdapter;
import utils.CompletionCallback;
import utils.ConfigUtils;

public final class ChannelResultHandler implements FragmentResultListener, CompletionCallback {
    public final LiveTvBaseFragment fragment;

    public ChannelResultHandler(LiveTvBaseFragment liveTvBaseFragment) {
        this.fragment = liveTvBaseFragment;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        LiveTvBaseFragment liveTvBaseFragment = this.fragment;
        // Results without a "refresh" key are ignored, and only refresh true with type 0 rebuilds
        // anything.
        if (bundle.containsKey("refresh")) {
            boolean refresh = bundle.getBoolean("refresh");
            int refreshType = bundle.getInt("type");
            if (refresh && refreshType == 0) {
                // The channel list is rebuilt first, so the availability check and the adapters
                // below see the new data.
                liveTvBaseFragment.initChannelList();
                liveTvBaseFragment.checkChannelsAvailable();
                // The rebuilt lists go to the adapters, so hidden or shown categories appear at once.
                liveTvBaseFragment.categoryAdapter.categories = (ArrayList) liveTvBaseFragment.categoryModels;
                liveTvBaseFragment.categoryAdapter.selectedPosition = liveTvBaseFragment.categoryIndex;
                liveTvBaseFragment.categoryAdapter.notifyDataSetChanged();
                liveTvBaseFragment.channelAdapter.setItems(liveTvBaseFragment.channelIndex, liveTvBaseFragment.channels);
            }
        }
    }

    /**
     * Plays the given channel and moves the grid, the info panel and the favourite marker to it.
     */
    public void selectChannel(EPGChannel channel) {
        LiveTvBaseFragment liveTvBaseFragment = this.fragment;
        // The current player is released first, so the new stream never overlaps the old one.
        liveTvBaseFragment.releasePlayer();
        // The name search runs over a copy of the list and ignores case, and with duplicate names
        // the first match wins. When no name matches, the first cell is highlighted even though
        // the given channel is the one that plays.
        ArrayList channelsCopy = new ArrayList(liveTvBaseFragment.channels);
        // index of the channel with the same name, else 0
        int index = 0;
        while (true) {
            if (index >= channelsCopy.size()) {
                index = 0;
                break;
            } else if (((EPGChannel) channelsCopy.get(index)).getName().equalsIgnoreCase(channel.getName())) {
                break;
            } else {
                index++;
            }
        }
        liveTvBaseFragment.channelIndex = index;
        // TV layouts move focus with setSelectedPosition, while touch layouts only scroll.
        if (ConfigUtils.isTv(liveTvBaseFragment.getContext())) {
            liveTvBaseFragment.channelGrid.setSelectedPosition(liveTvBaseFragment.channelIndex);
        } else {
            liveTvBaseFragment.channelGrid.scrollToPosition(liveTvBaseFragment.channelIndex);
        }
        liveTvBaseFragment.selectChannel(channel);
        // When an external player is set, openExternalPlayer takes the stream and no in-app stream
        // is scheduled.
        if (liveTvBaseFragment.settings.useExternalPlayer()) {
            liveTvBaseFragment.openExternalPlayer(null);
        } else {
            liveTvBaseFragment.scheduleStream(liveTvBaseFragment.streamId);
        }
        liveTvBaseFragment.updateChannelInfo(liveTvBaseFragment.channelIndex);
        liveTvBaseFragment.updateFavoriteState(liveTvBaseFragment.currentChannel.is_favorite());
        liveTvBaseFragment.infoPanel.setVisibility(View.VISIBLE);
        // Removing the pending hide task before scheduling a new one restarts the timer, so the
        // panel stays up for the full delay after every channel change.
        liveTvBaseFragment.handler.removeCallbacks(liveTvBaseFragment.infoHideTask);
        liveTvBaseFragment.scheduleInfoHide();
    }

    @Override
    public void onComplete() {
        LiveTvBaseFragment liveTvBaseFragment = this.fragment;
        // Inside the resume category the selection goes back to the first cell. In any other
        // category only the resume row is refreshed.
        if (((CategoryModel) liveTvBaseFragment.categoryModels.get(liveTvBaseFragment.categoryIndex)).getId().equalsIgnoreCase("resume_id")) {
            ChannelGridAdapter channelGridAdapter = liveTvBaseFragment.channelAdapter;
            channelGridAdapter.selectedIndex = 0;
            channelGridAdapter.notifyDataSetChanged();
            liveTvBaseFragment.channelIndex = 0;
            if (ConfigUtils.isTv(liveTvBaseFragment.getContext())) {
                liveTvBaseFragment.channelGrid.setSelectedPosition(liveTvBaseFragment.channelIndex);
                return;
            } else {
                liveTvBaseFragment.channelGrid.scrollToPosition(liveTvBaseFragment.channelIndex);
                return;
            }
        }
        liveTvBaseFragment.refreshCategoryRow("resume_id");
    }
}
