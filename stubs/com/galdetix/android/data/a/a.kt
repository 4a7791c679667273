/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
// The host calls this both as `com.galdetix.android.data.a.a()` (the clear-content registry) and
// names `com.galdetix.android.data.a.a` as the listener type. Java cannot have a class `a` with a
// nested `a`, so here `com.galdetix.android.data.a` is a package holding the listener interface `a`
// and the function `a()`.
@file:JvmName("ClearContent")

package com.galdetix.android.data.a

import java.util.concurrent.CopyOnWriteArraySet

/** Told when the user clears the device's content. */
interface a {
    fun onClearContent(clearMaps: Boolean)
}

/** Keeps the clear-content listeners and calls them when content is cleared. */
class ClearContentRegistry internal constructor() {
    private val listeners = CopyOnWriteArraySet<a>()

    fun a(listener: a) {
        listeners.add(listener)
    }

    fun b(listener: a) {
        listeners.remove(listener)
    }

    fun clearContent(clearMaps: Boolean) {
        listeners.forEach { it.onClearContent(clearMaps) }
    }
}

private val registry = ClearContentRegistry()

fun a(): ClearContentRegistry = registry
