package com.zenrilor.base.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.ViewCompat
import com.zenrilor.wood.R

/**
 * The page shown instead of a list: the empty page (nothing to show) or the error page (loading
 * failed) with a retry button that calls the listener set by setBtnClickListener.
 */
class EmptyPageLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private val imageView: ImageView
    private val textView: TextView
    private val button: TextView
    private var listener: OnClickListener? = null

    /** True while the error page shows. */
    var isErrorPage = false
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_empty_page_base, this, true)
        imageView = ViewCompat.requireViewById(this, R.id.empty_page_image)
        textView = ViewCompat.requireViewById(this, R.id.empty_page_text)
        button = ViewCompat.requireViewById(this, R.id.empty_page_button)
        button.setOnClickListener { listener?.onClick(this) }
        showErrorPage()
    }

    fun showEmptyPage(): EmptyPageLayout = switchStyle(false)

    fun showErrorPage(): EmptyPageLayout = switchStyle(true)

    /** Shows the error page when [isError], else the empty page. */
    fun switchStyle(isError: Boolean): EmptyPageLayout {
        isErrorPage = isError
        imageView.setImageResource(if (isError) R.drawable.base_empty_page_error else R.drawable.base_empty_page_empty)
        textView.setText(if (isError) R.string.base_empty_page_error else R.string.base_empty_page_empty)
        button.visibility = if (isError) View.VISIBLE else View.GONE
        return this
    }

    fun setBtnClickListener(listener: OnClickListener): EmptyPageLayout {
        this.listener = listener
        return this
    }

    fun setBtnVisible(visible: Boolean): EmptyPageLayout {
        button.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun setEmptyText(text: String): EmptyPageLayout {
        textView.text = text
        return this
    }

    fun setEmptyTextColor(color: Int): EmptyPageLayout {
        textView.setTextColor(color)
        return this
    }

    /** Sets the picture, sized [widthDp] x [heightDp]. */
    fun setEmptyImage(@DrawableRes resId: Int, widthDp: Int, heightDp: Int): EmptyPageLayout {
        val d = resources.displayMetrics.density
        imageView.setImageResource(resId)
        imageView.layoutParams = imageView.layoutParams.apply {
            width = (widthDp * d).toInt()
            height = (heightDp * d).toInt()
        }
        return this
    }
}
