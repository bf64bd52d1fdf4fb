/*
 * Shows a dialog listing either recent channel names or saved movie or series resume entries,
 * chosen by type, and lets the user keep a subset. onCreateView loads the list from
 * CategoryPreferences, fills names and selectedNames with every entry and hands names and checked
 * to a MediaAdapter; the select-all button swaps selectedNames between empty and full. OK writes
 * the result back: channels get one update call each, while movies and series are saved as the
 * kept models and then have their stored progress reset and restored. type and context must be set
 * before the view is created.
 */
package app.channel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.movies.adapters.MediaAdapter;
import utils.CategoryPreferences;
import utils.ConfigUtils;
import obnefen.iboxt.R;
import obnefen.iboxt.models.ResumeModel;
import obnefen.iboxt.models.ResumeSeriesModel;
import obnefen.iboxt.models.WordModels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists saved channels, movies or series with all entries selected. OK keeps the selected entries
 * and drops the rest, and Cancel closes without changes. type and context must be set before the
 * view is created.
 */
public class ClearSelectionFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
   public Button okButton;
   public Context context;
   public TextView headerText;
   /**
    * Recent channel names in stored order; a channel's position here is the index passed to its
    * CategoryResultTarget, which dismisses the dialog once the callback for index size() - 1
    * completes.
    */
   public ArrayList channelNames;
   public RecyclerView recyclerView;
   public CategoryPreferences repository;
   // 0 = channels, 1 = movies, 2 = series.
   public int type;
   public List movieModels;
   public List seriesModels;
   /**
    * Names the user keeps. It starts as every name, so OK with no changes keeps everything; on OK,
    * channels are tested with contains and movies and series are matched with equalsIgnoreCase.
    */
   public ArrayList selectedNames;
   public String[] names;
   /**
    * Parallel to names and of the same length; it is allocated fresh with every value false and
    * handed to the adapter together with names.
    */
   public boolean[] checked;
   public Button selectAllButton;
   public Button cancelButton;
   public MediaAdapter adapter;
   public WordModels words = new WordModels();

   public ClearSelectionFragment() {
      this.channelNames = new ArrayList();
      this.movieModels = new ArrayList();
      this.seriesModels = new ArrayList();
      this.selectedNames = new ArrayList();
   }

   @Override
   public final void onClick(View view) {
      int id = view.getId();
      int i = 0;
      // Select-all toggles. When every name is selected the selection is emptied, otherwise it
      // becomes every name, once each.
      if (id == R.id.select_all_button) {
         // The test compares counts only: with three names all selected at open, the first press
         // empties the selection and the second restores all three.
         if (this.selectedNames.size() == this.names.length) {
            this.adapter.setAllChecked(true);
            this.selectedNames = new ArrayList();
            return;
         }
         this.adapter.setAllChecked(false);
         this.selectedNames = new ArrayList(Arrays.asList(this.names));
         return;
      }
      if (view.getId() == R.id.ok_button) {
         int mode = this.type;
         if (mode == 0) {
            // Each channel gets its own update call with its keep flag and its index; the dialog
            // stays open until the callback for the last index completes, so an empty channel list
            // never dismisses it here.
            for (; i < this.channelNames.size(); i++) {
               String name = (String) this.channelNames.get(i);
               CategoryPreferences.getInstance(this.context).updateChannel(name, this.selectedNames.contains(name), new CategoryResultTarget(i, 0, this));
            }
         } else if (mode == 1) {
            CategoryPreferences preferences = this.repository;
            ArrayList kept = new ArrayList();

            // Kept models follow the order of selectedNames, and each name keeps only the first
            // model whose name matches it ignoring case.
            for (String name : (ArrayList<String>) this.selectedNames) {
               for (ResumeModel model : (List<ResumeModel>) this.movieModels) {
                  if (name.equalsIgnoreCase(model.getName())) {
                     kept.add(model);
                     break;
                  }
               }
            }

            preferences.saveMovies(kept);

            // Every loaded movie is first reset to unwatched with zero position and progress, then
            // the entries read back from the repository after saving are set again with their
            // stored position and progress, so the two passes leave progress only on kept movies
            // provided the calls apply in the order issued.
            for (ResumeModel model : (List<ResumeModel>) this.movieModels) {
               CategoryPreferences.getInstance(this.context).updateWatchProgress(model.getStream_id(), model.getTmdb_id(), false, 0L, 0, new FunctionDispatcher(0));
            }

            List remaining = this.repository.getMovies();
            if (!remaining.isEmpty()) {
               for (ResumeModel model : (List<ResumeModel>) remaining) {
                  CategoryPreferences.getInstance(this.context).updateWatchProgress(model.getStream_id(), model.getTmdb_id(), true, model.getLast_position(), model.getPro(), new FunctionDispatcher(0));
               }
            }

            // Unlike the channel path, movies and series dismiss right after issuing their calls,
            // with FunctionDispatcher(0) callbacks whose onComplete does nothing.
            this.dismiss();
         } else if (mode == 2) {
            CategoryPreferences preferences = this.repository;
            ArrayList kept = new ArrayList();

            for (String name : (ArrayList<String>) this.selectedNames) {
               for (ResumeSeriesModel model : (List<ResumeSeriesModel>) this.seriesModels) {
                  if (name.equalsIgnoreCase(model.getName())) {
                     kept.add(model);
                     break;
                  }
               }
            }

            preferences.saveSeries(kept);

            // Series follow the movie pattern: every loaded series is reset by name with season
            // and episode 0, then each series still saved is set again with its stored season and
            // episode positions.
            for (ResumeSeriesModel model : (List<ResumeSeriesModel>) this.seriesModels) {
               CategoryPreferences.getInstance(this.context).updateSeries(model.getName(), false, 0, 0, new FunctionDispatcher(0));
            }

            for (ResumeSeriesModel model : (List<ResumeSeriesModel>) this.repository.getSeries()) {
               CategoryPreferences.getInstance(this.context).updateSeries(model.getName(), true, model.getSeason_pos(), model.getEpisode_pos(), new FunctionDispatcher(0));
            }

            this.dismiss();
         }
      } else if (view.getId() == R.id.exit_button) {
         this.dismiss();
      }
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setStyle(STYLE_NO_TITLE, 0);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.category_hide_dialog, group, false);
      this.headerText = (TextView) view.findViewById(R.id.title_text);
      this.recyclerView = (RecyclerView) view.findViewById(R.id.option_list);
      this.okButton = (Button) view.findViewById(R.id.ok_button);
      this.cancelButton = (Button) view.findViewById(R.id.exit_button);
      this.selectAllButton = (Button) view.findViewById(R.id.select_all_button);
      this.okButton.setOnClickListener(this);
      this.cancelButton.setOnClickListener(this);
      this.selectAllButton.setOnClickListener(this);
      // A separate CategoryPreferences instance serves the movie and series reads and saves, while
      // channel reads and all update calls go through getInstance; both need context already set.
      this.repository = new CategoryPreferences(this.context, 0);
      this.words = ConfigUtils.getWords(this.context);
      int mode = this.type;
      // A type other than 0, 1 or 2 leaves the header text unchanged and, below, no list is
      // loaded.
      if (mode != 0) {
         if (mode != 1) {
            if (mode == 2) {
               this.headerText.setText(this.words.getClear_series_header());
            }
         } else {
            this.headerText.setText(this.words.getClear_movie_header());
         }
      } else {
         this.headerText.setText(this.words.getClear_channel_header());
      }

      this.okButton.setText(this.words.getOk());
      this.selectAllButton.setText(this.words.getSelect_all());
      this.cancelButton.setText(this.words.getCancel());
      // Each branch rebuilds selectedNames from scratch, so recreating the view drops earlier
      // choices and starts with every entry selected again.
      mode = this.type;
      if (mode != 0) {
         if (mode != 1) {
            if (mode == 2) {
               this.seriesModels = new ArrayList();
               this.selectedNames = new ArrayList();
               this.seriesModels = this.repository.getSeries();
               this.names = new String[this.seriesModels.size()];
               this.checked = new boolean[this.seriesModels.size()];

               for (int i = 0; i < this.seriesModels.size(); ++i) {
                  this.selectedNames.add(((ResumeSeriesModel) this.seriesModels.get(i)).getName());
                  this.names[i] = ((ResumeSeriesModel) this.seriesModels.get(i)).getName();
               }
            }
         } else {
            this.movieModels = new ArrayList();
            this.selectedNames = new ArrayList();
            this.movieModels = this.repository.getMovies();
            this.names = new String[this.movieModels.size()];
            this.checked = new boolean[this.movieModels.size()];

            for (int i = 0; i < this.movieModels.size(); ++i) {
               this.selectedNames.add(((ResumeModel) this.movieModels.get(i)).getName());
               this.names[i] = ((ResumeModel) this.movieModels.get(i)).getName();
            }
         }
      } else {
         this.channelNames = new ArrayList();
         this.selectedNames = new ArrayList();
         this.channelNames = CategoryPreferences.getInstance(this.context).getRecentChannelNames();
         this.names = new String[this.channelNames.size()];
         this.checked = new boolean[this.channelNames.size()];

         for (int i = 0; i < this.channelNames.size(); ++i) {
            this.selectedNames.add((String) this.channelNames.get(i));
            this.names[i] = (String) this.channelNames.get(i);
         }
      }

      // The adapter receives a ResultHandler built with 1 and this fragment; names and checked are
      // the arrays just filled.
      this.adapter = new MediaAdapter(this.names, this.checked, new ResultHandler(1, this));
      this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
      this.recyclerView.setAdapter(this.adapter);
      return view;
   }
}
