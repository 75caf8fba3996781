/*
 * Inflates layouts from a context, a fragment, a view or a parent view group; only the view-group
 * forms apply the parent's layout params.
 */
package com.zenrilor.orc.ext

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * With a null root, the layout's root params are dropped and the view is not attached.
 */
fun Context.layoutInflaterKt(@LayoutRes id: Int): View = LayoutInflater.from(this).inflate(id, null)

/**
 * requireContext throws if the fragment is not attached.
 */
fun Fragment.layoutInflaterKt(@LayoutRes id: Int): View = requireContext().layoutInflaterKt(id)

fun View.layoutInflaterKt(@LayoutRes id: Int): View = context.layoutInflaterKt(id)

fun layoutInflaterKt(parent: ViewGroup, @LayoutRes id: Int): View = parent.layoutInflaterKtToParent(id)

/** Inflates with the parent's layout params, not attached. */
fun ViewGroup.layoutInflaterKtToParent(@LayoutRes id: Int): View =
    LayoutInflater.from(context).inflate(id, this, false)

/** Inflates into this view group and returns it. */
fun ViewGroup.layoutInflaterKtToParentAttach(@LayoutRes id: Int): View =
    LayoutInflater.from(context).inflate(id, this, true)
