/*
 * Asks a two-answer question with a title, a message and two labelled buttons, and reports the
 * answer to a ConfirmDialogCallback. newInstance only stores the strings; onCreateView applies
 * them and wires a ConfirmDialogClickListener to the root view and to each button. Every
 * dismissal, through a button or otherwise, ends in callback.onDismissed from onDismiss.
 */
package app.channel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import obnefen.iboxt.R;

public class ConfirmDialogFragment extends androidx.fragment.app.DialogFragment {
    public String title;
    public String message;
    public String cancelLabel;
    public String confirmLabel;
    public TextView titleText, messageText;
    public Button cancelButton, confirmButton;
    /**
     * Must be set before the dialog is shown, since onDismiss and both button branches call it
     * without a null check.
     */
    public ConfirmDialogCallback callback;

    /**
     * Only stores the strings; they are applied when the view is created. Callers pass the
     * positive label ("Yes") before the negative one ("No").
     */
    public static ConfirmDialogFragment newInstance(String title, String message, String confirm, String cancel) {
        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        dialogFragment.title = title;
        dialogFragment.message = message;
        dialogFragment.cancelLabel = cancel;
        dialogFragment.confirmLabel = confirm;
        return dialogFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // On a button press this runs after that button's callback, because each button branch
        // calls onExit or onPlayNext before dismiss.
        callback.onDismissed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirm_dialog, container, false);
        // A click on the root view itself takes branch 0 and only dismisses.
        view.setOnClickListener(new ConfirmDialogClickListener(this, 0));
        titleText = view.findViewById(R.id.confirm_dialog_title);
        messageText = view.findViewById(R.id.confirm_dialog_message);
        titleText.setText(title);
        messageText.setText(message);
        // Field names cross the view ids: cancelButton is ok_button and shows cancelLabel, while
        // confirmButton is exit_button and shows confirmLabel.
        cancelButton = view.findViewById(R.id.ok_button);
        confirmButton = view.findViewById(R.id.exit_button);
        // The exit_button view gets exit behaviour and ok_button gets play-next, matching
        // ConfirmDialogClickListener branches 1 and 2.
        confirmButton.setOnClickListener(new ConfirmDialogClickListener(this, 1));
        cancelButton.setOnClickListener(new ConfirmDialogClickListener(this, 2));
        cancelButton.setText(cancelLabel);
        confirmButton.setText(confirmLabel);

       requireDialog().setOnKeyListener(new KeyEventHandler(this, 2));

        // Focus starts on the confirm button, so key navigation begins there.
        confirmButton.requestFocus();

        return view;
    }

}
