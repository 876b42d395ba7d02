/*
 * Loads one native ad per lifecycle and renders it into a layout supplied by the caller. The
 * caller sets adUnitId, container and the callbacks. Once this object observes a lifecycle,
 * onCreate starts the request and the loader calls onNativeAdLoaded. That method stores the ad and
 * passes the view built by populateView to resultCallback. populateView fills whichever asset
 * views the layout contains. onDestroy clears all four callbacks and, if a view was rendered,
 * removes it and drops the ad.
 */
package com.rallevex.ad.impl.admob

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import ads.manager.AdError
import ads.manager.AdResult
import ads.manager.NativeAd
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rallevex.ad.admob.R
import f1.f_2
import f1.g_2
import f1.t_2
import f1.u_2
import t1.b
import t1.c_2
import t1.d
import t1.e_2
import ads.util.AdLogger
import util.Platform

/**
 * Helper class to manage native ad and ad view
 */
class AdmobNativeAd : NativeAd(), DefaultLifecycleObserver {

    /**
     * Set by onNativeAdLoaded; cleared in onDestroy only when a view was rendered.
     */
    private var nativeAd: c_2? = null
    /**
     * Set only when resultCallback existed at load time; onDestroy bases its cleanup on it.
     */
    var nativeAdView: e_2? = null
    /**
     * Must be assigned before onCreate fires, or requestAd throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adUnitId: String
    /**
     * Holds the asset views. populateView adds it as a child of a new ad view, so it must have no
     * parent yet, since Android's addView throws otherwise. It must also be non-null when a load
     * completes with resultCallback set.
     */
    var container: ViewGroup? = null
    var resultCallback: ((View, AdResult, AdError?) -> Unit)? = null
    var errorCallback: ((AdError) -> Unit)? = null
    var onBeforeAdLoad: (() -> Unit)? = null
    var onAdDestroy: (() -> Unit)? = null

    /**
     * Builds a loader whose load callback is onNativeAdLoaded, applies the option objects built
     * below, then issues a single request without keeping the loader.
     */
    private fun requestAd(activity: Activity) {
        val builder = f_2.a_2(activity, adUnitId)

        builder.c {
            onNativeAdLoaded(activity, it)
        }

        val ado = u_2.a_2()
            .b(true)
            .a()

        val vo = d.a_2()
            .g(ado)
            .a()

        builder.g(vo)

        val adLoader = builder
            .e(null)
            .a()

        adLoader.a(g_2.a_2().c())

    }

    /**
     * Wraps view in a new ad view and registers only the asset views found in it by id, so a
     * layout may omit any of them. A null text or rating asset becomes INVISIBLE and keeps its
     * space, while a null icon becomes GONE.
     */
    private fun populateView(activity: Activity, nativeAd: c_2, view: ViewGroup): e_2 {

        val adView = e_2(activity)
        adView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        adView.addView(view)

        val ph = view.findViewById<FrameLayout>(R.id.f)
        val mv: b?
        if (ph !== null) {
            val mediaView = b(activity)
            adView.mediaView = mediaView
            adView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            ph.addView(adView.mediaView)
            mv = adView.mediaView
        } else mv = null

        val headLineView = view.findViewById<TextView>(R.id.e)
        if (null !== headLineView)
            adView.setHeadlineView(headLineView)

        val bodyView = view.findViewById<TextView>(R.id.c)
        if (null !== bodyView)
            adView.setBodyView(bodyView)

        val callToActionView = view.findViewById<android.widget.Button>(R.id.d)
        if (null !== callToActionView)
            adView.setCallToActionView(callToActionView)

        val iconView = view.findViewById<ImageView>(R.id.b)
        if (null !== iconView)
            adView.setIconView(iconView)

        val priceView = view.findViewById<TextView>(R.id.g)
        if (null !== priceView)
            adView.setPriceView(priceView)

        val ratingBar = view.findViewById<RatingBar>(R.id.h)
        if (null !== ratingBar)
            adView.setStarRatingView(ratingBar)

        val storeView = view.findViewById<TextView>(R.id.i)
        if (null !== storeView)
            adView.setStoreView(storeView)

        val advertiserView = view.findViewById<TextView>(R.id.a)
        if (null !== advertiserView)
            adView.setAdvertiserView(advertiserView)
        // The headline is set without any check, so its view is never hidden.
        headLineView?.text = nativeAd.e()

        // Set the media content.
        val mediaContent = nativeAd.g()
        if (mediaContent !== null) mv?.setMediaContent(mediaContent)

        // This method sets the text, images and the native ad, etc into the ad
        // view.

        if (nativeAd.c() == null) {
            bodyView?.visibility = View.INVISIBLE
        } else {
            bodyView?.visibility = View.VISIBLE
            bodyView?.text = nativeAd.c()
        }

        if (nativeAd.d() == null) {
            callToActionView?.visibility = View.INVISIBLE
        } else {
            callToActionView?.visibility = View.VISIBLE
            callToActionView?.text = nativeAd.d()
        }

        if (nativeAd.f() == null) {
            iconView?.visibility = View.GONE
        } else {
            iconView?.setImageDrawable(nativeAd.f()?.a())
            iconView?.visibility = View.VISIBLE
        }

        if (nativeAd.h() == null) {
            priceView?.visibility = View.INVISIBLE
        } else {
            priceView?.visibility = View.VISIBLE
            priceView?.text = nativeAd.h()
        }

        if (nativeAd.i() == null) {
            ratingBar?.visibility = View.INVISIBLE
        } else {
            // A rating of 4.5, for example, becomes 4.5f.
            ratingBar?.rating = nativeAd.i()!!.toFloat()
            ratingBar?.visibility = View.VISIBLE
        }

        if (nativeAd.j() == null) {
            storeView?.visibility = View.INVISIBLE
        } else {
            storeView?.visibility = View.VISIBLE
            storeView?.text = nativeAd.j()
        }

        if (nativeAd.b() == null) {
            advertiserView?.visibility = View.INVISIBLE
        } else {
            advertiserView?.text = nativeAd.b()
            advertiserView?.visibility = View.VISIBLE
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd)
        val videoContent = nativeAd.g()
        val vc = videoContent?.videoController
        // Registers a logging listener only when a video controller exists and a() returns true;
        // in every other case it logs a warning.
        if (vc !== null && videoContent?.a() == true) {
            vc.a(object : t_2.a_2() {
                override fun a() {
                    AdLogger.warn("AdmobNativeAd: Video status: Video playback has ended.")
                    super.a()
                }
            })
        } else {
            AdLogger.warn("AdmobNativeAd: Video status: Ad does not contain a video asset.")
        }
        return adView

    }

    override fun onCreate(owner: LifecycleOwner) {
        // Without an Activity for the owner, no request is made.
        val activity = Platform.getActivity(owner)
        activity?.let {
            requestAd(it)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        resultCallback = null
        errorCallback = null
        nativeAdView?.let { view ->
            onAdDestroy?.invoke()
            val parent = view.parent
            if (parent !== null) {
                (parent as? ViewGroup)?.removeView(view)
            }

            nativeAd?.a()
            nativeAd = null
            nativeAdView = null
        }

        onBeforeAdLoad = null
        onAdDestroy = null
    }

    private fun onNativeAdLoaded(activity: Activity, nativeAd: c_2) {
        this.nativeAd = nativeAd
        // This fires even when resultCallback is null and no view will be built.
        onBeforeAdLoad?.invoke()
        // If resultCallback is null, the arguments are not evaluated, so no view is built and
        // container is never read. A built view is kept so that onDestroy can remove it.
        resultCallback?.invoke(
            populateView(activity, nativeAd, container!!).also { nativeAdView = it },
            AdResult.LoadSucceed,
            null
        )
    }

    companion object

}
