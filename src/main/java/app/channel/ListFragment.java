/*
 * Dialog that lists subtitle or audio tracks, with the current one marked and scrolled into view.
 * newInstance stores the context, the items, the start position, the mode flag and the
 * IndexSelectionListener. onCreateView sets the title from showSubtitle and builds an
 * OptionAdapter whose clicks go to a ResultHandler given this fragment.
 */
package app.channel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.movies.adapters.OptionAdapter;
import utils.ConfigUtils;
import obnefen.iboxt.R;
import obnefen.iboxt.models.WordModels;

import java.util.ArrayList;

public class ListFragment extends DialogFragment {

    public WordModels models = new WordModels();
    public ArrayList items;
    public int selectedPosition = 0;
    /**
     * True titles the dialog as a subtitle list, and false titles it as an audio track list.
     */
    public boolean showSubtitle = true;
    public RecyclerView recyclerView;
    public OptionAdapter listAdapter;
    public TextView titleView;
    public Context context;

    public IndexSelectionListener listener;

    public static ListFragment newInstance(Context context, ArrayList itemList, int selectedPosition, boolean isSubtitle, IndexSelectionListener listener) {
        ListFragment fragment = new ListFragment();
        fragment.context = context;
        fragment.items = itemList;
        fragment.selectedPosition = selectedPosition;
        fragment.listener = listener;
        fragment.showSubtitle = isSubtitle;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        // Uses the context given to newInstance, not getContext().
        models = ConfigUtils.getWords(context);

        titleView = view.findViewById(R.id.ctvDialogTitle);
        recyclerView = view.findViewById(R.id.recycler_view);

        titleView.setText(showSubtitle ? models.getSubtitle() : models.getAudio_track());
        listAdapter = new OptionAdapter(items, selectedPosition, new ResultHandler(8, this));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(listAdapter);
        // Scrolling to the selected row keeps it visible in long lists. Requesting focus lets a
        // remote or keyboard move through the rows at once.
        recyclerView.scrollToPosition(selectedPosition);
        recyclerView.requestFocus();
        return view;
    }
}
