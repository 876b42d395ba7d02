/*
 * show() wires the optional added and removed blocks into the platform's show and close hooks and
 * then binds the view. Only a subclass that overrides setShowBlock, setCloseBlock and bind makes
 * anything happen, because the base versions do nothing. The banner reports being added and
 * removed through those blocks.
 */
package ads.manager

import android.view.View
import androidx.lifecycle.LifecycleOwner

/**
 * A loaded banner. show() hands its view to the screen once it has rendered, and the banner goes
 * away with the owner's lifecycle; a platform's banner overrides bind and the block setters.
 */
open class BannerAd {
    private var added: (() -> Unit)? = null
    private var removed: (() -> Unit)? = null

    fun onAdded(block: () -> Unit) {
        added = block
    }

    fun onRemoved(block: () -> Unit) {
        removed = block
    }

    /** A render failure is only logged by the platform, so errorCallback is kept for the caller's form. */
    fun show(owner: LifecycleOwner, errorCallback: ((AdError) -> Unit)?, block: (View) -> Unit) {
        // The lambdas read added and removed only when the platform fires them, so onAdded or
        // onRemoved set after show still take effect.
        setShowBlock { added?.invoke() }
        setCloseBlock { removed?.invoke() }
        bind(owner, null, block)
    }

    open fun bind(lifecycleOwner: LifecycleOwner, destroyBlock: ((View) -> Unit)?, renderBlock: (View) -> Unit) {}

    open fun setShowBlock(block: () -> Unit) {}

    open fun setCloseBlock(block: () -> Unit) {}
}
