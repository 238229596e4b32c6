/*
 * Wraps every collector passed to collect in a SafeCollector bound to the caller's coroutine
 * context, runs the subclass's collectSafely with it, and releases it afterwards even when
 * collection throws.
 */
package norratra

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.internal.SafeCollector

abstract class AbstractFlow<T> : Flow<T> {
    public abstract suspend fun collectSafely(collector: Collector<T>)

    public final override suspend fun collect(collector: Collector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            collectSafely(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }
}
