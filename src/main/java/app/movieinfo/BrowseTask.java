package app.movieinfo;

import android.animation.ObjectAnimator;
import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Repeating task on the films tab's handler, as BackdropRunnable is on the series tab: mode 0 shows
 * the next backdrop of the focused movie every 10 s, any other mode scrolls its description.
 */
public final class BrowseTask implements Runnable {
    public final MovieBrowseFragment owner;
    public final int mode;

    public BrowseTask(MovieBrowseFragment fragment, int mode) {
        this.owner = fragment;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (mode != 0) {
            // Scrolls the text down over 8 s and starts again every 9 s.
            int[] scrollY = new int[]{0, owner.binding.scrollView.getChildAt(0).getHeight()};
            ObjectAnimator animator = ObjectAnimator.ofInt(owner.binding.scrollView, "scrollY", scrollY);
            animator.setDuration(8000);
            animator.start();
            // Reposts itself, so it stops only when removed from owner.handler.
            owner.handler.postDelayed(this, 9000);
            return;
        }
        if (!owner.backdropUrls.isEmpty()) {
            try {
                // The URL after the one shown (kept in currentBackdropUrl), wrapping to the first;
                // the first when the shown one is not in the list.
                int index = owner.backdropUrls.indexOf(owner.currentBackdropUrl);
                // With 3 URLs, index 2 gives 0, and index -1 (not found) gives 0.
                owner.currentBackdropUrl = owner.backdropUrls.get((index + 1) % owner.backdropUrls.size());
                Context context = owner.requireContext();
                Glide.with(context).load(owner.currentBackdropUrl).into(owner.binding.firstIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Posted even when there are no backdrops, so the check repeats every 10 s.
        owner.handler.postDelayed(this, 10000);
    }
}
