package com.zenrilor.base.util.dialog

import android.app.Activity
import android.app.AlertDialog
import io.reactivex.Observable

/**
 * Asks the user to confirm [message]; emits [value] once on OK, completes empty on cancel.
 */
fun <T : Any> Activity.ifUserConfirm(message: String, value: T): Observable<T> = Observable.create { emitter ->
    val dialog = AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { _, _ ->
            emitter.onNext(value)
            emitter.onComplete()
        }
        .setNegativeButton(android.R.string.cancel) { _, _ -> emitter.onComplete() }
        .setOnCancelListener { emitter.onComplete() }
        .show()
    emitter.setCancellable { if (dialog.isShowing) dialog.dismiss() }
}
