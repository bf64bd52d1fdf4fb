/*
 * Shows a dialog grid of subtitle colors, five to a row, for either the text color or the
 * background color, with a preview of the current pair. The caller sets context, target,
 * isTextColor, textColor, backgroundColor and textSize before the dialog is shown, and
 * onCreateView reads them. onCreateView then marks the row that matches the current color and
 * hands the list to an OptionAdapter. OK and Cancel share ColorPickOkListener, whose kind 0 reads
 * selectedIndex and the two color arrays back from this fragment.
 */
package app.channel;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import app.movies.adapters.OptionAdapter;
import app.utils.ColorTarget;
import utils.ConfigUtils;
import obnefen.iboxt.R;
import obnefen.iboxt.base.view.LiveVerticalGridView;
import obnefen.iboxt.models.WordModels;

public class ColorPickerFragment extends DialogFragment {

    /**
     * Must be set before onCreateView, which passes it to ConfigUtils for the word list and for
     * the TV check.
     */
    public Context context;
    public LiveVerticalGridView colorGrid;
    public Button okButton, cancelButton;
    public TextView titleView, previewView;
    public OptionAdapter colorAdapter;
    /**
     * Row of the current choice. It is set from the current color in onCreateView and read by
     * ColorPickOkListener when OK is pressed.
     */
    public int selectedIndex = 0;
    public int currentIndex = 0;
    /**
     * True picks among hex text colors and false among named background colors; the flag also
     * chooses the dialog title.
     */
    public boolean isTextColor = true;
    public ColorTarget target;
    public String[] colorValues;
    public String[] colorNames;
    public String textColor, backgroundColor;
    public WordModels models = new WordModels();
    public int textSize;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_color_picker, container, false);
        models = ConfigUtils.getWords(context);

        titleView = view.findViewById(R.id.ctvDialogTitle);
        previewView = view.findViewById(R.id.ctvPreview);
        colorGrid = view.findViewById(R.id.color_grid);

        okButton = view.findViewById(R.id.btnConfirm);
        okButton.setOnClickListener(new ColorPickOkListener(this, 0));
        cancelButton = view.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new ColorPickOkListener(this, 1));

        okButton.setText(models.getOk());
        cancelButton.setText(models.getCancel());

        // TV devices configure the custom grid directly (five columns, setLoop(false), focus kept
        // after layout). Other devices get a five-column GridLayoutManager.
        if (ConfigUtils.isTv(context)) {
            colorGrid.setNumColumns(5);
            colorGrid.setLoop(false);
            colorGrid.setPreserveFocusAfterLayout(true);
        } else {
            colorGrid.setLayoutManager(new GridLayoutManager(getContext(), 5));
        }


        if (isTextColor)
            titleView.setText(models.getSubtitel_color());
        else
            titleView.setText(models.getSubtitel_background());


        colorValues = getResources().getStringArray(R.array.text_colors_hex);
        colorNames = getResources().getStringArray(R.array.text_colors);

        // falls back to the first entry when the current color is not in the list
        int index = 0;
        // The text color is matched, ignoring case, against the hex array and the background
        // against the name array. For example, a textColor equal to the third hex entry gives
        // selectedIndex 2.
        if (isTextColor) {
            for (int i = 0; i < colorValues.length; i++) {
                if (textColor.equalsIgnoreCase(colorValues[i])) {
                    index = i;
                    break;
                }
            }
            selectedIndex = index;
        } else {
            for (int i = 0; i < colorNames.length; i++) {
                if (backgroundColor.equalsIgnoreCase(colorNames[i])) {
                    index = i;
                    break;
                }
            }
            selectedIndex = index;
        }

        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so the
        // stored background name and the text hex must both be in a form it accepts.
        previewView.setBackgroundColor(Color.parseColor(backgroundColor));
        previewView.setTextColor(Color.parseColor(textColor));
        // The size is applied in points (COMPLEX_UNIT_PT), not in sp.
        previewView.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSize);

        // The adapter gets the same array that the OK listener later indexes, so row positions and
        // selectedIndex line up.
        String[] items = isTextColor ? colorValues : colorNames;
        int position = selectedIndex;
        ResultHandler handler = new ResultHandler(7, this);
        OptionAdapter adapter = new OptionAdapter(2);
        adapter.items = items;
        adapter.selectedIndex = position;
        adapter.listener = handler;
        colorAdapter = adapter;
        colorGrid.setAdapter(adapter);

        requireDialog().setOnKeyListener(new KeyEventHandler(this, 8));
        return view;
    }
}
