/*
 * Asks at the end of playback whether to play the next item or exit; the Play Next button is
 * hidden when hideNext is set. Both buttons report to listener through EndOfVideoClickListener.
 * newInstance does not set listener, so it must be assigned before either button is pressed.
 */
package app.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import obnefen.iboxt.R;

public class EndOfVideoFragment extends DialogFragment {

    public String titleText, messageText;
    public TextView titleView, messageView;
    public Button exitButton, playNextButton;

    public NextOrExitListener listener;

    public boolean hideNext = false;

    public static EndOfVideoFragment newInstance(String title, String message, boolean hideNext) {
        EndOfVideoFragment df = new EndOfVideoFragment();
        df.titleText = title;
        df.messageText = message;
        df.hideNext = hideNext;
        return df;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_on_video_end, container, false);

        titleView = view.findViewById(R.id.ctvVideoEndTitle);
        messageView = view.findViewById(R.id.ctvSubtitle);

        titleView.setText(titleText);
        messageView.setText(messageText);

        exitButton = view.findViewById(R.id.btnConfirm);
        // The layout's confirm button serves as Exit and its cancel button as Play Next.
        playNextButton = view.findViewById(R.id.btnCancel);

        exitButton.setText("Exit");
        playNextButton.setText("Play Next");
        titleView.setAllCaps(true);

        // Initial focus goes to Play Next, or to Exit when Play Next is gone, so a remote's select
        // key always acts on a visible button.
        if (hideNext) {
            playNextButton.setVisibility(View.GONE);
            exitButton.requestFocus();
        } else {
            playNextButton.requestFocus();
        }

        playNextButton.setOnClickListener(new EndOfVideoClickListener(this, 0));
        exitButton.setOnClickListener(new EndOfVideoClickListener(this, 1));
        return view;
    }
}
