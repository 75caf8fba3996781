/*
 * Plain-function form of Context.startFragmentForResult, passing every argument through unchanged.
 */
package com.zenrilor.orc.util.startactivity

import android.content.Context
import android.content.Intent

fun startFragmentForResult2(context: Context?, intent: Intent, requestCode: Int, back: (Int, Intent?) -> Unit) =
    context.startFragmentForResult(intent, requestCode, back)
