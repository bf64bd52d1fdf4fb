/*
 * Completion callback that runs after the preference store finishes a favourite or history change
 * made from the mobile movie player. It copies the stored list back into the activity's settings
 * so the two agree, and for the favourite kinds it also shows a toast.
 */
package app.movieinfo;

import android.widget.Toast;

import utils.CategoryPreferences;
import utils.CompletionCallback;
import obnefen.iboxt.pages.movie.MovieMobilePlayerActivity;

public final class FavoriteCallback implements CompletionCallback {
   public final int kind;
   public final MovieMobilePlayerActivity owner;

   public FavoriteCallback(MovieMobilePlayerActivity owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onComplete() {
      MovieMobilePlayerActivity activity;
      // Kind 0 follows a removal from favourites and kind 1 an addition. Kind 2 and any other
      // value sync the movie history instead and show no toast.
      switch(this.kind) {
      case 0:
         activity = this.owner;
         activity.settings.setMovieFavorites(CategoryPreferences.getInstance(activity).getMovieFavorites());
         Toast.makeText(activity, activity.words.getMovie_is_removed_from_fav(), Toast.LENGTH_SHORT).show();
         break;
      case 1:
         activity = this.owner;
         activity.settings.setMovieFavorites(CategoryPreferences.getInstance(activity).getMovieFavorites());
         Toast.makeText(activity, activity.words.getMovie_is_added_to_fav(), Toast.LENGTH_SHORT).show();
         break;
      case 2:
         activity = this.owner;
         activity.settings.saveMovies(CategoryPreferences.getInstance(activity).getMovieHistory());
         break;
      default:
         activity = this.owner;
         activity.settings.saveMovies(CategoryPreferences.getInstance(activity).getMovieHistory());
      }

   }
}
