package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;

/**
 * Stands in for Dimezis' BlurView library interface eightbitlab.com.blurview.BlurViewFacade (served
 * by JitPack only): the chained settings returned by BlurView.setupWith.
 */
public interface BlurViewFacade {
    BlurViewFacade setBlurEnabled(boolean enabled);

    BlurViewFacade setBlurAutoUpdate(boolean enabled);

    BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable);

    BlurViewFacade setBlurRadius(float radius);
}
