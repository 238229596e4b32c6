/*
 * Sequence builders: a wrapper allowing a single iteration, generator sequences from a seed value
 * or seed function, and an iterator viewed as a single-use sequence.
 */
package norratra

fun <T> Sequence<T>.constrainOnce(): Sequence<T> {
    // A sequence that is already constrained is returned as is, so wrapping twice adds no layer.
    return this as? ConstrainedOnceSequence<T> ?: ConstrainedOnceSequence(this)
}


fun <T : Any> generateSequence(seed: T?, nextFunction: (T) -> T?): Sequence<T> =
    if (seed == null)
        EmptySequence
    else
        GeneratorSequence({ seed }, nextFunction)


fun <T> generateSequence(seedFunction: () -> T?, nextFunction: (T) -> T?): Sequence<T> =
    GeneratorSequence(seedFunction, nextFunction)


fun <T> Iterator<T>.asSequence(): Sequence<T> {
    return Sequence { this }.constrainOnce()
}
