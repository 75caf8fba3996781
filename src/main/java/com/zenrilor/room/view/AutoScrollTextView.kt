/*
 * Shows a single line of text as a ticker sliding left inside a container. setTextContent defers
 * work with post, sizes the inner TextView to the measured text width, resets it to x = 0 and
 * starts an 8 ms interval that shifts it 0.8 px per tick on the main thread. startScroll and
 * stopUpdate share the running subscription in mTask, so new text or a stop call cancels the
 * previous ticker.
 */
package com.zenrilor.room.view

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.zenrilor.orc.ext.layoutInflaterKt
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.subscribeBy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class AutoScrollTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, def: Int = 0
) : FrameLayout(context, attributeSet, def) {
    init {
        addView(layoutInflaterKt(R.layout.view_audio_scroll_text_view))
    }

    private var mTask: Disposable? = null
    private fun startScroll(content: String) {
        post {
            TextPaint().measureText(content)
            val paint = TextPaint()
            // Size is 15 times scaledDensity truncated to whole pixels, e.g. 2.75 gives 41 px; the
            // width measured with it sets both the TextView width and the wrap threshold.
            paint.textSize = (15f * resources.displayMetrics.scaledDensity).toInt().toFloat()
            val measureText = paint.measureText(content)
            findViewById<TextView>(R.id.scroll_text_view).run {
                val props = layoutParams
                props.width = measureText.toInt()
                layoutParams = props
            }
            findViewById<TextView>(R.id.scroll_text_view).text = content
            // Cancelling first keeps one ticker moving the view; two would double the speed.
            if (mTask != null && !mTask!!.isDisposed) {
                mTask?.dispose()
            }
            findViewById<TextView>(R.id.scroll_text_view).x = 0f
            Observable.interval(8, TimeUnit.MILLISECONDS)
                .doOnSubscribe {
                    mTask = it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy {
                    findViewById<TextView>(R.id.scroll_text_view).x =
                        findViewById<TextView>(R.id.scroll_text_view).x - 0.8f
                    // Once x drops below minus the text width (e.g. -301 for 300 px of text), the
                    // text restarts from the container's right edge.
                    if (findViewById<TextView>(R.id.scroll_text_view).x < -measureText) {
                        findViewById<TextView>(R.id.scroll_text_view).x = this.width.toFloat()
                    }
                }
        }
    }

    fun setTextContent(content: String) {
        startScroll(content)
    }

    fun stopUpdate() {
        if (mTask != null && !mTask!!.isDisposed) {
            mTask?.dispose()
            mTask = null
        }
    }
}
