/*
 * Provides a base coroutine context element that stores the key passed to its constructor and
 * returns it from getKey. The methods fold, get, minusKey and plus all go to the Kotlin
 * interface's default implementations, so a subclass only has to supply its key.
 */
package norratra;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public abstract class AbstractContextElement implements CoroutineContext.Element {
    private final CoroutineContext.Key<?> key;

    @Override
    public CoroutineContext.Key<?> getKey() {
        return this.key;
    }

    public AbstractContextElement(CoroutineContext.Key<?> key) {
        this.key = key;
    }

    @Override
    public <R> R fold(R r, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operaion) {
        // The element passes itself as the receiver, so the default logic treats it as a context
        // holding just this one element.
        return CoroutineContext.Element.DefaultImpls.fold(this, r, operaion);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return CoroutineContext.Element.DefaultImpls.plus(this, coroutineContext);
    }
}
