/*
 * Dialog that shows a caller-supplied message with two buttons whose labels are also supplied by
 * the caller. The caller fills message, updateLabel, closeLabel, checking and, when needed,
 * updateHelper before the view is created, since onCreateView only copies them into the views.
 */
package app.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import settings.ApkDownloadTask;
import settings.ItemSelectionListener;
import obnefen.iboxt.R;

public class UpdateFragment extends DialogFragment implements View.OnClickListener {

    public TextView messageView;
    /**
     * Empty defaults keep the views blank when the caller assigns nothing.
     */
    public String message = "";

    public Button updateButton, closeButton;
    public String updateLabel = "", closeLabel = "";
    public ItemSelectionListener updateHelper;
    /**
     * False by default, so unless the caller sets it the OK button just dismisses; true routes OK
     * into the download branch.
     */
    public boolean checking = false;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.dialog_update, container, false);

        messageView = root.findViewById(R.id.txt_dialog_title);
        updateButton = root.findViewById(R.id.ok_button);
        closeButton = root.findViewById(R.id.exit_button);

        updateButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        messageView.setText(message);
        updateButton.setText(updateLabel);
        closeButton.setText(closeLabel);

        return root;

    }

    @Override
    public final void onClick(View view) {

        int id = view.getId();

        // When an update was found, Update starts an ApkDownloadTask for the host's APK link and
        // leaves the dialog open (updateHelper and its host must be non-null here); on the
        // up-to-date notice the same button only closes it.
        if (id == R.id.ok_button && !checking) {
            dismiss();
        } else if (id == R.id.ok_button) {
            (new ApkDownloadTask(this.updateHelper.host)).execute(this.updateHelper.host.updateInfo.getApk_link());
        } else if (id == R.id.exit_button) {
            // The close button dismisses in either state.
            dismiss();
        }
    }



}
