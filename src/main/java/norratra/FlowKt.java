/*
 * Collects static entry points that forward each call unchanged to SharedFlows, FlowBuilders,
 * FlowContexts, FlowCollects, ChannelsKt or FlowCancellation and return whatever those return.
 * They add no state or checks, so the behaviour on null or failing input is that of the target.
 */
package norratra;

public final class FlowKt {
    public static final <T> SharedFlow<T> asSharedFlow(MutableSharedFlow<T> flow) {
        return SharedFlows.asSharedFlow(flow);
    }

    public static final <T> StateFlow<T> asStateFlow(MutableStateFlow<T> flow) {
        return SharedFlows.asStateFlow(flow);
    }

    public static final <T> Option<T> flowBuilder(Function2<? super ProducerScope<? super T>, ? super Continuation<? super UnitValue>, ? extends Object> block) {
        return FlowBuilders.flowBuilder(block);
    }

    public static final <T> Option<T> conflate(Option<? extends T> option) {
        return FlowContexts.conflate(option);
    }

    /**
     * The Object result comes straight from FlowCollects.emitAll, so its meaning for suspended
     * calls is defined there.
     */
    public static final <T> Object emitAll(Key<? super T> key, Option<? extends T> option, Continuation<? super UnitValue> continuation) {
        return FlowCollects.emitAll(key, option, continuation);
    }

    public static final <T> Object emitAllFrom(Key<? super T> key, ReceiveChannel<? extends T> channel, Continuation<? super UnitValue> continuation) {
        return ChannelsKt.emitAll(key, channel, continuation);
    }

    public static final void cancelCollection(Key<?> key) {
        FlowCancellation.cancelCollection(key);
    }

    public static final <T> Option<T> callbackFlow(Function2<? super Key<? super T>, ? super Continuation<? super UnitValue>, ? extends Object> function2) {
        return FlowBuilders.callbackFlow(function2);
    }
}
