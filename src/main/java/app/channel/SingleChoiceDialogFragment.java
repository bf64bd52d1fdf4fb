/*
 * Shows a titled single-choice list with OK and Cancel buttons and reports the chosen index to an
 * ItemSelectionListener. options, selectedIndex and a ResultHandler go to an OptionAdapter. On OK,
 * a SelectionClickListener reads selectedIndex from this fragment at click time. options,
 * listener, title and context must be set before the dialog is shown.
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
import settings.ItemSelectionListener;
import utils.ConfigUtils;

import java.util.ArrayList;

public class SingleChoiceDialogFragment extends androidx.fragment.app.DialogFragment {
    public WordModels words = new WordModels();

    public ArrayList options;
    /**
     * The preselected row, 0 by default; it is read back when OK is pressed.
     */
    public int selectedIndex = 0;
    public RecyclerView optionList;
    public TextView titleText;
    public ItemSelectionListener listener;
    public Button okButton, cancelButton;
    public OptionAdapter adapter;
    public Context context;
    public String title;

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
        titleText.setText(title);

        adapter = new OptionAdapter(options, selectedIndex, new ResultHandler(3,
                this));
        optionList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        optionList.setAdapter(adapter);
        // Scrolls with animation to the preselected row, then moves focus to the list for key
        // navigation.
        optionList.smoothScrollToPosition(selectedIndex);
        optionList.requestFocus();


        okButton.setOnClickListener(new SelectionClickListener(this, 0));
        cancelButton.setOnClickListener(new SelectionClickListener(this, 1));

        return view;
    }


}
