/*
 * Yields the nodes after a given node in document order: each following sibling with all its
 * descendants, then the same for each ancestor's following siblings, stopping below the document
 * node. hasNext does the work by draining the current descendant iterator and, when it runs dry,
 * moving to the next sibling or climbing one ancestor. The field node tracks the ancestor whose
 * siblings are being walked.
 */
package norratra;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.jaxen.JaxenRuntimeException;
import org.jaxen.Navigator;
import org.jaxen.UnsupportedAxisException;
import org.jaxen.JaxenConstants;
import org.jaxen.util.DescendantOrSelfAxisIterator;

/**
 * Walks the following axis. It takes each following sibling of the node, then of each ancestor,
 * and expands each one with DescendantOrSelfAxisIterator.
 */
public class FollowingSiblingIterator implements Iterator {
    private Object node;
    private Navigator navigator;
    private Iterator siblingIterator;
    private Iterator currentIterator;


    public FollowingSiblingIterator(Object node, Navigator navigator) throws UnsupportedAxisException {
        this.node = node;
        this.navigator = navigator;

        siblingIterator = navigator.getFollowingSiblingAxisIterator(node);

        currentIterator = JaxenConstants.EMPTY_ITERATOR;
    }

    private boolean advanceToNextNode() {

        // Loops because an ancestor may have no following siblings either. For example, with c
        // under p under r, where p has a following sibling q, c's empty sibling list triggers a
        // climb to p, and q is taken next.
        while (!siblingIterator.hasNext()) {
            if (!ascendToParent()) {
                return false;
            }
        }

        Object next = siblingIterator.next();
        currentIterator = new DescendantOrSelfAxisIterator(next, navigator);

        return true;
    }

    private boolean ascendToParent() {

        if (this.node == null || navigator.isDocument(node)) {
            return false;
        }

        try {
            this.node = navigator.getParentNode(this.node);

            if (this.node == null || navigator.isDocument(this.node)) {
                return false;
            }

            siblingIterator = navigator.getFollowingSiblingAxisIterator(this.node);

        } catch (UnsupportedAxisException e) {
            // Iterator methods cannot throw checked exceptions, so the axis failure is rethrown as
            // an unchecked one.
            throw new JaxenRuntimeException(e);
        }

        return true;
    }

    public boolean hasNext() {

        while (!currentIterator.hasNext()) {
            if (!advanceToNextNode()) {
                return false;
            }
        }

        return true;
    }

    public Object next() throws NoSuchElementException {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }

        return currentIterator.next();
    }


    public void remove() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }
}
