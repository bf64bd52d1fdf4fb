/*
 * Small dialog with a PIN field limited to four characters and a confirm button whose click goes
 * to a ClickHandler given this fragment. newInstance stores only pin and leaves callback unset.
 */
package app.channel;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import obnefen.iboxt.R;

public class PinEntryFragment extends DialogFragment {

    public EditText pinField;
    public Button confirmButton;

    public ChoiceDialogListener callback;
    public String pin;

    public static PinEntryFragment newInstance(String pin) {
        PinEntryFragment df = new PinEntryFragment();
        df.pin = pin;
        return df;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pin_entry, container, false);

        pinField = view.findViewById(R.id.pinField);
        confirmButton = view.findViewById(R.id.btnConfirm);

        // LengthFilter truncates typed or pasted input at four characters.
        pinField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        confirmButton.setOnClickListener(new ClickHandler(3, this));

        return view;
    }
}
