package candle.fw.model;

import candle.fw.util.ExpressionPredicate;

/**
 * A node of a compiled formula; a predicate node targets its ExpressionPredicate.
 */
public class ExpressionGraphNode {

    private final Object target;

    public ExpressionGraphNode(Object target) {
        this.target = target;
    }

    public boolean isPredicateNode() {
        return target instanceof ExpressionPredicate;
    }

    public Object target() {
        return target;
    }
}
