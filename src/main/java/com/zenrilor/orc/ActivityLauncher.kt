/*
 * Walks up from the target's class and looks for a class with the same name plus "Launcher". The
 * first one found has its static bind called with the target. For example, a subclass of
 * HomePageFragment with no launcher of its own uses HomePageFragmentLauncher.bind. If no class in
 * the chain has a launcher, nothing happens.
 */
package com.zenrilor.orc

import java.lang.reflect.InvocationTargetException

/** Hands the target to its generated `<Target>Launcher.bind`, which fills the target's fields. */
object ActivityLauncher {
    @JvmStatic
    fun bind(target: Any) {
        var cls: Class<*>? = target.javaClass
        while (cls != null) {
            val launcher = try {
                Class.forName(cls.name + "Launcher")
            } catch (e: ClassNotFoundException) {
                null
            }
            if (launcher != null) {
                try {
                    // The bind parameter type must equal the class where the launcher was found,
                    // or getMethod throws.
                    launcher.getMethod("bind", cls).invoke(null, target)
                } catch (e: InvocationTargetException) {
                    // Unwraps the reflection wrapper, so the caller sees the exception that bind
                    // itself threw.
                    throw e.targetException
                }
                return
            }
            cls = cls.superclass
        }
    }
}
