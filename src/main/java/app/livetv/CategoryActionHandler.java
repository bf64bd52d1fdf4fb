/*
 * Runs once a favourite or lock toggle finishes and brings the open fragment back in step with the
 * stored lists. Type 0 handles favourites and any other type handles locks. Each path either
 * rebuilds the channel list or redraws one cell, then copies the stored set into settings and
 * refreshes the matching category row.
 */
package app.livetv;

import obnefen.iboxt.models.CategoryModel;

import utils.CategoryPreferences;
import utils.CompletionCallback;

public final class CategoryActionHandler implements CompletionCallback {
    /**
     * 0 selects the favourites path; every other value takes the lock path.
     */
    public final int type;
    public final LiveTvBaseFragment fragment;
    /**
     * Adapter position of the toggled channel, used only when the open category is not the one
     * being edited.
     */
    public final int position;

    public CategoryActionHandler(LiveTvBaseFragment liveTvBaseFragment, int position, int type) {
        this.type = type;
        this.fragment = liveTvBaseFragment;
        this.position = position;
    }

    @Override
    public final void onComplete() {
        switch (this.type) {
            case 0: {
                LiveTvBaseFragment liveTvBaseFragment = this.fragment;
                // While the favourites category itself is open, the toggled channel may join or
                // leave the list, so the list is searched again and reset; in any other category
                // redrawing one cell is enough.
                if (((CategoryModel) liveTvBaseFragment.categoryModels.get(liveTvBaseFragment.categoryIndex)).getId().equalsIgnoreCase("fav_id")) {
                    liveTvBaseFragment.searchChannels();
                    liveTvBaseFragment.channelAdapter.setItems(0, liveTvBaseFragment.channels);
                } else {
                    liveTvBaseFragment.channelAdapter.notifyItemChanged(this.position);
                }
                // Copies the favourites held by CategoryPreferences into settings, after the view
                // has been updated.
                liveTvBaseFragment.settings.saveFavorites(CategoryPreferences.getInstance(liveTvBaseFragment.getContext()).getFavorites());
                // Refreshes the favourites row; the lock branch refreshes the lock row, both found
                // by category id.
                liveTvBaseFragment.refreshCategoryRow("fav_id");
                return;
            }
            default: {
                LiveTvBaseFragment liveTvBaseFragment = this.fragment;
                if (((CategoryModel) liveTvBaseFragment.categoryModels.get(liveTvBaseFragment.categoryIndex)).getId().equalsIgnoreCase("lock_id")) {
                    liveTvBaseFragment.searchChannels();
                    liveTvBaseFragment.channelAdapter.setItems(0, liveTvBaseFragment.channels);
                } else {
                    liveTvBaseFragment.channelAdapter.notifyItemChanged(this.position);
                }
                liveTvBaseFragment.settings.saveLocked(CategoryPreferences.getInstance(liveTvBaseFragment.getContext()).getLocked());
                liveTvBaseFragment.refreshCategoryRow("lock_id");
                return;
            }
        }
    }
}
