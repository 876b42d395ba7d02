package app.flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.threadContextElements

/**
 * A collector wrapper that emits values to [downstream] within the CoroutineContext [_context].
 *
 * When [emit] is called on this collector, it passes the call to [downstream].emit through
 * [withContextInternal], so that the elements from [_context] are present in the coroutine's
 * context during the emission.
 *
 * @param T The type of values being collected.
 * @param downstream The actual [FlowCollector] to which values are emitted.
 * @param _context The [CoroutineContext] to emit in.
 */
internal class ContextPreservingCollector<T>(
    private val downstream: FlowCollector<T>,
    private val _context: CoroutineContext
) : FlowCollector<T> {

    // Forwards each value to the downstream collector
    private val action: suspend (T) -> Unit = { downstream.emit(it) }
    /**
     * Computed once and shared by every emit call. Because _context never changes over the
     * collector's lifetime, this value cannot go out of date between emissions.
     */
    private val _contextState = threadContextElements(_context) // Thread context elements of _context, computed once

    /**
     * Emits a single value to the [downstream] collector through [withContextInternal]
     * using the specified [_context].
     */
    override suspend fun emit(
        value: T
    ) = withContextInternal(
        _context,
        value,
        _contextState,
        action
    )
}
