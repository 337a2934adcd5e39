/*
 * Checks that EstablishBaselineHelper.valueOf returns an Integer for a whole number, a Double for
 * a decimal number, and null for text that is not a plain number.
 */
package candle.fw.pres.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The rules under the Establish Baseline tables and inner dialogs.
 */
public class EstablishBaselineTablesTest {

    @Test
    public void valueOfTakesWholeAndDecimalNumbersOnly() {
        assertEquals(Integer.valueOf(75), EstablishBaselineHelper.valueOf("75"));
        assertEquals(Double.valueOf(7.5), EstablishBaselineHelper.valueOf("7.5"));
        // A number followed by a further dotted part is not a plain number, so the result is null.
        assertNull(EstablishBaselineHelper.valueOf("7.5.VALUE_PERCENT_CHANGE"));
    }
}
