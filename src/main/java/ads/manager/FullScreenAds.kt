/*
 * Each full-screen ad starts with showResult at LoadSucceed, and a subclass's show path calls
 * markShown to switch it to ShowSucceed; nothing switches it back.
 */
package ads.manager

import androidx.fragment.app.FragmentActivity

/** A loaded full-screen ad, shown once. */
abstract class FullScreenAd {
    private var result = AdResult.LoadSucceed

    /** Shows the ad over the activity; the listener hears its click and close. */
    abstract fun show(activity: FragmentActivity, listener: AdCloseListener)

    /** ShowSucceed once the ad was on screen. */
    fun showResult(): AdResult = result

    protected fun markShown() {
        result = AdResult.ShowSucceed
    }
}

/**
 * The splash and interstitial kinds add nothing of their own and only let callers tell the two
 * apart by type.
 */
abstract class SplashAd : FullScreenAd()

abstract class InterstitialAd : FullScreenAd()
