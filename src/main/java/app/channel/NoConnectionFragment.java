/*
 * Shows a no-connection dialog with the localized title, the caller's message and a single retry
 * button. context must be set before onCreateView so the word list can load. The retry click goes
 * to a ClickHandler and the dialog's keys go to a KeyEventHandler, each given this fragment.
 */
package app.channel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import utils.ConfigUtils;
import obnefen.iboxt.R;
import obnefen.iboxt.models.WordModels;

public class NoConnectionFragment extends DialogFragment {

    public WordModels models = new WordModels();
    /**
     * Shown as given; it defaults to empty, so the message line is blank if the caller sets none.
     */
    public String message = "";
    public Button retryButton;
    public TextView titleView, messageView;
    public Context context;

    public CallbackWrapper listener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_no_connection, container, false);

        models = ConfigUtils.getWords(context);

        titleView = view.findViewById(R.id.ctvNoConnectionTitle);
        messageView = view.findViewById(R.id.ctvNoConnectionMessage);

        titleView.setText(models.getNo_connection());
        messageView.setText(message);

        // The layout's btnExit is relabeled and used as the retry button.
        retryButton = view.findViewById(R.id.btnExit);
        retryButton.setText(models.getRetry());

        retryButton.setOnClickListener(new ClickHandler(5, this));
        // Focus on the retry button lets a remote confirm it straight away.
        retryButton.requestFocus();

        requireDialog().setOnKeyListener(new KeyEventHandler(this, 6));

        return view;
    }
}
