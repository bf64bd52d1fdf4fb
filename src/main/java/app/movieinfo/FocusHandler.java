/*
 * Focus listener for the movie info buttons that sets the main activity's backToMenuAllowed flag,
 * which MovieInfoFragment returns for a left key press. Kinds 0 and 1 set the flag true when their
 * view gains focus. Kind 2 and any other value set it false. Losing focus leaves the flag as it
 * was.
 */
package app.movieinfo;

import android.view.View;

public final class FocusHandler implements View.OnFocusChangeListener {
   public final int kind;
   public final MovieInfoFragment owner;

   public FocusHandler(MovieInfoFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      // MovieInfoFragment puts kind 0 on the back button, 1 on play, 2 on trailer and 3 on
      // favourite. So focus on back or play sets the flag true, and focus on trailer or favourite
      // sets it false.
      switch(this.kind) {
      case 0:
         MovieInfoFragment fragment = this.owner;
         if(hasFocus) {
            fragment.activity.backToMenuAllowed = true;
         } else {
            fragment.getClass();
         }
         break;
      case 1:
         fragment = this.owner;
         if(hasFocus) {
            fragment.activity.backToMenuAllowed = true;
         } else {
            fragment.getClass();
         }
         break;
      case 2:
         fragment = this.owner;
         if(hasFocus) {
            fragment.activity.backToMenuAllowed = false;
         } else {
            fragment.getClass();
         }
         break;
      default:
         fragment = this.owner;
         if(hasFocus) {
            fragment.activity.backToMenuAllowed = false;
         } else {
            fragment.getClass();
         }
      }
   }
}
