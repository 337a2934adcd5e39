package candle.fw.util;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.ArrayIterator;

/**
 * An expression definition: lists of predicates. Each predicate carries its own connector, which
 * is what a request encodes, so the connector of a list is not kept.
 */
public class ExpressionDefinition {
    private final Array expressions = new Array();

    public ExpressionDefinition() {
    }

    public void addExpression(ExpressionList expression, String connector) {
        expressions.add(expression);
    }

    /** The ExpressionLists; get() is the first. */
    public ArrayIterator elements() {
        return (ArrayIterator) expressions.elements();
    }
}
