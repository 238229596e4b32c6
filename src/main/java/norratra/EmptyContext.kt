/*
 * A coroutine context element that serves as its own key and holds no state.
 */
package norratra

import kotlin.coroutines.CoroutineContext as ExecutionContext

private object EmptyContext : ExecutionContext.Element, ExecutionContext.Key<EmptyContext> {
    override val key: ExecutionContext.Key<*>
        get() = this
}
