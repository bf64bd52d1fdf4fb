/*
 * Shows the details screen for one movie: it resolves the movie from its arguments, fills the view
 * binding, lists the cast, and offers play, trailer, favourite and back buttons. onCreateView does
 * the setup: it reads the arguments, builds the cast adapter, wires the button and focus
 * listeners, requests VOD info for non-M3U sources, and starts the backdrop slideshow on a
 * main-thread Handler. Cast lists come in through the static showCast, which CastCallback calls.
 * Favourite changes are written through CategoryPreferences with a ResultCallback. onDestroy
 * removes the repeating tasks so they stop reposting.
 */
package app.movieinfo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.content.Context;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.ApiFactory;
import app.channel.ActionDispatcher;
import app.dispatch.ExitDialogListener;
import app.databinding.LiveHorizontalBinding;
import app.databinding.LiveHorizontalBindingBase;
import app.iptv.BaseFragment;
import app.iptv.PlayerActivity;
import app.movies.adapters.MediaAdapter;
import app.movies.listeners.DetailCallback;
import app.player.PlayerInfo;
import device.DeviceUtils;
import utils.CategoryPreferences;
import utils.ConfigUtils;
import obnefen.iboxt.R;
import obnefen.iboxt.models.MovieInfoResponse;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.pages.MainActivity;
import obnefen.iboxt.pages.movie.MovieMobilePlayerActivity;
import obnefen.iboxt.pages.movie.MoviePlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class MovieInfoFragment extends BaseFragment implements View.OnClickListener {
   /**
    * Host activity, set by newInstance rather than restored from arguments. handleKeyEvent and
    * FocusHandler use its backToMenuAllowed flag, and ResultCallback shows search results through
    * it.
    */
   public MainActivity activity;
   public MediaAdapter castAdapter;
   /**
    * Last list given to showCast. handleKeyEvent reads it to decide whether DPAD down may move
    * into the cast row.
    */
   public List castList = new ArrayList();
   /**
    * Category the movie was opened from. It is passed to the built-in player, and its lowercase
    * form decides whether the movie may be favourited.
    */
   public String categoryName = "";
   /**
    * URL the slideshow last loaded into the backdrop. SlideshowRunnable looks it up in imageUrls
    * to pick the next image.
    */
   public String currentImageUrl;
   public LiveHorizontalBindingBase binding;
   /**
    * Created in the constructor because AndroidX requires result launchers to be registered before
    * the fragment is created.
    */
   public final ActivityResultLauncher<Intent> activityLauncher;
   /**
    * Backdrop URLs cycled by the slideshow task. While the list is empty, the task only reposts
    * itself.
    */
   public ArrayList imageUrls;
   /**
    * Favourite state shown on the button. A click flips it before the preference write completes.
    */
   public boolean isFavorite = false;
   public MovieModel movie;
   public MovieInfoResponse movieInfo;
   /**
    * Main-looper handler that runs both SlideshowRunnable tasks: slideshowTask (kind 0) rotates
    * the backdrop, and scrollTask (kind 1) animates the scroll view.
    */
   public Handler handler;
   public SlideshowRunnable slideshowTask;
   public SlideshowRunnable scrollTask;
   /**
    * Replaced by the resolved movie's stream id in onCreateView. streamUrl is rebuilt on each play
    * click, and tmdbId is forwarded to the built-in player.
    */
   public String streamId = "";
   public String streamUrl = "";
   public String tmdbId = "";

   public MovieInfoFragment() {
      // The credit screen's answer (a film title to search for) comes back to ResultCallback.
      this.activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this, 2));
      this.imageUrls = new ArrayList();
      this.currentImageUrl = "";
   }

   /**
    * Stores the list and swaps the adapter's selection. A non-empty cast shows the grid and its
    * heading. An empty one hides both and gives the adapter a fresh empty list.
    * notifyDataSetChanged redraws the whole row in either case. The method is static and takes the
    * fragment as a parameter, so callbacks call it with their owner.
    */
   public static void showCast(MovieInfoFragment fragment, List cast) {
      fragment.castList = cast;
      if(!cast.isEmpty()) {
         fragment.binding.channelGrid.setVisibility(View.VISIBLE);
         fragment.binding.subtitleText.setVisibility(View.VISIBLE);
         MediaAdapter adapter = fragment.castAdapter;
         adapter.selection = cast;
         adapter.notifyDataSetChanged();
      } else {
         fragment.binding.channelGrid.setVisibility(View.GONE);
         fragment.binding.subtitleText.setVisibility(View.GONE);
         MediaAdapter adapter = fragment.castAdapter;
         adapter.selection = new ArrayList();
         adapter.notifyDataSetChanged();
      }
   }

   /**
    * Arguments are read back in onCreateView; the activity is set directly since it cannot go in
    * the bundle.
    */
   public static MovieInfoFragment newInstance(String name, String streamId, String categoryName, MainActivity activity) {
      MovieInfoFragment fragment = new MovieInfoFragment();
      Bundle arguments = new Bundle();
      // onCreateView copies the "tag" value into the fragment's tag field.
      arguments.putString("tag", "movie_info");
      arguments.putString("name", name);
      arguments.putString("stream_id", streamId);
      arguments.putString("category_name", categoryName);
      fragment.activity = activity;
      fragment.setArguments(arguments);
      return fragment;
   }

   /**
    * Moves focus among the back button, the three action buttons and the cast grid. Returning true
    * means the event was used here.
    */
   @Override
   public final boolean handleKeyEvent(KeyEvent event) {
      // Only key-down events are handled; key-up is passed on.
      if(event.getAction() == KeyEvent.ACTION_DOWN) {
         int keyCode = event.getKeyCode();
         switch(keyCode) {
         case KeyEvent.KEYCODE_BACK:
            requireActivity().getSupportFragmentManager().popBackStack();
            return true;
         case KeyEvent.KEYCODE_DPAD_UP:
            // Up from the cast row lands on play. Up from any action button goes to back. From
            // anywhere else, up is not handled.
            if(this.binding.channelGrid.hasFocus()) {
               this.binding.secondButton.requestFocus();
               return true;
            }

            if(!this.binding.firstButton.hasFocus() && !this.binding.secondButton.hasFocus() && !this.binding.thirdButton.hasFocus()) {
               return false;
            }

            this.binding.backButton.requestFocus();
            return true;
         case KeyEvent.KEYCODE_DPAD_DOWN:
            // Down from back goes to play.
            if(this.binding.backButton.hasFocus()) {
               this.binding.secondButton.requestFocus();
               return true;
            }

            // From outside the buttons, down is claimed only while the grid itself has focus.
            if(!this.binding.secondButton.hasFocus() && !this.binding.thirdButton.hasFocus() && !this.binding.firstButton.hasFocus()) {
               return this.binding.channelGrid.hasFocus();
            }

            // Down from an action button enters the cast row only when there is cast. It is
            // consumed either way, so default navigation does not move focus off the buttons.
            if(!this.castList.isEmpty()) {
               this.binding.channelGrid.requestFocus();
            }

            return true;
         case KeyEvent.KEYCODE_DPAD_LEFT:
            // Left is consumed while the activity allows going back to the menu, and passed on
            // otherwise: it returns the current flag value.
            return this.activity.backToMenuAllowed;
         default:
            return false;
         }
      }

      return false;
   }

   @Override
   public final boolean requestContentFocus() {
      // Initial content focus goes to the play button.
      return this.binding.secondButton.requestFocus();
   }

   @Override
   public final void refreshTexts() {
      // Reloads the word set before relabelling, so every label follows the current words. It also
      // resets the favourite label to match isFavorite.
      this.words = ConfigUtils.getWords(this.getContext());
      this.updateFavoriteButton(this.isFavorite);
      this.binding.descriptionText.setText(this.words.getMovie());
      this.binding.secondButton.setText(this.words.getPlay());
      this.binding.thirdButton.setText(this.words.getTrailer());
      this.binding.subtitleText.setText(this.words.getCast());
   }

   /**
    * fifthIcon is visible only while the movie is a favourite, and the first button switches
    * between the add and remove texts.
    */
   public final void updateFavoriteButton(boolean favorite) {
      if(!favorite) {
         this.binding.fifthIcon.setVisibility(View.GONE);
         this.binding.firstButton.setText(this.words.getAdd_to_favorite());
      } else {
         this.binding.fifthIcon.setVisibility(View.VISIBLE);
         this.binding.firstButton.setText(this.words.getRemove_favorites());
      }
   }

   /**
    * Clears the detail fields, hides the optional views and restores the placeholder backdrop. It
    * is used for M3U sources, where no VOD info is requested.
    */
   public final void resetViews() {
      this.binding.firstIcon.setImageResource(R.drawable.bg_backdrop);
      this.binding.thirdIcon.setVisibility(View.GONE);
      this.binding.headerText.setText("");
      this.binding.durationText.setText("");
      this.binding.controlsLayout.setVisibility(View.GONE);
      this.binding.yearText.setText("");
      this.binding.ratingText.setText("");
      this.binding.castText.setText("");
      this.binding.genreText.setText("");
      this.binding.directorText.setText("");
      this.binding.titleText.setText("");
      this.binding.timeText.setText("");
      this.binding.secondIcon.setVisibility(View.GONE);
   }

   /**
    * Offers to install an external player. playerType goes on to PlayerChoiceListener (1 from the
    * VLC path, 2 from the generic player path). setCancelable(false) means only the two buttons
    * close the dialog.
    */
   public final void showExternalPlayerDialog(int playerType) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
      builder.setTitle(this.words.getInstall_external_player());
      String message = this.words.getWant_external_player();
      builder.setMessage(message);
      builder.setCancelable(false);
      String ok = this.words.getOk();
      PlayerChoiceListener okListener = new PlayerChoiceListener(this, playerType, 0);
      builder.setPositiveButton(ok, okListener);
      String cancel = this.words.getCancel();
      DialogCancelListener cancelListener = new DialogCancelListener(0);
      builder.setNegativeButton(cancel, cancelListener);
      builder.create().show();
   }

   @Override
   public final void onClick(View view) {
      // play button
      if(view.getId() == R.id.btn_play) {
         // The stream URL is rebuilt on every click. M3U entries carry their own URL; others are
         // built from the server, credentials, stream id and extension.
         int playerType = this.settings.getPlayerType();
         if(this.settings.isM3u()) {
            this.streamUrl = this.movie.getUrl();
         } else {
            this.streamUrl = ConfigUtils.buildMovieUrl(this.settings.getServerUrl(), this.settings.getUsername(), this.settings.getPassword(), this.movie.getStream_id(), this.movie.getExtension());
         }

         // Type 0 opens the built-in player, the TV or the mobile activity depending on the
         // device, after finishing any running PlayerActivity.
         if(playerType == 0) {
            Intent intent;
            if(ConfigUtils.isTv(this.getContext())) {
               intent = new Intent(this.getContext(), MoviePlayerActivity.class);
               PlayerActivity.finishPlayer();
               PlayerActivity.finishPlayer();
            } else {
               intent = new Intent(this.getContext(), MovieMobilePlayerActivity.class);
               PlayerActivity.finishPlayer();
               PlayerActivity.finishPlayer();
            }

            intent.putExtra("name", this.movie.getName());
            intent.putExtra("stream_id", this.movie.getStream_id());
            MovieInfoResponse info = this.movieInfo;
            // The plot is sent only once VOD info with an info block has arrived. Otherwise, as
            // for M3U sources, the description is empty.
            intent.putExtra("description", info != null && info.getInfo() != null ? info.getInfo().getPlot() : "");
            intent.putExtra("category_name", this.categoryName);
            intent.putExtra("tmdb_id", this.tmdbId);
            this.startActivity(intent);
            return;
         }

         // Type 1 hands the URL to VLC by package name with a generic video type, in a new task.
         // If VLC is not found, the install dialog is shown instead.
         if(playerType == 1) {
            if(DeviceUtils.findVlc(this.getContext()) == null) {
               this.showExternalPlayerDialog(1);
               return;
            }

            String url = this.streamUrl;

            try {
               Uri uri = Uri.parse(url);
               Intent intent = new Intent(Intent.ACTION_VIEW);
               intent.setPackage("org.videolan.vlc");
               intent.setDataAndTypeAndNormalize(uri, "video/*");
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               this.startActivity(intent);
            } catch (Exception e) {
               // a failed launch is ignored
            }
         } else if(playerType == 2) {
            // Type 2 targets the detected player's exact activity with an HLS MIME type. Any other
            // player type does nothing.
            PlayerInfo player = DeviceUtils.findExternalPlayer(this.getContext());
            if(player == null) {
               this.showExternalPlayerDialog(2);
               return;
            }

            String packageName = player.packageName;
            String activityName = player.className;
            String url = this.streamUrl;

            try {
               Uri uri = Uri.parse(url);
               Intent intent = new Intent(Intent.ACTION_VIEW);
               intent.setPackage(packageName);
               intent.setClassName(packageName, activityName);
               intent.setDataAndType(uri, "application/x-mpegURL");
               this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
               // a failed launch is ignored
            }
         }
      } else {
         // trailer button
         if(view.getId() == R.id.btn_trailer) {
            // A toast is shown when there is no VOD info, no info block, or a trailer id that is
            // null or empty.
            MovieInfoResponse info = this.movieInfo;
            if(info != null && info.getInfo() != null) {
               String trailer = info.getInfo().getYoutube_trailer();
               if(trailer != null && !trailer.isEmpty()) {
                  DeviceUtils.openYoutubeTrailer(this.getContext(), trailer);
                  return;
               }

               Toast.makeText(this.getContext(), this.words.getNo_trailer(), Toast.LENGTH_SHORT).show();
               return;
            }

            Toast.makeText(this.getContext(), this.words.getNo_trailer(), Toast.LENGTH_SHORT).show();
            return;
         }

         // favorite button
         if(view.getId() == R.id.btn_favorite) {
            String category = this.categoryName.toLowerCase();
            // Movies in categories whose name contains xxx, porn or adult, in any case, cannot be
            // favorited.
            if(!category.contains("xxx") && !category.contains("porn") && !category.contains("adult")) {
               // The flag and the button change at once. The settings copy of the favourites is
               // refreshed later, when ResultCallback's onComplete runs.
               if(this.isFavorite) {
                  this.isFavorite = false;
                  CategoryPreferences.getInstance(this.getContext()).setMovieFavorite(this.movie.getName(), false, new ResultCallback(this, 0));
               } else {
                  this.isFavorite = true;
                  CategoryPreferences.getInstance(this.getContext()).setMovieFavorite(this.movie.getName(), true, new ResultCallback(this, 1));
               }

               this.updateFavoriteButton(this.isFavorite);
               return;
            }

            Toast.makeText(this.getContext(), this.words.getCant_add_this_movie(), Toast.LENGTH_SHORT).show();
            return;
         }

         // back button
         if(view.getId() == R.id.btn_back) {
            requireActivity().getSupportFragmentManager().popBackStack();
         }
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Every other method uses this binding, so they can run only after onCreateView has set it.
      this.binding = new LiveHorizontalBinding(inflater.inflate(R.layout.fragment_movie_info, container, false));
      Bundle arguments = this.getArguments();
      if(arguments != null) {
         this.tag = arguments.getString("tag");
         this.streamId = arguments.getString("stream_id");
         this.categoryName = arguments.getString("category_name");
         // M3U sources, and calls without a stream id, look the movie up by name; otherwise it is
         // found by stream id. The lookup has to return a movie, because its stream id and
         // favourite flag are read next.
         if(this.settings.isM3u()) {
            this.movie = CategoryPreferences.getInstance(this.getContext()).findMovieByName(arguments.getString("name"));
         } else if(this.streamId.isEmpty()) {
            this.movie = CategoryPreferences.getInstance(this.getContext()).findMovieByName(arguments.getString("name"));
         } else {
            this.movie = CategoryPreferences.getInstance(this.getContext()).findMovieById(this.streamId);
         }

         this.streamId = this.movie.getStream_id();
         // The favourite button starts from the stored flag, which its clicks then flip.
         this.isFavorite = this.movie.isIs_favorite();
      }

      this.refreshTexts();
      Context context = this.getContext();
      ArrayList list = new ArrayList();
      ActionDispatcher dispatcher = new ActionDispatcher(3, this);
      // The cast adapter starts with an empty list, which showCast replaces when the cast arrives.
      MediaAdapter adapter = new MediaAdapter(0);
      adapter.selection = list;
      adapter.data = context;
      adapter.checked = dispatcher;
      this.castAdapter = adapter;
      this.binding.channelGrid.setAdapter(adapter);
      // On TV the grid does not loop and keeps focus across relayouts. On mobile it gets a
      // horizontal LinearLayoutManager.
      if(ConfigUtils.isTv(this.getContext())) {
         this.binding.channelGrid.setLoop(false);
         this.binding.channelGrid.setPreserveFocusAfterLayout(true);
      } else {
         this.binding.channelGrid.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
      }

      this.binding.secondButton.setOnClickListener(this);
      this.binding.backButton.setOnClickListener(this);
      this.binding.thirdButton.setOnClickListener(this);
      this.binding.firstButton.setOnClickListener(this);
      // Focus kinds: 0 for back, 1 for play, 2 for trailer and 3 for favourite.
      this.binding.secondButton.setOnFocusChangeListener(new FocusHandler(this, 1));
      this.binding.thirdButton.setOnFocusChangeListener(new FocusHandler(this, 2));
      this.binding.firstButton.setOnFocusChangeListener(new FocusHandler(this, 3));
      this.binding.backButton.setOnFocusChangeListener(new FocusHandler(this, 0));
      // Only non-M3U sources fetch VOD info from the server with the stored credentials. M3U
      // sources get the cleared layout.
      if(!this.settings.isM3u()) {
         String id = this.movie.getStream_id();
         DetailCallback detailCallback = new DetailCallback(1, this);
         ApiFactory.create(this.settings.getServerUrl()).getVodInfo(this.settings.getUsername(), this.settings.getPassword(), id).enqueue(new ExitDialogListener(17, detailCallback));
      } else {
         this.resetViews();
      }

      // Only the slideshow is posted here. scrollTask is created but not posted.
      Looper mainLooper = Looper.getMainLooper();
      Handler mainHandler = this.handler = new Handler(mainLooper);
      SlideshowRunnable slideshow = this.slideshowTask = new SlideshowRunnable(this, 0);
      this.scrollTask = new SlideshowRunnable(this, 1);
      mainHandler.post(slideshow);
      return this.binding.getRoot();
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      Handler handler = this.handler;
      if(handler != null) {
         SlideshowRunnable task = this.slideshowTask;
         if(task != null) {
            handler.removeCallbacks(task);
         }
      }

      Handler otherHandler = this.handler;
      if(otherHandler != null) {
         SlideshowRunnable task = this.scrollTask;
         if(task != null) {
            otherHandler.removeCallbacks(task);
         }
      }
   }
}
