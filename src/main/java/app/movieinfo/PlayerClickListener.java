/*
 * Click listener for the mobile movie player. Kind 0 toggles picture-in-picture on Android O and
 * later: it finishes the activity when already in that mode and enters it otherwise. Below O it
 * does nothing.
 */
package app.movieinfo;

import android.os.Build;
import android.view.View;

import obnefen.iboxt.pages.movie.MovieMobilePlayerActivity;

public final class PlayerClickListener implements View.OnClickListener {
   public final int kind;
   public final MovieMobilePlayerActivity owner;

   public PlayerClickListener(MovieMobilePlayerActivity owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      MovieMobilePlayerActivity activity = this.owner;
      // Any kind other than 0 shows the controls only if they are hidden, then schedules them to
      // hide again.
      if(this.kind != 0) {
         if(activity.controlsLayout.getVisibility() == View.GONE) {
            activity.controlsLayout.setVisibility(View.VISIBLE);
            activity.scheduleControlsHide();
         }
      } else {
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(activity.isInPictureInPictureMode()) {
               activity.finish();
            } else {
               activity.enterPictureInPicture();
            }
         }
      }
   }
}
