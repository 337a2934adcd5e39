/*
 * Stand-in for the Sequence interface of the outside collection library: a
 * small working replacement backed by java.util, with the members the client calls.
 */
package com.objectspace.jgl;

import java.util.Enumeration;

public interface Sequence {
    Object at(int index);
    void put(int index, Object object);
    int size();
    boolean add(Object object);
    void clear();
    Enumeration elements();
}
