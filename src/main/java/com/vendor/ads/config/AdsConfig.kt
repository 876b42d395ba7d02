/*
 * Holds one optional no-argument callback, which stays null until a caller assigns it.
 */
package com.vendor.ads.config

/** What ApplicationObserver runs: foregroundCallback when the app comes back from the background. */
class AdsConfig {
    var foregroundCallback: (() -> Unit)? = null
}
