/*
 * Stores the Wi-Fi list's two optional callbacks. onItemClick(block) and onDismiss(block) are
 * setters that replace any block set earlier.
 */
package config

import model.WifiItem

/** The Wi-Fi list's hooks: a network picked, and the list closed. */
class WifiListCallbacks {
    var onSelect: ((WifiItem) -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    fun onItemClick(block: (WifiItem) -> Unit) {
        onSelect = block
    }

    fun onDismiss(block: () -> Unit) {
        onDismiss = block
    }
}
