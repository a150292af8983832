package com.mohamadamin.persianmaterialdatetimepicker.a;

import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;

/**
 * STAND-IN for the Persian calendar class of the Persian material date-time picker library, which
 * no registry serves. It has only the members DateUtils calls: set(year, month, day) takes a
 * Gregorian date (month 0-based); b(), c() and e() give the Persian year, month (0-based) and day.
 * The conversion itself is done by ICU's Persian calendar, which Android carries.
 */
public class b_2 {

    private final Calendar persian =
            Calendar.getInstance(TimeZone.GMT_ZONE, new ULocale("fa_IR@calendar=persian"));

    public void set(int year, int month, int day) {
        java.util.Calendar gregorian = new java.util.GregorianCalendar(java.util.TimeZone.getTimeZone("GMT"));
        gregorian.clear();
        gregorian.set(year, month, day, 12, 0);
        persian.setTimeInMillis(gregorian.getTimeInMillis());
    }

    public int b() {
        return persian.get(Calendar.YEAR);
    }

    public int c() {
        return persian.get(Calendar.MONTH);
    }

    public int e() {
        return persian.get(Calendar.DAY_OF_MONTH);
    }
}
