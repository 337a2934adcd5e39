package candle.fw.util;

import candle.fw.model.ExpressionGraphNode;
import candle.kjr.util.FixMessageFormat;

import com.objectspace.jgl.Array;

import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

/**
 * A situation's formula: its name and its text in the formula language, e.g.
 * <pre>*IF *VALUE GROUP.A *GT 80 *AND *VALUE GROUP.B *EQ 'two words'</pre>
 * A formula is *IF followed by predicates joined by *AND and *OR; a predicate is a function
 * (*VALUE, or another *FUNCTION), an attribute GROUP.ATTRIBUTE, an operator (*EQ *NE *LT *LE
 * *GT *GE) and a value. A value holds spaces only inside quotes '...' or parentheses.
 */
public class SituationFormula {

    private static final List<String> OPERATORS = Arrays.asList("EQ", "NE", "LT", "LE", "GT", "GE");

    private static ResourceBundle msgBundle = ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");

    private final String name;
    private final String text;
    private Array logic;
    private String parserError;
    private int position;
    private int start;
    private String token;

    public SituationFormula(String name, String text) {
        this.name = name;
        this.text = text;
    }

    public String getFormulaName() {
        return name;
    }

    public String formula() {
        return text;
    }

    /** The error of the last compile that failed, or null. */
    public String lastParserError() {
        return parserError;
    }

    /** The predicates: an Array of the groups joined by *OR, each an Array of the nodes joined by *AND; null when the text does not compile. */
    public Array formLogicArray() {
        if (logic == null && parserError == null) {
            compileFormula();
        }
        return logic;
    }

    /**
     * Parses the text into its predicates.
     * @return false on a syntax error, which lastParserError() then describes
     */
    public boolean compileFormula() {
        logic = null;
        parserError = null;
        position = 0;
        Array groups = new Array();
        Array group = new Array();
        groups.add(group);
        String connector = "AND";
        try {
            expect("*IF".equals(next()), "*IF");
            while (true) {
                String function = next();
                expect(function != null && function.matches("\\*[A-Z][A-Z_0-9]*"), "*FUNCTION");
                String attribute = next();
                String bare = attribute == null ? "" : attribute.replaceFirst("^#", "").replaceAll("^'(.*)'$", "$1");
                expect(bare.matches("[^.*\\s]+\\.[^.\\s]+"), "GROUP.ATTRIBUTE");
                String operator = next();
                expect(operator != null && operator.startsWith("*") && OPERATORS.contains(operator.substring(1)), "*EQ|*NE|*LT|*LE|*GT|*GE");
                String value = next();
                expect(value != null && !value.startsWith("*"), msgBundle.getString("FORMULA_VALUE"));
                group.add(new ExpressionGraphNode(new ExpressionPredicate(function.substring(1), attribute, operator.substring(1), value, connector)));
                String link = next();
                if (link == null) {
                    break;
                }
                expect(link.equals("*AND") || link.equals("*OR"), "*AND|*OR");
                connector = link.substring(1);
                if (connector.equals("OR")) {
                    group = new Array();
                    groups.add(group);
                }
            }
        } catch (IllegalArgumentException e) {
            parserError = e.getMessage();
            return false;
        }
        logic = groups;
        return true;
    }

    /** The next token, or null at the end; a quote or parenthesis keeps spaces in the token. */
    private String next() {
        while (position < text.length() && Character.isWhitespace(text.charAt(position))) {
            position++;
        }
        start = position;
        boolean quoted = false;
        int depth = 0;
        while (position < text.length() && (quoted || depth > 0 || !Character.isWhitespace(text.charAt(position)))) {
            char c = text.charAt(position++);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')') {
                depth--;
            }
        }
        token = position > start ? text.substring(start, position) : null;
        if (quoted || depth != 0) {
            throw new IllegalArgumentException(FixMessageFormat.format(msgBundle.getString("FORMULA_UNCLOSED"), new Object[] {start, token}));
        }
        return token;
    }

    private void expect(boolean found, String expected) {
        if (!found) {
            String actual = token != null ? token : msgBundle.getString("FORMULA_END");
            throw new IllegalArgumentException(FixMessageFormat.format(msgBundle.getString("FORMULA_EXPECTED"), new Object[] {start, expected, actual}));
        }
    }
}
