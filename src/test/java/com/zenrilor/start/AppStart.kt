package com.zenrilor.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app as Android does, from its manifest: the Application, then the launcher activity.
 * Each activity it starts is started in turn. Between steps the run taps the views whose id names
 * -Dapp.click lists (comma separated; a view without an id by its text), writes a PNG of the top screen to -Dapp.png and prints the
 * texts that screen shows. Run it through README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    private var top: Activity? = null

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        open(launch)
        for (id in System.getProperty("app.click", "").split(',').filter { it.isNotBlank() }) {
            val view = rootViews().asReversed().firstNotNullOfOrNull { root ->
                root.findViewById<View>(context.resources.getIdentifier(id.trim(), "id", context.packageName))
                    ?: withText(root, id.trim())
            }
            println(if (view == null) "== no view $id on screen" else "== tap $id")
            view?.performClick()
            settle()
        }
        report()
    }

    /** Starts the activity for the intent, then each one it starts, until none is started. */
    private fun open(intent: Intent) {
        var next: Intent? = intent
        while (next != null) {
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            top = Robolectric.buildActivity(cls, next).setup().get()
            println("== screen ${cls.name}")
            next = settle(false)
        }
    }

    /** Lets time pass on the main looper; returns (or opens) the next activity started. */
    private fun settle(follow: Boolean = true): Intent? {
        repeat(40) {
            Thread.sleep(100) // answers from the server arrive on other threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: top?.let { shadowOf(it).nextStartedActivity }
        if (started != null && follow) open(started)
        return started
    }

    @Suppress("UNCHECKED_CAST")
    private fun rootViews(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        return (field.get(instance) as List<View>).filter { it.isShown }
    }

    private fun report() {
        val all = rootViews()
        val roots = all.drop(all.indexOf(top?.window?.decorView).coerceAtLeast(0)) // the top screen and its dialogs
        val decor = roots.firstOrNull() ?: return
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        roots.forEach { it.draw(canvas) }
        val png = File(System.getProperty("app.png", "target/app-start.png"))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== ${top?.javaClass?.name}: screen written to ${png.absolutePath}")
        roots.forEach { texts(it) }
    }

    /** The shown TextView with this text, for the views that have no id (the main tab bar's). */
    private fun withText(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }

    private fun texts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.exit(if (JUnitCore.runClasses(AppStart::class.java).wasSuccessful()) 0 else 1)
        }
    }
}
