/*
 * Repeating main-thread task with two modes, run on MovieInfoFragment's handler. Kind 0 advances
 * the backdrop through imageUrls every 10 seconds and loads each image with Glide. Any other kind
 * scrolls the scroll view from the top to the end of its content over 8 seconds, and starts again
 * every 9. Each run reposts itself, so the loop ends only when onDestroy removes it.
 */
package app.movieinfo;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public final class SlideshowRunnable implements Runnable {
   public final int kind;
   public final MovieInfoFragment owner;

   public SlideshowRunnable(MovieInfoFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0: {
         MovieInfoFragment fragment = this.owner;
         if(!fragment.imageUrls.isEmpty()) {
            // Finds where the current URL sits in the list. -1 means no entry equals it.
            int index = 0;

            try {
               while(true) {
                  if(index >= fragment.imageUrls.size()) {
                     index = -1;
                     break;
                  }

                  if(fragment.imageUrls.get(index) != null && ((String)fragment.imageUrls.get(index)).equals(fragment.currentImageUrl)) {
                     break;
                  }

                  ++index;
               }

               // show the image after the current one, or the first if the current one is gone
               if(index == -1) {
                  fragment.currentImageUrl = (String)fragment.imageUrls.get(0);
               } else {
                  ArrayList urls = fragment.imageUrls;
                  // Example: with three URLs and the current one at index 2, the next index is 3 %
                  // 3 = 0, so the slideshow wraps to the first.
                  ++index;
                  fragment.currentImageUrl = (String)urls.get(index % urls.size());
               }

               Context context = fragment.requireContext();
               Glide.with(context).load(fragment.currentImageUrl).into(fragment.binding.firstIcon);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         // Reposts itself, so it runs until the callbacks are removed in onDestroy().
         fragment.handler.postDelayed(this, 10000L);
         break;
      }
      default: {
         // The animation runs scrollY from 0 to the height of the scroll view's first child. The
         // 9-second repost leaves a 1-second pause after each 8-second pass before it restarts
         // from the top.
         int[] positions = new int[2];
         positions[0] = 0;
         MovieInfoFragment fragment = this.owner;
         ViewGroup scroll = fragment.binding.scrollView;
         positions[1] = scroll.getChildAt(0).getHeight();
         ObjectAnimator animator = ObjectAnimator.ofInt(scroll, "scrollY", positions);
         animator.setDuration(8000L);
         animator.start();
         fragment.handler.postDelayed(this, 9000L);
      }
      }

   }
}
