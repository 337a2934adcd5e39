package candle.fw.util;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.ArrayIterator;

/**
 * The predicates of one expression, in order.
 */
public class ExpressionList {
    private final Array predicates = new Array();

    public ExpressionList() {
    }

    public void addPredicate(ExpressionPredicate predicate) {
        predicates.add(predicate);
    }

    /** The predicates; get() is the first. */
    public ArrayIterator elements() {
        return (ArrayIterator) predicates.elements();
    }
}
