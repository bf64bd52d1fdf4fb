/*
 * Acts as the completion callback for an item-info request, turning the response into on-screen
 * details; mode, fragment type and model type must agree, since each branch casts them. For
 * LiveTvFragment targets it picks backdrop URLs for loadBackdrop, which the BannerRotator then
 * cycles, restarts the fragment's description scroller, and fills title, plot, genre, year,
 * duration and credit texts, mostly through DeviceUtils.setTextOrHide. The browse-fragment modes
 * only unwrap the result and delegate to the fragment's own bind method. invoke always returns
 * null.
 */
package app.movies.listeners;

import app.iptv.BaseFragment;
import app.movieinfo.MovieBrowseFragment;
import iptv.series.ui.SeriesBrowseFragment;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import device.DeviceUtils;
import app.text.StringBuilders;

import io.realm.RealmObject;

import obnefen.iboxt.models.InfoSerie;
import obnefen.iboxt.models.MovieInfo;
import obnefen.iboxt.models.MovieInfoResponse;
import obnefen.iboxt.models.MovieModel;
import obnefen.iboxt.models.SeriesModel;

import java.util.ArrayList;

/**
 * Builds the detail or backdrop view for one item once its info arrives; mode picks the target: 1
 * movie and 0 series into LiveTvFragment, 2 into MovieBrowseFragment, anything else into
 * SeriesBrowseFragment.
 */
public final class DetailBinder implements Function1 {
    /**
     * Cast to LiveTvFragment, MovieBrowseFragment or SeriesBrowseFragment by mode, so a mismatched
     * pair throws ClassCastException in invoke.
     */
    public final BaseFragment fragment;
    /**
     * Cast to MovieModel in modes 1 and 2 and to SeriesModel otherwise.
     */
    public final RealmObject item;
    public final int mode;

    public DetailBinder(BaseFragment baseFragment, RealmObject model, int mode) {
        this.mode = mode;
        this.fragment = baseFragment;
        this.item = model;
    }

    @Override
    public final Object invoke(Object obj) {
        MovieInfo movieInfo;
        MovieInfo responseInfo;
        String releaseYear;
        // obj is the request result: a MovieInfoResponse in modes 1 and 2, an InfoSerie in the
        // others, and it may be null.
        switch (this.mode) {
            case 1:
                final MovieInfoResponse movieInfoResponse = (MovieInfoResponse) obj;
                LiveTvFragment liveTvFragment = (LiveTvFragment) this.fragment;
                liveTvFragment.getClass();
                // A null response leaves movieInfo null, which makes the backdrop fall back to the
                // model's stream icon and skips all detail texts below.
                if (movieInfoResponse == null) {
                    movieInfo = null;
                } else {
                    movieInfo = movieInfoResponse.getInfo();
                }
                ArrayList imageUrls = new ArrayList();
                MovieModel movieModel = (MovieModel) this.item;
                if (movieInfo != null) {
                    // Only the first non-empty source is used: the whole backdrop list, else the
                    // big cover, else the movie image; if all are empty the list stays empty and
                    // loadBackdrop shows its no-poster drawable.
                    if (movieInfo.getBackdropPath() != null && !movieInfo.getBackdropPath().isEmpty()) {
                        imageUrls.addAll(movieInfo.getBackdropPath());
                    } else if (movieInfo.getCoverBig() != null && !movieInfo.getCoverBig().isEmpty()) {
                        imageUrls.add(movieInfo.getCoverBig());
                    } else if (movieInfo.getMovieImage() != null && !movieInfo.getMovieImage().isEmpty()) {
                        imageUrls.add(movieInfo.getMovieImage());
                    }
                } else {
                    imageUrls.add(movieModel.getStreamIcon());
                }
                // loadBackdrop also stores the list as the fragment's imageUrls, which the rotator
                // cycles through.
                liveTvFragment.loadBackdrop(imageUrls);
                if (movieModel.isIs_favorite()) {
                    liveTvFragment.binding.favoriteIcon.setVisibility(View.VISIBLE);
                } else {
                    liveTvFragment.binding.favoriteIcon.setVisibility(View.GONE);
                }
                // Made visible for movies; the series branch hides it again.
                liveTvFragment.binding.movieOnlyGroup.setVisibility(View.VISIBLE);
                liveTvFragment.binding.titleText.setText(movieModel.getName());
                // Without info, the plot, genre, year, duration and credit views are not touched
                // and keep what the previous item set.
                if (movieInfo != null) {
                    liveTvFragment.binding.plotText.setText(movieInfo.getPlot());
                    // Removing before posting keeps a single scroll loop and restarts it from the
                    // top for the new plot; the null check skips this before onResume has created
                    // the handler.
                    if (liveTvFragment.handler != null && liveTvFragment.detailScroller != null) {
                        liveTvFragment.handler.removeCallbacks(liveTvFragment.detailScroller);
                        liveTvFragment.handler.post(liveTvFragment.detailScroller);
                    }
                    if (movieInfo.getGenre() == null || movieInfo.getGenre().isEmpty()) {
                        liveTvFragment.binding.genreGroup.setVisibility(View.GONE);
                    } else {
                        liveTvFragment.binding.genreGroup.setVisibility(View.VISIBLE);
                        liveTvFragment.binding.genreText.setText(movieInfo.getGenre());
                    }
                    TextView yearText = liveTvFragment.binding.yearText;
                    // Keeps the part before the first dash: "2019-05-01" shows "2019", while an
                    // empty date or one starting with a dash shows nothing.
                    if (movieInfo.getReleasedate() != null && !movieInfo.getReleasedate().split("-")[0].isEmpty()) {
                        releaseYear = movieInfo.getReleasedate().split("-")[0];
                    } else {
                        releaseYear = "";
                    }
                    yearText.setText(releaseYear);
                    String[] durationParts = new String[0];
                    if (movieInfo.getDuration() != null) {
                        durationParts = movieInfo.getDuration().split(":");
                    }
                    // Three or more colon parts are read as hours and minutes: "01:45:30" becomes
                    // "1h 45m", parseInt dropping the leading zero; anything else, such as "105
                    // min", is shown as given.
                    if (durationParts.length > 2) {
                        DeviceUtils.setTextOrHide(liveTvFragment.binding.durationText, Integer.parseInt(durationParts[0]) + "h " + Integer.parseInt(durationParts[1]) + "m");
                    } else {
                        DeviceUtils.setTextOrHide(liveTvFragment.binding.durationText, movieInfo.getDuration());
                    }
                    DeviceUtils.setTextOrHide(liveTvFragment.binding.ageText, movieInfo.getAge());
                    DeviceUtils.setTextOrHide(liveTvFragment.binding.ratingText, String.valueOf(movieInfo.getRating()));
                    DeviceUtils.setTextOrHide(liveTvFragment.binding.castText, movieInfo.getActors());
                    DeviceUtils.setTextOrHide(liveTvFragment.binding.directorText, movieInfo.getDirector());
                    if (movieInfo.getRatingMpaa() == null) {
                        liveTvFragment.binding.mpaaImage.setVisibility(View.GONE);
                    } else {
                        liveTvFragment.binding.mpaaImage.setVisibility(View.VISIBLE);
                        liveTvFragment.binding.mpaaImage.setImageResource(DeviceUtils.getMpaaIcon(movieInfo.getRatingMpaa()));
                    }
                }
                return null;
            case 0:
                SeriesModel seriesModel = (SeriesModel) this.item;
                LiveTvFragment liveTvFragment2 = (LiveTvFragment) this.fragment;
                liveTvFragment2.getClass();
                ArrayList seriesImageUrls = new ArrayList();
                InfoSerie infoSerie = (InfoSerie) obj;
                // Series backdrops come from the info response first; only when that yields
                // nothing does it fall back to the model's image, then its stream icon.
                if (infoSerie != null && infoSerie.getInfo() != null && infoSerie.getInfo().getBackdrop_path() != null) {
                    seriesImageUrls.addAll(infoSerie.getInfo().getBackdrop_path());
                }
                if (seriesImageUrls.isEmpty()) {
                    if (seriesModel.getImage() != null && !seriesModel.getImage().isEmpty()) {
                        seriesImageUrls.add(seriesModel.getImage());
                    } else if (seriesModel.getStream_icon() != null && !seriesModel.getStream_icon().isEmpty()) {
                        seriesImageUrls.add(seriesModel.getStream_icon());
                    }
                }
                liveTvFragment2.loadBackdrop(seriesImageUrls);
                liveTvFragment2.binding.movieOnlyGroup.setVisibility(View.GONE);
                liveTvFragment2.binding.titleText.setText(seriesModel.getName());
                liveTvFragment2.binding.plotText.setText(seriesModel.getPlot());
                if (liveTvFragment2.handler != null && liveTvFragment2.detailScroller != null) {
                    liveTvFragment2.handler.removeCallbacks(liveTvFragment2.detailScroller);
                    liveTvFragment2.handler.post(liveTvFragment2.detailScroller);
                }
                if (seriesModel.getGenre() == null || seriesModel.getGenre().isEmpty()) {
                    liveTvFragment2.binding.genreGroup.setVisibility(View.GONE);
                } else {
                    liveTvFragment2.binding.genreGroup.setVisibility(View.VISIBLE);
                    liveTvFragment2.binding.genreText.setText(seriesModel.getGenre());
                }
                // Adds a bullet after the year: "2015-09-20" shows "2015 •"; a missing or empty
                // year leaves the text empty.
                liveTvFragment2.binding.yearText.setText((seriesModel.getReleaseDate() == null || seriesModel.getReleaseDate().split("-")[0].isEmpty()) ? "" : StringBuilders.appendAll(new StringBuilder(), seriesModel.getReleaseDate().split("-")[0], " •"));
                // Without an info response or any seasons the label defaults to "1 Season";
                // otherwise formatSeasons turns the season count into the label.
                if (infoSerie == null || infoSerie.getSeasons() == null || infoSerie.getSeasons().isEmpty()) {
                    liveTvFragment2.binding.durationText.setVisibility(View.VISIBLE);
                    liveTvFragment2.binding.durationText.setText("1 Season");
                } else {
                    liveTvFragment2.binding.durationText.setVisibility(View.VISIBLE);
                    liveTvFragment2.binding.durationText.setText(DeviceUtils.formatSeasons(infoSerie.getSeasons().size()));
                }
                // A fixed "HD" for every series; the movie branch never writes this view.
                liveTvFragment2.binding.qualityText.setText("HD");
                DeviceUtils.setTextOrHide(liveTvFragment2.binding.ageText, seriesModel.getAge());
                DeviceUtils.setTextOrHide(liveTvFragment2.binding.ratingText, String.valueOf(seriesModel.getRating()));
                DeviceUtils.setTextOrHide(liveTvFragment2.binding.castText, seriesModel.getCast());
                DeviceUtils.setTextOrHide(liveTvFragment2.binding.directorText, seriesModel.getDirector());
                return null;
            case 2:
                MovieBrowseFragment movieBrowseFragment = (MovieBrowseFragment) this.fragment;
                // A null result is passed on as null info, leaving bindMovieDetails to handle the
                // missing case.
                if (obj == null) {
                    responseInfo = null;
                } else {
                    movieBrowseFragment.getClass();
                    responseInfo = ((MovieInfoResponse) obj).getInfo();
                }
                movieBrowseFragment.bindMovieDetails(responseInfo, (MovieModel) this.item);
                return null;
            // obj goes through unchecked, so bindSeries receives null when the request produced
            // nothing.
            default:
                ((SeriesBrowseFragment) this.fragment).bindSeries((InfoSerie) obj, (SeriesModel) this.item);
                return null;
        }
    }
}
