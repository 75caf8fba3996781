/*
 * Full-screen red packet rain drawn on a transparent SurfaceView. surfaceCreated starts a render
 * thread whose loop, each frame, clears the canvas and draws every item: falling packets are
 * rotated and moved down by their speed, and tapped packets play an opening animation until marked
 * for removal. After posting the frame, the loop adds an item every 15th frame, removes items
 * through the extension helpers and trims the list. Touches on the UI thread hit-test the same
 * list, and both threads take its lock around list access.
 */
package com.zenrilor.red_packet.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.zenrilor.red_packet.view.ext.FallingSurfaceViewExtKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FallingSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * Keeps the render loop running. It is cleared by surfaceDestroyed or setFlag(false).
     */
    private boolean mFlag = true;
    public boolean mNotAddItem = false;
    private SurfaceHolder surfaceHolder;
    @Nullable
    public List<FallingItem> fallingItems = null;
    public Random random = new Random();
    private Paint paint;
    public Bitmap mBitmap;
    /**
     * Set from the first locked canvas, while mCanvasHeight is still 0.
     */
    public int mCanvasWidth;

    public int mCanvasHeight;


    public Matrix mMatrix;
    private RedPacketViewHelper.GiftRainListener mListener;
    private int count = 0;

    public FallingSurfaceView(Context context) {
        this(context, null);
    }

    public FallingSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registers this view as its own surface callback so the render thread starts with the
     * surface. It draws on top of the window with a translucent format, so only the packets show.
     */
    public FallingSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fallingItems = new ArrayList<>();
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        setZOrderOnTop(true);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        mMatrix = new Matrix();
    }

    public FallingSurfaceView(Context context, AttributeSet attributeSet, int defStyleAttr,
            String url) {
        this(context, attributeSet, defStyleAttr);
        FallingSurfaceViewExtKt.loadRedPacketBitmap(this, url);
    }

    public String url;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each creation of the surface starts a new render thread.
        mFlag = true;
        new Thread(this).start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mFlag = false;
    }

    public int curIndex = 0;

    public int lastStartX = 0;

    /**
     * With one call per frame, only every 15th frame creates a packet. For example, frames 15, 30
     * and 45 each add one.
     */
    private void addItem() {
        if (mNotAddItem) {
            return;
        }
        curIndex++;
        if(curIndex%15!=0){
            return;
        }
        FallingItem item = new FallingItem();
        FallingSurfaceViewExtKt.getRedPacketStartX(this,item);
        FallingSurfaceViewExtKt.getRedPacketStartY(this,item);
        FallingSurfaceViewExtKt.setRedPacketWidthOrHeight(this,item);
        item.setSpeed(FallingSurfaceViewExtKt.getRedPacketSpeed(this));
        item.setRotate(FallingSurfaceViewExtKt.getRedPacketAngle(this));
        lastStartX = item.getStartX();
        this.fallingItems.add(item);
    }

    /**
     * The length is read once. Each element is then fetched under the lock, with a bounds check,
     * because the render thread may shrink the list meanwhile. The first packet that contains the
     * touch point is marked and the search stops.
     */
    private void checkInRect(int touchX, int touchY) {
        int length = fallingItems.size();
        for (int i = 0; i < length; i++) {
            FallingItem item;
            synchronized (fallingItems) {
                item = i < fallingItems.size() ? fallingItems.get(i) : null;
            }
            if (item != null) {
                Rect rect = new Rect(item.getStartX(),
                        item.getStartY(),
                        item.getStartX() + FallingSurfaceViewExtKt.getBitmapPacketStyle(this,item).getWidth(),
                        item.getStartY() + FallingSurfaceViewExtKt.getBitmapPacketStyle(this,item).getHeight());
                if (rect.contains(touchX, touchY)) {
                    count++;
                    if (mListener != null) {
                        mListener.clickFirstRedPacket();
                    }
                    // The render loop sees this flag and switches the item from falling to the
                    // opening animation.
                    item.setRedPacketMoveFlag(true);
                    break;
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN runs the hit test. Returning true for every event keeps this view
        // receiving the rest of the gesture.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int touchX = (int) event.getX();
                int touchY = (int) event.getY();
                checkInRect(touchX, touchY);
                break;
        }
        return true;
    }


    @Override
    public void run() {
        while (mFlag) {
            try {
                Canvas canvas = null;
                // Uses a hardware-accelerated canvas on API 26 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    canvas = surfaceHolder.lockHardwareCanvas();
                } else {
                    canvas = surfaceHolder.lockCanvas();
                }
                if (mCanvasHeight == 0) {
                    mCanvasHeight = canvas.getHeight();
                    mCanvasWidth = canvas.getWidth();
                }
                // Clears the previous frame to transparent, so items are not smeared over the
                // content behind.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                for (int i = 0; i < fallingItems.size(); i++) {

                    FallingItem item = fallingItems.get(i);
                    if (item.getRedPacketMoveFlag() && !item.isRemoveRedPacket()) {
                        // Each frame adds 0.5 until the value passes 13. The frame index is
                        // value/0.5, so a value of 13.0 gives index 26 and marks the item for
                        // removal.
                        if (item.getAnimationValue() <= 13) {
                            item.setAnimationValue(item.getAnimationValue() + 0.5f);
                        }
                        paint.setAlpha(item.getAlpha());
                        int redAnimationIntValue = (int) (item.getAnimationValue() / 0.5f);
                        item.setRemoveRedPacket(redAnimationIntValue >= 26);
                        Bitmap animationBitmap = FallingSurfaceViewExtKt.getBitmapBottom(this, redAnimationIntValue);
                        if (animationBitmap != null) {
                            // Centres the animation bitmap on the packet. For a packet 100 wide at
                            // startX 50 and a frame 160 wide, left = 50 + 50 - 80 = 20.
                            float left =
                                    item.getStartX() + FallingSurfaceViewExtKt.getBitmapPacketStyle(this,item).getWidth() / 2f
                                            - animationBitmap.getWidth() / 2f;
                            float top =
                                    item.getStartY() + FallingSurfaceViewExtKt.getBitmapPacketStyle(this,item).getHeight() / 2f
                                            - animationBitmap.getHeight() / 2f;
                            canvas.drawBitmap(animationBitmap, left, top, paint);
                        } else {
                            // When no bitmap exists for this frame index, the animation ends
                            // early.
                            item.setRemoveRedPacket(true);
                        }

                    } else {
                        paint.setAlpha(item.getAlpha());
                        // setRotate resets the shared matrix before each item. The rotation is
                        // about the bitmap's centre and is applied before the move to the item's
                        // position.
                        mMatrix.setRotate(item.getRotate(), FallingSurfaceViewExtKt.getBitmapPacketStyle(this,item).getWidth() / 2f,
                                FallingSurfaceViewExtKt.getBitmapPacketStyle(this,item).getHeight() / 2f);
                        mMatrix.postTranslate(item.getStartX(), item.getStartY());
                        canvas.drawBitmap(FallingSurfaceViewExtKt.getBitmapPacketStyle(this,item), mMatrix, paint);
                        // Moves the item down by its speed after drawing it, so the next frame
                        // shows it lower.
                        item.setStartY(item.getStartY() + item.getSpeed());
                    }
                }
                surfaceHolder.unlockCanvasAndPost(canvas);
                // Changes to the list happen under the lock so that checkInRect never reads an
                // element past the end.
                synchronized (fallingItems) {
                    addItem();
                    FallingSurfaceViewExtKt.removeItem(this);
                    // Caps the list at 30 items by dropping the oldest.
                    if (fallingItems.size() > 30) {
                        fallingItems.remove(0);
                    }
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Passing false stops the render loop after its current frame.
     */
    public void setFlag(boolean flag) {
        this.mFlag = flag;
    }


    public void setRedPacketListener(RedPacketViewHelper.GiftRainListener listener) {
        this.mListener = listener;
    }

    /**
     * Only stops new packets from being added; packets already on screen keep falling.
     */
    public void stopSendRedPacket() {
        this.mNotAddItem = true;
    }


    public StopListener mStopListener;
}
