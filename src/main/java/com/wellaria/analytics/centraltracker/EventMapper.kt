package com.wellaria.analytics.centraltracker

import android.os.Bundle

/**
 * One tracked event: `this[key] = action` runs the action when the key names this event and its
 * parameters meet the key's rule.
 */
class EventMapper(val name: String, val params: Bundle) {

    operator fun set(key: Pair<String, (Bundle) -> Boolean>, action: () -> Unit) {
        if (key.first == name && key.second(params)) action()
    }

    /** The event by this name, whatever parameters it has. */
    fun String.withNoParam(): Pair<String, (Bundle) -> Boolean> = this to ::matchAllBundlePairs
}

/** The rule that any parameters meet. */
@Suppress("UNUSED_PARAMETER")
fun matchAllBundlePairs(params: Bundle) = true
