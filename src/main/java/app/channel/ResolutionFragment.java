/*
 * Shows a single-choice list of resolutions in a dialog with no title bar. OptionAdapter displays
 * the resolutions with selectedIndex as its starting selection, and the list scrolls there and
 * takes focus. A choice goes to ResultHandler action 0, which dismisses the dialog, stores the
 * index and passes it to resolutionListener. resolutions and resolutionListener must be set before
 * the dialog is shown.
 */
package app.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.movies.adapters.OptionAdapter;
import app.iptv.PlayerActivity;
import utils.ConfigUtils;
import obnefen.iboxt.R;
import obnefen.iboxt.models.WordModels;

import java.util.ArrayList;

public class ResolutionFragment extends androidx.fragment.app.DialogFragment {
    public ArrayList resolutions;
    public PlayerActivity settingsStore;
    public RecyclerView listView;
    public OptionAdapter resolutionAdapter;
    public ResolutionListener resolutionListener;
    public TextView titleView;
    /**
     * The adapter's starting selection and scroll position. ResultHandler action 0 updates it when
     * an item is confirmed, so reopening the dialog starts on the last choice.
     */
    public int selectedIndex = 0;

    public ResolutionFragment() {
        new WordModels();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.layout_list, viewGroup, false);
        ConfigUtils.getWords(this.settingsStore);
        this.titleView = (TextView) view.findViewById(R.id.title_text);
        this.listView = (RecyclerView) view.findViewById(R.id.listView);
        this.titleView.setText("Resolution");
        this.resolutionAdapter = new OptionAdapter(this.resolutions, this.selectedIndex, new ResultHandler(0, this));
        this.listView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.listView.setAdapter(this.resolutionAdapter);
        this.listView.scrollToPosition(this.selectedIndex);
        this.listView.requestFocus();
        return view;
    }
}
