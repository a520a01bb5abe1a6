package util;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Date helpers.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * The time from the first date to the second, in whole units.
     */
    public static long diffTime(Date from, Date to, TimeUnit unit) {
        // Truncated toward zero: 90 minutes in HOURS gives 1. The result is negative when to is
        // before from.
        return unit.convert(to.getTime() - from.getTime(), TimeUnit.MILLISECONDS);
    }

    /**
     * The start of today.
     */
    public static Date today() {
        // Uses the default time zone, so this is local midnight.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
