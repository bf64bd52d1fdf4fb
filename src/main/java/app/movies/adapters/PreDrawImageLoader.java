/*
 * Defers loading an episode card's poster until the view tree is about to draw, so the requested
 * size matches the measured poster. It keeps the adapter for its context, the holder, and the
 * image address, and it acts once per registration.
 */
package app.movies.adapters;

import android.view.ViewTreeObserver;

import imaging.ImageLoader;
import obnefen.iboxt.R;

public final class PreDrawImageLoader implements ViewTreeObserver.OnPreDrawListener {
    public final EpisodeAdapter adapter;
    public final CardViewHolder holder;
    public final String imageUrl;

    public PreDrawImageLoader(EpisodeAdapter adapter, CardViewHolder holder, String imageUrl) {
        this.adapter = adapter;
        this.holder = holder;
        this.imageUrl = imageUrl;
    }

    // Loads the image once the poster view has been measured, sized to it.
    @Override
    public final boolean onPreDraw() {
        CardViewHolder cardViewHolder = this.holder;
        // The listener removes itself first, so later frames do not trigger another load.
        cardViewHolder.posterView.getViewTreeObserver().removeOnPreDrawListener(this);
        // A zero width or height skips the load and leaves the poster as it was.
        if (cardViewHolder.posterView.getWidth() > 0 && cardViewHolder.posterView.getHeight() > 0) {
            ImageLoader.loadImage(this.adapter.context, cardViewHolder.posterView, this.imageUrl, R.drawable.bg_episode_placeholder, R.drawable.bg_episode_placeholder, cardViewHolder.posterView.getWidth(), cardViewHolder.posterView.getHeight(), 12);
        }
        // Returning true lets the current frame draw.
        return true;
    }
}
