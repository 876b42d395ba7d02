/*
 * Clears the shared holder's element when the observed lifecycle is destroyed; holder must be
 * assigned before that event.
 */
package com.rallevex.ad

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

internal class ShowRewardLifecycleObserver: DefaultLifecycleObserver {
    lateinit var holder: Ref.ObjectRef<Any?>
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        holder.element = null
    }
}
