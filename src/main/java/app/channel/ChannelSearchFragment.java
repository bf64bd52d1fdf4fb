/*
 * Shows a searchable channel list as a dialog. onCreateView builds the grid, loads results for an
 * empty query and attaches a watcher that reloads them on every edit. Each reload queries
 * CategoryPreferences, either by a group's channel ids or by category, and gives the grid a new
 * ChannelGridAdapter whose ChannelActionHandler (kind 0) reports the chosen channel through
 * resultListener. The caller sets context, category, resultListener, m3uMode and categoryPosition
 * directly on the fields before the view is created.
 */
package app.channel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import utils.CategoryPreferences;
import utils.ConfigUtils;
import app.grid.ChannelGridAdapter;
import app.livetv.ChannelResultHandler;
import io.realm.RealmResults;
import obnefen.iboxt.R;
import obnefen.iboxt.base.view.LiveVerticalGridView;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.WordModels;

import java.util.List;

public class ChannelSearchFragment extends androidx.fragment.app.DialogFragment {
    public Context context;
    public CategoryModel category;
    public ChannelResultHandler resultListener;
    /**
     * Stays -1 until ChannelActionHandler stores a focused or clicked position.
     */
    public int selectedIndex = -1;

    public EditText searchInput;
    public LiveVerticalGridView resultGrid;
    public RealmResults results;
    public CategoryPreferences dataStore;
    public WordModels words = new WordModels();
    public boolean m3uMode;

    public ChannelSearchFragment() {
    }

    public int categoryPosition = 0;

    /**
     * Positions 5 through 4 + group count map to group index categoryPosition − 5. For example,
     * with 3 groups, position 6 reads group 1, while 4 or 8 fall back to the category query.
     */
    public final void loadResults(String query) {

        int listIndex = categoryPosition - 5; // Offset by 5

        if (categoryPosition > 4 && categoryPosition < (5 + dataStore.getGroupNames().size())
                && dataStore.getGroupNames().size() > 0) {

            String categoryTitle = (String) dataStore.getGroupNames()
                    .get(listIndex);
            List ids = dataStore.getGroupChannels(categoryTitle);
            results = CategoryPreferences.getInstance(context).getChannelsFromList(query, ids);

        } else {
            results = CategoryPreferences.getInstance(context).getChannels(category,
                    query, m3uMode, 0, false);
        }

        // A new adapter is built on every call, so each keystroke replaces the grid's whole data
        // set.
        ChannelGridAdapter adapter = new ChannelGridAdapter(context,
                results, -1, new ChannelActionHandler(0, this));
        resultGrid.setAdapter(adapter);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_channel_search, container, false);
        dataStore = new CategoryPreferences(context, 0);
        words = ConfigUtils.getWords(context);

        rootView.setOnClickListener(new ClickHandler(2, this));

        searchInput = rootView.findViewById(R.id.et_search);

        resultGrid = rootView.findViewById(R.id.search_grid);

        // On TV the grid has a single column, does not loop and keeps focus across layouts; touch
        // devices get a plain vertical LinearLayoutManager.
        if (ConfigUtils.isTv(context)) {
            resultGrid.setNumColumns(1);
            resultGrid.setLoop(false);
            resultGrid.setPreserveFocusAfterLayout(true);
        } else
            resultGrid.setLayoutManager(new LinearLayoutManager(getContext()));

        searchInput.addTextChangedListener(new ChannelSearchWatcher(0, this));

        loadResults("");

        // On TV the input is made unfocusable, so D-pad focus stays on the grid.
        if (ConfigUtils.isTv(context))
            searchInput.setFocusable(false);

        resultGrid.requestFocus();

        requireDialog().setOnKeyListener(new KeyEventHandler(this, 5));

        return rootView;
    }
}
