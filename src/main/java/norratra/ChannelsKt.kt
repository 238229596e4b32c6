/*
 * Sends every element received from a channel to the collector until the channel closes, and
 * cancels the channel at the end when consuming, using any failure as the cause.
 */
package norratra

suspend fun <T> Collector<T>.emitAll(channel: ReceiveChannel<T>) = emitAllImpl(channel, true)

private suspend fun <T> Collector<T>.emitAllImpl(channel: ReceiveChannel<T>, consume: Boolean) {
    // close the channel at the end if the emitAll function consumes the channel
    
    cancelFlowCollection()
    try {
        while (true) {
            val result = channel.receiveCatching()
            if (result.isClosed) {
                // A close with a cause rethrows it, so the catch below cancels the channel with
                // that cause, while a normal close just leaves the loop.
                result.exceptionOrNull()?.let { throw it }
                break
            }
            emit(result.getOrThrow())
        }
    } catch (e: Throwable) {
        if (consume) channel.cancelConsumed(e)
        throw e
    }
    if (consume) channel.cancelConsumed(null)
}
