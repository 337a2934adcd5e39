/*
 * Stand-in for the ArrayIterator of the outside collection library: an
 * Enumeration over an Array whose get() is the element at the current position.
 */
package com.objectspace.jgl;

import java.util.Enumeration;

public class ArrayIterator implements Enumeration {
    private final Array array;
    private int index;

    public ArrayIterator(Array array, int index) {
        this.array = array;
        this.index = index;
    }

    /** The element at the current position. */
    public Object get() {
        return array.at(index);
    }

    public boolean hasMoreElements() {
        return index < array.size();
    }

    public Object nextElement() {
        return array.at(index++);
    }
}
