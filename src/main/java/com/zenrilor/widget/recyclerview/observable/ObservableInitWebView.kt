package com.zenrilor.widget.recyclerview.observable

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet

import com.tencent.smtt.sdk.WebView

import kotlin.math.abs

/**
 * Every constructor passes the context through getFixedContext before it reaches WebView.
 */
open class ObservableInitWebView : WebView {

  /**
   * Construct a new WebView with a [Context] object.
   *
   * @param context
   * A Context object used to access application assets.
   */
  constructor(context: Context) : super(getFixedContext(context))

  /**
   * Returns whether or not the webview has scrolled to the bottom.
   *
   * @return boolean
   */
  val isScrollToBottom: Boolean
    get() {
      var bottom = false
      // Scaling contentHeight turns it into view pixels. With a 20 px tolerance, contentHeight
      // 1000, scale 2.0, height 800 and scrollY 1185 give a gap of 15, which counts as the bottom.
      if (abs(contentHeight * scale - (height + scrollY)) < 20) {
        bottom = true
      }
      return bottom
    }

  /**
   * Construct a new WebView with layout parameters.
   *
   * @param context
   * A Context object used to access application assets.
   * @param attrs
   * An AttributeSet passed to our parent.
   */
  constructor(context: Context, attrs: AttributeSet) : super(getFixedContext(context), attrs)

  /**
   * Construct a new WebView with layout parameters and a default style.
   *
   * @param context
   * A Context object used to access application assets.
   * @param attrs
   * An AttributeSet passed to our parent.
   */
  constructor(
    context: Context,
    attrs: AttributeSet,
    defStyle: Int
  ) : super(getFixedContext(context), attrs, defStyle)

  companion object {
    // Wraps the context with a fresh default Configuration
    fun getFixedContext(context: Context): Context {
      // Returns a new context built from an empty Configuration override rather than the caller's
      // own context.
      return context.createConfigurationContext(Configuration())
    }
  }
}
