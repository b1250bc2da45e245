package app.dialogs;

import android.view.View;

import com.apps.ips.classplanner2.SettingsHolidays;

public class EndDatePickClickListener implements View.OnClickListener {

    public final SettingsHolidays holidays;

    public EndDatePickClickListener(SettingsHolidays holidays) {
        this.holidays = holidays;
    }

    @Override
    public void onClick(View v) {
        // dateTarget tells the picker result to update the end date. The picker opens at the
        // current time.
        holidays.dateTarget = "endDate";
        holidays.calendar.setTimeInMillis(System.currentTimeMillis());
        holidays.showDatePicker();

    }
}
