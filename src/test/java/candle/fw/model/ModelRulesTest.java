/*
 * Unit tests of model rules that need no running server: how a property-based model notifies its
 * listeners, how the timestamp text round-trips and sorts, how star patterns grant permissions,
 * how an attribute's scale shifts values, and what the timespan helper builds. Each test builds
 * its objects directly and checks them through public methods. The private timespan helper
 * decomposes a built formula and reads back its first predicate, so the tests compare plain
 * strings.
 */
package candle.fw.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import candle.fw.FW_Utility;
import candle.fw.util.ExpressionList;
import candle.fw.util.ExpressionPredicate;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Sequence;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class ModelRulesTest {

    @Test
    public void modelTellsItsListenersWhichKeyChangedUntilRemoved() {
        PBasedModel model = new PBasedModel("Free", "MARKER", "Free");
        List<String> changed = new ArrayList<>();
        PBasedModel.Listener listener = new PBasedModel.Listener() {
            public void propertyAdded(PBasedEvent event) {
            }

            public void propertyRemoved(PBasedEvent event) {
            }

            public void propertyChanged(PBasedEvent event) {
                assertSame(model, event.getSource());
                // The assertion below shows that the event carries the key that changed, under
                // -15030, and not the new value.
                changed.add((String) event.getPropertyElement("-15030").getValue());
            }
        };
        model.addPBasedListener(listener);
        // Only one change is expected from these two puts. The first put of a new key reaches
        // propertyAdded, which ignores it, and the second reaches propertyChanged.
        model.putProperty("-4651", "10");
        model.putProperty("-4651", "20");
        model.removePBasedListener(listener);
        // This put comes after the listener is removed, so it must leave the list unchanged.
        model.putProperty("-4651", "30");
        assertEquals(List.of("-4651"), changed);
    }

    @Test
    public void ctTimeStampsRoundTripAndOrderAsTimeAcrossTheCentury() {
        Calendar calendar = Calendar.getInstance();
        // The two instants are one second apart, across the turn of the century, so the final
        // string comparison checks that the text still sorts as time when the year changes.
        calendar.set(1999, Calendar.DECEMBER, 31, 23, 59, 59);
        calendar.set(Calendar.MILLISECOND, 500);
        Date before = calendar.getTime();
        Date after = new Date(before.getTime() + 1000);
        String first = FW_Utility.ctTimeStampFromDate(before);
        String second = FW_Utility.ctTimeStampFromDate(after);
        // Each round trip must restore the exact instant, including the 500 milliseconds.
        assertEquals(before, FW_Utility.calendarFromCTTimeStamp(first, false).getTime());
        assertEquals(after, FW_Utility.calendarFromCTTimeStamp(second, false).getTime());
        assertTrue(first.compareTo(second) < 0);
    }

    @Test
    public void permissionStarMatchesAnyOneLevel() {
        UserManager.User user = new UserManager.User(new Array(new Object[] {"KFW/SITUATION/*/MODIFY", "KFW/MANSYSTEM/OS_All/VIEW"}));
        assertTrue(user.isPermitted("KFW/SITUATION/Disk_Low_Space/MODIFY"));
        // A star in the requested path is accepted against the named level OS_All in the pattern.
        assertTrue(user.isPermitted("KFW/MANSYSTEM/*/VIEW"));
        assertFalse(user.isPermitted("KFW/SITUATION/*/DELETE"));
        // This path is one level short of the pattern, so the star does not match zero levels.
        assertFalse(user.isPermitted("KFW/SITUATION/MODIFY"));
    }

    @Test
    public void scaleIsTheNumberOfDecimalPlaces() {
        Attribute rate = new Attribute();
        Integer raw = Integer.valueOf(125);
        // With no scale set, the very same Integer instance comes back.
        assertSame(raw, rate.applyScale(raw, false));
        rate.putProperty("-16016", Integer.valueOf(1));
        // A scale of 1 under -16016 moves the decimal point one place: 125 becomes 12.5. Passing
        // true moves it the other way, giving 1250.
        assertEquals(12.5, rate.applyScale(raw, false).doubleValue(), 0);
        assertEquals(1250, rate.applyScale(raw, true).doubleValue(), 0);
    }

    private static String timespan(Sequence timespan) {
        // Reads the first predicate of the first expression list. The result is TIMESPAN followed
        // by its eight comma-separated fields.
        ExpressionList list = (ExpressionList) ExpressionHelper.decomposeFormula(timespan, false).at(0);
        ExpressionPredicate predicate = (ExpressionPredicate) list.elements().get();
        return predicate.function() + " " + predicate.value();
    }

    @Test
    public void timespanPredicateHoldsTheLastUnitsOrStartAndEnd() {
        // The count 2 appears as 172800 in the third field, which is 2 × 86400 seconds, and the 1
        // appears in the fifth field.
        assertEquals("TIMESPAN 0,0,172800,0,1,0,0,0", timespan(TimeSpanHelper.getTimespan(2, 1, "WRITETIME")));
        // The start and end are two hours apart, so both timestamps fill the first two fields,
        // 7200 seconds is the length, and the last-units fields stay zero.
        Date start = new Date(3600000000L);
        Date end = new Date(start.getTime() + 7200000);
        assertEquals("TIMESPAN " + FW_Utility.ctTimeStampFromDate(start) + "," + FW_Utility.ctTimeStampFromDate(end) + ",7200,0,0,0,0,0",
                     timespan(TimeSpanHelper.getTimespan(start, end, "WRITETIME")));
    }
}
