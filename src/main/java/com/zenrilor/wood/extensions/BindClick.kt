/*
 * Attaches one click listener per id to views found under an Activity, Fragment, View, ViewHolder
 * item or Dialog, and passes the clicked id to the callback so one lambda can branch on it. Each
 * variant is inline with a crossinline lambda so the lambda can be captured inside the
 * OnClickListener.
 */
package com.zenrilor.wood.extensions

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * 绑定View点击事件
 * @param clickListener 参数为点击的IdRes
 */
inline fun Activity.bindClick(@IdRes vararg ids: Int, crossinline clickListener: (Int) -> Unit) = ids.forEach { id ->
    findViewById<View>(id).setOnClickListener {
        clickListener.invoke(id)
    }
}
/**
 * view!! throws if the Fragment has no view yet, so call this only once its view exists, such as
 * in onViewCreated.
 */
inline fun Fragment.bindClick(@IdRes vararg ids: Int, crossinline clickListener: (Int) -> Unit) = ids.forEach { id ->
    view!!.findViewById<View>(id).setOnClickListener {
        clickListener.invoke(id)
    }
}

inline fun View.bindClick(@IdRes vararg ids: Int, crossinline clickListener: (Int) -> Unit) = ids.forEach { id ->
    findViewById<View>(id).setOnClickListener {
        clickListener.invoke(id)
    }
}

inline fun RecyclerView.ViewHolder.bindClick(@IdRes vararg ids: Int, crossinline clickListener: (Int) -> Unit) = ids.forEach { id ->
    itemView.findViewById<View>(id).setOnClickListener {
        clickListener.invoke(id)
    }
}


inline fun Dialog.bindClick(@IdRes vararg ids: Int, crossinline clickListener: (Int) -> Unit) = ids.forEach { id ->
    findViewById<View>(id).setOnClickListener {
        clickListener.invoke(id)
    }
}
