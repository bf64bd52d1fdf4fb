package eightbitlab.com.blurview;

import android.content.Context;

/**
 * Stands in for Dimezis' BlurView library class eightbitlab.com.blurview.RenderScriptBlur (served by
 * JitPack only): the RenderScript blur algorithm. Here it blurs nothing.
 */
public class RenderScriptBlur implements BlurAlgorithm {
    public RenderScriptBlur(Context context) {
    }
}
