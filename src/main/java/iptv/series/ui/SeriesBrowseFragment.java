/*
 * Browses series with two lists: a one-column list of categories in channelGrid and a five-column
 * grid of the selected category's series in categoryGrid, plus a sort spinner and a detail panel
 * for one series. loadCategories picks a starting category and calls loadSeries. loadSeries runs a
 * Realm query through CategoryPreferences, swaps the results into the grid adapter and fetches
 * server details for the first series. bindSeries fills the detail panel from a SeriesModel and
 * its optional InfoSerie. D-pad keys move focus between the list, the grid and the spinner, using
 * categoryPosition and seriesPosition to tell where the selection is.
 */
package iptv.series.ui;

import app.movieinfo.MovieInfoCallback;
import app.movieinfo.SortSelectedListener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;

import io.realm.RealmResults;

import obnefen.iboxt.R;
import obnefen.iboxt.app.MyApp;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.InfoSerie;
import obnefen.iboxt.models.SeriesModel;
import obnefen.iboxt.pages.MainActivity;

import java.util.ArrayList;

import app.movies.adapters.CategoryAdapter;
import app.movies.adapters.RealmItemAdapter;
import app.movies.adapters.StringListAdapter;

import app.movies.listeners.DetailCallback;
import app.movies.listeners.DispatchRunnable;

import app.channel.ActionDispatcher;

import app.databinding.LiveVerticalSpinnerBindingBase;
import app.databinding.LiveVerticalSpinnerLandscapeBinding;

import app.iptv.BaseFragment;

import app.tasks.DeferredRunnable;
import app.dispatch.ExitDialogListener;
import kotlin.jvm.functions.Function1;
import utils.CategoryPreferences;
import utils.ConfigUtils;
import app.api.ApiFactory;
import device.DeviceUtils;

public class SeriesBrowseFragment extends BaseFragment {

    public MainActivity activity;
    public LiveVerticalSpinnerBindingBase binding;
    /**
     * Last selected position in the category list [0] and the series grid [1], indexed by
     * focusedList; -1 means there is nothing to restore.
     */
    public final int[] lastPositions = {-1, -1};
    public DeferredRunnable loadTask;
    public CategoryAdapter categoryAdapter;
    /**
     * Copy of the categories that the adapter and queries index into; selectedCategory and
     * categoryPosition are positions in it.
     */
    public ArrayList categoryList = new ArrayList();
    public RealmResults seriesList = null;
    public ArrayList spinnerItems = new ArrayList();
    /**
     * Index into categoryList of the category whose series are shown.
     */
    public int selectedCategory = 0;
    /**
     * Sort option passed to the series query and shown in the spinner; onCreateView seeds it from
     * the "series_order" preference.
     */
    public int selectedSort = 0;
    public int categoryPosition = 0;
    public int seriesPosition = 0;
    /**
     * 0 for the category list, 1 for the series grid, -1 for neither; requestContentFocus uses it
     * to pick the view to refocus.
     */
    public int focusedList = -1;
    public Handler handler;
    public RealmItemAdapter seriesAdapter;
    public BackdropRunnable scrollTask;
    /**
     * Backdrop image URLs for the series shown last, set by bindSeries.
     */
    public ArrayList backdropUrls = new ArrayList();
    public String currentBackdropUrl = "";
    /**
     * Static, so it outlives this fragment; onResume compares its size with MyApp.seriesCategories
     * to decide whether to reload.
     */
    public static ArrayList cachedCategories = new ArrayList();

    public SeriesBrowseFragment() {
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only the sizes are compared, so a change that keeps the count does not reload the
        // categories. categoryAdapter is set in onCreateView, which the fragment lifecycle runs
        // before onResume.
        if (cachedCategories.size() != MyApp.seriesCategories.size()) {
            loadCategories();
        }
        this.categoryAdapter.notifyItemChanged(0);
        this.categoryAdapter.notifyItemChanged(2);
        requestContentFocus();
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        // Key-up events always return false here.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;

        switch (code) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // From the category list, right goes to the series grid, or to the sort spinner
                // when the grid has no items.
                if (binding.channelGrid.hasFocus()) {
                    if (this.binding.categoryGrid.getAdapter().getItemCount() > 0) {
                        this.binding.categoryGrid.requestFocus();
                    } else {
                        binding.sortSpinner.requestFocus();
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // In the five-column grid, seriesPosition % 5 == 0 marks the leftmost column, e.g.
                // 0, 5 or 10; left from there, or from the spinner, returns to the category list.
                if ((this.binding.categoryGrid.hasFocus() && this.seriesPosition % 5 == 0) || binding.sortSpinner.hasFocus()) {
                    binding.channelGrid.requestFocus();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (binding.categoryGrid.hasFocus()) {
                    // Positions 0 to 4 form the grid's top row, so up from them goes to the sort
                    // spinner.
                    if (this.seriesPosition < 5) {
                        binding.sortSpinner.requestFocus();
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (binding.sortSpinner.hasFocus()) {
                    binding.categoryGrid.requestFocus();
                    return true;
                }
                break;
            // rewind / fast-forward jump ten items in the focused list
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (this.binding.channelGrid.hasFocus()) {
                    // The jump back needs a position above 10, so 25 becomes 15, while 10 or less
                    // stays where it is.
                    if (categoryPosition > 10) {
                        this.categoryPosition = categoryPosition - 10;
                        binding.channelGrid.setSelectedPosition(categoryPosition);
                    }
                } else if (this.binding.categoryGrid.hasFocus()) {
                    if (seriesPosition > 10) {
                        this.seriesPosition = seriesPosition - 10;
                        binding.categoryGrid.setSelectedPosition(seriesPosition);
                    }
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (this.binding.channelGrid.hasFocus()) {
                    // A forward jump needs the position below size - 11: with 30 categories, 18
                    // becomes 28 and 19 stays, so the result never passes size - 2.
                    if (this.categoryPosition < this.categoryList.size() - 11) {
                        categoryPosition = categoryPosition + 10;
                        this.binding.channelGrid.setSelectedPosition(this.categoryPosition);
                    }
                } else if (this.binding.categoryGrid.hasFocus()) {
                    if (this.seriesPosition < this.seriesList.size() - 11) {
                        seriesPosition = seriesPosition + 10;
                        this.binding.categoryGrid.setSelectedPosition(this.seriesPosition);
                    }
                }
                break;
        }

        // Media keys also end here, so they are reported as unhandled even after a jump.
        return false;
    }

    @Override
    public final boolean requestContentFocus() {
        if (this.focusedList == -1) {
            return false;
        }
        int index = this.focusedList;
        // lastPositions is indexed by focusedList, so focusedList must be 0 or 1 at this point.
        int pos = this.lastPositions[index];
        if (pos == -1) {
            return false;
        }
        View targetView = null;
        if (index != 0) {
            if (index != 1) {
                targetView = null;
            } else {
                targetView = this.binding.categoryGrid;
            }
        } else {
            targetView = this.binding.channelGrid;
        }
        // Focus is restored 100 ms later by a DispatchRunnable given the view and the saved
        // position; true only means that this was scheduled.
        targetView.postDelayed(new DispatchRunnable(this, targetView, pos, 3), 100L);
        return true;
    }

    @Override
    public final void refreshTexts() {
        words = ConfigUtils.getWords(getContext());
        binding.descriptionText.setText(words.getSeries());
    }


    /**
     * The request is queued, and MovieInfoCallback hands its result to callback later. If building
     * or queuing the request throws, callback gets null at once, so every callback must accept
     * null.
     */
    public final void fetchSeriesInfo(String seriesId, Function1 callback) {
        try {
            ApiFactory.create(settings.getServerUrl())
                    .getSeriesInfo(settings.getUsername(), settings.getPassword(), seriesId)
                    .enqueue(new MovieInfoCallback(callback, 1));

        } catch (Exception e) {
            callback.invoke(null);
        }
    }


    public final void loadCategories() {
        // cachedCategories now refers to the same list object as MyApp.seriesCategories, while
        // categoryList is a separate copy.
        cachedCategories = MyApp.seriesCategories;
        this.categoryList = new ArrayList(cachedCategories);
        // Null on the first call from onCreateView, which builds the adapter afterwards from
        // categoryList.
        if (this.categoryAdapter != null) {
            this.categoryAdapter.categories = this.categoryList;
            this.categoryAdapter.notifyDataSetChanged();
        }
        int firstIndex = 0;
        // Starts on the first category whose series query, with sort 0, is non-empty. For
        // categories A (empty) and B (3 series) that is index 1; if every category is empty, index
        // 0 is kept.
        for (int i = 0; i < categoryList.size(); i++) {
            RealmResults items = CategoryPreferences.getInstance(getContext()).getSeries((CategoryModel) categoryList.get(i), settings.isM3u(), 0);
            if (!items.isEmpty()) {
                firstIndex = i;
                break;
            }
        }
        this.selectedCategory = firstIndex;
        loadSeries();

    }

    public final void bindSeries(InfoSerie info, SeriesModel stream) {

        // Backdrops come from the info's backdrop_path list. Only when that yields none does it
        // fall back to the stream image and then to the stream icon, so at most one fallback URL
        // is added.
        ArrayList backdrops = new ArrayList();

        if (stream != null) {
            if (info != null && info.getInfo() != null && info.getInfo().getBackdrop_path() != null) {
                backdrops.addAll(info.getInfo().getBackdrop_path());
            }

            if (backdrops.isEmpty()) {
                if (stream.getImage() != null && !stream.getImage().isEmpty()) {
                    backdrops.add(stream.getImage());
                } else if (stream.getStream_icon() != null && !stream.getStream_icon().isEmpty()) {
                    backdrops.add(stream.getStream_icon());
                }
            }
        }

        // Replaced even when stream is null, which leaves an empty list and the placeholder image.
        this.backdropUrls = backdrops;
        // Without a context only the image load is skipped; the view updates below still run.
        if (getContext() != null) {
            if (!backdrops.isEmpty()) {
                Glide.with(getContext())
                        .load((String) backdrops.get(0))
                        .into(binding.firstIcon);
            } else {
                binding.firstIcon.setImageResource(R.drawable.marq);
            }
        }


        binding.thirdIcon.setVisibility(View.GONE);

        // A null stream stops here, so the text fields keep the previous series' values.
        if (stream == null) return;

        if (stream.isIs_favorite()) {
            binding.fourthIcon.setVisibility(View.VISIBLE);
        } else {
            binding.fourthIcon.setVisibility(View.GONE);
        }

        binding.headerText.setText(stream.getName());
        binding.subtitleText.setText(stream.getPlot());
        // Restarts the pending scroll task so that it runs again for the newly shown series.
        if (this.handler != null && this.scrollTask != null) {
            handler.removeCallbacks(this.scrollTask);
            handler.post(this.scrollTask);
        }

        if (stream.getGenre().isEmpty()) {
            binding.controlsLayout.setVisibility(View.GONE);
        } else {
            binding.controlsLayout.setVisibility(View.VISIBLE);
            binding.timeText.setText(stream.getGenre());
        }
        // Only the part before the first "-" is shown: "2019-05-01" gives "2019 •", while null or
        // a date starting with "-" gives an empty text.
        binding.yearText.setText(((stream.getReleaseDate() == null || stream.getReleaseDate().split("-")[0].isEmpty()) ? "" : stream.getReleaseDate().split("-")[0] + " •"));

        // Without season data the count falls back to "1 Season"; both branches make castText
        // visible.
        if (info != null && info.getSeasons() != null && !info.getSeasons().isEmpty()) {
            binding.castText.setVisibility(View.VISIBLE);
            binding.castText.setText(DeviceUtils.formatSeasons(info.getSeasons().size()));
        } else {
            binding.castText.setVisibility(View.VISIBLE);
            binding.castText.setText("1 Season");
        }


        binding.ratingText.setText("HD");


        setTextOrHide(binding.genreText, stream.getAge());
        // String.valueOf never returns an empty string, so directorText is always shown, holding
        // the rating as text.
        setTextOrHide(binding.directorText, String.valueOf(stream.getRating()));
        setTextOrHide(binding.titleText, stream.getCast());
        setTextOrHide(binding.durationText, stream.getDirector());
    }

    /**
     * Both null and "" hide the view; its old text stays set but is no longer visible.
     */
    public static void setTextOrHide(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Queries the selected category with the current sort and filter. With no category there is
     * nothing to query, and the grid is left as it is.
     */
    public final void loadSeries() {
        if (this.categoryList.isEmpty()) return;
        // selectedCategory must be a valid index into categoryList; selectedSort is passed
        // straight to the query.
        RealmResults list = CategoryPreferences.getInstance(getContext()).getSeries((CategoryModel) this.categoryList.get(selectedCategory), settings.isM3u(), selectedSort);
        seriesList = list;

        RealmItemAdapter adapter = this.seriesAdapter;
        if (adapter != null) {
            // swap the adapter's data and move its change listener to the new results
            if (adapter.autoUpdate) {
                if (adapter.isDataValid()) {
                    // When the adapter is already attached, the change listener is removed from
                    // the old results before addChangeListener(list) re-registers it. This keeps a stale result
                    // from driving the adapter.
                    adapter.removeChangeListener(adapter.collection);
                }
                adapter.addChangeListener(list);
            }
            // With autoUpdate off, only the collection is swapped and no change listener is added.
            adapter.collection = list;
            adapter.notifyDataSetChanged();
        }

        if (!seriesList.isEmpty()) {
            // Details for the first series are fetched, and the grid selection goes back to
            // position 0.
            fetchSeriesInfo(((SeriesModel) seriesList.get(0)).getSeries_id(), new DetailCallback(4,this));
            binding.categoryGrid.setSelectedPosition(0);
        } else {
            // An empty category clears the whole detail panel, including secondIcon, which
            // bindSeries does not touch.
            binding.firstIcon.setImageResource(R.drawable.marq);
            binding.thirdIcon.setVisibility(View.GONE);
            binding.headerText.setText("");
            binding.subtitleText.setText("");
            binding.controlsLayout.setVisibility(View.GONE);
            binding.yearText.setText("");
            binding.ratingText.setText("");
            binding.castText.setText("");
            binding.genreText.setText("");
            binding.directorText.setText("");
            binding.titleText.setText("");
            binding.durationText.setText("");
            binding.secondIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle saved) {
        super.onCreate(saved);
        if (getArguments() != null) {
            // Fills the inherited tag field from the "tag" argument when arguments exist.
            tag = getArguments().getString("tag");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A binding kept from an earlier view is reused as is, so the setup below runs only while
        // binding is still null.
        if (binding != null) return binding.getRoot();

        binding = new LiveVerticalSpinnerLandscapeBinding(inflater.inflate(R.layout.live_vertical_spinner, container, false));
        // refreshTexts must run before getSortOptions(words) below, which builds the spinner
        // labels from the words it loads.
        refreshTexts();
        // TV layouts set the columns on the grid views themselves; other devices use RecyclerView
        // layout managers with the same shape, a vertical one-column list and a five-column grid.
        // The five columns match the % 5 and < 5 checks in handleKeyEvent.
        if (ConfigUtils.isTv(getContext())) {
            binding.channelGrid.setNumColumns(1);
            binding.channelGrid.setLoop(false);
            binding.channelGrid.setPreserveFocusAfterLayout(true);
            binding.categoryGrid.setNumColumns(5);
            binding.categoryGrid.setLoop(false);
            binding.categoryGrid.setPreserveFocusAfterLayout(true);
        } else {
            binding.channelGrid.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            binding.categoryGrid.setLayoutManager(new GridLayoutManager(getContext(), 5));
        }


        // loadCategories runs before the adapters exist, so the adapter swap in its loadSeries is
        // skipped. The adapters below are then built from categoryList, selectedCategory and
        // seriesList.
        loadCategories();
        CategoryAdapter adapterCategory = new CategoryAdapter(
                getContext(),
                categoryList,
                this.selectedCategory,
                settings.isM3u(),
                false,
                new ActionDispatcher(6, this)
        );
        this.categoryAdapter = adapterCategory;
        binding.channelGrid.setAdapter(adapterCategory);
        binding.channelGrid.setSelectedPosition(selectedCategory);
        binding.channelGrid.requestFocus();

        RealmItemAdapter adapter = new RealmItemAdapter(seriesList, 0);
        adapter.focusedPosition = -1;
        adapter.context = getContext();
        seriesAdapter = adapter;


        adapter.tag = new ExitDialogListener(25, this);

        this.binding.categoryGrid.setAdapter(seriesAdapter);

        spinnerItems = ConfigUtils.getSortOptions(words);

        // Falls back to option 1 when "series_order" has never been saved.
        selectedSort = settings.preferences.getInt("series_order", 1);

        StringListAdapter stringListAdapter = new StringListAdapter(
                getContext(),
                this.spinnerItems
        );

        binding.sortSpinner.setAdapter(stringListAdapter);
        binding.sortSpinner.setSelection(selectedSort);
        binding.sortSpinner.setOnItemSelectedListener(new SortSelectedListener(1,this));

        Looper looper = Looper.getMainLooper();
        // The handler uses the main looper, so the backdrop and scroll tasks run on the UI thread.
        this.handler = new Handler(looper);

        // Mode 0 handles the backdrop; the mode 1 instance is kept in scrollTask so that
        // bindSeries and onDestroy can reach it.
        BackdropRunnable backdropTask = new BackdropRunnable(this, 0);

        this.scrollTask = new BackdropRunnable(this, 1);

        // Only the backdrop task is posted now. The scroll task is posted again from bindSeries.
        this.handler.post(backdropTask);

        return binding.getRoot();
    }


    /**
     * Stops the pending scroll task so it cannot touch views after this point.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.handler != null && this.scrollTask != null) {
            this.handler.removeCallbacks(this.scrollTask);
        }
    }
}
