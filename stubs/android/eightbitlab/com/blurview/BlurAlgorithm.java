// Stand-in for BlurView's blur algorithm type (eightbitlab, served by no registry).
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
