/*
 * Serves the movie info screen as two callbacks. As the activity-result callback registered in
 * MovieInfoFragment's constructor, it turns a returned search key into a search screen on the main
 * activity. As a completion callback given to CategoryPreferences after a favourite toggle, it
 * copies the stored favourites back into the fragment's settings.
 */
package app.movieinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import utils.CategoryPreferences;
import utils.CompletionCallback;
import obnefen.iboxt.livetv.LiveTvFragment;
import obnefen.iboxt.pages.MainActivity;

public final class ResultCallback implements CompletionCallback, ActivityResultCallback {
   public final int kind;
   public final MovieInfoFragment owner;

   public ResultCallback(MovieInfoFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public void onActivityResult(Object value) {
      ActivityResult result = (ActivityResult)value;
      MovieInfoFragment fragment = this.owner;
      int resultCode = result.getResultCode();
      Intent data = result.getData();
      // Only an OK result carrying data opens search; a cancelled or empty result does
      // nothing.
      if(resultCode == Activity.RESULT_OK && data != null) {
         String searchKey = data.getStringExtra("search_key");
         MainActivity activity = fragment.activity;
         // The search screen is a LiveTvFragment tagged "search". Its activity is set directly, as
         // newInstance does for this fragment.
         LiveTvFragment searchFragment = new LiveTvFragment();
         Bundle arguments = new Bundle();
         arguments.putString("tag", "search");
         arguments.putString("search_key", searchKey);
         searchFragment.activity = activity;
         searchFragment.setArguments(arguments);
         activity.showFragment(searchFragment);
      }
   }

   @Override
   public void onComplete() {
      MovieInfoFragment fragment;
      switch(this.kind) {
      // Both branches refresh the same list, so the kind (0 after removal, 1 after addition, 2 for
      // the launcher) does not change the outcome.
      default:
         fragment = this.owner;
         fragment.settings.setMovieFavorites(CategoryPreferences.getInstance(fragment.getContext()).getMovieFavorites());
         break;
      case 0:
         fragment = this.owner;
         fragment.settings.setMovieFavorites(CategoryPreferences.getInstance(fragment.getContext()).getMovieFavorites());
      }
   }
}
