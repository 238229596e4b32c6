/*
 * Binary min-heap stored in an array. Each node carries its own heap reference and array index, so
 * any node can be removed directly. add appends at the end and sifts up, and removeAt moves the
 * last node into the gap and sifts it up or down. poll, remove and peekSafe lock on the heap
 * object; add, peek and removeAt take no lock themselves.
 */
package norratra;

import java.util.Arrays;

public class ThreadSafeHeap<T extends HeapNode & Comparable<? super T>> {
   /**
    * volatile so that size reads outside the lock see the latest value; the array may be longer
    * than the size.
    */
   private volatile int _size = 0;
   /**
    * Null until the first add; slots from size onward are null.
    */
   private T[] heap;

   public final void add(T node) {
      // remove checks this back-reference to tell whether a node is still in a heap.
      node.setHeap(this);
      T[] a = this.ensureCapacity();
      // The new node goes into the first free slot: with size 3 it lands at index 3 and sifts up
      // against parent (3-1)/2 = 1.
      int j = this.size();
      this.setSize(j + 1);
      a[j] = node;
      node.setIndex(j);
      this.siftUp(j);
   }

   public final T peek() {
      // Index 0 holds the smallest node by compareTo; once the heap has been emptied that slot is
      // null, so the result is null.
      return this.heap == null ? null : this.heap[0];
   }

   public final int size() {
      return this._size;
   }

   public final boolean isEmpty() {
      return this.size() == 0;
   }

   public final T peekSafe() {
      T t;
      synchronized (this) {
         t = this.peek();
      }

      return t;
   }

   public final boolean remove(T node) {
      boolean removed;
      synchronized (this) {
         // A removed node has its heap cleared, so removing the same node twice returns false the
         // second time.
         if (node.getHeap() == null) {
            removed = false;
         } else {
            this.removeAt(node.getIndex());
            removed = true;
         }
      }

      return removed;
   }

   private final void setSize(int size) {
      this._size = size;
   }

   public final T removeAt(int index) {
      HeapNode[] a = (HeapNode[]) this.heap;
      this.setSize(this.size() - 1);
      // When the removed slot is not the last one, the last node is swapped into it and then moved
      // whichever way restores the order.
      if (index < this.size()) {
         this.swap(index, this.size());
         // The parent of index i is (i - 1) / 2, so index 5 has parent 2.
         int j = (index - 1) / 2;
         if (index > 0) {
            Comparable current = (Comparable) a[index];
            Comparable parent = (Comparable) a[j];
            // A moved node smaller than its parent can only need to go up; otherwise it may need
            // to go down.
            if (current.compareTo(parent) < 0) {
               this.swap(index, j);
               this.siftUp(j);
            } else {
               this.siftDown(index);
            }
         } else {
            this.siftDown(index);
         }
      }

      // After the swap the removed node sits at the old last slot; it is detached, its index is
      // set to -1 and the slot is cleared.
      HeapNode node = a[this.size()];
      node.setHeap(null);
      node.setIndex(-1);
      a[this.size()] = null;
      return (T) node;
   }

   public final T poll() {
      T result;
      synchronized (this) {
         // On an empty heap poll returns null without touching the array.
         result = this.size() > 0 ? this.removeAt(0) : null;
      }

      return result;
   }

   private final T[] ensureCapacity() {
      HeapNode[] current = this.heap;
      if (current == null) {
         // Starts with four slots and doubles whenever full: 4, 8, 16 and so on.
         current = new HeapNode[4];
         this.heap = (T[]) current;
      } else if (this.size() >= current.length) {
         T[] copy = (T[]) Arrays.copyOf(current, this.size() * 2);
         current = copy;
         this.heap = copy;
      }

      return (T[]) current;
   }

   private final void siftUp(int index) {
      while (true) {
         if (index > 0) {
            Object[] a = this.heap;
            int parentIndex = (index - 1) / 2;
            Comparable parent = (Comparable) a[parentIndex];
            Comparable current = (Comparable) a[index];
            if (parent.compareTo(current) > 0) {
               this.swap(index, parentIndex);
               index = parentIndex;
               continue;
            }
         }

         return;
      }
   }

   private final void siftDown(int index) {
      while (true) {
         // The children of i are 2i+1 and 2i+2; the loop stops once the left child is past the
         // end.
         int leftChildIndex = 2 * index + 1;
         if (leftChildIndex < this.size()) {
            Object[] a = this.heap;
            int minChildIndex = leftChildIndex;
            int rightChildIndex = leftChildIndex + 1;
            if (rightChildIndex < this.size()) {
               Comparable right = (Comparable) a[rightChildIndex];
               // When the two children are equal, the left one is chosen.
               if (right.compareTo(a[leftChildIndex]) < 0) {
                  minChildIndex = rightChildIndex;
               }
            }

            Comparable current = (Comparable) a[index];
            // Equal keys stop the descent, so a node moves down only when it is strictly greater
            // than its smaller child.
            if (current.compareTo(a[minChildIndex]) > 0) {
               this.swap(index, minChildIndex);
               index = minChildIndex;
               continue;
            }
         }

         return;
      }
   }

   /**
    * Updating both nodes' stored indexes keeps getIndex correct for later calls to remove.
    */
   private final void swap(int i, int j) {
      Object[] a = this.heap;
      Object nodeJ = a[j];
      Object nodeI = a[i];
      a[i] = nodeJ;
      a[j] = nodeI;
      ((HeapNode) nodeJ).setIndex(i);
      ((HeapNode) nodeI).setIndex(j);
   }
}
