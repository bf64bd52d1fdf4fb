package app.catchup;

import obnefen.iboxt.models.CategoryModel;

import utils.CategoryPreferences;
import utils.CompletionCallback;

/**
 * Runs after a lock change (kind 0) or a favourite change (other kinds) to a channel.
 */
public final class FavoriteCallback implements CompletionCallback {

    public final int kind;
    public final int position;
    public final CatchUpFragment owner;

    public FavoriteCallback(CatchUpFragment owner, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onComplete() {
        switch (this.kind) {
            case 0: {
                CatchUpFragment catchUpFragment = this.owner;
                // While the lock category is open, its list is rebuilt because its contents
                // changed. Otherwise only the changed row at position is redrawn.
                if (!catchUpFragment.categories.get(catchUpFragment.selectedCategoryIndex).getId().equalsIgnoreCase("lock_id")) {
                    catchUpFragment.channelAdapter.notifyItemChanged(this.position);
                } else {
                    catchUpFragment.loadChannels();
                    catchUpFragment.channelAdapter.setItems(0, catchUpFragment.channels);
                }
                // The locked names are copied from the store to the preferences before the
                // category row is redrawn.
                catchUpFragment.settings.saveLocked(CategoryPreferences.getInstance(catchUpFragment.getContext()).getLocked());
                // The lock row is found by its category id.
                catchUpFragment.refreshCategoryRow("lock_id");
                return;
            }
            default: {
                CatchUpFragment catchUpFragment = this.owner;
                // While the favourites category is open, its list is rebuilt. Otherwise only the
                // changed row is redrawn.
                if (!catchUpFragment.categories.get(catchUpFragment.selectedCategoryIndex).getId().equalsIgnoreCase("fav_id")) {
                    catchUpFragment.channelAdapter.notifyItemChanged(this.position);
                } else {
                    catchUpFragment.loadChannels();
                    catchUpFragment.channelAdapter.setItems(0, catchUpFragment.channels);
                }
                // The favourite names are copied from the store to the preferences before the
                // category row is redrawn.
                catchUpFragment.settings.saveFavorites(CategoryPreferences.getInstance(catchUpFragment.getContext()).getFavorites());
                catchUpFragment.refreshCategoryRow("fav_id");
                return;
            }
        }
    }
}
