/*
 * Runs as a self-repeating task on the fragment's main-thread handler, in one of two modes fixed
 * at construction. Mode 0 advances the backdrop through imageUrls every 10 seconds, tracking the
 * shown URL in currentImage; any other mode scrolls the description down every 9 seconds. Each run
 * re-posts itself, so the loop ends only when the fragment removes it from the handler.
 */
package app.movies.listeners;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class BannerRotator implements Runnable {
    public final LiveTvFragment fragment;
    public final int mode;

    public BannerRotator(LiveTvFragment liveTvFragment, int mode) {
        this.mode = mode;
        this.fragment = liveTvFragment;
    }

    @Override
    public final void run() {
        int currentIndex;
        switch (this.mode) {
            case 0:
                // Shows the backdrop after the current one, starting over at the first
                LiveTvFragment liveTvFragment = this.fragment;
                if (!liveTvFragment.imageUrls.isEmpty()) {
                    try {
                        int index = 0;
                        while (true) {
                            if (index < liveTvFragment.imageUrls.size()) {
                                if (liveTvFragment.imageUrls.get(index) != null && ((String) liveTvFragment.imageUrls.get(index)).equals(liveTvFragment.currentImage)) {
                                    currentIndex = index;
                                    break;
                                }
                                index++;
                            } else {
                                currentIndex = -1;
                                break;
                            }
                        }
                        // -1 means currentImage is not in the list, as after loadBackdrop swaps
                        // lists, so the first URL is shown; otherwise it wraps: with 3 URLs and
                        // the current one at index 2, (2 + 1) % 3 gives 0.
                        if (currentIndex == -1) {
                            liveTvFragment.currentImage = (String) liveTvFragment.imageUrls.get(0);
                        } else {
                            ArrayList urls = liveTvFragment.imageUrls;
                            liveTvFragment.currentImage = (String) urls.get((currentIndex + 1) % urls.size());
                        }
                        // requireContext throws once the fragment is detached; the catch swallows
                        // that and the loop goes on.
                        Context context = liveTvFragment.requireContext();
                        com.bumptech.glide.Glide.with(context).load(liveTvFragment.currentImage).into(liveTvFragment.binding.backdropImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Re-posted even for an empty list, so a list set later starts rotating without a
                // new post.
                liveTvFragment.handler.postDelayed(this, 10000L);
                return;
            default:
                // Scrolls the description down once and repeats
                LiveTvFragment fragment = this.fragment;
                ViewGroup viewGroup = fragment.binding.descriptionScroll;
                int[] scrollRange = new int[2];
                scrollRange[0] = 0;
                scrollRange[1] = viewGroup.getChildAt(0).getHeight();
                ObjectAnimator animator = ObjectAnimator.ofInt(viewGroup, "scrollY", scrollRange);
                animator.setDuration(8000L);
                animator.start();
                // One second past the 8-second animation, so the text rests at the bottom before
                // the next run scrolls again from 0.
                fragment.handler.postDelayed(this, 9000L);
                return;
        }
    }
}
