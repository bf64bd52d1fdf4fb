/*
 * Runs the live search boxes of a LiveTvBaseFragment: type 0 filters channels within the open
 * category, and any other type filters the category list. After each non-empty edit it rewrites
 * the fragment's shared list and hands it to the adapter. When the new list has entries, it also
 * moves the selection to the first one.
 */
package app.livetv;

import android.text.Editable;
import android.text.TextWatcher;

import obnefen.iboxt.app.MyApp;

import java.util.ArrayList;

import utils.CategoryPreferences;
import utils.ConfigUtils;

public final class SearchTextWatcher implements TextWatcher {
    public final int type;
    public final LiveTvBaseFragment fragment;

    public SearchTextWatcher(LiveTvBaseFragment liveTvBaseFragment, int type) {
        this.type = type;
        this.fragment = liveTvBaseFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        LiveTvBaseFragment liveTvBaseFragment = this.fragment;
        switch (this.type) {
            case 0:
                // An emptied box does nothing, so the last filtered list stays on screen.
                if (!editable.toString().isEmpty()) {
                    String text = editable.toString();
                    int index = liveTvBaseFragment.categoryIndex;
                    // the user's groups come after the first MyApp.categoryOffset categories
                    if (index <= MyApp.categoryOffset - 1 || index >= liveTvBaseFragment.settings.getGroupNames().size() + MyApp.categoryOffset) {
                        liveTvBaseFragment.searchChannels();
                    } else if (!liveTvBaseFragment.settings.getGroupNames().isEmpty()) {
                        liveTvBaseFragment.channels = CategoryPreferences.getInstance(liveTvBaseFragment.getContext()).getChannelsFromList(text, liveTvBaseFragment.settings.getGroupChannels((String) liveTvBaseFragment.settings.getGroupNames().get(liveTvBaseFragment.categoryIndex - MyApp.categoryOffset)));
                    }
                    liveTvBaseFragment.channelAdapter.setItems(-1, liveTvBaseFragment.channels);
                    // With no matches, channelIndex and the grid position are left as they were.
                    if (!liveTvBaseFragment.channels.isEmpty()) {
                        liveTvBaseFragment.channelIndex = 0;
                        if (ConfigUtils.isTv(liveTvBaseFragment.getContext())) {
                            liveTvBaseFragment.channelGrid.setSelectedPosition(liveTvBaseFragment.channelIndex);
                            return;
                        } else {
                            liveTvBaseFragment.channelGrid.scrollToPosition(liveTvBaseFragment.channelIndex);
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                if (!editable.toString().isEmpty()) {
                    // filterCategories updates categoryModels first, so the adapter gets the
                    // filtered list.
                    liveTvBaseFragment.filterCategories();
                    liveTvBaseFragment.categoryAdapter.categories = (ArrayList) liveTvBaseFragment.categoryModels;
                    liveTvBaseFragment.categoryAdapter.notifyDataSetChanged();
                    if (!liveTvBaseFragment.categoryModels.isEmpty()) {
                        // The selection moves to the first match; TV layouts move focus, and touch
                        // layouts only scroll.
                        liveTvBaseFragment.categoryIndex = 0;
                        if (ConfigUtils.isTv(liveTvBaseFragment.getContext())) {
                            liveTvBaseFragment.categoryGrid.setSelectedPosition(liveTvBaseFragment.categoryIndex);
                            return;
                        } else {
                            liveTvBaseFragment.categoryGrid.scrollToPosition(liveTvBaseFragment.categoryIndex);
                            return;
                        }
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Both are no-ops for every type, and all work happens once the edit has been applied.
        switch (this.type) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.type) {
        }
    }
}
