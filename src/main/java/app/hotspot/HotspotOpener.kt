/*
 * Subclasses fill ssidValue and passwordValue, which stay empty until a hotspot starts. They
 * report both through the HotspotCallbacks that the open block configures, and closeHotspot tears
 * the hotspot down.
 */
package app.hotspot

import android.content.Context

/** The hotspot the receiving phone opens; its name and password are known once it is up. */
abstract class HotspotOpener {
    var ssidValue: String = ""
        protected set
    var passwordValue: String = ""
        protected set

    abstract fun openHotspot(context: Context, block: HotspotCallbacks.() -> Unit)

    abstract fun closeHotspot(context: Context)
}

/**
 * Either callback may stay unset, because the openers invoke them through a null check.
 */
class HotspotCallbacks {
    /** The hotspot is up, with this ssid and password. */
    var started: ((String, String) -> Unit)? = null
        private set
    var failure: (() -> Unit)? = null
        private set

    fun setOnStarted(block: (String, String) -> Unit) {
        started = block
    }

    fun setOnFailure(block: () -> Unit) {
        failure = block
    }
}
