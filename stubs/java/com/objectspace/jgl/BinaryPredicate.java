/*
 * Stand-in for the BinaryPredicate interface of the outside collection library.
 */
package com.objectspace.jgl;

public interface BinaryPredicate {
    boolean execute(Object first, Object second);
}
