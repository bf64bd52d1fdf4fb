/*
 * Hosts a screen of category rows with a rotating backdrop and an auto-scrolling description for
 * the focused item. Categories come from collectNonEmptyCategories in onCreate and again on each
 * onResume, and CategoryAdapter draws one row per category from loadStreams. onResume creates the
 * main-thread handler and starts the backdrop rotator; DetailBinder later feeds loadBackdrop and
 * posts the description scroller on that handler, and onPause removes both. Positions saved in
 * onPause are restored on resume through scrollToPosition.
 */
package app.movies.listeners;

import app.channel.CallbackWrapper;
import app.channel.ChannelActionHandler;
import app.databinding.LiveTvBinding;
import app.iptv.BaseFragment;
import app.iptv.CategoryType;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmResults;

import obnefen.iboxt.R;
import obnefen.iboxt.app.MyApp;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.pages.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

import utils.CategoryPreferences;
import utils.ConfigUtils;

public class LiveTvFragment extends BaseFragment {

    public LiveTvBinding binding;
    public CategoryAdapter categoryAdapter;
    public ArrayList categories = new ArrayList();
    /**
     * Created anew in each onResume; the rotators and DetailBinder post through it, so it is null
     * before the first resume.
     */
    public Handler handler;
    public BannerRotator bannerRotator;
    public BannerRotator detailScroller;
    /**
     * URL the backdrop rotator last showed; it searches imageUrls for it to find the next one.
     */
    public String currentImage = "";
    public ArrayList imageUrls = new ArrayList();

    public int focusedCategory = 0;
    public int focusedItem = 0;
    /**
     * Copied from the focused positions in onPause and used to restore them on resume; -1 in
     * either makes scrollToPosition do nothing.
     */
    public int savedCategory = 0;
    public int savedItem = 0;

    public MainActivity mainActivity;
    public Runnable pendingTask;

    @Override
    public final void onPause() {
        super.onPause();
        // Stopping both loops keeps them from loading images or animating while paused.
        Handler handler = this.handler;
        if (handler != null && this.bannerRotator != null) {
            handler.removeCallbacks(this.bannerRotator);
        }

        if (handler != null && this.detailScroller != null) {
            handler.removeCallbacks(this.detailScroller);
        }

        this.savedCategory = this.focusedCategory;
        this.savedItem = this.focusedItem;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The old runnables must be removed through the old handler before the field is replaced,
        // because a Handler only removes messages it posted itself.
        Handler handler = this.handler;
        if (handler != null && this.bannerRotator != null) {
            handler.removeCallbacks(this.bannerRotator);
        }

        if (handler != null && this.detailScroller != null) {
            handler.removeCallbacks(this.detailScroller);
        }

        this.handler = new Handler(Looper.getMainLooper());

        this.bannerRotator = new BannerRotator(this, 0);
        this.detailScroller = new BannerRotator(this, 1);

        this.handler.post(this.bannerRotator);

        this.categories = collectNonEmptyCategories();
        // The rows show the new list too, as after a refresh from the settings.
        if (this.categoryAdapter != null) {
            this.categoryAdapter.categories = this.categories;
            this.categoryAdapter.notifyDataSetChanged();
        }

        // With no category, or no streams across all of them, the user is told and sent to the
        // live_tv tab; mainActivity must be set by then.
        if (this.categories.isEmpty()) {
            Toast.makeText(getContext(), words.getNo_movies(), Toast.LENGTH_SHORT).show();
            this.mainActivity.selectTab("live_tv", null);
        } else {

            Iterator iterator = this.categories.iterator();

            int total = 0;
            while (iterator.hasNext()) {
                total += loadStreams((CategoryModel) iterator.next()).size();
            }

            if (total <= 0) {
                Toast.makeText(getContext(), words.getNo_movies(), Toast.LENGTH_SHORT).show();
                this.mainActivity.selectTab("live_tv", null);
            }
        }

        refreshTexts();

        scrollToPosition(this.savedCategory, this.savedItem);
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent keyEvent) {
        // Only key presses count; true only for up while the first row is focused or down while
        // the last row is.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            return this.focusedCategory == 0;
        }

        return keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && this.focusedCategory == this.categories.size() - 1;
    }

    @Override
    public final boolean requestContentFocus() {
        return scrollToPosition(this.focusedCategory, this.focusedItem);
    }

    @Override
    public final void refreshTexts() {
        this.words = ConfigUtils.getWords(getContext());

        // A saved row, unless it is -1, takes precedence over the focused one when choosing the
        // title.
        int categoryLoc = this.focusedCategory;

        int savedCategory = this.savedCategory;

        if (savedCategory != -1) {
            categoryLoc = savedCategory;
        }

        updateTitle(categoryLoc);
    }

    public LiveTvFragment() {
    }

    public final boolean scrollToPosition(int categoryLoc, int itemLoc) {
        if (categoryLoc == -1 || itemLoc == -1) {
            return false;
        }
        // An out-of-range row falls back to row 0; the item index is passed on unchecked.
        if (this.categories.size() <= categoryLoc) {
            categoryLoc = 0;
        }

        int[] positions = {itemLoc};

        // The item index travels in a one-element array to DispatchRunnable; true only when the
        // view exists and View.postDelayed accepted the 100 ms post.
        if (this.binding != null && this.binding.categoryList.postDelayed(new DispatchRunnable(this, categoryLoc, positions, 0),100L)) {
            return true;
        }

        return false;
    }

    public final void updateTitle(int categoryLoc) {
        // Out-of-range rows leave the title unchanged; the second word is the channels text for
        // LIVE, movies for VOD and series for any other type.
        if (categoryLoc < this.categories.size()) {
            CategoryModel categoryModel = (CategoryModel) this.categories.get(categoryLoc);

            this.binding.categoryTitle.setText(words.getLatest() + " " + (categoryModel.getType() == CategoryType.LIVE ? words.getChannels() :

                    categoryModel.getType() == CategoryType.VOD ? words.getMovies() : words.getSeries()
            ));
        }
    }

    public final void loadBackdrop(ArrayList urls) {
        // Stored before the context check, so the rotator gets the new list even while detached;
        // an empty list shows no_poster_big and gives the rotator nothing to cycle.
        this.imageUrls = urls;

        if (getContext() == null) {
            return;
        }

        if (!urls.isEmpty()) {
            com.bumptech.glide.Glide.with(getContext()).load((String)urls.get(0)).into(this.binding.backdropImage);
        } else {
            this.binding.backdropImage.setImageResource(R.drawable.no_poster_big);
        }
    }

    public final RealmResults loadStreams(CategoryModel categoryModel) {
        // Chooses the lookup by the position of the category type
        int ordinal = categoryModel.getType().ordinal();
        // Depends on CategoryType's declaration order: ordinal 1 loads movies, 2 loads series and
        // every other value loads channels, so reordering the enum changes which store is queried.
        if (ordinal != 1) {
            if (ordinal != 2) {
                return CategoryPreferences.getInstance(getContext()).getChannels(categoryModel, "", this.settings.isM3u(), 1, false);
            }
            return CategoryPreferences.getInstance(getContext()).getSeries(categoryModel, this.settings.isM3u(), 1);
        }
        return CategoryPreferences.getInstance(getContext()).getMovies(categoryModel, this.settings.isM3u(), 1);
    }

    public final ArrayList collectNonEmptyCategories() {
        ArrayList nonEmpty = new ArrayList();

        // Only entry 1 of each global list is a candidate, and only when that list has more than
        // two entries; it is kept if it has streams, so the result holds at most two categories,
        // primary first.
        if (MyApp.primaryCategories.size() > 2) {
            if (!loadStreams((CategoryModel) MyApp.primaryCategories.get(1)).isEmpty()) {
                nonEmpty.add((CategoryModel)MyApp.primaryCategories.get(1));
            }
        }

        if (MyApp.secondaryCategories.size() > 2) {
            if (!loadStreams((CategoryModel) MyApp.secondaryCategories.get(1)).isEmpty()) {
                nonEmpty.add((CategoryModel)MyApp.secondaryCategories.get(1));
            }
        }

        return nonEmpty;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (getArguments() != null) {
            this.tag = getArguments().getString("tag");
        }

        // Filled here so onCreateView has a list for the adapter before the first resume.
        this.categories = collectNonEmptyCategories();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An existing view is reused, keeping the adapter and rows across view recreation.
        if (this.binding != null) {
            return this.binding.getRoot();
        }

        this.binding = new LiveTvBinding(inflater.inflate(R.layout.live_tv, container, false));

        RecyclerView categoryList = this.binding.categoryList;
        requireContext();
        categoryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        Context context = getContext();
        ArrayList arrayList = this.categories;
        ChannelActionHandler channelActionHandler = new ChannelActionHandler(2, this);
        DetailCallback detailCallback = new DetailCallback(0, this);
        BooleanIgnoreFunction booleanIgnoreFunction = new BooleanIgnoreFunction();
        CategoryAdapter adapter = this.categoryAdapter = new CategoryAdapter(this, context, arrayList, channelActionHandler, detailCallback, booleanIgnoreFunction);
        this.binding.categoryList.setAdapter(adapter);

        // Hiding categories in the settings sends "requestKey" with "refresh", and the rows are
        // rebuilt.
        getParentFragmentManager().setFragmentResultListener("requestKey", this, new CallbackWrapper(2, this));

        return this.binding.getRoot();
    }
}
