/*
 * Stand-in for the Pair class of the outside collection library.
 */
package com.objectspace.jgl;

import java.util.Objects;

public class Pair {
    public Object first;
    public Object second;

    public Pair() {
    }

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public boolean equals(Object o) {
        return o instanceof Pair && Objects.equals(first, ((Pair) o).first)
            && Objects.equals(second, ((Pair) o).second);
    }

    public int hashCode() {
        return Objects.hash(first, second);
    }

    public String toString() {
        return "Pair( " + first + ", " + second + " )";
    }
}
