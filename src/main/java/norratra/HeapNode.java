package norratra;

/**
 * An element of ThreadSafeHeap: it knows the heap that holds it and its index there.
 */
public interface HeapNode {
    ThreadSafeHeap<?> getHeap();

    void setHeap(ThreadSafeHeap<?> heap);

    int getIndex();

    void setIndex(int index);
}
