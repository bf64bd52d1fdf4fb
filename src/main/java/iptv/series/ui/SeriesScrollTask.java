package iptv.series.ui;

import android.animation.ObjectAnimator;
import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Repeating task on the series detail's handler, as SlideshowRunnable is on the movie detail:
 * mode 0 shows the next backdrop every 10 s, any other mode scrolls the plot.
 */
public final class SeriesScrollTask implements Runnable {
    public final SeriesDetailFragment owner;
    public final int mode;

    public SeriesScrollTask(SeriesDetailFragment fragment, int mode) {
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
            // Reposts itself 1 s after the 8 s animation ends, so two scrolls never overlap. It
            // repeats until the handler's callbacks for this task are removed.
            owner.handler.postDelayed(this, 9000);
            return;
        }
        if (!owner.imageUrls.isEmpty()) {
            try {
                // The URL after the one shown, wrapping to the first; the first when the shown one
                // is not in the list.
                int index = owner.imageUrls.indexOf(owner.currentImageUrl);
                // With three URLs and the last one shown, index 2 gives (2 + 1) % 3 = 0. An
                // unknown URL gives index -1, which also gives 0.
                owner.currentImageUrl = (String) owner.imageUrls.get((index + 1) % owner.imageUrls.size());
                Context context = owner.requireContext();
                Glide.with(context).load(owner.currentImageUrl).into(owner.binding.backdropImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reposted even when the list is empty or loading failed, so a list filled later is still
        // picked up.
        owner.handler.postDelayed(this, 10000);
    }
}
