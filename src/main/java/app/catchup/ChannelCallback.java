/*
 * Routes click and focus events from the catch-up screen's category, event-group and programme
 * lists to the CatchUpFragment that owns them. The kind passed at construction picks the list and
 * how the three untyped arguments are cast. In every branch the third argument splits a click
 * (true) from a focus change (false). Clicks change what the next column shows. Focus changes
 * record the row in focusPositions, set focusedColumn and decide whether back may return to the
 * menu. The fragment's fields are read and written directly, so selectedCategoryIndex, channels,
 * catchUpEpgs and selectedChannelIndex must already agree when an event arrives.
 */
package app.catchup;

import listeners.CategoryClickListener;

import android.content.Intent;
import android.widget.Toast;

import io.realm.RealmResults;

import obnefen.iboxt.app.MyApp;
import obnefen.iboxt.models.CatchUpEpg;
import obnefen.iboxt.models.CatchupModel;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.EPGChannel;
import obnefen.iboxt.pages.catchup.CatchUpPlayerActivity;

import java.util.List;

import app.movies.adapters.EpgAdapter;

import app.iptv.CategoryHelper;

import utils.CategoryPreferences;

public final class ChannelCallback implements CategoryClickListener {

    /**
     * 0 serves category rows, 1 serves rows that carry EPG event lists, and any other value serves
     * single programme rows.
     */
    public final int kind;
    public final CatchUpFragment owner;

    public ChannelCallback(CatchUpFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void accept(Object item, Object index, Object action) {
        switch (this.kind) {
            case 0: {
                CategoryModel categoryModel = (CategoryModel) item;
                Integer position = (Integer) index;
                Boolean clicked = (Boolean) action;
                CatchUpFragment catchUpFragment = this.owner;
                if (clicked.booleanValue()) {
                    // A click on the category that is already selected does nothing, so the
                    // channel list keeps its contents and position.
                    if (catchUpFragment.selectedCategoryIndex != position) {
                        // Blocked categories and the lock row stop here. They either go to
                        // showLock with the clicked position or, for a lock row with nothing
                        // locked, only show a message.
                        if (CategoryHelper.blockedIds.contains(categoryModel.getId()) || categoryModel.getId().equalsIgnoreCase("lock_id")) {
                            if (categoryModel.getId().equalsIgnoreCase("lock_id")) {
                                if (!catchUpFragment.settings.getLockedChannels().isEmpty()) {
                                    catchUpFragment.showLock(position);
                                    return;
                                } else {
                                    // With no locked channels the lock row becomes selected, but
                                    // the channel list keeps its old contents.
                                    catchUpFragment.selectedCategoryIndex = position;
                                    Toast.makeText(catchUpFragment.getContext(), catchUpFragment.words.getStr_no_lock_channels(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            // Any other blocked category asks for the lock without moving
                            // selectedCategoryIndex.
                            catchUpFragment.showLock(position);
                            return;
                        }
                        catchUpFragment.selectedCategoryIndex = position;
                        int offset = MyApp.offset;
                        // Indexes outside the group range [offset, offset + group count) fall back
                        // to loadChannels. For example, with offset 3 and two groups, indexes 0 to
                        // 2 and 5 upward reload all channels, while 3 and 4 map to groups 0 and 1.
                        if (catchUpFragment.selectedCategoryIndex <= offset - 1 || catchUpFragment.selectedCategoryIndex >= catchUpFragment.settings.getGroupNames().size() + offset) {
                            catchUpFragment.loadChannels();
                            catchUpFragment.channelAdapter.setItems(-1, catchUpFragment.channels);
                            catchUpFragment.binding.channelList.setSelectedPosition(0);
                            return;
                        } else if (!catchUpFragment.settings.getGroupNames().isEmpty()) {
                            // The group name is taken at selectedCategoryIndex minus offset, and
                            // its channels are then resolved through CategoryPreferences into
                            // RealmResults, which become the fragment's current channels.
                            List<EPGChannel> channelList = catchUpFragment.settings.getGroupChannels(catchUpFragment.settings.getGroupNames().get(catchUpFragment.selectedCategoryIndex - offset));
                            RealmResults groupChannels = CategoryPreferences.getInstance(catchUpFragment.getContext()).getChannelsFromList("", channelList);
                            catchUpFragment.channels = groupChannels;
                            catchUpFragment.channelAdapter.setItems(-1, groupChannels);
                            catchUpFragment.binding.channelList.setSelectedPosition(0);
                        }
                    }
                } else {
                    // Focus without a click records the row for column 0, which is the only one of
                    // the three columns handled here that lets back return to the menu.
                    catchUpFragment.focusPositions[0] = position;
                    catchUpFragment.focusedColumn = 0;
                    catchUpFragment.mainActivity.backToMenuAllowed = true;
                }
                return;
            }
            case 1: {
                CatchupModel catchupModel = (CatchupModel) item;
                Integer position = (Integer) index;
                Boolean clicked = (Boolean) action;
                CatchUpFragment catchUpFragment = this.owner;
                if (clicked.booleanValue()) {
                    catchUpFragment.catchUpEpgs = catchupModel.getEpgEvents();
                    int nowPlaying = -1;
                    // The scan has no break, so the last event flagged as now playing wins; with
                    // flags at 2 and 5 the selection lands on 5.
                    for (int i = 0; i < catchUpFragment.catchUpEpgs.size(); i++) {
                        if (catchUpFragment.catchUpEpgs.get(i).getNow_playing() == 1) {
                            nowPlaying = i;
                        }
                    }
                    // With no flagged event the list selects its first row.
                    if (nowPlaying == -1) {
                        catchUpFragment.selectedEpgIndex = 0;
                    } else {
                        catchUpFragment.selectedEpgIndex = nowPlaying;
                    }
                    EpgAdapter epgAdapter = catchUpFragment.epgAdapter;
                    // The new list is handed to the adapter before scrolling, so
                    // setSelectedPosition works against the fresh item count.
                    epgAdapter.epgs = catchUpFragment.catchUpEpgs;
                    epgAdapter.notifyDataSetChanged();
                    catchUpFragment.binding.epgList.setSelectedPosition(catchUpFragment.selectedEpgIndex);
                    catchUpFragment.epgAdapter.notifyItemChanged(catchUpFragment.selectedEpgIndex);
                    EpgAdapter adapter = catchUpFragment.epgAdapter;
                    // selectedPosition gets the raw nowPlaying value, so it stays -1 when no event
                    // is flagged even though selectedEpgIndex was set to 0.
                    adapter.selectedPosition = nowPlaying;
                    adapter.notifyItemChanged(nowPlaying);
                } else {
                    catchUpFragment.focusPositions[3] = position;
                    catchUpFragment.focusedColumn = 3;
                    catchUpFragment.mainActivity.backToMenuAllowed = false;
                }
                // selectedDateIndex follows the position on both click and focus.
                catchUpFragment.selectedDateIndex = position;
                return;
            }
            default: {
                CatchUpEpg catchUpEpg = (CatchUpEpg) item;
                Integer position = (Integer) index;
                Boolean clicked = (Boolean) action;
                CatchUpFragment catchUpFragment = this.owner;
                if (clicked.booleanValue()) {
                    // Only programmes with an archive open the player. The intent carries the
                    // clicked position, the stream id of the currently selected channel, and the
                    // whole event list serialized to JSON by Gson.
                    if (catchUpEpg.getHas_archive() == 1) {
                        Intent intent = new Intent(catchUpFragment.getContext(), CatchUpPlayerActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("stream_id", catchUpFragment.channels.get(catchUpFragment.selectedChannelIndex).getStream_id());
                        intent.putExtra("epg_model", new com.google.gson.Gson().toJson(catchUpFragment.catchUpEpgs));
                        catchUpFragment.startActivity(intent);
                        return;
                    }
                    Toast.makeText(catchUpFragment.getContext(), "This program can not be play", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Focusing a programme selects it, records column 2, blocks going back to the
                // menu, and then calls showSelectedEpg.
                catchUpFragment.selectedEpgIndex = position;
                catchUpFragment.focusPositions[2] = position;
                catchUpFragment.focusedColumn = 2;
                catchUpFragment.mainActivity.backToMenuAllowed = false;
                catchUpFragment.showSelectedEpg();
                return;
            }
        }
    }
}
