/*
 * Compiles situation formula text with SituationFormula and checks either the groups
 * formLogicArray returns, where OR starts a new group and AND joins predicates within one, or the
 * positioned syntax error and missing logic array a bad formula leaves.
 */
package candle.fw.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import candle.fw.model.ExpressionGraphNode;

import com.objectspace.jgl.Array;

import org.junit.Test;

public class SituationFormulaTest {

    @Test
    public void theLogicArrayHoldsTheAndGroupsOfThePredicates() {
        // The values include a quoted string with a space, a #'...' attribute and a call with a
        // space in its parentheses, each kept whole.
        SituationFormula formula = new SituationFormula("S", "*IF *VALUE G.A *GT 80 *AND *SCAN G.B *NE 'two words' *OR *VALUE #'G.C' *LE f(x y)");
        assertTrue(formula.compileFormula());
        Array groups = formula.formLogicArray();
        // The single OR splits the three predicates into two groups.
        assertEquals(2, groups.size());
        StringBuilder text = new StringBuilder();
        for (int g = 0; g < groups.size(); g++) {
            Array group = (Array) groups.at(g);
            for (int i = 0; i < group.size(); i++) {
                ExpressionGraphNode node = (ExpressionGraphNode) group.at(i);
                ExpressionPredicate p = (ExpressionPredicate) node.target();
                // Records group index, the predicate flag, connector and predicate text; the first
                // predicate is expected with connector AND.
                text.append(g).append(node.isPredicateNode()).append(' ').append(p.connector()).append(' ').append(p).append(';');
            }
        }
        assertEquals("0true AND VALUE G.A GT 80;0true AND SCAN G.B NE 'two words';1true OR VALUE #'G.C' LE f(x y);", text.toString());
    }

    @Test
    public void aSyntaxErrorFailsTheCompileWithItsPositionAndNoLogic() {
        String[][] errors = {
            {"*VALUE G.A *GT 1", "position 0: *IF expected, but found *VALUE"},
            {"*IF VALUE G.A *GT 1", "position 4: *FUNCTION expected, but found VALUE"},
            {"*IF *VALUE A *GT 1", "position 11: GROUP.ATTRIBUTE expected, but found A"},
            {"*IF *VALUE G.A *IS 1", "position 15: *EQ|*NE|*LT|*LE|*GT|*GE expected, but found *IS"},
            {"*IF *VALUE G.A *GT", "position 18: a value expected, but found the end of the formula"},
            {"*IF *VALUE G.A *GT 1 2", "position 21: *AND|*OR expected, but found 2"},
            {"*IF *VALUE G.A *EQ 'x y", "position 19: a quote or parenthesis of 'x y is not closed"},
        };
        // Positions count characters from 0, so "*IF VALUE" fails at 4, where VALUE begins after
        // "*IF ".
        for (String[] error : errors) {
            SituationFormula formula = new SituationFormula("S", error[0]);
            assertFalse(error[0], formula.compileFormula());
            assertEquals("Syntax error at " + error[1], formula.lastParserError());
            // A failed compile leaves no logic array.
            assertNull(formula.formLogicArray());
        }
    }
}
