/*
 * Fixed-size FIFO over an array that keeps one slot empty, so head equal to tail means empty and
 * tail one behind head means full.
 */
package com.peldalor.games.racingengine.render.mesh;

public final class RingBuffer {
    protected Object[] elements;
    protected int head;
    protected int capacity;
    protected int tail;

    public RingBuffer(final Object[] elements) {
        this.elements = elements;
        this.capacity = elements.length;
        // With head at 0, tail starts at capacity minus one, so the buffer begins full, holding
        // the first capacity minus one elements: 31 of 32.
        this.tail = (head - 1 + capacity) % capacity;
    }

    public final Object poll() {
        final Object result = (tail == head) ? null : elements[head];
        if ((tail != head)) head = (head + 1) % capacity;
        return result;
    }

    public final boolean offer(final Object element) {
        final boolean bIsNotFull = !((tail + 1) % capacity == head);
        if ((bIsNotFull)) {
            elements[tail] = element;
            tail = (tail + 1) % capacity;
        }
        return bIsNotFull;
    }
}
