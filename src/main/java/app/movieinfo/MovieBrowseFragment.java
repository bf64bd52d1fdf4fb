/*
 * Shows a two-pane movie browser: a list of categories in channelGrid beside a five-column grid of
 * that category's movies in categoryGrid, plus a detail panel and a sort spinner. onCreateView
 * builds the views once and loads categories from MyApp.movieCategories. It picks the first
 * category that has movies and hands that category's Realm results to the movie adapter.
 * showFirstMovie then asks the server for the first movie's details, which bindMovieDetails writes
 * into the panel. Key handling moves D-pad focus between the two grids and the spinner, and
 * openMovie replaces this fragment with a detail fragment on the back stack.
 */
package app.movieinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.realm.RealmResults;

import obnefen.iboxt.R;
import obnefen.iboxt.app.MyApp;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.MovieInfo;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.WordModels;
import obnefen.iboxt.pages.MainActivity;

import java.util.ArrayList;

import app.movies.adapters.CategoryAdapter;
import app.movies.adapters.RealmItemAdapter;
import app.movies.adapters.StringListAdapter;
import app.databinding.LiveVerticalBindingBase;
import app.databinding.LiveVerticalSpinnerBinding;
import app.iptv.BaseFragment;
import app.movies.listeners.DispatchRunnable;
import app.movies.listeners.DetailCallback;
import app.channel.ActionDispatcher;
import app.dispatch.ExitDialogListener;
import app.tasks.DeferredRunnable;
import kotlin.jvm.functions.Function1;
import app.api.ApiFactory;
import utils.ConfigUtils;
import utils.CategoryPreferences;
import device.DeviceUtils;

public class MovieBrowseFragment extends BaseFragment {
    public MainActivity activity;
    public LiveVerticalBindingBase binding;
    public ArrayList<CategoryModel> categories = new ArrayList<>();
    /**
     * The Realm results shown in categoryGrid; null when there are no categories.
     */
    public RealmResults movies = null;
    public ArrayList<String> orderList = new ArrayList<>();
    /**
     * Index into categories of the category whose movies are loaded, set by reloadCategories and
     * passed to the category adapter.
     */
    public int categoryIndex = 0;
    public int sortOrder = 0;
    /**
     * Selected rows used by the rewind and fast-forward jumps; moviePosition also decides edge
     * moves in handleKeyEvent, because the movie grid has five columns.
     */
    public int categoryPosition = 0;
    public int moviePosition = 0;
    public RealmItemAdapter movieAdapter;
    public Handler handler;

    /**
     * Which grid requestContentFocus restores: 0 for channelGrid, 1 for categoryGrid, -1 for none.
     * It indexes lastPositions, whose two entries hold the remembered row per grid, with -1
     * meaning no row.
     */
    public int focusedColumn = -1;
    public final int[] lastPositions = new int[]{-1, -1};
    public ArrayList<String> backdropUrls = new ArrayList<>();
    /**
     * Static, so it outlives this fragment. It holds the same list reference as
     * MyApp.movieCategories from the last reload, and onResume compares sizes against it to detect
     * a changed category set.
     */
    public static ArrayList<CategoryModel> cachedCategories = new ArrayList<>();
    public DeferredRunnable loadTask;
    public CategoryAdapter categoryAdapter;
    public BrowseTask scrollTask;
    public String currentBackdropUrl = "";

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args != null) {
            tag = args.getString("tag");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once per fragment instance. When the user comes back from the
        // back stack after openMovie, the old binding, adapters and selections are reused rather
        // than rebuilt.
        if (binding != null) {
            return binding.getRoot();
        }
        binding = new LiveVerticalSpinnerBinding(inflater.inflate(R.layout.fragment_movies, container, false));

        refreshTexts();

        // On TV the leanback-style grids are set directly: one column for categories and five for
        // movies, with no wrap-around and focus kept across relayouts. Other devices get a
        // vertical list and a five-column GridLayoutManager instead.
        if (ConfigUtils.isTv(getContext())) {
            binding.channelGrid.setNumColumns(1);
            binding.channelGrid.setLoop(false);
            binding.channelGrid.setPreserveFocusAfterLayout(true);
            binding.categoryGrid.setNumColumns(5);
            binding.categoryGrid.setLoop(false);
            binding.categoryGrid.setPreserveFocusAfterLayout(true);
        } else {
            binding.channelGrid.setLayoutManager(
                    new LinearLayoutManager(getContext(), 1, false)
            );
            binding.categoryGrid.setLayoutManager(
                    new GridLayoutManager(getContext(), 5)
            );
        }

        // ===== Load vod categories
        reloadCategories();

        categoryAdapter = new CategoryAdapter(getContext(), categories, categoryIndex, settings.isM3u(), true, new ActionDispatcher(4, this));

        binding.channelGrid.setAdapter(categoryAdapter);
        binding.channelGrid.setSelectedPosition(categoryIndex);
        binding.channelGrid.requestFocus();

        movieAdapter = new RealmItemAdapter(movies, 1);
        movieAdapter.focusedPosition = -1;
        movieAdapter.context = getContext();
        movieAdapter.tag = new ExitDialogListener(18, this);
        binding.categoryGrid.setAdapter(movieAdapter);

        // ===== Create sort options strings
        orderList = ConfigUtils.getSortOptions(words);
        // The saved index defaults to 1 when no preference exists. It must be a valid position in
        // orderList for setSelection.
        sortOrder = settings.preferences.getInt("vod_order", 1);
        StringListAdapter sortAdapter = new StringListAdapter(getContext(), orderList);
        binding.sortSpinner.setAdapter(sortAdapter);
        binding.sortSpinner.setSelection(sortOrder);
        binding.sortSpinner.setOnItemSelectedListener(new SortSelectedListener(0, this));

        handler = new Handler(Looper.getMainLooper());

        // The start task is posted instead of run inline so it executes after this method returns
        // and the view is attached; scrollTask is built once here and reused by
        // bindMovieDetails and onDestroy.
        BrowseTask startTask = new BrowseTask(this, 0);
        scrollTask = new BrowseTask(this, 1);
        handler.post(startTask);

        return binding.getRoot();
    }

    public final void loadMoviesForCategory() {
        // With no categories there is no category at categoryIndex 0, so the grid gets no data
        // (null, which the adapter shows as empty); reloadCategories calls this even when the
        // cached list is empty.
        RealmResults results = categories.isEmpty() ? null : CategoryPreferences.getInstance(getContext()).getMovies(categories.get(categoryIndex), settings.isM3u(), sortOrder);
        // Stored before the adapter swap so that showFirstMovie, and the movieAdapter constructed
        // later in onCreateView, both see the new results.
        movies = results;

        RealmItemAdapter realmAdapter = movieAdapter;
        if (realmAdapter != null) {
            // swap the adapter's realm data and its change listener
            if (realmAdapter.autoUpdate) {
                // The old collection's listener is detached only while its data is still valid,
                // and a listener is attached only to non-null results. Switching to an empty
                // category therefore leaves no listener registered.
                if (realmAdapter.isDataValid()) {
                    realmAdapter.removeChangeListener(realmAdapter.collection);
                }
                if (results != null)
                    realmAdapter.addChangeListener(results);
            }
            realmAdapter.collection = results;
            realmAdapter.notifyDataSetChanged();
        }
        showFirstMovie();
    }

    public final void reloadCategories() {
        cachedCategories = MyApp.movieCategories;
        // The fragment gets its own copy, so later changes to the shared app list do not alter the
        // adapter's data until the next reload.
        ArrayList<CategoryModel> list = categories = new ArrayList<>(cachedCategories);
        CategoryAdapter adapter = categoryAdapter;
        if (adapter != null) {
            adapter.categories = list;
            adapter.notifyDataSetChanged();
        }
        // pick the first category that has movies
        int defaultCatIndex = 0;
        for (int i = 0; i < categories.size(); i++) {
            CategoryModel cat = categories.get(i);
            // The probe uses sort order 0 rather than sortOrder, because it only tests for
            // emptiness. If every category is empty, or the list is empty, index 0 is kept.
            RealmResults catMovies = CategoryPreferences.getInstance(getContext()).getMovies(cat, settings.isM3u(), 0);
            if (catMovies.isEmpty()) continue;
            defaultCatIndex = i;
            break;
        }
        categoryIndex = defaultCatIndex;
        loadMoviesForCategory();
    }

    public final void bindMovieDetails(MovieInfo info, MovieModel item) {

        // Backdrop choice runs in a fixed order: the full backdrop list, else the large cover,
        // else the movie image. Without details, only the list item's stream icon is used. Only
        // the first URL is displayed.
        backdropUrls = new ArrayList<>();
        if (info != null) {
            if (info.getBackdropPath() != null && !info.getBackdropPath().isEmpty()) {
                backdropUrls.addAll(info.getBackdropPath());
            } else if (info.getCoverBig() != null && !info.getCoverBig().isEmpty()) {
                backdropUrls.add(info.getCoverBig());
            } else if (info.getMovieImage() != null && !info.getMovieImage().isEmpty()) {
                backdropUrls.add(info.getMovieImage());
            }
        } else {
            backdropUrls.add(item.getStreamIcon());
        }

        // getContext() is null once the fragment is detached, and Glide needs a live context, so no image
        // is loaded then.
        if (getContext() != null) {
            if (!backdropUrls.isEmpty()) {
                com.bumptech.glide.Glide.with(getContext())
                        .load(backdropUrls.get(0))
                        .into(binding.firstIcon);
            } else {
                binding.firstIcon.setImageResource(R.drawable.bg_backdrop);
            }
        }

        // The favourite and header fields come from the list item, so they update even when
        // details failed to load.
        if (item.isIs_favorite()) {
            binding.fourthIcon.setVisibility(View.VISIBLE);
        } else {
            binding.fourthIcon.setVisibility(View.GONE);
        }

        binding.thirdIcon.setVisibility(View.VISIBLE);

        binding.headerText.setText(item.getName());

        // With no details, the panel's other text fields keep whatever the previous movie left
        // there.
        if (info == null)
            return;

        // Bind to UI
        binding.subtitleText.setText(info.getPlot());

        if (handler != null) {
            if (scrollTask != null) {
                // Removing before posting keeps at most one pending scrollTask in the queue,
                // however fast the selection changes.
                handler.removeCallbacks(scrollTask);
                handler.post(scrollTask);
            }
        }

        if (info.getGenre() == null || info.getGenre().isEmpty()) {
            binding.controlsLayout.setVisibility(View.GONE);
        } else {
            binding.controlsLayout.setVisibility(View.VISIBLE);
            binding.timeText.setText(info.getGenre());
        }

        // Only the part before the first dash is shown, so "2019-05-01" becomes "2019". A date
        // with no dash is shown whole.
        binding.yearText.setText(info.getReleasedate() != null && !info.getReleasedate().split("-")[0].isEmpty() ? info.getReleasedate().split("-")[0] : "");

        String[] durationParts = new String[]{};
        if (info.getDuration() != null) {
            durationParts = info.getDuration().split(":");
        }
        // An "HH:MM:SS" value such as "01:45:00" splits into three parts and is shown as "1h 45m".
        // Any value with fewer colons, such as "105 min", is shown unchanged.
        if (durationParts.length > 2) {
            setTextOrHide(binding.castText, Integer.parseInt(durationParts[0]) + "h " + Integer.parseInt(durationParts[1]) + "m");
        } else
            setTextOrHide(binding.castText, info.getDuration());
        // Each info value goes into the view named here, regardless of that view's name: age into
        // genreText, rating into directorText, actors into titleText and director into
        // durationText.
        setTextOrHide(binding.genreText, info.getAge());
        setTextOrHide(binding.directorText, String.valueOf(info.getRating()));
        setTextOrHide(binding.titleText, info.getActors());
        setTextOrHide(binding.durationText, info.getDirector());
        if (info.getRatingMpaa() == null)
            binding.secondIcon.setVisibility(View.GONE);
        else {
            binding.secondIcon.setVisibility(View.VISIBLE);
            binding.secondIcon.setImageResource(DeviceUtils.getMpaaIcon(info.getRatingMpaa()));
        }
    }

    /**
     * A null or empty value hides the view but leaves its old text in place. A later non-empty
     * value both sets the text and shows the view again.
     */
    public static void setTextOrHide(TextView tv, String value) {
        if (!TextUtils.isEmpty(value)) {
            tv.setText(value);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    public final void showExternalPlayerDialog(int playerType) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(words.getInstall_external_player());
        builder.setMessage(words.getWant_external_player());
        // The dialog cannot be dismissed by back or an outside tap, so one of the two buttons must
        // be chosen. playerType is handed on to the OK listener.
        builder.setCancelable(false);
        builder.setPositiveButton(words.getOk(), new PlayerChoiceListener(this, playerType, 1));
        builder.setNegativeButton(words.getCancel(), new DialogCancelListener(1));

        builder.create().show();
    }

    /**
     * Runs asynchronously: onResult is invoked by MovieInfoCallback when the request completes. If
     * building or enqueuing the request throws, onResult gets null immediately on the calling
     * thread, and bindMovieDetails must then handle a null info.
     */
    public final void fetchMovieInfo(String movieId, Function1 onResult) {
        try {
            ApiFactory.create(settings.getServerUrl())
                    .getVodInfo(settings.getUsername(), settings.getPassword(), movieId)
                    .enqueue(new MovieInfoCallback(onResult, 0));
        } catch (Exception e) {
            onResult.invoke(null);
        }
    }

    public final void showFirstMovie() {
        if (movies != null && !movies.isEmpty()) {
            // Details are requested only for the first movie, and that grid row is selected so
            // focus and panel agree. An empty or null result set instead resets every panel field
            // to blank.
            fetchMovieInfo(((MovieModel) movies.get(0)).getStream_id(), new DetailCallback(2, this));
            binding.categoryGrid.setSelectedPosition(0);
        } else {
            binding.firstIcon.setImageResource(R.drawable.bg_backdrop);
            binding.thirdIcon.setVisibility(View.GONE);
            binding.fourthIcon.setVisibility(View.GONE);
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
    public final void refreshTexts() {
        // The reloaded words are also stored in the field, so the sort options built later in
        // onCreateView use the current language.
        WordModels models = words = ConfigUtils.getWords(getContext());
        this.binding.descriptionText.setText(models.getMovies());
    }

    @Override
    public final boolean requestContentFocus() {
        // Returns false without doing anything when no grid or row has been remembered.
        if (focusedColumn == -1 || lastPositions[focusedColumn] == -1)
            return false;
        View view = null;
        int position = lastPositions[focusedColumn];
        switch (focusedColumn) {
            case 0:
                view = binding.channelGrid;
                break;
            case 1:
                view = binding.categoryGrid;
                break;
        }
        // The focus restore is posted with a 100 ms delay so it runs after the grid has been laid
        // out again, for example on resume.
        view.postDelayed(new DispatchRunnable(this, view, position, 1), 100);
        return true;
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent event) {
        // Only key-down events are handled. The method returns true only when it moved focus
        // itself, so the rewind and fast-forward jumps still return false.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (binding.sortSpinner.hasFocus()) {
                    binding.categoryGrid.requestFocus();
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                // Positions 0 to 4 are the top row of the five-column grid, so Up leaves the grid
                // only from that row.
                if (binding.categoryGrid.hasFocus() && moviePosition < 5) {
                    binding.sortSpinner.requestFocus();
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (binding.channelGrid.hasFocus()) {
                    if (binding.categoryGrid.getAdapter().getItemCount() > 0) {
                        binding.categoryGrid.requestFocus();
                        return true;
                    } else {
                        binding.sortSpinner.requestFocus();
                        return true;
                    }
                }
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                // && binds tighter than ||, so focus moves left either from the grid's first
                // column (for example position 10, since 10 % 5 == 0, but not 7) or from the
                // spinner.
                if (binding.categoryGrid.hasFocus() && moviePosition % 5 == 0 || binding.sortSpinner.hasFocus()) {
                    binding.channelGrid.requestFocus();
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (binding.channelGrid.hasFocus()) {
                    // Jumps back 10 rows only when the position is above 10: 15 becomes 5, but 10
                    // stays put.
                    if (categoryPosition > 10) {
                        categoryPosition -= 10;
                        binding.channelGrid.setSelectedPosition(categoryPosition);
                    }
                } else if (binding.categoryGrid.hasFocus()) {
                    if (moviePosition > 10) {
                        moviePosition -= 10;
                        binding.categoryGrid.setSelectedPosition(moviePosition);
                    }
                }
                break;

            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (binding.channelGrid.hasFocus()) {
                    // Jumps forward 10 rows only while the position is below size - 11. With 30
                    // categories the highest position that can jump is 18, which moves to 28, so
                    // the target always stays in range.
                    if (categoryPosition < categories.size() - 11) {
                        categoryPosition += 10;
                        binding.channelGrid.setSelectedPosition(categoryPosition);
                    }
                } else if (binding.categoryGrid.hasFocus()) {
                    if (movies != null && moviePosition < movies.size() - 11) {
                        moviePosition += 10;
                        binding.categoryGrid.setSelectedPosition(moviePosition);
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Categories are reloaded only when the count differs. A change that keeps the same number
        // of categories is not picked up here.
        if (cachedCategories.size() != MyApp.movieCategories.size())
            reloadCategories();
        categoryAdapter.notifyItemChanged(0);
        categoryAdapter.notifyItemChanged(2);
        requestContentFocus();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removing the queued scrollTask stops it from running after the fragment is destroyed.
        if (handler != null && scrollTask != null) {
            handler.removeCallbacks(scrollTask);
        }
    }

    public static void openMovie(MovieBrowseFragment fragment, MovieModel movie) {
        // For M3U playlists the category name comes from the movie itself; otherwise it is looked
        // up from the movie's category id.
        MovieInfoFragment details = MovieInfoFragment.newInstance(movie.getName(), movie.getStream_id(), fragment.settings.isM3u() ? movie.getCategory_name() : DeviceUtils.getMovieCategoryName(movie.getCategory_id()), fragment.activity);
        FragmentManager fragmentManager = fragment.getParentFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_container, details, null);
        // Adding to the back stack lets Back return to this fragment, whose onCreateView then
        // reuses the existing binding.
        transaction.addToBackStack(null);
        transaction.commit();
        // Both grids take focus ahead of their children while the detail fragment is shown.
        fragment.binding.categoryGrid.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        fragment.binding.channelGrid.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }
}
