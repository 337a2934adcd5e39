package candle.fw.util;

/**
 * One predicate of an expression: a function of an attribute compared with a value by an
 * operator (EQ NE LT LE GT GE), joined to the predicate before it by a connector (AND, OR).
 * E.g. ("VALUE", "GROUP.ATTRIBUTE", "GT", "80", "AND").
 */
public class ExpressionPredicate {
    private final String function;
    private final String attribute;
    private final String operator;
    private String value;
    private final String connector;

    public ExpressionPredicate(String function, String attribute, String operator, String value, String connector) {
        this.function = function;
        this.attribute = attribute;
        this.operator = operator;
        this.value = value;
        this.connector = connector;
    }

    public ExpressionPredicate(ExpressionPredicate predicate) {
        this(predicate.function, predicate.attribute, predicate.operator, predicate.value, predicate.connector);
    }

    public String function() {
        return function;
    }

    /** The attribute as written, possibly "#'GROUP.ATTRIBUTE'". */
    public String attribute() {
        return attribute;
    }

    /** The operator as shown: EQ, NE, LT, LE, GT or GE. */
    public String visualOperator() {
        return operator;
    }

    public String value() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String connector() {
        return connector;
    }

    public String toString() {
        return function + " " + attribute + " " + operator + " " + value;
    }
}
