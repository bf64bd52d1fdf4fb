/*
 * Checks PIN fields of PasswordChangeFragment as the user types, using only afterTextChanged. Kind
 * 0 watches the current-PIN field and kind 1 the confirmation field. Each kind sets an error on
 * its own field and never clears one.
 */
package app.channel;

import android.text.Editable;
import android.text.TextWatcher;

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
                // At exactly four characters, the text is compared with the saved PIN, ignoring
                // case. Longer text is always marked wrong, and shorter text is left alone.
                if (editable.toString().length() == 4) {
                    PasswordChangeFragment passwordChangeFragment = this.owner;
                    if (!editable.toString().equalsIgnoreCase(passwordChangeFragment.savedParentPass)) {
                        passwordChangeFragment.parentPassField.setError(passwordChangeFragment.models.getPass_incorrect());
                        return;
                    }
                    return;
                } else if (editable.toString().length() > 4) {
                    PasswordChangeFragment passwordChangeFragment = this.owner;
                    passwordChangeFragment.parentPassField.setError(passwordChangeFragment.models.getPass_incorrect());
                    return;
                } else {
                    return;
                }
            default:
                // The confirmation is compared with the new-PIN field only once it reaches four
                // characters. For example, new PIN "1234" with confirmation "1243" sets the
                // mismatch error.
                if (editable.toString().length() == 4) {
                    PasswordChangeFragment passwordChangeFragment = this.owner;
                    if (!editable.toString().equalsIgnoreCase(passwordChangeFragment.newPassField.getText().toString())) {
                        passwordChangeFragment.confirmPassField.setError(passwordChangeFragment.models.getConfirm_pass_not_matched());
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
