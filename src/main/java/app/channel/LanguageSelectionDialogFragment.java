/*
 * Shows a single-choice list of languages with OK and Cancel buttons. The OptionAdapter gets the
 * languages, the starting selectedIndex and a ResultHandler. On OK, a LanguageClickListener reads
 * selectedIndex from this fragment and applies that language through listener. languages, listener
 * and context must be set before the dialog is shown.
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

import app.movies.adapters.OptionAdapter;
import obnefen.iboxt.R;
import obnefen.iboxt.models.WordModels;
import utils.ConfigUtils;

import java.util.List;

public class LanguageSelectionDialogFragment extends androidx.fragment.app.DialogFragment {
    public List languages;
    public WordModels words = new WordModels();
    /**
     * Starts at 0 unless the caller sets it; it indexes both languages and the list held in
     * listener.extra, so the two must match.
     */
    public int selectedIndex = 0;
    public RecyclerView optionList;
    public TextView titleText;
    public PlayerCallbackHandler listener;
    public Button okButton, cancelButton;
    public OptionAdapter adapter;
    public Context context;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.single_choice_dialog, container, false);
        words = ConfigUtils.getWords(context);
        okButton = view.findViewById(R.id.ok_button);
        cancelButton = view.findViewById(R.id.exit_button);
        titleText = view.findViewById(R.id.title_text);
        optionList = view.findViewById(R.id.option_list);
        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());
        titleText.setText(words.getChange_language());

        ResultHandler handler = new ResultHandler(5, this);
        OptionAdapter optionAdapter = new OptionAdapter(0);
        optionAdapter.items = languages;
        optionAdapter.selectedIndex = selectedIndex;
        optionAdapter.listener = handler;
        adapter = optionAdapter;
        optionList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        optionList.setAdapter(adapter);
        // Scrolls so the preselected row is on screen, then gives the list focus for key
        // navigation.
        optionList.scrollToPosition(selectedIndex);
        optionList.requestFocus();

        okButton.setOnClickListener(new LanguageClickListener(this, 0));
        cancelButton.setOnClickListener(new LanguageClickListener(this, 1));

       requireDialog().setOnKeyListener(new KeyEventHandler(this, 4));

        return view;
    }

}
