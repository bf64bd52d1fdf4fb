package app.movies.listeners;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Repeating task on the fragment's handler: mode 0 cycles the backdrop, any other mode scrolls the
 * description.
 */
public final class BannerRotator implements Runnable {
    public final LiveTvFragment fragment;
    public final int mode;

    public BannerRotator(LiveTvFragment liveTvFragment, int i) {
        this.mode = i;
        this.fragment = liveTvFragment;
    }

    @Override
    public final void run() {
        int i;
        switch (this.mode) {
            case 0:
                // Shows the backdrop after the current one, starting over at the first
                LiveTvFragment liveTvFragment = this.fragment;
                if (!liveTvFragment.imageUrls.isEmpty()) {
                    try {
                        int i3 = 0;
                        while (true) {
                            if (i3 < liveTvFragment.imageUrls.size()) {
                                if (liveTvFragment.imageUrls.get(i3) != null && ((String) liveTvFragment.imageUrls.get(i3)).equals(liveTvFragment.currentImage)) {
                                    i = i3;
                                    break;
                                }
                                i3++;
                            } else {
                                // -1 means the current image is not in the list, so rotation
                                // restarts at the first URL.
                                i = -1;
                                break;
                            }
                        }
                        if (i == -1) {
                            liveTvFragment.currentImage = (String) liveTvFragment.imageUrls.get(0);
                        } else {
                            ArrayList arrayList = liveTvFragment.imageUrls;
                            // Wraps around, so with three URLs the third is followed by the first.
                            liveTvFragment.currentImage = (String) arrayList.get((i + 1) % arrayList.size());
                        }
                        Context context = liveTvFragment.requireContext();
                        com.bumptech.glide.Glide.with(context).load(liveTvFragment.currentImage).into(liveTvFragment.binding.backdropImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reposts itself every 10 seconds even when the list is empty; onPause removes it.
                liveTvFragment.handler.postDelayed(this, 10000L);
                return;
            default:
                // Scrolls the description down once and repeats
                LiveTvFragment liveTvFragment2 = this.fragment;
                ViewGroup viewGroup = liveTvFragment2.binding.descriptionScroll;
                int[] iArr = new int[2];
                iArr[0] = 0;
                // Scrolls the full height of the content child; this needs that child to exist.
                iArr[1] = viewGroup.getChildAt(0).getHeight();
                ObjectAnimator objectAnimatorOfInt = ObjectAnimator.ofInt(viewGroup, "scrollY", iArr);
                objectAnimatorOfInt.setDuration(8000L);
                objectAnimatorOfInt.start();
                // The 9-second repeat leaves 1 second after each 8-second animation.
                liveTvFragment2.handler.postDelayed(this, 9000L);
                return;
        }
    }
}
