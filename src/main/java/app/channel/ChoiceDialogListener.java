/*
 * Declares three no-argument callbacks: confirm, cancel and dismiss.
 */
package app.channel;

public interface ChoiceDialogListener {
    void onConfirm();

    void onCancel();

    void onDismiss();
}
