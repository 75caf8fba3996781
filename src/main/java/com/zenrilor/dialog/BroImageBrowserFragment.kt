/*
 * Shows a full-screen dialog that pages through a list of image URLs, starting at a chosen index,
 * with a "current/total" label. The launcher sets the fields on a new fragment before showing it,
 * and onViewCreated reads them to build the pager. A tap on any page dismisses the dialog, and
 * onDismiss then runs the back callback.
 */
package com.zenrilor.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import androidx.fragment.app.FragmentActivity

import com.zenrilor.browser.BrowserInfo
import com.zenrilor.orc.dialog.MeiSupportDialogFragment
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.wood.R

fun Context.showBroImageBrowser(info : BrowserInfo){
    // A context that is not a FragmentActivity returns silently without showing anything.
    val activity = this as? FragmentActivity ?: return
    val fragment = BroImageBrowserFragment().apply {
        browserInfo = info
        back = back
    }
    fragment.show(activity.supportFragmentManager,"ImageBrowserFragment")
}

/** Full-screen image browser: pages through [browserInfo]'s images from its index; a tap closes it. */
class BroImageBrowserFragment : MeiSupportDialogFragment() {
    var browserInfo: BrowserInfo? = null
    var back: () -> Unit = {}

    override fun onSetInflaterLayout() = R.layout.dialog_bro_image_browser

    override fun isFullScreen() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null info or a null image list gives zero pages instead of a crash.
        val images = browserInfo?.images.orEmpty()
        val indexTv = view.findViewById<TextView>(R.id.browser_index_tv)
        val pager = view.findViewById<ViewPager>(R.id.browser_vp)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = images.size
            override fun isViewFromObject(view: View, obj: Any) = view == obj
            // The ImageView itself is the page key, so isViewFromObject matches it by equality and
            // destroyItem removes that same view.
            override fun instantiateItem(container: ViewGroup, position: Int): Any = ImageView(container.context).apply {
                glideDisplay(images[position], R.drawable.bg_image_def)
                setOnClickListener { dismiss() }
                container.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                indexTv.text = "${position + 1}/${images.size}"
            }
        })
        // The index is clamped into range. With 3 images, index 7 starts at 2 and shows "3/3". An
        // empty list gives start 0 and the label "1/0".
        val start = (browserInfo?.index ?: 0).coerceIn(0, maxOf(images.size - 1, 0))
        pager.currentItem = start
        // The label is written here because the page listener fires only when the page changes,
        // which does not happen when start is 0.
        indexTv.text = "${start + 1}/${images.size}"
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        back()
    }
}
