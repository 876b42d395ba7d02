/*
 * Wraps one CSJ express banner and drives it from a LifecycleOwner. bind stores the caller's
 * blocks and registers the observer, onCreate attaches the listener and starts rendering, and
 * onDestroy tears down the ad and its view. Because addObserver replays events up to the owner's
 * current state, binding to an owner that is already created still renders at once. setShowBlock
 * and setCloseBlock only store blocks, so they take effect only if called before their event
 * fires.
 */
package com.rallevex.ad.impl.csj

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import ads.manager.BannerAd
import ads.util.AdLogger
import platform.Platform

class CsjBannerAd(private val expressAd: TTNativeExpressAd):BannerAd(), DefaultLifecycleObserver {
    private var renderBlock: ((View) -> Unit)? = null
    private var destroyBlock: ((View) -> Unit)? = null
    private var showBlock: (() -> Unit)? = null
    private var closeBlock: (() -> Unit)? = null

    private val interactionListener = object : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdClicked(view: View?, type: Int) {
        }

        override fun onAdShow(view: View?, type: Int) {
        }

        override fun onRenderFail(view: View?, message: String?, code: Int) {
            AdLogger.info("CsjBannerAd: banner渲染失败 $message $code")
        }

        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            if (view != null){
                // A rendered view with no id gets a generated one before the blocks see it;
                // showBlock runs before renderBlock.
                view.takeIf { it.id == View.NO_ID }?.apply {
                    id = View.generateViewId()
                }
                showBlock?.invoke()
                renderBlock?.invoke(view)
            }
        }
    }

    private val dislikeCallback = object : TTAdDislike.DislikeInteractionCallback {
        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            // Choosing a dislike reason only hides the view; the ad is not destroyed until
            // onDestroy.
            expressAd.expressAdView?.visibility = View.GONE
        }

        override fun onCancel() {
        }

        override fun onShow() {
        }

    }

    override fun bind(
        lifecycleOwner: LifecycleOwner,
        destroyBlock: ((View) -> Unit)?,
        renderBlock: (View) -> Unit
    ) {
        this.renderBlock = renderBlock
        this.destroyBlock = destroyBlock
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun setShowBlock(block: () -> Unit) {
        showBlock = block
    }

    override fun setCloseBlock(block: () -> Unit) {
        closeBlock = block
    }


    override fun onCreate(owner: LifecycleOwner) {
        val activity:Activity? = Platform.findActivity(owner)
        expressAd.apply {
            setExpressInteractionListener(interactionListener)
            render()
            // The dislike callback is attached only when an Activity can be found for the owner.
            if (activity != null){
                setDislikeCallback(activity, dislikeCallback)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Cleared first, so a render success that arrives during teardown no longer hands the view
        // to the caller.
        renderBlock = null
        // The caller's destroy callback gets the ad's view before it is removed.
        expressAd.expressAdView?.let { destroyBlock?.invoke(it) }
        destroyBlock = null
        expressAd.apply {
            setExpressInteractionListener(null)
            destroy()
            // closeBlock runs, and the view leaves its parent, only if expressAdView is still
            // non-null after destroy.
            expressAdView?.apply {
                closeBlock?.invoke()
                val parent = (this.parent as? ViewGroup?)
                parent?.removeView(this)
            }
        }
        showBlock = null
        closeBlock = null
    }

    companion object
}
