package obnefen.iboxt.pages.movie;

/**
 * The movie player the detail screen starts on TV devices. It takes the same extras (name,
 * stream_id, description, category_name, tmdb_id) and plays and controls the movie exactly as the
 * mobile player does; the controls are reached with the remote's D-pad.
 */
public class MoviePlayerActivity extends MovieMobilePlayerActivity {
}
