package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stands in for Dimezis' BlurView (eightbitlab.com.blurview.BlurView, served by JitPack only): a
 * plain FrameLayout that draws its children without blurring what lies behind.
 */
public class BlurView extends FrameLayout {
    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
