// Stand-in for BlurView (eightbitlab, served by no registry): instead of blurring what lies beneath, it
// covers it with a frosted veil whose opacity grows with the blur radius.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout implements BlurViewFacade {
    private boolean setUp;
    private float radius = 16f;
    private Drawable frameClear;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurViewFacade setupWith(ViewGroup rootView) {
        setUp = true;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (setUp) {
            if (frameClear != null) {
                frameClear.setBounds(0, 0, getWidth(), getHeight());
                frameClear.draw(canvas);
            }
            // Alpha is min(235, 120 + 25 × radius), so the default radius 16 already reaches 235.
            canvas.drawColor(Color.argb((int) Math.min(235, 120 + radius * 25), 235, 235, 240));
        }
        super.onDraw(canvas);
    }

    @Override
    public BlurViewFacade setFrameClearDrawable(Drawable drawable) {
        frameClear = drawable;
        return this;
    }

    /**
     * Ignored, as are the auto-update and fixed-matrix settings below, since nothing is blurred.
     */
    @Override
    public BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm) {
        return this;
    }

    @Override
    public BlurViewFacade setBlurRadius(float radius) {
        this.radius = radius;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setBlurAutoUpdate(boolean enabled) {
        return this;
    }

    @Override
    public BlurViewFacade setHasFixedTransformationMatrix(boolean hasFixed) {
        return this;
    }
}
