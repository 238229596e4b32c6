/*
 * Combines coroutine contexts with special handling for CopyableThreadContextElement entries, and
 * finds the undispatched coroutine above a stack frame. mergeContexts is the shared core. Without
 * copyable elements it is a plain plus. Otherwise each copyable element of the first context is
 * merged with the same-keyed element of the second, or copied when a new coroutine is made.
 * Leftover copyables from the second context are then copied. addContext passes false for a new
 * coroutine and newCoroutineContext passes true. updateUndispatchedCompletion walks caller frames
 * through undispatchedCompletion and saves the thread context on the coroutine it finds.
 */
package norratra

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

private fun mergeContexts(context1: CoroutineContext, context2: CoroutineContext, isNewCoroutine: Boolean): CoroutineContext {
    val containsContext1 = context1.hasThreadLocalElements()
    val containsContext2 = context2.hasThreadLocalElements()
    if (!containsContext1 && !containsContext2) {
        return context1.plus(context2)
    }
    // Elements of context2 that have not been merged into an element of context1 yet
    var ref: CoroutineContext = context2
    val c2 = context1.fold<CoroutineContext>(EmptyCoroutineContext) { c1, e1 ->
        if (e1 !is CopyableThreadContextElement<*>) {
            return@fold c1 + (e1)
        }
        val b2 = ref[e1.key]
        if (b2 == null) {
            return@fold c1 + (if (isNewCoroutine) e1.copyForChild() else e1)
        } else {
            // Removing the key keeps the later pass from copying an element that has already been
            // merged.
            ref = ref.minusKey(e1.key)
            return@fold c1 + e1.mergeForChild(b2)
        }
    }
    // Leftover copyables from context2 are copied even when isNewCoroutine is false.
    if (containsContext2) {
        ref = ref.fold<CoroutineContext>(EmptyCoroutineContext) { c3, e3 ->
            if (e3 !is CopyableThreadContextElement<*>) {
                return@fold c3 + (e3)
            }
            return@fold c3 + e3.copyForChild()
        }
    }
    // With plus, elements of ref replace any same-keyed elements in c2.
    return c2.plus(ref)
}

private fun CoroutineContext.hasThreadLocalElements(): Boolean =
    fold(false) { result, element -> result || element is CopyableThreadContextElement<*> }

/**
 * Yields null whatever the context holds.
 */
val CoroutineContext.coroutineName: String? get() = null

/**
 * Combines this context with [context], merging copyable thread-context elements.
 */
fun CoroutineContext.addContext(context: CoroutineContext): CoroutineContext =
    if (!context.hasThreadLocalElements()) this + context else mergeContexts(this, context, false)

/**
 * Creates the context for a new coroutine, adding [Dispatchers.Default]
 * when no continuation interceptor is present.
 */
fun CoroutineScope.newCoroutineContext(addedContext: CoroutineContext): CoroutineContext {
    val combined = mergeContexts(this.coroutineContext, addedContext, true)
    // The identity check skips the addition when the combined context is the default dispatcher
    // itself.
    return if (combined !== Dispatchers.Default && combined[ContinuationInterceptor] == null)
        combined + Dispatchers.Default else combined
}

tailrec fun CoroutineStackFrame.undispatchedCompletion(): UndispatchedCoroutine<*>? {
    // Walks up the caller frames to the nearest UndispatchedCoroutine
    if (this is DispatchedCoroutine<*>) return null
    val completion = callerFrame ?: return null
    if (completion is UndispatchedCoroutine<*>) return completion
    return completion.undispatchedCompletion()
}

fun Continuation<*>.updateUndispatchedCompletion(
    context: CoroutineContext,
    oldValue: Any?
): UndispatchedCoroutine<*>? {
    if (this !is CoroutineStackFrame) return null
    if (context[UndispatchedMarker] == null) return null
    val completion = undispatchedCompletion()
    completion?.saveThreadContext(context, oldValue)
    return completion
}
