/*
 * Lets the user tick which live, movie or series categories to hide, then stores the choice and
 * tells the settings host to refresh. onCreateView picks the category list for type 0, 1 or 2 and
 * skips its first offset entries. It marks each row checked when its id is already in the stored
 * hidden list. onClick either toggles every row at once, or on OK passes hiddenIds to
 * CategoryHelper, saves them as JSON under a per-type key, posts a refresh result and dismisses.
 * context, type and resultTarget must be set before the dialog is shown, since the view and the OK
 * path read them.
 */
package app.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.iptv.CategoryHelper;
import app.movies.adapters.MediaAdapter;
import obnefen.iboxt.R;
import obnefen.iboxt.app.MyApp;
import obnefen.iboxt.models.CategoryModel;
import obnefen.iboxt.models.WordModels;
import settings.SettingsHostFragment;
import utils.CategoryPreferences;
import utils.ConfigUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryVisibilityDialogFragment extends androidx.fragment.app.DialogFragment implements
        View.OnClickListener {
    public WordModels words = new WordModels();
    /**
     * Raw list of CategoryModel items shown in the dialog, built afresh on each onCreateView.
     */
    public ArrayList categories;
    public CategoryPreferences preferences;
    public Context context;
    public CategoryResultTarget resultTarget;
    public int type;
    /**
     * Count of leading entries of the chosen category list that are left out of the dialog.
     */
    public int offset = 0;
    public TextView titleText;
    public RecyclerView recyclerView;
    public Button cancelButton, okButton, selectAllButton;
    /**
     * Hidden category ids for the current type: loaded from preferences, grown or emptied by
     * select-all, and written back on OK.
     */
    public List hiddenIds = new ArrayList<>();
    public MediaAdapter adapter;
    /**
     * Parallel arrays: index i of categoryNames, categoryIds and checked all describe
     * categories.get(i).
     */
    public String[] categoryNames, categoryIds;
    public boolean[] checked;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_hide_dialog, container, false);

        titleText = view.findViewById(R.id.title_text);
        recyclerView = view.findViewById(R.id.option_list);
        okButton = view.findViewById(R.id.ok_button);
        cancelButton = view.findViewById(R.id.exit_button);
        selectAllButton = view.findViewById(R.id.select_all_button);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);

        // A new CategoryPreferences is made from context on each view creation, so context must
        // already be set.
        preferences = new CategoryPreferences(context, 0);
        words = ConfigUtils.getWords(context);

        titleText.setText(words.getSelect_categories_you_want_to_hide());
        okButton.setText(words.getOk());
        selectAllButton.setText(words.getSelect_all());
        cancelButton.setText(words.getCancel());

        switch (type) {
            case 0:
                categories = new ArrayList<>();
                // For live categories the offset adds the number of stored group names to
                // liveCategoryOffset. Example: liveCategoryOffset 2, 3 group names and 12 live
                // entries give offset 5, so indices 5 to 11 are copied, seven categories.
                offset = MyApp.liveCategoryOffset + preferences.getGroupNames().size();
                // Copies from index offset to the end of the list; when offset is at least the
                // list size the loop runs zero times and the dialog lists nothing.
                for (int i = 0; i < preferences.getLiveCategories().size() - offset; i++) {
                    categories.add(
                            preferences.getLiveCategories().get(offset + i));
                }
                hiddenIds = preferences.getHiddenLiveCategories();

                break;

            case 1:
                categories = new ArrayList<>();
                offset = MyApp.vodCategoryOffset;
                for (int i = 0; i < preferences.getVodCategories().size() -
                        offset; i++) {
                    categories.add(
                            preferences.getVodCategories().get(offset + i));
                }
                hiddenIds = preferences.getHiddenVodCategories();

                break;

            case 2:
                categories = new ArrayList<>();
                offset = MyApp.seriesCategoryOffset;
                for (int i = 0; i < preferences.getSeriesCategories().size() - offset; i++) {
                    categories.add(
                            preferences.getSeriesCategories().get(offset + i));
                }

                hiddenIds = preferences.getHiddenSeriesCategories();

                break;

        }


        categoryNames = new String[categories.size()];
        categoryIds = new String[categories.size()];
        checked = new boolean[categoryNames.length];
        for (int i = 0; i < categories.size(); i++) {
            CategoryModel category = (CategoryModel)
                    categories.get(i);
            categoryNames[i] = category.getName();
            categoryIds[i] = category.getId();
            // A row starts checked only when its id is already among the hidden ids.
            checked[i] = hiddenIds.contains(category.getId());

        }

        adapter = new MediaAdapter(categoryNames, checked, new
                ResultHandler(4, this));
        recyclerView.setLayoutManager(new
                LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);


       requireDialog().setOnKeyListener(new KeyEventHandler(this, 3));

        return view;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.select_all_button) {
            // Example: 5 listed ids and 3 hidden gives 3 < 5, so every listed id is checked and
            // hidden; once 5 are hidden, the next press unchecks all rows.
            if (hiddenIds.size() < categoryIds.length) {
                adapter.setAllChecked(true);
                // Ids already hidden are taken out first, so each listed id is held once.
                hiddenIds.removeAll(Arrays.asList(categoryIds));
                hiddenIds.addAll(Arrays.asList(categoryIds));
            } else {
                adapter.setAllChecked(false);
                // A new empty list replaces hiddenIds, so every id of this type is dropped from
                // it, not only the listed ones.
                hiddenIds = new ArrayList<>();
            }
        } else if (view.getId() == R.id.ok_button) {
            // Each case applies the hidden ids through CategoryHelper first, then saves them as
            // JSON under the type's key prefix plus the preferences' key suffix; apply() updates
            // memory at once and writes to disk in the background.
            switch (type) {
                case (0): {
                    CategoryHelper.loadLiveCategories(context, hiddenIds);
                    SharedPreferences.Editor editor = preferences.preferences.edit();
                    editor.putString("invisible_live_categories" + preferences.getKeySuffix(), preferences.gson.toJson(hiddenIds));
                    editor.apply();
                    break;
                }
                case (1): {
                    CategoryHelper.loadMovieCategories(context, hiddenIds);
                    SharedPreferences.Editor editor = preferences.preferences.edit();
                    editor.putString("invisible_vod_categories" + preferences.getKeySuffix(), preferences.gson.toJson(hiddenIds));
                    editor.apply();
                    break;
                }
                case (2): {
                    CategoryHelper.loadSeriesCategories(context, hiddenIds);
                    SharedPreferences.Editor editor = preferences.preferences.edit();
                    editor.putString("invisible_series_categories" + preferences.getKeySuffix(), preferences.gson.toJson(hiddenIds));
                    editor.apply();
                    break;
                }
            }
            // resultTarget.target must be the SettingsHostFragment; resultTarget.state is sent
            // back as "type" along with "refresh" set to true.
            CategoryResultTarget target = resultTarget;
            androidx.fragment.app.Fragment host = (SettingsHostFragment) target.target;
            Bundle bundle = new Bundle();
            bundle.putInt("type", target.state);
            bundle.putBoolean("refresh", true);
            // Delivered at once when the listener's lifecycle is at least STARTED; otherwise it is
            // stored under requestKey and a later result replaces it.
            host.getParentFragmentManager().setFragmentResult("requestKey", bundle);
            dismiss();
        } else if (view.getId() == R.id.exit_button) {
            // Cancel dismisses without writing preferences, so changes made by select-all are not
            // saved.
            dismiss();
        }
    }


}
