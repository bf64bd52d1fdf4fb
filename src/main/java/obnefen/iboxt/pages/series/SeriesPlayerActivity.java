package obnefen.iboxt.pages.series;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import iptv.series.ui.ControlsHideRunnable;

import obnefen.iboxt.R;

/**
 * The episode player the series screen starts on TV devices. It takes the same extras and plays,
 * resumes and switches episodes as the mobile player does. In addition it keeps a short-lived
 * label (the picture format chosen with the remote) that hides itself after a countdown.
 */
public class SeriesPlayerActivity extends SeriesMobilePlayerActivity {
    /** The label showing the chosen picture format; hidden until a format is picked. */
    public TextView resizeLabel;
    /** Index of the chosen picture format. */
    public int currentResolutionIndex;
    /** Seconds the label stays on screen, counted down by hideResizeLabelTask. */
    public int resizeLabelTimeout;
    /**
     * Counts down resizeLabelTimeout.
     */
    public ControlsHideRunnable hideResizeLabelTask;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The view is looked up here because by now onCreate has set the layout.
        resizeLabel = findViewById(R.id.resize_label);
    }

    /** Shows or hides the playback controls. */
    public final void hideControls(boolean visible) {
        controlsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
