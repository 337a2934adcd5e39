package candle.fw;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Static helpers. CT time stamps are fixed-width strings CYYMMDDHHMMSSmmm, where C
 * is 0 for the 1900s and 1 for the 2000s, so that string order is time order.
 */
public class FW_Utility {

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyMMddHHmmssSSS");
    }

    /** The calendar of an unquoted CT time stamp. */
    public static Calendar calendarFromCTTimeStamp(String stamp, boolean quoted) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format().parse(stamp.substring(1)));
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a CT time stamp: " + stamp);
        }
        int century = stamp.charAt(0) == '1' ? 2000 : 1900;
        calendar.set(Calendar.YEAR, century + calendar.get(Calendar.YEAR) % 100);
        return calendar;
    }

    public static String ctTimeStampFromDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return (calendar.get(Calendar.YEAR) >= 2000 ? "1" : "0") + format().format(date);
    }
}
