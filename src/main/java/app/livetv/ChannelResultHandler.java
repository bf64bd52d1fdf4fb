package app.livetv;

import android.os.Bundle;

import androidx.fragment.app.P_2;

import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.EPGChannel;

import java.util.ArrayList;

import adapters.ChannelGridAdapter;
import utils.CompletionCallback;
import utils.ConfigUtils;

/**
 * Handles fragment results, channel picks and completion callbacks for the live TV fragment.
 */
public final class ChannelResultHandler implements P_2, CompletionCallback {
    public final LiveTvBaseFragment fragment;

    public ChannelResultHandler(LiveTvBaseFragment liveTvBaseFragment) {
        this.fragment = liveTvBaseFragment;
    }

    @Override
    public void a(Bundle bundle) {
        LiveTvBaseFragment liveTvBaseFragment = this.fragment;
        // Acts only when refresh is true and type is 0; a bundle without the refresh key is
        // ignored.
        if (bundle.containsKey("refresh")) {
            boolean refresh = bundle.getBoolean("refresh");
            int refreshType = bundle.getInt("type");
            if (refresh && refreshType == 0) {
                liveTvBaseFragment.initChannelList();
                liveTvBaseFragment.checkChannelsAvailable();
            }
        }
    }

    /**
     * Order matters: the old player is released before the new stream starts, and the index is set
     * before the grid and info panel read it.
     */
    public void selectChannel(EPGChannel ePGChannel) {
        LiveTvBaseFragment liveTvBaseFragment = this.fragment;
        liveTvBaseFragment.releasePlayer();
        // Searches a copy so changes to channels during the scan do not affect the loop.
        ArrayList arrayList = new ArrayList(liveTvBaseFragment.channels);
        // индекс канала с тем же именем, иначе 0
        int index = 0;
        // The first case-insensitive name match wins; with no match, or an empty list, the index
        // falls back to 0.
        while (true) {
            if (index >= arrayList.size()) {
                index = 0;
                break;
            } else if (((EPGChannel) arrayList.get(index)).getName().equalsIgnoreCase(ePGChannel.getName())) {
                break;
            } else {
                index++;
            }
        }
        liveTvBaseFragment.channelIndex = index;
        // TV grids take a selected position while the mobile list is scrolled by its own call.
        if (ConfigUtils.isTvDevice(liveTvBaseFragment.j())) {
            liveTvBaseFragment.channelGrid.setSelectedPosition(liveTvBaseFragment.channelIndex);
        } else {
            liveTvBaseFragment.channelGrid.e0(liveTvBaseFragment.channelIndex);
        }
        liveTvBaseFragment.selectChannel(ePGChannel);
        if (liveTvBaseFragment.preferenceHelper.useExternalPlayer()) {
            liveTvBaseFragment.openExternalPlayer(null);
        } else {
            liveTvBaseFragment.playStream(liveTvBaseFragment.streamId);
        }
        liveTvBaseFragment.updateChannelInfo(liveTvBaseFragment.channelIndex);
        liveTvBaseFragment.updateFavoriteState(liveTvBaseFragment.currentChannel.is_favorite());
        liveTvBaseFragment.infoPanel.setVisibility(0);
        // The pending hide task is removed before rescheduling, so only one timer is active and
        // the panel stays visible the full delay.
        liveTvBaseFragment.handler.removeCallbacks(liveTvBaseFragment.infoHideTask);
        liveTvBaseFragment.scheduleInfoHide();
    }

    @Override
    public void onComplete() {
        LiveTvBaseFragment liveTvBaseFragment = this.fragment;
        // In the resume category the selection is reset to the top; any other category only has
        // its first category row refreshed.
        if (((CategoryModel) liveTvBaseFragment.categoryModels.get(liveTvBaseFragment.categoryIndex)).getId().equalsIgnoreCase("resume_id")) {
            ChannelGridAdapter channelGridAdapter = liveTvBaseFragment.channelAdapter;
            channelGridAdapter.selectedPosition = 0;
            channelGridAdapter.d();
            liveTvBaseFragment.channelIndex = 0;
            if (ConfigUtils.isTvDevice(liveTvBaseFragment.j())) {
                liveTvBaseFragment.channelGrid.setSelectedPosition(liveTvBaseFragment.channelIndex);
                return;
            } else {
                liveTvBaseFragment.channelGrid.e0(liveTvBaseFragment.channelIndex);
                return;
            }
        }
        liveTvBaseFragment.categoryAdapter.e(0);
    }
}
