/*
 * Repeats a job on the owner fragment's handler, with the job chosen by mode, and posts itself
 * again at the end of every run. A nonzero mode animates the owner's scroll view from the top to
 * its content height over 8 seconds, and repeats every 9 seconds. Mode 0 moves currentBackdropUrl
 * to the next entry of backdropUrls and loads it with Glide into firstIcon, and repeats every 10
 * seconds.
 */
package iptv.series.ui;

import android.animation.ObjectAnimator;
import android.content.Context;

import com.bumptech.glide.Glide;

public final class BackdropRunnable implements Runnable {

    public final SeriesBrowseFragment owner;
    public final int mode;
    
    public BackdropRunnable(SeriesBrowseFragment fragment, int mode) {
        this.mode = mode;
        owner = fragment;
    }

    @Override
    public final void run() {
        if (mode != 0) {
            int[] scrollY = new int[]{0, owner.binding.scrollView.getChildAt(0).getHeight()};
            ObjectAnimator animator = ObjectAnimator.ofInt(owner.binding.scrollView, "scrollY", scrollY);

            animator.setDuration(8000);
            animator.start();

            owner.handler.postDelayed(this, 9000);
            return;
        }

        if (!owner.backdropUrls.isEmpty()) {

            try {
                int index = -1;
                for (int k = 0; k < owner.backdropUrls.size(); k++) {

                    if (owner.backdropUrls.get(k) != null && ((String) owner.backdropUrls.get(k)).equals(owner.currentBackdropUrl)) {
                        index = k;
                        break;
                    }

                }
                // A current URL that isn't in the list starts over at the first entry.
                if (index == -1) {
                    owner.currentBackdropUrl = (String) owner.backdropUrls.get(0);
                } else {
                    // Wraps around: with 3 URLs and the current one at index 2, (2 + 1) % 3 gives
                    // 0.
                    index = (index + 1) % owner.backdropUrls.size();
                    owner.currentBackdropUrl = (String) owner.backdropUrls.get(index);
                }

                Context context = owner.requireContext();
                Glide.with(context).load(owner.currentBackdropUrl).into(owner.binding.firstIcon);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        // This runs even when there are no URLs, so the check keeps repeating.
        owner.handler.postDelayed(this, 10000);
    }
}
