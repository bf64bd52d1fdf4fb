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

/**
 * Dialog for changing the parental-control PIN; it also receives the server reply for that
 * request.
 */
public class PasswordChangeFragment extends DialogFragment implements ResponseCallback {
    public CategoryPreferences preferences;
    public TextView parentControlLabel, passwordLabel, netPassLabel, parentControlTitle;
    public EditText parentPassField, newPassField, confirmPassField;
    public String savedParentPass = "", deviceKey = "";
    public WordModels models = new WordModels();
    public Button okButton, cancelButton;

    @Override
    public final void onResult(DataRequestBody dataRequestBody, int i) {
        try {
            // Only a reply with a non-null status stores the new PIN and closes the dialog; any
            // other reply leaves it open.
            if (dataRequestBody != null) {
                if (dataRequestBody.getStatus() != null) {
                    CategoryPreferences categoryPreferences = preferences;
                    String parent_pass = newPassField.getText().toString();
                    savedParentPass = parent_pass;
                    SharedPreferences.Editor editor = ((SharedPreferences) categoryPreferences.preferences).edit();
                    // Stores the new PIN the request carried.
                    editor.putString("parent_control", parent_pass);
                    editor.apply();
                    Toast.makeText(getContext(), models.getParent_pass_changed(), Toast.LENGTH_SHORT).show();
                    // Fields are cleared before dismissing so the PINs do not linger in the views.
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
        View inflate = inflater.inflate(R.layout.password_change_dialog, container, false);

        parentControlLabel = (TextView) inflate.findViewById(R.id.ctvTitle);
        passwordLabel = (TextView) inflate.findViewById(R.id.ctvCurrentPass);
        netPassLabel = (TextView) inflate.findViewById(R.id.ctvNewPass);
        parentControlTitle = (TextView) inflate.findViewById(R.id.ctvConfirmPass);
        parentPassField = (EditText) inflate.findViewById(R.id.cetCurrentPass);
        newPassField = (EditText) inflate.findViewById(R.id.cetNewPass);
        confirmPassField = (EditText) inflate.findViewById(R.id.cetConfirmPass);
        okButton = (Button) inflate.findViewById(R.id.btnConfirm);
        cancelButton = (Button) inflate.findViewById(R.id.btnCancel);
        okButton.setOnClickListener(new PasswordChangeClickListener(this, 0));
        cancelButton.setOnClickListener(new PasswordChangeClickListener(this, 1));
        // Preferences must be initialised before savedParentPass and deviceKey are read from them.
        preferences = new CategoryPreferences(getContext(), 0);
        preferences.init();
        savedParentPass = preferences.getParentControl();
        // Built from app type and version, for example "tv_1.2" for type "tv" and version "1.2".
        deviceKey = preferences.getAppType() + "_" + MyApp.version;

        models = ConfigUtils.getWords(getContext());
        parentControlLabel.setText(models.getParent_control());
        passwordLabel.setText(models.getPassword());
        netPassLabel.setText(models.getNet_pass());
        parentControlTitle.setText(models.getConfirm_password());
        okButton.setText(models.getOk());
        cancelButton.setText(models.getCancel());

        // Only the current and confirm fields get watchers; the new-PIN field is checked on
        // confirm.
        parentPassField.addTextChangedListener(new PinTextWatcher(this, 0));
        confirmPassField.addTextChangedListener(new PinTextWatcher(this, 1));
        requireDialog().setOnKeyListener(new KeyEventHandler(this, 7));
        return inflate;
    }
}
