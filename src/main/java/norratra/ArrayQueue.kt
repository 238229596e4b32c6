/*
 * FIFO ring buffer of non-null items: addLast writes at tail and removeFirst reads at head. Both
 * indices wrap by masking with size minus one, so the capacity must stay a power of two.
 */
package norratra

open class ArrayQueue<T : Any> {
    private var elements = arrayOfNulls<Any?>(16)
    private var head = 0
    private var tail = 0

    fun addLast(element: T) {
        elements[tail] = element
        tail = tail + 1 and elements.size - 1
        // When the buffer fills, tail meets head. Growth then copies head..end and then 0..head
        // into a doubled array, so tail lands at the old size.
        if (tail == head) grow()
    }

    private fun grow() {
        val newElements = arrayOfNulls<Any?>(elements.size shl 1)
        elements.copyInto(newElements, 0, head)
        elements.copyInto(newElements, elements.size - head, 0, head)
        elements = newElements
        head = 0
        tail = newElements.size shr 1
    }

    val isEmpty get() = head == tail

    @Suppress("UNCHECKED_CAST")
    fun removeFirst(): T? {
        if (head == tail) return null
        return (elements[head] as T).also {
            elements[head] = null // let GC do its work
            head = head + 1 and elements.size - 1
        }
    }
}
