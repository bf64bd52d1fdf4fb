/*
 * Search results screen with three horizontal rows of live channels, movies and series, each fed
 * by a MediaAdapter whose SelectionHandler reports focus and clicks back here. Focus events store
 * the row's item position in selectedPositions and set currentTab, and requestContentFocus later
 * uses both to put focus back on that item after onResume. Text typed in the search input goes to
 * a ChannelSearchWatcher, and handleKeyEvent steps D-pad focus through focusableViews. Opening a
 * movie or series puts a detail fragment in activity_container on the back stack, so BACK returns
 * to this fragment.
 */
package obnefen.iboxt.livetv;

import app.channel.ChannelSearchWatcher;
import app.channel.ClickHandler;

import app.movieinfo.MovieInfoFragment;

import app.movies.listeners.DispatchRunnable;

import app.movies.adapters.MediaAdapter;

import app.databinding.SearchFragmentBinding;

import app.iptv.BaseFragment;

import device.DeviceUtils;

import utils.ConfigUtils;
import utils.CategoryPreferences;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.realm.RealmResults;

import obnefen.iboxt.R;
import obnefen.iboxt.base.view.LiveHorizontalGridView;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.WordModels;
import obnefen.iboxt.pages.MainActivity;

import java.util.ArrayList;
import java.util.Collections;

public class LiveTvFragment extends BaseFragment {
    /**
     * Created in onCreateView and passed to the grids there; the series adapter starts with
     * seriesResults as its selection, while the other two start with empty lists.
     */
    public MediaAdapter liveChannelAdapter;
    public MediaAdapter movieAdapter;
    public MediaAdapter seriesAdapter;

    public SearchFragmentBinding binding;
    /** This screen's settings and words, loaded in onCreate. */
    public CategoryPreferences prefs;
    public WordModels wordModels;
    public RealmResults channelResults;
    public RealmResults movieResults;
    public RealmResults seriesResults;
    public MainActivity activity;

    // ===== UI STATE =====
    public final int[] selectedPositions = {-1, -1, -1};
    /**
     * Ordered focus chain used by the D-pad up/down handling in handleKeyEvent.
     */
    public final ArrayList<View> focusableViews = new ArrayList<>();
    /**
     * Stays -1 until an item in some row gets focus, and indexes selectedPositions from then on.
     */
    public int currentTab = -1;
    /**
     * True when the fragment was opened with a non-empty "search_key" argument; in that case BACK
     * pops the back stack.
     */
    public boolean isSearchMode = false;

    public final void openMovieDetail(MovieModel movie) {
        // In M3U mode the movie carries its category name; otherwise the name is looked up from
        // the category id.
        MovieInfoFragment detailFragment = MovieInfoFragment.newInstance(movie.getName(), movie.getStream_id(), prefs.isM3u() ? movie.getCategory_name() : DeviceUtils.getMovieCategoryName(movie.getCategory_id()), activity);
        FragmentManager fragmentManager = getParentFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.activity_container, detailFragment, null);
        // Adding to the back stack lets BACK return here, and onCreateView then reuses the
        // existing binding.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        // 131072 is ViewGroup.FOCUS_BEFORE_DESCENDANTS, applied to all three rows once this screen
        // has been replaced.
        binding.liveChannelGrid
                .setDescendantFocusability(131072);
        binding.seriesGrid
                .setDescendantFocusability(131072);
        binding.movieGrid
                .setDescendantFocusability(131072);
    }


    // ================= LIFECYCLE =================

    @Override
    public final void refreshTexts() {
        // Words are fetched again on every call, so calling this after the language data changes
        // relabels the screen.
        wordModels = ConfigUtils.getWords(getContext());
        binding.liveTvLabel.setText(wordModels.getLive_tv());
        binding.moviesLabel.setText(wordModels.getMovies());
        binding.seriesLabel.setText(wordModels.getSeries());
        binding.searchInput.setHint(wordModels.getSearch_by_title());
        binding.searchLabel.setText(wordModels.getSearch());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new CategoryPreferences(getContext(), 0);
        wordModels = ConfigUtils.getWords(getContext());
        if (getArguments() != null) {
            // Keeps the "tag" argument in the field inherited from BaseFragment.
            tag = getArguments().getString("tag");
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is created once per fragment instance, so a return from the back stack keeps
        // the same views, adapters and listeners.
        if (binding != null) return binding.getRoot();

        binding = new SearchFragmentBinding(inflater.inflate(R.layout.channel_fragment, container, false));

        refreshTexts();

        // When the activity's current tab is "search", the search button is hidden. A failed cast
        // or a null currentTab is swallowed and leaves the button visible.
        try {
            if (((MainActivity) getActivity()).currentTab.equals("search")) {
                binding.searchButton.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }

        Bundle args = getArguments();
        if (args != null) {
            isSearchMode = args.getString("search_key") != null && !args.getString("search_key").isEmpty();
        }

        binding.searchButton.setOnClickListener(new ClickHandler(10, this));
        binding.searchButton.setOnFocusChangeListener(new FocusListener(this, 0));

        LiveHorizontalGridView grid[] = {binding.liveChannelGrid, binding.movieGrid, binding.seriesGrid};
        for (LiveHorizontalGridView liveHorizontalGridView : grid) {
            // On TV the custom grid keeps its own layout, without looping and keeping focus across
            // layout passes. Other devices get a plain horizontal LinearLayoutManager.
            if (ConfigUtils.isTv(getContext())) {
                liveHorizontalGridView.setLoop(false);
                liveHorizontalGridView.setPreserveFocusAfterLayout(true);
            } else {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                liveHorizontalGridView.setLayoutManager(layoutManager);
            }
        }
        // UP and DOWN move along this chain: the search field, then the three result rows.
        Collections.addAll(focusableViews, binding.searchInput, binding.liveChannelGrid, binding.movieGrid, binding.seriesGrid);
        binding.searchInput.setOnFocusChangeListener(new FocusListener(this, 1));
        // The watcher is registered before setText below, so a prefilled search key reaches it
        // like typed text.
        binding.searchInput.addTextChangedListener(new ChannelSearchWatcher(1,this));
        // ================= LIVE ADAPTER =================
        {
            Context context = getContext();
            ArrayList list = new ArrayList();
            // Kind 0 is the live row, so this handler writes selectedPositions[0].
            SelectionHandler listener = new SelectionHandler(this, 0);

            MediaAdapter adapter = new MediaAdapter(2);
            adapter.data = context;
            adapter.selection = list;
            adapter.checked = (listener);

            liveChannelAdapter = adapter;
            binding.liveChannelGrid.setAdapter(adapter);
        }

        // ================= MOVIE ADAPTER =================
        {
            Context context = getContext();
            ArrayList list = new ArrayList();
            // Kind 1 is the movie row, so this handler writes selectedPositions[1].
            SelectionHandler listener = new SelectionHandler(this, 1);

            MediaAdapter adapter = new MediaAdapter(4);
            adapter.data = context;
            adapter.selection = list;
            adapter.checked = (listener);

            movieAdapter = adapter;
            binding.movieGrid.setAdapter(adapter);
        }

        // ================= SERIES ADAPTER =================
        {
            Context context = getContext();
            RealmResults list = seriesResults;
            // Kind 2 falls into SelectionHandler's default branch, which handles series and writes
            // selectedPositions[2].
            SelectionHandler listener = new SelectionHandler(this, 2);

            MediaAdapter adapter = new MediaAdapter(3);
            adapter.data = context;
            adapter.selection = (list);
            adapter.checked = (listener);

            seriesAdapter = adapter;
            binding.seriesGrid.setAdapter(adapter);
        }

        // With a search key, focus starts on the movie row and the input is made non-focusable,
        // which takes it out of normal focus search. Without a key it starts on the input. Without
        // any arguments, no focus is requested here.
        if (args != null) {
            String searchKey = args.getString("search_key");
            if (searchKey != null && !searchKey.isEmpty()) {
                binding.searchInput.setText(searchKey);
                binding.movieGrid.requestFocus();
                binding.searchInput.setFocusable(false);
            } else {
                binding.searchInput.requestFocus();
            }
        }

        return binding.getRoot();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Returns focus to the item that was last focused, if any; on a first visit currentTab is
        // -1 and nothing happens.
        requestContentFocus();
    }

    // ================= KEY HANDLER =================

    @Override
    public final boolean handleKeyEvent(KeyEvent event) {
        // Only key presses are handled; releases return false so other handlers can see them.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;

        // hasFocus is also true when a child has focus, so a focused card inside a grid counts as
        // that grid. focusedIndex stays -1 when focus is outside the chain.
        int focusedIndex = -1;
        for (int i = 0; i < focusableViews.size(); i++) {
            if (focusableViews.get(i).hasFocus()) {
                focusedIndex = i;
                break;
            }
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // For example, focus on movieGrid (index 2) moves to seriesGrid (3). On
                // seriesGrid, the last entry, focus stays put, but the key is still consumed.
                if (focusedIndex != -1 && focusedIndex < focusableViews.size() - 1) {
                    focusableViews.get(focusedIndex + 1).requestFocus();
                }
                if (focusedIndex == -1) {
                    binding.searchInput.requestFocus();
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_UP:
                // Index 0 (the input) or -1 (outside the chain) both land on the search input.
                if (focusedIndex > 0) {
                    focusableViews.get(focusedIndex - 1).requestFocus();
                } else {
                    binding.searchInput.requestFocus();
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                // From the input or from outside the chain, LEFT keeps focus on the input. Inside
                // a grid it returns false so the grid can scroll left.
                if (focusedIndex < 1) {
                    binding.searchInput.requestFocus();
                    return true;
                }
                return false;

            case KeyEvent.KEYCODE_BACK:
                if (isSearchMode) {
                    requireActivity().getSupportFragmentManager().popBackStack();
                    return true;
                }
                return false;

            default:
                return false;
        }
    }

    @Override
    public final boolean requestContentFocus() {
        // Returns false when no row has had a focused item, which also keeps selectedPositions
        // from being read at index -1.
        if (currentTab == -1 || selectedPositions[currentTab] == -1) {
            return false;
        }

        int position = selectedPositions[currentTab];
        View targetGrid = null;

        switch (currentTab) {
            case 0:
                targetGrid = binding.liveChannelGrid;
                break;
            case 1:
                targetGrid = binding.movieGrid;
                break;
            case 2:
                targetGrid = binding.seriesGrid;
                break;
        }

        if (targetGrid != null) {
            View finalTargetGrid = targetGrid;
            // The focus move runs on the grid's message queue 100 ms later, so true only means it
            // was scheduled.
            targetGrid.postDelayed(new DispatchRunnable(this, finalTargetGrid, position, 2), 100);
            return true;
        }

        return false;
    }

}
