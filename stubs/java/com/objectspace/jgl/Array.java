/*
 * Stand-in for the Array class of the outside collection library: a growable
 * sequence backed by java.util.ArrayList.
 */
package com.objectspace.jgl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

public class Array implements Sequence {
    private final ArrayList<Object> items = new ArrayList<>();

    public Array() {
    }

    /** n empty slots, filled later with put. */
    public Array(int n) {
        for (int i = 0; i < n; i++) {
            items.add(null);
        }
    }

    public Array(Object[] objects) {
        items.addAll(Arrays.asList(objects));
    }

    public Object at(int index) {
        return items.get(index);
    }

    public void put(int index, Object object) {
        items.set(index, object);
    }

    public int size() {
        return items.size();
    }

    public boolean add(Object object) {
        return items.add(object);
    }

    public void pushBack(Object object) {
        items.add(object);
    }

    public void clear() {
        items.clear();
    }

    public Enumeration elements() {
        return new ArrayIterator(this, 0);
    }

    public String toString() {
        return items.toString();
    }
}
