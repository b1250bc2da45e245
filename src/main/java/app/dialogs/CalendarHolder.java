package app.dialogs;

import com.apps.ips.classplanner2.ClassCalendar;

/**
 * Carries the calendar screen to CalendarDatePickerFragment. handled starts false and is set once
 * the picked week has been shown, so a repeated delivery for the same pick does nothing.
 */
public class CalendarHolder {
    public boolean handled = false;
    public final ClassCalendar calendar;

    public CalendarHolder(ClassCalendar calendar) {
        this.calendar = calendar;
    }
}
