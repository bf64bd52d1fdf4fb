package app.channel;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the current-PIN field (kind 0) or the confirm field (any other kind) and flags errors
 * while the user types.
 */
public final class PinTextWatcher implements TextWatcher {
    public final int kind;
    public final PasswordChangeFragment owner;

    public PinTextWatcher(PasswordChangeFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                // Only a complete four-character entry is compared, so partial input shows no
                // error.
                if (editable.toString().length() == 4) {
                    PasswordChangeFragment passwordChangeFragment = this.owner;
                    if (!editable.toString().equalsIgnoreCase(passwordChangeFragment.savedParentPass)) {
                        passwordChangeFragment.parentPassField.setError(passwordChangeFragment.models.getPass_incorrect());
                        return;
                    }
                    return;
                } else if (editable.toString().length() > 4) {
                    PasswordChangeFragment passwordChangeFragment2 = this.owner;
                    passwordChangeFragment2.parentPassField.setError(passwordChangeFragment2.models.getPass_incorrect());
                    return;
                } else {
                    return;
                }
            default:
                // The confirm field is checked only once it reaches four characters.
                if (editable.toString().length() == 4) {
                    PasswordChangeFragment passwordChangeFragment3 = this.owner;
                    if (!editable.toString().equalsIgnoreCase(passwordChangeFragment3.newPassField.getText().toString())) {
                        passwordChangeFragment3.confirmPassField.setError(passwordChangeFragment3.models.getConfirm_pass_not_matched());
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
