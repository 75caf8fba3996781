// Stand-in for BlurView's RenderScript blur (eightbitlab, served by no registry); the veil of BlurView needs no algorithm.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur implements BlurAlgorithm {
    public RenderScriptBlur(Context context) {
    }
}
