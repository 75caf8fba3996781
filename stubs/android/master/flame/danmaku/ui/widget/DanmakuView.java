// Stand-in for DanmakuFlameMaster's barrage view: keeps the barrages added while shown and draws their
// texts as lines (no scrolling animation). A tap reports the last barrage, or the view itself.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuView extends View implements IDanmakuView {
    private final List<BaseDanmaku> onScreen = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnDanmakuClickListener clickListener;
    private boolean prepared;
    private boolean paused;
    private boolean shown = true;

    public DanmakuView(Context context) { super(context); }

    public DanmakuView(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Unlike the library's prepare, which takes a parser and a context and starts drawing, this
     * only lets addDanmaku accept items.
     */
    public void prepare() { prepared = true; }

    public boolean isPrepared() { return prepared; }

    public boolean isPaused() { return paused; }

    /**
     * Pausing only sets the flag; onDraw ignores it, whereas the library's pause stops the
     * barrages moving.
     */
    public void pause() { paused = true; }

    public void resume() { paused = false; }

    public void show() { shown = true; invalidate(); }

    public void hide() { shown = false; invalidate(); }

    public boolean isShown() { return shown && super.isShown(); }

    public void addDanmaku(BaseDanmaku item) {
        if (!prepared) return;
        onScreen.add(item);
        invalidate();
    }

    /** The barrages kept for the screen, oldest first. */
    public List<BaseDanmaku> getCurrentVisibleDanmakus() { return new ArrayList<>(onScreen); }

    @Override
    public void clearDanmakusOnScreen() { onScreen.clear(); invalidate(); }

    public void release() { prepared = false; onScreen.clear(); }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) { clickListener = listener; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
            if (!onScreen.isEmpty()) {
                BaseDanmaku last = onScreen.get(onScreen.size() - 1);
                clickListener.onDanmakuClick(() -> last);
            } else {
                clickListener.onViewClick(this);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!shown) return;
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        float y = paint.getTextSize();
        for (BaseDanmaku d : onScreen) {
            paint.setColor(d.textColor == 0 ? Color.WHITE : d.textColor);
            canvas.drawText(String.valueOf(d.text), 0, y, paint);
            y += paint.getTextSize() * 1.4f;
            if (y > getHeight()) break;
        }
    }
}
