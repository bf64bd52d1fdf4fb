package app.movieinfo;

import obnefen.iboxt.pages.movie.MovieCreditActivity;

/**
 * Listener of the credit grid (ChannelGridAdapter credit rows): focus and touch report the film to
 * presenter.showCredit, a click to presenter.openCredit.
 */
public final class MovieInfoController {
    /**
     * Screen that receives the credit focus and click calls.
     */
    public final MovieCreditActivity presenter;

    public MovieInfoController(MovieCreditActivity presenter) {
        this.presenter = presenter;
    }
}
