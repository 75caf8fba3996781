package com.zenrilor.orc.util.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.StrictMode
import android.provider.ContactsContract

/** Opens the new-contact screen with the phone number filled in. */
fun doAddContacts(context: Context, phone: String) {
    val intent = Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
        .putExtra(ContactsContract.Intents.Insert.PHONE, phone)
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

/** Turns the detection of blocking work on the main thread on (logged) or off. */
@Suppress("unused")
fun Activity.setEnabledBlocking(enabled: Boolean) {
    StrictMode.setThreadPolicy(
        if (enabled) StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build()
        else StrictMode.ThreadPolicy.LAX
    )
}
