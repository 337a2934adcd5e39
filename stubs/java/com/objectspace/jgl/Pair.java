/*
 * Stand-in for the Pair class of the outside collection library.
 */
package com.objectspace.jgl;

public class Pair {
    public Object first;
    public Object second;

    public Pair() {
    }

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public String toString() {
        return "Pair( " + first + ", " + second + " )";
    }
}
