/*
 * Runs a suspending block under a time limit and yields null instead of throwing when the limit
 * passes. withTimeoutOrNull wraps the caller's continuation in a TimeoutCoroutine. setupTimeout
 * schedules the expiry on that context's delay, ties the timer's disposal to completion and starts
 * the block.
 */
package app.timeout

import app.intrinsics.startUndispatchedOrReturnIgnoreTimeout
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException

/**
 * A limit of 250 gives "Timed out waiting for 250 ms"; carrying the coroutine lets catchers tell
 * which timeout fired.
 */
internal fun createTimeoutException(
    timeMillis: Long,
    coroutine: Job
): TimeoutCancellationException = TimeoutCancellationException("Timed out waiting for $timeMillis ms", coroutine)

@PublishedApi
internal fun <U, T : U> setupTimeout(
    coroutine: TimeoutCoroutine<U, in T>,
    block: suspend CoroutineScope.() -> T
): Any? {
    // Scheduling before the block starts covers it from its first step, and disposal clears the
    // pending timer once it completes.
    coroutine.disposeOnCompletion(coroutine.continuation.context.delay.invokeOnTimeout(coroutine.timeMillis, coroutine, coroutine.context))
    return coroutine.startUndispatchedOrReturnIgnoreTimeout(coroutine, block)
}

public suspend fun <T> withTimeoutOrNull(timeMillis: Long, block: suspend CoroutineScope.() -> T): T? {
    // A zero or negative limit returns null without running block at all.
    if (timeMillis <= 0L) return null
    var coroutine: TimeoutCoroutine<T?, T?>? = null
    try {
        return suspendCoroutineUninterceptedOrReturn { continuation ->
            val timeoutCoroutine = TimeoutCoroutine<T?, T?>(timeMillis, continuation)
            coroutine = timeoutCoroutine
            setupTimeout<T?, T?>(timeoutCoroutine, block)
        }
    } catch (e: TimeoutCancellationException) {
        // Only a timeout raised by this call's own coroutine becomes null
        if (e.coroutine !== coroutine) throw e
        return null
    }
}
