/*
 * Dialog for changing the parental control PIN, with localized labels, three PIN fields, and OK
 * and Cancel buttons. onCreateView loads the saved PIN and builds the device key from preferences.
 * PinTextWatcher flags the current and confirm fields while the user types, and
 * PasswordChangeClickListener validates the form and sends the request. onResult stores the new
 * PIN and closes the dialog once a response with a status arrives.
 */
package app.channel;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.callbacks.ResponseCallback;
import utils.CategoryPreferences;
import utils.ConfigUtils;
import obnefen.iboxt.R;
import obnefen.iboxt.app.MyApp;
import obnefen.iboxt.models.DataRequestBody;
import obnefen.iboxt.models.WordModels;

public class PasswordChangeFragment extends DialogFragment implements ResponseCallback {
    public CategoryPreferences preferences;
    public TextView parentControlLabel, passwordLabel, netPassLabel, parentControlTitle;
    public EditText parentPassField, newPassField, confirmPassField;
    /**
     * savedParentPass is what the watcher and the OK check compare against; deviceKey goes into
     * the request hashes.
     */
    public String savedParentPass = "", deviceKey = "";
    public WordModels models = new WordModels();
    public Button okButton, cancelButton;

    @Override
    public final void onResult(DataRequestBody body, int code) {
        try {
            if (body != null) {
                if (body.getStatus() != null) {
                    String newPin = newPassField.getText().toString();
                    savedParentPass = newPin;
                    SharedPreferences.Editor editor = preferences.preferences.edit();
                    // Stores the new PIN the request carried.
                    editor.putString("parent_control", newPin);
                    editor.apply();
                    Toast.makeText(getContext(), models.getParent_pass_changed(), Toast.LENGTH_SHORT).show();
                    parentPassField.setText("");
                    newPassField.setText("");
                    confirmPassField.setText("");
                    dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.password_change_dialog, container, false);

        parentControlLabel = view.findViewById(R.id.ctvTitle);
        passwordLabel = view.findViewById(R.id.ctvCurrentPass);
        netPassLabel = view.findViewById(R.id.ctvNewPass);
        parentControlTitle = view.findViewById(R.id.ctvConfirmPass);
        parentPassField = view.findViewById(R.id.cetCurrentPass);
        newPassField = view.findViewById(R.id.cetNewPass);
        confirmPassField = view.findViewById(R.id.cetConfirmPass);
        okButton = view.findViewById(R.id.btnConfirm);
        cancelButton = view.findViewById(R.id.btnCancel);
        okButton.setOnClickListener(new PasswordChangeClickListener(this, 0));
        cancelButton.setOnClickListener(new PasswordChangeClickListener(this, 1));
        // The preferences object is created and initialised here, before the reads below. The same
        // object is used again in onResult to save the new PIN.
        preferences = new CategoryPreferences(getContext(), 0);
        preferences.init();
        savedParentPass = preferences.getParentControl();
        // Built as the app type, an underscore and MyApp.version; for example, app type "x" gives
        // "x_" followed by the version.
        deviceKey = preferences.getAppType() + "_" + MyApp.version;

        models = ConfigUtils.getWords(getContext());
        parentControlLabel.setText(models.getParent_control());
        passwordLabel.setText(models.getPassword());
        netPassLabel.setText(models.getNet_pass());
        parentControlTitle.setText(models.getConfirm_password());
        okButton.setText(models.getOk());
        cancelButton.setText(models.getCancel());

        // Only the current and confirm fields get watchers. Kind 0 checks against the saved PIN,
        // and kind 1 checks against the new-PIN field.
        parentPassField.addTextChangedListener(new PinTextWatcher(this, 0));
        confirmPassField.addTextChangedListener(new PinTextWatcher(this, 1));
        requireDialog().setOnKeyListener(new KeyEventHandler(this, 7));
        return view;
    }
}
