/*
 * Creates a coroutine for a suspend function with a receiver without starting it, and intercepts a
 * continuation where it can. If the function is a BaseContinuationImpl, a lets it create its own
 * instance bound to the receiver. Any other function is wrapped in a continuation whose label
 * counts resumes. b asks a ContinuationImpl for its intercepted form and returns any other
 * continuation unchanged.
 */
@file:JvmName("b")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package d6

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

public fun <T> (suspend (T) -> Any?).a(
    receiver: T,
    completion: Continuation<Any?>
): Continuation<Any?> {
    val probeCompletion = probeCoroutineCreated(completion)
    val coroutine: Continuation<Any?> = if (this is BaseContinuationImpl) {
        (this as BaseContinuationImpl).create(receiver, probeCompletion) as Continuation<Any?>
    } else {
        val context = probeCompletion.context
        // An empty context has no interceptor to apply, so the restricted base class is enough;
        // otherwise ContinuationImpl is given the context so it can be intercepted.
        if (context === EmptyCoroutineContext) {
            // The first resume runs the block, a later one hands back the block's result
            object : RestrictedContinuationImpl(probeCompletion) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        // The resume value is checked first, so a failed start throws before the
                        // block runs; the block then receives this object as its continuation.
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            (this@a as Function2<T, Continuation<Any?>, Any?>).invoke(receiver, this)
                        }
                        1 -> {
                            // Setting label to 2 makes any further resume reach the error branch.
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        } else {
            object : ContinuationImpl(probeCompletion, context) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            (this@a as Function2<T, Continuation<Any?>, Any?>).invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        }
    }
    return coroutine
}

public fun Continuation<Any?>.b(): Continuation<Any?> =
    (this as? ContinuationImpl)?.intercepted() ?: this
