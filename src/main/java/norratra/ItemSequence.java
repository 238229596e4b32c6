package norratra;

import kotlin.sequences.Sequence;

/**
 * A lazily iterated sequence of items (a kotlin.sequences.Sequence), as returned by
 * CollectionFacade.asSequence.
 */
public interface ItemSequence<T> extends Sequence<T> {
}
