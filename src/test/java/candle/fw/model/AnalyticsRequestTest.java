package candle.fw.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import candle.fw.FW_Utility;
import candle.fw.util.ExpressionPredicate;
import candle.fw.util.ExpressionList;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Sequence;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** Requests answered by the server stand-in from stubs/data. */
public class AnalyticsRequestTest {
    private static final long HOUR = 3600000;

    private static Array array(Object... items) {
        return new Array(items);
    }

    private static PropertySet properties(String... keysAndValues) {
        PropertySet properties = new PropertySet();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            properties.putProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return properties;
    }

    private static PropertySet function(String name, Integer argument, String sign) {
        PropertySet function = properties("-17016", name, "-17018", sign);
        function.putProperty("-17019", argument);
        return function;
    }

    private static List<Object> column(PBasedTable table, String name) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < table.getRowCount(); i++) {
            values.add(table.getRow(i).getProperty(name));
        }
        return values;
    }

    private static ExpressionPredicate first(Sequence timespan) {
        return (ExpressionPredicate) ((ExpressionList) ExpressionHelper.decomposeFormula(timespan, false).at(0)).elements().get();
    }

    @Test
    public void currentSampleIsTheNewestRowsPerNode() throws Exception {
        PBasedRequest request = RequestFactory.makeRequest("ANALYTICS", 0, "", "alpha");
        request.putConstraint("COLUMNS", array("DISK.Free_Percent", "DISK.Disk_Name"));
        PBasedTable disks = (PBasedTable) request.execute();
        assertEquals(List.of(55, 80), column(disks, "DISK.Free_Percent"));
        assertEquals(List.of("alpha", "alpha"), column(disks, "DISK.ORIGINNODE"));
        PBasedTable systems = (PBasedTable) Analytics.executeRequest("", array("SYSTEM.CPU_Busy"), null, null, null, null);
        assertEquals(List.of(41, 58, 15), column(systems, "SYSTEM.CPU_Busy"));
        assertNull(Analytics.executeRequest("alpha", array("SYSTEM.CPU_Busy"), TimeSpanHelper.getLast24HourTimespan(), null, null, null));
    }

    @Test
    public void statisticsOverTheLastHoursOfOneDisk() {
        PropertySet answer = (PropertySet) Analytics.executeRequest("beta", array("DISK.Free_Percent", "DISK.Read_Rate"),
            TimeSpanHelper.getTimespan(24, 0, "WRITETIME"), array(properties("-17017", "DISK.Disk_Name", "-17018", "EQ", "-17016", "VALUE", "-17019", "root")),
            array(function("AVG", 1, "-"), function("PCTL", 50, null), function("MIN", null, null), function("MAX", null, null)), null);
        PBasedTable table = (PBasedTable) answer.getProperty("-1000");
        assertEquals(List.of(29, 21, 29, 21, 21, 29), column(table, "DISK.Free_Percent"));
        PBased percent = (PBased) ((PBased) answer.getProperty("DISK.Free_Percent")).getProperty("<no calendar>");
        PBased rate = (PBased) ((PBased) answer.getProperty("DISK.Read_Rate")).getProperty("<no calendar>");
        assertEquals("21", percent.getProperty("AVG"));
        assertEquals("5.03", rate.getProperty("AVG"));
        assertEquals("5.5", rate.getProperty("PCTL"));
        assertEquals("4.8", rate.getProperty("MIN"));
        assertEquals("7.2", rate.getProperty("MAX"));
    }

    @Test
    public void conditionsFilterTheRows() {
        PBasedTable table = (PBasedTable) Analytics.executeRequest("alpha", array("DISK.Free_Percent"), TimeSpanHelper.getTimespan(1, 1, "WRITETIME"),
            array(properties("-17017", "DISK.Disk_Name", "-17018", "NE", "-17019", "root"),
                  properties("-17017", "DISK.Free_Percent", "-17018", "GE", "-17019", "77")), null, null);
        assertEquals(List.of(77, 79, 78, 80), column(table, "DISK.Free_Percent"));
    }

    @Test
    public void customTimespanSelectsTheRowsBetweenStartAndEnd() {
        long now = System.currentTimeMillis();
        PBasedTable table = (PBasedTable) Analytics.executeRequest("beta", array("DISK.Free_Percent"),
            TimeSpanHelper.getTimespan(new Date(now - 13 * HOUR), new Date(now - 4 * HOUR), "WRITETIME"), null, null, null);
        assertEquals(List.of(29, 21, 21), column(table, "DISK.Free_Percent"));
    }

    @Test
    public void timespanPredicateReadsBack() {
        ExpressionPredicate last = first(TimeSpanHelper.getTimespan(2, 1, "WRITETIME"));
        assertEquals("TIMESPAN", last.function());
        assertEquals("0,0,172800,0,1,0,0,0", last.value());
        Date start = new Date(1000 * HOUR);
        Date end = new Date(1002 * HOUR);
        String[] fields = first(TimeSpanHelper.getTimespan(start, end, "WRITETIME")).value().split(",");
        assertEquals(8, fields.length);
        assertEquals(start, FW_Utility.calendarFromCTTimeStamp(fields[0], false).getTime());
        assertEquals(end, FW_Utility.calendarFromCTTimeStamp(fields[1], false).getTime());
        assertEquals("7200", fields[2]);
    }
}
