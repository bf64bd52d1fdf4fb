/*
 * Handles the Retrofit result of a category request and chains three category loads: mode 0 loads
 * live, mode 1 VOD, and any other mode series, which then calls requestLiveStreams. On success it
 * resets the owner's shared retryCount, tags each server category with its type, prepends built-in
 * entries named from the owner's words, and saves the list through settingsStore. Live and VOD
 * names are also scanned to fill CategoryHelper's blocked-id sets. On failure it retries a stage
 * up to twice, then skips to the next stage, so a failing category type stays unsaved instead of
 * stopping the chain.
 */
package app.iptv;

import obnefen.iboxt.models.CategoryModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CategoryCallback implements Callback {
    public final int mode;
    public final BaseActivity owner;

    public CategoryCallback(BaseActivity presenter, int mode){
        this.mode = mode;
        this.owner = presenter;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        // Example: with retryCount already at 2, a VOD category failure calls
        // requestSeriesCategories directly, and the count stays at 2 until a success resets it.
        switch (mode){
            case 0:
                if (!this.owner.finishing) {
                    if (this.owner.retryCount < 2) {
                        this.owner.retryCount++;
                        // Mode 0 retries through requestLiveCategories and falls back to loading VOD
                        // categories after two failures.
                        BaseActivity.requestLiveCategories(this.owner);
                        return;
                    }
                    this.owner.requestVodCategories();
                }
                return;
            case 1:
                if (!this.owner.finishing) {
                    if (this.owner.retryCount < 2) {
                        this.owner.retryCount++;
                        this.owner.requestVodCategories();
                        return;
                    }
                    this.owner.requestSeriesCategories();
                    return;
                }
                return;
            default:
                if (!this.owner.finishing) {
                    if (this.owner.retryCount < 2) {
                        this.owner.retryCount++;
                        this.owner.requestSeriesCategories();
                        return;
                    }
                    this.owner.requestLiveStreams();
                }
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        List<CategoryModel> categories;
        switch (mode){
            case 0:
                this.owner.retryCount = 0;
                categories = (List<CategoryModel>) response.body();
                // A null body is treated as an empty list, so the built-in entries are still saved
                // and the chain still advances.
                if (categories == null)
                    categories = new ArrayList<>();
                for (int x = 0; x < categories.size(); x++)
                    categories.get(x).setType(CategoryType.LIVE);
                // The built-in ids "resume_id", "all_id", "fav_id" and "lock_id" take positions 0
                // to 3, ahead of every server category.
                categories.add(0, new CategoryModel("resume_id", this.owner.words.getRecently_viewed(), CategoryType.LIVE));
                categories.add(1, new CategoryModel("all_id", this.owner.words.getAll(), CategoryType.LIVE));
                categories.add(2, new CategoryModel("fav_id", this.owner.words.getFavorite(), CategoryType.LIVE));
                categories.add(3, new CategoryModel("lock_id", this.owner.words.getLock(), CategoryType.LIVE));
                List<String> stringCategories = this.owner.settingsStore.getGroupNames();
                int max = 6000;
                for (int i = 0; i < stringCategories.size(); i++) {
                    // Saved categories are inserted from index 5 with ids 6000, 7000 and onward;
                    // after a shorter list they follow it.
                    categories.add(Math.min(i + 5, categories.size()), new CategoryModel(String.valueOf(max), stringCategories.get(i), CategoryType.LIVE));
                    max += 1000;
                }
                // The scan covers the whole list, built-in and saved group entries included, and
                // is case-insensitive through toLowerCase. Ids are added to the static
                // CategoryHelper.blockedIds, so they outlast this callback.
                for (CategoryModel category : categories) {
                    String lowerCase = category.getName().toLowerCase();
                    if (lowerCase.contains("adult") || lowerCase.contains("xxx") || lowerCase.contains("porn"))
                        CategoryHelper.blockedIds.add(category.getId());
                }

                this.owner.settingsStore.saveLiveCategories(categories);
                if (!this.owner.finishing)
                    this.owner.requestVodCategories();
                return;
            case 1:
                this.owner.retryCount = 0;
                categories = (List<CategoryModel>) response.body();
                if (categories == null)
                    categories = new ArrayList<>();
                for (int x = 0; x < categories.size(); x++)
                    categories.get(x).setType(CategoryType.VOD);
                categories.add(0, new CategoryModel("resume_id", this.owner.words.getResume_to_watch(), CategoryType.VOD));
                categories.add(1, new CategoryModel("all_id", this.owner.words.getAll(), CategoryType.VOD));
                categories.add(2, new CategoryModel("fav_id", this.owner.words.getFavorite(), CategoryType.VOD));
                // Here the list is saved before the scan, while the live branch saves after it;
                // this makes no difference, since the scan does not change the list.
                this.owner.settingsStore.saveVodCategories(categories);
                for (CategoryModel category : categories) {
                    String lowerCase = category.getName().toLowerCase();
                    if (lowerCase.contains("adult") || lowerCase.contains("xxx") || lowerCase.contains("porn"))
                        CategoryHelper.blockedVodIds.add(category.getId());
                }

                if (!this.owner.finishing)
                    this.owner.requestSeriesCategories();
                return;
            default:
                this.owner.retryCount = 0;
                categories = (List<CategoryModel>) response.body();
                if (categories == null)
                    categories = new ArrayList<>();
                for (int x = 0; x < categories.size(); x++)
                    categories.get(x).setType(CategoryType.SERIES);
                // Series categories get three built-in entries and no blocked-name scan.
                categories.add(0, new CategoryModel("resume_id", this.owner.words.getRecently_viewed(), CategoryType.SERIES));
                categories.add(1, new CategoryModel("all_id", this.owner.words.getAll(), CategoryType.SERIES));
                categories.add(2, new CategoryModel("fav_id", this.owner.words.getFavorite(), CategoryType.SERIES));
                this.owner.settingsStore.saveSeriesCategories(categories);
                if (!this.owner.finishing)
                    this.owner.requestLiveStreams();
        }
    }
}
