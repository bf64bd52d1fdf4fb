/*
 * Function1 whose invoke uses kind to choose how a callback value is applied to the receiver. Kind
 * 0 sets a back-to-menu flag on a live TV fragment's activity. Kinds 1 and 3 bind a movie-info
 * response or series info into a detail screen. Kinds 2 and 4 hand the result to a browse screen
 * for the first item in its list, and any other kind turns the value into a string. Every numbered
 * kind casts the receiver to its own type, so kind and receiver must match or a ClassCastException
 * is thrown.
 */
package app.movies.listeners;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import app.api.ApiFactory;
import core.ApiConstants;
import app.iptv.CategoryHelper;
import kotlin.jvm.functions.Function1;
import imaging.ImageLoader;
import app.movieinfo.CastCallback;
import app.movieinfo.MovieBrowseFragment;
import app.movieinfo.MovieInfoFragment;
import app.movieinfo.SlideshowRunnable;
import app.text.StringBuilders;
import device.DeviceUtils;

import iptv.series.ui.SeriesDetailFragment;
import iptv.series.ui.SeriesBrowseFragment;
import iptv.series.ui.SeriesScrollTask;

import obnefen.iboxt.R;
import obnefen.iboxt.models.AppInfoModel;
import obnefen.iboxt.models.InfoSerie;
import obnefen.iboxt.models.MovieInfo;
import obnefen.iboxt.models.MovieInfoResponse;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SeriesModel;

import java.util.ArrayList;

public final class DetailCallback implements Function1 {
    /**
     * Fixed for the instance; it selects the branch that invoke runs.
     */
    public final int kind;
    /**
     * The object each branch casts and updates, such as a fragment; its type must match kind.
     */
    public final Object receiver;

    public DetailCallback(int kind, Object receiver) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object value) {
        // Fallback for the year text when no usable release date exists.
        String emptyText = "";
        switch (kind) {
            case 0:
                {
                    Boolean active = (Boolean) value;
                    ((LiveTvFragment) this.receiver).mainActivity.backToMenuAllowed = active;
                    return null;
                }
            case 1:
                {
                    MovieInfoFragment fragment = (MovieInfoFragment) this.receiver;
                    MovieInfoResponse response = (MovieInfoResponse) value;
                    // A null response means the details are unavailable, and the else branch calls
                    // resetViews instead.
                    if (response != null) {
                        fragment.movieInfo = response;
                        MovieInfo info = response.getInfo();
                        MovieModel movie = fragment.movie;
                        // Image sources are tried in order: the backdrop list, then the big cover,
                        // then the movie image. With info present but all three empty, the list
                        // stays empty. Only a null info falls back to the stream icon.
                        ArrayList imageUrls = new ArrayList<>();
                        if (info != null) {
                            if (info.getBackdropPath() != null && !info.getBackdropPath().isEmpty()) {
                                imageUrls.addAll(info.getBackdropPath());
                            } else if (info.getCoverBig() != null && !info.getCoverBig().isEmpty()) {
                                imageUrls.add(info.getCoverBig());
                            } else if (info.getMovieImage() != null && !info.getMovieImage().isEmpty()) {
                                imageUrls.add(info.getMovieImage());
                            }
                        } else {
                            imageUrls.add(movie.getStreamIcon());
                        }
                        fragment.imageUrls = imageUrls;
                        // A null getContext means the fragment is not attached, so Glide is
                        // skipped. An attached fragment with no URLs shows the bg_backdrop
                        // drawable.
                        if (fragment.getContext() != null) {
                            if (!imageUrls.isEmpty()) {
                                com.bumptech.glide.Glide.with(fragment.getContext()).load((String) imageUrls.get(0)).into(fragment.binding.firstIcon);
                            } else {
                                fragment.binding.firstIcon.setImageResource(R.drawable.bg_backdrop);
                            }
                        }
                        // The poster always comes from the movie's stream icon, whether or not
                        // info is present.
                        ImageLoader.loadImage(fragment.binding.posterImage.getContext().getApplicationContext(), fragment.binding.posterImage, movie.getStreamIcon(), R.drawable.img_poster_placeholder, R.drawable.img_poster_error, 180, 320, 8);
                        fragment.updateFavoriteButton(movie.isIs_favorite());
                        fragment.binding.thirdIcon.setVisibility(View.VISIBLE);
                        fragment.binding.headerText.setText(movie.getName());
                        // The rest of this branch needs the details, so without info only the
                        // images, favourite mark and title are bound before Play takes the focus.
                        if (info == null) {
                            fragment.binding.secondButton.requestFocus();
                            return null;
                        }
                        // A missing or empty trailer URL hides the third button; this branch never
                        // makes it visible again.
                        String trailerUrl = info.getYoutube_trailer();
                        if (trailerUrl == null || trailerUrl.isEmpty()) {
                            fragment.binding.thirdButton.setVisibility(View.GONE);
                        }
                        fragment.binding.plotText.setText(info.getPlot());
                        // Removing the pending scroll task before posting it keeps only one queued
                        // copy, which restarts it for the new image list.
                        Handler handler = fragment.handler;
                        if (handler != null) {
                            SlideshowRunnable runnable = fragment.scrollTask;
                            if (runnable != null) {
                                handler.removeCallbacks(runnable);
                                fragment.handler.post(fragment.scrollTask);
                            }
                        }
                        if (info.getGenre() == null || info.getGenre().isEmpty()) {
                            fragment.binding.controlsLayout.setVisibility(View.GONE);
                        } else {
                            fragment.binding.controlsLayout.setVisibility(View.VISIBLE);
                            fragment.binding.timeText.setText(info.getGenre());
                        }
                        // Keeps the text before the first '-', so "2019-05-03" gives "2019". It
                        // falls back to an empty string when the date is null or starts with '-'.
                        String releaseYear = info.getReleasedate() != null && !info.getReleasedate().split("-")[0].isEmpty()
                                ? info.getReleasedate().split("-")[0] : emptyText;
                        fragment.binding.yearText.setText(releaseYear);
                        // An empty array stands for a null duration, which then goes straight to
                        // setTextOrHide unchanged.
                        String[] durationParts = new String[0];
                        if (info.getDuration() != null) {
                            durationParts = info.getDuration().split(":");
                        }

                        String durationFormatted;
                        // "01:45:00" splits into three parts and becomes "1h 45m", because
                        // parseInt drops the leading zeros. Two-part or unsplit values such as
                        // "45:00" or "105 min" are shown raw. A non-numeric hour or minute part
                        // throws NumberFormatException.
                        if (durationParts.length > 2) {
                            durationFormatted = Integer.parseInt(durationParts[0]) + "h " + Integer.parseInt(durationParts[1]) + "m";
                            DeviceUtils.setTextOrHide(fragment.binding.castText, durationFormatted);
                        } else {
                            DeviceUtils.setTextOrHide(fragment.binding.castText, info.getDuration());
                        }

                        DeviceUtils.setTextOrHide(fragment.binding.genreText, info.getAge());
                        // The rating goes through String.valueOf before it reaches setTextOrHide.
                        DeviceUtils.setTextOrHide(fragment.binding.directorText, String.valueOf(info.getRating()));
                        DeviceUtils.setTextOrHide(fragment.binding.titleText, info.getActors());
                        DeviceUtils.setTextOrHide(fragment.binding.durationText, info.getDirector());
                        // Without an MPAA rating the icon is hidden; otherwise
                        // DeviceUtils.getMpaaIcon picks its drawable.
                        if (info.getRatingMpaa() == null) {
                            fragment.binding.secondIcon.setVisibility(View.GONE);
                        } else {
                            fragment.binding.secondIcon.setImageResource(DeviceUtils.getMpaaIcon(info.getRatingMpaa()));
                        }
                        // With a TMDB id, credits are requested asynchronously and CastCallback
                        // applies the result to this fragment. Id "550" gives the path
                        // "550/credits?api_key=" followed by the app's TMDB key.
                        if (info.getTmdb_id() != null && !info.getTmdb_id().isEmpty()) {
                            fragment.tmdbId = info.getTmdb_id();
                            AppInfoModel model = fragment.settings.getAppInfo();
                            String creditsPath = fragment.tmdbId + "/credits?api_key=" + model.getTmdbKey();
                            ApiFactory.create(ApiConstants.movieDataUrl).getCredits(creditsPath).enqueue(new CastCallback(fragment));
                        }
                        // Focus moves to the second button only after every field is bound.
                        fragment.binding.secondButton.requestFocus();
                    } else {
                        fragment.resetViews();
                    }
                    return null;
                }
            case 2:
                {
                    MovieInfoResponse response = (MovieInfoResponse) value;
                    MovieBrowseFragment fragment = (MovieBrowseFragment) this.receiver;
                    MovieInfo info;
                    // A null response is passed on as a null info, so bindMovieDetails still runs
                    // for the first movie.
                    if (response == null) {
                        info = null;
                    } else {
                        info = response.getInfo();
                    }
                    // This binds the first movie in the list, with a null info when the response
                    // was null; a list emptied since the request (another category chosen) binds
                    // nothing.
                    if (fragment.movies != null && !fragment.movies.isEmpty()) {
                        fragment.bindMovieDetails(info, (MovieModel) fragment.movies.get(0));
                    }
                    return null;
                }
            case 3:
                {
                    SeriesDetailFragment fragment = (SeriesDetailFragment) this.receiver;
                    InfoSerie serie = (InfoSerie) value;
                    // Null series info goes to the else branch, which blanks every field and shows
                    // the no-episode toast.
                    if (serie != null) {
                        fragment.seriesInfo = serie;
                        SeriesModel series = fragment.series;
                        ArrayList imageUrls = new ArrayList<>();
                        // Images are gathered only when the fragment has a series. Backdrops from
                        // the info come first; with none, the series image is used, then its
                        // stream icon.
                        if (series != null) {
                            if (serie.getInfo() != null && serie.getInfo().getBackdrop_path() != null) {
                                imageUrls.addAll(serie.getInfo().getBackdrop_path());
                            }
                            if (imageUrls.isEmpty()) {
                                if (series.getImage() != null && !series.getImage().isEmpty()) {
                                    imageUrls.add(series.getImage());
                                } else if (series.getStream_icon() != null && !series.getStream_icon().isEmpty()) {
                                    imageUrls.add(series.getStream_icon());
                                }
                            }
                        }
                        fragment.imageUrls = imageUrls;
                        // As in kind 1: detached fragments skip Glide, and an empty list shows
                        // bg_backdrop.
                        if (fragment.getContext() != null) {
                            if (!imageUrls.isEmpty()) {
                                com.bumptech.glide.Glide.with(fragment.getContext()).load((String) imageUrls.get(0)).into(fragment.binding.backdropImage);
                            } else {
                                fragment.binding.backdropImage.setImageResource(R.drawable.bg_backdrop);
                            }
                        }
                        fragment.binding.statusView.setVisibility(View.GONE);
                        ImageLoader.loadImage(fragment.binding.posterImage.getContext().getApplicationContext(), fragment.binding.posterImage, series.getStream_icon(), R.drawable.img_poster_placeholder, R.drawable.img_poster_error, 180, 270, 8);
                        fragment.binding.titleText.setText(series.getName());
                        fragment.binding.plotText.setText(series.getPlot());
                        // Reposting the scroll task after removing it restarts it and leaves a
                        // single queued copy.
                        Handler handler = fragment.handler;
                        if (handler != null) {
                            SeriesScrollTask scrollTask = fragment.scrollTask;
                            if (scrollTask != null) {
                                handler.removeCallbacks(scrollTask);
                                fragment.handler.post(fragment.scrollTask);
                            }
                        }
                        if (series.getGenre() == null || series.getGenre().isEmpty()) {
                            fragment.binding.genreLayout.setVisibility(View.GONE);
                        } else {
                            fragment.binding.genreLayout.setVisibility(View.VISIBLE);
                            fragment.binding.genreText.setText(series.getGenre());
                        }
                        // "2016-01-20" shows as "2016 •"; a missing date, or one starting with
                        // '-', shows as an empty string.
                        fragment.binding.yearText.setText(series.getReleaseDate() != null && !series.getReleaseDate().split("-")[0].isEmpty()
                                ? StringBuilders.appendAll(new StringBuilder(), series.getReleaseDate().split("-")[0], " \u2022") : emptyText);
                        // The season count is formatted by DeviceUtils.formatSeasons, and a null
                        // or empty season list still shows "1 Season".
                        if (serie.getSeasons() != null && !serie.getSeasons().isEmpty()) {
                            fragment.binding.seasonsText.setVisibility(View.VISIBLE);
                            fragment.binding.seasonsText.setText(DeviceUtils.formatSeasons(serie.getSeasons().size()));
                        } else {
                            fragment.binding.seasonsText.setVisibility(View.VISIBLE);
                            fragment.binding.seasonsText.setText("1 Season");
                        }
                        // The quality label is always the fixed text "HD" here.
                        fragment.binding.qualityText.setText("HD");
                        DeviceUtils.setTextOrHide(fragment.binding.ageText, series.getAge());
                        DeviceUtils.setTextOrHide(fragment.binding.ratingText, String.valueOf(series.getRating()));
                        DeviceUtils.setTextOrHide(fragment.binding.castText, series.getCast());
                        DeviceUtils.setTextOrHide(fragment.binding.directorText, series.getDirector());
                        // Seasons are set up only after the header fields above are bound.
                        fragment.setupSeasons();
                    } else {
                        // No series details: clear the screen and tell the user.
                        fragment.binding.backdropImage.setImageResource(R.drawable.bg_backdrop);
                        fragment.binding.statusView.setVisibility(View.GONE);
                        fragment.binding.titleText.setText("");
                        fragment.binding.plotText.setText("");
                        fragment.binding.genreLayout.setVisibility(View.GONE);
                        fragment.binding.yearText.setText("");
                        fragment.binding.qualityText.setText("");
                        fragment.binding.seasonsText.setText("");
                        fragment.binding.ageText.setText("");
                        fragment.binding.ratingText.setText("");
                        fragment.binding.castText.setText("");
                        fragment.binding.directorText.setText("");
                        // The channel grid is hidden as well, and the toast text comes from the
                        // fragment's no_episode label.
                        fragment.binding.channelGrid.setVisibility(View.GONE);
                        Toast.makeText(fragment.getContext(), fragment.labels.getNo_episode(), Toast.LENGTH_SHORT).show();
                    }
                    return null;
                }
            case 4:
                {
                    InfoSerie serie = (InfoSerie) value;
                    SeriesBrowseFragment fragment = (SeriesBrowseFragment) this.receiver;
                    // Details are bound against the first series in the list; a list emptied
                    // since the request (another category chosen) binds nothing.
                    if (serie != null && !fragment.seriesList.isEmpty()) {
                        fragment.bindSeries(serie, (SeriesModel) fragment.seriesList.get(0));
                    }
                    return null;
                }
            default:
                // The receiver itself prints as "(this Collection)" and any other value through
                // String.valueOf, so null gives "null".
                return value == this.receiver ? "(this Collection)" : String.valueOf(value);
        }
    }
}
