package app.iptv;

import android.app.PictureInPictureParams;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Rational;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import obnefen.iboxt.base.view.SubtitleView;

/**
 * Base for player screens that switch into picture-in-picture. Only one instance is tracked at a
 * time, through the static current field.
 */
public abstract class PlayerActivity extends AppCompatActivity {

    public static boolean pendingPip = false;   // set once PiP mode was requested, cleared when PiP is left
    public static PlayerActivity current = null; // current instance of any of the derived classes

    public PlayerView playerView;
    public SubtitleView subtitleView;
    public AspectRatioFrameLayout aspectFrame;
    public ConstraintLayout controlsLayout;
    public ExoPlayer player;

    // Finishes the current player if PiP mode was requested
    public static void finishPlayer() {
        // When pendingPip is false this does nothing. When it is true, current must be non-null,
        // or the calls below throw.
        if (pendingPip) {
            // Above Android O the task is moved to the back first while in PiP mode
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O)
                if (PlayerActivity.current.isInPictureInPictureMode())
                    PlayerActivity.current.moveTaskToBack(false);
            PlayerActivity.current.finish();
        }
    }

    // --------------------- OVERRIDES ---------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The newest instance replaces any earlier one, so finishPlayer always acts on the most
        // recently created player.
        current = this;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears current only when it still points to this instance. A newer player that was
        // created before this one is destroyed keeps its reference.
        if (current != null)
            if (current == this) current = null;
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // In PiP the window is too small for controls, so both the overlay and the player
        // controller are hidden.
        if (isInPictureInPictureMode) {
            controlsLayout.setVisibility(View.GONE);
            playerView.setUseController(false);
        } else {
            controlsLayout.setVisibility(View.VISIBLE);
            playerView.setUseController(true);
            // Leaving PiP ends the pending request, so a later finishPlayer call no longer
            // finishes this activity.
            pendingPip = false;
        }
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Guarded so that leaving the app while already in PiP does not request PiP a second time,
        // and so that below Android O, where no PiP is entered, the controls stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isInPictureInPictureMode()) {
            controlsLayout.setVisibility(View.GONE);       // hide the overlay before entering PiP
            enterPictureInPicture();
        }
    }

    // --------------------- HELPERS ---------------------

    public final void enterPictureInPicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The PiP window takes the view's current pixel size, for example 1920 by 1080 becomes
            // 16:9. The view must already be laid out, because a zero height gives an invalid
            // ratio.
            Rational ratio = new Rational(playerView.getWidth(), playerView.getHeight());
            PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
            builder.setAspectRatio(ratio);
            enterPictureInPictureMode(builder.build());
            // Set only after the request is made and only on API 26 and above. On older devices
            // pendingPip stays false.
            pendingPip = true;
        }
    }

}
