/*
 * Shows a sideways-scrolling list of episodes in a dialog, with a back button and a see-all link.
 * The caller fills episodes, selectedIndex, scrollPosition and playerHolder before showing.
 * onCreateView hands the first three to an EpisodeAdapter wired to a ResultHandler and scrolls to
 * scrollPosition. The two controls get PlayerTouchListener branches, and releasing see-all ends
 * the player held by playerHolder.
 */
package app.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.movies.adapters.EpisodeAdapter;
import iptv.series.ui.SeriesMobileActionListener;
import obnefen.iboxt.R;
import obnefen.iboxt.models.WordModels;
import utils.ConfigUtils;

import java.util.List;

public class SeriesEpisodesFragment extends androidx.fragment.app.DialogFragment {

    public WordModels words = new WordModels();
    public List episodes;
    /**
     * Passed to the adapter as seasonIndex.
     */
    public int selectedIndex;
    public RecyclerView episodeList;
    public EpisodeAdapter episodeAdapter;
    public ImageButton backButton;
    public TextView moreEpisodesText, seeAllText;
    /**
     * Read only when see-all is released, so it must be set by then.
     */
    public SeriesMobileActionListener playerHolder;
    /**
     * Sets both the adapter's selected position and the list's starting scroll.
     */
    public int scrollPosition;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mobile_series_episodes, container, false);

        words = ConfigUtils.getWords(getContext());


        moreEpisodesText = rootView.findViewById(R.id.series_cast_channel);
        seeAllText = rootView.findViewById(R.id.see_all_channels);
        backButton = rootView.findViewById(R.id.back_button);
        episodeList = rootView.findViewById(R.id.episode_list);

        moreEpisodesText.setText(words.getStr_more_episodes());
        seeAllText.setText(words.getSee_all());

        backButton.setOnTouchListener(new PlayerTouchListener(0, this));
        seeAllText.setOnTouchListener(new PlayerTouchListener(1, this));

        ResultHandler handler = new ResultHandler(2, this);
        EpisodeAdapter adapter = new EpisodeAdapter(2);
        adapter.context = getContext();
        adapter.episodes = episodes;
        adapter.seasonIndex = selectedIndex;
        adapter.selectedPosition = scrollPosition;
        adapter.callback = handler;
        episodeAdapter = adapter;

        episodeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        episodeList.setAdapter(episodeAdapter);
        episodeList.scrollToPosition(scrollPosition);
        episodeList.requestFocus();

       requireDialog().setOnKeyListener(new KeyEventHandler(this, 1));

        return rootView;
    }


}
