/*
 * Holds one decision that is set at most once, through a compare-and-set on a volatile field that
 * starts at NO_DECISION. decide asks propose for a value only while undecided, tries to install
 * it, and then passes the winning value to onDecided.
 */
package norratra;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class Consensus<T> extends Node {

    private static final AtomicReferenceFieldUpdater consensusUpdater = AtomicReferenceFieldUpdater.newUpdater(Consensus.class, Object.class, "_consensus");

    // looked up by name through consensusUpdater
    private volatile Object _consensus = ConsensusState.NO_DECISION;

    public abstract Object propose(T proposal);

    public abstract void onDecided(T proposal, Object result);

    public long getPriority() {
        return 0;
    }

    @Override
    public Consensus<?> getSelf() {
        return this;
    }

    @Override
    public final Object decide(Object obj) {
        Object topNode = ConsensusState.NO_DECISION;
        Object consensus = _consensus;
        if (consensus == topNode) {
            consensus = tryDecide(propose((T) obj));
        }
        // Runs on every call with the agreed value, which may be another caller's proposal.
        onDecided((T) obj, consensus);
        return consensus;
    }

    public final Object tryDecide(Object proposal) {
        Object consensus = _consensus;
        if (consensus != ConsensusState.NO_DECISION) {
            return consensus;
        } else {
            // Losing the race returns the value another thread installed, not this proposal.
            return consensusUpdater.compareAndSet(this, ConsensusState.NO_DECISION, proposal) ? proposal : _consensus;
        }
    }


}
