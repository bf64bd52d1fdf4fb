package eightbitlab.com.blurview;

/**
 * Stands in for Dimezis' BlurView library interface eightbitlab.com.blurview.BlurAlgorithm (served by
 * JitPack only): the blur implementation a BlurView is set up with. Nothing is blurred here.
 */
public interface BlurAlgorithm {
}
