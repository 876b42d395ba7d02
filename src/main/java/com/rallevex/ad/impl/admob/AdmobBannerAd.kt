/*
 * Builds a banner view that is tied to a lifecycle. bind stores the layout callback and registers
 * this object as a lifecycle observer. onCreate then resolves the Activity and calls attachBanner,
 * which creates the banner, starts its request, wraps it in a padded FrameLayout and hands the
 * wrapper to the callback. onDestroy detaches the banner and clears every stored hook. Hooks given
 * to setOnBeforeAdLoad or setOnAdDestroy take effect only if set before the matching lifecycle
 * event.
 */
package com.rallevex.ad.impl.admob

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import ads.manager.AdError
import ads.manager.BannerAd
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import f1.g_2
import f1.h_2
import f1.i_2
import util.Platform

class AdmobBannerAd(private val adId: String,
                    private val mAdSize: h_2?) : BannerAd(), DefaultLifecycleObserver {

    private var onBeforeAdLoad: (() -> Unit)? = null
    private var onAdDestroy: (() -> Unit)? = null
    private var banner: i_2? = null
    private var layoutCallback: ((View) -> Unit)? = null
    private var destroyCallback: ((AdError) -> Unit)? = null
    private val listener = BannerListener()

    override fun bind(
        lifecycleOwner: LifecycleOwner,
        onError: ((AdError) -> Unit)?,
        block: (View) -> Unit
    ) {
        this.layoutCallback = block
        this.destroyCallback = onError
        // A lifecycle already past CREATED still delivers onCreate to a newly added observer, so a
        // late bind still attaches the banner.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun setOnBeforeAdLoad(block: () -> Unit) {
        onBeforeAdLoad = block
    }

    override fun setOnAdDestroy(block: () -> Unit) {
        onAdDestroy = block
    }

    override fun onCreate(owner: LifecycleOwner) {
        val app = Platform.getActivity(owner)
        // With no Activity for the owner, no banner is built, and onDestroy later finds banner
        // null and skips onAdDestroy.
        app?.let {
            attachBanner(it)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        this.layoutCallback = null
        this.destroyCallback = null
        banner?.let { ad ->
            onAdDestroy?.invoke()
            val parent = ad.parent
            // The banner's parent is the wrapper FrameLayout, so this takes the banner out of the
            // wrapper; the wrapper stays wherever layoutCallback placed it.
            if (parent !== null) {
                (parent as? ViewGroup)?.removeView(ad)
            }
            ad.a()
        }
        banner = null
        onBeforeAdLoad = null
        onAdDestroy = null
    }

    private fun attachBanner(activity: Activity) {
        this.banner = i_2(activity).apply {
            setAdSize(mAdSize ?: h_2.i)
            setAdUnitId(adId)
            setId(View.generateViewId())

            val adRequest = g_2.a_2().c()

            b(adRequest)

            setAdListener(listener)
        }

        val displayMetrics = activity.resources.displayMetrics
        // The 8dp top and bottom padding is converted to pixels; at density 2.0 this gives 16 px.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, displayMetrics).toInt()
        val wrapper = FrameLayout(activity).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(-2, -2)
            isClickable = false
            setPadding(0, padding, 0, padding)
            addView(banner)
        }
        // Runs after the request has started and before the caller receives the wrapper.
        onBeforeAdLoad?.invoke()
        layoutCallback?.invoke(wrapper)
    }

    companion object
}
