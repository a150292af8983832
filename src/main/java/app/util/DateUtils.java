/*
 * Converts between date strings, Calendar values and b_2 objects. parseCalendar turns a yyyy-MM-dd
 * string into a UTC Calendar, and toPersianDate copies that calendar's year, month and day into a
 * new b_2. formatPersianDate chains both and joins b(), c() plus one and e() with slashes.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {

    /**
     * Only parseCalendar reads this zone id; getNowCalendar uses the device's default zone.
     */
    private static String TIME_ZONE_ID = "UTC";
    public static final DateUtils INSTANCE = new DateUtils();

    private DateUtils() {
    }

    public final Calendar getNowCalendar() {
        Calendar calendar = Calendar.getInstance();
        return calendar;
    }

    public final long currentTimeMillis() {
        Date date = this.getNowCalendar().getTime();
        return date.getTime();
    }

    public final com.mohamadamin.persianmaterialdatetimepicker.a.b_2 toPersianDate(Calendar calendar) {
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH, and MONTH is zero-based, so
        // a calendar for 2020-03-15 passes 2020, 2 and 15 to set.
        int year = calendar.get(1);
        int month = calendar.get(2);
        int day = calendar.get(5);
        com.mohamadamin.persianmaterialdatetimepicker.a.b_2 result = new com.mohamadamin.persianmaterialdatetimepicker.a.b_2();
        result.set(year, month, day);
        return result;
    }

    /**
     * Parses "yyyy-MM-dd" as UTC midnight into a Calendar in UTC, so its fields give that same date
     * in any time zone. Returns null on bad format.
     */
    public final Calendar parseCalendar(String date) {
        java.util.Calendar calendar1;
        try {
            Calendar instance = Calendar.getInstance(TimeZone.getTimeZone(TIME_ZONE_ID));
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            dateFormatter.setTimeZone(TimeZone.getTimeZone(TIME_ZONE_ID));
            instance.setTime(dateFormatter.parse(date));
            calendar1 = instance;
        } catch (ParseException e) {
            calendar1 = null;
        }

        return calendar1;
    }

    public final String formatPersianDate(String date) {
        Calendar calendar = this.parseCalendar(date);
        // A string that fails to parse leaves calendar null and takes the empty-string branch.
        if (calendar != null) {
            com.mohamadamin.persianmaterialdatetimepicker.a.b_2 persianCalendar = toPersianDate(calendar);
            return persianCalendar.b() + "/" + (persianCalendar.c() + 1) + "/" + persianCalendar.e();
        } else {
            return "";
        }
    }
}
