/*
 * Single-choice dialog. newInstance stores the context, items, starting index, message and
 * listener in fields. onCreateView inflates the layout, labels the buttons from WordModels, and
 * lists the items in an OptionAdapter scrolled to the starting index. The OK button's
 * DialogClickListener reports selectedIndex to the listener and closes the dialog; Cancel only
 * closes it.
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

import utils.ConfigUtils;
import settings.ItemSelectionListener;
import app.movies.adapters.OptionAdapter;
import obnefen.iboxt.R;
import obnefen.iboxt.models.WordModels;

import java.util.ArrayList;

public class ChoiceDialogFragment extends androidx.fragment.app.DialogFragment {
    public Context context;
    public TextView messageView;
    public WordModels words = new WordModels();
    public Button okButton, cancelButton;
    public RecyclerView list;
    public ArrayList items;
    public OptionAdapter adapter;
    /**
     * Starts at the index given to newInstance and is what OK reports.
     */
    public int selectedIndex = 0;
    public String message = "";
    public ItemSelectionListener listener;

    public ChoiceDialogFragment() {
    }

    /**
     * Fields are set directly on the new instance rather than passed through fragment arguments.
     */
    public static ChoiceDialogFragment newInstance(Context context, ArrayList items, int selectedIndex, String message,
            ItemSelectionListener listener) {
        ChoiceDialogFragment fragment = new ChoiceDialogFragment();
        fragment.context = context;
        fragment.items = items;
        fragment.selectedIndex = selectedIndex;
        fragment.listener = listener;
        fragment.message = message;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.single_choice_dialog, container, false);

        // Uses the context from newInstance, so that context must not be null when the view is
        // created.
        words = ConfigUtils.getWords(context);

        okButton = rootView.findViewById(R.id.ok_button);
        cancelButton = rootView.findViewById(R.id.exit_button);

        messageView = rootView.findViewById(R.id.title_text);
        list = rootView.findViewById(R.id.option_list);

        String label = words.getOk();

        okButton.setText(label);
        label = words.getCancel();
        cancelButton.setText(label);
        messageView.setText(message);

        // The adapter is given the items, the starting index and a ResultHandler (kind 6) tied to
        // this dialog.
        adapter = new OptionAdapter(items, selectedIndex, new ResultHandler(6, this));
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // Scrolls so the preselected item is on screen when the dialog opens.
        list.smoothScrollToPosition(selectedIndex);

        list.requestFocus();

        // Index 0 makes the OK listener; any other index only dismisses.
        okButton.setOnClickListener(new DialogClickListener(this, 0));
        cancelButton.setOnClickListener(new DialogClickListener(this, 1));

        return rootView;

    }
}
